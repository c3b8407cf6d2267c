/*
 * Uses the same attach-once pattern as the news fragment, but builds a two-column feed widget from
 * DPWidgetGridParams and places it in R.id.fg_video_container. initViews and the successful-init
 * bus event both call attachWidgetFragment, where fragmentAdded stops a second build. onDestroy
 * destroys the widget and unregisters the listener.
 */
package com.norrezo.shortvideo.ui.task;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.R;

import lib.app.core.bus.event.AppEventBus;
import lib.app.core.bus.event.BusEvent;
import lib.app.core.bus.event.BusEventListener;
import lib.app.core.bus.event.data.DPInitEvent;
import app.feature.DPWidgetManager;
import common.util.NetworkUtils;
import common.util.toast.ToastUtil;

public class NovelFragment extends BaseFragment {
   public IDPWidget widget;
   public boolean fragmentAdded = false;
   // Attaches the grid widget once the DP SDK reports a successful init.
   public BusEventListener eventListener = new BusEventListener() {
      @Override
      public void onEvent(BusEvent event) {
         if (event instanceof DPInitEvent) {
            if (((DPInitEvent) event).success) {
               attachWidgetFragment();
            }
         }
      }
   };

   @Override
   public void onInvisible() {
      super.onInvisible();
   }

   @Override
   public void onVisible() {
      super.onVisible();
      if (!NetworkUtils.isConnected(getActivity())) {
         ToastUtil.show(getString(R.string.no_net));
      }

   }

   @Override
   public int layoutResId() {
      return R.layout.fragment_dp_race;
   }

   @Override
   public void initViews() {
      // Registered before the init check, so an init that finishes between the two steps still
      // triggers attachment.
      AppEventBus.getInstance().register(this.eventListener);
      if (DPSdk.isInitSuccess()) {
         this.attachWidgetFragment();
      }

   }

   @Override
   public void initData() {
   }

   public final void attachWidgetFragment() {
      if (!this.fragmentAdded) {
         // initWidget has to come first because the transaction reads the widget's fragment.
         this.initWidget();
         this.getChildFragmentManager().beginTransaction()
                 .replace(R.id.fg_video_container, this.widget.getFragment()).commitAllowingStateLoss();
         this.fragmentAdded = true;
      }

   }

   public final void initWidget() {
      DPWidgetGridParams params = DPWidgetGridParams.obtain().cardStyle(2);
      this.widget = DPWidgetManager.getInstance().createDoubleFeedWidget(params);
   }

   public void onDestroy() {
      super.onDestroy();
      // Still null if the SDK never reported a successful init while this fragment existed.
      if (this.widget != null) {
         this.widget.destroy();
      }

      AppEventBus.getInstance().unregister(this.eventListener);
   }
}
