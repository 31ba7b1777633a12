/*
 * Holds shared text constants: a prefix placed before log tags and a no-network message.
 */
package com.zalnefen.app.custom.utils;

public class Constants {
    /****************************常用常量********************************/
    /**
     * 提示信息表头
     */
    public static final String STRINGTAG = "WARN_";
    /**
     * 当前没有网络，请检查网络连接
     */
    public static final String NONETTOAST = "当前没有网络，请检查网络连接";
}
