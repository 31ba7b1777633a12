/*
 * Writes a buffer through a native call that takes two key strings from CommonUtils, then saves
 * the result under a file name. The native handle is kept between calls.
 */
package com.veldavel.common;

import android.content.Context;

public class SfpPacketWriteLib {

	public static native int write(int SfpHandle, String pDir, String pPrivateKey, String pDeviceID,
			byte[] buffer, int bufferLen, Integer status);// 写入文件

	public static native boolean saveToFile(int SfpHandle, String filename, Integer status);// 关闭

	private int SfpHandle = 0;
	private Integer status = new Integer(0);

	/**
	 * Passes the previous handle back in and stores the returned one, so consecutive calls share a
	 * handle; success means status unboxes to 0.
	 */
	public boolean onWrite(Context mContext, String szFullPathName, byte[] buffer) {

		String pPrivateKey = CommonUtils.getPrivateKey(mContext);
		String pDeviceID = CommonUtils.getDeviceKey(mContext);

		SfpHandle = SfpPacketWriteLib.write(SfpHandle, szFullPathName, pPrivateKey, pDeviceID, buffer,
				buffer.length, status);
		return (0 == status);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The finally block resets the handle to 0 whether saveToFile returns or throws.
	 */
	public boolean onSaveToFile(String szFullPath) {
		try {
			return SfpPacketWriteLib.saveToFile(SfpHandle, szFullPath, status);
		} finally {
			SfpHandle = 0;
		}
	}
}
