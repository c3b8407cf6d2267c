/*
 * Shows the signed-in user's profile for editing and saves it when the user leaves. loadData fills
 * the labels from the cached user info and parses the bundled province file in the background.
 * Each row click edits one field of userInfo through a dialog, a picker or a child screen whose
 * result arrives in onActivityResult, and marks the info as changed. Back, from the system or the
 * on-screen handler, goes through saveAndExit: with nothing changed it closes at once, with a new
 * avatar it runs the content check, uploads and then saves, and otherwise it saves directly. A
 * loading dialog covers the network work, and each outcome dismisses it.
 */
package com.norrezo.shortvideo.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.entity.JsonBean;
import com.norrezo.shortvideo.ui.crop.ImageCropActivity;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import modules.base.core.common.manager.UploadManager;
import modules.base.core.common.util.ImageEngines;
import common.statusbar.StatusBarUtil;
import modules.http.client.callback.HttpCallback;
import modules.picker.core.builder.AreaPickerBuilder;
import modules.picker.core.builder.DatePickerBuilder;
import modules.picker.core.view.AreaPickerView;
import modules.tools.common.DateFormatUtils;
import common.util.toast.ToastUtil;
import app.api.ApiService;
import app.api.Router;
import modules.video.app.callback.CheckCallback;
import app.dialog.LoadingDialog;
import modules.video.app.dialog.SexSelectDialog;
import app.alipay.ApiErrorHandler;
import app.alipay.AssetUtils;
import app.alipay.GlideOptions;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so other screens can open it by route.
 */
