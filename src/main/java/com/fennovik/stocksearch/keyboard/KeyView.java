package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One key of a Kds_KeyBoard: its background (state-aware, pressed from KeyboardLayout), then its
 * icon or, without one, its label, centred. codes is what the keyboard reports when it is released.
 */
public class KeyView extends View {
    public int codes;
    public String keyLabel;
    public Drawable keyIcon;
    public Drawable keyBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KeyView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /** Size in pixels; 0 keeps a size from the key's height. */
    public void setTextSize(int size) {
        if (size > 0) {
            paint.setTextSize(size);
        }
    }

    public void setTextBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (keyBackground != null && keyBackground.isStateful()) {
            keyBackground.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (keyBackground != null) {
            keyBackground.setState(getDrawableState());
            keyBackground.setBounds(0, 0, w, h);
            keyBackground.draw(canvas);
        }
        if (keyIcon != null) {
            int iw = Math.min(keyIcon.getIntrinsicWidth() > 0 ? keyIcon.getIntrinsicWidth() : h / 2, w);
            int ih = Math.min(keyIcon.getIntrinsicHeight() > 0 ? keyIcon.getIntrinsicHeight() : h / 2, h);
            keyIcon.setBounds((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            keyIcon.draw(canvas);
        } else if (keyLabel != null) {
            if (paint.getTextSize() <= 0 || paint.getTextSize() > h) {
                paint.setTextSize(h * 0.45f);
            }
            float y = h / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(keyLabel, w / 2f, y, paint);
        }
    }
}
