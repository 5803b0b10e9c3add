/*
 * News list screen whose type comes from the "REQ_ZX_TYPE" argument, read again at each resume.
 * The type chooses the request made for the range startIndex to endIndex, the action bar title,
 * and the cache key, so lists of different types do not share cached data. onResume sets reqZXType
 * and cacheKey before the base class resumes, so anything it does while resuming already sees
 * them.
 */
package kds.szkingdom.homepage.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.homepage.android.phone.R;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

public class HomeHotZXSherlockFragment extends KdsZXListBaseSherlockFragment {
	/**
	 * Used only when the fragment has no arguments.
	 */
	private String reqZXType = "zx_zrzyxx";	// 默认：“自有资源信息”
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only a provisional key; onResume replaces it with one that includes the type.
		this.cacheKey = "home_hot_zx_list";
	}
	
	@Override
	public void req() {
		// Calling equalsIgnoreCase on the literal means a null type does not throw; it falls
		// through to the final research request.
		if("zx_zqxw".equalsIgnoreCase(this.reqZXType)){	// "证券要闻"
			NewsRequests.requestPoliticsNews(this.startIndex, this.endIndex, new ZXListener(this.mActivity));
		}else if("zx_hydt".equalsIgnoreCase(this.reqZXType)){	// "行业动态"
			NewsRequests.requestMarketNews(this.startIndex, this.endIndex, new ZXListener(this.mActivity));
		}else if("zx_tzgg".equalsIgnoreCase(this.reqZXType)){	// "投资公告"
			// Several types share requestResearchNews, so they differ only in the title that
			// onResumeInit picks.
			NewsRequests.requestResearchNews(this.startIndex, this.endIndex, new ZXListener(this.mActivity));
		}else if("zx_gysd".equalsIgnoreCase(this.reqZXType)){	// "视点"
			NewsRequests.requestResearchNews(this.startIndex, this.endIndex, new ZXListener(this.mActivity));
		}else {
			NewsRequests.requestResearchNews(this.startIndex, this.endIndex, new ZXListener(this.mActivity));
		}
	}

	
	@Override
	public void onResumeInit(){
		super.onResumeInit();
		if("zx_zqxw".equalsIgnoreCase(this.reqZXType)){	// "证券要闻"
			this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title_securities_news));
		}else if("zx_hydt".equalsIgnoreCase(this.reqZXType)){	// "行业动态"
			this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title_industry_news));
		}else if("zx_tzgg".equalsIgnoreCase(this.reqZXType)){	// "投资公告"
			this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title_notice_news));
		}else if("zx_gysd".equalsIgnoreCase(this.reqZXType)){	// "视点"
			this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title_guoyuan_focus_news));
		}else{
			this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title_hot_spot_focus));
		}
    }
	
	@Override 
    public void onResume() {
		Bundle args = this.getArguments();
		if (args != null) {
			// Bundle.getString returns null when the key is absent, which replaces the default
			// type. Requests and the title then take their final branches, and the cache key ends
			// in "null".
			this.reqZXType = args.getString("REQ_ZX_TYPE");
		}
		this.cacheKey = "home_hot_zx_list" + this.reqZXType;
    	super.onResume();
    }
}
