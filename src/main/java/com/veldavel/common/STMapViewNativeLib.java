/*
 * Loads STMapViewNativeV1.29 when the class initialises and reports through isNativeSupport
 * whether that worked; it declares no native methods itself.
 */
package com.veldavel.common;

public class STMapViewNativeLib {

	private static boolean isSupport;  
    public static boolean isNativeSupport() {  
        return isSupport;  
    }  
      
	static {    
        try {  
            System.loadLibrary("STMapViewNativeV1.29");  
            isSupport = true;  
        } catch (UnsatisfiedLinkError e) {  
        	isSupport = false;  
            e.printStackTrace();  
        }  
    }  
	
}
