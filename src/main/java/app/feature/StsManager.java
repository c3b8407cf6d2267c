package app.feature;

import android.app.Application;
import android.text.TextUtils;

import com.aliyun.player.source.StsInfo;
import com.dorbero.base.mei.utils.ParseJsonUtils;

import common.storage.SpUtils;

/**
 * 阿里云STS信息管理类
 * 单例模式，使用 SP 缓存STS信息
 * 调用前请确保已经在全局 Application 中调用了 init() 初始化
 */
public class StsManager {

    // 静态 Application 上下文
    public static Application application;
    public static volatile StsManager instance;

    /**
     * 每次使用前，需要在全局 Application 初始化调用
     *
     * @param application 全局 Application
     */
    public static void init(Application application) {
        // This must run before getInstance. The instance methods read this field directly.
        StsManager.application = application;
    }

    /**
     * 获取 StsManager 单例
     *
     * @return StsManager 实例
     */
    public static StsManager getInstance() {
        // The check runs on every call, so getInstance throws until init has been called.
        // ExceptionInInitializerError is an Error, so catch (Exception) does not catch it.
        ensureInitialized();
        if (instance == null) {
            synchronized (StsManager.class) {
                if (instance == null) {
                    instance = new StsManager();
                }
            }
        }
        return instance;
    }

    public static void ensureInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先在全局 Application 中调用 UserService.init() 初始化！");
        }
    }

    /**
     * 获取阿里云sts信息 {@link StsInfo}
     *
     * @return 从 SP 获取，如果没有数据（比如首次调用）返回 new StsInfo()
     */
    public StsInfo getStsInfo() {
        String userData = SpUtils.getString(application, "alivc_sts");
        // A missing or empty value gives a new StsInfo rather than null.
        if (TextUtils.isEmpty(userData)) {
            return new StsInfo();
        } else {
            return ParseJsonUtils.parseData(userData, StsInfo.class);
        }

    }

    /**
     * 保存sts信息到 SP
     *
     * @param data 需要保存的sts信息 {@link StsInfo}
     */
    public void saveStsInfo(StsInfo data) {
        // Each save replaces the whole cached value under the one key.
        SpUtils.putString(application, "alivc_sts", ParseJsonUtils.toJson(data));
    }
}
