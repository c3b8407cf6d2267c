/*
 * Process-wide holder for a list of native ad data, created through the static Holder class.
 * takeAds hands out the stored list and clears it, so a second call returns null until dataList is
 * set again.
 */
package app.task;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.List;

public class NativeAdCache {

    //使用静态内部类方式实现单例
    public static class Holder {
        public static final NativeAdCache INSTANCE = new NativeAdCache();

        public static NativeAdCache getInstance() {
            return NativeAdCache.Holder.INSTANCE;
        }
    }


    public List<IDPNativeData> dataList;

    public static NativeAdCache getInstance(){
        return NativeAdCache.Holder.getInstance();
    }

    public List<IDPNativeData> takeAds(){
        List<IDPNativeData> list = this.dataList;
        this.dataList = null;
        return list;
    }
}
