/*
 * Holds one decoded API reply; ParseJsonUtils.parseDataToResult fills in only the fields present
 * in the JSON.
 */
package com.dorbero.base.mei.entity;

import java.io.Serializable;

/**
 * API envelope {status, success, msg, data}; paged lists also carry totalElements.
 * code/result hold the content-review reply shape {code, result}.
 */
public class Result<T> implements Serializable {
    /**
     * Starts at -1 so a reply without a status, or one that failed to parse, never passes isOk.
     */
    public int status = -1;
    public boolean success;
    public String msg;
    public T data;
    public int totalElements;

    public int code;
    public T result;

    public boolean isOk() {
        // Both are needed: status 0 with success false is not ok.
        return status == 0 && success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
