/*
 * Shows a vertical list of news rows, each row a child card built through a CardManager. push
 * sizes the child list from the itemCount setting, and inView supplies the shared LinearLayout.
 * onResume loads skin colours and sends a news-list request; its callback fills the layout with
 * one child view per returned item, up to the capped count. A click opens a detail or topic
 * activity for the item at that row's index. inView must run before onResume, and push before the
 * response arrives.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.card.CardManager;
import com.kdslibs.utils.Res;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;

public class UICardNum_502 implements Card {

	private Context context;

	Settings2 settings = new Settings2();

	private CardManager cardManager;
	private ArrayList<Card> cards = new ArrayList<Card>();
	private LinearLayout llParent;
	private LayoutInflater inflater;
	private int creatCount;// 创建的条数
	/**
	 * Upper bound on displayed rows, whatever itemCount asks for.
	 */
	private static final int MAX_COUNT = 15;
	NewsListProtocol mNewsListProtocol;
	/**
	 * Shallow copy of the last successful response list; click listeners index into it by row
	 * position.
	 */
	private ArrayList<Item_newsListItemData> datas;

	/**
	 * These colours are filled by onSkinChanged and copied into each row's bundle; before that
	 * they are zero.
	 */
	private int contentBackgroundColor;
	private int itemTitleNormalColor;
	private int itemTitleSelectedColor;
	private int dividerColor;
	private int descripTxtColor;

	private int tv_time_textColor;

	boolean isResume = false;

	class Settings2 {

		public int itemCount;

	}

	public UICardNum_502(Context context) {
		super();
		this.context = context;
		cardManager = new CardManager("NewsCardProvider");
	}

	@Override
	public View inView(LayoutInflater inflater) {
		this.inflater = inflater;
		// The layout is built once and reused, so repeated inView calls return the same parent
		// with its current rows.
		if (llParent == null) {
			llParent = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParent.setLayoutParams(params);
			llParent.setOrientation(LinearLayout.VERTICAL);
		}
		return llParent;
	}

	@Override
	public void push(Bundle pushDataBundle, Bundle settingsBundle) {
		if (settingsBundle != null) {
			// A bundle without the key yields 0, which leads to no rows.
			settings.itemCount = settingsBundle.getInt("itemCount");
		}
		int size = cards.size();
		// Example: itemCount 20 gives creatCount 15; with 6 cards already held, 9 more are added.
		// The list only grows, so a later smaller itemCount leaves extra cards unused.
		creatCount = settings.itemCount < MAX_COUNT ? settings.itemCount : MAX_COUNT;
		if (creatCount > size) {
			for (int i = 0; i < creatCount - size; i++) {
				cards.add(cardManager.card(Res.getInteger(R.integer.kds_homepage_zixun_2_card_type)));
			}
		}
	}

	@Override
	public void onResume() {
		if (!isResume) {
			// Colours are loaded before the request so that rows built from the response use the
			// current skin.
			onSkinChanged(null);
			onEvent(CardEvent.REFRESH);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onEvent(CardEvent cardEvent) {
		if (cardEvent == CardEvent.REFRESH) {
			if (mNewsListProtocol == null) {
				mNewsListProtocol = new NewsListProtocol("zixun2_0_S");
			}
			mNewsListProtocol.reset();
			// The request asks for settings.itemCount items even above MAX_COUNT; any surplus is
			// not displayed.
			mNewsListProtocol.requestNewsList(Res.getString(R.string.kds_homepage_zixun_2_req_key), "", "", "", settings.itemCount, 0, true, new NewsListCallback());
		}
	}

	private class NewsListCallback extends ProtocolCallback {
		public NewsListCallback() {
			super();
		}

		@Override
		protected synchronized void onSuccess2(int netStatus, ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess2(netStatus, protocolStatus, protocol);
			mNewsListProtocol = (NewsListProtocol) protocol;
			if (netStatus == 1) {
				// Example for the cap below: 20 returned items with creatCount 15 show 15 rows; 4
				// returned items show 4.
				datas = (ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone();
				int length = datas.size() < creatCount ? datas.size() : creatCount;
				// Clearing first keeps a refresh from appending a second copy of the rows.
				llParent.removeAllViews();
				if (datas.size() > 0) {
					// The fallback -1 is opaque white; with an empty list, the colour set by
					// onSkinChanged stays.
					llParent.setBackgroundColor(ColorConfig.getColor("homepage_contentBackgroundColor", -1));
				}
				for (int i = 0; i < length; i++) {

					Item_newsListItemData iltd = datas.get(i);

					int newsType = StringUtils.toInt(iltd.newsType);
					Bundle pushIcon = new Bundle();
					// The bundle is new, so the lookup returns its default and hasIcon is stored
					// as true.
					pushIcon.putBoolean("hasIcon", pushIcon.getBoolean("hasIcon", true));
					pushIcon.putBoolean("readFlag", false);
					pushIcon.putInt("newsType", newsType);

					Bundle pushDataBundle = new Bundle();
					pushDataBundle.putString("imgsrc1", iltd.imgsrc1);
					pushDataBundle.putString("newsId", iltd.newsId);
					pushDataBundle.putString("title", iltd.title);
					pushDataBundle.putString("digest", iltd.digest);
					pushDataBundle.putString("source", iltd.source);
					pushDataBundle.putString("time", iltd.timeShow);
					// Format type 0 keeps the server's display string. Any other value passes the
					// raw time and that type to TimeFormatter, replacing the value stored above.
					if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
						pushDataBundle.putString("time", iltd.timeShow);
					} else {
						pushDataBundle.putString("time", TimeFormatter.format(iltd.time, Res.getInteger(R.integer.config_zixun_time_format_type)));
					}
					pushDataBundle.putString("descrip", iltd.descrip);

					pushDataBundle.putInt("readTitleNormalColor", itemTitleNormalColor);
					pushDataBundle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
					pushDataBundle.putInt("descripTxtColor", descripTxtColor);
					pushDataBundle.putInt("tv_time_textColor", tv_time_textColor);
					// The last row shown gets the background-coloured divider.
					if (i == length - 1) {
						pushDataBundle.putInt("dividerColor", contentBackgroundColor);
					} else {
						pushDataBundle.putInt("dividerColor", dividerColor);
					}
					// A non-null layout other than "1" swaps the child at this index for a type 10
					// card, and that card stays there on later refreshes.
					if(iltd.layout != null && !iltd.layout.equals("1")){//不是标准
						cards.remove(i);
						cards.add(i, cardManager.card(10));
					}
					// After push, cards holds at least creatCount entries and length never exceeds
					// creatCount, so index i exists.
					View card = cards.get(i).inView(inflater);
					llParent.addView(card);
					// The captured i matches the item's index in datas, because rows are added in
					// order from 0.
					card.setOnClickListener(new NewsItemClickListener(i));
					// pushIcon is passed as the child's settings bundle.
					cards.get(i).push(pushDataBundle, pushIcon);
				}
			}
		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onNetAndDataStatus(netStatus, dataStatus, protocolStatus, protocol);
		}
	}

	@Override
	public View inView(LayoutInflater inflater, int maxWidth) {
		return null;
	}

	/**
	 * Reads each colour from the skin, falling back to a resource or a fixed ARGB value, then
	 * repaints the parent; llParent must already exist.
	 */
	public void onSkinChanged(String skinPackageName) {
		contentBackgroundColor = ColorConfig.getColor("contentBackgroundColor", Res.getColor(R.color.abs__background_white));
		itemTitleNormalColor = ColorConfig.getColor("homepage_news_List_Item_Normal_TitleTextColor", Res.getColor(R.color.itemTitleNormalColor));
		itemTitleSelectedColor = ColorConfig.getColor("news_List_Item_Selected_TitleTextColor", Res.getColor(R.color.itemTitleSelectedColor));
		dividerColor = ColorConfig.getColor("kds_homepage_space_dividerColor", Res.getColor(R.color.dividerColor));
		descripTxtColor = ColorConfig.getColor("news_List_Item_descripTxtColor", 0xff666666);
		tv_time_textColor = ColorConfig.getColor("news_List_Item_tv_time_textColor", 0xff999999);

		llParent.setBackgroundColor(contentBackgroundColor);
	}

	class NewsItemClickListener implements View.OnClickListener {
		private int index;

		public NewsItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Clicks made before any successful response do nothing.
			if (datas != null) {
				Item_newsListItemData iltd = datas.get(index);
				// newsType 2 opens the topic activity with the item's topic as funType; other
				// types open the detail activity with the request key.
				if (StringUtils.toInt(iltd.newsType) == 2) {
					Intent campaignIntent = new Intent(context, YT_NewsCommonActivity.class);
					campaignIntent.putExtra("activityType", 0);
					campaignIntent.putExtra("funType", iltd.topic);
					campaignIntent.putExtra("newsId", iltd.newsId);
					campaignIntent.putExtra("readFlag", iltd.readFlag);
					campaignIntent.putExtra("topic", iltd.topic);
					// NEW_TASK lets the stored Context start an activity even when that Context is
					// not an Activity.
					campaignIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(campaignIntent);
				} else {
					Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
					intent.putExtra("funType", Res.getString(R.string.kds_homepage_zixun_2_req_key));
					intent.putExtra("newsId", iltd.newsId);
					intent.putExtra("readFlag", iltd.readFlag);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}

}
