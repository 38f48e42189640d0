package calremex.zallavia.com.energy_google.model.remote;

/**
 * 提供给应用调用的APIService
 *
 */
public interface APIService {
}
