/*
 * Single-method contract for a unit of work that is started by calling doTask.
 */
package calremex.zallavia.com.module_local.model.remote;

public interface SyncTask {
    void doTask();
}
