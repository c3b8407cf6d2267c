package com.norrezo.shortvideo.widget.h5;

import android.content.Context;
import android.util.AttributeSet;

import com.norrezo.shortvideo.widget.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scrolling win records of the turntable: "恭喜 1**8 抽中 name" lines built from the prize names.
 */
public class WinRecordScrollView extends VerticalScrollTextView {
    public WinRecordScrollView(Context context) {
        super(context);
    }

    public WinRecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameList(List<String> names) {
        List<String> lines = new ArrayList<>();
        Random random = new Random();
        if (names != null) {
            for (String name : names) {
                lines.add("恭喜 1" + random.nextInt(10) + "**" + random.nextInt(10) + " 抽中 " + name);
            }
        }
        setTextList(lines);
    }

    public void startScroll() {
        start();
    }

    public void stopScroll() {
        stop();
    }
}
