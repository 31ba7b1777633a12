/*
 * Native declarations: load returns an Integer of the same type that the other two methods take as
 * their handle.
 */
package com.veldavel.common;

public class MetadataReaderLib
{
	public static native  Integer 	load(String mapPath,String privateKey,
			String deviceKey, String devicePsw);
	
	public static native String 	getFirstSingleMapGuid(Integer handle);
	
	public static native boolean 	unload(Integer handle);
	
}
