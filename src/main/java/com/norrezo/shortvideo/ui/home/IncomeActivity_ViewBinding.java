/*
 * A Butterknife binding for IncomeActivity. The constructor looks up each required view in source
 * by id, stores it into the matching field of target, then wires the back arrow to target.onBack.
 * unbind clears the same fields and drops the target, so the views can be released; it may run
 * only once, and a second call throws. These lookups, the activity's fields and the layout ids
 * must stay in step: a renamed field fails to compile, and a missing id throws when binding.
 */
package com.norrezo.shortvideo.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusFrameLayout;
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.widget.VerticalScrollTextView;

/**
 * Binds the views of IncomeActivity (the withdraw screen); the back arrow calls onBack.
 */
public class IncomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared mark.
     */
    public IncomeActivity target;

    @UiThread
    public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivAlipayHeader = Utils.findRequiredViewAsType(source, R.id.iv_alipay_header, "field 'ivAlipayHeader'", ImageView.class);
        target.tvAlipayName = Utils.findRequiredViewAsType(source, R.id.tv_alipay_name, "field 'tvAlipayName'", TextView.class);
        // Several views must be the Radius widget classes in the layout, since a plain TextView,
        // FrameLayout or LinearLayout would not pass the type check.
        target.tvBindAlipay = Utils.findRequiredViewAsType(source, R.id.tv_bind_alipay, "field 'tvBindAlipay'", RadiusTextView.class);
        target.flWechat = Utils.findRequiredViewAsType(source, R.id.fl_wechat, "field 'flWechat'", RadiusFrameLayout.class);
        target.flAlipay = Utils.findRequiredViewAsType(source, R.id.fl_alipay, "field 'flAlipay'", RadiusFrameLayout.class);
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", RadiusLinearLayout.class);
        target.barAmount = Utils.findRequiredViewAsType(source, R.id.bar_amount, "field 'barAmount'", ProgressBar.class);
        target.exchangeCoin = Utils.findRequiredViewAsType(source, R.id.exchange_coin, "field 'exchangeCoin'", LinearLayout.class);
        target.tvExchangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_exchange_title, "field 'tvExchangeTitle'", TextView.class);
        target.ivExchange = Utils.findRequiredViewAsType(source, R.id.iv_exchange, "field 'ivExchange'", ImageView.class);
        target.tvExchangeRule = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rule, "field 'tvExchangeRule'", RadiusTextView.class);
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", RadiusTextView.class);
        target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
        target.tvTaskCenter = Utils.findRequiredViewAsType(source, R.id.tv_task_center, "field 'tvTaskCenter'", RadiusTextView.class);
        // Several ids differ from their field names (tv_scroll_notice to scrollTextView,
        // view_line_task to lineTaskView, tv_withdraw_rule to rtvWithdrawRule), so match by id
        // when editing the layout.
        target.scrollTextView = Utils.findRequiredViewAsType(source, R.id.tv_scroll_notice, "field 'scrollTextView'", VerticalScrollTextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.lineTaskView = Utils.findRequiredViewAsType(source, R.id.view_line_task, "field 'lineTaskView'", View.class);
        target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
        target.tvLastCoins = Utils.findRequiredViewAsType(source, R.id.tv_last_coins, "field 'tvLastCoins'", TextView.class);
        target.rtvWithdrawRule = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_rule, "field 'rtvWithdrawRule'", RadiusTextView.class);
        // The listener is wired after every lookup, so onBack never runs with fields half set;
        // through the method reference, onBack receives the clicked View.
        target.ivBack.setOnClickListener(target::onBack);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the fields can be cleared on that instance after this.target is
        // nulled.
        IncomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any later unbind call hits the check above.
        this.target = null;

        // Clears exactly the fields set in the constructor, so each new binding there needs its
        // own null here.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivAlipayHeader = null;
        target.tvAlipayName = null;
        target.tvBindAlipay = null;
        target.flWechat = null;
        target.flAlipay = null;
        target.tvWechat = null;
        target.tvAlipay = null;
        target.recycler = null;
        target.layoutDesc = null;
        target.barAmount = null;
        target.exchangeCoin = null;
        target.tvExchangeTitle = null;
        target.ivExchange = null;
        target.tvExchangeRule = null;
        target.tvWithdraw = null;
        target.tvRightNext = null;
        target.tvTaskCenter = null;
        target.scrollTextView = null;
        target.tvMoney = null;
        target.lineTaskView = null;
        target.tvReminder = null;
        target.tvLastCoins = null;
        target.rtvWithdrawRule = null;
    }
}
