// Stand-in for the drama/story content SDK (not served by any registry): start options.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    boolean debug, newUser;
    IDJXPrivacyController privacyController;
    IDJXRouter router;

    public void setPrivacyController(IDJXPrivacyController controller) { privacyController = controller; }
    public void setRouter(IDJXRouter router) { this.router = router; }

    public static class Builder {
        private final DJXSdkConfig config = new DJXSdkConfig();

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        public Builder newUser(boolean newUser) { config.newUser = newUser; return this; }

        public DJXSdkConfig build() { return config; }
    }
}
