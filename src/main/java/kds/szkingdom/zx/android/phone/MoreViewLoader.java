/*
 * A LinearLayout that inflates a grid and shows one cell per row of a two-dimensional string
 * array. The click handler reads each row as title at index 0, type at index 1 and URL at index 2.
 * setData stores the hosting fragment and the array and refreshes the inner adapter, which reads
 * the same mZxData field, so the cell count and labels follow the latest array. Tapping a cell
 * logs an analytics event when the type is non-empty, then puts the three values into a Bundle and
 * starts KdsZXMoreSherlockFragmentActivity from the fragment's activity, so setData must run
 * before any tap.
 */
package kds.szkingdom.zx.android.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeZX.android.phone.R;

public class MoreViewLoader extends LinearLayout {
	
    private GridView gv_more;
    private MoreAdapter mAdapter;
    /**
     * Starts as an empty array so the grid reports zero cells until setData supplies rows.
     */
    private String[][] mZxData = new String[0][0];
    private BaseSherlockFragment mBaseSherlockFragment;
    private int mCorner = 0;

    @SuppressLint("NewApi")
	public MoreViewLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true returns this layout itself, so findViewById searches
        // the children just added.
        gv_more = (GridView) inflater.inflate(R.layout.kds_zx_more_layout, this, true).findViewById(R.id.gv_more);

        mAdapter = new MoreAdapter(context);
        gv_more.setAdapter(mAdapter);
        
        gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type doubles as the analytics key suffix, so a row whose type is "N1" logs
                // "mode_zixun_N1"; an empty type skips tracking but still opens the page.
                if (!StringUtils.isEmpty(mZxData[position][1])) {
                    AnalyticsHelper.trackEvent(mBaseSherlockFragment.getActivity(), "mode_zixun_" + mZxData[position][1]);
                }

                Bundle bundle = new Bundle();
                bundle.putString("KDS_STOCK_ZX_TITLE", mZxData[position][0]);
                bundle.putString("KDS_STOCK_ZX_TYPE", mZxData[position][1]);
                bundle.putString("KDS_STOCK_ZX_URL", mZxData[position][2]);
                // The fragment comes from setData, and its activity is cast to ActivityHost for
                // KActivityMgr.
                KActivityMgr.startActivity((ActivityHost) mBaseSherlockFragment.getActivity(), KdsZXMoreSherlockFragmentActivity.class,
                        bundle, false);
            }
        });
    }

    public MoreViewLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreViewLoader(Context context) {
        this(context, null);
    }

    /**
     * The array is kept by reference, and notifyDataSetChanged makes the grid call getCount and
     * getView again against it.
     */
    public void setData(BaseSherlockFragment fragment, String[][] zxData) {
        this.mBaseSherlockFragment = fragment;

        mZxData = zxData;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the label view on the recycled cell so getView skips findViewById on reuse.
     */
    public final class ViewHolder {

        public TextView tv_more_view;

    }

    private class MoreAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        public MoreAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array counts as zero cells.
            return mZxData == null ? 0 : mZxData.length;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used, because the click handler indexes mZxData by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            // A null view means a fresh cell is inflated and tagged with its holder; otherwise the
            // holder is read back from the recycled cell's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.kds_more_view_layout, null);
                holder.tv_more_view = (TextView) view.findViewById(R.id.tv_more_view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only column 0, the title, is displayed.
            holder.tv_more_view.setText(mZxData[position][0].toString());

            return view;
        }

    }
}
