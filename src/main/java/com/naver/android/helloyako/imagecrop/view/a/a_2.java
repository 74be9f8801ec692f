package com.naver.android.helloyako.imagecrop.view.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws one bitmap at its natural size from the top-left corner. Size is read once in the
 * constructor and never updated.
 */
public class a_2 extends Drawable {

    // bitmap that is drawn
    protected Bitmap a;
    // bitmap width
    protected int c;
    // bitmap height
    protected int d;
    // paint used for drawing
    protected Paint b;

    public a_2(Bitmap bitmap) {
        this.a = bitmap;

        // A null bitmap gives a zero-sized drawable: intrinsic and minimum sizes report 0.
        if (this.a != null) {
            this.c = bitmap.getWidth();
            this.d = bitmap.getHeight();
        } else {
            this.c = 0;
            this.d = 0;
        }

        this.b = new Paint();
        this.b.setDither(true);
        this.b.setFilterBitmap(true);
    }

    public Bitmap a() {
        return this.a;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so null or recycled bitmaps are skipped.
        if (this.a != null && !this.a.isRecycled()) {
            canvas.drawBitmap(this.a, 0, 0, this.b);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.d;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.c;
    }

    @Override
    public int getMinimumHeight() {
        return this.d;
    }

    @Override
    public int getMinimumWidth() {
        return this.c;
    }

    @Override
    public void setAlpha(int alpha) {
        this.b.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.b.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the bitmap may have alpha and setAlpha can lower it.
        return PixelFormat.TRANSLUCENT;
    }
}
