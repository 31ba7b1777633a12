package com.zentalix.worldmap.act.home.explore.bean;

import java.io.Serializable;

/**
 * The user's collect or praise record; its id deletes it.
 */
public class CollectAndPraiseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CollectAndPraiseBean{" +
            "id=" + id +
            '}';
    }
}
