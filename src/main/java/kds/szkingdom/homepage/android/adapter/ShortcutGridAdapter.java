/*
 * Splits a list of shortcut items into fixed-size pages for a paged drag-and-drop grid and builds
 * one edit cell per item. Page size comes from a resource array read in the constructor. The set
 * methods rebuild pagesList from scratch, after which the grid queries pageCount, itemCountInPage
 * and view. A visible cell's button posts a Message to the handler given to the constructor, with
 * what 0 when enable_flag is "true", 1 otherwise, and fun_key as obj. Swaps and deletes are passed
 * to the ShortcutPage at the given index.
 */
package kds.szkingdom.homepage.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.homepage.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.abs.android.pageddragdropgrid.PagedDragDropGridAdapter;
import kds.szkingdom.homepage.android.util.ItemInfo;
import kds.szkingdom.homepage.android.util.ShortcutPage;

public class ShortcutGridAdapter implements PagedDragDropGridAdapter{
	private Context context;
	private int rowCount;				// 行数
	private int columnCount;			// 列数
	/**
	 * Product of the two resource values; it must not be zero, because both set methods divide by
	 * it.
	 */
	private int pageItemCount;			// 每页子项总数
	private List<ShortcutPage> pagesList = new ArrayList<ShortcutPage>();

	
	/**
	 * May be null, in which case button clicks post nothing.
	 */
	private Handler mHandler=null;
	
	public ShortcutGridAdapter(Context context, Handler mHandler){
		this.context = context;
		this.mHandler = mHandler;
		// 垂直滚动：行数；水平滚动：列数
		int[] arrayHLC = ResourceUtils.getIntArray(R.array.hp_shortcut_hcount_lcount);
		// Element 0 is taken as the row count and element 1 as the column count, so the resource
		// array needs at least two entries.
		rowCount = arrayHLC[0];
		columnCount = arrayHLC[1];
		// 平均获取每页子项总数
		pageItemCount = rowCount * columnCount;
	}

	/**
	 * Rounds up to whole pages. With 4 rows by 5 columns, 20 items fit a page, and 45 items give
	 * 45 / 20 = 2 pages plus 1 for the remainder of 5: three pages holding items 0–19, 20–39 and
	 * 40–44. An empty list gives no pages.
	 */
	public void setDataForEnable(List<ItemInfo> datas){
		pagesList.clear();
		int countPages = datas.size() / pageItemCount	// 总页数 
				+ (datas.size() % pageItemCount > 0 ? 1 : 0);
        for (int i = 0; i < countPages; i++) {
        	ShortcutPage page = new ShortcutPage();
            List<ItemInfo> subLists = new ArrayList<ItemInfo>();
            // The end index is capped at datas.size(), so only the last page can be short. Each
            // page keeps a subList view of datas rather than a copy.
            subLists = datas.subList(i * pageItemCount, (i + 1) * pageItemCount > datas.size() ?	// 分页取数据 
            						datas.size() : (i + 1) * pageItemCount);
            page.setItems(subLists);
            pagesList.add(page);
        }
        
	}
	
	/**
	 * Pages the list the same way as setDataForEnable, replacing whatever pages were built before.
	 */
	public void setDataForUnEnable(List<ItemInfo> datas){
		pagesList.clear();
		int countPages = datas.size() / pageItemCount	// 总页数 
				+ (datas.size() % pageItemCount > 0 ? 1 : 0);
        for (int i = 0; i < countPages; i++) {
        	ShortcutPage page = new ShortcutPage();
            List<ItemInfo> subLists = new ArrayList<ItemInfo>();
            subLists = datas.subList(i * pageItemCount, (i + 1) * pageItemCount > datas.size() ?	// 分页取数据 
            						datas.size() : (i + 1) * pageItemCount);
            page.setItems(subLists);
            pagesList.add(page);
        }
	}

	@Override
	public int pageCount() {
		return pagesList.size();
	}
	
