/*
 * Builds the mediation ad SDK configuration from fixed user-segment values, fixed extra values,
 * option settings and the device Android ID, then passes it to GMMediationAdSdk.initialize.
 * initAdsOnce simply calls initAds. initAds checks and sets the static initialized flag, so only
 * the first successful call builds the config and initializes the SDK. buildAdConfig can also be
 * called on its own to get a config without initializing anything.
 */
package app.feature;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.dorbero.base.mei.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置类
 */
public class AdConfigHelper {

    /**
     * Becomes true only after GMMediationAdSdk.initialize returns inside initAds. While it is
     * false, the next initAds call builds a new config and initializes again. The field is public
     * and non-final, so other code can read or change it.
     */
    public static boolean initialized = false;

    /**
     * 初始化广告SDK，由initAds保证只执行一次
     *
     * @param context 应用上下文
     */
    public static void initAdsOnce(Context context) {
        // There is no guard here; the run-once behaviour comes entirely from the initialized check
        // inside initAds.
        initAds(context);
    }

      /**
         * 构建广告配置信息
         * 包括应用基本信息、用户分群信息、穿山甲配置等
         *
         * @param context 应用上下文
         * @return 广告配置对象
         */
        public static GMAdConfig buildAdConfig(Context context) {
            //设置用户信息以进行分群
            GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
            // Every segment field is a fixed literal rather than data from the signed-in user, so
            // each device reports the same segment values.
            userInfo.setUserId("msdk-demo"); // 用户ID
            userInfo.setGender("male");// 性别
            userInfo.setChannel("msdk-channel");// 用户渠道
            userInfo.setSubChannel("msdk-sub-channel");//用户子渠道
            userInfo.setAge(999); // 年龄
            userInfo.setUserValueGroup("msdk-demo-user-value-group");// 用户价值分组
            // 用户自定义信息
            Map<String, String> customInfo = new HashMap<>();
            customInfo.put("aaaa", "test111");
            customInfo.put("bbbb", "test222");
            userInfo.setCustomInfos(customInfo);

            // The extra map is handed to the config builder through setLocalExtra; its keys and
            // values are fixed strings.
            Map<String, Object> extra = new HashMap<>();
            extra.put("1111", "22222"); // 额外参数
            extra.put("22222", "33333");
            extra.put("44444", "5555");

            // 穿山甲配置
            GMPangleOption pangleOption = new GMPangleOption.Builder()
                    .setIsPaid(false) // 是否为付费用户
                    .setTitleBarTheme(1) // 落地页标题栏主题
                    .setAllowShowNotify(true) // 是否允许sdk展示通知栏提示
                    .setAllowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
                    .setDirectDownloadNetworkType(4, 3, 5) // 允许直接下载的网络类型
                    .setIsUseTextureView(true) // 使用TextureView控件播放视频
                    .setNeedClearTaskReset()
                    .setKeywords("") // 关键词
                    .build();

            // The publisher device id comes from getAndroidId, so it is null whenever that lookup
            // throws. Debug mode follows BaseApplication.isDebug.
            return new GMAdConfig.Builder()
                    .setAppId("YOUR_APP_ID") // 广告平台注册的应用id
                    .setAppName("示例应用")
                    .setDebug(BaseApplication.isDebug)
                    .setPublisherDid(getAndroidId(context))
                    .setOpenAdnTest(true)
                    .setPangleOption(pangleOption)
                    .setLocalExtra(extra)
                    .build();
        }

        /**
         * 初始化聚合广告SDK，只在首次调用时执行
         *
         * @param context 应用上下文
         */
        public static void initAds(@NonNull Context context) {
            if (!initialized) {
                GMAdConfig adConfig = buildAdConfig(context);
                GMMediationAdSdk.initialize(context, adConfig);
                // The flag is set only after initialize returns. If buildAdConfig or initialize
                // throws, the flag stays false and a later call tries again.
                initialized = true;
            }
        }

    /**
     * 获取设备的AndroidId
     * 用作广告配置中的设备标识
     *
     * @param context 应用上下文
     * @return 设备AndroidId，获取失败时返回null
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            // Any exception from the lookup is printed and swallowed, so the caller gets null
            // instead of an exception.
            e.printStackTrace();
        }
        return androidId;
    }
}
