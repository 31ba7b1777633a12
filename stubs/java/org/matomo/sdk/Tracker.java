// Stand-in for Matomo's tracker (org.matomo.sdk.Tracker): it records nothing, so there is nothing to dispatch.
package org.matomo.sdk;

public class Tracker {
    Tracker() {
    }

    public void dispatch() {
    }
}
