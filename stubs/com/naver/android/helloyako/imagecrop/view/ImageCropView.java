/*
 * Small replacement for the image-crop library's crop view (no registry serves it): only the
 * members that the app calls. It shows the image fitted into the view, drawn through the
 * library's FastBitmapDrawable, with a frame of the chosen aspect ratio over the largest centred
 * part of the image, and crops to that part.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.naver.android.helloyako.imagecrop.view.graphics.FastBitmapDrawable;

public class ImageCropView extends View {
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FastBitmapDrawable image;
    private int aspectX = 1;
    private int aspectY = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap == null ? null : new FastBitmapDrawable(bitmap);
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        invalidate();
    }

    /**
     * The crop area in image pixels: the largest centred part with the aspect ratio, or null
     * without an image.
     */
    public Rect getCropInfo() {
        if (image == null) {
            return null;
        }
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    public Bitmap getCroppedImage() {
        Rect crop = getCropInfo();
        if (crop == null) {
            return null;
        }
        Bitmap source = image.getBitmap();
        Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
        // a crop of the whole picture is the source itself, which the caller may recycle
        return cropped == source ? source.copy(source.getConfig(), false) : cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect crop = getCropInfo();
        if (crop == null || image.getIntrinsicWidth() == 0 || image.getIntrinsicHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / image.getIntrinsicWidth(), (float) getHeight() / image.getIntrinsicHeight());
        float dx = (getWidth() - image.getIntrinsicWidth() * scale) / 2;
        float dy = (getHeight() - image.getIntrinsicHeight() * scale) / 2;
        canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        image.draw(canvas);
        canvas.restore();

        RectF frame = new RectF(dx + crop.left * scale, dy + crop.top * scale, dx + crop.right * scale, dy + crop.bottom * scale);
        float right = dx + image.getIntrinsicWidth() * scale;
        float bottom = dy + image.getIntrinsicHeight() * scale;
        canvas.drawRect(dx, dy, right, frame.top, shadePaint);
        canvas.drawRect(dx, frame.bottom, right, bottom, shadePaint);
        canvas.drawRect(dx, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
