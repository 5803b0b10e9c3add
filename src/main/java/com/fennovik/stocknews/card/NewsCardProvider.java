/*
 * Maps a numeric card type to a new Card bound to the stored Context. Each call clears currentCard
 * first, so the field only ever holds the card from the latest call.
 */
package com.fennovik.stocknews.card;

import android.content.Context;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardProvider;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.stocknews.R;

public class NewsCardProvider implements CardProvider {
	private Context context;
	private Card currentCard = null;

	public NewsCardProvider(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Card card(int cardType) {
		currentCard = null;
		switch (cardType) {
		case 0:
			currentCard = new CardNum_0(context);
			break;
		case 1:
			currentCard = new CardNum_1(context);
			break;
		case 6:
			currentCard = new CardNum_6(context);
			break;
		case 7:
			// Type 7 resolves to one of two classes. A boolean resource flag, read on every call,
			// picks which one.
			if(ResourceUtils.getBoolean(R.bool.is_show_standard_edition_zx2_0)){
				currentCard = new CardNum_7(context);
			}else {
				currentCard = new CardNum_8(context);
			}
			break;
		case 9:
			currentCard = new CardNum_9(context);
			break;
		case 10:
			currentCard = new CardNum_10(context);
			break;
		
			
			
			/**webview*/
		case 500:
			currentCard = new WebViewCardNum_500(context);
			break;
		case 501:
			currentCard = new UICardNum_501(context);
			break;
		case 502:
			currentCard = new UICardNum_502(context);
			break;
			
		default:
			
			break;
		}
		// Types with no case, such as 2 or 11, leave currentCard null and fail here instead of
		// returning null.
		if (null == currentCard) {
			throw new RuntimeException("ERROR:卡片视图未找到！请在 "+getClass().getSimpleName()+".java 类中添加卡片！");
		}
		return currentCard;
	}

}
