// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): init settings.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    private boolean debug;
    private InitListener initListener;

    public interface InitListener {
        void onInitComplete(boolean isSuccess);
    }

    public boolean isDebug() {
        return debug;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Ignored in this stub; the real builder keeps this flag.
         */
        public Builder needInitAppLog(boolean need) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
