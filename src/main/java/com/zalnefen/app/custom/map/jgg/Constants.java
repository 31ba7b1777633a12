package com.zalnefen.app.custom.map.jgg;

import android.os.Environment;

import java.io.File;

/**
 * jgg 配置文件路径
 */
public class Constants {
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dratevan/app/jggConfig.json";

    /**
     * jggConfig always ends with File.separator; it is appended when path lacks one.
     */
    public static String jggConfig = path.endsWith(File.separator) ? path : path + File.separator;

}
