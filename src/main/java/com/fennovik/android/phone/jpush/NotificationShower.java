/*
 * Builds and posts a notification with a custom layout from a push message Bundle. The message
 * text fills the ticker and the content view. Tapping the notification broadcasts a
 * package-prefixed notification-opened action to ClickReceiver, carrying the raw JSON extras under
 * "extras". Each call posts a new notification rather than replacing an earlier one.
 */
package com.fennovik.android.phone.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;

import java.text.DateFormat;
import java.util.Date;

public class NotificationShower {
	public NotificationManager mNotificationManager;
	private Context context;
	private NotificationCompat.Builder mBuilder;

	@SuppressWarnings("deprecation")
	public NotificationShower(Context context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void showNotify(Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

		// Only the time of day is shown, in the default locale's time format.
		DateFormat df = DateFormat.getTimeInstance();
		java.util.Date mydate = new java.util.Date();
		String time = df.format(mydate);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.kds_tg_notification_custom);
		views.setImageViewResource(R.id.custom_icon, R.drawable.kds_gphone_original);
		views.setTextViewText(R.id.tv_custom_time, time);
		views.setTextViewText(R.id.tv_custom_title, ResourceUtils.getString(R.string.app_name));
		views.setTextViewText(R.id.tv_custom_content, message);

		// The builder is created again on every call, so the field only holds the latest
		// notification's builder.
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContent(views).setWhen(System.currentTimeMillis()).setTicker(message).setOngoing(false).setSmallIcon(R.drawable.kds_notification_icon).setDefaults(3);

		Intent notificationIntent = new Intent();
		notificationIntent.setClass(context, ClickReceiver.class);
		notificationIntent.setAction(context.getPackageName() + ".action.notification.opened");
		// When extras are empty they are left out, and ClickReceiver then falls back to the
		// EXTRA_EXTRA key, which this intent does not carry either, so nothing is parsed.
		if (!StringUtils.isEmpty(extras))
			notificationIntent.putExtra("extras", extras);

		// A fresh request code on each call keeps the PendingIntents distinct, so
		// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification that is
		// still visible.
		int requestCode = (int) SystemClock.uptimeMillis();
		PendingIntent intent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(intent);

		Notification notify = mBuilder.getNotification();
		notify.contentView = views;

		// The id is the current time cast to int, keeping only the low 32 bits, so each post
		// normally gets its own id and earlier notifications stay visible.
		mNotificationManager.notify((int) System.currentTimeMillis(), notify);

	}
}
