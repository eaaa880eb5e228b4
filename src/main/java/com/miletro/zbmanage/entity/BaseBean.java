/*
 * Shared response fields; code starts at 0 and msg at empty text.
 */
package com.miletro.zbmanage.entity;

public class BaseBean {

    public int code = 0;
    public String msg = "";
}
