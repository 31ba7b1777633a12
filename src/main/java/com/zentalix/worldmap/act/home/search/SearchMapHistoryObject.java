package com.zentalix.worldmap.act.home.search;

/**
 * A search keyword kept in the history (table worldmap_searchhistory) and when it was searched.
 */
public class SearchMapHistoryObject {

    private String name;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SearchMapHistoryObject{" +
            "name=" + name +
            ", time=" + time +
            '}';
    }
}
