/*
 * Serializable history entry holding a time, a name, a detail and an integer type.
 */
package com.veldavel.app.model.surround;

import java.io.Serializable;

public class SurroundHistoryObject implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public long time;
	
	public String name, detail;
	
	public int type;

}
