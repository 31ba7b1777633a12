/*
 * Puts two helper classes behind one name: callers get the inherited members plus the two text
 * readers. The readers pass their arguments through unchanged and return the delegate's result.
 */
package com.zalnefen.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具：常量、createNewFile 等来自 com.veldavel.common.FileUtils，
 * 文本读取（readFile、getFromAssets）由 com.galmevik.FileUtils 完成。
 */
public class FileUtils extends com.veldavel.common.FileUtils {

    /** 以默认编码读取整个文本文件；文件不存在或读取失败时返回已读到的内容（可能为 ""）。 */
    public static String readFile(File file) {
        return com.galmevik.FileUtils.readFile(file);
    }

    /** 读取 assets 中的文本文件。 */
    public static String getFromAssets(Context context, String fileName) {
        return com.galmevik.FileUtils.getFromAssets(context, fileName);
    }
}
