package com.miletro.common.api;

/**
 * 返回状态码
 */
public class HttpStatus
{
    /**
     * 操作成功
     */
    public static final int OK = 200;

    /**
     * 系统内部错误
     */
    public static final int ERROR = -200;
}
