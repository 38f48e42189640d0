package calremex.zallavia.com.module_common.model.remote;

/**
 * <pre>
 *      Api 应用程序接口
 * </pre>
 */
public interface APIService {
}
