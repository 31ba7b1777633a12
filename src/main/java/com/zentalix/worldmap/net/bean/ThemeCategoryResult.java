/*
 * Maps the chapter answer as a two-level list. Each CategoryBean is a chapter with a name and a
 * list of ListBean entries, and each entry is a map with a name and a guid. These name and guid
 * pairs match the fields of ThemeCategoryBean, which holds one drawer row.
 */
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CategoryBean> getCategory() {
        return category;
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

        public List<ListBean> getList() {
            return list;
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
            /**
             * Identifier of the map as a string, the same type as ThemeCategoryBean's guid.
             */
            private String guid;

            public String getName() {
                return name;
            }

            public String getGuid() {
                return guid;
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
