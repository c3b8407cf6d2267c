// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): uploads a video with
// its cover image.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {
    void init();

    void setRegion(String region);

    void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);

    void cancel();

    void release();
}
