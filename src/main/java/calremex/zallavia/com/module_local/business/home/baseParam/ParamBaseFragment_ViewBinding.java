/*
 * Looks up the fragment's RecyclerView by id when constructed and nulls it on unbind. The parent
 * binding's views are bound first and released last.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPFragment_ViewBinding;

public class ParamBaseFragment_ViewBinding extends XMVPFragment_ViewBinding {
    private ParamBaseFragment target;

    @UiThread
    public ParamBaseFragment_ViewBinding(ParamBaseFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws at bind time if recycler_view_base is absent or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_base, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ParamBaseFragment target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
