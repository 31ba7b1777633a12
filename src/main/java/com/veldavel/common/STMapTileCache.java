/*
 * Native tile cache per data-source handle, with open, close, clear, read and write calls
 * addressed by level, row and column. The static block loads STMapTileCacheV1.3 when the class
 * initialises. If that fails, isNativeSupport returns false and any native call throws
 * UnsatisfiedLinkError, so check it first.
 */
package com.veldavel.common;

public final class STMapTileCache
{
  public native static int OpenTileCacheFile(Integer nDataSrcHandle, String tileCacheFileName);
  public native static int CloseTileCacheFile(Integer nDataSrcHandle);
  public native static int ClearCache(Integer nDataSrcHandle);
  public native static byte[] GetTileFromCache(Integer nDataSrcHandle, int nLevel, int nRow, int nCol, Integer nCachedSize);
  public native static int WriteTileToCache(Integer nDataSrcHandle, int nLevel, int nRow, int nCol, byte[] pCachedData, int nCachedSize);
  
  private static boolean isSupport;
  public static boolean isNativeSupport() { return isSupport; }
  static {
    try {
      System.loadLibrary("STMapTileCacheV1.3");
      isSupport = true;
    }
    catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
      isSupport = false;
    }
  }
}
