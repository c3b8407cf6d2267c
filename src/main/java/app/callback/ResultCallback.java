package app.callback;

/**
 * 通用操作结果回调接口
 * 
 * 用于处理操作的成功和失败情况。
 */
public interface ResultCallback {

    /**
     * 操作成功回调方法
     *
     * @param message 成功时返回的结果信息
     */
    void onSuccess(String message);

    /**
     * 操作失败回调方法
     */
    void onError();
}
