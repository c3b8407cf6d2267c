/*
 * Binds a medal list of header rows (type 1) and medal rows (type 0), and only medal rows get data
 * bound here. Each medal row shows a logo chosen by task_status, a coin reward tiered by
 * process_need, and a button whose state compares process_need with userCoins. The owner supplies
 * userCoins through setUserCoins and receives claims through OnMedalRewardListener, which fires
 * only for rows that are unclaimed and affordable. A claimable button wobbles with an endless
 * animation kept in the button's tag, so a recycled view can stop it when it is rebound.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.entity.MedalEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MedalListAdapter extends BaseMultiAdapter<MedalEntity> implements LoadMoreModule {
    public OnMedalRewardListener listener;
    /**
     * Coin balance compared against each row's process_need. convert reads it at bind time, so
     * rows already on screen keep their state until they are rebound.
     */
    public int userCoins;

    public MedalListAdapter(OnMedalRewardListener listener){
        super(new ArrayList<MedalEntity>());
        this.listener = listener;
        addItemType(1, R.layout.item_medal_header);
        addItemType(0, R.layout.item_medal);
    }

    public void setUserCoins(int userCoins){
        this.userCoins = userCoins;
    }

    /**
     * Returns a new list holding only the medal rows, in adapter order, with header rows skipped.
     * An empty adapter gives an empty list.
     */
    public List<MedalEntity> getTaskEntries() {
        List<MedalEntity> taskEntities = new ArrayList<>();
        List<MedalEntity> allData = getData();
        for(MedalEntity entity: allData){
            if (entity.itemType == 0){
                taskEntities.add(entity);
            }
        }
        return taskEntities;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable MedalEntity entity) {
        if (entity.itemType == 0){
            // task_status 1 means the reward was already received; it picks the finished logo and
            // the 已领取 (received) state.
            boolean isTaskReceived = entity.task_status==1;
            ImageView img = holder.getView(R.id.iv_medal);
            Glide.with(getContext()).load(isTaskReceived ? entity.finish_logo : entity.process_logo).into(img);
            holder.setText(R.id.tv_title, nonNullString(entity.title));
            int coins = getCoinReward(entity.process_need);
            holder.setText(R.id.tv_reward_coins, "+"+coins+"金币");
            RadiusTextView button = holder.getView(R.id.tv_medal_button);
            // A recycled button may still be running the wobble from an earlier claimable row.
            // Ending the AnimatorSet kept in its tag stops it before the new state is drawn.
            button.clearAnimation();
            if (button.getTag() != null && button.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) button.getTag()).end();
            }
            if (isTaskReceived) {
                button.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.accent_orange));
                button.getDelegate().setBackgroundPressedColor(getContext().getResources().getColor(R.color.accent_orange));
                button.getDelegate().init();
                button.setText("已领取");
            } else {
                // A row is claimable when the balance covers the requirement. For example,
                // process_need 30 with userCoins 30 shows 待领取 (to claim) and wobbles, while
                // userCoins 20 makes the button read 20/30.
                if (entity.process_need <= userCoins) {
                    button.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.medal_done));
                    button.getDelegate().setBackgroundPressedColor(getContext().getResources().getColor(R.color.medal_done));
                    button.getDelegate().init();
                    button.setText("待领取");
                    // Rotation keyframes in degrees swing 6 one way and 6 the other within each
                    // one-second cycle, restarting until the set is ended.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(button, "rotation", 0, 6, 0, -6, 0).setDuration(1000);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    //这里是通过AnimatorSet来组合动画的
                    AnimatorSet animatorSet = new AnimatorSet();//组合动画
                    animatorSet.playTogether(animator);
                    animatorSet.start();
                    // Stored on the view so the next bind of this button can end it.
                    button.setTag(animatorSet);
                } else {
                    button.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.accent_orange));
                    button.getDelegate().setBackgroundPressedColor(getContext().getResources().getColor(R.color.accent_orange));
                    button.getDelegate().init();
                    button.setText(userCoins+"/"+entity.process_need);
                }
            }
            // Repeats the button-state check, so tapping a claimed or unaffordable row does
            // nothing. The position is read at tap time so it matches the row's current place.
            holder.itemView.setOnClickListener(v->{
                if (!isTaskReceived && entity.process_need <= userCoins) {
                    listener.onReceiveReward(holder.getAdapterPosition(),coins);
                }
            });
            // Forwards button taps to the row, so both share one claim check.
            button.setOnClickListener(v->holder.itemView.performClick());
        }
    }

    /**
     * Reward tiers: above 50 gives 324, 31 to 50 gives 216, and 30 or less gives 108. For example,
     * process_need 40 gives 216 and 51 gives 324.
     */
    public final int getCoinReward(int processNeed){
        if (processNeed>50){
            return 324;
        }else if (processNeed>30){
            return 216;
        }else {
            return 108;
        }
    }



    public interface OnMedalRewardListener {
        void onReceiveReward(int position, int rewardCoins);
    }

}
