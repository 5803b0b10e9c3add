/*
 * Lists articles for one stock inside the inherited list screen. The type string picks which
 * NewsRequests call fetches the current startIndex to endIndex window, and it also becomes the
 * cache key. The setters must run before the view is created and resumed, because cacheKey is
 * taken in onViewCreated and the title in onResumeInit.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.request.NewsRequests;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

public class KdsZXListSherlockFragment extends KdsZXListBaseSherlockFragment {
	private String title;
	private String type = "KDS_STOCK_NEWS";
	private String stockCode;
	
	public KdsZXListSherlockFragment(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Using the type as the key keeps news, notices and reports in separate caches.
		cacheKey = type;
	}
	
	@Override
	public void req() {
		// A type other than the three known values sends no request.
		if (type.equals("KDS_STOCK_NEWS")) {
			NewsRequests.requestCompanyNews(startIndex, endIndex, stockCode, new KdsZXListBaseSherlockFragment.ZXListener(mActivity));
		} else if (type.equals("KDS_STOCK_NOTICE")) {
			NewsRequests.requestCompanyNotices(startIndex, endIndex, stockCode, new KdsZXListBaseSherlockFragment.ZXListener(mActivity));
		}else if (type.equals("KDS_STOCK_YANBAO")) {
			NewsRequests.requestCompanyReports(startIndex, endIndex, stockCode, new KdsZXListBaseSherlockFragment.ZXListener(mActivity));
		}
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle(title);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
}
