/*
 * Binds LocalUpgradeActivity's annotated views and click handlers to a view tree and removes them
 * again. The constructor lets the base binding run first. It then looks up each required TextView
 * by id and attaches listeners to the select and start views that call selectClick and
 * startUpgrade. unbind reverses this: it nulls the view fields, detaches both listeners, then
 * calls the base unbind.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class LocalUpgradeActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private LocalUpgradeActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131493226;

  private View view2131493229;

  @UiThread
  public LocalUpgradeActivity_ViewBinding(LocalUpgradeActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalUpgradeActivity_ViewBinding(final LocalUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.deviceTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'deviceTypeTV'", TextView.class);
    target.fileTV = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'fileTV'", TextView.class);
    target.uploadTV = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'uploadTV'", TextView.class);
    target.uploadProgressTV = Utils.findRequiredViewAsType(source, R.id.tv_upload_progress, "field 'uploadProgressTV'", TextView.class);
    target.downloadTV = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'downloadTV'", TextView.class);
    target.downloadProgressTV = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'downloadProgressTV'", TextView.class);
    target.upgradeTV = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'upgradeTV'", TextView.class);
    target.upgradeProgressTV = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_time, "field 'upgradeProgressTV'", TextView.class);

    view = Utils.findRequiredView(source, R.id.tv_select, "method 'selectClick'");
    view2131493226 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'startUpgrade'");
    view2131493229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUpgrade();
      }
    });
  }

  @Override
  public void unbind() {
    LocalUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any second unbind call throws the exception above.
    this.target = null;

    target.deviceTypeTV = null;
    target.fileTV = null;
    target.uploadTV = null;
    target.uploadProgressTV = null;
    target.downloadTV = null;
    target.downloadProgressTV = null;
    target.upgradeTV = null;
    target.upgradeProgressTV = null;

    view2131493226.setOnClickListener(null);
    view2131493226 = null;
    view2131493229.setOnClickListener(null);
    view2131493229 = null;

    super.unbind();
  }
}
