/*
 * Declares an empty public class with no fields or methods.
 */
package calremex.zallavia.com.module_local.protocol.dataManager;

public class MonitorService {
}
