/*
 * Connects AlarmHistoryActivity to its layout. The constructor finds the refresh layout, the two
 * lists, the drawer and the to-top button under the source view and stores them in the activity's
 * fields. It also attaches debounced click listeners that call the activity's toTop, resetFilter
 * and confirmFilter. unbind undoes this in reverse: it clears the activity fields and the
 * listeners, then hands off to the base binding.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

/**
 * @Description: 历史告警的ActivityViewBinder
*/
public class AlarmHistoryActivity_ViewBinding extends XMVPActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind sets it to null; the null value is how a repeated
     * unbind is detected.
     */
    private AlarmHistoryActivity target;

    /**
     * These three views are kept only so unbind can remove their click listeners.
     */
    private View view2131493141;
    private View view2131493436;
    private View view2131493373;

    @UiThread
    public AlarmHistoryActivity_ViewBinding(AlarmHistoryActivity target) {
        // The window's decor view is used as the search root, so the id lookups cover the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmHistoryActivity_ViewBinding(final AlarmHistoryActivity target, View source) {
        // The base binding runs first so its fields are set before this class binds its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted string names the field in that error.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mFilterView'", RecyclerView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);

        View view;
        // Looked up once and then cast, because this one view both fills the toTopll field and
        // receives the toTop click.
        view = Utils.findRequiredView(source, R.id.ll_totop, "field 'toTopll' and method 'toTop'");
        target.toTopll = Utils.castView(view, R.id.ll_totop, "field 'toTopll'", RoundLinearLayout.class);
        view2131493141 = view;
        // ButterKnife's debouncing listener drops extra clicks that arrive before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTop();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetFilter'");
        view2131493436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetFilter();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmFilter'");
        view2131493373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmFilter();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmHistoryActivity target = this.target;
        // A second unbind throws here instead of failing with a null pointer on the fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mFilterView = null;
        target.drawerLayout = null;
        target.toTopll = null;

        // Removing the listeners stops a click that arrives after unbind from calling into the
        // released activity.
        view2131493141.setOnClickListener(null);
        view2131493141 = null;
        view2131493436.setOnClickListener(null);
        view2131493436 = null;
        view2131493373.setOnClickListener(null);
        view2131493373 = null;

        // The base class is unbound last, after this class has released its own views.
        super.unbind();
    }
}
