/*
 * Robolectric tests for the local setting pager and the EditActivity input screen, run under the
 * old application class. The pager test seeds the shared setting group list in DataMgr, shows one
 * page set and then another, and checks that the tabs and attached fragments follow the second
 * set. The input tests store a config with openInput and then build EditActivity directly. They
 * check that the config survives recreation, that a screen set up after the config is gone opens
 * empty, and that destroying a confirmed screen after a newer openInput leaves the newer config
 * for the next screen.
 */
package calremex.zallavia.com.module_local.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xml.sax.helpers.AttributesImpl;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamActivityTest;
import calremex.zallavia.com.module_local.model.entity.YGroup;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

/**
 * The old local mode's setting pager and the input screen its pages open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunParamActivityTest.OldApp.class)
public class SettingScreensTest {

    /** A bare setting page. */
    public static class Page extends SimpleFragment {
        /**
         * Uses a platform list-item layout and empty hooks, so a page carries no data or injection
         * of its own and only its attachment is checked.
         */
        @Override public int getLayoutResId() { return android.R.layout.simple_list_item_1; }
        @Override public void setupComponent(AppComponent appComponent) { }
        @Override public void initView(Bundle savedInstanceState) { }
        @Override public void initData(Bundle savedInstanceState) { }
    }

    /** A text input in kW whose old value is "12". */
    static class Input implements EditActivity.InputConfig {
        @Override public String getTitle() { return null; }
        /**
         * Because of this old value, the last test can expect "12" to reach onResult without
         * typing anything.
         */
        @Override public String getOldMsg() { return "12"; }
        @Override public int getInputType() { return InputType.TYPE_CLASS_TEXT; }
        @Override public String getHintMsg() { return "kW"; }
        @Override public int getAccuracy() { return -1; }
        @Override public String getRange() { return null; }
        @Override public void onResult(String result) { }
        /**
         * Accepting every value lets a confirm go straight on to onResult.
         */
        @Override public String check(String msg) { return null; }
        @Override public void customSetting(XEditText editText) { }
    }

    /**
     * Builds a YGroup from SAX attributes as a parsed XML element would supply them. property is
     * the lower-cased name and remark is the name itself, so "A" gives property "a" and remark
     * "A".
     */
    private static YGroup group(String name) {
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "property", "property", "CDATA", name.toLowerCase());
        attributes.addAttribute("", "remark", "remark", "CDATA", name);
        return new YGroup(attributes);
    }

    @Test
    public void settingPagerShowsTheNewPagesOnResume() {
        // A plain FragmentActivity hosts the fragment, which is added into the content view with
        // commitNow so its views exist before showPages runs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalSettingFragment fragment = new LocalSettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Page old = new Page();
        Page fresh = new Page();
        // Groups are added and replaced through this reference, and the list is cleared at the end
        // so later tests start without them.
        List<YGroup> groups = DataMgr.getInstance().getSetGroupList();

        groups.add(group("A"));
        fragment.showPages(Arrays.asList("A"), Arrays.<SimpleFragment>asList(old));
        // Idling the main looper lets posted fragment and tab work finish before the next step
        // reads the pager.
        shadowOf(Looper.getMainLooper()).idle();
        // the group list changed while away, and on resume the presenter shows its pages
        groups.set(0, group("B"));
        groups.add(group("C"));
        fragment.showPages(Arrays.asList("B", "C"), Arrays.<SimpleFragment>asList(fresh, new Page()));
        shadowOf(Looper.getMainLooper()).idle();

        // Two tabs rather than three: the second showPages call replaces the first page set
        // instead of appending to it, and the old page is detached.
        assertEquals(2, fragment.mTabLayout.getTabCount());
        assertEquals("B", fragment.mTabLayout.getTabAt(0).getText());
        assertTrue(fresh.isAdded());
        assertFalse(old.isAdded());
        groups.clear();
    }

    @Test
    public void inputScreenKeepsItsConfigAfterRotation() {
        // openInput needs a started activity to call startActivity on. The screen itself is then
        // built directly by Robolectric rather than from that Intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.openInput(caller, new Input());
        ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class).setup();

        // recreate destroys the instance as a configuration change and builds a new one, so the
        // unit text has to come from the config kept across that change.
        screen.recreate();

        assertEquals("kW", ((TextView) screen.get().findViewById(R.id.tv_units)).getText().toString());
    }

    @Test
    public void inputScreenWithoutConfigOpensEmpty() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.openInput(caller, new Input());
        // The first screen is built and destroyed without a configuration change before a second
        // one is set up from a saved-state Bundle.
        Robolectric.buildActivity(EditActivity.class).setup().destroy();

        // restored in a new process, the screen finds no config
        EditActivity screen = Robolectric.buildActivity(EditActivity.class).setup(new Bundle()).get();

        // An empty field shows that the screen loaded no old value, where the config would have
        // put "12".
        assertEquals("", ((XEditText) screen.findViewById(R.id.et_text)).getTextTrimmed());
    }

    @Test
    public void inputScreenOpenedNextKeepsItsConfigWhenTheLastOneGoes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.openInput(caller, new Input());
        ActivityController<EditActivity> last = Robolectric.buildActivity(EditActivity.class).setup();
        // Clicking the title bar's right text confirms the first screen, whose check accepts "12".
        last.get().mTitleBar.getRightTextView().performClick();
        final String[] got = new String[1];
        // Only onResult is overridden, so this config records what it receives and still supplies
        // the old value "12".
        EditActivity.openInput(caller, new Input() {
            @Override public void onResult(String result) { got[0] = result; }
        });
        EditActivity next = Robolectric.buildActivity(EditActivity.class).setup().get();
        // the confirmed screen is only destroyed once the next one is shown
        last.pause().stop().destroy();

        // got[0] is only filled if the next screen's config survived the first screen's destroy.
        next.mTitleBar.getRightTextView().performClick();

        assertEquals("12", got[0]);
    }
}
