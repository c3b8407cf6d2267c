/*
 * Screen for composing an image post with a draggable horizontal image list, a title, an
 * emoji-enabled description, a theme, a location and a save-to-album flag; it either uploads the
 * post or saves it as a draft. loadData builds the list from a draft JSON passed in the "draft"
 * extra plus the DraftStore edit list, fills the inputs from that draft, and wires every listener.
 * updateDraft copies all screen state into draftBean, which the publish button, the save-draft
 * paths and the gallery round trip then read, so each of them calls it first. A keyboard-size
 * watcher, two focus listeners, the emoji toggle and a scroll listener share emotionShown,
 * keyboardHeight and scrollOffset. Together they keep the emoji panel and the scroll position in
 * step with the soft keyboard.
 */
package com.norrezo.shortvideo.ui.publish;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.ui.draft.DraftBean;
import com.norrezo.shortvideo.ui.edit.EditMapBean;

import modules.base.core.common.manager.UploadManager;
import modules.base.core.common.util.ImageEngines;
import common.statusbar.StatusBarUtil;
import util.BitmapSaver;
import common.util.ScreenUtils;
import common.util.toast.ToastUtil;
import app.ui.view.dialog.base.BaseDialog;
import app.dialog.LoadingDialog;
import app.video.core.dialog.SaveDraftDialog;
import app.draft.store.DraftStore;
import app.publish.PublishUploadCallback;
import app.api.Router;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

import sj.keyboard.EmotionScrollView;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.emoji.common.SimpleCommonUtils;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.SoftKeyboardSizeWatchLayout;

