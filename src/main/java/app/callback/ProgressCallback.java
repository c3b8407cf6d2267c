package app.callback;

/**
 * 进度状态回调接口
 */
public interface ProgressCallback {

    /**
     * 进度更新回调方法
     *
     * @param progress   当前进度
     * @param isComplete 是否已完成
     */
    void onProgress(float progress, boolean isComplete);
}
