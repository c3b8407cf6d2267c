/*
 * Shows saved drafts in a two-column grid. Each time the fragment becomes visible, onVisible
 * reloads all drafts from DraftStore, newest first, or shows empty state 6; no paged request or
 * pull gesture is used. Delete asks for confirmation and drops the row only after the store
 * deletes the draft, and a tap opens the publish screen with that draft. Cell spacing is computed
 * once in initData and applied by an item decoration.
 */
package com.norrezo.shortvideo.ui.draft;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;

import app.api.Router;
import app.dialog.ConfirmDialog;
import app.draft.store.DraftStore;
import util.BitmapSaver;
import app.ui.view.dialog.base.BaseDialog;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class DraftListFragment extends BaseListFragment<DraftBean> {
    public RecyclerView recyclerView;
    public DraftAdapter draftAdapter;

    public static DraftListFragment newInstance() {
        Bundle args = new Bundle();
        DraftListFragment fragment = new DraftListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cell gap in pixels, set to 12dp converted in initData; it is 0 until then.
     */
    public int itemSpacing;

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        // After the base retry handling, the empty-state action opens the gold task page.
        Router.instance.openGoldTask();
    }

    @Override
    public boolean hasData() {
        // Reports no data when MyApplication.isCJBVersion is set, and data otherwise.
        if(MyApplication.isCJBVersion){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return false;
    }

    @Override
    public Observable<Result<List<DraftBean>>> createRequest(int page) {
        // Drafts come from DraftStore in onVisible rather than through a paged request, so no
        // Observable is built.
        return null;
    }

    @Override
    public MeiBaseAdapter<DraftBean> createAdapter() {
         draftAdapter = new DraftAdapter(new DraftAdapter.OnItemActionListener() {
                @Override
                public void onDeleteClick(DraftBean data, int position) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定删除草稿？");
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(BaseDialog dialog1) {
                            dialog1.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog1) {
                            // The row leaves the list only when the store reports a successful
                            // delete; the dialog closes either way.
                            if(DraftStore.getInstance().deleteDraft(getActivity(), data.id)){
                                draftAdapter.notifyItemRemoved(position);
                                draftAdapter.getData().remove(position);
                                // Removing the last draft shows state 6, the same state as an
                                // empty load in onVisible.
                                if(draftAdapter.getData().isEmpty()){
                                    showState(6);
                                }
                            }
                            dialog1.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onItemClick(DraftBean data) {
                    // Reopens the publish screen with this draft.
                    Router.instance.openPublish(data);
                }
            });
       return draftAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler);
        GridLayoutManager manger = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manger);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Positions beyond the data list get no offset.
                if (getBaseAdapter(DraftListFragment.this).getData().size() > pos) {
                    //添加item之间的竖直间距
                    outRect.top = itemSpacing;
                    // Even positions are the left column. With itemSpacing 36px, a left cell gets
                    // left 18 and right 9, and a right cell gets right 18 and left 9. So the outer
                    // edges are 18 and the gap between columns is 9 plus 9, also 18.
                    if (pos % 2 == 0) {
                        outRect.left = itemSpacing / 2;
                        outRect.right = itemSpacing / 4;
                    } else {
                        outRect.right = itemSpacing / 2;
                        outRect.left = itemSpacing / 4;
                    }
                }
            }
        });
        return recyclerView;
    }

    public static MeiBaseAdapter getBaseAdapter(DraftListFragment draftListFragment) {
        // Exposes the base class's adapter field, which the decoration uses for the data size.
        return draftListFragment.adapter;
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Drafts are reloaded each time the fragment becomes visible, so the grid reflects the
        // store's current contents.
        List<DraftBean> list = DraftStore.getInstance().loadDrafts(getActivity());
        if(list.isEmpty()){
            showState(6);
        }else{
            // Comparing next to a sorts by createTime descending, newest first; Long.compare
            // avoids the overflow of subtracting two longs.
            Collections.sort(list, (a, next) -> Long.compare(next.createTime, a.createTime));
            draftAdapter.setNewData(list);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Computed here so the decoration's offsets are in pixels for this screen's density.
        itemSpacing = BitmapSaver.dpToPx(12.0F);
    }
}
