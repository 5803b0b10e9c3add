/*
 * Builds a settings row with a title, a summary, a left icon, right-side text and a SeekBar. The
 * constructor reads the SherlockPreferrence attributes before inflating, binds the children,
 * applies titles and icon visibility, then resets the dividers. setProgressWithUnit sets the
 * SeekBar range and position together with a unit label, using special zero-value strings for the
 * "秒" and "分" units. setRightTextWithUnit updates only the label. setBackgroundColor is redirected
 * to an inner content view.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;

public class KdsTimeSetProgressItemView extends FrameLayout{

	private ImageView mLeftIconView;
	private TextView mTitleView, mSummaryView, mRightTextView;
	private View mDividerBottomView, mDividerTitleView;
	private View contentView;

	private SeekBar touch_daxiao_progress;
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

	/**
	 * These record the last values passed to setProgressWithUnit.
	 */
	private int max, defaultSize;

	public KdsTimeSetProgressItemView(Context context) {
		this(context, null);
	}

	public KdsTimeSetProgressItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KdsTimeSetProgressItemView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mainTypedArray = context.obtainStyledAttributes(attrs, com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence, 0, 0);
		CharSequence mainTitle = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_titleText);
		CharSequence mainSummary = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_summaryText);
		Drawable mainDrawable = mainTypedArray.getDrawable(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_iconLeft);
		// iconLeftVisible is read as text. "gone" maps to GONE, "visible" to VISIBLE, and any
		// other value to INVISIBLE. When the attribute is absent, the icon keeps its visibility
		// from the layout.
		CharSequence mainLeftVisible = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_iconLeftVisible);
		mainTypedArray.recycle();

		LayoutInflater.from(context).inflate(com.fennovik.modeWO.android.phone.R.layout.kds_time_set_progress_item_layout, this, true);

		contentView = findViewById(com.fennovik.modeWO.android.phone.R.id.ll_parent_layout);
		mLeftIconView = (ImageView) findViewById(com.fennovik.modeWO.android.phone.R.id.left_icon);
		mTitleView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.title);
		mSummaryView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.summary);
		mRightTextView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.right_textView);

		touch_daxiao_progress = (SeekBar) findViewById(com.fennovik.modeWO.android.phone.R.id.touch_daxiao_progress);

		mDividerBottomView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_bottom);
		mDividerTitleView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_title);
		// These settings are undone by resetDividers() at the end of the constructor. The net
		// result is a visible bottom divider and a GONE title divider.
		mDividerBottomView.setVisibility(View.GONE);
		mDividerTitleView.setVisibility(View.VISIBLE);

		// A missing title or summary attribute hides its view entirely instead of showing empty
		// text.
		if (mainTitle == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setText(mainTitle);
		}
		if (mainSummary == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setText(mainSummary);
		}
		if (mainDrawable != null) {
			mLeftIconView.setImageDrawable(mainDrawable);
		}
		if (mainLeftVisible != null) {
			String visibility = mainLeftVisible.toString();
			int veis = visibility.equals("gone") ? View.GONE : visibility.equals("visible") ? View.VISIBLE : View.INVISIBLE;
			mLeftIconView.setVisibility(veis);
		}
		resetDividers();
	}

	public void setLeftIconImageDrawable(Drawable drawable) {
		mLeftIconView.setImageDrawable(drawable);
	}

	public void setVisibilityLeftIcon(int visibility) {
		mLeftIconView.setVisibility(visibility);
	}

	public void setTitleText(CharSequence text) {
		if (text == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(text);
		}
	}

	public void setSummaryText(CharSequence text) {
		if (text == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setVisibility(View.VISIBLE);
			mSummaryView.setText(text);
		}
	}

	public void setRightText(CharSequence text) {
		mRightTextView.setText(text);
	}

	public void setRightTextColor(int color) {
		mRightTextView.setTextColor(color);
	}

	public void setVisibilityDividerBottom(int visibility) {
		mDividerBottomView.setVisibility(visibility);
	}

	public void setVisibilityDividerTitle(int visibility) {
		mDividerTitleView.setVisibility(visibility);
	}

	public void setColorDividerBottom(int color) {
		mDividerBottomView.setBackgroundColor(color);
	}

	public void resetDividers() {
		// Re-binds both dividers before setting them, so any earlier visibility or color changes
		// are overridden. Afterwards the bottom divider is VISIBLE and the title divider is GONE.
		mDividerBottomView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_bottom);
		mDividerTitleView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_title);
		mDividerBottomView.setVisibility(View.VISIBLE);
		mDividerTitleView.setVisibility(View.GONE);
	}

	/**
	 * With max=60, size=5 and "秒", the label becomes "5秒" and the SeekBar shows 5 of 60. With
	 * size=0, "秒" shows the hq_zero string and "分" shows the jy_zero string. Any other unit at 0
	 * gives "0" plus that unit. The unit is compared only when size is 0.
	 */
	public void setProgressWithUnit(int max, int size, String textString){
		this.max = max;
		this.defaultSize = size;
		if ( 0 == defaultSize && textString.equals("秒")) {
			mRightTextView.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_systemsetting_hq_zero));
		} else if (0 == defaultSize && textString.equals("分")) {
			mRightTextView.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_systemsetting_jy_zero));
		}
		else {
			mRightTextView.setText(size+textString);
		}
		// The max is set before the progress, because SeekBar clamps progress to the current max.
		// Reversing the order could cut a new value down to the old limit.
		touch_daxiao_progress.setMax(max);
		touch_daxiao_progress.setProgress(size);
	}
	public void setSeekBarProgressDrawable(Drawable drawable){
		touch_daxiao_progress.setProgressDrawable(drawable);
	}
	/**
	 * Uses the same labelling rules as setProgressWithUnit but leaves the SeekBar and the stored
	 * max and size unchanged.
	 */
	public void setRightTextWithUnit(int i, String textString) {
		if (0 == i && textString.equals("秒")) {
			mRightTextView.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_systemsetting_hq_zero));
		} else if (0 == i && textString.equals("分")) {
			mRightTextView.setText(ResourceUtils.getString(com.fennovik.modeWO.android.phone.R.string.kds_wo_systemsetting_jy_zero));
		}
		else {
			mRightTextView.setText(i + textString);
		}
	}
	/**
	 * The listener is kept in a field and installed on the SeekBar, replacing any earlier
	 * listener.
	 */
	public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener){
		mOnSeekBarChangeListener = listener;
		touch_daxiao_progress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
	}
	public void setTitleTextSize(int size) {
		mTitleView.setTextSize(size);
	}
	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}
	/**
	 * Colors the inner ll_parent_layout view rather than this FrameLayout, so callers styling the
	 * row affect only the inflated content.
	 */
	@Override
	public void setBackgroundColor(int color) {
		contentView.setBackgroundColor(color);
	}

}
