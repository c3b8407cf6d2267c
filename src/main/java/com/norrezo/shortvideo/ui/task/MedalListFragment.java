/*
 * initData reads the medal list from TaskManager, along with the stored watched-video count, and
 * hands both to the adapter. A claim tap records the medal's coins on the adapter and shows a
 * reward video with a MedalRewardCallback that holds this fragment and the medal's position.
 * getAdapter lets that reward path reach the adapter, and whatever the adapter then holds is
 * written back through TaskManager in onPause.
 */
package com.norrezo.shortvideo.ui.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.MedalEntity;
import com.norrezo.shortvideo.ui.adapter.MedalListAdapter;

import java.util.List;

import ads.mediation.RewardVideoManager;
import app.feature.TaskManager;
import app.task.MedalRewardCallback;
import common.storage.SpUtils;

/**
 * Medal list (勋章福利): the medals stored by TaskManager (seeded by MyService), claimable once today's watched
 * video count reaches a medal's need. Claiming shows a reward video; MedalRewardCallback marks the medal done
 * and the list is stored again when the page closes.
 */
public class MedalListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public MedalAdapter adapter;

    public static MedalListFragment newInstance() {
        MedalListFragment fragment = new MedalListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Returns null before initViews has created the adapter.
     */
    public static MedalAdapter getAdapter(MedalListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_medal_list;
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.rv_medal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MedalAdapter((position, rewardCoins) -> {
            // Stored before the ad is shown so it is in place when the reward arrives. A later
            // claim overwrites it.
            adapter.medalCoins = rewardCoins;
            RewardVideoManager.getInstance().showAd(getActivity(), rewardCoins, new MedalRewardCallback(this, position));
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        List<MedalEntity> medals = TaskManager.getInstance().getMedalList(getActivity());
        // setUserCoins receives the count stored under task_play_video_count, which is the figure
        // medals are measured against.
        adapter.setUserCoins(SpUtils.getInt(getActivity(), "task_play_video_count"));
        adapter.setNewData(medals);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps claimed medals even if the page is never returned to. The
        // checks skip the save before initViews has run or once the fragment is detached.
        if (adapter != null && getActivity() != null) {
            TaskManager.getInstance().saveMedalList(getActivity(), adapter.getData());
        }
    }

    /** The medal adapter plus the coins of the medal being claimed (added to the home timer once rewarded). */
    public static class MedalAdapter extends MedalListAdapter {
        public int medalCoins;

        public MedalAdapter(OnMedalRewardListener listener) {
            super(listener);
        }

        public int getMedalCoins() {
            return medalCoins;
        }
    }
}
