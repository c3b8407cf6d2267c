/*
 * Binds the views of a TaskActivity layout to the activity's fields, and later releases them under
 * ButterKnife's Unbinder contract. The constructor looks up every view by id in the given root
 * view, casts it to the field's type and stores it directly on the activity. It also keeps the
 * activity so unbind can reach it. unbind clears that reference first and then sets every bound
 * field to null, so a second call fails instead of repeating silently.
 */
package com.norrezo.shortvideo.ui.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorbero.base.mei.widget.expandablelayout.ExpandableLayout;
import com.dorbero.base.mei.widget.radius.RadiusRelativeLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.ticker.TickerView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.task.TaskActiveRewardLayout;
import com.norrezo.shortvideo.widget.task.TaskEggDareLayout;
import com.zhpan.bannerview.BannerViewPager;

import butterknife.internal.Utils;

public class TaskActivity_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind, which uses the null state to detect a second call.
    */
   public TaskActivity activity;

   @UiThread
   public TaskActivity_ViewBinding(TaskActivity activity, View view) {
      // Stored before any lookup; if a lookup fails, the constructor throws and no binding object
      // is returned.
      this.activity = activity;
      // Each required lookup throws if the id is missing from view or the found view is not of the
      // requested class; the quoted field name serves only to describe that failure.
      activity.expandView = Utils.findRequiredViewAsType(view, R.id.expand_view, "field 'expandView'", ExpandableLayout.class);
      activity.tvMonthCoin = Utils.findRequiredViewAsType(view, R.id.tv_month_coin, "field 'tvMonthCoin'", TextView.class);
      activity.ivSignArrow = Utils.findRequiredViewAsType(view, R.id.iv_sign_arrow, "field 'ivSignArrow'", ImageView.class);
      activity.layoutExpandSign = Utils.findRequiredViewAsType(view, R.id.layout_expand_sign, "field 'layoutExpandSign'", LinearLayout.class);
      activity.tvCollapseTip = Utils.findRequiredViewAsType(view, R.id.tv_collapse_tip, "field 'tvCollapseTip'", TextView.class);
      // Several requested classes come from library widgets, so the layout must declare these ids
      // with BannerViewPager, TickerView and the radius widgets, or their subclasses, for the
      // casts to succeed.
      activity.bannerActivity = Utils.findRequiredViewAsType(view, R.id.banner_activity, "field 'bannerActivity'", BannerViewPager.class);
      activity.tvDivide = Utils.findRequiredViewAsType(view, R.id.tv_divide, "field 'tvDivide'", TextView.class);
      activity.ivReceiveGold = Utils.findRequiredViewAsType(view, R.id.iv_receive_gold, "field 'ivReceiveGold'", ImageView.class);
      activity.tvReceiveGold = Utils.findRequiredViewAsType(view, R.id.tv_receive_gold, "field 'tvReceiveGold'", TextView.class);
      activity.rlUnLogin = Utils.findRequiredViewAsType(view, R.id.rl_un_login, "field 'rlUnLogin'", RelativeLayout.class);
      activity.rlHeader = Utils.findRequiredViewAsType(view, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
      // signRecycler and htmlRecycler are both plain RecyclerView fields; binding sets no adapter
      // or layout manager, so the activity must supply both.
      activity.signRecycler = Utils.findRequiredViewAsType(view, R.id.sign_recycler, "field 'signRecycler'", RecyclerView.class);
      // The two task layouts come from the app's own widget package and are cast like any other
      // view.
      activity.eggDareLayout = Utils.findRequiredViewAsType(view, R.id.egg_dare_layout, "field 'eggDareLayout'", TaskEggDareLayout.class);
      activity.activityRewardLayout = Utils.findRequiredViewAsType(view, R.id.activity_reward_layout, "field 'activityRewardLayout'", TaskActiveRewardLayout.class);
      activity.ivClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
      activity.ivCarveUp = Utils.findRequiredViewAsType(view, R.id.iv_carve_up, "field 'ivCarveUp'", ImageView.class);
      activity.tvEggCompleteCount = Utils.findRequiredViewAsType(view, R.id.tv_egg_complete_count, "field 'tvEggCompleteCount'", TextView.class);
      // Several text fields are bound as RadiusTextView rather than TextView, so changing their
      // layout tags to a plain TextView would make the cast here fail.
      activity.tvSignRule = Utils.findRequiredViewAsType(view, R.id.tv_sign_rule, "field 'tvSignRule'", RadiusTextView.class);
      activity.tickerGoldNum = Utils.findRequiredViewAsType(view, R.id.ticker_gold_num, "field 'tickerGoldNum'", TickerView.class);
      activity.tvActivityDegree = Utils.findRequiredViewAsType(view, R.id.tv_activity_degree, "field 'tvActivityDegree'", TextView.class);
      activity.tvGoSign = Utils.findRequiredViewAsType(view, R.id.tv_go_sign, "field 'tvGoSign'", RadiusTextView.class);
      activity.tvNextDaySignGold = Utils.findRequiredViewAsType(view, R.id.tv_next_day_sign_gold, "field 'tvNextDaySignGold'", TextView.class);
      activity.tvStoreScore = Utils.findRequiredViewAsType(view, R.id.tv_store_score, "field 'tvStoreScore'", RadiusTextView.class);
      activity.tvMoney = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tvMoney'", RadiusTextView.class);
      activity.tvDoubleVideo = Utils.findRequiredViewAsType(view, R.id.tv_double_video, "field 'tvDoubleVideo'", TextView.class);
      activity.tvWatchVideo = Utils.findRequiredViewAsType(view, R.id.tv_watch_video, "field 'tvWatchVideo'", RadiusTextView.class);
      activity.btnPublishArticle = Utils.findRequiredViewAsType(view, R.id.btn_publish_article, "field 'btnPublishArticle'", RadiusTextView.class);
      activity.flTreasure = Utils.findRequiredViewAsType(view, R.id.fl_treasure, "field 'flTreasure'", FrameLayout.class);
      activity.tvTreasureCountdown = Utils.findRequiredViewAsType(view, R.id.tv_treasure_countdown, "field 'tvTreasureCountdown'", TextView.class);
      activity.ivTreasure = Utils.findRequiredViewAsType(view, R.id.iv_treasure, "field 'ivTreasure'", ImageView.class);
      activity.tvInvitation = Utils.findRequiredViewAsType(view, R.id.tv_invitation, "field 'tvInvitation'", RadiusTextView.class);
      activity.tvInputInvite = Utils.findRequiredViewAsType(view, R.id.tv_input_invite, "field 'tvInputInvite'", RadiusTextView.class);
      activity.rlDoTask = Utils.findRequiredViewAsType(view, R.id.rl_do_task, "field 'rlDoTask'", RelativeLayout.class);
      activity.tvDoTask = Utils.findRequiredViewAsType(view, R.id.tv_do_task, "field 'tvDoTask'", RadiusTextView.class);
      activity.tvGotoMedalList = Utils.findRequiredViewAsType(view, R.id.tv_gotoMedalList, "field 'tvGotoMedalList'", RadiusTextView.class);
      activity.btnTurnTable = Utils.findRequiredViewAsType(view, R.id.btn_turn_table, "field 'btnTurnTable'", RadiusTextView.class);
      activity.rlTurnTable = Utils.findRequiredViewAsType(view, R.id.rl_turn_table, "field 'rlTurnTable'", RelativeLayout.class);
      activity.rlTaskCenter = Utils.findRequiredViewAsType(view, R.id.rl_task_center, "field 'rlTaskCenter'", RelativeLayout.class);
      activity.tvGoTask = Utils.findRequiredViewAsType(view, R.id.tv_go_task, "field 'tvGoTask'", RadiusTextView.class);
      activity.relativeLayout = Utils.findRequiredViewAsType(view, R.id.relative_layout, "field 'relativeLayout'", RadiusRelativeLayout.class);
      activity.htmlRecycler = Utils.findRequiredViewAsType(view, R.id.html_recycler, "field 'htmlRecycler'", RecyclerView.class);
      // The field and the id are both spelled htmlTitleViwe; renaming either side requires the
      // other and the matching unbind line to change with it.
      activity.htmlTitleViwe = Utils.findRequiredViewAsType(view, R.id.html_title_viwe, "field 'htmlTitleViwe'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      TaskActivity activity = this.activity;
      // A second unbind finds activity already null and throws IllegalStateException rather than
      // clearing again.
      if (activity == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared before the fields, so the binding stops referring to the activity while it
         // releases the views.
         this.activity = null;
         // Every field set in the constructor is reset to null in this list; a field added to the
         // constructor needs a matching line here.
         activity.expandView = null;
         activity.tvMonthCoin = null;
         activity.ivSignArrow = null;
         activity.layoutExpandSign = null;
         activity.tvCollapseTip = null;
         activity.bannerActivity = null;
         activity.tvDivide = null;
         activity.ivReceiveGold = null;
         activity.tvReceiveGold = null;
         activity.rlUnLogin = null;
         activity.rlHeader = null;
         activity.signRecycler = null;
         activity.eggDareLayout = null;
         activity.activityRewardLayout = null;
         activity.ivClose = null;
         activity.ivCarveUp = null;
         activity.tvEggCompleteCount = null;
         activity.tvSignRule = null;
         activity.tickerGoldNum = null;
         activity.tvActivityDegree = null;
         activity.tvGoSign = null;
         activity.tvNextDaySignGold = null;
         activity.tvStoreScore = null;
         activity.tvMoney = null;
         activity.tvDoubleVideo = null;
         activity.tvWatchVideo = null;
         activity.btnPublishArticle = null;
         activity.flTreasure = null;
         activity.tvTreasureCountdown = null;
         activity.ivTreasure = null;
         activity.tvInvitation = null;
         activity.tvInputInvite = null;
         activity.rlDoTask = null;
         activity.tvDoTask = null;
         activity.tvGotoMedalList = null;
         activity.btnTurnTable = null;
         activity.rlTurnTable = null;
         activity.rlTaskCenter = null;
         activity.tvGoTask = null;
         activity.relativeLayout = null;
         activity.htmlRecycler = null;
         // After this last reset, none of these activity fields holds a view from the bound
         // layout, so old views are no longer reachable through them.
         activity.htmlTitleViwe = null;
      }
   }
}
