/*
 * Checks BaseDialog.Builder end to end on a plain AppCompatActivity: a content view given as an
 * object, gravity, animation style, text set by id, a typed click listener, and show and dismiss
 * listeners. Events are recorded in one list, so the test can assert their order as well as their
 * presence. The main looper is idled after show and after the click, so any posted work, such as
 * the show listener, has run before the asserts.
 */
package com.hjq.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.AnimAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

    @Test
    public void builderShowsContentViewAndRoutesClicksAndDismiss() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView message = new TextView(activity);
        // A generated id lets setText and setOnClickListener find the content view by id inside
        // the dialog.
        message.setId(View.generateViewId());
        List<String> events = new ArrayList<>();

        BaseDialog.Builder<?> builder = new BaseDialog.Builder<>(activity)
                .setContentView(message)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.ANIM_BOTTOM)
                .setText(message.getId(), "hello")
                .setOnClickListener(message.getId(), (BaseDialog.OnClickListener<TextView>) (dialog, view) -> {
                    events.add("click " + view.getText());
                    // Dismissing from the click listener is what fires the dismiss listener, which
                    // makes the expected order show, click, dismiss.
                    dialog.dismiss();
                })
                .addOnShowListener(dialog -> events.add("show"))
                .addOnDismissListener(dialog -> events.add("dismiss"));
        builder.show();
        ShadowLooper.idleMainLooper();

        BaseDialog dialog = builder.getDialog();
        assertTrue(dialog.isShowing());
        // assertSame shows the builder used the given view object itself, which is why a click on
        // message later reaches the dialog's listener.
        assertSame(message, dialog.getContentView());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // Finding the view through the dialog confirms that the text set by id before show landed
        // on the view inside the dialog's window.
        assertEquals("hello", ((TextView) dialog.findViewById(message.getId())).getText().toString());

        // performClick runs the listener at once, and the idle after it lets the dismissal finish.
        message.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(builder.isShowing());
        assertEquals(List.of("show", "click hello", "dismiss"), events);
    }
}
