/*
 * Draws a daily check-in grid in which each row's day number is its position plus one.
 * markSignedDays sets isSignHelper on the leading entries and refreshes the whole list. convert
 * then greys signed rows and labels them 已签 (signed). Days 7, 14, 21 and 30 show a large milestone
 * image and income text in place of the small icon and gold count.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.SignEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SignAdapter extends MeiBaseAdapter<SignEntity> {
    public SignAdapter(@Nullable List<SignEntity> data) {
        super(R.layout.item_sign,data);
    }

    /**
     * Flags indices below signedDays; for example, 3 marks rows 0 to 2. Flags already set on later
     * rows stay true, 0 or less marks nothing, and a value at or above the size marks every row.
     */
    public void markSignedDays(int signedDays){
       for(int i=0;i<getData().size();i++){
           if (i<signedDays){
               getData().get(i).isSignHelper = true;
           }
       }
       notifyDataSetChanged();
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @org.jetbrains.annotations.Nullable SignEntity signEntity) {
        ImageView imgHelper = holder.getView(R.id.iv_sign_state);
        ImageView imgHuge = holder.getView(R.id.iv_sign_huge);
        TextView tvGold = holder.getView(R.id.tv_gold);
        TextView dayText = holder.getView(R.id.tv_day);
        TextView tvIncomeText = holder.getView(R.id.tv_income_text);


        // Converts the position to a 1-based day, so the row at position 6 is day 7.
        int currentDay = holder.getAdapterPosition() + 1;

        // Ordinary days show the small icon and gold amount; milestone days swap these for the
        // large image and income text.
        if (currentDay != 7 && currentDay != 14 && currentDay != 21 && currentDay != 30) {
            if (signEntity.isSignHelper) {
                dayText.setTextColor(Color.parseColor("#bbbbbb"));
            } else {
                dayText.setTextColor(Color.parseColor("#a1aab3"));
            }
            tvIncomeText.setVisibility(View.GONE);
            imgHuge.setVisibility(View.INVISIBLE);
            imgHelper.setVisibility(View.VISIBLE);
            tvGold.setVisibility(View.VISIBLE);
        } else {
            dayText.setTextColor(Color.parseColor("#303741"));
            imgHuge.setVisibility(View.VISIBLE);
            tvIncomeText.setVisibility(View.VISIBLE);
            imgHelper.setVisibility(View.INVISIBLE);
            tvGold.setVisibility(View.GONE);
        }
        // Signed rows get the done icon and the 已签 label. Unsigned rows show a gift icon and N天
        // (day N).
        if (signEntity.isSignHelper) {
            tvGold.setTextColor(Color.parseColor("#bbbbbb"));
            imgHelper.setImageResource(R.mipmap.ic_sign_done);
            dayText.setText("已签");
        } else {
            tvGold.setTextColor(Color.parseColor("#d17438"));
            imgHelper.setImageResource(R.mipmap.ic_sign_gift);
            dayText.setText(currentDay+"天");
        }
        // Both views get the amount, so whichever layout is visible shows it.
        tvGold.setText(signEntity.goldHelper+"");
        tvIncomeText.setText(signEntity.goldHelper+"");
    }
}
