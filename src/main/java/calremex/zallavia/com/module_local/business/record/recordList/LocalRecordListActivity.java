/*
 * Screen that lists records of one kind page by page, with pull-to-refresh, load-more and an order
 * toggle in the title bar. The type extra picks both the title and, through initData, what the
 * presenter loads. The presenter then calls back into showRecord, showCount and the two
 * reverse-button methods. ButterKnife fills the view fields, the Dagger component built in
 * setupComponent injects the presenter, and the adapter is created on the first showRecord call.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.RecordData;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

@Route(path = "/local_mode/record/list")
public class LocalRecordListActivity extends XMVPActivity<LocalRecordListPresenter> implements LocalRecordListContract.View {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Stays null until the first showRecord call creates it; later calls reuse it.
     */
    LocalRecordListAdapter mAdapter;

    @BindView(R.id.tv_count)
    TextView mCountTv;

    /**
     * Record kind read from the "type" intent extra; it is matched against the
     * LocalRecordUtils.RecordType values both for the title here and in the presenter's initData.
     */
    @Autowired
    int type;

    @Override
    public void updateReverseBtn(String text) {
        mTitleBar.getRightTextView().setText(text);
    }

    @Override
    public void updateReverseBtnEnable(boolean enable) {
        mTitleBar.getRightTextView().setEnabled(enable);
    }

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.activity_local_record_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        // Each refresh restarts from the record count. The spinner is closed after a fixed 1000 ms
        // delay, not when the presenter's request ends.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refreshData();
                refreshlayout.finishRefresh(1000);
            }
        });

        // Asks the presenter for the next page in the current order, and the footer is likewise
        // closed after a fixed 1000 ms. showRecord turns load-more off once every counted record
        // is listed.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadMore();
                refreshlayout.finishLoadMore(1000);
            }
        });
        // When scrolling stops, the first row is rebound, but only while the view and its adapter
        // still exist.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyItemChanged(0);
                    }
                }
            }
        });

        ((TextView) findViewById(calremex.zallavia.com.module_local.R.id.tv_sn)).setText("SN: " + LocalUserManager.getDevice().getSn());

        // Only the four known types set a title; any other value leaves the title bar's centre
        // text as it was.
        if (type == LocalRecordUtils.RecordType.GRIDTYPE.getType()) {
            mTitleBar.getCenterTextView().setText(calremex.zallavia.com.module_local.R.string.并脱网记录);
        } else if (type == LocalRecordUtils.RecordType.ALARMTYPE.getType()) {
            mTitleBar.getCenterTextView().setText(calremex.zallavia.com.module_local.R.string.历史故障);
        } else if (type == LocalRecordUtils.RecordType.USERLOGERTYPE.getType()) {
            mTitleBar.getCenterTextView().setText(calremex.zallavia.com.module_local.R.string.用户日志);
        } else if (type == LocalRecordUtils.RecordType.POWERTYPER.getType()) {
            mTitleBar.getCenterTextView().setText(calremex.zallavia.com.module_local.R.string.功率调度日志);
        }

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 3: right text (toggle order), 2: left (back)
                if (action == 3) {
                    mPresenter.reverse();
                } else if (action == 2) {
                    finish();
                }
            }
        });
    }

    /**
     * registerWifiListener runs only while the screen is started, and onStop releases it again, so
     * each start is matched by one release.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerWifiListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWifiListener();
    }

    /**
     * Starts the first load: the presenter maps type to a record kind, then fetches the count and,
     * if it is above zero, the first page.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.initData(type);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    /**
     * Builds the activity component with this activity's module and injects it, which sets
     * mPresenter through LocalRecordListActivity_MembersInjector.
     */
    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * The presenter passes its same growing list on every call, so after the first call the
     * adapter only needs the list handed over again and a full redraw. hasMore switches the
     * load-more footer, e.g. it is false once 23 of 23 records are listed.
     */
    @Override
    public void showRecord(List<RecordData> datas, boolean hasMore) {
        if (mAdapter == null) {
            mAdapter = new LocalRecordListAdapter(datas);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(datas);
            mAdapter.notifyDataSetChanged();
        }
        mRefreshLayout.setEnableLoadMore(hasMore);
    }

    /**
     * Shows the total record count from the presenter as plain decimal text.
     */
    @Override
    public void showCount(int count) {
        mCountTv.setText(count + "");
    }
}
