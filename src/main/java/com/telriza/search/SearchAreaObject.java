package com.telriza.search;

import java.io.Serializable;

/**
 * An area offered in the search's area choice: its name, its country and how many results it
 * holds.
 */
public class SearchAreaObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String country;
    public int count;
}
