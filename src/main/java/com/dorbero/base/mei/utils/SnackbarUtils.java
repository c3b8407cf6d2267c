/*
 * Collects a background colour and a message on a short-lived builder; show then makes a short
 * Snackbar on the given view and displays it.
 */
package com.dorbero.base.mei.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Small Snackbar builder: with(view).setBgColor(c).setMessage(m).show().
 */
public class SnackbarUtils {
    private final View view;
    private int bgColor;
    /**
     * A separate flag because every int is a valid colour, so bgColor alone cannot tell whether
     * one was set; unset, the Snackbar keeps its default background.
     */
    private boolean hasBgColor;
    private String message = "";

    private SnackbarUtils(View view) {
        this.view = view;
    }

    public static SnackbarUtils with(View view) {
        return new SnackbarUtils(view);
    }

    public SnackbarUtils setBgColor(int color) {
        this.bgColor = color;
        this.hasBgColor = true;
        return this;
    }

    public SnackbarUtils setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public void show() {
        // A null view makes show do nothing.
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        if (hasBgColor) {
            snackbar.getView().setBackgroundColor(bgColor);
        }
        snackbar.show();
    }
}
