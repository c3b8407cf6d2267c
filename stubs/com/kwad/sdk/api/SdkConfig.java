// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): init settings.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    String appName;
    boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * The value is dropped here; the real builder keeps it in the config.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
