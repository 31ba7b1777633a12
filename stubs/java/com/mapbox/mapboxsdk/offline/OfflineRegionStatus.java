// Stand-in for the Mapbox Maps SDK (renderer): the download progress of an offline region
// (resource counts and bytes). The stand-in downloads nothing, so no status is ever reported.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {

    private final long completedResourceCount;
    private final long completedResourceSize;
    private final long requiredResourceCount;
    private final boolean requiredResourceCountIsPrecise;

    OfflineRegionStatus(long completedResourceCount, long completedResourceSize, long requiredResourceCount,
                        boolean requiredResourceCountIsPrecise) {
        this.completedResourceCount = completedResourceCount;
        this.completedResourceSize = completedResourceSize;
        this.requiredResourceCount = requiredResourceCount;
        this.requiredResourceCountIsPrecise = requiredResourceCountIsPrecise;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getCompletedResourceSize() {
        return completedResourceSize;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    public boolean isRequiredResourceCountPrecise() {
        return requiredResourceCountIsPrecise;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount && requiredResourceCountIsPrecise;
    }
}
