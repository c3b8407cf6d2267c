/*
 * Serializable per-image edit state: filter index, slider progress (default 10) and slider
 * visibility.
 */
package com.norrezo.shortvideo.ui.edit;

import android.view.View;

import java.io.Serializable;

public class EditEntity implements Serializable {
    public int filterIndex;
    public int seekBarProgress = 10;
    public int seekBarVisibility = View.GONE;
}
