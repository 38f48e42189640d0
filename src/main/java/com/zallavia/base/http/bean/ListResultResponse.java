/*
 * Wraps a page of records as the payload of a BaseResponse, read through getResult; result stays
 * null until set.
 */
package com.zallavia.base.http.bean;

import java.util.List;

/**
 * A page of records inside a BaseResponse's data, under "result".
 */
public class ListResultResponse<T> {
    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
