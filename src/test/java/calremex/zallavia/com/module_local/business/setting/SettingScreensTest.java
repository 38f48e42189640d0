package calremex.zallavia.com.module_local.business.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import calremex.zallavia.com.module_common.R;
import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamActivityTest;

/**
 * The input screen the old local mode's setting pages open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunParamActivityTest.OldApp.class)
public class SettingScreensTest {

    /** A text input in kW whose old value is "12". */
    static class Input implements EditActivity.InputConfig {
        @Override public String getTitle() { return null; }
        @Override public String getOldMsg() { return "12"; }
        @Override public int getInputType() { return InputType.TYPE_CLASS_TEXT; }
        @Override public String getHintMsg() { return "kW"; }
        @Override public int getAccuracy() { return -1; }
        @Override public String getRange() { return null; }
        @Override public void onResult(String result) { }
        @Override public String check(String msg) { return null; }
        @Override public void customSetting(XEditText editText) { }
    }

    @Test
    public void inputScreenKeepsItsConfigAfterRotation() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.openInput(caller, new Input());
        ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class).setup();

        screen.recreate();

        assertEquals("kW", ((TextView) screen.get().findViewById(R.id.tv_units)).getText().toString());
    }

    @Test
    public void inputScreenWithoutConfigOpensEmpty() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditActivity.openInput(caller, new Input());
        Robolectric.buildActivity(EditActivity.class).setup().destroy();

        // restored in a new process, the screen finds no config
        EditActivity screen = Robolectric.buildActivity(EditActivity.class).setup(new Bundle()).get();

        assertEquals("", ((XEditText) screen.findViewById(R.id.et_text)).getTextTrimmed());
    }
}
