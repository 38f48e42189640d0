/*
 * The same envelope as BaseResponse without attributes, with data typed as a list of T for answers
 * whose payload is an array.
 */
package com.zallavia.base.http.bean;

import java.util.List;

/**
 * The platform server's answer whose data is a list: code 0 is success, message the server's
 * text.
 */
public class ListResponse<T> {
    /**
     * Starts at 0, the success value, until set.
     */
    private int code;
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
