/*
 * SwitchCompat under its own class name with no added behaviour; the checked state, drawing and
 * change listener all come from SwitchCompat.
 */
package com.dorbero.base.mei.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the settings rows (checked state and change listener of CompoundButton).
 */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
