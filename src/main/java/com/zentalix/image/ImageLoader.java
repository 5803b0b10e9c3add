package com.zentalix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.u;
import com.fennovik.libs.R;

public class ImageLoader {
	
	/**
	 * Only String and Integer values are handled; null or any other type leaves the view
	 * untouched.
	 */
	static public void loadObject(final Context mContext,ImageView iv, Object obj) {
		try {
			if(obj instanceof String) {
				u.a(mContext).a((String) obj).a(Bitmap.Config.RGB_565).a().into(iv);
			} else if(obj instanceof Integer) {
				u.a(mContext).a(((Integer) obj).intValue()).a(Bitmap.Config.RGB_565).a().into(iv);
			}
		} catch(Exception e) {
			// Any exception is printed and swallowed, so callers get no failure signal.
			e.printStackTrace();
		}
	}
	
	static public void loadUrl(final Context mContext,ImageView iv, String url) {
		try {
			// The same drawable id goes to both a and b, and RGB_565 is requested.
			u.a(mContext)
			.a(url)
			.a(R.drawable.kds_news_small_loadpic_empty_listpage)
			.b(R.drawable.kds_news_small_loadpic_empty_listpage)
			.a(Bitmap.Config.RGB_565)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static public void loadResource(final Context mContext,ImageView iv, int resource) {
		try {
			u.a(mContext)
			.a(resource)
			.a(R.drawable.kds_news_small_loadpic_empty_listpage)
			.b(R.drawable.kds_news_small_loadpic_empty_listpage)
			.a(Bitmap.Config.RGB_565)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	static public void loadUrlWithPlaceholder(final Context mContext,ImageView iv, String url, int placeholder) {
		try {
			
			u.a(mContext)
			.a(url)
			.a(placeholder)
			.b(placeholder)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
