/*
 * A FrameLayout overlay inflates its loading layout into itself and switches between loading,
 * error, empty and hidden states by changing its own visibility and title text. The background is
 * chosen from the current skin at construction. The alias methods only delegate to those states.
 * The progress bar stays hidden in every state, because setProgressBarVisibility always sets it to
 * GONE.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.NetworkUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class LoadingLayout extends FrameLayout{
	private Context context;
	private ProgressBar mProgressBar;
	private TextView mTitle;

	public LoadingLayout(Context context) {
		this(context,null);
	}

	public LoadingLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this layout adds the inflated views as children, which is what lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.kds_hq_progress_loading_layout, this, true);
		
		// A skin type other than these two sets no background here.
		if(SkinManager.getCurSkinType(). equals("WHITE_SKIN")) {
			setBackgroundResource(R.drawable.kds_hq_loading_shap2);
		}
		else if (SkinManager.getCurSkinType(). equals("BLACK_SKIN")) {
			setBackgroundResource(R.drawable.kds_hq_loading_shap);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		mTitle = (TextView) findViewById(R.id.title);
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		setProgressBarVisibility(View.VISIBLE);
		// The title reflects the network state at the moment of the call.
		if( NetworkUtils.isNetworkAvailable(context) ){
			setTitle("数据正在加载中...");
		}else{
			setTitle("请检查您的网络连接...");
		}
	}

	public void showLoadError() {
		// A boolean config resource decides whether the error state is shown at all. The title is
		// not changed, so it keeps whatever text the previous state set.
		setVisibility(ResourceUtils.getBoolean(R.bool.kconfigs_hq_loadData_error_isShowErrorTips)?View.VISIBLE:View.GONE);
		setProgressBarVisibility(View.GONE);
	}
	
	public void showEmpty() {
		setVisibility(VISIBLE);
		setProgressBarVisibility(View.GONE);
		setTitle("暂无数据...");
	}
	public void hide(){
		setVisibility(View.GONE);
	}

	/** The callers' other names of showLoadError, showEmpty and hide. */
	public void showError() {
		showLoadError();
	}

	public void showLoadFailed() {
		showLoadError();
	}

	public void showNoData() {
		showEmpty();
	}

	public void hideLoading() {
		hide();
	}

	public void showContent() {
		hide();
	}
	public void setTitle(String title){
		mTitle.setText(title);
		if(SkinManager.getCurSkinType(). equals("WHITE_SKIN")) {
			// Only the white skin overrides the text color. Under other skins, the color from the
			// layout stays.
			mTitle.setTextColor(0xff434343);
		}
	}

	// 进度条始终隐藏，参数不起作用
	public void setProgressBarVisibility(int visibility){
		mProgressBar.setVisibility(View.GONE);
	}

}
