package com.kg.bxk_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is an icon glyph, such as the tip marks beside figures and withdraw
 * states. No icon font is bundled, so the glyph is drawn in the default typeface.
 */
public class IconFontTextview extends TextView {

    public IconFontTextview(Context context) {
        super(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
