/*
 * Holds one parsed model entry: its id, display name, class path and active flag.
 */
package com.zalnefen.app.model;

import java.io.Serializable;

public class ModelSettingParserObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mId;
	public String mName;
	public String mClassPath;
	public boolean isActive;
}
