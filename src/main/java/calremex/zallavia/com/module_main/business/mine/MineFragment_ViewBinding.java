/*
 * Connects MineFragment to its inflated layout. The constructor finds each required view by id,
 * stores those the fragment keeps in its fields, and attaches click listeners that forward to the
 * fragment's @OnClick methods. The view-typed fields of this class keep every clickable view so
 * that unbind can detach its listener. unbind then nulls the fragment's view fields and this
 * binding's target before delegating to the base binding, and it may run only once per binding.
 */
package calremex.zallavia.com.module_main.business.mine;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class MineFragment_ViewBinding extends XMVPFragment_ViewBinding {
    /**
     * Becomes null on unbind, which is how a second unbind is detected.
     */
    private MineFragment target;

    /**
     * Holds the avatar view so its listener can be removed; each of the following view-typed
     * fields plays the same role for one clickable row or the sign-out text.
     */
    private View view2131493109;

    private View view2131493256;

    private View view2131493257;

    private View view2131493253;

    private View view2131493254;

    private View view2131493252;

    private View view2131493251;

    private View view2131493258;

    private View view2131493255;

    private View view2131493475;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        // The base binding is set up first, before any of this fragment's own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException with the given description when the
        // id is missing from the layout or has the wrong type.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        // The avatar is both a field and a click target, so it is found once and then cast; the
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead' and method 'toUserData'");
        target.mIvUserHead = Utils.castView(view, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
        view2131493109 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which adds to the fragment's own mInActive guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toUserData(clicked);
            }
        });
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvCo2 = Utils.findRequiredViewAsType(source, R.id.tv_value_co2, "field 'mTvCo2'", TextView.class);
        target.mTvTreePlant = Utils.findRequiredViewAsType(source, R.id.tv_value_tree, "field 'mTvTreePlant'", TextView.class);
        target.mTvCO2Tag = Utils.findRequiredViewAsType(source, R.id.tv_sign_co2, "field 'mTvCO2Tag'", TextView.class);
        target.mTvTreeTag = Utils.findRequiredViewAsType(source, R.id.tv_sign_tree, "field 'mTvTreeTag'", TextView.class);
        // The rows are click targets only, so they are kept here for unbinding but not stored on
        // the fragment.
        view = Utils.findRequiredView(source, R.id.rll_plant, "method 'creatSite'");
        view2131493256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.creatSite(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_price, "method 'toEditPrice'");
        view2131493257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toEditPrice(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_follow, "method 'toFollow'");
        view2131493253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toFollow(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_lanuage, "method 'languageSelect'");
        view2131493254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.languageSelect(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_contact, "method 'contactUs'");
        view2131493252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactUs(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_about, "method 'toAbout'");
        view2131493251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toAbout(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_quickstart, "method 'quickGuide'");
        view2131493258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.quickGuide(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_logger, "method 'connectToCollector'");
        view2131493255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.connectToCollector(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signout, "method 'signOut'");
        view2131493475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // signOut takes no parameter, so the clicked view is not passed on.
                target.signOut();
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind fails here instead of dereferencing views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are released, so the binding counts as unbound from
        // this point.
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mIvUserHead = null;
        target.mTvUserName = null;
        target.mTvCo2 = null;
        target.mTvTreePlant = null;
        target.mTvCO2Tag = null;
        target.mTvTreeTag = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, and the
        // field is then nulled.
        view2131493109.setOnClickListener(null);
        view2131493109 = null;
        view2131493256.setOnClickListener(null);
        view2131493256 = null;
        view2131493257.setOnClickListener(null);
        view2131493257 = null;
        view2131493253.setOnClickListener(null);
        view2131493253 = null;
        view2131493254.setOnClickListener(null);
        view2131493254 = null;
        view2131493252.setOnClickListener(null);
        view2131493252 = null;
        view2131493251.setOnClickListener(null);
        view2131493251 = null;
        view2131493258.setOnClickListener(null);
        view2131493258 = null;
        view2131493255.setOnClickListener(null);
        view2131493255 = null;
        view2131493475.setOnClickListener(null);
        view2131493475 = null;

        // The base binding is released last, reversing the order used in the constructor.
        super.unbind();
    }
}
