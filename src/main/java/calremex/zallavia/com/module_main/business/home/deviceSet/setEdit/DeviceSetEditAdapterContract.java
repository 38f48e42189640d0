/*
 * Callbacks through which the adapter hands text field values to the activity, keyed by setting
 * position.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

public interface DeviceSetEditAdapterContract {
    void updateAdapterValue(int pos, String value);
    void updateAdapterEditingValue(int pos, String value);
}
