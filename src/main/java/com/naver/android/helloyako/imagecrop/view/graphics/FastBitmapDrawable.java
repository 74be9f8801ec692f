/*
 * Drawable that paints one bitmap at its top-left corner with dithering and bitmap filtering. The
 * bitmap's size is read once in the constructor and reported as both the intrinsic and minimum
 * size, while setAlpha and setColorFilter change the paint that draw uses.
 */
package com.naver.android.helloyako.imagecrop.view.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FastBitmapDrawable extends Drawable {

    // bitmap that is drawn
    protected Bitmap bitmap;
    // bitmap width
    protected int intrinsicWidth;
    // bitmap height
    protected int intrinsicHeight;
    // paint used for drawing
    protected Paint paint;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;

        // A null bitmap yields a 0 by 0 drawable.
        if (this.bitmap != null) {
            this.intrinsicWidth = bitmap.getWidth();
            this.intrinsicHeight = bitmap.getHeight();
        } else {
            this.intrinsicWidth = 0;
            this.intrinsicHeight = 0;
        }

        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips drawing when there is no bitmap or it has been recycled, instead of drawing a
        // recycled bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public int getMinimumHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getMinimumWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    /**
     * Always reported as translucent, whatever the bitmap's own alpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
