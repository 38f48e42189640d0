/*
 * Binds LocalRecordFragment's charge/discharge container and wires four rows to its click
 * handlers. The wiring uses debouncing listeners, and each row view is kept in its own field.
 * unbind uses those fields to detach every listener and drop the references, then runs the base
 * unbind. A second unbind throws IllegalStateException, because target is already null.
 */
package calremex.zallavia.com.module_local.business.record;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class LocalRecordFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private LocalRecordFragment target;

  /**
   * Holds the row wired to clickGridRecord, so unbind can remove its listener.
   */
  private View view2131493091;

  /**
   * Holds the row wired to clickAlarmRecord, so unbind can remove its listener.
   */
  private View view2131493082;

  /**
   * Holds the row wired to clickUserLog, so unbind can remove its listener.
   */
  private View view2131493099;

  /**
   * Holds the row wired to clickPowerRecord, so unbind can remove its listener.
   */
  private View view2131493094;

  @UiThread
  public LocalRecordFragment_ViewBinding(final LocalRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mChargeDischargeRecordTv = Utils.findRequiredViewAsType(source, R.id.rl_charge_discharge_record, "field 'mChargeDischargeRecordTv'", ViewGroup.class);
    // One local is reused for each row, and its value is copied to the matching field before the
    // listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_grid, "method 'clickGridRecord'");
    view2131493091 = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes before the previous one
    // has been handled, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGridRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm, "method 'clickAlarmRecord'");
    view2131493082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlarmRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userlog, "method 'clickUserLog'");
    view2131493099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_power, "method 'clickPowerRecord'");
    view2131493094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPowerRecord();
      }
    });
  }

  @Override
  public void unbind() {
    LocalRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChargeDischargeRecordTv = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // fragment.
    view2131493091.setOnClickListener(null);
    view2131493091 = null;
    view2131493082.setOnClickListener(null);
    view2131493082 = null;
    view2131493099.setOnClickListener(null);
    view2131493099 = null;
    view2131493094.setOnClickListener(null);
    view2131493094 = null;

    super.unbind();
  }
}
