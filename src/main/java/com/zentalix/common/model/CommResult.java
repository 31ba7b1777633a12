/*
 * Public-field holder pairing a success flag with data or an error.
 */
package com.zentalix.common.model;

public class CommResult {
    /* 结果是否成功 */
    public boolean result;
    /* 返回的数据 */
    public String data;
    /* 错误信息 */
    public String error;
}
