/*
 * Tests two dialogs built through their Builders on a plain AppCompatActivity. MenuDialog lists
 * items and reports a pick, while MessageDialog hides cancel when none is given and reports
 * confirm. Each callback appends to a list, so one equality check proves it fired exactly once
 * with the right arguments. The main looper is idled after every show and click so posted work
 * finishes. The menu's RecyclerView is measured and laid out by hand so its rows exist to inspect
 * and click.
 */
package com.hjq.demo.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoDialogTest {

    @Test
    public void menuDialogListsItemsAndReportsThePickedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // The listener is typed to String to match the list passed to setList.
        MenuDialog.Builder builder = new MenuDialog.Builder(activity)
                .setList(Arrays.asList("RS485", "CAN", "WiFi"))
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String data) {
                        // Records position and item together, so "1:CAN" means the second row with
                        // its own data.
                        picked.add(position + ":" + data);
                    }
                });
        builder.show();
        ShadowLooper.idleMainLooper();
        assertTrue(builder.isShowing());

        // The builder looks up views inside the dialog it built.
        RecyclerView list = builder.findViewById(R.id.rv_menu_list);
        // An exact width and an at-most height let the RecyclerView size itself to its rows, up to
        // 1920 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Lays the list out at its measured height; the child count below depends on this pass
        // having run.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // All three items fit within 1920 px here, so each has its own row view.
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("CAN", ((TextView) second.findViewById(R.id.tv_menu_text)).getText().toString());
        // the last row has no divider
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.v_menu_line).getVisibility());

        // Clicking the row must both call the listener and close the dialog, as the two asserts
        // below require.
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1:CAN"), picked);
        assertFalse(builder.isShowing());
    }

    @Test
    public void messageDialogConfirmClosesAndCallsBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setTitle("Title")
                .setMessage("Delete the station?")
                .setConfirm(R.string.弹窗_确定)
                .setCancel(null)
                .setListener(dialog -> events.add("confirm"));
        builder.show();
        ShadowLooper.idleMainLooper();

        assertEquals("Delete the station?", builder.getMessageView().getText().toString());
        // no cancel text: the cancel button is hidden
        assertEquals(View.GONE, builder.findViewById(R.id.tv_ui_cancel).getVisibility());
        // Confirm is clicked through its view id, as a user would tap it.
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("confirm"), events);
        // Confirm closes the dialog as well as calling back.
        assertFalse(builder.isShowing());
    }
}
