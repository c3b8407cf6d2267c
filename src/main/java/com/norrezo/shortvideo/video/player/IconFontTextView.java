/*
 * Adds nothing to AppCompatTextView: each constructor only forwards its arguments, so the view
 * behaves as a plain text view showing whatever characters it is given.
 */
package com.norrezo.shortvideo.video.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is an icon glyph (like, comment, share, check marks). The glyphs are plain
 * characters drawn with the default font.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
