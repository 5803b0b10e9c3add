/*
 * Renders an expandable news item in a 24-hour timeline list. Before push, the caller runs inView
 * to build the holder and setSectionState to pass in the row position, a SparseBooleanArray of
 * expanded states and a list of read news ids. bindCardInfo gives the expanded-state map to
 * ExpandableTextView. The key is the numeric news id, or the row position when the id is not
 * usable. When the user expands or collapses the text, the news id is added to the read list. Skin
 * colors are reapplied through onSkinChanged on each bind that has a state Bundle.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.utils.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.callback.ItemListener;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.stocknews.view.ExpandableTextView;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 7X24可展开式item
 * 
 */

public class CardNum_8 implements Card, SkinManager.OnSkinChangeListener {
	private Context context;

	private View convertView;
	public ExpandableViewHolder contentViewHolder;

	private SpeechSynthesizer mTts;

	private ItemListener interf;

	/**
	 * Supplied through setSectionState and handed to ExpandableTextView together with a news-id or
	 * position key on every bind.
	 */
	private SparseBooleanArray sparseArray;

	public int section;
	/**
	 * Row position, used as the expand-state key when the news id is empty, non-numeric or too
	 * large for an int.
	 */
	public int position;

	/**
	 * Supplied through setSectionState and appended to by the expand listener. It must be set
	 * before the user toggles the text.
	 */
	private List<String> readNewsIds;

	public CardNum_8(Context context) {
		this.context = context;
	}


	public void setGetTextLineCountInferf(ItemListener interf) {
		this.interf = interf;
	}

	public static class ExpandableCardInfo {
		public String title;
		public String time;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
		public String newsId; // 7x24文章id
	}

	class ExpandableCardState {
		public boolean readFlag = false;
		public boolean isHasBottomLine;
		/**
		 * When true, the shelter view over the timeline divider is shown. Otherwise it is GONE.
		 */
		public boolean isNoShowFirstTimeDivider = false;
		public int important = 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		if (convertView == null) {
			// Inflated once per card. The holder also sets up the SVG timeline dot during this
			// step.
			convertView = inflater.inflate(R.layout.kds_news_card_num_8, null);
			contentViewHolder = new ExpandableViewHolder(convertView);
		}

		return convertView;
	}

	public class ExpandableViewHolder {
		public ExpandableTextView expand_text_view;
		public TextView tv_content;
		public View timeDivider;
		public View time_divider_shelter;
		public SVGView timelineImageView;
		public TextView tv_timeTxet;
		public View item_bottomline;

		public ExpandableViewHolder(View root) {
			expand_text_view = (ExpandableTextView) root
					.findViewById(R.id.expand_text_view);
			tv_content = (TextView) root.findViewById(R.id.expandable_text);
			timeDivider = root.findViewById(R.id.time_divider);
			time_divider_shelter = root.findViewById(R.id.time_divider_shelter);
			timelineImageView = (SVGView) root
					.findViewById(R.id.svg_time_line_c);
			// The timeline dot is drawn from an SVG drawable, once per holder.
			timelineImageView.setSVGRenderer(new SVGParserRenderer(context,R.drawable.zizun_24_red_point),null);
			tv_timeTxet = (TextView) root.findViewById(R.id.tv_timetext);
			item_bottomline = root.findViewById(R.id.item_bottom_line);
		}
	}
	
	/**
	 * Call before push: bindCardInfo reads position and sparseArray, and the expand listener reads
	 * readNewsIds.
	 */
	public void setSectionState (int section, int position, SparseBooleanArray sparseArray, List<String> readNewsIds) {
		this.section = section;	
		this.position = position;
		this.sparseArray = sparseArray;	
		this.readNewsIds = readNewsIds;
	}
	
	@Override
	public void push(Bundle msg, Bundle state) {
		ExpandableCardInfo cardInfo = new ExpandableCardInfo();
		if(msg != null) {
			cardInfo.title = msg.getString("title");
			cardInfo.time = TimeFormatter.formatTime(msg.getString("time"));
			cardInfo.readTitleNormalColor = msg.getInt("readTitleNormalColor");
			cardInfo.readTitleSelectedColor = msg.getInt("readTitleSelectedColor");
			cardInfo.dividerColor = msg.getInt("dividerColor");
			cardInfo.newsId = msg.getString("newsId");
		}
		
		final ExpandableCardState settings = new ExpandableCardState();
		if(state != null) {
			settings.readFlag = state.getBoolean("readFlag");
			settings.isHasBottomLine = state.getBoolean("isHasBottomLine");
			settings.isNoShowFirstTimeDivider = state.getBoolean("isNoShowFirstTimeDivider");
			settings.important = state.getInt("important", 0);
		}
		
		bindCardInfo(cardInfo, settings);
	}

