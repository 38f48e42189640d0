/*
 * Hosts the home list. It wires pull-to-refresh, scroll, lifecycle and RxBus events to the
 * injected HomePresenter, which answers through showHomeInfo and the `to…` navigation methods. The
 * first list from the presenter creates the HomeAdapter, and later lists replace its data.
 * `mInActive` is shared by every navigation method: it is set on the first navigation and cleared
 * in onResume, so only one route opens until the fragment comes back.
 */
package calremex.zallavia.com.module_main.business.home;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.model.entity.HomeEntity;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/home")
public class HomeFragment extends XMVPFragment<HomePresenter> implements HomeContract.View, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size is declared because changes to the list's contents don't change the
        // RecyclerView's own bounds.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                // The spinner is closed after a fixed 1000 ms delay, whether or not the
                // presenter's refresh has finished.
                refreshLayout.finishRefresh(1000);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Row 0 is the overview, so rebinding it when scrolling stops runs
                    // setupOverviewData again. That stops and restarts the power animation to
                    // match the current data.
                    mRecyclerView.getAdapter().notifyItemChanged(0);
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the @Subscribe handler
        // below gets events for the fragment's whole life.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The presenter is paused and resumed with the fragment's visibility within its container,
        // which is separate from the activity-level onResume below.
        mPresenter.resume();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mPresenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.refresh();
        // Clearing the flag after returning to this screen lets the next navigation call open a
        // route again.
        mInActive = false;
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.itemClick(position);
    }

    @Override
    public void showHomeInfo(List<HomeEntity> infoList) {

        // The adapter and its listeners are created only once. Later lists are swapped in through
        // setNewData, so the click wiring and scroll position survive.
        if (mRecyclerView.getAdapter() == null) {
            HomeAdapter mAdapter = new HomeAdapter(infoList);

            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else
            ((HomeAdapter) mRecyclerView.getAdapter()).setNewData(infoList);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeAdapter mAdapter = (HomeAdapter) adapter;
        if (view.getId() == R.id.rl_more) {
            // The adapter position of the title row goes to the presenter as its `type` argument.
            mPresenter.clickMore(position);

        } else if (view.getId() == R.id.im_follow) {

            final NormalDialog dialog = new NormalDialog(getActivity());
            dialog.content(Fastgo.getContext().getString(R.string.取消关注提示))
                    .title(Fastgo.getContext().getString(R.string.温馨提示))
                    .style(1)
                    .btnNum(2).titleTextSize(23);
            dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();

                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();

                            // Assumes the tapped row's payload is a ListDevice. `position` is the
                            // one captured when the icon was tapped, not re-read when the user
                            // confirms.
                            mPresenter.cancleAttention(position, (ListDevice) mAdapter.getItem(position).getData());
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 提示无采集器进行添加
     */
    @Override
    public void showNeCollector(final String sn) {
        // Only the confirm button leads on: it starts plant creation for `sn`, which is still
        // blocked if a navigation is already pending.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(Fastgo.getContext().getString(R.string.空采集器提示))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(2).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();

                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        toBuildPlant(sn);
                    }
                });
        dialog.show();
    }

    /**
     * Both the one-off refresh tag and the polling tag reload the home info. Delivery is on the
     * main thread, so the presenter can update views directly.
     */
    @Subscribe(tags = {@Tag("event_code_refresh"), @Tag("event_code_refresh_polling")}, thread = EventThread.MAIN_THREAD)
    public void refresh(Object object) {

        mPresenter.loadHomeInfo();
    }


    /**
     * An information dialog with a single confirm button, which only closes the dialog.
     */
    public void clickWhy() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(Fastgo.getContext().getString(R.string.首页提示))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(0)
                .btnNum(1).titleTextSize(20);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void toPlantList() {

        // This guard is shared with the other navigation methods. Once any of them has fired, all
        // are ignored until onResume clears the flag, which blocks double taps from stacking
        // screens.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().plantList();
    }

    @Override
    public void toPlantDetail(long plantID) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().plant(plantID);
    }


    @Override
    public void toFollowList() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().followingList();
    }

    @Override
    public void toDeviceDetail(long deviceId) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().device(deviceId);
    }

    @Override
    public void toBuildPlant(String sn) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().plantBuild(sn);
    }
}
