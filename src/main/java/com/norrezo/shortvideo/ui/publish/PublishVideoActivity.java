/*
 * Lets the user publish a recorded video with a description, an optional location and a cover
 * image. The video path arrives through ARouter injection. loadData takes a frame bitmap from it
 * with Glide, shows it and writes it to thumb.png as the default cover, and a cover picked on
 * another screen replaces coverPath. Publishing runs a strict chain: the cover is checked remotely
 * and uploaded, then the video and cover go to the VOD service with STS credentials, and finally
 * an article request carries the cover URL, video id, description and location. One loading dialog
 * spans the chain, and most failure steps dismiss it with a toast.
 */
package com.norrezo.shortvideo.ui.publish;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.player.source.StsInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrezo.shortvideo.R;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.qiniu.common.QiniuException;
import com.norrezo.shortvideo.entity.SuggestionEntity;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.alipay.ResponseDecoder;
import app.api.ApiService;
import app.api.AppConfig;
import app.api.Router;
import app.callback.ResultCallback;
import app.dialog.LoadingDialog;
import app.event.PublishSuccessEvent;
import app.feature.LocalDataStore;
import app.feature.StsManager;

import common.statusbar.StatusBarUtil;
import modules.base.core.common.manager.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import modules.http.client.callback.HttpCallback;
import util.BitmapSaver;
import common.util.FilePathUtils;
import lib.tools.util.KeyboardUtils;
import common.util.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmField;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through the route path below; callers pass the video as the videoPath string extra.
 */
