/*
 * Runs RunParamActivity under Robolectric with a test Application that supplies the common and
 * local module configurations. It then checks that building the activity to the resumed state
 * bound its views and gave its pager an adapter with no pages. Only the startup path is exercised,
 * with no clicks or swipes.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.integration.ConfigModule;

/**
 * The old local mode's run parameter screen, opened through its Dagger component (the presenter
 * fills the pages) and its ButterKnife binding (title bar, tabs, pager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunParamActivityTest.OldApp.class)
public class RunParamActivityTest {

    /** The old version's Application with the modules this screen needs. */
    public static class OldApp extends Fastgo {
        /**
         * Overrides Fastgo's module list, so the test app carries the common module's
         * configuration followed by the local module's.
         */
        @Override
        protected List<ConfigModule> getConfigModules(Context context) {
            return Arrays.asList(new calremex.zallavia.com.module_common.configuration.GlobalConfiguration(),
                    new calremex.zallavia.com.module_local.configuration.GlobalConfiguration());
        }
    }

    @Test
    public void opensWithInjectedPresenterAndBoundViews() {
        // setup drives create, start, post-create, resume and visible, so injection and binding
        // have both run before the asserts.
        RunParamActivity activity = Robolectric.buildActivity(RunParamActivity.class).setup().get();

        // Non-null fields show that view binding ran during create.
        assertNotNull(activity.mTitleBar);
        assertNotNull(activity.mTabLayout);
        // initData asked the injected presenter, which gave the (empty) group pages back
        assertNotNull(activity.mViewPager.getAdapter());
        assertEquals(0, activity.mViewPager.getAdapter().getCount());
    }
}
