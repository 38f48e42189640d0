/*
 * Generic reply holder, filled through its setters, with an int code, a message and a list of T.
 */
package calremex.zallavia.com.module_common.model.remote.response;

import java.util.List;

/**
 * The server's reply carrying a list: code 0 is success, else message says why.
 */
public class ListResponse<T> {
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so check it before iterating.
     */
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
