/*
 * Turns a list of NewsGroup objects into a sectioned news list: each group is one section and each
 * of its items is one row. getItemViewType picks a row type from the forced type, the funType and
 * the item's own fields. getItemView then builds the view for that type once, either from a
 * CardManager card or from an inflated layout with a holder, and fills it with data on every call.
 * getSectionHeaderView builds section headers from the type of each section's first row. Until
 * onSkinChanged runs, every color field holds its default 0, so colors should be loaded before the
 * first draw.
 */
package com.fennovik.stocknews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.utils.Res;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.card.CardNum_6;
import com.fennovik.stocknews.card.CardNum_8;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.zentalix.image.ImageLoader;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Also listens for skin changes, so a new skin reloads all shared colors and invalidates the list.
 */
public class KDS_FragmentNewsAdapter extends SectionedBaseAdapter implements SkinManager.OnSkinChangeListener {

	/**
	 * Inflates the holder layouts, section headers and every card view.
	 */
	private LayoutInflater inflater;
	/**
	 * Held by reference from setDatas; while it is null the adapter reports zero sections.
	 */
	List<NewsGroup> newsGroupList;
	private Context context;
	/**
	 * Never written here; it is only handed, together with readNewsIds, to
	 * CardNum_8.setSectionState for type 7 rows.
	 */
	private SparseBooleanArray sparseArray = new SparseBooleanArray();

	/**
	 * Set in onSkinChanged and passed to cards under "descripTxtColor".
	 */
	private int descripTxtColor;
	/**
	 * Starts at "0". When getItemView binds the last row of a section it takes that row's newsId,
	 * or "0" if the id is empty, so it follows whichever section end was bound most recently.
	 */
	public String sinceId = "0";

	/**
	 * Forwarded to CardNum_6.setTitleVisibility both when a type 6 view is created and on each
	 * bind.
	 */
	private boolean isShow = true;
	/**
	 * Header view of section 0, stored only when that header is type 12; getFirstView returns it.
	 */
	private View firstView;
	private int index = 0;

	// 支持宏观界面显示alpha效果的类型
	private boolean isSupportAlpha = false;

	/**
	 * setDatas grows these three parallel lists to one empty map per group, and resetData empties
	 * them.
	 */
	List<HashMap<Integer, Integer>> list = new ArrayList<HashMap<Integer, Integer>>();

	List<HashMap<Integer, Integer>> newList = new ArrayList<HashMap<Integer, Integer>>();

	List<HashMap<Integer, Boolean>> newIsClick = new ArrayList<HashMap<Integer, Boolean>>();

	/**
	 * These four colors and the section colors below are all loaded in onSkinChanged.
	 */
	private int convertBackgroundColor; // 内容阅读状态背景色
	private int itemTitleNormalColor; // 标题未读状态默认色
	private int itemTitleSelectedColor; // 标题已读状态默认色
	private int dividerColor;// item的分割线
	
	/**
	 * Created with the provider name "NewsCardProvider"; getItemView asks it for a Card by number.
	 */
	private CardManager cardManager;
	private boolean[] iFirstIn ;
	/**
	 * -1 means no forced type; any value of 0 or more from setViewType is returned for every row.
	 */
	private int defaultType = -1;
	private int sectionBackgrdoundColor;
	private int sectionTitleColor;
	/**
	 * setReadNewsId appends without checking, so the same id can appear more than once; the
	 * contains checks still work.
	 */
	private List<String> readNewsIds = new ArrayList<String>();// 点击过的资讯id
	private int tv_time_textColor;
	private boolean fla;

	/**
	 * Only the inflater and the card manager are needed before rows are drawn; data, funType and
	 * colors come from the setters and from onSkinChanged.
	 */
	public KDS_FragmentNewsAdapter(Context poContext) {
		this.context = poContext;
		inflater = LayoutInflater.from(poContext);
		cardManager = new CardManager("NewsCardProvider");
		iFirstIn = new boolean[5];
	}

