package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Chapters of an atlas or a group map, each with its maps.
 */
public class ThemeCategoryResult {

    private int code;
    private String message;
    private List<CategoryBean> category;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "ThemeCategoryResult{" +
            "code=" + code +
            ", message=" + message +
            ", category=" + category +
            '}';
    }

    public static class CategoryBean {

        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "CategoryBean{" +
                "name=" + name +
                ", list=" + list +
                '}';
        }

        public static class ListBean {

            private String name;
            private String guid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
            }

            @Override
            public String toString() {
                return "ListBean{" +
                    "name=" + name +
                    ", guid=" + guid +
                    '}';
            }
        }
    }
}
