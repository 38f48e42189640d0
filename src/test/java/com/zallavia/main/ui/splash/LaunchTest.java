/*
 * Starts the app from its launcher intent, and goes through the login menu, under Robolectric
 * against a PlatformServer on loopback. The @Before method starts the server on a free port and
 * writes its address into both HttpApiConfig and the app's server setting. It then resets state
 * that lives across tests in one process: ARouter's context and ProtocolDownloadUtil's update
 * flag. Robolectric only records activity starts, so each test builds the next activity itself
 * from the intent the previous screen started. waitForNextActivity is used where that start comes
 * only after background work, and screenshot draws a screen into a PNG.
 */
package com.zallavia.main.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppApplication;
import com.hjq.demo.ShadowLogisticsCenter;
import com.hjq.demo.other.RouteMrg;
import com.zallavia.local.ui.selectmode.SelectModelActivity;
import com.zallavia.local.ui.selectwifi.SelectWifiActivity;
import com.zallavia.local.util.ModelUtil;
import com.zallavia.local.util.protocol.ProtocolDownloadUtil;
import com.zallavia.main.common.HttpApiConfig;
import com.zallavia.main.ui.login.LoginActivity;
import com.zallavia.main.ui.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.platform.PlatformServer;

/**
 * The app from its launcher, as `mvn -B test -Dtest=LaunchTest` starts it (README): the platform
 * server stand-in on loopback, the app pointed at it through its own server setting, the splash,
 * then the login screen; a PNG of each screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLogisticsCenter.class, instrumentedPackages = "com.alibaba.android.arouter.core")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server, started before it and
     * stopped after it.
     */
    private final PlatformServer server = new PlatformServer();

    @Before
    public void pointTheAppAtTheServerStandIn() throws Exception {
        // Port 0 asks for a free port; the returned string is the address both settings below are
        // given.
        String url = server.start(0);
        HttpApiConfig.getInstance().useCusromModel(url);
        // Passes the application Robolectric made for this test, so the setting goes into that
        // instance and not into one from an earlier test.
        AppApplication.Companion.resetAppServer(RuntimeEnvironment.getApplication(), url);
        // a start of an undeclared screen fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // ARouter initialises once per process and keeps that application; Robolectric makes one per test.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        // a protocol update an earlier test left running ended with it, as with a new process
        ProtocolDownloadUtil.INSTANCE.setStartUpdate(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launcherShowsTheSplashThenTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this checks that the launcher entry is the
        // splash screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the splash is
        // drawn before the screenshot.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "1-splash");

        // Up to 10 seconds of real time, since the splash moves on only after its background work;
        // the returned intent is built into the login screen by hand.
        Intent next = waitForNextActivity(splash, 10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // idle runs what the login screen queued while starting, before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(login, "2-login");
    }

    @Test
    public void aRoutePathLandsOnItsScreen() {
        // With the application as context, navigation records an activity start on the
        // application's shadow, which is read back below.
        ARouter.getInstance().build(RouteMrg.MAIN_REGISTER).navigation(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectToDeviceChoosesLocalModeOverWifi() throws InterruptedException {
        // Built without an intent; opening the menu needs none.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_more_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom menu is a dialog, and getLatestDialog returns the last one shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.rv_bottom_menu);
        // Child 0 is the first menu row, the one that must lead to mode selection.
        items.getChildAt(0).performClick();
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectModelActivity.class.getName(), select.getComponent().getClassName());

        SelectModelActivity mode = Robolectric.buildActivity(SelectModelActivity.class, select).setup().get();
        // while the protocol update the login started runs, a mode is refused (a "please wait" dialog): the user taps again once it has ended
        mode.findViewById(R.id.llWifi).performClick();
        // At most 300 rounds, each moving the looper clock 50 ms and sleeping 50 ms of real time,
        // about 15 s of each. The loop stops as soon as the mode screen has started an activity.
        for (int i = 0; i < 300 && shadowOf(mode).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // i % 25 == 24 holds at 24, 49, 74 and so on, about every 1.25 s; a fresh tap is made
            // then, but only once the update flag is clear.
            if (i % 25 == 24 && !ProtocolDownloadUtil.INSTANCE.getStartUpdate()) {
                mode.findViewById(R.id.llWifi).performClick();
            }
        }
        // The mode is checked before the intent, so a start of the right screen with the wrong
        // mode still fails.
        assertEquals("wifi_model", ModelUtil.INSTANCE.getModel());
        // peekNextStartedActivity in the loop left the intent in place; getNextStartedActivity
        // takes it now.
        Intent wifi = shadowOf(mode).getNextStartedActivity();
        assertEquals(SelectWifiActivity.class.getName(), wifi.getComponent().getClassName());
    }

    /** Runs the main looper while the app's background work (the update check, the wait) goes on. */
    static Intent waitForNextActivity(Activity from, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Each round runs the main looper, then takes a started intent if there is one; the 50
            // ms sleep between rounds lets background threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // When time runs out, the test ends with the simple name of the screen that started
        // nothing.
        throw new AssertionError("no screen followed " + from.getClass().getSimpleName());
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero size, as for a view not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
