// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): start options, only the custom controller.
package com.windmill.sdk;

public class WMAdConfig {
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController controller) {
            this.customController = controller;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
