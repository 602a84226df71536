package com.bytedance.sdk.openadsdk.api.init;

/** Stand-in for the Pangle (ByteDance) ad SDK, an outside ad service: the start settings. */
public class PAGConfig {
    final String appId;

    PAGConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The icon and debug-log settings are ignored here, while the SDK keeps both.
         */
        public Builder appIcon(int icon) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
