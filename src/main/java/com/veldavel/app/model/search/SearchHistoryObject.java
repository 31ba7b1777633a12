/*
 * Serializable record of one past search: its text and a long time value.
 */
package com.veldavel.app.model.search;

import java.io.Serializable;

public class SearchHistoryObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public long time;
}