	/**
	 * A page index at or past the page count yields an empty immutable list instead of throwing,
	 * so callers can ask about pages that do not exist.
	 */
	public List<ItemInfo> getPageItems(int pageIndex) {
		return	pagesList.size() > pageIndex ? 
				pagesList.get(pageIndex).getItems() : Collections.<ItemInfo>emptyList();
	}
	
	@Override
	public View view(int pageIndex, int itemIndex) {
		ItemInfo itemInfo = getItem(pageIndex, itemIndex);
		View item = LayoutInflater.from(context).inflate(
				R.layout.kds_homepage_edit_shortcut_layout, null, false);
		// fun_key must be non-null here. An item with this key is still inflated but made
		// invisible, so it keeps its grid slot without showing an icon, label or button.
		if(itemInfo.fun_key.equals("KDS_SM_ZDY")){
			item.setVisibility(View.INVISIBLE);
		}else{
			((SVGView)item.findViewById(R.id.iv_shortcut))
				.setSVGRenderer(new SVGParserRenderer(context, itemInfo.svg_content), null);
			
			((TextView)item.findViewById(R.id.iv_shortcut_label)).setText(itemInfo.title);
			
			SVGView editButton = (SVGView)item.findViewById(R.id.bt_edit_button);
			// The icon depends on enable_flag being exactly "true": those items get the remove
			// drawable and all others the add drawable. The click listener uses the same test to
			// choose the message code.
			editButton.setSVGRenderer(new SVGParserRenderer(context, itemInfo.enable_flag.equals("true")?R.drawable.kds_homepage_removeoptional:R.drawable.kds_homepage_addoptional), null);
			editButton.setOnClickListener(new ShortcutClickListener(itemInfo));
		}
		
		return item;
	}
	
	/**
	 * Throws if itemIndex is past the end of the page, because the page list is indexed directly.
	 */
	private ItemInfo getItem(int pageIndex, int itemIndex) {
		return getPageItems(pageIndex).get(itemIndex);
	}

	@Override
	public int rowCount() {
		return -1;
	}

	@Override
	public int columnCount() {
		return columnCount;
	}

	@Override
	public int getPageWidth(int page) {
		return 0;
	}

	@Override
	public int itemCountInPage(int pageIndex) {
		// Gives 0 for a page index past the last page, because getPageItems returns an empty list
		// there.
		return	getPageItems(pageIndex) == null ? 0 : getPageItems(pageIndex).size();
	}
	
	private ShortcutPage getPage(int pageIndex) {
		return pagesList.get(pageIndex);
	}

	/**
	 * Swaps only within one page. Unlike getPageItems, getPage throws for an index outside
	 * pagesList.
	 */
	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		Log.d("tag", "swapItems pageIndex = " + pageIndex + ",itemIndexA=" + itemIndexA + ",itemIndexB=" + itemIndexB);
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
	}

	/**
	 * Cross-page moves are only logged, so no item changes page through these callbacks.
	 */
	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		Log.d("tag", "moveItemToPreviousPage pageIndex = " + pageIndex + ",itemIndex=" + itemIndex);
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		Log.d("tag", "moveItemToNextPage pageIndex=" + pageIndex + ",itemIndex=" + itemIndex);
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		getPage(pageIndex).deleteItem(itemIndex);
	}

	@Override
	public int deleteDropZoneLocation() {
		return 2;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return true;
	}

	/**
	 * Reads the page directly rather than through getPageItems, so an out-of-range pageIndex
	 * throws instead of giving an empty list.
	 */
	@Override
	public Object getItemAt(int pageIndex, int itemIndex) {
		return getPage(pageIndex).getItems().get(itemIndex);
	}
	
	/**
	 * Holds the item captured when its cell was built, so a click reports that item and its flag
	 * as they were bound.
	 */
	class ShortcutClickListener implements View.OnClickListener{
		private ItemInfo item;
		
		public ShortcutClickListener(ItemInfo item){
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Message msg = new Message();
			// The code matches the icon chosen in view: 0 for items flagged "true", 1 for the
			// rest.
			msg.what = item.enable_flag.equals("true")?0:1;
			msg.obj = item.fun_key;
			if(mHandler != null){
				mHandler.sendMessage(msg);
			}
		}
		
	}
}
