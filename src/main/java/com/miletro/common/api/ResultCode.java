/*
 * Business result codes; BaseFunc sends users to login on 400 or 401.
 */
package com.miletro.common.api;

public class ResultCode {

    public static int SUCCESS = 0;
    public static int TOKEN_ILLEGAL=400;
    public static int NEED_LOGIN=401;  //未登录

}
