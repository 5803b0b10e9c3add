/*
 * A horizontal scroll view that passes every scroll position change on to one optional listener.
 * The new and previous left and top offsets are handed over unchanged from the framework callback.
 */
package kds.fennovik.commons.android.tougu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class KdsHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public KdsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public KdsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public KdsHorizontalScrollView(Context context) {
        super(context);

    }

    /**
     * Holds a single listener. A new call replaces the previous one, and passing null stops the
     * notifications.
     */
    public void setOnScrollListener(OnScrollChangedListener mOnScrollListener) {
        this.onScrollChangedListener = mOnScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first and the listener is told afterwards. With no listener set, the
        // change is handled only by the base class.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null)
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
