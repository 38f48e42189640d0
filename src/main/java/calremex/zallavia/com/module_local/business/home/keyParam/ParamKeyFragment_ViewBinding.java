/*
 * Butter Knife binding for ParamKeyFragment. The constructor finds the RecyclerView and the run
 * button in the inflated view and wires the button's click to toRunData. unbind reverses both
 * steps and may run only once.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class ParamKeyFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private ParamKeyFragment target;

  private View view2131493223;

  @UiThread
  public ParamKeyFragment_ViewBinding(final ParamKeyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This throws if the layout lacks the id or the view is not a RecyclerView.
    target.mKeyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_key, "field 'mKeyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_run, "method 'toRunData'");
    view2131493223 = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps call
    // toRunData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRunData();
      }
    });
  }

  @Override
  public void unbind() {
    ParamKeyFragment target = this.target;
    // Because target is cleared first, a second unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyRecyclerView = null;

    // The listener is removed so the button no longer references this binding or the fragment.
    view2131493223.setOnClickListener(null);
    view2131493223 = null;

    super.unbind();
  }
}
