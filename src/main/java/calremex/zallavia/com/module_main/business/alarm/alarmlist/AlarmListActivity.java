/*
 * Screen listing alarms for a plant and device, opened through the router path below with plantId
 * and deviceId extras. initView wires the title bar, the scroll-to-top button and pull-to-refresh
 * and load-more to the presenter. initData passes the two ids to the presenter, which sends rows
 * back through showAlarms, notifyDataChanged and loadMoreEnable. The adapter is created on the
 * first showAlarms call and reused after that.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.business.alarm.AlarmAdapter;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;

@Route(path = "/module_main/business/alarm/list")
public class AlarmListActivity extends XStatusMVPActivity<AlarmListPresenter> implements AlarmListContract.View {


    /**
     * Filled from the extra of the same name by AlarmListActivity$$ARouter$$Autowired; it stays 0
     * unless the extra or other code sets it.
     */
    @Autowired
    long plantId;
    @Autowired
    long deviceId;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.ll_totop)
    RoundLinearLayout toTopll;
    /**
     * Null until the first showAlarms; notifyDataChanged does nothing before then.
     */
    AlarmAdapter mAlarmAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_alarm_list;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        RxBus.get().register(this);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title bar action 2 closes the screen; other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager m = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Visibility updates only once scrolling stops: the button shows unless item 0 is
                // fully visible. With no fully visible item the lookup returns
                // RecyclerView.NO_POSITION (-1), which is not 0, so the button shows then too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int firstVisibleItemPosition = m.findFirstCompletelyVisibleItemPosition();
                    if (toTopll != null) {
                        if (firstVisibleItemPosition != 0) {
                            toTopll.setVisibility(View.VISIBLE);
                        } else {
                            toTopll.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                // The refresh indicator closes after a fixed 1000 ms, not when the presenter's
                // request ends.
                refreshLayout.finishRefresh(1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Passes the ids as they stand when initData runs to the presenter's loadId.
        mPresenter.loadId(plantId, deviceId);
    }

    /**
     * Builds an activity component from the app component and an ActivityModule for this activity,
     * then injects this activity.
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

    @Override
    public void notifyDataChanged() {
        if (mAlarmAdapter != null) mAlarmAdapter.notifyDataSetChanged();
    }

    /**
     * The first call creates the adapter from the given list and attaches it; later calls pass the
     * list to setNewData on the same adapter.
     */
    @Override
    public void showAlarms(List<AlarmEntity> listData) {
        if (mAlarmAdapter == null) {
            mAlarmAdapter = new AlarmAdapter(listData);
            mRecyclerView.setAdapter(mAlarmAdapter);
        } else {
            mAlarmAdapter.setNewData(listData);
        }
    }

    @Override
    public void statusError() {
        super.statusError();
    }

    @Override
    public void statusNormal() {
        super.statusNormal();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }


    /**
     * Shows a one-button dialog that neither back nor an outside touch dismisses; only its button
     * closes it.
     */
    @Override
    public void errorTip(String errorText) {

        final NormalDialog dialog = new NormalDialog(this);

        dialog.content(errorText)
                .title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(1)

        ;

        dialog.titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        // Turns the swipe-up load-more gesture on or off.
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * Hides the button with GONE, while the scroll listener uses VISIBLE or INVISIBLE, so it comes
     * back once scrolling stops away from the top.
     */
    @OnClick(R2.id.ll_totop)
    public void toTop() {
        mRecyclerView.smoothScrollToPosition(0);

        toTopll.setVisibility(View.GONE);
    }
}
