/*
 * Shows a paged list of plants with pull-to-refresh, load-more and a right-side filter drawer,
 * passing every user action to the injected PlantListPresenter and drawing whatever the presenter
 * pushes back through the PlantListContract.View methods. initView wires the title bar, the list
 * and the drawer listeners, then initData loads the filter options and the first page. The
 * drawer's open and close events frame a filter session: opening asks the presenter for filter
 * data, closing clears the filter, and the name field and status boxes send edits to the presenter
 * in between. The list adapter is created on the first showPlantlist call and reused for every
 * later page.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.PlantListEntity;
import calremex.zallavia.com.module_main.model.entity.plant.PlantFilterData;
import calremex.zallavia.com.module_main.model.entity.plant.PlantStatus;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/home/plant/list")
public class PlantListActivity extends XStatusMVPActivity<PlantListPresenter> implements PlantListContract.View, OnItemClickListener {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * The back-to-top button: the scroll listener shows or hides it when scrolling stops, and
     * toTop hides it after a tap.
     */
    @BindView(calremex.zallavia.com.module_main.R.id.ll_totop)
    RoundLinearLayout toTopll;
    @BindView(calremex.zallavia.com.module_main.R.id.et_plant_name)
    XEditText plantNameET;
    /**
     * The four status boxes are filled by position from the filter data in showFilterView, and
     * boxes with no matching status are hidden.
     */
    @BindView(R.id.btn_status_0)
    CheckBox statusBtn0;
    @BindView(R.id.btn_status_1)
    CheckBox statusBtn1;
    @BindView(calremex.zallavia.com.module_main.R.id.btn_status_2)
    CheckBox statusBtn2;
    @BindView(calremex.zallavia.com.module_main.R.id.btn_status_3)
    CheckBox statusBtn3;
    /**
     * Null until the first showPlantlist call, which is why the scroll listener checks it before
     * reading its data.
     */
    PlantListAdapter mPlantListAdapter;
    boolean isOpen;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_main.R.layout.activity_plant_list;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    /**
     * Hands the base class the recycler view's id, the same view this screen fills with plants.
     */
    @Override
    protected int getMainViewId() {
        return calremex.zallavia.com.module_main.R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        initRecycleView();
        initDrawerLayout();
    }

    void initTitleBar() {
        // Only two title bar actions are handled: action 2 closes the screen and action 4 opens
        // the filter drawer from the right; any other action is ignored.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                } else if (action == 4) {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            }
        });
    }

    void initRecycleView() {
        // The scroll listener below casts the layout manager back to LinearLayoutManager, so it
        // must stay a LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The button is only updated once scrolling has stopped, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 when no row is fully visible; that is also not 0, so the button
                    // shows whenever the adapter has data.
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Show the back-to-top button only when the list is scrolled away from its first item
                    if (toTopll != null) {
                        if (firstVisibleItemPosition != 0 && mPlantListAdapter != null && mPlantListAdapter.getData().size() > 0) {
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
                // finishRefresh(1000) ends the pull-to-refresh animation after one second whether
                // or not the presenter has answered by then.
                mPresenter.refresh();
                refreshLayout.finishRefresh(1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more footer is likewise closed after one second; whether more pages can
                // be loaded is set later by showPlantlist.
                mPresenter.loadMore();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // With no network the drawer is shut again right away, so no filter session starts
                // while offline.
                if (!NetworkUtils.isConnected()) {
                    XToast.error(Fastgo.getContext().getString(calremex.zallavia.com.module_main.R.string.网络异常));
                    // Closing the drawer here also fires onDrawerClosed, so clearFilter still runs
                    // for this aborted open.
                    drawerLayout.closeDrawers();
                    return;
                }
                // Starts the filter session; the drawer's fields are filled through
                // showFilterView.
                mPresenter.toFilter();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Any filter edits that were not confirmed are dropped each time the drawer
                // closes.
                mPresenter.clearFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        if (plantNameET != null) {
            plantNameET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole current text goes to the presenter on every keystroke, not just
                    // the changed characters.
                    mPresenter.editPlantNameFilter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            plantNameET.setOnClearListener(new XEditText.OnClearListener() {
                @Override
                public void onEditClear(View v) {
                    // The clear button reports an empty name explicitly, in addition to any text
                    // change it causes.
                    mPresenter.editPlantNameFilter("");
                }
            });
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Filter options are requested before the first page is loaded.
        mPresenter.loadFilterData();
        mPresenter.refresh();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app component and a module bound to this
        // activity, then injects this activity, which sets mPresenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showPlantlist(List<PlantListEntity> plantList, boolean isLoadMoreEnabled) {
        // An empty or null list switches to the empty status but still falls through, so the
        // adapter's old rows are replaced too.
        if (plantList == null || plantList.size() == 0) {
            statusEmpty();
        }
        // The first call creates the adapter and attaches it with the item click listener; later
        // calls swap its data and redraw.
        if (mPlantListAdapter == null) {
            mPlantListAdapter = new PlantListAdapter(plantList);
            mPlantListAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mPlantListAdapter);
        } else {
            mPlantListAdapter.setNewData(plantList);
            mPlantListAdapter.notifyDataSetChanged();
        }
        if (mSmartRefreshLayout != null) {
            // The presenter decides on each call whether another page can be loaded.
            mSmartRefreshLayout.setEnableLoadMore(isLoadMoreEnabled);
        }
    }

    @Override
    public void toPlant(long stationId) {
        //处理重复跳转
        if (mInActive) {
            return;
        }
        // The flag is set before routing so that a second tap arriving during navigation returns
        // early.
        mInActive = true;
        RouterMgr.get().plant(stationId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the position is passed; the presenter resolves it to a station and calls back
        // through toPlant.
        mPresenter.itemClick(position);
    }

    @OnClick(R.id.tv_reset)
    public void resetFilter() {
        // Reset clears the filter but leaves the drawer open.
        mPresenter.clearFilter();
    }

    @OnClick(R.id.tv_confirm)
    public void confirmFilter() {
        // The drawer closes first, so it also closes when the confirm is refused just below.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        // When LocalUserManager.isForExample() is true, the user sees an error toast and the
        // confirm is not passed to the presenter.
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(calremex.zallavia.com.module_main.R.string.示例电站暂不支持该操作));
            return;
        }
        mPresenter.confirmFilter();
    }

    @OnClick(R.id.ll_totop)
    public void toTop() {
        mRecyclerView.smoothScrollToPosition(0);
        // GONE here, while the scroll listener uses INVISIBLE when it hides the button.
        toTopll.setVisibility(View.GONE);
    }

    @Override
    public void showFilterView(PlantFilterData filterData) {
        // A null filter payload just closes the drawer and leaves the fields as they were.
        if (filterData == null) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        // Blank or whitespace-only names are shown as an empty field.
        if (!StringUtils.isTrimEmpty(filterData.getPlantName())) {
            plantNameET.setText(filterData.getPlantName());
        } else {
            plantNameET.setText("");
        }
        // Boxes map to statuses by index. For example, with three statuses, boxes 0 to 2 show them
        // and box 3 is hidden; any status past the fourth gets no box.
        CheckBox[] boxs = new CheckBox[]{statusBtn0, statusBtn1, statusBtn2, statusBtn3};
        for (int i = 0; i < boxs.length; i++) {
            CheckBox btn = boxs[i];
            if (i < filterData.getStatusDataList().size()) {
                btn.setVisibility(View.VISIBLE);
                PlantStatus status = filterData.getStatusDataList().get(i);
                btn.setText(status.getPlantStatusDesc());
                // The listener is detached before the box is reset and re-checked, so these
                // changes made in code do not reach selectedPlantStatus.
                btn.setOnCheckedChangeListener(null);
                btn.setChecked(false);
                if (filterData.getStatusList() != null) {
                    // Statuses are matched by code, not by object identity.
                    for (PlantStatus selectStatus : filterData.getStatusList()) {
                        // Every box was cleared above, so only the selected statuses end up
                        // checked.
                        if (selectStatus.getPlantStatusCode() == status.getPlantStatusCode()) {
                            btn.setChecked(true);
                            break;
                        }
                    }
                }
                // The final copy of i lets the listener report which status slot was toggled.
                final int index = i;
                btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mPresenter.selectedPlantStatus(index, isChecked);
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.btn_status_0, R.id.btn_status_1, R.id.btn_status_2, R.id.btn_status_3})
    public void clickStatus(CheckBox checkBox) {

    }
}
