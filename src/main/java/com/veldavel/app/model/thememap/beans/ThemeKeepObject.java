/*
 * Adds time, thumb bytes, iconurl and linetype fields to MapProduct; thumb and iconurl start null.
 */
package com.veldavel.app.model.thememap.beans;

public class ThemeKeepObject extends MapProduct {

	private static final long serialVersionUID = 1L;
	
	public long time;
	
	public byte[] thumb;
	
	public String iconurl;
	
	public int linetype;
	
}
