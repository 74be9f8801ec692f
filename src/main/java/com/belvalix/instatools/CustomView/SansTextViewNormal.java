/*
 * Works like the bold view, but with the normal-weight sans font. Each constructor calls the
 * matching TextView constructor first, then loads fonts/sans_normal.ttf from assets and applies
 * it.
 */
package com.belvalix.instatools.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SansTextViewNormal extends TextView {
    public SansTextViewNormal(Context context) {
        super(context);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_normal.ttf");
        setTypeface(typeface);
    }

    /**
     * Only delegates to TextView, so drawing is unchanged and the font comes solely from the
     * constructors.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    /**
     * Layout inflation uses this constructor; setTypeface runs after the XML attributes are
     * applied, so it replaces any typeface set there.
     */
    public SansTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_normal.ttf");
        setTypeface(typeface);
    }

    public SansTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sans_normal.ttf");
        setTypeface(typeface);
    }
}
