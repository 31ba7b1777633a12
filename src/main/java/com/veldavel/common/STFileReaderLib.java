/*
 * Native calls that open and close a tile index file by handle and that name tile files.
 */
package com.veldavel.common;

public class STFileReaderLib
{
    public static native int openTileIndexFile(String map_full_path);

    public static native void closeTileIndexFile(int handle);

    public static native String nativeCalcTileFileName(int level, int col, int row,
            int label);
}
