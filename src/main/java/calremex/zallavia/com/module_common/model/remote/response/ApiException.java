/*
 * Checked exception carrying a message and an integer status code; the constants give the codes
 * that RxUtils and CommonSubscriber compare against response and HTTP codes.
 */
package calremex.zallavia.com.module_common.model.remote.response;

/**
 * <pre>
 *      exception for our business : 封装异常提示
 * </pre>
 */
public class ApiException extends Exception {

    public static final int SUCCESS_CODE = 0;//请求成功
    public static final int ACCOUNT_FREEZE = 403;//请求失败
    public static final int TOKEN_FAIL = 900;//token过期
    public static final int TOKEN_NULL = 901;//token为空
    public static final int TOKEN_REPLACE = 902;//token顶替
    public static final int UNFOUND = 404;//找不到服务器
    public static final int TIME_OUT = 504;//超时
    public static final int EMPTY = 50404;//暂无数据

    /**
     * Stays 0, equal to SUCCESS_CODE, when the one-argument constructor is used.
     */
    private int  code;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
