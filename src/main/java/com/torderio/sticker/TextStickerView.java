/*
 * Adds a line of text over a StickerView: after the parent paints its bound, fill and image, the
 * text is laid out centred across the view's full width and drawn from the top-left. setText
 * stores the text and redraws.
 */
package com.torderio.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.torderio.widget.PhotoEditLayout;

public class TextStickerView extends StickerView {

    private CharSequence text = null;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int maxLines = 1;
    private int ellipsizeLines = 20;

    public TextStickerView(Context context, PhotoEditLayout container) {
        super(context, container);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText (canvas);
    }

    /**
     * Uses END truncation with the view width as the ellipsis width; setText must have supplied
     * text before the first draw.
     */
    private void drawText (Canvas canvas) {
        final StaticLayout layout = new StaticLayout(text, 0, text.length(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false, TextUtils.TruncateAt.END, getWidth());
        layout.draw(canvas);
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }
}
