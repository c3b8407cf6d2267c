/*
 * Shows a draggable floating red-packet widget whose looping idle Lottie animation counts laps and
 * pays a reward at the end of each lap. Each idle-animation end either plays the tap animation for
 * an ordinary lap or, once the counter has reached 6, plays the red-packet rain and resets the
 * counter. A delayed handler message then restores the icon and restarts the idle loop unless the
 * widget is paused. Payouts are throttled, withheld when the system animator scale is below 1x,
 * and sent either to a server or to the ring listener. Touch handling drags the view inside its
 * parent and snaps it to the nearer side edge on release.
 */
package com.norrezo.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.enums.PositionEnum;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import modules.http.client.callback.HttpCallback;

import app.api.ApiService;
import app.feature.TaskManager;

import java.util.Random;

/**
 * 转圈动画view
 */
public class ViewTimer extends FrameLayout {

    public ImageView redPacketIcon;
    public TextView countView, rewardTextView;
    public LottieAnimationView idleAnimation, tapAnimation, rainAnimation;
    public TextView loginHintView;
    /**
     * Starts true, so the idle loop stays hidden until resume() is called; the handler reads it to
     * decide whether to restart the idle loop after a tap or rain animation.
     */
    public boolean paused = true;//是否暂停
    public boolean rainActive = false;//红包雨动画播放中
    public boolean tapActive = false;//领取动画播放中
    /**
     * Stays in 1..6: each ordinary lap increments it, and the lap that ends while it is 6 resets
     * it to 1 and plays the rain instead.
     */
    public int aroundCount = 1;//转一圈就累加1次，满6次触发红包雨
    /**
     * The rain payout is picked uniformly at random from this table.
     */
    public final int[] rainRewards = new int[]{68, 88, 128, 168, 188, 198, 166, 178, 108, 158, 98};
    /**
     * Set at each idle-animation end before any payout, and overwritten by the server's amount
     * when the save call succeeds.
     */
    public int rewardAmount = 8;//本次动画获得的奖励
    /**
     * Wall-clock time of the last payout attempt, used by the 5-second throttle.
     */
    public long lastRewardTime = 0;
    public int parentHeight;
    public int parentWidth;
    public int downRawX;
    public int downRawY;
    public long downTime;//按下事件时间戳
    public int lastRawX;
    public int lastRawY;
    public ViewTimerMoveListener moveListener;
    public ViewTimerRingListener ringListener;
    public ValueAnimator moveAnimator;
    public ViewTimerClickListener clickListener;


    public ViewTimer(@NonNull Context context) {
        this(context, null);
    }

