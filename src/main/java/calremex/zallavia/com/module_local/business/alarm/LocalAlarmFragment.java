/*
 * Shows the local-mode alarm list, reached through the route /local_mode/alarm, as a vertical list
 * under a count line. Dagger injects the presenter in setupComponent, and the fragment forwards
 * onResume and onPause to it. The presenter then pushes each alarm list back through showAlarm,
 * which updates the count and either creates the adapter or replaces its data.
 */
package calremex.zallavia.com.module_local.business.alarm;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.YXPoint;

@Route(path = "/local_mode/alarm")
public class LocalAlarmFragment extends XMVPFragment<LocalAlarmPresenter> implements LocalAlarmContract.View {
    @BindView(R.id.recycler_view_alarm)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_count)
    TextView mTotalTv;

    private LocalAlarmAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.fragment_local_alarm;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Only the layout is set up here; no adapter is attached until the first showAlarm call
        // delivers data.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the presenter starts listening and refreshes the list once the
        // fragment is resumed.
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showAlarm(List<YXPoint> alarm) {

        // A null list is counted as 0 instead of failing on size(); with three alarms the label is
        // followed by ": 3".
        mTotalTv.setText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.告警数量) + ": "
                + (alarm != null ? alarm.size() : 0));

        // The adapter is built on the first call only; later calls keep the same adapter and hand
        // it the new list, so the RecyclerView is never given a second adapter.
        if (mAdapter == null) {
            mAdapter = new LocalAlarmAdapter(alarm);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(alarm);
            mAdapter.notifyDataSetChanged();
        }
    }
}
