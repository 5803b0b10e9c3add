/*
 * Builds a reusable prompt dialog from one fixed layout with a title, an icon, text or custom
 * middle content, and up to three bottom buttons. The constructor sets the layout at once, so
 * every setter can look up its views by id even before show(). Setters show the middle or bottom
 * section as a side effect, and some cache the views they find in fields. The getters return a
 * button only once a matching setter has cached it, and a root view cached by setDialogPadding is
 * what onWindowFocusChanged later reuses.
 */
package com.example.zxjt108.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zxjt108.video.R;

/**
 * 公用UI提示框调用
 */
public class CommonDialog extends Dialog {
	
	/**
	 * Child index in the info container where setInfo(View) inserts the extra view and where
	 * setInfo(String) removes it; adding at index 1 needs the container to already hold at least
	 * one child.
	 */
	final private int MIDDLEVIEW = 1;
	private View mDialogView;// 当前Dialog的布局VIEW
	private TextView mTextViewTitle;// 标题文本
	private TextView mTextViewInfo = null;// 信息文本
	private RelativeLayout contentLayout;// 中间布局
	private ImageView mImageViewIcon = null;// 图标
	private Button mButton1 = null;// 按钮1
	private Button mButton2 = null;// 按钮2
	private Button mButton3 = null;// 按钮3
    /**
     * Non-null only after setInfo(View); setInfo(String) uses this to know that an extra child
     * must be removed.
     */
    private RelativeLayout mMilldeView = null;// 附加的VIEW
	private View mLayoutMiddle = null;// 中间布局
	private View mLayoutBottom = null;// 下边布局

