/*
 * Shows a grid feed widget from DPSdk inside this fragment's layout container once the SDK is
 * ready. initViews registers an event-bus listener and shows the widget at once if the SDK already
 * reports a successful init. If it does not, a later RefreshEvent whose refresh flag is true
 * triggers it. showWidget builds the widget through createWidget and swaps its fragment into the
 * container, and widgetShown stops a second insertion. The grid listener only passes callback data
 * to log, and onDestroy releases the widget and unregisters the listener.
 */
package com.norrezo.shortvideo.ui.task;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.R;

import lib.app.core.bus.event.BusEvent;
import lib.app.core.bus.event.AppEventBus;
import lib.app.core.bus.event.BusEventListener;
import app.event.type.RefreshEvent;
import app.feature.DPWidgetManager;
import common.util.NetworkUtils;
import common.util.toast.ToastUtil;

import java.util.List;
import java.util.Map;

public class FindingFragment extends BaseFragment {

    /**
     * Null until createWidget runs; onDestroy checks for null because the widget may never have
     * been built.
     */
    public IDPWidget dpWidget;
    /**
     * Set only after the widget fragment is committed, so repeat calls to showWidget from
     * initViews and from refresh events add it at most once.
     */
    public boolean widgetShown = false;

    /**
     * Reacts only to a RefreshEvent with refresh true; any other event, or refresh false, is
     * ignored. It is registered in initViews and unregistered in onDestroy.
     */
    public BusEventListener gridListener = new BusEventListener() {
        @Override
        public void onEvent(BusEvent event) {
            if (event instanceof RefreshEvent) {
                if (((RefreshEvent) event).refresh) {
                    showWidget();
                }
            }
        }
    };

    public static FindingFragment newInstance() {
        Bundle args = new Bundle();
        FindingFragment fragment = new FindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Only warns when offline; the widget is still shown or awaited as usual.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.show(getString(R.string.no_net_content));
        }
    }

    @Override
    public void initViews() {
        // Registering before the SDK check means a refresh event posted later still reaches this
        // fragment when the SDK was not ready yet.
        AppEventBus.getInstance().register(gridListener);
        if (DPSdk.isInitSuccess()) {
            showWidget();
        }
   }

    public final void showWidget() {
        // Returns early after the first successful call, so duplicate refresh events do not build
        // a second widget.
        if (widgetShown) {
            return;
        }
        createWidget();
        FragmentManager manager = getChildFragmentManager();
        // commitAllowingStateLoss lets the replace go through even after the fragment's state was
        // saved, where a plain commit would throw; the widget fragment may then be missing after a
        // state restore.
        manager.beginTransaction().replace(R.id.layout_container, dpWidget.getFragment()).commitAllowingStateLoss();
        widgetShown = true;
    }

    /**
     * Builds the grid parameters with their listener and stores the widget in dpWidget; showWidget
     * calls this right before it reads dpWidget.getFragment().
     */
    public final void createWidget() {
        DPWidgetGridParams widgetGridParams = DPWidgetGridParams.obtain()
                .cardStyle(2)
                .listener(new IDPGridListener() {
            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> data) {
                // A null result list is skipped; otherwise each entry is passed to log together
                // with its index.
                if (data == null) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    FindingFragment.log("onDPRequestSuccess i = " + i + ", map = " + data.get(i).toString());
                }
            }

            @Override
            public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                // The extra map may be null, so it is appended only when present.
                if (map == null) {
                    FindingFragment.log("onDPRequestFail code = " + code + ", msg = " + msg);
                } else {
                    FindingFragment.log("onDPRequestFail  code = " + code + ", msg = " + msg
                            + ", map = " + map.toString());
                }
            }

            @Override
            public void onDPClickAuthorName(Map<String, Object> map) {
                FindingFragment.log("onDPClickAuthorName map = " + map.toString());
            }

            @Override
            public void onDPClickAvatar(Map<String, Object> map) {
                FindingFragment.log("onDPClickAvatar map = " + map.toString());
            }

            @Override
            public void onDPClickComment(Map<String, Object> map) {
                FindingFragment.log("onDPClickComment map = " + map.toString());
            }

            @Override
            public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                FindingFragment.log("onDPClickLike isLike = " + isLike + ", map = " + map.toString());
            }

            @Override
            public void onDPClickShare(Map<String, Object> map) {
                FindingFragment.log("onDPClickShare map = " + map.toString());
            }

            @Override
            public void onDPClientShow(@Nullable Map<String, Object> map) {
                FindingFragment.log("onDPClientShow");
            }

            @Override
            public void onDPReportResult(boolean b, Map<String, Object> map) {

            }

            @Override
            public void onDPVideoCompletion(Map<String, Object> map) {
                FindingFragment.log("onDPVideoCompletion map = " + map.toString());
            }

            @Override
            public void onDPVideoContinue(Map<String, Object> map) {
                FindingFragment.log("onDPVideoContinue map = " + map.toString());
            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {
                FindingFragment.log("onDPVideoOver map = " + map.toString());
            }

            @Override
            public void onDPVideoPause(Map<String, Object> map) {
                FindingFragment.log("onDPVideoPause map = " + map.toString());
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {
                FindingFragment.log("onDPVideoPlay map = " + map.toString());
            }

            @Override
            public void onDPPageStateChanged(DPPageState dpPageState) {
                FindingFragment.log("onDPPageStateChanged pageState = " + dpPageState.toString());
            }

            @Override
            public void onDPRequestStart(@Nullable Map<String, Object> map) {
                FindingFragment.log("onDPRequestStart");
            }

            @Override
            public void onDPRefreshFinish() {
                FindingFragment.log("onDPRefreshFinish");
            }

            @Override
            public void onDPGridItemClick(Map<String, Object> map) {
                FindingFragment.log("onDPGridItemClick map = " + map.toString());
            }
        });
        // Overwrites any earlier widget without destroying it; the widgetShown check in showWidget
        // keeps this to one call.
        dpWidget = DPWidgetManager.getInstance().createDoubleFeedWidget(widgetGridParams);
    }

    public static void log(String msg) {
        String.valueOf(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dpWidget stays null when the SDK never became ready and no refresh event arrived.
        if (dpWidget != null) {
            dpWidget.destroy();
        }
        AppEventBus.getInstance().unregister(gridListener);
    }

    @Override
    public int layoutResId() {
        return R.layout.finding_fragment;
    }

    @Override
    public void initData() {

    }

}