@Route(path = "/publish/publish")
public class PublishActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.tv_save_draft)
    public RadiusTextView tvSaveDraft;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.et_desc)
    public EmoticonsEditText etDesc;
    @BindView(R.id.iv_emoji)
    public ImageView ivEmoji;
    @BindView(R.id.iv_theme)
    public ImageView ivTheme;
    @BindView(R.id.iv_location)
    public ImageView ivLocation;
    @BindView(R.id.iv_save_album)
    public ImageView ivSaveAlbum;
    @BindView(R.id.view_epv)
    public EmoticonsFuncView mEmoticonsFuncView;
    @BindView(R.id.view_eiv)
    public EmoticonsIndicatorView mEmoticonsIndicatorView;
    @BindView(R.id.view_etv)
    public EmoticonsToolBarView mEmoticonsToolBarView;
    @BindView(R.id.theme_layout)
    public LinearLayout themeLayout;
    @BindView(R.id.location_layout)
    public LinearLayout locationLayout;
    @BindView(R.id.expression_layout)
    public LinearLayout expressionLayout;
    @BindView(R.id.emotion_switch_layout)
    public LinearLayout emotionSwitchLayout;
    @BindView(R.id.scroll_child_layout)
    public LinearLayout scrollChildLayout;
    @BindView(R.id.scroll_view)
    public EmotionScrollView scrollView;
    @BindView(R.id.soft_layout)
    public SoftKeyboardSizeWatchLayout softLayout;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_emoji)
    public TextView tvEmoji;
    @BindView(R.id.tv_theme)
    public TextView tvTheme;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @Autowired(name = "draft")
    @JvmField
    public String draftJson;

    /**
     * Horizontal item spacing in pixels. It is 0 until initView sets it to 16dp, so initView must
     * run before the item decoration lays out any items.
     */
    public int padding = 0;
    public LoadingDialog loadingDialog;
    public PublishAdapter adapter;
    /**
     * Kept in draftBean.uploaded, so the album choice survives saving and reopening a draft.
     */
    public boolean saveToAlbum;
    /**
     * The DraftStore edit list read in loadData; each entry becomes an image item after any items
     * that came from the draft.
     */
    public List<EditMapBean> selectedMedia;
    /**
     * An empty themeName means no theme; refreshThemeView then shows the "添加主题" placeholder and
     * the normal icon.
     */
    public String themeId = "", themeName = "";
    /**
     * These stay empty until setLocation runs, either from a draft or from a successful location
     * fix; latitude and longitude are held as strings.
     */
    public String locationLatitude = "", locationLongitude = "", locationAddress = "";
    public boolean emotionShown = false;
    /**
     * -1 in keyboardHeight and scrollOffset means the keyboard has not been measured yet.
     * OnSoftPop sets both on the first keyboard pop, and toolbarHeight is set to 48dp in loadData.
     */
    public int keyboardHeight = -1, toolbarHeight, scrollOffset = -1;
    public DraftBean draftBean;
    /**
     * True while a finger is down on etDesc, so scrolling the page during that touch does not
     * close the emoji panel.
     */
    public boolean touchingDesc = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_graphic_publish;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, true, getResources().getColor(R.color.white));
        // Views are bound before injection, and injection fills draftJson from the "draft" extra
        // before loadData reads the intent again.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        padding = BitmapSaver.dp2px(16.0F);
    }

    @Override
    public void loadData() {
        tvRightNext.setVisibility(View.VISIBLE);
        tvRightNext.setText("发布");
        tvSaveDraft.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("draft")) {
                draftJson = intent.getStringExtra("draft");
                // The draft is parsed only when the extra is non-empty. Otherwise draftBean stays
                // null, the inputs keep their defaults, and updateDraft creates a new bean later.
                if (!TextUtils.isEmpty(draftJson)) {
                    draftBean = ParseJsonUtils.parseData(draftJson, DraftBean.class);
                }
            }
        }
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new PublishAdapter(new PublishAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                // updateDraft must run before openGallery, because the gallery result passes
                // draftBean as JSON to the edit screen. That lets the current entries survive the
                // round trip.
                DraftStore.getInstance().clearEditList();
                updateDraft();
                openGallery();
            }

            @Override
            public void onImageClick(List<String> urls, int position, View itemView) {
                Router.instance.previewPictures(activity, position, urls, itemView);
            }
        });

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // First item gets a full left margin and every other item half of one; only the
                // last item, the add tile when present, gets a right margin. With padding 48px,
                // the first item is offset 48px on the left and the rest 24px.
                outRect.left = childAdapterPosition == 0 ? padding : padding / 2;
                outRect.right = childAdapterPosition == adapter.getData().size() - 1 ? padding : 0;
            }
        });
        recycler.setAdapter(adapter);
        selectedMedia = DraftStore.getInstance().getEditList();
        List<PublishEntity> entities = new ArrayList<>();
        // Draft items come first in the list, and media picked in the current edit session are
        // appended after them.
        if (draftBean != null && draftBean.publishEntities != null) {
            entities.addAll(draftBean.publishEntities);
        }
        for (EditMapBean mapBean : selectedMedia) {
            PublishEntity entity = new PublishEntity();
            entity.itemType = 0;
            entity.path = mapBean.path;
            entity.tags = mapBean.tagList;
            entities.add(entity);
        }
        // The add-image tile (itemType 1) is appended only while there are fewer than 12 entries.
        // With 12 or more entries it is missing, so no further pick can start from the list.
        if (entities.size() < 12) {
            // 末尾的添加图片项
            PublishEntity entity = new PublishEntity();
            entity.itemType = 1;
            entities.add(entity);
        }
        adapter.setNewData(entities);
        com.chad.library.adapter.base.listener.OnItemDragListener animationListener = new com.chad.library.adapter.base.listener.OnItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int position) {
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                // 恢复成默认颜色
                final int defaultColor = Color.rgb(245, 245, 245);
                // ValueAnimator.ofArgb needs API 21, so on older devices a drag simply shows no
                // color change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator colorFade = ValueAnimator.ofArgb(defaultColor, Color.WHITE);
                    colorFade.addUpdateListener(animation -> viewHolder.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                    colorFade.setDuration(300);
                    colorFade.start();
                }
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int position) {
                // 拖拽后颜色
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                final int defaultColor = Color.rgb(245, 245, 245);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On drag start the row fades from white to light grey over 300 ms;
                    // onItemDragEnd runs the reverse fade.
                    ValueAnimator colorFade = ValueAnimator.ofArgb(Color.WHITE, defaultColor);
                    colorFade.addUpdateListener(animation -> viewHolder.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                    colorFade.setDuration(300);
                    colorFade.start();
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder holder, int fromPos, RecyclerView.ViewHolder target, int toPos) {

            }
        };
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(animationListener);
        adapter.getDraggableModule().getItemTouchHelperCallback().setDragMoveFlags(12);
        // Draft fields are read back under the names they were written with in updateDraft:
        // coverPath holds the description, videoPath the theme name and draftDir the theme id.
        // musicPath, configPath and audioPath hold the address, latitude and longitude.
        if (draftBean != null) {
            etTitle.setText(nonNullString(draftBean.title));
            etDesc.setText(nonNullString(draftBean.coverPath));
            themeName = nonNullString(draftBean.videoPath);
            themeId = nonNullString(draftBean.draftDir);
            refreshThemeView();
            setLocation(draftBean.musicPath, draftBean.configPath, draftBean.audioPath);
            saveToAlbum = draftBean.uploaded;
            ivSaveAlbum.setImageResource(saveToAlbum ? R.mipmap.ic_album_on : R.mipmap.ic_album_off);
        }
        tvRightNext.setOnClickListener(v -> {
            // The button is disabled before uploading and handed to PublishUploadCallback with the
            // activity. updateDraft runs first, so draftBean and its publishEntities are filled
            // before they are converted to upload entries.
            v.setEnabled(false);
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            updateDraft();
            UploadManager.getInstance()
                    .upload(DraftStore.getInstance().toPicEntries(draftBean.publishEntities), new PublishUploadCallback(this, v));
        });
        etDesc.setOnTouchListener((v, event) -> {
            // Any event except UP or CANCEL marks a touch in progress. Returning false leaves the
            // EditText free to handle the touch itself.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                touchingDesc = false;
            } else {
                touchingDesc = true;
            }
            if (!etDesc.isFocused()) {
                etDesc.setFocusable(true);
                etDesc.setFocusableInTouchMode(true);
            }
            return false;
        });

        // When the title gains focus, the emoji panel is hidden and the page scrolls back to the
        // top, because the panel belongs only to the description field.
        etTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                expressionLayout.setVisibility(View.GONE);
                scrollChildLayout.scrollTo(0, 0);
                resetEmoticonState();
            }
        });
        etDesc.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Before the first keyboard pop, scrollOffset is still -1. The 200 ms delay gives
                // OnSoftPop time to measure first if the keyboard appears within that window; when
                // it is already measured, the panel is shown at once.
                if (keyboardHeight < 0) {
                    etDesc.postDelayed(() -> {
                        expressionLayout.setVisibility(View.VISIBLE);
                        scrollChildLayout.scrollTo(0, scrollOffset);
                    }, 200);
                } else {
                    expressionLayout.setVisibility(View.VISIBLE);
                    scrollChildLayout.scrollTo(0, scrollOffset);
                }
                resetEmoticonState();
            }
        });
        emotionSwitchLayout.setOnClickListener(v -> {
            // Showing emoji closes the soft keyboard. OnSoftClose then sees emotionShown as true
            // and keeps the panel open in the keyboard's place; toggling back reopens the
            // keyboard.
            emotionShown = !emotionShown;
            if (emotionShown) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(etDesc);
            } else {
                EmoticonsKeyboardUtils.openSoftKeyboard(etDesc);
            }
            ivEmoji.setImageResource(emotionShown ? R.mipmap.ic_keyboard : R.mipmap.ic_emoji);
            tvEmoji.setText(emotionShown ? "键盘" : "表情");
        });

        toolbarHeight = EmoticonsKeyboardUtils.dip2px(this, 48.0F);
        softLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int height) {
                // 首次弹出键盘时记录表情面板高度和描述框需要上移的距离
                if (keyboardHeight < 0) {
                    // Panel height is the keyboard height plus the 48dp toolbar, so the emoji
                    // panel takes exactly the space the keyboard and its toolbar used.
                    keyboardHeight = height + toolbarHeight;
                    expressionLayout.getLayoutParams().height = keyboardHeight;
                    etDesc.getHeight();
                    Rect rect = new Rect();
                    etDesc.getGlobalVisibleRect(rect);
                    // scrollOffset works out to rect.bottom + keyboardHeight - screenHeight.
                    // Example: screen 2000, description bottom 1500, panel 700 gives a 200 px
                    // scroll up. If the bottom is 1000, the result is -300, which is clamped to 0
                    // so the page never scrolls down.
                    scrollOffset = -(ScreenUtils.getScreenHeight(activity) - rect.bottom - keyboardHeight);
                    if (scrollOffset <= 0) {
                        scrollOffset = 0;
                    }
                }
                // Only focus on the description opens the panel; a keyboard raised for the title
                // leaves it hidden.
                if (etDesc.isFocused()) {
                    expressionLayout.setVisibility(View.VISIBLE);
                    scrollChildLayout.scrollTo(0, scrollOffset);
                    resetEmoticonState();
                }
            }

            @Override
            public void OnSoftClose() {
                // When the keyboard closed because the emoji panel was switched on, the panel and
                // the scroll offset are left as they are.
                if (emotionShown) {
                    return;
                }
                expressionLayout.setVisibility(View.GONE);
                scrollChildLayout.scrollTo(0, 0);

            }
        });
        mEmoticonsFuncView.setOnIndicatorListener(new EmoticonsFuncView.OnEmoticonsPageViewListener() {
            @Override
            public void emoticonSetChanged(PageSetEntity pageSetEntity) {

            }

            @Override
            public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
                mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
            }

            @Override
            public void playTo(int position, PageSetEntity pageSetEntity) {
                mEmoticonsIndicatorView.playTo(position, pageSetEntity);
            }
        });
        scrollView.setOnScrollListener(y -> {
            // Scrolling the page closes the keyboard and the panel unless the scroll comes from a
            // touch on the description.
            if (!touchingDesc) {
                hideEmotionPanel();
            }
        });
        initEmoticons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 114 that carries a "theme" extra changes the
        // theme. The "themeId" extra is optional, so a result without it keeps the previous id
        // alongside the new name.
        if (resultCode == RESULT_OK && requestCode == 114) {
            if (data != null && data.hasExtra("theme")) {
                themeName = data.getStringExtra("theme");
                if (data.hasExtra("themeId")) {
                    themeId = data.getStringExtra("themeId");
                }
                refreshThemeView();
            }
        }
    }

    /**
     * onBack leads to the same save-or-discard dialog as the back key, but without first closing
     * the emoji panel.
     */
    public void onBack(View view) {
        confirmExit();
    }

    /**
     * The ids R.id.theme_layout, R.id.location_layout and R.id.tv_save_draft are the ones bound
     * to themeLayout, locationLayout and tvSaveDraft.
     */
    @OnClick({R.id.theme_layout, R.id.location_layout, R.id.bottom_layout, R.id.tv_save_draft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_layout:
                Router.instance.openTopicSearch(this, themeName);
                break;
            case R.id.location_layout:
                requestLocation();
                break;
            case R.id.bottom_layout:
                // The flag only changes the icon here; it reaches the draft through updateDraft.
                saveToAlbum = !saveToAlbum;
                ivSaveAlbum.setImageResource(saveToAlbum ? R.mipmap.ic_album_on : R.mipmap.ic_album_off);
                break;
            case R.id.tv_save_draft:
                // The draft is saved and the edit list cleared before finishing, so nothing
                // carries over to the next publish session.
                saveDraftToProfile();
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideEmotionPanel();
    }

    public final boolean hideEmotionPanel() {
        // The method returns true only when it actually closed the keyboard or the panel.
        // onBackPressedSupport uses that result so the first back press just closes the panel.
        if (softLayout.isSoftKeyboardPop() || emotionShown) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
            expressionLayout.setVisibility(View.GONE);
            scrollChildLayout.scrollTo(0, 0);
            emotionShown = false;
            return true;
        }
        return false;
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 把当前编辑内容写入草稿
     */
    public final void updateDraft() {
        if (draftBean == null) {
            draftBean = new DraftBean();
        }
        // Items are taken from the adapter in their current order, so drag reordering is kept in
        // the draft. createTime is reset on every call, including before each gallery pick and
        // each upload.
        draftBean.publishEntities = adapter.getImageEntities();
        draftBean.createTime = System.currentTimeMillis();
        draftBean.coverPath = etDesc.getText().toString();
        draftBean.title = etTitle.getText().toString();
        draftBean.videoPath = themeName;
        draftBean.musicPath = locationAddress;
        draftBean.configPath = locationLatitude;
        draftBean.audioPath = locationLongitude;
        draftBean.draftDir = themeId;
        draftBean.uploaded = saveToAlbum;
    }

    public final void initEmoticons() {
        // The edit text is prepared first, and clicks in the common emoticon adapter insert into
        // etDesc.
        SimpleCommonUtils.initEmoticonsEditText(etDesc);
        setEmoticonAdapter(SimpleCommonUtils.getCommonAdapter(this, SimpleCommonUtils.getCommonEmoticonClickListener(etDesc)));
    }

    /**
     * 设置表情adapter
     */
    public void setEmoticonAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntityList = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntityList != null) {
                // One toolbar tab is added for each page set. The adapter is set on the paging
                // view even when it is null or has no page sets.
                for (PageSetEntity pageSetEntity : pageSetEntityList) {
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public final void resetEmoticonState() {
        // Puts the toggle back to the keyboard state: emotionShown false, emoji icon, and the "表情"
        // label.
        emotionShown = false;
        ivEmoji.setImageResource(R.mipmap.ic_emoji);
        tvEmoji.setText("表情");
    }

    public final void saveDraftToProfile() {
        // updateDraft runs first, so the saved bean matches what is on screen at that moment.
        updateDraft();
        DraftStore.getInstance().saveDraft(this, draftBean);
        DraftStore.getInstance().clearEditList();
        ToastUtil.show("草稿已保存至个人页");
    }

    public final void refreshThemeView() {
        // An empty theme name shows the placeholder text, the dark color and the normal icon; a
        // non-empty one shows the name, the theme color and the selected icon.
        tvTheme.setText(TextUtils.isEmpty(themeName) ? "添加主题" : themeName);
        tvTheme.setTextColor(getResources().getColor(TextUtils.isEmpty(themeName) ? R.color.text_dark : R.color.theme_main));
        ivTheme.setImageResource(TextUtils.isEmpty(themeName) ? R.mipmap.ic_theme_normal : R.mipmap.ic_theme_selected);
    }

    @Override
    public void onBackPressedSupport() {
        if (hideEmotionPanel()) {
            return;
        }
        confirmExit();
    }

    public void confirmExit() {
        // Discard clears only the DraftStore edit list and writes nothing. Save goes through
        // saveDraftToProfile, and both actions close the screen.
        SaveDraftDialog saveDraftDialog = new SaveDraftDialog(this, new SaveDraftDialog.OnActionListener() {
            @Override
            public void onDiscard(BaseDialog dialog) {
                // 清空旧草稿
                DraftStore.getInstance().clearEditList();
                dialog.dismiss();
                finish();
            }

            @Override
            public void onSave(BaseDialog dialog) {
                saveDraftToProfile();
                dialog.dismiss();
                finish();
            }
        });
        saveDraftDialog.show();
    }

    public final void setLocation(String address, String latitude, String longitude) {
        locationAddress = address;
        locationLatitude = latitude;
        locationLongitude = longitude;
        // An empty address, including one loaded from a draft without a location, shows the "你的位置"
        // placeholder with the normal icon.
        ivLocation.setImageResource(TextUtils.isEmpty(locationAddress) ? R.mipmap.ic_location_normal : R.mipmap.ic_location_selected);
        tvCity.setText(TextUtils.isEmpty(locationAddress) ? "你的位置" : locationAddress);
        tvCity.setTextColor(getResources().getColor(TextUtils.isEmpty(locationAddress) ? R.color.text_dark : R.color.theme_main));
    }

    public final void requestLocation() {
        // A new RxPermissions is made on each tap. If fine location is denied, the subscriber does
        // nothing and the location stays unchanged.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        // 初始化定位
                        AMapLocationClient mLocationClient = new AMapLocationClient(this);
                        mLocationClient.setLocationListener(aMapLocation -> {
                            // Only error code 0 updates the location. The client is stopped and
                            // destroyed after the first callback either way, so each tap gives one
                            // result at most.
                            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                // Latitude and longitude are doubles that become strings by
                                // concatenation with "", matching the String fields stored in the
                                // draft.
                                setLocation(aMapLocation.getAddress(), aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                                mLocationClient.stopLocation();
                            } else {
                                mLocationClient.stopLocation();
                            }
                            mLocationClient.onDestroy();
                        });
                        // Each tap creates a separate client that starts right away; the callback
                        // stops and destroys that client.
                        mLocationClient.startLocation();
                    }
                });
    }

    public final void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(12 - (adapter.getData().size() - 1))
                .loadImageEngine(ImageEngines.create())
                // 可裁剪情况下可否跳转编辑图片页面
                .isEnableJumpEdit(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Picked media go to the edit screen together with draftBean as JSON, not
                        // back into this list; a cancel does nothing.
                        if (result != null) {
                            Router.instance.openEditDetail((ArrayList<LocalMedia>) result, ParseJsonUtils.toJson(draftBean));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * This and getHostContext both return the activity field inherited from BaseActivity.
     */
    public static BaseActivity getHostActivity(PublishActivity publishActivity) {
        return publishActivity.activity;
    }

    public static BaseActivity getHostContext(PublishActivity publishActivity) {
        return publishActivity.activity;
    }
}