	/**
	 * Affects only the title of type 6 cards, not this adapter's own views.
	 */
	public void setVisibility(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * funType must not be null, because equalsIgnoreCase is called on it. A match against
	 * supportNewsListActionBarAlphaTypes sets isSupportAlpha to true, which makes section 0 use
	 * type 12. No path here sets the flag back to false.
	 */
	public void setFunType(String funType){
		this.funType = funType;
		String[] stringArray = Res.getStringArray(R.array.supportNewsListActionBarAlphaTypes);
		for (String string : stringArray) {
			if(funType.equalsIgnoreCase(string)){
				isSupportAlpha = true;
				break;
			}
		}
	}
	/**
	 * Keeps the caller's list rather than a copy. The loop adds maps only for indexes past the
	 * current list size, so with 2 maps and 5 groups it adds 3, and it never shrinks the lists. It
	 * does not call notifyDataSetChanged itself.
	 */
	public void setDatas(List<NewsGroup> newsGroupList) {
		this.newsGroupList = newsGroupList;

		for (int i = 1; i <= newsGroupList.size(); i++) {
			HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> map1 = new HashMap<Integer, Integer>();
			HashMap<Integer, Boolean> map2 = new HashMap<Integer, Boolean>();
			if (i > list.size()) {
				list.add(map);
				newList.add(map1);
				newIsClick.add(map2);
			}
		}
	}

	/**
	 * Pass a value of 0 or more to force one row type for all rows, or a negative value to go back
	 * to per-item types.
	 */
	public void setViewType(int type) {
		defaultType = type;
	}

	/**
	 * The id counts as read for card types 0, 1, 4, 6, 7, 9, 10 and 12. The holder types 2 and 3
	 * use only the item's readFlag.
	 */
	public void setReadNewsId(String newsId) {
		readNewsIds.add(newsId);
	}

	/**
	 * Only section 0 is checked. Groups with 0 and then 3 items report empty, while 3 and then 0
	 * do not. Short-circuiting keeps getCountForSection(0) from running when there are no
	 * sections.
	 */
	@Override
	public boolean isEmpty() {
		return getSectionCount() == 0 || getCountForSection(0) == 0;
	}

	@Override
	public Object getItem(int section, int position) {
		if (newsGroupList != null) {
			NewsGroup newsGroup = newsGroupList.get(section);
			if (newsGroup != null) {
				List<Item_newsListItemData> items = newsGroup.getItems();
				if (items != null && !items.isEmpty()) {
					return items.get(position);
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return newsGroupList == null ? 0 : newsGroupList.size();
	}

	@Override
	public int getCountForSection(int section) {
		return newsGroupList != null ? newsGroupList.get(section).getItems().size()
				: 0;
	}

	@Override
	public int getItemViewType(int section, int position) {
		Item_newsListItemData itemData = (Item_newsListItemData) getItem(
				section, position);
		
		if (defaultType >= 0) {
			return defaultType;
		}
		if (itemData == null) {
			return -1;
		}
		int index = -1;
		if (funType != null && section ==0 && this.isSupportAlpha == true) {
			index = 12;
		} else if (funType != null && funType.contains("Z")) {
			index = 7;
		} else if (funType != null && funType.contains("G4")) {
			index = 9;
		} else {
			if(!TextUtils.isEmpty(itemData.name)){
				index = 6;
			}else if (itemData.layout != null && itemData.layout.equals("4")) {
				index = 4;						//资讯4类型
			} else if (itemData.layout != null && itemData.layout.equals("3")) {
				index = 3;						//资讯3类型
			} else if (itemData.layout != null && itemData.layout.equals("2")) {
				index = 2;						//资讯2类型
			} else if(itemData.layout != null && itemData.layout.equals("1")){
				index = 1;						//资讯1类型
			} else {
				index = 10;
			}
		}
		return index;
	}

	/**
	 * Row types run from 0 to 12, so 13 slots cover them all; -1 falls outside that range.
	 */
	private static final int CARD_COUNT = 13;

	@Override
	public int getItemViewTypeCount() {
		return CARD_COUNT;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getItemView(int section, final int position, View itemView,
			ViewGroup parent) {
		Logger2.debug("tag","getItemView position:" + position);
		// The type is computed before the view is created so that creation and binding switch on
		// the same value.
		final int type = getItemViewType(section, position);
		Item_newsListItemData data = (Item_newsListItemData) getItem(section,
				position);
		int newsType = StringUtils.toInt(data.newsType);

		int important = StringUtils.toInt(data.important);
		// A non-null itemView is used as it is, so its tag must already be the holder or Card that
		// this type expects. Types with no case here, such as 5, 8, 11 or -1, leave a null view.
		if (itemView == null) {
			switch (type) {
			case 0:
				Card card0 = cardManager.card(0);
				itemView = card0.inView(inflater);
				itemView.setTag(card0);
				break;
			case 1:
				// With the standard-edition flag on, type 1 uses card 0 instead of card 1.
				if(Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)){
					Card card1 = cardManager.card(0);
					itemView = card1.inView(inflater);
					itemView.setTag(card1);
				}else{
					Card card = cardManager.card(1);
					itemView = card.inView(inflater);
					itemView.setTag(card);
				}
				break;
			case 2:
				itemView = inflater.inflate(
						R.layout.kds_news_fragment_news_item_type1, null);
				itemView.setTag(new SingleImageViewHolder(itemView));
				break;
			case 3:
				itemView = inflater.inflate(
						R.layout.kds_news_fragment_news_item_type3, null);
				itemView.setTag(new TripleImageViewHolder(itemView));
				break;
			case 4:
				// Type 4 reuses card 0 or card 1, chosen the same way as type 1, but inflates the
				// type4 layout.
				if(Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)){
					Card card = cardManager.card(0);
					itemView = card.inView(inflater, R.layout.kds_news_fragment_news_item_type4);
					itemView.setTag(card);
				}else{
					Card card = cardManager.card(1);
					itemView = card.inView(inflater, R.layout.kds_news_fragment_news_item_type4);
					itemView.setTag(card);
				}
				break;
			// The title visibility is set before inView, so the new view starts in the right
			// state.
			case 6:
				Card card6 = cardManager.card(6);
				((CardNum_6)card6).setTitleVisibility(isShow);
				itemView = card6.inView(inflater);
				itemView.setTag(card6);
				break;
			case 7:
				Card card7 = cardManager.card(7);
				// Without the standard-edition flag, card 7 is cast to CardNum_8 and given the
				// section state before inflating.
				if(Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)){
					itemView = card7.inView(inflater);
					itemView.setTag(card7);
				}else{
					((CardNum_8)card7).setSectionState(section, position, sparseArray, readNewsIds);
					itemView = card7.inView(inflater);
					itemView.setTag(card7);
				}
				break;
			case 9:
				Card card9 = cardManager.card(9);
				itemView = card9.inView(inflater);
				itemView.setTag(card9);
				break;
			case 10:
				Card card10 = cardManager.card(10);
				itemView = card10.inView(inflater);
				itemView.setTag(card10);
				break;
			// The new-item-type config picks card 1; otherwise card 10 is used.
			case 12:
				if(Res.getBoolean(R.bool.kconfigs_isSupportNewsListUseNewItemType)){
					Card card12 = cardManager.card(1);
					itemView = card12.inView(inflater);
					itemView.setTag(card12);
				}else{
					Card card12 = cardManager.card(10);
					itemView = card12.inView(inflater);
					itemView.setTag(card12);
				}
				
				break;
			}
		}

		// When data is null the view is returned without any binding, apart from the background
		// color.
		if (data != null) {
			switch (type) {
			case 2:
				SingleImageViewHolder holdder = (SingleImageViewHolder) itemView
						.getTag();
				holdder.divider.setBackgroundColor(dividerColor);
				holdder.item_title.setText(data.title);
				if(holdder.tv_source.getVisibility()==View.VISIBLE){
					holdder.tv_source.setText(data.source);
				}
				holdder.tv_time.setText(data.timeShow);
				// Any readFlag other than null or "false" counts as read, for example "true" or
				// "1".
				if (data.readFlag != null && !data.readFlag.equals("false")) {
					holdder.item_title.setTextColor(itemTitleSelectedColor);
				} else {
					holdder.item_title.setTextColor(itemTitleNormalColor);
				}

				// A newsType other than 0 or 2 leaves the tag's visibility as it was set before.
				if (newsType == 0) {
					holdder.iv_newstype.setVisibility(View.GONE);
				} else if (newsType == 2) {
					holdder.iv_newstype.setVisibility(View.VISIBLE);
					holdder.iv_newstype.setText("专题");
				}

				// When imgsrc1 is empty no load runs, so the image view keeps whatever it held
				// before.
				if (!TextUtils.isEmpty(data.imgsrc1)) {
					ImageLoader.loadUrl(context, holdder.iv_bottom_image,
							data.imgsrc1);
				}

				break;
			case 3:
				TripleImageViewHolder tripleHolder = (TripleImageViewHolder) itemView
						.getTag();
				tripleHolder.divider.setBackgroundColor(dividerColor);
				tripleHolder.item_title.setText(data.title);
				if(tripleHolder.tv_source.getVisibility()==View.VISIBLE){
					tripleHolder.tv_source.setText(data.source);
				}
				tripleHolder.tv_time.setText(data.timeShow);
				if (data.readFlag != null && !data.readFlag.equals("false")) {
					tripleHolder.item_title
							.setTextColor(itemTitleSelectedColor);
				} else {
					tripleHolder.item_title.setTextColor(itemTitleNormalColor);
				}

				if (newsType == 0) {
					tripleHolder.iv_newstype.setVisibility(View.GONE);
				} else if (newsType == 2) {
					tripleHolder.iv_newstype.setVisibility(View.VISIBLE);
					tripleHolder.iv_newstype.setText("专题");
				}
				if (!TextUtils.isEmpty(data.imgsrc1)) {
					ImageLoader.loadUrl(context, tripleHolder.iv_left_image,
							data.imgsrc1);
				}
				if (!TextUtils.isEmpty(data.imgsrc2)) {
					ImageLoader.loadUrl(context, tripleHolder.iv_center_image,
							data.imgsrc2);
				}
				if (!TextUtils.isEmpty(data.imgsrc3)) {
					ImageLoader.loadUrl(context, tripleHolder.iv_right_image,
							data.imgsrc3);
				}
				break;
			// Two bundles go to the card: content holds the text, image and colors, and boundle
			// holds display flags. Both are pushed in one call.
			case 0:
			case 1:
			case 4:
				Bundle boundle = new Bundle();
				boundle.putString("groupFunType", data.funType);
				
				// 类型0和12不显示图标
				boundle.putBoolean("hasIcon", type==0 | type==12?false:true);
				
				//这个FALSE就是控制只有宏观第一条不做图片截切，其他情况都在card中做了截切
				boundle.putBoolean("isLimitContent", !isSupportAlpha||position!=0);

				// A row is read if the server flag says so or if its id was recorded through
				// setReadNewsId.
				if (data.readFlag != null && !data.readFlag.equals("false")) {
					boundle.putBoolean("readFlag", true);
				} else if(readNewsIds.size()>0&&readNewsIds.contains(data.newsId)){
					boundle.putBoolean("readFlag", true);
				}else{
					boundle.putBoolean("readFlag", false);
				}
				boundle.putInt("newsType", newsType);
				Bundle content = new Bundle();
				content.putString("imgsrc1", data.imgsrc1);
				content.putString("newsId", data.newsId);
				content.putString("title", data.title);
				content.putString("digest", data.digest);
				content.putString("source", data.source);
				// A format type of 0 shows the preformatted timeShow; any other value formats the
				// raw time with that type.
				if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
					content.putString("time", data.timeShow);
				} else {
					content.putString("time", TimeFormatter.formatTime(data.time,
							Res.getInteger(R.integer.config_zixun_time_format_type)));
				}
				content.putInt("readTitleNormalColor", itemTitleNormalColor);
				content.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				content.putInt("dividerColor", dividerColor);
				content.putString("descrip", data.descrip);
				content.putInt("descripTxtColor", descripTxtColor);
				content.putInt("tv_time_textColor", tv_time_textColor);
				Card tag1 = (Card) itemView.getTag();
				tag1.push(content, boundle);
				break;
			// readFlag travels twice here: as a resolved boolean in cardBoundle and as the raw
			// string in bundle.
			case 6:
				Card tag6 = (Card) itemView.getTag();
				Bundle cardBoundle = new Bundle();
				cardBoundle.putString("groupFunType", data.funType);
				if(data.readFlag!=null&&!data.readFlag.equals("false")){
					cardBoundle.putBoolean("readFlag", true);
				}else if(readNewsIds.size()>0&&readNewsIds.contains(data.newsId)){
					cardBoundle.putBoolean("readFlag", true);
				}else{
					cardBoundle.putBoolean("readFlag", false);
				}
				Bundle bundle = new Bundle();
				bundle.putString("title", data.title);
				bundle.putString("time", data.timeShow);
				bundle.putString("code", data.code);
				bundle.putString("source", data.source);
				bundle.putString("stockName", data.name);
				bundle.putInt("readTitleNormalColor", itemTitleNormalColor);
				bundle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				bundle.putInt("dividerColor", dividerColor);
				bundle.putString("newsId", data.newsId);
				bundle.putString("readFlag", data.readFlag);
				bundle.putString("funType", data.funType);
				((CardNum_6) tag6).setTitleVisibility(isShow);
				tag6.push(bundle, cardBoundle);
				break;
			case 7:
				Card tag7 = (Card) itemView.getTag();
				// The section state is pushed again on every bind, because a recycled card may
				// have last shown another row.
				if(!Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)){
					((CardNum_8)tag7).setSectionState(section, position, sparseArray, readNewsIds);
				}
				Bundle cardBundle2 = new Bundle();
				cardBundle2.putString("groupFunType", data.funType);
				if(data.readFlag!=null&&!data.readFlag.equals("false")){
					cardBundle2.putBoolean("readFlag", true);
				}else if(readNewsIds.size()>0&&readNewsIds.contains(data.newsId)){
					cardBundle2.putBoolean("readFlag", true);
				}else{
					cardBundle2.putBoolean("readFlag", false);
				}
				// Only the very first row of the whole list hides the first time divider.
				if(position==0&&section==0){
					cardBundle2.putBoolean("isNoShowFirstTimeDivider", true);
				}else{
					cardBundle2.putBoolean("isNoShowFirstTimeDivider", false);
				}
				// The last row of each section has no bottom line; in a section of 3 rows,
				// position 2 gets false.
				if((getCountForSection(section)-1)==position){
					cardBundle2.putBoolean("isHasBottomLine", false);
				}else{
					cardBundle2.putBoolean("isHasBottomLine", true);
				}
				cardBundle2.putInt("important", important);
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", data.title);
				bundle2.putString("time", data.time);
				bundle2.putString("newsId", data.newsId);
				bundle2.putInt("readTitleNormalColor", itemTitleNormalColor);
				bundle2.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				bundle2.putInt("dividerColor", dividerColor);
				// "size" is the number of groups, not the number of rows.
				bundle2.putInt("size", newsGroupList.size());
				tag7.push(bundle2, cardBundle2);
				break;
			case 9:
				Card tag9 = (Card) itemView.getTag();
				Bundle cardBundle3 = new Bundle();
				cardBundle3.putString("groupFunType", data.funType);
				if(data.readFlag!=null&&!data.readFlag.equals("false")){
					cardBundle3.putBoolean("readFlag", true);
				}else if(readNewsIds.size()>0&&readNewsIds.contains(data.newsId)){
					cardBundle3.putBoolean("readFlag", true);
				}else{
					cardBundle3.putBoolean("readFlag", false);
				}
				if((getCountForSection(section)-1)==position){
					cardBundle3.putBoolean("isHasBottomLine", false);
				}else{
					cardBundle3.putBoolean("isHasBottomLine", true);
				}
				cardBundle3.putInt("important", important);
				Bundle bundle3 = new Bundle();
				bundle3.putString("title", data.title);
				bundle3.putString("time", data.time);
				bundle3.putString("code", data.code);
				// The item's descrip is sent under the key "mode".
				bundle3.putString("mode", data.descrip);
				bundle3.putString("layout", data.layout);
				
				// onResume is called on the card before every push.
				tag9.onResume();
				tag9.push(bundle3, cardBundle3);
				break;
			case 10:
			case 12:
				Card tag10 = (Card) itemView.getTag();
				Bundle cardBounle = new Bundle();
				cardBounle.putString("groupFunType", data.funType);
				// In this branch hasIcon is false only for type 12.
				cardBounle.putBoolean("hasIcon", type==0 | type==12?false:true);
				cardBounle.putBoolean("isLimitContent", !isSupportAlpha||position!=0);

				if (data.readFlag != null && !data.readFlag.equals("false")) {
					cardBounle.putBoolean("readFlag", true);
				} else if(readNewsIds.size()>0&&readNewsIds.contains(data.newsId)){
					cardBounle.putBoolean("readFlag", true);
				}else{
					cardBounle.putBoolean("readFlag", false);
				}
				cardBounle.putInt("newsType", newsType);
				Bundle bounle = new Bundle();
				bounle.putString("imgsrc1", data.imgsrc1);
				bounle.putString("newsId", data.newsId);
				bounle.putString("title", data.title);
				bounle.putString("digest", data.digest);
				bounle.putString("source", data.source);
				if (Res.getInteger(R.integer.config_zixun_time_format_type) == 0) {
					bounle.putString("time", data.timeShow);
				} else {
					bounle.putString("time", TimeFormatter.formatTime(data.time,
							Res.getInteger(R.integer.config_zixun_time_format_type)));
				}
				bounle.putInt("readTitleNormalColor", itemTitleNormalColor);
				bounle.putInt("readTitleSelectedColor", itemTitleSelectedColor);
				bounle.putInt("dividerColor", dividerColor);
				bounle.putString("descrip", data.descrip);
				bounle.putInt("descripTxtColor", descripTxtColor);
				bounle.putInt("tv_time_textColor", tv_time_textColor);
				tag10.push(bounle, cardBounle);
				break;
			}
			// Records the last row of the section as the paging marker, as described at the field.
			if (position == getCountForSection(section) - 1) {
				sinceId = TextUtils.isEmpty(data.newsId) ? "0" : data.newsId;
			}
		}
		// Every row, bound or not, gets the item background from the current skin.
		if (itemView != null) {
			itemView.setBackgroundColor(convertBackgroundColor);
		}
		return itemView;
	}

