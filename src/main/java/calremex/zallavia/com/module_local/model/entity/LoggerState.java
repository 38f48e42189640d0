/*
 * Wraps one integer connection state, 0 until set, behind a getter and setter.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * Where the connection to the collector stands; the screens give the numbers their meaning.
 */
public class LoggerState {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
