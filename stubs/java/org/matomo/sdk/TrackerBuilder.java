// Stand-in for Matomo's tracker settings (org.matomo.sdk.TrackerBuilder): server address and site id.
package org.matomo.sdk;

public class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;

    public TrackerBuilder(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public Tracker build(Matomo matomo) {
        return new Tracker();
    }
}
