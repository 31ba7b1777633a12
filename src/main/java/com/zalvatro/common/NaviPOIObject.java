package com.zalvatro.common;

/**
 * A navigation point kept in SearchResult.NaviPOIObjects; the tree only holds it as a type.
 */
public class NaviPOIObject extends POIObject {
    private static final long serialVersionUID = 1L;
}
