package com.zentalix.common.model;

import java.io.Serializable;

/**
 * Description: 从服务端获取最新的版本信息
 */

public class VersionInfo implements Serializable {
    /* 版本号 */
    public int versionCode;
    /* 版本名 用于显示 */
    public String versionName;
    /* 更新日志 */
    public String description;
    /* 更新时间 */
    public String updateTime;
    /* 文件大小 */
    public String size;
}
