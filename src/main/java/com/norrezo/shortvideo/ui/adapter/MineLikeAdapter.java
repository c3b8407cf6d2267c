/*
 * Binds liked articles into the same row layout and fields as MineDynamicAdapter. Like taps and
 * row taps are reported to OnMineLikeListener, and no long-press handler is set. Lookup by id and
 * video extraction run over the adapter's current data.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;
import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MineLikeAdapter extends MeiBaseAdapter<ArticleItemEntity> implements LoadMoreModule {
    public OnMineLikeListener listener;

    public MineLikeAdapter(OnMineLikeListener listener) {
        super(R.layout.item_mine_video, new ArrayList<>());
        this.listener = listener;
    }

    /**
     * Returns the default video title resource for a null or empty title, otherwise the title
     * unchanged.
     */
    public final String getTitleOrDefault(String title){
        return TextUtils.isEmpty(title) ? getContext().getString(R.string.default_video_title) : title;
    }


    /**
     * Linear search by id. It returns 0 when nothing matches, which cannot be told apart from a
     * match on the first row. Every row's id must be non-null.
     */
    public int getPositionById(String id) {
        for(int i=0;i<getData().size();i++){
            if (getData().get(i).id.equals(id)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps video items in order and sets fromMarkString on the adapter's own entities, not on
     * copies.
     */
    public List<ArticleItemEntity> filterVideoItems(String fromMarkString) {
        List<ArticleItemEntity> videoPlayList = new ArrayList<>();
        for(ArticleItemEntity entity: getData()){
            if (entity.isVideoType()){
                entity.fromMark = fromMarkString;
                videoPlayList.add(entity);
            }
        }
        return videoPlayList;
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable ArticleItemEntity entity) {
        ImageView img = holder.getView(R.id.ivHeader);
        Glide.with(getContext()).load(entity.coverPic).into(img);
        holder.setText(R.id.tv_item_title, getTitleOrDefault(entity.title))
                .setText(R.id.tv_name, nonNullString(entity.authorNickName))
                .setText(R.id.tv_like_num, ApiErrorHandler.formatCount(entity.likeQuantity));
        ImageView avatarImg = holder.getView(R.id.ivAvatar);
        Glide.with(getContext()).load(entity.authorHeadImg).apply(GlideOptions.avatarOptions(60,60)).into(avatarImg);
        // Selected when the item is liked, which lets the like view show its liked look.
        holder.getView(R.id.tv_like_num).setSelected(entity.isLike);
        holder.getView(R.id.tv_like_num).setOnClickListener(v->{
            // Sends the bound like state and count plus the position read at tap time, so the
            // listener can update this row.
            listener.onLikeClick(entity.id, entity.isLike, entity.likeQuantity, holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v->{
            // Row taps pass the entity serialized to JSON along with its video flag, id and
            // editor.
            listener.onItemClick(entity.isVideoType(), ParseJsonUtils.toJson(entity), entity.id, entity.editor);
        });
    }



    public interface OnMineLikeListener {
        void onLikeClick(String id, boolean isAlreadyLike, int originCount, int position);
        void onItemClick(boolean isVideoArticle, String articleJson, String id, String accountId);
    }

}
