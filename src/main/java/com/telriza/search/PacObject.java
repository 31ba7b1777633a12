/*
 * Serializable holder for a pac code and an associated point count.
 */
package com.telriza.search;

import java.io.Serializable;

public class PacObject implements Serializable
{
	/**
	 * pac实体类 包含pac值和poi个数
	 */
	private static final long serialVersionUID = 1L;
	public int mPacCode;
	public int mPOICount;
}
