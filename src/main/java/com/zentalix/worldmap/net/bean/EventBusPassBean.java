package com.zentalix.worldmap.net.bean;

import android.view.View;

/**
 * Events passed between screens through EventBus.
 */
public class EventBusPassBean {

    /**
     * The home ViewPager shows the page at position.
     */
    public static class HomeVpSeletedIndex {
        private int position;

        public HomeVpSeletedIndex(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * A list row added a map to the compare basket; view is the row's compare button.
     */
    public static class HomeItemAddCompareAnim {
        private View view;

        public HomeItemAddCompareAnim(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * The map with this guid left the compare basket.
     */
    public static class HomeItemCancelCompare {
        private String guid;

        public HomeItemCancelCompare(String guid) {
            this.guid = guid;
        }
    }

    /**
     * The compare pop-up's start button is lit (two maps picked) or not.
     */
    public static class ComparePopButtonStatus {
        private boolean light;

        public ComparePopButtonStatus(boolean light) {
            this.light = light;
        }

        public boolean isLight() {
            return light;
        }
    }

    /**
     * The theme map page started drawing.
     */
    public static class ThemeJsToAndroidDraw {
        private boolean clickDraw;

        public ThemeJsToAndroidDraw(boolean clickDraw) {
            this.clickDraw = clickDraw;
        }

        public boolean isClickDraw() {
            return clickDraw;
        }
    }

    /**
     * The theme map page left drawing.
     */
    public static class ThemeJsToAndroidDrawBack {
        private boolean clickDrawBack;

        public ThemeJsToAndroidDrawBack(boolean clickDrawBack) {
            this.clickDrawBack = clickDrawBack;
        }

        public boolean isClickDrawBack() {
            return clickDrawBack;
        }
    }

    /**
     * The share button of a theme map: link pattern (%s = draw id), the view to show the share
     * sheet over, title and description.
     */
    public static class ThemeMapShareClick {
        private String shareUrl;
        private View parent;
        private String title;
        private String describe;

        public ThemeMapShareClick(String shareUrl, View parent, String title, String describe) {
            this.shareUrl = shareUrl;
            this.parent = parent;
            this.title = title;
            this.describe = describe;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public View getParent() {
            return parent;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
