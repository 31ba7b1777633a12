/*
 * Extends MapProduct with app_id, status, scale, four lat/lon pairs and region fields; thumb
 * starts as a zero-length array and the region strings as empty text, so those fields are not null
 * unless reassigned.
 */
package com.veldavel.app.model.thememap.beans;

/**
 * 主题图
 * 
 */

public class ThemeOfflineObject extends MapProduct {
	
	private static final long serialVersionUID = 1L;

	public int app_id;

	public int status;
	
	public byte[] thumb = new byte[0];
	
	public int scale_denominator;
	
    public double tl_lon;
    
    public double tl_lat;
    
    public double tr_lon;
    
    public double tr_lat;
    
    public double bl_lon;
    
    public double bl_lat;
    
    public double br_lon;
    
    public double br_lat;
    
    public String region_name = "";
    
    public int region_name_id;
    
    public String region_scale = "";
    
    public int region_scale_id;
    
    public int region_code;
    
}
