/*
 * A TextView that sets its typeface to the bundled bold sans font in every constructor. It
 * therefore shows that font whether it is created in code or inflated from layout XML.
 */
package com.belvalix.instatools.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SansTextViewBold extends TextView {

    public SansTextViewBold(Context context) {
        super(context);

        // Each constructor loads a fresh Typeface from the asset, so every instance reads the font
        // file again.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_bold.ttf");
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    public SansTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_bold.ttf");
        setTypeface(typeface);
    }

    public SansTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_bold.ttf");
        setTypeface(typeface);
    }
}
