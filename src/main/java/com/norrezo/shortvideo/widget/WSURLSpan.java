/*
 * Makes a link span open its URL together with a stored title through the app router when tapped.
 */
package com.norrezo.shortvideo.widget;

import android.text.style.URLSpan;
import android.view.View;

import app.api.Router;

public class WSURLSpan extends URLSpan {
    public String title = "";

    public WSURLSpan(String url, String title) {
        super(url);
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        Router.instance.openWeb(url, title);
    }

}
