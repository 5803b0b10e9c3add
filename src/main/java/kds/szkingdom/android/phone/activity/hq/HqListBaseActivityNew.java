/*
 * Slimmer base activity for quote screens on the newer layout, keeping the same paging and sort
 * state fields as the list base but with 26 columns. It builds pxFields from the default sort
 * field 8 at construction. Otherwise it only inflates the layout, keeps the root view and recolors
 * that root from SkinManager on each resume. Before delegating the back key it sets
 * isNoHideTransition.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HqListBaseActivityNew extends BaseSherlockFragmentActivity {
	public static final int ABOVE_PRELOAD 	= 10;//预处理条数
	protected boolean forceScrollFirst		= false; //是否强制第一个
	protected int pageCount					= 100;
	protected int totalCount				= 0;
	protected int lastBeginIndex			= 0;
	protected int beginIndex				= 0;
	protected int oldFirstItemPos			= 0;
	
	protected boolean isFirstItem			= true;
	protected boolean isLastItem			= false;
	
	protected int currentHeaderClickIndex 	;//当前点击的Header序号
	protected int oldHeaderClickIndex		;//上次点击的Header序号
	
	protected String[][] hqData				= new String[0][this.dataLen]; // the data
	protected int[][] colors				= new int[0][this.showDataLen];
	/**
	 * One placeholder row: empty cells at both ends, dashes in between.
	 */
	protected String[][] initDate 			= new String[][] { 
			{"", "", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---",	"---", "---", "---", "---", 
			""}};
	public boolean isrefresh;
	protected RelativeLayout root;

	protected int dataLen 					= 26;
	protected int showDataLen 				= 26;
	protected int pxField					= 8; //排序字段
	int[] pxFields;
	protected int mTitleCurrentClickIndexStatus 	= 1; //表头点击状态值
	protected boolean isSortable			= true;
	
	public HqListBaseActivityNew() {
		super();
		isrefresh 					= true;
		// The field initializers have already run, so this uses pxField 8.
		pxFields					= HQViewControl.getHQTitlesIndex(0,pxField);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_new_layout);
		
		root = (RelativeLayout)findViewById(R.id.root);
	}
	@Override
	protected void onResume() {
		isShowFloatWindow = true;
		super.onResume();
		
		// root is set in onCreate, which the lifecycle runs before onResume; the color is reread
		// each time so theme changes apply.
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
	}
	
	@Override
	public void backKeyCallBack() {
		isNoHideTransition	= true; 
		super.backKeyCallBack(); 
	}

}
