/*
 * Read-only model of the area-name response: a status code plus a data block holding the zoom, the
 * chain of enclosing areas and their child areas. Every area carries a code, display name,
 * bounding box, center point and zoom, and enclosing areas add a category. Nothing here assigns
 * the fields, so each getter returns null or zero until the object is filled from outside.
 */
package com.zalnefen.app.onlinearea;

import java.util.List;

/**
 * 在线区域名称服务（GET /v1.0/area/name/?lat&z&lon）的返回结果。
 * code 为状态码，data 中 level 为从大洲到当前区域的各级区域，next_level 为下级区域。
 */
public class AreaNameObject {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int zoom;
        /**
         * Given the continent-to-current order, the last element is the most specific area.
         */
        private List<LevelBean> level;
        private List<NextLevelBean> next_level;

        public int getZoom() {
            return zoom;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public List<NextLevelBean> getNext_level() {
            return next_level;
        }

        public static class NextLevelBean {
            /**
             * The area code is text, unlike the int status code of the whole response.
             */
            private String code;
            private NameBean name;
            private BoundsBean bounds;
            private PointBean center;
            private int zoom;

            public String getCode() {
                return code;
            }

            public NameBean getName() {
                return name;
            }

            public BoundsBean getBounds() {
                return bounds;
            }

            public PointBean getCenter() {
                return center;
            }

            public int getZoom() {
                return zoom;
            }
        }

        /**
         * Extends NextLevelBean so both lists share one shape; only enclosing areas carry a
         * category.
         */
        public static class LevelBean extends NextLevelBean {
            /** continent, country, province, city 或 county。 */
            private String category;

            public String getCategory() {
                return category;
            }
        }

        public static class NameBean {
            private String text;

            public String getText() {
                return text;
            }
        }

        public static class BoundsBean {
            private PointBean southWest;
            private PointBean northEast;

            public PointBean getSouthWest() {
                return southWest;
            }

            public PointBean getNorthEast() {
                return northEast;
            }
        }

        public static class PointBean {
            /**
             * Longitude comes before latitude here, the same order GeoCoordinate.sphericalDistance
             * takes.
             */
            private double lon;
            private double lat;

            public double getLon() {
                return lon;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
