package com.app.lib.measuretools.profile;

import android.location.Location;

/**
 * A marked point of a terrain profile: its place (with altitude), its distance along the profile
 * line in km, and a category code.
 */
public class Waypoint {
    public String category;
    public Location location;
    public double length;
}