	/**
	 * Only the three map lists are cleared; newsGroupList and sinceId stay as they are.
	 */
	public void resetData() {
		if (list != null && newList != null) {
			list.clear();
			newList.clear();
			newIsClick.clear();
			Logger2.info("", "-------------------reset");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent, final Bundle param) {
		// The header type follows the section's first row. An empty section gets a null item and
		// so type -1, which falls to the hidden placeholder, unless a forced type is set.
		final int itemViewType = getItemViewType(section, 0);
		try {
			// The view is re-inflated when there is none, or when its tag kind does not fit: types
			// 7 and 9 need a SectionViewHolder and type 12 needs a HeaderViewHolder.
			if (convertView == null
					|| (itemViewType == 7 || itemViewType == 9) != (convertView.getTag() instanceof SectionViewHolder)
					|| (itemViewType == 12) != (convertView.getTag() instanceof HeaderViewHolder)) {
				if (itemViewType == 7) {
					convertView = inflater.inflate(
							R.layout.kds_news_gundong_timeline, null);
					convertView.setTag(new SectionViewHolder(convertView));
				} else if (itemViewType == 9) {
					convertView = inflater.inflate(
							R.layout.kds_news_gundong_date, null);
					convertView.setTag(new SectionViewHolder(convertView));
				} else if (itemViewType == 12) {
					convertView = inflater.inflate(
							R.layout.kds_news_cpbb_headerview, null);
					convertView.setTag(new HeaderViewHolder(convertView));
				} else {
					// The placeholder has a String tag, so neither instanceof check matches it,
					// and it is GONE so it takes no space.
					convertView = new View(context);
					convertView.setVisibility(View.GONE);
					convertView.setTag("view");
				}
			}

			if (itemViewType == 7 || itemViewType == 9) {
				SectionViewHolder sectionHolder = (SectionViewHolder) convertView
						.getTag();
				// 滚动快讯 日期栏目显示位置处理
				
				if (itemViewType == 9) {
					// Type 9 takes its header colors straight from ColorConfig keys with fixed
					// fallbacks; type 7 uses the skin colors loaded in onSkinChanged.
					sectionHolder.tv_date.setTextColor(ColorConfig.getColor("kds_tv_card_9HeadView_textColor", 0xff666666));
					sectionHolder.tv_date.setBackgroundColor(ColorConfig.getColor("kds_tv_card_9HeadView_BgColor", 0xffFFFFFF));
				} else {
					sectionHolder.tv_date.setTextColor(sectionTitleColor);
					sectionHolder.tv_date.setBackgroundColor(convertBackgroundColor);
					sectionHolder.tv_source.setTextColor(sectionTitleColor);
					sectionHolder.tv_source.setBackgroundColor(convertBackgroundColor);
				}
				
				// Type 7 formats the group date with the configured time format; type 9 shows the
				// date string unchanged.
				if (itemViewType == 7) {
					sectionHolder.tv_date.setText(TimeFormatter.formatDate(
							newsGroupList.get(section).getDate(),
							Res.getInteger(R.integer.config_zixun_time_format_type)));
				} else {
					sectionHolder.tv_date
							.setText(newsGroupList.get(section).getDate());
				}

				if (section == 0&&Res.getBoolean(R.bool.kconfigs_isNoShowFirstItemDivider)) {
					// 按配置去掉第一个分组顶部的分割线
					sectionHolder.topLine.setVisibility(View.GONE);
				} else {
					sectionHolder.topLine.setVisibility(View.VISIBLE);
				}

				sectionHolder.topLine.setBackgroundColor(dividerColor);
				sectionHolder.bottomLine.setBackgroundColor(dividerColor);

				convertView.setBackgroundColor(sectionBackgrdoundColor);
				// An empty section keeps its header space but hides the content.
				if (newsGroupList.get(section).getItems().size() == 0) {
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
			} else if(itemViewType == 12){
				HeaderViewHolder holder = (HeaderViewHolder)convertView.getTag();
				// The i-th string in supportNewsListActionBarAlphaTypes selects picIDs[i], so the
				// two arrays must stay in the same order.
				String[] stringArray = Res.getStringArray(R.array.supportNewsListActionBarAlphaTypes);
				for (int i = 0; i < stringArray.length; i++) {
					String string = stringArray[i];
					if(string.equalsIgnoreCase(funType)){
						holder.imageView.setBackgroundResource(picIDs[i]);
						break;
					}
				}
				
				Drawable d = context.getResources().getDrawable(R.drawable.btn_back_gray);
				// setCompoundDrawables draws using the bounds already on the drawable, so they are
				// set to its minimum size first.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				holder.backView.setCompoundDrawables(d, null, null, null);
				// context must be a KDS_BaseActivity, because the cast happens on click;
				// NBSEventTrace records the click before back is pressed.
				holder.backView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						((KDS_BaseActivity)context).onBackPressed();
					}
				});
				if(section==0){
					firstView = convertView;
				}
			}else{
				String tag = (String) convertView.getTag();
			}
		} catch (Exception e) {
			return convertView;
		}
		return convertView;
	}

	public View getFirstView() {
		return firstView;
	}
	/**
	 * One image per alpha funType, in the order of that string array.
	 */
	private int[] picIDs = {R.drawable.kds_cpbb_zadb,R.drawable.kds_cpbb_wanl,R.drawable.kds_cpbb_wamj,R.drawable.kds_cpbb_rdfx,R.drawable.kds_cpbb_ztjm};

	@Override
	public boolean isHideFloatView() {
		return isSupportAlpha;
	}

	@Override
	public void currentHeaderFloatView(View currentView) {
		if (currentView == null) {
			return;
		}
		try {
			SectionViewHolder sectionHolder = new SectionViewHolder(currentView);
			sectionHolder.tv_date.setTextColor(sectionTitleColor);
			sectionHolder.topLine.setBackgroundColor(dividerColor);
			sectionHolder.bottomLine.setBackgroundColor(dividerColor);
			currentView.setBackgroundColor(sectionBackgrdoundColor);
		} catch (Exception e) {
		}

		
	}

	/**
	 * Holds the views of the type 7 and type 9 section headers; tv_source is styled only for type
	 * 7.
	 */
	class SectionViewHolder {
		public TextView tv_date;
		public TextView tv_source;
		public View topLine;
		public View bottomLine;

		public SectionViewHolder(View view) {
			this.tv_date = (TextView) view.findViewById(R.id.tv_date);
			this.tv_source = (TextView) view.findViewById(R.id.tv_source);
			this.topLine = view.findViewById(R.id.top_line);
			this.bottomLine = view.findViewById(R.id.bottom_line);
		}
	}
	/**
	 * 类型12的分组头部
	 *
	 */
	public class HeaderViewHolder{
		public ImageView imageView;
		public TextView backView;
		public HeaderViewHolder(View view){
			imageView = (ImageView) view.findViewById(R.id.iv_header_image);
			backView = (TextView) view.findViewById(R.id.back);
		}
	}

	/**
	 * Holder for type 2 rows. tv_source is written only when the layout leaves it visible.
	 */
	class SingleImageViewHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public ImageView iv_bottom_image;
		public View divider;
		public TextView iv_newstype;

		public SingleImageViewHolder(View view) {
			this.item_title = (TextView) view.findViewById(R.id.item_title);
			this.tv_source = (TextView) view.findViewById(R.id.tv_news_source);
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
			this.iv_bottom_image = (ImageView) view
					.findViewById(R.id.iv_bottom_image);
			this.divider = view.findViewById(R.id.divider);
			this.iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
		}
	}

	/**
	 * Holder for type 3 rows, which load up to three images from imgsrc1, imgsrc2 and imgsrc3.
	 */
	class TripleImageViewHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public ImageView iv_left_image;
		public ImageView iv_center_image;
		public ImageView iv_right_image;
		public View divider;
		public TextView iv_newstype;

		public TripleImageViewHolder(View view) {
			this.item_title = (TextView) view.findViewById(R.id.item_title);
			this.tv_source = (TextView) view.findViewById(R.id.tv_news_source);
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
			this.iv_left_image = (ImageView) view
					.findViewById(R.id.iv_left_image);
			this.iv_center_image = (ImageView) view
					.findViewById(R.id.iv_center_image);
			this.iv_right_image = (ImageView) view
					.findViewById(R.id.iv_right_image);
			this.divider = view.findViewById(R.id.divider);
			this.iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
		}
	}

	@Override
	public void onSkinChanged(String skinPath) {
		convertBackgroundColor = ColorConfig.getColor("news_List_Item_BackgroundColor",
				Res.getColor(R.color.convertBackgroundColor));
		
		sectionBackgrdoundColor = ColorConfig.getColor("news_List_Section_BackgroundColor", 
				Res.getColor(R.color.sectionBackgrdoundColor));
		sectionTitleColor = ColorConfig.getColor("news_List_Section_TitleBackgroundColor", 
				Res.getColor(R.color.sectionTitleColor));
		
		itemTitleNormalColor = ColorConfig.getColor("news_List_Item_Normal_TitleTextColor",
				Res.getColor(R.color.itemTitleNormalColor));
		itemTitleSelectedColor = ColorConfig.getColor("news_List_Item_Selected_TitleTextColor",
				Res.getColor(R.color.itemTitleSelectedColor));

		dividerColor = ColorConfig.getColor("zixun_today_newsList_dividerColor", 0xffe4e7ec);
		descripTxtColor = ColorConfig.getColor("news_List_Item_descripTxtColor", Res.getColor(R.color.ss_comment_from));
		tv_time_textColor = ColorConfig.getColor("news_List_Item_tv_time_textColor",0xffa1a8ad );
		if (!TextUtils.isEmpty(skinPath)) {
			this.notifyDataSetInvalidated();
		}
	}

	/**
	 * Null until setFunType runs; getItemViewType checks for null before using it.
	 */
	private String funType; // 分组类型
}
