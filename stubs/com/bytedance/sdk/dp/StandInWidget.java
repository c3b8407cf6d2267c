// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): the widgets behind the factory. Each
// is a fragment with a plain text view; when it resumes it reports a request that returned one item,
// and the draw widget reports its video playing, pausing and continuing with the fragment.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StandInWidget implements IDPWidget {
    static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            // Only the listener is used; ad offset, title margin and close settings are ignored,
            // whereas the real draw widget applies them to its video feed.
            WidgetFragment f = new WidgetFragment();
            f.label = "Video";
            f.draw = params.listener;
            return new StandInWidget(f);
        }

        @Override
        public IDPWidget createDoubleFeed(DPWidgetGridParams params) {
            // The card style is ignored here.
            WidgetFragment f = new WidgetFragment();
            f.label = "Videos";
            f.grid = params.listener;
            return new StandInWidget(f);
        }

        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            WidgetFragment f = new WidgetFragment();
            f.label = "News";
            // Banner data, corner style and the ad listener are ignored, so no ad events ever
            // fire.
            f.news = params.listener;
            return new StandInWidget(f);
        }
    };

    private final WidgetFragment fragment;

    StandInWidget(WidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void destroy() {
        fragment.draw = null;
        fragment.grid = null;
        fragment.news = null;
    }

    public static class WidgetFragment extends Fragment {
        String label = "Content";
        IDPDrawListener draw;
        IDPGridListener grid;
        IDPNewsListener news;
        private boolean requested;
        private boolean playing;
        private boolean requestedPlay;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(label);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        private static Map<String, Object> item() {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", 1L);
            map.put("title", "Content");
            return map;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!requested) {
                requested = true;
                // One fixed item is reported instead of content fetched by the SDK, and no request
                // ever fails.
                List<Map<String, Object>> list = Collections.singletonList(item());
                if (draw != null) {
                    draw.onDPRequestStart(null);
                    draw.onDPRequestSuccess(list);
                    draw.onDPRefreshFinish();
                }
                if (grid != null) {
                    grid.onDPRequestStart(null);
                    grid.onDPRequestSuccess(list);
                    grid.onDPRefreshFinish();
                }
                if (news != null) {
                    news.onDPRequestStart(null);
                    news.onDPRequestSuccess(list);
                    news.onDPRefreshFinish();
                }
            }
            if (!isHidden()) {
                play();
            }
            if (grid != null) {
                grid.onDPPageStateChanged(DPPageState.ON_RESUME);
            }
            if (news != null) {
                news.onDPPageStateChanged(DPPageState.ON_RESUME);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            pause();
            if (grid != null) {
                grid.onDPPageStateChanged(DPPageState.ON_PAUSE);
            }
            if (news != null) {
                news.onDPPageStateChanged(DPPageState.ON_PAUSE);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (hidden) {
                pause();
            } else {
                play();
            }
        }

        private void play() {
            if (draw == null || playing) {
                return;
            }
            boolean first = !requestedPlay;
            requestedPlay = true;
            playing = true;
            if (first) {
                draw.onDPVideoPlay(item());
            } else {
                draw.onDPVideoContinue(item());
            }
        }

        private void pause() {
            if (draw == null || !playing) {
                return;
            }
            playing = false;
            draw.onDPVideoPause(item());
        }
    }
}
