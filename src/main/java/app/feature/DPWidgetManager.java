package app.feature;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * DPSdk组件管理类 - 单例模式
 * <p>
 * 该类通过DPSdk的组件工厂创建以下组件：
 * - Draw视频流组件
 * - 双列视频流组件
 * - 新闻组件
 */
public final class DPWidgetManager {

    // 单例实例，volatile确保多线程环境下的可见性
    public static volatile DPWidgetManager instance;

    /**
     * 获取DPWidgetManager单例实例
     * 采用双重检查锁定模式确保线程安全的同时提高性能
     *
     * @return DPWidgetManager的唯一实例
     */
    public static DPWidgetManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one, and the volatile field makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (DPWidgetManager.class) {
                if (instance == null) {
                    instance = new DPWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建Draw视频流组件
     *
     * @param params Draw视频流参数配置
     * @return Draw视频流组件实例
     */
    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return getFactory().createDraw(params);
    }

    /**
     * 创建双列视频流组件
     *
     * @param params 双列视频流参数配置
     * @return 双列视频流组件实例
     */
    public IDPWidget createDoubleFeedWidget(DPWidgetGridParams params) {
        return getFactory().createDoubleFeed(params);
    }

    /**
     * 创建新闻组件
     *
     * @param params 新闻组件参数配置
     * @return 新闻组件实例
     */
    public IDPWidget createNewsTabsWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsTabs(params);
    }

    /**
     * 获取DPSdk的组件工厂实例
     *
     * @return 组件工厂实例
     */
    public final IDPWidgetFactory getFactory() {
        // The factory is fetched from DPSdk on every call and not kept here, so each create method
        // uses whatever factory the SDK returns at that moment.
        return DPSdk.factory();
    }
}
