/*
 * A generic envelope for the server's answers: code, message, a payload of type T, and attributes,
 * with getters and setters so it can be filled field by field. Nothing here ties data to code, so
 * data may be null whatever code holds.
 */
package com.zallavia.base.http.bean;

/**
 * The platform server's answer: code 0 is success, message is the server's text (shown to the
 * user on failure), data the payload.
 */
public class BaseResponse<T> {
    /**
     * A fresh object already holds 0, the success value, until set.
     */
    private int code;
    private String message;
    private T data;
    /** Extra facts of a refusal as JSON text (a refused login says whether a picture code is needed). */
    private String attributes;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }
}