    public ViewTimer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewTimer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setEnabled(true);
        setClipChildren(false);
        initView(context);
        refreshLoginState();
    }


    //获取已转动圈数
    public int getCurrentAroundCount() {
        return aroundCount;
    }

    //获取距红包雨剩余圈数
    public int getRedPacketRainCount() {
        // Example: after four ordinary laps aroundCount is 5, so one lap remains; the clamp never
        // lets the result go below zero.
        int count = 6 - aroundCount;
        return count < 0 ? 0 : count;
    }

    //暂停转圈动画
    public void pause() {
        paused = true;
        // Only a running, visible idle loop is paused; a tap or rain animation in progress
        // finishes, and its handler message then keeps the idle loop hidden because paused is now
        // true.
        if (idleAnimation != null && idleAnimation.isAnimating() && idleAnimation.getVisibility() == VISIBLE) {
            idleAnimation.pauseAnimation();
        }
    }

    //继续转圈动画
    public void resume() {
        paused = false;
        //未播放其他动画时显示转圈动画
        if (!rainActive && !tapActive) {
            idleAnimation.setVisibility(VISIBLE);
        }
        // resumeAnimation continues from the paused frame rather than restarting the lap.
        if (idleAnimation != null && !idleAnimation.isAnimating() && idleAnimation.getVisibility() == VISIBLE) {
            idleAnimation.resumeAnimation();
        }
    }

    /**
     * Restores the resting state after the tap animation (what 1) or the rain animation (what 2);
     * each message is posted 3 seconds after that animation ends, so the reward text stays shown
     * for that long.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tapActive = false;
                    // When aroundCount is 6 the next lap triggers the rain, so the icon switches
                    // to the other image until that lap ends.
                    redPacketIcon.setImageResource(aroundCount == 6 ? R.mipmap.ic_red_packet_invalid : R.mipmap.ic_red_packet);
                    redPacketIcon.setVisibility(VISIBLE);
                    tapAnimation.setVisibility(INVISIBLE);
                    rewardTextView.setVisibility(INVISIBLE);
                    if (!paused) {
                        idleAnimation.setVisibility(VISIBLE);
                        // playAnimation starts a fresh lap from the first frame; its end runs the
                        // lap logic in initView again.
                        idleAnimation.playAnimation();
                    } else {
                        idleAnimation.setVisibility(INVISIBLE);
                    }
                    break;
                case 2:
                    rainActive = false;
                    redPacketIcon.setImageResource(R.mipmap.ic_red_packet);
                    redPacketIcon.setVisibility(VISIBLE);
                    rainAnimation.setVisibility(INVISIBLE);
                    rewardTextView.setVisibility(INVISIBLE);
                    if (!paused) {
                        idleAnimation.setVisibility(VISIBLE);
                        idleAnimation.playAnimation();
                    } else {
                        idleAnimation.setVisibility(INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Call this after the login state changes; initView must have run first, since this touches
     * countView and loginHintView.
     */
    public void refreshLoginState() {
        //登录后才显示次数和点击提示
        countView.setVisibility(AppConfig.getInstance().isLoggedIn() ? VISIBLE : INVISIBLE);
        loginHintView.setVisibility(AppConfig.getInstance().isLoggedIn() ? VISIBLE : INVISIBLE);

    }

    /**
     * Must run before anything that touches the child views; the constructor calls it before
     * refreshLoginState for that reason.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.view_timers, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        redPacketIcon = findViewById(R.id.red_packet_icon);
        idleAnimation = findViewById(R.id.idle_animation);
        tapAnimation = findViewById(R.id.tap_animation);
        rainAnimation = findViewById(R.id.rain_animation);
        rewardTextView = findViewById(R.id.reward_textview);
        ImageView img = findViewById(R.id.arrow);
        loginHintView = findViewById(R.id.login_hint);
        countView = findViewById(R.id.count);
        // The counter label shows the current lap out of six, e.g. 1/6 at start.
        countView.setText(aroundCount + "/6");
        rainAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the rain ends, message 2 restores the icon and the idle loop 3 seconds
                // later.
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        });

        rainAnimation.addAnimatorUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // The reward text appears once the rain passes its halfway point; the tap animation
            // below uses 60%.
            if (progress > 0.5f) {
                rewardTextView.setVisibility(VISIBLE);
            }

        });

        tapAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        });

        tapAnimation.addAnimatorUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            if (progress > 0.6f) {
                rewardTextView.setVisibility(VISIBLE);
            }

        });

        // A non-default app-wide speed changes only the idle loop, so it also changes the time
        // between payouts.
        if (MyApplication.lottieSpeed != 1) {
            idleAnimation.setSpeed((float) MyApplication.lottieSpeed);
        }
        idleAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This uses the count before this lap updates it, so a logged-out user sees the
                // hint when aroundCount is 1 or 4.
                if (!AppConfig.getInstance().isLoggedIn() && aroundCount % 3 == 1) {
                    Toast.makeText(getContext(), "登录后看视频，边看边赚", Toast.LENGTH_SHORT).show();
                }
                //满6圈时播放一次红包雨动画
                if (aroundCount >= 6) {
                    rewardAmount = rainRewards[new Random().nextInt(rainRewards.length)];
                    //重置圈数
                    aroundCount = 1;
                    countView.setText(aroundCount + "/6");
                    //播放红包雨动画，结束后回到常态动画
                    redPacketIcon.setVisibility(INVISIBLE);
                    rainAnimation.setVisibility(VISIBLE);
                    rainActive = true;
                    rainAnimation.playAnimation();
                } else {
                    // nextInt(61) gives 0..60, so the amount is 28..88; halving uses integer
                    // division, e.g. 57 becomes 28.
                    rewardAmount = 28 + new Random().nextInt(61);
                    //首页金币已足够时奖励减半
                    if (TaskManager.getInstance().hasEnoughHomeCoins(getContext())) {
                        rewardAmount /= 2;
                    }
                    ++aroundCount;
                    //转够6圈显示彩蛋文本
                    countView.setText(aroundCount >= 6 ? "彩蛋大奖" : aroundCount + "/6");

                    redPacketIcon.setVisibility(INVISIBLE);
                    tapAnimation.setVisibility(VISIBLE);
                    tapActive = true;
                    tapAnimation.playAnimation();
                }
                // The idle loop stays hidden until the handler message posted when the tap or rain
                // animation ends.
                idleAnimation.setVisibility(INVISIBLE);

                // The check runs after the visual state has advanced, so at a reduced scale the
                // lap counter still moves on, but no payout and no throttle update happen.
                if (Settings.Global.getFloat(context.getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1f) < 1f) {
                    //动画时长缩放小于1x时只提示用户，不发放奖励
                    Toast.makeText(context, "请将动画程序缩放时长设为 1x", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Throttle: if the previous payout was under 5 seconds ago, this lap grants
                // nothing, though its animation still plays.
                if (System.currentTimeMillis() - lastRewardTime > 5000) {
                    //发放奖励，5秒内只发放一次
                    lastRewardTime = System.currentTimeMillis();
                    if (AppConfig.getInstance().isLoggedIn()) {
                        //更新任务--转圈数量
                        TaskManager.getInstance().incrementTurnAroundNum(getContext());

                        // aroundCount is 1 only right after the rain branch reset it, so the rain
                        // amount goes to the ring listener instead of the save call; ordinary laps
                        // use the server call.
                        if (aroundCount == 1) {
                            if (ringListener != null) {
                                ringListener.onRewardAmount(rewardAmount);
                            }
                        } else {
                            // The call is asynchronous: the local coin tally and the listener
                            // below run at once with the locally drawn amount, before the server's
                            // amount can replace rewardAmount.
                            ApiService.getInstance().saveCoinDefault(rewardAmount, PositionEnum.REPORT_IN_CIRCLES.getPosition(), new HttpCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Result des = ParseJsonUtils.parseDataToResult(result, Integer.class);
                                    if (des.isOk()) {
                                        rewardAmount = (Integer) des.data;
                                        rewardTextView.setText("\n+" + rewardAmount);
                                    } else {
                                        ToastUtils.show(getContext(), des.msg);
                                    }
                                }

                                @Override
                                public void onError(ApiException value) {

                                }
                            });
                            TaskManager.getInstance().addHomeTimerCoins(getContext(), rewardAmount);
                            if (ringListener != null) {
                                ringListener.onRewardGranted();
                            }
                        }
                        ApiService.getInstance().uploadVisitLogSilently();
                    } else {
                        // Logged-out laps still count toward the rain but only notify the
                        // listener.
                        if (ringListener != null) {
                            ringListener.onLoginRequired();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The parent size is re-read on every event and bounds both the drag and the snap; the
        // parent must be a View for this cast.
        parentWidth = ((View) getParent()).getWidth();
        parentHeight = ((View) getParent()).getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downRawX = (int) event.getRawX();
                lastRawX = downRawX;
                downRawY = (int) event.getRawY();
                lastRawY = downRawY;

                break;
            case MotionEvent.ACTION_MOVE:
                // The view moves by the delta since the previous event, not since the press, which
                // is why lastRawX/Y are updated after each move.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                float x = getX();
                float y = getY();

                float translateX = x + dx;
                float translateY = y + dy;

                // Clamps so the whole view stays inside the parent, e.g. with parent width 1080
                // and view width 200, x stays in 0..880.
                if (translateX <= 0) translateX = 0;
                if (translateY <= 0) translateY = 0;
                if (translateX >= (parentWidth - getWidth()))
                    translateX = parentWidth - getWidth();
                if (translateY >= (parentHeight - getHeight()))
                    translateY = parentHeight - getHeight();
                setX(translateX);
                setY(translateY);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (moveListener != null) {
                    moveListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                dx = (int) event.getRawX() - downRawX;
                dy = (int) event.getRawY() - downRawY;
                //位移很小且按下时间短时视为点击
                if (Math.abs(dx) < 5 && Math.abs(dy) < 5 && System.currentTimeMillis() - downTime < 500) {
                    // The login hint hides only when a click listener is set.
                    if (clickListener != null) {
                        loginHintView.setVisibility(INVISIBLE);
                        clickListener.onClick();
                    }
                }

                // Snap target: the side edge nearer the view's current position, inset by 16dp,
                // and a top between 72dp and the height that centres the view vertically.
                int padding = dpToPx(16);
                int maxLeft = parentWidth - padding - getWidth();
                int maxTop = parentHeight / 2 - getHeight() / 2;
                int minTop = dpToPx(72);


                // A release during a running snap starts no new one; the snap also runs after a
                // click.
                if (moveAnimator == null || !moveAnimator.isRunning()) {
                    int oriLeft = (int) getX();
                    int oriTop = (int) getY();
                    // Example: at density 3 with a 1080x2000 parent and a 200x200 view, padding is
                    // 48, maxLeft 832, maxTop 900 and minTop 216, so a release at (600, 100) snaps
                    // to (832, 216).
                    int targetLeft = oriLeft > parentWidth / 2 ? maxLeft : padding;
                    int targetTop = oriTop >= maxTop ? maxTop : (oriTop > minTop ? oriTop : minTop);
                    moveAnimator = ValueAnimator.ofFloat(0, 1);
                    moveAnimator.setDuration(400);
                    moveAnimator.addUpdateListener(animation -> {
                        float progress = (float) animation.getAnimatedValue();
                        // Linear interpolation from the release position to the target over 400
                        // ms.
                        setX(oriLeft - ((oriLeft - targetLeft) * progress));
                        setY(oriTop - ((oriTop - targetTop) * progress));
                        if (moveListener != null) {
                            moveListener.onMove();
                        }
                    });
                    moveAnimator.start();

                }
                break;


        }

        // Consuming every event, including the first down, is what makes move and up events reach
        // this view.
        return true;
    }


    /**
     * Rounds to the nearest pixel, e.g. 16dp at density 2.75 gives 44.5, which truncates to 44.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Callbacks for lap payouts, set with setOnRingListener; every call site checks for null, so
     * leaving it unset skips them.
     */
    public interface ViewTimerRingListener {

        /**
         * 转圈发放奖励后回调
         */
        void onRewardGranted();

        /**
         * 红包雨奖励金额回调
         */
        void onRewardAmount(int rewardAmount);

        /**
         * 未登录状态转完一圈时回调
         */
        void onLoginRequired();
    }

    /**
     * Called on every drag step and every snap-animation frame, so a listener can follow the
     * view's position.
     */
    public interface ViewTimerMoveListener {
        void onMove();
    }

    /**
     * Fires on a short tap detected in onTouchEvent, not through the View click mechanism.
     */
    public interface ViewTimerClickListener {
        void onClick();
    }

    public void setOnMoveListener(ViewTimerMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setOnRingListener(ViewTimerRingListener listener) {
        ringListener = listener;
    }

    public void setVTClickListener(ViewTimerClickListener listener) {
        clickListener = listener;
    }
}
