/*
 * Wraps Picasso requests that load an image into an ImageView from a URL string or a resource id,
 * decoding to RGB_565 in three of the four methods. Any exception thrown while building the
 * request is printed rather than passed to the caller.
 */
package com.zentalix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fennovik.libs.R;

public class ImageLoader {
	
	static public void loadObject(final Context mContext,ImageView iv, Object obj) {
		try {
			// Any other object type, including null, loads nothing and leaves the view as it was.
			if(obj instanceof String) {
				// fit() scales the decoded image to the ImageView's measured size.
				Picasso.with(mContext).load((String) obj).config(Bitmap.Config.RGB_565).fit().into(iv);
			} else if(obj instanceof Integer) {
				Picasso.with(mContext).load(((Integer) obj).intValue()).config(Bitmap.Config.RGB_565).fit().into(iv);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static public void loadUrl(final Context mContext,ImageView iv, String url) {
		try {
			// The same drawable id goes to placeholder and error, and RGB_565 is requested.
			Picasso.with(mContext)
			.load(url)
			.placeholder(R.drawable.kds_news_small_loadpic_empty_listpage)
			.error(R.drawable.kds_news_small_loadpic_empty_listpage)
			.config(Bitmap.Config.RGB_565)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static public void loadResource(final Context mContext,ImageView iv, int resource) {
		try {
			Picasso.with(mContext)
			.load(resource)
			.placeholder(R.drawable.kds_news_small_loadpic_empty_listpage)
			.error(R.drawable.kds_news_small_loadpic_empty_listpage)
			.config(Bitmap.Config.RGB_565)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	static public void loadUrlWithPlaceholder(final Context mContext,ImageView iv, String url, int placeholder) {
		try {
			
			// Unlike the other loaders, this keeps Picasso's default bitmap config.
			Picasso.with(mContext)
			.load(url)
			.placeholder(placeholder)
			.error(placeholder)
			.into(iv);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
