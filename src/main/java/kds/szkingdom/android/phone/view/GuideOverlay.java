/*
 * Shows a series of full-screen images over an activity in a popup, and moves to the next image on
 * each press. The constructor builds the popup at once, so show, dismiss and the listener setter
 * all act on that one window. Every ACTION_DOWN, whether it reaches the touch interceptor or the
 * layout, goes through handleTouch. handleTouch moves mCurrentIndex forward and swaps the layout
 * background until the last image has been passed, then dismisses the popup.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GuideOverlay {

    private PopupWindow popWindow;
    /**
     * Index into drawable of the image on screen. It only grows and is not reset by show.
     */
    private int mCurrentIndex = 0;
    private Activity context;
    private int[] drawable;

    private View contentView;


    public GuideOverlay(Activity context, int[] drawable) {
        this.context = context;
        this.drawable = drawable;

        initPopup();
    }


    @SuppressLint("NewApi")
    private void initPopup() {
        Rect outRect = new Rect();
        contentView = context.getWindow().findViewById(android.R.id.content);
        contentView.getWindowVisibleDisplayFrame(outRect);

        final LinearLayout layout = new LinearLayout(context);
        // drawable must hold at least one resource id; an empty array throws here, during
        // construction.
        layout.setBackgroundResource(drawable[mCurrentIndex]);
        popWindow = null;

        // -1 for width and height is MATCH_PARENT, so the popup covers the screen, and true makes
        // it focusable.
        popWindow = new PopupWindow(layout, -1, -1, true);

        popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                handleTouch(layout, v, event);
                // Returning true consumes the event so the layout's own listener does not advance again.
                return true;
            }
        });


        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                handleTouch(layout, v, event);
                return false;
            }
        });
    }


    private void handleTouch(LinearLayout layout, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mCurrentIndex++;
            // With three images, presses move the index to 1 and 2. The third press makes it 3,
            // equal to the length, so the popup is dismissed instead of reading past the end.
            if (mCurrentIndex >= drawable.length) {
                dismiss();
            } else {
                layout.setBackgroundResource(drawable[mCurrentIndex]);
            }
        }
    }

    public void show() {
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * Sets the listener to be called when the window is dismissed.
     *
     * @param listener The listener.
     */
    public void setOnDissmissListener(PopupWindow.OnDismissListener listener) {
        popWindow.setOnDismissListener(listener);
    }


}
