/*
 * Gives every SyncTask a settable int id, 0 until assigned; subclasses add the actual work.
 */
package calremex.zallavia.com.module_local.model.remote;

/**
 * A queued request; HttpConnService numbers each one as it is enqueued.
 */
public abstract class BaseSyncTask implements SyncTask {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
