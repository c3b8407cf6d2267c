/*
 * Turntable-named wrapper over VerticalScrollTextView. Each method forwards a single call to the
 * parent: setNameList to setTextList, startScroll to start and stopScroll to stop. The class keeps
 * no state of its own.
 */
package com.norrezo.shortvideo.widget.h5;

import android.content.Context;
import android.util.AttributeSet;

import com.norrezo.shortvideo.widget.VerticalScrollTextView;

import java.util.List;

/**
 * Scrolling win records of the turntable: the prize names the caller hands it, one a line.
 */
public class WinRecordScrollView extends VerticalScrollTextView {
    public WinRecordScrollView(Context context) {
        super(context);
    }

    public WinRecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameList(List<String> names) {
        setTextList(names);
    }

    public void startScroll() {
        start();
    }

    public void stopScroll() {
        stop();
    }
}
