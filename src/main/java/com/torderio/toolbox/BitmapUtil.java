/*
 * Static helpers over android.graphics. createBitmap works on a copy, so the photo passed in stays
 * as it was. drawableToBitmap resets a non-bitmap drawable's bounds to its own size. Writing a
 * file reports failure through its return value instead of throwing.
 */
package com.torderio.toolbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: writing JPEG files, laying an effect over a photo and rasterising drawables.
 */
public final class BitmapUtil {
    /**
     * JPEG quality on the 0 to 100 scale that compress takes.
     */
    private static final int JPEG_QUALITY = 90;

    private BitmapUtil() {
    }

    /**
     * Writes the bitmap as a JPEG; returns false when the file can't be written.
     */
    public static boolean bitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            // A FileNotFoundException from a missing folder or a denied path is an IOException, so
            // it lands in the catch below.
            out = new FileOutputStream(file);
            // The result is compress's own answer, so an encoding failure also yields false;
            // finally closes the stream on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            DLog.e("write bitmap error : " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A new bitmap of the photo with the effect drawn over it from the top-left. An alpha above 0
     * sets the effect's paint alpha (JPG effects have no transparency of their own); 0 draws it
     * as it is.
     */
    public static Bitmap createBitmap(Bitmap photo, Bitmap effect, int alpha) {
        // The copy must be mutable, because a Canvas can only draw into a mutable bitmap;
        // ARGB_8888 gives it an alpha channel whatever the photo's config.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // alpha runs from 0 to 255. For example, 128 draws the effect at about half strength,
        // while 0 leaves the paint at its default full opacity.
        if (alpha > 0) {
            paint.setAlpha(alpha);
        }
        // The effect is not scaled: a larger effect is cut off at the photo's edges, and a smaller
        // one covers only the top-left part.
        canvas.drawBitmap(effect, 0, 0, paint);
        return result;
    }

    /**
     * A bitmap drawable gives its own bitmap; others are drawn at their intrinsic size (1 px
     * where they have none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1 (a colour drawable, for example), so max(1,
        // -1) gives a 1 by 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints only within its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
