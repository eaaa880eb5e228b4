package com.miletro.common.api.base;

import com.miletro.common.api.HttpStatus;

/**
 * Outcome of one call as BaseFunc fills it in. The code stays HttpStatus.ERROR until a parsed
 * response sets it, so a body that is not JSON never counts as success.
 */
public class ApiResult {
    private int httpCode;
    private int code = HttpStatus.ERROR;
    private String msg;
    private Object data;

    public ApiResult() {
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
