package com.zalnefen.app.custom.map.jgg;

import android.os.Environment;

import java.io.File;

/**
 * jgg 配置文件路径
 */
public class Constants {
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/app/jggConfig.json";

    /**
     * jggConfig never ends with File.separator; a trailing one is removed from path.
     */
    public static String jggConfig = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;

}