@Route(path = "/publish/video_publish")
public class PublishVideoActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject in initView from the videoPath extra; it is used both as the Glide
     * source and as the file handed to the uploader.
     */
    @Autowired(name = "videoPath")
    @JvmField
    public String videoPath;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.tv_save_draft)
    public RadiusTextView tvSaveDraft;
    @BindView(R.id.thumb_layout)
    public FrameLayout thumbLayout;
    @BindView(R.id.tv_publish_video)
    public RadiusTextView tvPublishVideo;
    @BindView(R.id.activity_publish)
    public RelativeLayout activityPublish;
    @BindView(R.id.fl_tool_bar)
    public RelativeLayout flToolBar;
    @BindView(R.id.line_view)
    public View lineView;
    @BindView(R.id.tv_preview)
    public RadiusTextView tvPreview;
    @BindView(R.id.centerSpace)
    public Space centerSpace;
    @BindView(R.id.publish_desc)
    public EditText publishDesc;
    @BindView(R.id.publish_cover_image)
    public ImageView publishCoverImage;
    @BindView(R.id.publish_cover_blur)
    public ImageView publishCoverBlur;
    @BindView(R.id.publish_cover_select)
    public LinearLayout publishCoverSelect;
    @BindView(R.id.position_layout)
    public LinearLayout positionLayout;
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.protocol_layout)
    public LinearLayout protocolLayout;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.tv_protocol)
    public TextView tvProtocol;
    /**
     * Only one dialog is referenced at a time: showLoading dismisses any previous one, and
     * dismissLoading clears the field.
     */
    public LoadingDialog loadingDialog;
    /**
     * The location fields start as empty strings, so postArticle sends empty values when no
     * location was picked.
     */
    public String latitude = "";
    public String longitude = "";
    public String location = "";
    /**
     * Set on an IO thread by saveThumbnail, or on return from cover selection; the cover check,
     * the cover upload and the VOD upload all read it.
     */
    public String coverPath;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        // Views are bound before injection and before the click listener below, which reads
        // videoPath only when it is clicked.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Request code 106 is the one onActivityResult matches to pick up the chosen cover.
        publishCoverSelect.setOnClickListener(v -> ARouter.getInstance().build("/video/cover_select").withString("videoPath", videoPath).navigation(activity, 106));
    }

    @Override
    public void loadData() {
        tvTitle.setText("发布视频");
        TextUtils.isEmpty(videoPath);
        // asBitmap asks Glide for a still frame of the video source; when it is ready, the frame
        // is shown and handed to saveThumbnail as the default cover.
        Glide.with(activity).asBitmap()
                .load(videoPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        publishCoverBlur.setImageBitmap(resource);
                        saveThumbnail(resource);
                    }
                });
    }

    public final void saveThumbnail(Bitmap bitmap) {
        // The emitted item is ignored; it only moves the file write onto the IO scheduler, off the
        // main thread.
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(s -> {
                    String path = FilePathUtils.getAppDir() + "thumb.png";
                    // From Android Q on, the file goes to the app-specific external pictures
                    // directory instead of the app dir.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "thumb.png";
                    }
                    coverPath = path;
                    BitmapSaver.save(bitmap, path, Bitmap.CompressFormat.PNG);
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }


    public void onBack(View view) {
        finish();
    }

    /**
     * Does nothing if no dialog is showing; otherwise it dismisses the dialog and drops the
     * reference so showLoading can create a fresh one.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Handles four ids bound through ButterKnife; clicks on other views do nothing here.
     */
    @OnClick({R.id.position_layout, R.id.tv_protocol, R.id.tv_preview, R.id.tv_publish_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.position_layout:
                requestLocation();
                break;
            case R.id.tv_preview:
                Intent intent = new Intent(activity, PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("isExternalPreviewVideo", true);
                startActivity(intent);
                break;
            case R.id.tv_protocol:
                Router.INSTANCE.openWebPage(AppConfig.videoProtocolUrl, "短视频用户协议");
                break;
            case R.id.tv_publish_video:
                // This description later becomes both the content and the title of the article.
                String text = publishDesc.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请填写视频描述");
                    return;
                }

                // The dialog stays up until the article response or a failure, and the check's
                // failure branches below dismiss it.
                showLoading();

                // 先审核封面，通过后再上传
                ApiErrorHandler.checkCoverImage(coverPath, new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        try {
                            // The callback data is decoded first. Only non-empty decoded text is
                            // parsed, and a decoding failure is caught below as QiniuException.
                            String pureDate = new ResponseDecoder().decode(data);
                            if (!TextUtils.isEmpty(pureDate)) {
                                Result<SuggestionEntity> result = ParseJsonUtils.parseDataToResult(pureDate, SuggestionEntity.class);
                                if (result.getCode() == 200) {
                                    // Only a result whose suggestion is exactly pass continues; a
                                    // null result falls into the illegal-cover branch. Each
                                    // outcome is posted with runOnUiThread before it touches the
                                    // UI or starts the upload.
                                    if (result.getResult() != null && result.getResult().suggestion.equals("pass")) {
                                        runOnUiThread(() -> {
                                            uploadCover(coverPath, text);
                                        });
                                    } else {
                                        runOnUiThread(() -> {
                                            ToastUtil.show(getString(R.string.error_cover_illegal));
                                            dismissLoading();
                                        });
                                    }
                                } else {
                                    runOnUiThread(() -> {
                                        ToastUtil.show("上传失败");
                                        dismissLoading();
                                    });
                                }
                            }

                        } catch (QiniuException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                ToastUtil.show("上传失败");
                                dismissLoading();
                            });
                        }
                    }

                    // An error from the check is reported as an empty cover path and ends the
                    // chain.
                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            ToastUtil.show("封面地址为空");
                            dismissLoading();
                        });
                    }
                });

                break;
        }
    }

    /**
     * Dismisses any previous dialog first, so repeated taps replace dialogs rather than stacking
     * them.
     */
    public final void showLoading() {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    /**
     * Asks for fine location. When it is granted, a fix is requested and the client is stopped
     * and destroyed after the first callback, whether it succeeded or failed.
     */
    public final void requestLocation() {
        final RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // If permission is denied, nothing happens and the location label keeps its
                    // text.
                    if (granted) {
                        final AMapLocationClient mapLocationClient = new AMapLocationClient(this);
                        // The lambda parameter named location shadows the location field;
                        // setLocation is what writes the field.
                        mapLocationClient.setLocationListener(location -> {
                            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                // Coordinates become strings by concatenation, for example 22.54
                                // becomes "22.54", because the article map holds only strings.
                                setLocation(location.getAddress(),
                                        location.getLatitude() + "",
                                        location.getLongitude() + "");
                                mapLocationClient.stopLocation();
                            } else {
                                mapLocationClient.stopLocation();
                            }
                            // The client is destroyed inside its own callback, so each permission
                            // grant gets a fresh client for one fix.
                            mapLocationClient.onDestroy();
                        });
                        mapLocationClient.startLocation();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when cover selection was opened; the Glide load shows the
        // chosen cover in the same view as the default frame.
        if (requestCode == 106) {
            if (data != null && data.hasExtra("video_cover")) {
                coverPath = data.getStringExtra("video_cover");
                Glide.with(activity).load(coverPath).into(publishCoverBlur);
            }
        }
    }


    public final void setLocation(String address, String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = address;

        // An empty address brings back the placeholder label instead of blank text, while the
        // fields keep the empty value.
        tvLocation.setText(TextUtils.isEmpty(address) ? "添加位置" : address);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(activity, publishDesc);
    }

    public void uploadCover(String coverPath, final String desc) {
        // On success, the remote URL returned here, not the local path, is what reaches the
        // article as coverPic.
        UploadManager.getInstance().upload(coverPath, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String data) {
                startUpload(PublishVideoActivity.this, data, desc);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                ToastUtil.show("上传封面失败");
            }
        });
    }


    /**
     * Forwards to activity.uploadVideo; the remote cover URL passes through unchanged until
     * postArticle.
     */
    public static void startUpload(PublishVideoActivity activity, final String picUrl, String desc) {

        activity.uploadVideo(picUrl, desc);
    }

    public final void uploadVideo(String picUrl, String desc) {

        // Timeouts are in milliseconds: 15 * 1000 gives 15000 ms each for connect and socket, with
        // up to 2 retries.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2) // 重试次数
                .setConnectionTimeout(15 * 1000) // 连接超时
                .setSocketTimeout(15 * 1000) // Socket 超时
                .build();

        SvideoInfo svideoInfo = new SvideoInfo();
        File videoFile = new File(videoPath);
        // The video's file name becomes the VOD title, for example clip.mp4 for /x/clip.mp4, while
        // the article title is the description.
        svideoInfo.setTitle(videoFile.getName());
        svideoInfo.setDesc(desc);
        int cateId = 1; // 分类 Id
        svideoInfo.setCateId(cateId);

        // The access key, secret and token come from StsManager and go into the session info; the
        // local coverPath is uploaded again here along with the video.
        StsInfo stsInfo = StsManager.getInstance().getStsInfo();
        VodSessionCreateInfo info = new VodSessionCreateInfo.Builder()
                .setImagePath(coverPath)
                .setVideoPath(videoPath)
                .setAccessKeyId(stsInfo.getAccessKeyId())
                .setAccessKeySecret(stsInfo.getAccessKeySecret())
                .setSecurityToken(stsInfo.getSecurityToken())
                .setSvideoInfo(svideoInfo)
                .setExpriedTime("1440000")
                .setVodHttpClientConfig(vodHttpClientConfig).build();

        try {
            // Exceptions thrown while the client is created, initialised or started land in the
            // catch, which finishes the screen; failures reported later arrive in onUploadFailed
            // instead.
            VODSVideoUploadClient uploader = new VODSVideoUploadClientImpl(getApplicationContext());
            // 设置上传地域
            uploader.setRegion("cn-shenzhen");
            uploader.init();
            uploader.uploadWithVideoAndImg(info, new VODSVideoUploadCallback() {
                @Override
                public void onUploadSucceed(String videoId, String imgUrl) {
                    // The article uses picUrl from UploadManager, not the imgUrl returned by the
                    // VOD callback. The upload count is raised only after success.
                    submitArticle(PublishVideoActivity.this, picUrl, desc, videoId);
                    // 上传视频次数+1
                    LocalDataStore.increaseVideoUploadCount();
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    // Dismisses the dialog but keeps the screen open, so the user can tap publish
                    // again.
                    dismissLoading();
                    ToastUtil.show("上传失败，请重新上传");
                }

                // Progress, retry and token-expiry events are not acted on, and tvProgress is not
                // updated.
                @Override
                public void onUploadProgress(long uploadedSize, long totalSize) {

                }

                @Override
                public void onUploadRetry(String code, String message) {
                }

                @Override
                public void onUploadRetryResume() {
                }

                @Override
                public void onSTSTokenExpried() {
                }
            });
        } catch (Exception e) {
            // This path closes the screen instead of letting the user retry.
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public static void submitArticle(PublishVideoActivity activity, String picUrl, String desc, String videoId) {
        activity.postArticle(picUrl, desc, videoId);
    }


    /**
     * Builds a flat string map, serialises it with Gson and posts it; location values that were
     * never set go out as empty strings.
     */
    public final void postArticle(String picUrl, String desc, String videoId) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("content", desc);
        postMap.put("latitude", latitude);
        postMap.put("location", location);
        postMap.put("longitude", longitude);
        postMap.put("articleType", "VIDEO");
        postMap.put("coverPic", picUrl);
        postMap.put("videoId", videoId);
        postMap.put("title", desc);

        ApiService.getInstance().createVideoArticle(new Gson().toJson(postMap), new HttpCallback<String>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtil.show("上传视频失败");
            }

            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before parsing, so both outcomes below leave it closed.
                dismissLoading();
                Result<String> result = ParseJsonUtils.parseDataToResult(data, String.class);
                if (result.isOk()) {
                    // Posts PublishSuccessEvent on the default EventBus before finishing, so
                    // registered subscribers learn of the new article.
                    EventBus.getDefault().post(new PublishSuccessEvent());
                    ToastUtil.show("上传视频成功");
                    finish();
                } else {
                    // On a non-ok result the server's message is shown and the screen stays open.
                    ToastUtil.show(result.msg);
                }

            }
        });
    }
}
