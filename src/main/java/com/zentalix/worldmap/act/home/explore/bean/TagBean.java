/*
 * Models the answer of a tag lookup by name: a status code and a list of tags, each with id, name
 * and owner id. The nested ContentBean can be filled from parsed data or completed locally through
 * its name and owner setters. toString on the outer bean nests each tag's own toString.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import java.util.List;

/**
 * Tags found by name (label/getLabelByName).
 */
public class TagBean {

    private int code;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    /**
     * Stays null whenever the answer brought no list, so callers check it before iterating.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TagBean{" +
            "code=" + code +
            ", content=" + content +
            '}';
    }

    /**
     * One tag; userid is its owner.
     */
    public static class ContentBean {

        private int id;
        private String name;
        /**
         * Written only through setUserid and read only by toString here; no getter exposes it.
         */
        private int userid;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", name=" + name +
                ", userid=" + userid +
                '}';
        }
    }
}
