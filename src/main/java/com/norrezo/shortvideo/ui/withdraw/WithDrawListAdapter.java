package com.norrezo.shortvideo.ui.withdraw;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.entity.WithdrawEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Single-choice list of withdraw amounts; selectedPosition is the selected row, or -1 when none is
 * selected.
 */
public class WithDrawListAdapter extends MeiBaseAdapter<WithdrawEntity> {
    public int selectedPosition = -1;
    public OnItemSelectedListener listener;
    public WithDrawListAdapter(OnItemSelectedListener listener) {
        super(2131493155);
        this.listener = listener;

    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable WithdrawEntity item) {
        // Refreshed on every bind, so it always holds the row the item was last bound to.
        item.position=helper.getAdapterPosition();
        helper.setText(2131298876, item.amount);
        // A null or empty remark is shown as "日常".
        helper.setText(2131298829, TextUtils.isEmpty(item.remark) ?"日常":item.remark);
        helper.setGone(2131298829,!item.gone);

        RadiusTextView tv_amount = helper.getView(2131298876);
        if (item.isSelected) {
            tv_amount.getDelegate().setTextColor(getContext().getResources().getColor(2131099895));
            tv_amount.getDelegate().setBackgroundColor(getContext().getResources().getColor(2131099890));
            tv_amount.getDelegate().setStrokeColor(getContext().getResources().getColor(2131099890));

        } else {
            tv_amount.getDelegate().setTextColor(getContext().getResources().getColor(2131099827));
            tv_amount.getDelegate().setBackgroundColor(getContext().getResources().getColor(2131099895));
            tv_amount.getDelegate().setStrokeColor(getContext().getResources().getColor(2131099858));
        }
        // apply the colors set above
        tv_amount.getDelegate().init();
        tv_amount.setOnClickListener(v -> {
            // Clears the earlier choice and redraws that row, so at most one item stays selected.
            if (selectedPosition != -1) {
                getData().get(selectedPosition).isSelected = false;
                notifyItemChanged(selectedPosition);
            }
            item.isSelected = true;
            notifyItemChanged(helper.getAdapterPosition());
            // Read from the holder when the click happens rather than at bind time, so it matches
            // the row's current position.
            selectedPosition = helper.getAdapterPosition();
            // The listener is optional and may be null.
            if (listener != null) {
                listener.onItemSelected(item, helper.getAdapterPosition());
            }

        });

    }

    public interface OnItemSelectedListener {
        void onItemSelected(WithdrawEntity item, int position);
    }

}
