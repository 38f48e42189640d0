/*
 * Fragment routed at /local_mode/monitor/param that shows the points of one parameter group,
 * chosen by the groupKey argument, in a RecyclerView. initData reads groupKey and hands it to the
 * presenter, which loads that group and calls showParams. onResume and onPause forward to the
 * presenter, so it reloads and follows run-data events only while the fragment is resumed. The
 * adapter is built on the first showParams call and reused after that.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.business.home.ParamAdapter;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

@Route(path = "/local_mode/monitor/param")
public class ParamListFragment extends XMVPFragment<ParamListPresenter> implements ParamListContract.View {

    /**
     * This is the key of the group to display, taken from the fragment arguments.
     */
    @Autowired
    String groupKey;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ParamAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.fragment_param_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The list is laid out vertically, and its size does not depend on adapter contents.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // groupKey is read from the arguments here and passed on. The presenter skips loading
        // while its key is null.
        groupKey = getArguments().getString("groupKey");
        mPresenter.initData(groupKey);
    }

    @Override
    public void showParams(List<IAnalysisPoint> data) {
        // After the binding is cleared this field is null, so data pushed then is dropped.
        if (mRecyclerView == null) {
            return;
        }
        // The first call builds the adapter over the list. Later calls swap the list into the same
        // adapter and redraw every row.
        if (mAdapter == null) {
            mAdapter = new ParamAdapter(data);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter registers for run-data events and reloads the group here.
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops bus events from refreshing the list while the fragment is
        // not resumed.
        mPresenter.onPause();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injects mPresenter, which initData, onResume and onPause all dereference.
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }
}
