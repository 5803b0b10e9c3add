/*
 * Shows a paged news list for one category, configured through setTitle, setType and setUrl before
 * its view is created. The type doubles as the list's cache key. req picks the request: the
 * self-selected stock type asks for news on the user's stored stocks, and any other type asks for
 * category news from the URL. The base class supplies the page range.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeZX.android.phone.R;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

/**
 * 由 {@link KdsZXMoreSherlockFragmentActivity} 初始化的fragment.
 */
public class KdsZXMoreSherlockFragment extends KdsZXListBaseSherlockFragment {

    private String title = "资讯";

    private String type = "KDS_News_YaoWen";

    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned here, not at field level, so a type set after construction but before view
        // creation becomes the cache key.
        cacheKey = type;
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.setTitle(title);
    }

    @Override
    public void req() {
        super.req();
        if (type.equals("KDS_News_ZiXuan")) {
            String zxStockList;
            zxStockList = StockWarningStore.getSelfStocks(mActivity);

            // When the stored stock list is empty no request is sent; a toast tells the user
            // instead.
            if (!StringUtils.isEmpty(zxStockList)) {
                NewsRequests.sendStockNews(startIndex, endIndex, zxStockList, new ZXListener(mActivity));

            } else {
                ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_zx_null_stock));
            }

        } else {
            // url is an empty string unless setUrl supplied another value.
            NewsRequests.requestCategoryNews(getUrl(), startIndex, endIndex, new ZXListener(mActivity));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
