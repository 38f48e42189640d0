/*
 * Generic reply holder, filled through its setters, with an int code, a message and one T.
 */
package calremex.zallavia.com.module_common.model.remote.response;

/**
 * The server's reply carrying one object: code 0 is success, else message says why.
 */
public class ObjectResponse<T> {
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so check it before use.
     */
    private T data;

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
}
