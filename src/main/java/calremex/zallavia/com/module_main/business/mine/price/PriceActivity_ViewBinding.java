/*
 * Connects PriceActivity's fields and click handlers to the views of its layout, and undoes that
 * in unbind. The constructor looks up the three TextViews and the two rows, and each lookup fails
 * if its id is missing from the layout. It attaches debounced listeners to the rows that call
 * editPrice and editCurrency. The rows are kept in fields so unbind can detach their listeners.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class PriceActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private PriceActivity target;

  private View view2131493236;

  private View view2131493217;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public PriceActivity_ViewBinding(PriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceActivity_ViewBinding(final PriceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.tv_value_price, "field 'priceTV'", TextView.class);
    target.priceSignTV = Utils.findRequiredViewAsType(source, R.id.tv_sign_price, "field 'priceSignTV'", TextView.class);
    target.currencyTV = Utils.findRequiredViewAsType(source, R.id.tv_value_bizhong, "field 'currencyTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_price, "method 'editPrice'");
    view2131493236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bizhong, "method 'editCurrency'");
    view2131493217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCurrency();
      }
    });
  }

  /**
   * Clears the target first, so a second call throws. It then nulls the bound fields, removes both
   * click listeners and lets the parent class release its own bindings.
   */
  @Override
  public void unbind() {
    PriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTV = null;
    target.priceSignTV = null;
    target.currencyTV = null;

    view2131493236.setOnClickListener(null);
    view2131493236 = null;
    view2131493217.setOnClickListener(null);
    view2131493217 = null;

    super.unbind();
  }
}
