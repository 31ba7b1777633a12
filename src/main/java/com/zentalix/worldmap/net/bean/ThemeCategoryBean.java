/*
 * A mutable row model. Unlike the answer classes, every field has a setter, so a row can be built
 * field by field in code and changed afterwards.
 */
package com.zentalix.worldmap.net.bean;

/**
 * One row of the theme map drawer: a chapter title (type 273) or a map (type 546).
 */
public class ThemeCategoryBean {

    private int type;
    private String name;
    private String guid;
    /**
     * Selection flag for the row. It starts false and changes through setSelected.
     */
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ThemeCategoryBean{" +
            "type=" + type +
            ", name=" + name +
            ", guid=" + guid +
            ", selected=" + selected +
            '}';
    }
}
