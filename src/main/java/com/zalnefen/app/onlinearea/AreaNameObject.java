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

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int zoom;
        private List<LevelBean> level;
        private List<NextLevelBean> next_level;

        public int getZoom() {
            return zoom;
        }

        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public void setLevel(List<LevelBean> level) {
            this.level = level;
        }

        public List<NextLevelBean> getNext_level() {
            return next_level;
        }

        public void setNext_level(List<NextLevelBean> next_level) {
            this.next_level = next_level;
        }

        public static class NextLevelBean {
            private String code;
            private NameBean name;
            private BoundsBean bounds;
            private PointBean center;
            private int zoom;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public NameBean getName() {
                return name;
            }

            public void setName(NameBean name) {
                this.name = name;
            }

            public BoundsBean getBounds() {
                return bounds;
            }

            public void setBounds(BoundsBean bounds) {
                this.bounds = bounds;
            }

            public PointBean getCenter() {
                return center;
            }

            public void setCenter(PointBean center) {
                this.center = center;
            }

            public int getZoom() {
                return zoom;
            }

            public void setZoom(int zoom) {
                this.zoom = zoom;
            }
        }

        public static class LevelBean extends NextLevelBean {
            /** continent, country, province, city 或 county。 */
            private String category;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }

        public static class NameBean {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class BoundsBean {
            private PointBean southWest;
            private PointBean northEast;

            public PointBean getSouthWest() {
                return southWest;
            }

            public void setSouthWest(PointBean southWest) {
                this.southWest = southWest;
            }

            public PointBean getNorthEast() {
                return northEast;
            }

            public void setNorthEast(PointBean northEast) {
                this.northEast = northEast;
            }
        }

        public static class PointBean {
            private double lon;
            private double lat;

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }
        }
    }
}