@Route(path = "/mine/edit_info")
public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_replace_avatar)
    public RadiusTextView tvReplaceAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.layout_0)
    public LinearLayout layout0;
    @BindView(R.id.tv_intro)
    public TextView tvIntro;
    @BindView(R.id.layout_1)
    public LinearLayout layout1;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.layout_2)
    public LinearLayout layout2;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.layout_3)
    public LinearLayout layout3;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.layout_4)
    public LinearLayout layout4;

    /**
     * The profile being edited; pickers, dialogs and child results write straight into it,
     * saveUserInfo sends its fields, and a confirmed save passes it to AppConfig.updateUserInfo.
     */
    public UserInfoEntity userInfo;
    /**
     * Created only when there is something to save, so it stays null if the user leaves without
     * edits.
     */
    public LoadingDialog loadingDialog;

    /**
     * Set only when the crop screen returns a path; it makes saveAndExit check and upload the
     * image before saving.
     */
    public boolean avatarChanged = false;
    /**
     * Set by every picker, dialog and OK activity result. Cleared when the avatar check rejects or
     * errors or the upload fails, so the next back press just closes the screen.
     */
    public boolean infoChanged = false;

    /**
     * Province entries from province.json, replaced as a whole by loadCityData; volatile so the UI
     * thread sees the list the background thread publishes.
     */
    public volatile List<JsonBean> provinceList = new ArrayList<>();
    /**
     * Parallel to provinceList: cityNames.get(i).get(c) is the name of city c in province i.
     */
    public ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * districtNames.get(i).get(c) holds the area names of city c in province i.
     */
    public ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    @Override
    public void loadData() {
        tvTitle.setText("个人信息");
        userInfo = AppConfig.getInstance().getUserInfo();

        // Loads the current avatar URL as a circle at 300x300.
        Glide.with(this).load(userInfo.headerUrl)
                .apply(GlideOptions.getCircleOption(300, 300)).into(ivAvatar);
        tvName.setText(nonNullString(userInfo.nickName));
        tvIntro.setText(nonNullString(userInfo.briefIntroduction));
        // Stored codes map to display text: MAN shows 男, any other non-null value shows 女, and
        // null shows nothing.
        tvSex.setText(userInfo.sex != null ? (userInfo.sex.equals("MAN") ? "男" : "女") : "");
        tvBirthday.setText(nonNullString(userInfo.birthday));
        tvCity.setText(getCityText());

        // Emits one dummy item on the io scheduler so the asset read and the parse in loadCityData
        // happen off the main thread.
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(s -> loadCityData());
    }

    /**
     * Joins province and city with one space and drops missing parts: provinces P with city C
     * gives "P C", empty provinces gives "C", and a null city leaves "P " with its trailing space.
     */
    public final String getCityText() {
        String cityText = "";
        cityText += TextUtils.isEmpty(userInfo.provinces) ? "" : (userInfo.provinces + " ");
        cityText += userInfo.city == null ? "" : userInfo.city;
        return cityText;
    }

    /**
     * Runs off the main thread. It fills its own lists and hands them to the fields only when
     * complete, provinces last, so the picker never sees them half-filled. An unreadable or
     * malformed file leaves all three lists empty.
     */
    public final void loadCityData() {
        // Parses into a local list first; the provinceList field itself is assigned only at the
        // end.
        ArrayList<JsonBean> options1Items = parseCityList(AssetUtils.readText(this, "province.json"));
        ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                CityList.add(options1Items.get(i).getCityList().get(c).getName());//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // Each city's area names are copied into a new list of their own.
                City_AreaList.addAll(options1Items.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            cityNames.add(CityList);

            /**
             * 添加地区数据
             */
            districtNames.add(Province_AreaList);
        }
        this.cityNames = cityNames;
        this.districtNames = districtNames;
        provinceList = options1Items;
    }

    /**
     * Decides how leaving the screen is handled; with infoChanged false there is no request and
     * the screen finishes immediately.
     */
    public final void saveAndExit() {
        if (infoChanged) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            if (avatarChanged) {
                // The check runs on the local cropped path before anything is uploaded; each
                // callback hops to the UI thread before it touches views or starts the upload.
                ApiErrorHandler.check(userInfo.headerUrl, new CheckCallback() {
                    @Override
                    public void onPass() {
                        runOnUiThread(() -> {
                            uploadAvatar();
                        });
                    }

                    @Override
                    public void onReject() {
                        runOnUiThread(() -> {
                            infoChanged = false;
                            ToastUtil.show(getString(R.string.avatar_check_failed));
                            dismissDialog();
                        });
                    }

                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            infoChanged = false;
                            ToastUtil.show("上传失败");
                            dismissDialog();
                        });
                    }
                });
            } else {
                // No new avatar, so the current headerUrl is sent as it is.
                saveUserInfo();
            }
        } else {
            finish();
        }
    }

    /**
     * Sends all seven editable fields as one JSON object, whether or not each of them changed.
     */
    public final void saveUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickName", userInfo.nickName);
        params.put("headerUrl", userInfo.headerUrl);
        params.put("briefIntroduction", userInfo.briefIntroduction);
        params.put("sex", userInfo.sex);
        params.put("provinces", userInfo.provinces);
        params.put("city", userInfo.city);
        params.put("birthday", userInfo.birthday);

        ApiService.getInstance().setUserInfo(new JSONObject(params).toString(), new HttpCallback<String>() {
            @Override
            public void onError(ApiException e) {
                // A network or API error still closes the screen, and the app-wide cache is not
                // updated with these edits.
                ToastUtil.show("修改失败");
                dismissDialog();
                finish();
            }

            @Override
            public void onSuccess(String result) {
                Result saveResult = ParseJsonUtils.parseDataToResult(result, String.class);
                if (saveResult.isOk()) {
                    // Only a confirmed save pushes the edited object back into the app-wide cache.
                    AppConfig.getInstance().updateUserInfo(userInfo);
                    dismissDialog();
                    finish();
                } else {
                    // On a non-ok result the screen stays open, showing the server message.
                    ToastUtil.show(saveResult.msg);
                    dismissDialog();
                }
            }
        });
    }

    /**
     * ButterKnife wires these seven ids to this method; the avatar image opens a preview and every
     * other row edits one field.
     */
    @OnClick({R.id.iv_avatar, R.id.tv_replace_avatar, R.id.layout_0, R.id.layout_1, R.id.layout_2,
            R.id.layout_3, R.id.layout_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                Router.INSTANCE.previewAvatar(this, userInfo.headerUrl, ivAvatar);
                break;
            case R.id.tv_replace_avatar:
                // Picks one image from the gallery, compressed at quality 70; the path of the
                // first result goes to the crop screen under request 111, which onActivityResult
                // handles.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .loadImageEngine(ImageEngines.create())
                        .isCompress(true)
                        .compressQuality(70)
                        .maxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                Intent cropIntent = new Intent(EditInfoActivity.this, ImageCropActivity.class);
                                cropIntent.putExtra("path", result.get(0).getPath());
                                startActivityForResult(cropIntent, 111);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.layout_0:
                Router.INSTANCE.editNickname(this, nonNullString(userInfo.nickName));
                break;
            case R.id.layout_1:
                Router.INSTANCE.editDescription(this, nonNullString(userInfo.briefIntroduction));
                break;
            case R.id.layout_2:
                // The dialog returns display text; 男 is stored as MAN and any other choice as
                // WOMAN, while the label shows the text as chosen.
                SexSelectDialog dialog = new SexSelectDialog(this, sex -> {
                    infoChanged = true;
                    userInfo.sex = sex.equals("男") ? "MAN" : "WOMAN";
                    tvSex.setText(sex);
                });
                dialog.show();
                break;
            case R.id.layout_3:
                showBirthdayPicker();
                break;
            case R.id.layout_4:
                showCityPicker();
                break;
        }
    }

    /**
     * Builds a year, month and day picker bounded from 1900 to today that opens on today's date.
     */
    public final void showBirthdayPicker() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_MONTH);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so this start date is 1 February 1900; the end date and
        // the initial selection take today's fields as read above.
        startDate.set(1900, 1, 1);
        endDate.set(year, month, day);
        selectedDate.set(year, month, day);

        DatePickerBuilder pvTime = new DatePickerBuilder(this, (date, v) -> {//选中事件回调
            infoChanged = true;

            // Stored and shown as yyyy-MM-dd, for example 1990-05-03.
            String sdf = DateFormatUtils.format(date, new SimpleDateFormat("yyyy-MM-dd"));
            userInfo.birthday = sdf;
            tvBirthday.setText(sdf);

        });

        // Only the first three wheels, year, month and day, are shown; the time wheels are hidden.
        pvTime.setShownFields(new boolean[]{true, true, true, false, false, false});
        pvTime.setCancelText("取消");
        pvTime.setSubmitText("确定");
        pvTime.setContentTextSize(16);
        pvTime.setTitleSize(16);
        pvTime.setTitleText("");
        pvTime.setOutsideCancelable(true);
        pvTime.setCyclic(false);
        pvTime.setTitleColor(Color.parseColor("#0A0A0A"));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_main));
        pvTime.setCancelColor(getResources().getColor(R.color.text_gray));
        pvTime.setTitleBgColor(Color.parseColor("#ffffff"));
        pvTime.setBgColor(Color.parseColor("#ffffff"));
        pvTime.setDate(selectedDate);
        pvTime.setLineSpacingMultiplier(3F);
        pvTime.setRangeDate(startDate, endDate);
        pvTime.setLabel("年", "月", "日", "", "", "");
        pvTime.setCenterLabelOnly(false);
        pvTime.setDialog(false);
        pvTime.build().show();
    }

    /**
     * Reads the three lists when the user confirms, so before loadCityData finishes they are empty
     * and the guards below yield empty text.
     */
    public final void showCityPicker() {
        AreaPickerBuilder options = new AreaPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = "";

            // Each level falls back to an empty string when its list is empty, so the empty lists
            // are never indexed.
            String opt1tx = provinceList.size() > 0 ? provinceList.get(options1).getPickerViewText() : "";


            String opt2tx = cityNames.size() > 0
                    && cityNames.get(options1).size() > 0
                    ? cityNames.get(options1).get(option2)
                    : "";

            String opt3tx = cityNames.size() > 0 && districtNames.get(options1).size() > 0 &&
                    districtNames.get(options1).get(option2).size() > 0
                    ? districtNames.get(options1).get(option2).get(options3) : "";

            tx = opt1tx + opt2tx + opt3tx;

            infoChanged = true;
            // Only province and city are stored, and the label shows them as province, a space,
            // then city.
            userInfo.provinces = opt1tx;
            userInfo.city = opt2tx;
            tvCity.setText(opt1tx + " " + opt2tx);
        });
        options.setTitleText("");//标题
        options.setDividerColor(Color.parseColor("#E5E5E5"));//分割线的颜色
        options.setCenterTextColor(Color.BLACK);
        options.setSubmitColor(getResources().getColor(R.color.theme_main));//设置确定按钮文字颜色
        options.setCancelColor(getResources().getColor(R.color.text_gray));//设置取消按钮文字颜色
        options.setLineSpacingMultiplier(2.0f);
        options.setContentTextSize(20);
        AreaPickerView pvOptions = options.build();
        // Only provinces and cities are passed to the picker, so it shows two levels.
        pvOptions.setPicker(provinceList, cityNames);
        pvOptions.show();
    }

    /**
     * Called on the UI thread after the check passes. On success headerUrl becomes the returned
     * URL and the profile is saved; a failure saves nothing, as a failed check does.
     */
    public final void uploadAvatar() {
        // Uploads from the local cropped path that headerUrl holds at this point.
        UploadManager.getInstance().upload(userInfo.headerUrl, new UploadManager.UploadCallback() {
            @Override
            public void onFailure(String error) {
                infoChanged = false;
                ToastUtil.show("上传失败");
                dismissDialog();
            }

            @Override
            public void onSuccess(String headerUrl) {
                // Replaces the local path with the uploaded URL before saving, so the server
                // receives the remote address.
                userInfo.headerUrl = headerUrl;
                saveUserInfo();
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so every outcome callback
     * can call it.
     */
    public final void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Expects a JSON array of province objects and maps each one with Gson; any exception ends
     * parsing and returns the entries already added, so text that cannot be read at all yields an
     * empty list.
     */
    public ArrayList<JsonBean> parseCityList(String result) {//Gson 解析
        ArrayList<JsonBean> list = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(result);

            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        // ButterKnife.bind finds EditInfoActivity_ViewBinding, which fills the @BindView fields
        // and attaches the click listeners; until it runs those fields are null.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onBackPressedSupport() {
        // System back never finishes directly; saveAndExit decides whether to save first.
        saveAndExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that is cancelled changes nothing.
        if (resultCode == RESULT_OK) {
            infoChanged = true;
            switch (requestCode) {
                case 111:
                    // Request 111 is the crop screen; its path extra is a local file that serves
                    // as the avatar until uploadAvatar replaces it with a URL.
                    if (data != null && data.hasExtra("path")) {
                        avatarChanged = true;
                        userInfo.headerUrl = data.getStringExtra("path");
                        Glide.with(this).load(userInfo.headerUrl).apply(GlideOptions.getCircleOption(300, 300)).into(ivAvatar);
                    }
                    break;
                case 112:
                    if (data != null && data.hasExtra("name")) {
                        userInfo.nickName = data.getStringExtra("name");
                    }
                    // The label is refreshed even without the extra, and then shows the unchanged
                    // nickname.
                    tvName.setText(userInfo.nickName);
                    break;
                case 113:
                    if (data != null && data.hasExtra("desc")) {
                        userInfo.briefIntroduction = data.getStringExtra("desc");
                    }
                    tvIntro.setText(userInfo.briefIntroduction);
                    break;
            }
        }
    }

    /**
     * Takes the same save-or-close path as system back; the View parameter lets it serve as a
     * click handler.
     */
    public void onBack(View v) {
        saveAndExit();
    }

}