	private void bindCardInfo(final ExpandableCardInfo cardInfo, ExpandableCardState state) {
		contentViewHolder.timeDivider.setBackgroundColor(cardInfo.dividerColor);
		contentViewHolder.item_bottomline.setBackgroundColor(cardInfo.dividerColor);

		if (state != null) {
			// Applies the current skin colors before the visibility choices. This requires the
			// holder created by inView.
			onSkinChanged(null);
			if (!state.isNoShowFirstTimeDivider) {
				contentViewHolder.time_divider_shelter.setVisibility(View.GONE);
			} else {
				contentViewHolder.time_divider_shelter.setVisibility(View.VISIBLE);
			}
			// INVISIBLE keeps the bottom line's space in the layout while hiding it.
			if (!state.isHasBottomLine) {
				contentViewHolder.item_bottomline
						.setVisibility(View.INVISIBLE);
			} else {
				contentViewHolder.item_bottomline
						.setVisibility(View.VISIBLE);
			}
		} else {
			contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
		}
		// A numeric id is the key in sparseArray, so the expanded state follows the article
		// wherever it appears. For example, "12345" uses key 12345. Empty or non-numeric ids fall
		// back to the list position, as do numeric ids beyond int range.
		int newsKey = -1;
		if(!TextUtils.isEmpty(cardInfo.newsId) && TextUtils.isDigitsOnly(cardInfo.newsId)) {
			try {
				newsKey = Integer.parseInt(cardInfo.newsId);
			} catch (NumberFormatException e) {
				newsKey = -1;
			}
		}
		if(newsKey >= 0) { // 文章ID转为数字，用于“文章ID - 展开状态”
			// Only the numeric-id branch strips HTML with Html.fromHtml. The position branch
			// formats the raw title.
			contentViewHolder.expand_text_view.setText(
					StringUtils.formatText(Html.fromHtml(cardInfo.title).toString()),
					sparseArray, newsKey);
		} else {
			contentViewHolder.expand_text_view.setText(StringUtils.formatText(cardInfo.title), sparseArray, position);
		}
			
		// When important is 1, a fixed color is used regardless of read state. Otherwise the read
		// flag picks the normal or selected color.
		if (state.important == 1) {
			contentViewHolder.tv_content.setTextColor(0xff333333);
		} else if (!state.readFlag) { // 未读
			contentViewHolder.tv_content
					.setTextColor(cardInfo.readTitleNormalColor);
		} else { // 已读
			contentViewHolder.tv_content
					.setTextColor(cardInfo.readTitleSelectedColor);
		}

		contentViewHolder.tv_timeTxet.setText(cardInfo.time);
		contentViewHolder.expand_text_view.setTextSelectedColor(cardInfo.readTitleSelectedColor);
		// Each bind sets a new listener, so only the item currently bound is marked read when the
		// text is toggled.
		contentViewHolder.expand_text_view.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
			@Override 
			public void onExpandStateChanged(TextView textView, boolean isExpanded) { 
				// The contains check keeps each id in the list only once, however many times the
				// text is toggled.
				if (!readNewsIds.contains(cardInfo.newsId)) {
					readNewsIds.add(cardInfo.newsId);
				}
			} 
		});

		contentViewHolder.tv_content.getText().toString();
	

	}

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
	 * Ignores the skin argument and reads the current colors from ColorConfig. When a key is
	 * missing, it falls back to a resource color or a fixed value.
	 */
	@Override
	public void onSkinChanged(String skin) {
		// 时间轴分割线

		contentViewHolder.time_divider_shelter.setBackgroundColor(ColorConfig.getColor(
				"time_divider_shelter_BackgroundColor",
				Res.getColor(R.color.activity_bg_color)));
		contentViewHolder.tv_timeTxet.setTextColor(ColorConfig.getColor(
			"zixun_7x24_tv_timeTxetColor", 0xff666666));
	}


}
