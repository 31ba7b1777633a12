/*
 * Maps the category-tree answer, which nests the list one level deeper than the other answers: the
 * top-level data is a DataBeanX, and its own data holds the categories. Each category has a name
 * and a list of sub-categories. So a caller reaches a sub-category's name through
 * getData().getData(), then an element's getSon_tree(), then getName().
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Category tree of the theme maps (mtype/{classification}).
 */
public class MtypeResult {

    private int code;
    private String message;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MtypeResult{" +
            "code=" + code +
            ", message=" + message +
            ", data=" + data +
            '}';
    }

    /**
     * Wrapper object whose only field is the category list.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "DataBeanX{" +
                "data=" + data +
                '}';
        }

        /**
         * One category and its sub-categories.
         */
        public static class DataBean {

            private String name;
            private List<SonTreeBean> son_tree;

            public String getName() {
                return name;
            }

            public List<SonTreeBean> getSon_tree() {
                return son_tree;
            }

            @Override
            public String toString() {
                return "DataBean{" +
                    "name=" + name +
                    ", son_tree=" + son_tree +
                    '}';
            }

            /**
             * Leaf of the tree. A sub-category carries only a name and has no children of its own.
             */
            public static class SonTreeBean {

                private String name;

                public String getName() {
                    return name;
                }

                @Override
                public String toString() {
                    return "SonTreeBean{" +
                        "name=" + name +
                        '}';
                }
            }
        }
    }
}
