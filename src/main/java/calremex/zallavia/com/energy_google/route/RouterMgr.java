package calremex.zallavia.com.energy_google.route;

import java.util.ArrayList;
import java.util.List;

public class RouterMgr {
    private static final RouterMgr INSTANCE = new RouterMgr();

    private List<String> routerPathNeedLogin = new ArrayList<>();

    private RouterMgr() {
    }

    /**
     * Returns the shared instance, so paths added through one call are seen through every
     * other.
     */
    public static RouterMgr get() {
        return INSTANCE;
    }

    /**
     * Returns the live list; callers change it directly.
     */
    public List<String> getRouterPathNeedLogin() {
        return routerPathNeedLogin;
    }
}
