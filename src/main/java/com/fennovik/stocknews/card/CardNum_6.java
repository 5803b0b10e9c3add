/*
 * Renders one stock-linked news item as a card with a stock row and a news row. push reads the
 * item's fields from a Bundle into a CardInfo, stores it, and binds it into the views that inView
 * built. onClick later reads that stored CardInfo. inView must run before push, because
 * bindCardInfo writes through the holder that inView creates. Tapping the stock row opens the
 * stock quote screen after placing the stock in StockCache. Tapping the news row opens
 * KDS_NewsDetailsActivity with the item's funType, newsId and readFlag.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.card.Settings;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;

public class CardNum_6 implements View.OnClickListener, Card {
	private Context context;
	private View convertView;
	private UserStockViewHolder contentViewHolder;

	/**
	 * Read only once, when inView builds the holder. It defaults to showing the stock row.
	 */
	private boolean isVisibility=true;
	public CardNum_6(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Nothing has been pushed with a non-null message yet, so there is no item to open and the
		// tap does nothing.
		if (mCardInifos == null)
			return;
		int id = v.getId();
		if (id == R.id.ll_stock_root) {
			// code is expected as "X_Y". X becomes the stock code and Y the stock type, and the
			// mark is passed empty. A null code or one without "_" opens nothing.
			String[] splitStrings = mCardInifos.code == null ? new String[0]
					: mCardInifos.code.split("_");
			if (splitStrings.length < 2)
				return;
			openStockQuote(mCardInifos.stockName, splitStrings[0],
					splitStrings[1], "");
		} else if (id == R.id.ll_stock_news_root) {
			Intent intent = new Intent(context,
					KDS_NewsDetailsActivity.class);
			// A context that is not an Activity can start an activity only with this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("funType", mCardInifos.funType);
			intent.putExtra("newsId", mCardInifos.newsId);
			intent.putExtra("readFlag", mCardInifos.readFlag);
			context.startActivity(intent);
		}

	}
	
	/**
	 * Changes only the stored flag, and a holder that already exists keeps the visibility it was
	 * given. Call this before the first inView for it to take effect.
	 */
	public void setTitleVisibility(boolean isVisibility){
		this.isVisibility=isVisibility;
	}


	@Override
	@SuppressLint("InflateParams")
	public View inView(LayoutInflater inflater) {
		// The view and its holder are created once per card and later calls return the same view,
		// so each card instance backs exactly one row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_userstock_item,
					null);
			contentViewHolder = new UserStockViewHolder(convertView,isVisibility);
		}
		return convertView;
	}

	class UserStockViewHolder {
		
		public TextView tv_stockname;
		public TextView tv_stockcode;
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_source;
		public View divider;
		public LinearLayout ll_stock_news_root;
		public LinearLayout ll_stock_root;
		public UserStockViewHolder(View root,boolean isVisibility) {
			tv_stockname = (TextView) root.findViewById(R.id.tv_stockname);
			tv_stockcode = (TextView) root.findViewById(R.id.tv_stockcode);
			tv_title = (TextView) root.findViewById(R.id.tv_title);
			tv_time = (TextView) root.findViewById(R.id.tv_time);
			tv_source = (TextView) root.findViewById(R.id.tv_source);
			divider = root.findViewById(R.id.divider);
			ll_stock_news_root = (LinearLayout) root.findViewById(R.id.ll_stock_news_root);
			ll_stock_root = (LinearLayout) root.findViewById(R.id.ll_stock_root);
			// Both clickable rows send their taps to the outer card's onClick, which tells them
			// apart by view id.
			ll_stock_news_root.setOnClickListener(CardNum_6.this);
			ll_stock_root.setOnClickListener(CardNum_6.this);
			// GONE removes the stock row from the layout entirely instead of leaving an empty gap.
			if(isVisibility){
				ll_stock_root.setVisibility(View.VISIBLE);
			}else{
				ll_stock_root.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Holds the last item pushed with a non-null message. onClick reads it, and push binds it
	 * again when the message is null.
	 */
	private CardInfo mCardInifos;
	public static class CardInfo {
		public String title;
		
		public String time;
		public String source;
		public String code;
		public String stockName;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
		public String funType;
		public String readFlag;
		public String newsId;
	}
	class ReadFlagSettings extends Settings{
		public boolean readFlag = false;
		
	}
	private void bindCardInfo(CardInfo cardInfo,ReadFlagSettings state){
		contentViewHolder.divider.setBackgroundColor(cardInfo.dividerColor);
		String codeString ="";
		String markString="";
		// The code is shown without its suffix: "600000_1" displays as "(600000)". A code with no
		// "_" has already been assigned before index [1] throws, so it still shows whole. A null
		// code throws at the first split, so the view shows "()".
		try {
			codeString=cardInfo.code.split("_")[0];
			markString=cardInfo.code.split("_")[1];
		} catch (Exception e) {
		}
		contentViewHolder.tv_stockname.setText(cardInfo.stockName);
		contentViewHolder.tv_stockcode.setText("(" + codeString + ")");
		contentViewHolder.tv_title.setText(cardInfo.title);
		// Title color comes from the read flag in the state Bundle, not from the readFlag string
		// stored in CardInfo.
		if (!state.readFlag) {
			contentViewHolder.tv_title
					.setTextColor(cardInfo.readTitleNormalColor);
		} else {
			contentViewHolder.tv_title
					.setTextColor(cardInfo.readTitleSelectedColor);
		}
		contentViewHolder.tv_time.setText(cardInfo.time);
		contentViewHolder.tv_source.setText(cardInfo.source);
	}

	@Override
	public void push(Bundle msg, Bundle state) {
		CardInfo cardInfo = new CardInfo();
		// With a null msg, the stored item is bound again. If nothing is stored, an empty CardInfo
		// with zero colors is bound.
		if (msg != null) {
			cardInfo.title = msg.getString("title");
			cardInfo.time = msg.getString("time");
			cardInfo.code = msg.getString("code");
			cardInfo.stockName = msg.getString("stockName");
			cardInfo.readTitleNormalColor = msg.getInt("readTitleNormalColor");
			cardInfo.readTitleSelectedColor = msg
					.getInt("readTitleSelectedColor");
			cardInfo.dividerColor = msg.getInt("dividerColor");
			cardInfo.funType = msg.getString("funType");
			cardInfo.readFlag = msg.getString("readFlag");
			cardInfo.newsId = msg.getString("newsId");
			cardInfo.source= msg.getString("source");
			mCardInifos = cardInfo;
		} else if (mCardInifos != null) {
			cardInfo = mCardInifos;
		}
		ReadFlagSettings settings = new ReadFlagSettings();

		// A null state leaves readFlag false, so the title gets the normal color.
		if (state != null) {
			settings.readFlag = state.getBoolean("readFlag");
			
		}
		bindCardInfo(cardInfo, settings);
		
		
	}

	/**
	 * Only the fixed layout is supported, so this variant returns no view.
	 */
	@Override
	public View inView(LayoutInflater inflater, int layoutId) {
		return null;
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onEvent(CardEvent cardEvent) {
		 
	}
	
	/**
	 * Puts a one-row stock list into StockCache and opens the quote activity at position 0 of that
	 * list, so the quote screen shows this stock. The activity is named by a class string inside
	 * this app's package, so it is resolved when the intent starts.
	 */
	public void openStockQuote(String stockName, String stockCode,String stockType,String stockMark) {
		String[][] mSEL_ARR = new String[][] { { stockName, stockCode, stockType, stockMark } };

		Bundle bundle_forDataInfo = new Bundle();
		bundle_forDataInfo.putInt("HQ_POSITION", 0);
		StockCache.getInstance();
		StockCache.setStockList(mSEL_ARR, new int[] {0, 1, 2, 3});

		// 打开行情界面
		Intent intent = new Intent();
		// EXCLUDE_FROM_RECENTS keeps the quote screen out of the recent-apps list. NEW_TASK allows
		// starting it from a non-Activity context.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setComponent(new ComponentName(context.getPackageName(),
				"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity"));
		intent.putExtras(bundle_forDataInfo);

		if (bundle_forDataInfo != null) {
			intent.putExtras(bundle_forDataInfo);
		}
		context.startActivity(intent);
	}
	
}
