/*
 * Hosts a news feed widget from the DP SDK inside this fragment's layout, and creates it only once
 * the SDK has finished initializing. Attachment can start from two paths: initViews checks the SDK
 * state directly, and the bus listener reacts to a later successful DPInitEvent. Both paths end in
 * attachWidgetFragment, whose fragmentAdded flag keeps the widget from being built twice.
 * initWidget assembles the widget parameters, supplying ad banner data and two listener objects
 * whose callbacks all pass their text to logEvent. onDestroy releases the widget and removes the
 * bus listener registered in initViews.
 */
package com.norrezo.shortvideo.ui.task;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.R;

import lib.app.core.bus.event.AppEventBus;
import lib.app.core.bus.event.BusEvent;
import lib.app.core.bus.event.BusEventListener;
import lib.app.core.bus.event.data.DPInitEvent;
import app.feature.DPWidgetManager;
import app.task.NativeAdCache;
import common.util.NetworkUtils;
import common.util.toast.ToastUtil;

import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment {
   /**
    * Null until initWidget runs, which happens only inside attachWidgetFragment; onDestroy checks
    * for null because the SDK may never have reported success while this fragment was alive.
    */
   public IDPWidget widget;
   /**
    * Set after the first child transaction, so later attach requests from initViews or from
    * further successful init events do nothing.
    */
   public boolean fragmentAdded = false;
   // Attaches the news widget once the DP SDK reports a successful init.
   public BusEventListener eventListener = new BusEventListener() {
      @Override
      public void onEvent(BusEvent event) {
         if (event instanceof DPInitEvent) {
            // A failed init event is ignored, which leaves the container empty until a later
            // successful event arrives.
            if (((DPInitEvent) event).success) {
               attachWidgetFragment();
            }
         }
      }
   };

   public static NewsFragment newInstance() {
      // The bundle is empty and only ensures getArguments() returns a bundle rather than null.
      Bundle bundle = new Bundle();
      NewsFragment fragment = new NewsFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onInvisible() {
      super.onInvisible();
   }

   @Override
   public void onVisible() {
      super.onVisible();
      // Only a toast is shown when offline; attaching the widget does not depend on this check,
      // and the toast repeats each time the fragment becomes visible without a connection.
      if (!NetworkUtils.isConnected(getActivity())) {
         ToastUtil.show(getString(R.string.no_net));
      }

   }

   @Override
   public int layoutResId() {
      return R.layout.fragment_dp_new_comment;
   }

   @Override
   public void initViews() {
      // Registering before the isInitSuccess check means an init that completes between the two
      // steps is still delivered; if both paths fire, fragmentAdded absorbs the second call.
      AppEventBus.getInstance().register(this.eventListener);
      if (DPSdk.isInitSuccess()) {
         this.attachWidgetFragment();
      }

   }

   @Override
   public void initData() {
   }

   public final void attachWidgetFragment() {
      // Example: the SDK is already initialized when initViews runs, so the widget is attached
      // there; a later successful DPInitEvent then finds fragmentAdded true and does nothing.
      if (!this.fragmentAdded) {
         // Must run before the transaction, because replace reads this.widget.getFragment().
         this.initWidget();
         // commitAllowingStateLoss lets the transaction go through even if the bus event arrives
         // after the host has saved its state, accepting that this change may be lost on restore.
         this.getChildFragmentManager().beginTransaction()
                 .replace(R.id.container, this.widget.getFragment())
                 .commitAllowingStateLoss();
         this.fragmentAdded = true;
      }

   }

   public final void initWidget() {
      // Ad banner data is read from the shared NativeAdCache at the moment the widget is built, so
      // the feed receives whatever the cache holds at attach time.
      DPWidgetNewsParams params = DPWidgetNewsParams.obtain()
              .bannerDatas(NativeAdCache.getInstance().takeAds())
              .roundCornerStyle(false)
              .listener(new IDPNewsListener() {
                 public boolean onDPNewsClickShare(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsClickShare, map = " + map.toString());
                    return false;
                 }

                 public void onDPNewsDetailEnter(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsDetailEnter map = " + map.toString());
                 }

                 public void onDPNewsDetailExit(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsDetailExit map = " + map.toString());
                 }

                 public void onDPNewsDetailLoad() {
                    NewsFragment.logEvent("onDPNewsDetailLoad");
                 }

                 // Both arguments may be null: data is joined by string concatenation, which
                 // renders null as the text null, while map is checked and replaced by an empty
                 // string.
                 public void onDPNewsFavor(@Nullable Map<String, Object> map, @Nullable IDPNativeData data) {
                    NewsFragment.logEvent("onDPNewsFavor data = " + data + ", map = " + (map == null ? "" : map.toString()));
                 }

                 public void onDPNewsItemClick(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsItemClick map = " + map.toString());
                 }

                 public void onDPNewsLike(@Nullable Map<String, Object> map, @Nullable IDPNativeData data) {
                    NewsFragment.logEvent("onDPNewsLike data = " + data + ", map = " + (map == null ? "" : map.toString()));
                 }

                 public void onDPNewsOtherD(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsOtherD map = " + map.toString());
                 }

                 public void onDPNewsOtherE(Map<String, Object> map) {
                    // This override alone calls the base implementation before logging.
                    super.onDPNewsOtherE(map);
                    NewsFragment.logEvent("onDPNewsOtherE map = " + map.toString());
                 }

                 public void onDPNewsVideoDetailOrientation(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPNewsVideoDetailOrientation map = " + map.toString());
                 }

                 public void onDPPageStateChanged(DPPageState pageState) {
                    NewsFragment.logEvent("onDPPageStateChanged pageState = " + pageState.toString());
                 }

                 public void onDPRefreshFinish() {
                    NewsFragment.logEvent("onDPRefreshFinish");
                 }

                 public void onDPRefreshStart() {
                    NewsFragment.logEvent("onDPRefreshStart");
                 }

                 public void onDPRelatedNewsClick(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPRelatedNewsClick map = " + map.toString());
                 }

                 public void onDPReportResult(boolean success, Map<String, Object> map) {
                 }

                 // The map argument may be null, so the message takes one of two forms: code and
                 // msg only, or with the map appended.
                 public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                    if (map == null) {
                       NewsFragment.logEvent("onDPRequestFail code = " + code + ", msg = " + msg);
                    } else {
                       NewsFragment.logEvent("onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map.toString());
                    }

                 }

                 public void onDPRequestStart(@Nullable Map<String, Object> map) {
                    NewsFragment.logEvent("onDPRequestStart map = " + (map == null ? "" : map.toString()));
                 }

                 public void onDPRequestSuccess(List<Map<String, Object>> list) {
                    // A null list is skipped; otherwise each entry is logged with its index, so a
                    // two-item response produces messages for i = 0 and i = 1.
                    if (list != null) {
                       for(int i = 0; i < list.size(); ++i) {
                          NewsFragment.logEvent("onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
                       }

                    }
                 }

                 public void onDPVideoContinue(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPVideoContinue map = " + map.toString());
                 }

                 public void onDPVideoOver(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPVideoOver map = " + map.toString());
                 }

                 public void onDPVideoPause(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPVideoPause map = " + map.toString());
                 }

                 public void onDPVideoPlay(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPVideoPlay map = " + map.toString());
                 }

                 public List<Long> onDPNewsFilter(List<Map<String, Object>> list) {
                    return null;
                 }
              })
              .adListener(new IDPAdListener() {
                 public void onDPAdClicked(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdClicked map = " + map.toString());
                 }

                 public void onDPAdFillFail(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdFillFail map = " + map.toString());
                 }

                 public void onDPAdPlayComplete(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdPlayComplete map = " + map.toString());
                 }

                 public void onDPAdPlayContinue(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdPlayContinue map = " + map.toString());
                 }

                 public void onDPAdPlayPause(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdPlayPause map = " + map.toString());
                 }

                 public void onDPAdPlayStart(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdPlayStart map = " + map.toString());
                 }

                 public void onDPAdRequest(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdRequest map =  " + map.toString());
                 }

                 public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdRequestFail map = " + map.toString() + " ,msg = " + msg);
                 }

                 public void onDPAdRequestSuccess(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdRequestSuccess map = " + map.toString());
                 }

                 public void onDPAdShow(Map<String, Object> map) {
                    NewsFragment.logEvent("onDPAdShow map = " + map.toString());
                 }
              });
      // The finished parameters go to DPWidgetManager, which returns the widget whose fragment
      // attachWidgetFragment places in R.id.container.
      this.widget = DPWidgetManager.getInstance().createNewsTabsWidget(params);
   }

   public void onDestroy() {
      super.onDestroy();
      // widget is still null when attach never ran, for example if the SDK never reported success.
      if (this.widget != null) {
         this.widget.destroy();
      }

      // Pairs with the register call in initViews, so init events stop reaching this fragment
      // after destruction.
      AppEventBus.getInstance().unregister(this.eventListener);
   }

   /**
    * Single sink for every message built by the listener callbacks above, so the handling of those
    * messages can be changed in one place.
    */
   public static void logEvent(String msg) {
      String.valueOf(msg);
   }
}