	/**
	 * The content view is set here rather than in onCreate so that findViewById works on a dialog
	 * that has not been shown yet.
	 */
	public CommonDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_common);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	/**
	 * 设置标题
	 */
	public void setTitle(String text) {
		// This is an overload taking String, not an override of Dialog.setTitle(CharSequence); a
		// CharSequence that is not a String goes to the window title instead.
		mTextViewTitle = (TextView) this.findViewById(R.id.dialog_title);
		mTextViewTitle.setVisibility(View.VISIBLE);
		mTextViewTitle.setText(text);
	}
	

	public void setInfo(String str) {
		setMiddleViewVisibility(true);
		
		// If setInfo(View) ran earlier, drop its child at index MIDDLEVIEW and forget the
		// container so the plain text stands alone.
		if(mMilldeView != null){
			mMilldeView = (RelativeLayout) findViewById(R.id.relativelayout_dialog_infoview);
			mMilldeView.removeViewAt(MIDDLEVIEW); 
			mMilldeView = null;
		}
		
		mTextViewInfo = (TextView) this.findViewById(android.R.id.text1);
		
		mTextViewInfo.setVisibility(View.VISIBLE);
		mTextViewInfo.setText(str);
	}
	
	/**
	 * 设置Dialog框内容的padding
	 */
	public void setDialogPadding(int left, int top, int right, int bottom){
		// Caching the root view here also turns on the content reset in onWindowFocusChanged.
		if(null == mDialogView){
			mDialogView = findViewById(R.id.relativelayout_dialog_view);
		}
		
		mDialogView.setPadding(left, top, right, bottom);
	}
	
	
	public void setPadding(int left, int top, int right, int bottom) {
		
		// contentLayout, mLayoutMiddle and setView all resolve the same
		// relativelayout_dialog_infolayout id, so padding, visibility and replaced content apply
		// to one view.
		if(contentLayout == null) {
			contentLayout = (RelativeLayout) findViewById(R.id.relativelayout_dialog_infolayout);
		}
		
		contentLayout.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Resolves the string resource and delegates; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setInfo(int resId) {
        String str = getContext().getString(resId);
        setInfo(str);
    }
	
	/**
	 * 设置消息的附加状态
	 */
	public void setInfo(View infoView) {
		setMiddleViewVisibility(true);

		if (null == mMilldeView) {
			mMilldeView = (RelativeLayout) findViewById(R.id.relativelayout_dialog_infoview);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Each call inserts one more child at index MIDDLEVIEW and pushes earlier ones down, while
		// setInfo(String) removes only the one at that index.
		mMilldeView.addView(infoView, MIDDLEVIEW, lp);
	}
	
	/**
	 * 添加一个布局到中间
	 */
	public void setView(View view){
        contentLayout = (RelativeLayout) findViewById(R.id.relativelayout_dialog_infolayout);
        contentLayout.setVisibility(View.VISIBLE);
        // Discards whatever the middle section held, so the passed view becomes its only child,
        // stretched to full width.
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, lp);
	}
	
	public void setIcon(int resId) {
		mImageViewIcon = (ImageView) this.findViewById(android.R.id.icon);
		mImageViewIcon.setVisibility(View.VISIBLE);
		mImageViewIcon.setImageResource(resId);
	}

	public void setButton1(String text, View.OnClickListener listener) {
		setBottomViewVisibility(true);
		
		mButton1 = (Button) findViewById(android.R.id.button1);
		
		// A null text keeps the label from the layout and a null listener keeps any listener
		// already attached, so a button can be shown or relabelled without rebinding it.
		if (text != null) {
			mButton1.setText(text);
		}
		
		mButton1.setVisibility(View.VISIBLE);
		if (listener != null) {
			mButton1.setOnClickListener(listener);
		}
	}
	
	public void setButton1(int resId, View.OnClickListener listener) {
		String text = getContext().getString(resId);
		setButton1(text, listener);
	}
	
	/**
	 * 获取按钮的UI
	 */
	public Button getButton1(){
		// Null until setButton1 or setButton1Enabled has looked the button up.
		return mButton1 != null ? mButton1 : null;
	}
    /**
     * Only toggles the enabled state and shows the bottom bar; the button stays hidden unless
     * setButton1 made it visible, and its background becomes button_nol for either flag value.
     */
    public void setButton1Enabled(boolean Isenabled) {
        setBottomViewVisibility(true);
        
        if(mButton1 == null) {
            mButton1 = (Button) findViewById(android.R.id.button1);
        }
        mButton1.setEnabled(Isenabled);
        mButton1.setBackgroundResource(R.drawable.button_nol);
    }
    public void setButton2Enabled(boolean Isenabled) {
        setBottomViewVisibility(true);
        
        if(mButton2 == null) {
            mButton2 = (Button) findViewById(android.R.id.button2);
        }
        mButton2.setEnabled(Isenabled);
        // Button 2 gets button_passed whatever the flag, unlike buttons 1 and 3.
        mButton2.setBackgroundResource(R.drawable.button_passed);
    }

    public void setButton3Enabled(boolean Isenabled) {
        setBottomViewVisibility(true);
        
        if(mButton3 == null) {
            mButton3 = (Button) findViewById(android.R.id.button3);
        }
        mButton3.setEnabled(Isenabled);
        mButton3.setBackgroundResource(R.drawable.button_nol);
    }
    
	public void setButton2(String text, View.OnClickListener listener) {
		setBottomViewVisibility(true);
		
		mButton2 = (Button) this.findViewById(android.R.id.button2);
		if (text != null) {
			mButton2.setText(text);
		}
		
		mButton2.setVisibility(View.VISIBLE);
		if (listener != null) {
			mButton2.setOnClickListener(listener);
		}
	}
	
	public void setButton2(int resId, View.OnClickListener listener) {
		String text = getContext().getString(resId);
		setButton2(text, listener);
	}
	/**
	 * 获取按钮的UI
	 */
	public Button getButton2(){
		return mButton2 != null ? mButton2 : null;
	}

	public void setButton3(String text, View.OnClickListener listener) {
		setBottomViewVisibility(true);
		
		mButton3 = (Button) this.findViewById(android.R.id.button3);
		if (text != null) {
			mButton3.setText(text);
		}
		
		mButton3.setVisibility(View.VISIBLE);
		if (listener != null) {
			mButton3.setOnClickListener(listener);
		}
	}

	public void setButton3(int resId, View.OnClickListener listener) {
		String text = getContext().getString(resId);
		setButton3(text, listener);
	}
	
	/**
	 * 获取按钮的UI
	 */
	public Button getButton3(){
		return mButton3 != null ? mButton3 : null;
	}

	private void setMiddleViewVisibility(boolean visible) {
	
	    // Found once and cached; every caller in this class passes true, so the section is only
	    // ever shown here.
	    if(mLayoutMiddle == null) {
	        mLayoutMiddle = findViewById(R.id.relativelayout_dialog_infolayout);
	    }
	    
		mLayoutMiddle.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setBottomViewVisibility(boolean visible) {
	
	    if(mLayoutBottom == null) {
	        mLayoutBottom = findViewById(R.id.linearlayout_dialog_bottomlayout);
	    }
	    
		mLayoutBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Only after setDialogPadding has cached the root view does each focus change set it as
	    // the content again.
	    if(mDialogView != null) {
	        setContentView(mDialogView);
	    }
	}

}
