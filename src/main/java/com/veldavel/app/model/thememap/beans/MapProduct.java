/*
 * Serializable base for the three theme classes, holding a public guid, name, map type, zoom range
 * and centre point; guid and name start empty rather than null.
 */
package com.veldavel.app.model.thememap.beans;

import java.io.Serializable;

/**
 * 主题图包
 * 
 */

public class MapProduct implements Serializable {

	private static final long serialVersionUID = -7038511432229539456L;
	
	public String guid = "";
	
	public String name = "";
	
	public int map_type;
	
	public int zoom_level_max;
	
	public int zoom_level_min;

	public double centre_lon;
	
	public double centre_lat;
	
}
