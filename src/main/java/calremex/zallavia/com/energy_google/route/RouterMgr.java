package calremex.zallavia.com.energy_google.route;

import java.util.ArrayList;
import java.util.List;

public class RouterMgr {
    private List<String> routerPathNeedLogin = new ArrayList<>();

    private RouterMgr() {
    }

    /**
     * Returns a new instance every time, so paths added to one instance are not seen through
     * another.
     */
    public static RouterMgr get() {
        return new RouterMgr();
    }

    /**
     * Returns the live list; callers change it directly.
     */
    public List<String> getRouterPathNeedLogin() {
        return routerPathNeedLogin;
    }
}
