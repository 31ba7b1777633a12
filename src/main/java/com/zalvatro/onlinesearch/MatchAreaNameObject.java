package com.zalvatro.onlinesearch;

/**
 * Reply of GET /v1.0/area/name/ (the area holding a point); its caller reads nothing of it.
 */
public class MatchAreaNameObject {
}
