package app.callback;

/**
 * 开关状态切换回调接口
 */
public interface ToggleCallback {

    /**
     * 开关状态切换回调方法
     *
     * @param isOpen true表示开关打开/启用，false表示开关关闭/禁用
     */
    void onToggle(boolean isOpen);
}
