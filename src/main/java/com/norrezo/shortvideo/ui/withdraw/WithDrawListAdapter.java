/*
 * Renders withdrawal amounts as single-choice buttons. Each bind paints the amount in selected or
 * unselected colors according to the entity's isSelected flag. A tap clears the previous choice,
 * marks the tapped entry, redraws both rows and reports the choice to the listener given to the
 * constructor.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.WithdrawEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WithDrawListAdapter extends MeiBaseAdapter<WithdrawEntity> {
    /**
     * -1 means no row has been chosen by a tap yet; otherwise this is the index of the last tapped
     * row, which is unselected on the next tap.
     */
    public int selectedPosition = -1;
    public OnItemSelectedListener listener;
    public WithDrawListAdapter(OnItemSelectedListener listener) {
        super(R.layout.item_withdraw_amount);
        this.listener = listener;

    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable WithdrawEntity item) {
        // Writes the row's current adapter position back into the entity each time it is bound.
        item.position=helper.getAdapterPosition();
        helper.setText(R.id.tv_amount, item.amount);
        // A null or empty remark falls back to the label "日常".
        helper.setText(R.id.tv_label, TextUtils.isEmpty(item.remark) ?"日常":item.remark);
        // setGone hides the view when its argument is true, so the label shows only when item.gone
        // is true.
        helper.setGone(R.id.tv_label,!item.gone);

        RadiusTextView tv_amount = helper.getView(R.id.tv_amount);
        if (item.isSelected) {
            tv_amount.getDelegate().setTextColor(getContext().getResources().getColor(R.color.white));
            tv_amount.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.select_red));
            tv_amount.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.select_red));

        } else {
            tv_amount.getDelegate().setTextColor(getContext().getResources().getColor(R.color.text_dark));
            tv_amount.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tv_amount.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.accent_orange));
        }
        // apply the colors set above
        tv_amount.getDelegate().init();
        tv_amount.setOnClickListener(v -> {
            // For example, with row 2 selected and row 5 tapped, row 2's flag is cleared and
            // redrawn, row 5 is flagged and redrawn, selectedPosition becomes 5 and the listener
            // receives row 5's entity.
            if (selectedPosition != -1) {
                getData().get(selectedPosition).isSelected = false;
                notifyItemChanged(selectedPosition);
            }
            item.isSelected = true;
            notifyItemChanged(helper.getAdapterPosition());
            selectedPosition = helper.getAdapterPosition();
            if (listener != null) {
                listener.onItemSelected(item, helper.getAdapterPosition());
            }

        });

    }

    public interface OnItemSelectedListener {
        void onItemSelected(WithdrawEntity item, int position);
    }

}
