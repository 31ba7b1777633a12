/*
 * A theme category id and display name, made serializable so lists of them can travel in a Bundle.
 */
package com.veldavel.app.model.thememap.online;

import java.io.Serializable;

public class ThemeTypeObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public int typeid;
	public String typename;
}
