// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): which placement and which load an ad event belongs to.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;
    private final String loadId;

    public AdInfo(String placementId, String loadId) {
        this.placementId = placementId;
        this.loadId = loadId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoadId() {
        return loadId;
    }
}
