// Stand-in for Matomo's event builders (org.matomo.sdk.extra.TrackHelper): the app builds events,
// searches and content impressions; with() hands them to a tracker that records nothing.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

public class TrackHelper {
    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder();
    }

    public SearchBuilder search(String keyword) {
        return new SearchBuilder();
    }

    public ContentImpressionBuilder impression(String contentName) {
        return new ContentImpressionBuilder();
    }

    /** Common end of every builder: nothing is recorded. */
    public abstract static class BaseEvent {
        public void with(Tracker tracker) {
        }
    }

    public static class EventBuilder extends BaseEvent {
        public EventBuilder name(String name) {
            return this;
        }

        public EventBuilder path(String path) {
            return this;
        }
    }

    public static class SearchBuilder extends BaseEvent {
        public SearchBuilder category(String category) {
            return this;
        }

        public SearchBuilder count(Integer count) {
            return this;
        }
    }

    public static class ContentImpressionBuilder extends BaseEvent {
        public ContentImpressionBuilder piece(String piece) {
            return this;
        }

        public ContentImpressionBuilder target(String target) {
            return this;
        }
    }
}
