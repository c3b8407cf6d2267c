/*
 * Shows a fixed, in-memory list of app permissions, each with a name, a description and an
 * isPrivacy flag, instead of loading one from the network. The base list fragment supplies the
 * adapter, the layout and the RecyclerView through the overrides below. initData then builds
 * twelve TaskPermissionEntity items and hands them to that adapter in a single call.
 * Pull-to-refresh and load-more are both switched off, so this hard-coded list is the only data
 * the screen gets.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.TaskPermissionEntity;
import com.norrezo.shortvideo.ui.adapter.TaskPermissionAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TaskPermissionListFragment extends BaseListFragment<TaskPermissionEntity> {

    /**
     * Holds the same adapter instance that createAdapter returns to the base class, so initData
     * can fill it directly; it stays null until createAdapter has run.
     */
    public TaskPermissionAdapter adapter;
    public RecyclerView recyclerView;


    public static TaskPermissionListFragment newInstance() {
        Bundle args = new Bundle();

        TaskPermissionListFragment fragment = new TaskPermissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Saves the new adapter in the field as well as returning it, because initData later calls
     * setNewData on it.
     */
    @Override
    public MeiBaseAdapter<TaskPermissionEntity> createAdapter() {
        adapter = new TaskPermissionAdapter();
        return adapter;
    }

    /**
     * No request is built for any page; the content comes only from initData.
     */
    @Override
    public Observable<Result<List<TaskPermissionEntity>>> createRequest(int page) {
        return null;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    /**
     * Looks up the list view inside fragment_base_list and gives it a vertical LinearLayoutManager
     * on each call, caching it in the recyclerView field.
     */
    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return false;
    }

    /**
     * After the base initialization, builds the entries in display order. The five with isPrivacy
     * true come first: precise location, approximate location, recording, reading the storage
     * card, and camera. Seven with isPrivacy false follow: network access, full network access,
     * closing other apps, requesting package installs, audio settings, preventing sleep, and
     * Bluetooth.
     */
    @Override
    public void initData() {
        super.initData();
        List<TaskPermissionEntity> list = new ArrayList<>();
        TaskPermissionEntity entity1 =new TaskPermissionEntity();
        entity1.isPrivacy=true;
        entity1.name="精确位置(基于GPS和网络)";
        entity1.content="允许该应用通过全球定位系统(GPS)或网络位置信息源(例如基站和WLAN)获取您的精确位置信息。您必须在设备上开启这些位置信息服务，应用才能获得位置信息。应用会使用此类服务确定您的位置，这可能会消耗更多电量。";
        list.add(entity1);

        TaskPermissionEntity entity2 =new TaskPermissionEntity();
        entity2.isPrivacy=true;
        entity2.name="大致位置(基于网络)";
        entity2.content="允许该应用获取您的大致位置信息。这类位置信息来自于使用网络位置信息源( 例如基站和WLAN)的位置信息服务。您必须在设备上开启这些位置信息服务，应用才能获得位置信息。应用会使用此类服务确定您的大概位置。";
        list.add(entity2);

        TaskPermissionEntity entity3 =new TaskPermissionEntity();
        entity3.isPrivacy=true;
        entity3.name="录音";
        entity3.content="允许该应用使用麦克风录制音频。此权限可让该应用不经您的确认即可随时录制音频。";
        list.add(entity3);

        TaskPermissionEntity entity4 =new TaskPermissionEntity();
        entity4.isPrivacy=true;
        entity4.name="读取存储卡中的内容";
        entity4.content="允允许该应用读取存储卡中的内容。";
        list.add(entity4);

        TaskPermissionEntity entity5 =new TaskPermissionEntity();
        entity5.isPrivacy=true;
        entity5.name="拍摄照片和录制视频";
        // The camera entry joins three literals, and the "\n" pieces leave a blank line between
        // its two paragraphs.
        entity5.content="允许该应用使用相机拍摄照片和视频。此权限可让该应用随时使用相机，而无需您的确认。\n" +
                "\n" +
                "修改或删除您的SD卡中的内容允许该应用写入SD卡。";
        list.add(entity5);

        TaskPermissionEntity entity6 =new TaskPermissionEntity();
        entity6.isPrivacy=false;
        entity6.name="允许访问网络";
        entity6.content="允许该应用访问网络连接，可能产生GPRS流量。";
        list.add(entity6);

        TaskPermissionEntity entity7 =new TaskPermissionEntity();
        entity7.isPrivacy=false;
        entity7.name="拥有完全的网络访问权限";
        entity7.content="允许该应用创建网络套接字和使用自定义网络协议。浏览器和其他某些应用提供了向互联网发送数据的途径，因此应用无需该权限即可向互联网发送数据。";
        list.add(entity7);

        TaskPermissionEntity entity8 =new TaskPermissionEntity();
        entity8.isPrivacy=false;
        entity8.name="关闭其他应用";
        entity8.content="允许该应用结束其他应用的后台进程。此权限可导致其他应用停止运行。";
        list.add(entity8);

        TaskPermissionEntity entity9 =new TaskPermissionEntity();
        entity9.isPrivacy=false;
        entity9.name="请求安装文件包";
        entity9.content="允许该应用请求安装文件包。";
        list.add(entity9);

        TaskPermissionEntity entity10 =new TaskPermissionEntity();
        entity10.isPrivacy=false;
        entity10.name="更改您的音频设置";
        entity10.content="允许该应用修改全局音频设置，例如音量和用于输出的扬声器。";
        list.add(entity10);

        TaskPermissionEntity entity11 =new TaskPermissionEntity();
        entity11.isPrivacy=false;
        entity11.name="防止手机休眠";
        entity11.content="允许该应用阻止手机进入休眠状态。";
        list.add(entity11);

        TaskPermissionEntity entity12 =new TaskPermissionEntity();
        entity12.isPrivacy=false;
        entity12.name="访问蓝牙设置";
        entity12.content="允许该应用连接配对过的蓝牙设备。";
        list.add(entity12);

        // Replaces whatever the adapter held with this list in one step. It depends on
        // createAdapter having already set the adapter field, or this call throws a
        // NullPointerException.
        adapter.setNewData(list);

    }
}
