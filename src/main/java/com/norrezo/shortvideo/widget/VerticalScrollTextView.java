/*
 * Shows one line at a time and switches to the next entry of textList on a timer. The new line
 * slides up from below while the old one slides out the top. start queues the first step after
 * textStillTime, and each step re-queues itself until pause or stop removes it.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that scrolls up to the next entry of its list: each line stays textStillTime ms and the
 * scroll takes animTime ms. start() / pause() / stop() control the cycle.
 */
public class VerticalScrollTextView extends TextSwitcher {
    public final List<String> textList = new ArrayList<>();
    public int textStillTime = 3000;
    public int animTime = 300;
    /**
     * Index of the line shown, advanced only by the timer and reset by setTextList and stop.
     */
    public int index;
    public boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || textList.isEmpty()) return;
            // Wraps to the start: with three lines, index 2 goes to 0.
            index = (index + 1) % textList.size();
            setText(textList.get(index));
            // The next switch waits for the animation too, so every line stays still for the full
            // textStillTime.
            postDelayed(this, textStillTime + animTime);
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds the two TextViews that the switcher alternates between, so each
        // line's style is set here.
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(13);
            view.setTextColor(0xFF666666);
            view.setSingleLine();
            return view;
        });
        applyAnim();
    }

    private void applyAnim() {
        // The incoming line moves from one view height below into place, and the outgoing line
        // moves from place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(animTime);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) textList.addAll(list);
        index = 0;
        // setCurrentText shows the first line without animation and does not stop or restart a
        // cycle already running.
        if (!textList.isEmpty()) setCurrentText(textList.get(0));
    }

    public void setTextStillTime(int time) {
        textStillTime = time;
    }

    public void setAnimTime(int time) {
        animTime = time;
        // Durations are fixed when the animations are created, so they are rebuilt here.
        // textStillTime is read at each step and needs no rebuild.
        applyAnim();
    }

    public void start() {
        if (running) return;
        running = true;
        // The first step waits only textStillTime because the current line is already on screen.
        postDelayed(next, textStillTime);
    }

    public void pause() {
        running = false;
        removeCallbacks(next);
    }

    public void stop() {
        pause();
        // Only the index is reset; the line on screen stays until setTextList or the next start
        // step changes it.
        index = 0;
    }
}
