/*
 * Dialog that keeps every KdsDialog constructor and onCreate unchanged and replaces only setSpace,
 * which chooses spacer and close-view visibility from the two buttons. With both buttons shown,
 * one middle spacer separates them and the close view is hidden. Otherwise the two side spacers
 * show, and the close view follows isCancelable. closeView is null-checked in both branches, while
 * the buttons and spacers are used directly.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.fennovik.android.phone.widget.KdsDialog;

public class ZXJTKdsDialog extends KdsDialog{

    public ZXJTKdsDialog(Context context, String title, int viewId, OnClickButtonListener onLeftClick, OnClickButtonListener onRightClick) {
        super(context, title, viewId, onLeftClick, onRightClick);
    }
    
    public ZXJTKdsDialog(Context context, String title, String msg, String rightBtnTxt,
            OnClickButtonListener onLeftClick, OnClickButtonListener onRightClick) {
        super(context, title, msg, rightBtnTxt, onLeftClick, onRightClick);
    }

    public ZXJTKdsDialog(Context context, String title, String msgLeft, String msgRight, String rightBtnTxt,
            OnClickButtonListener onLeftClick, OnClickButtonListener onRightClick) {
        super(context, title, msgLeft, msgRight, rightBtnTxt, onLeftClick, onRightClick);
    }
    
    public ZXJTKdsDialog(Context context, String title, String msgLeft, SpannableStringBuilder builder,
            OnClickButtonListener onLeftClick, OnClickButtonListener onRightClick, int basePriceColor) {
        super(context, title, msgLeft, builder, onLeftClick, onRightClick, basePriceColor);
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setSpace(){
        // When both buttons are showing, the middle spacer alone sits between them.
        if (mRightButton.getVisibility() == View.VISIBLE && mLeftButton.getVisibility() == View.VISIBLE) {
    		v_view_space.setVisibility(View.VISIBLE);
    		v_view_space_left.setVisibility(View.GONE);
    		v_view_space_right.setVisibility(View.GONE);
        	if(closeView!=null){
        	    closeView.setVisibility(View.GONE) ;
        	}
        } else {
    		// When one or no button is showing, the side spacers flank the row instead.
    		v_view_space.setVisibility(View.GONE);
    		v_view_space_left.setVisibility(View.VISIBLE);
    		v_view_space_right.setVisibility(View.VISIBLE);
        	if(closeView!=null){
        		// The close view appears only for a cancelable dialog.
        		if(!isCancelable){
        			closeView.setVisibility(View.GONE);
        		} else {
        			closeView.setVisibility(View.VISIBLE) ;
        		}
        	}
        }
    }
}
