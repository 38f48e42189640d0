/*
 * Hosts the time-period settings list. It reads deviceId, hands it to the presenter and renders
 * whatever rows the presenter pushes through showData. Taps on row child views are routed by view
 * id to presenter calls. showTimeSelection opens an hour/minute picker, and the picked time is
 * checked by isValueTime before updateTime applies it. Presenter error strings appear as toasts,
 * while success and cancel-editing messages use modal dialogs.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XStatusMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.model.entity.ChargeTime;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;

@Route(path = "/module_main/business/home/device/set/time")
public class DeviceTimeSetFragment extends XStatusMVPFragment<DeviceTimeSetPresenter> implements DeviceTimeSetContract.View, OnItemClickListener, OnItemChildClickListener {
    /**
     * Set from the arguments by the ARouter injector and again in initData; it is 0 if the key is
     * missing.
     */
    @Autowired
    long deviceId;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created on the first showData call and reused for every later one.
     */
    DeviceTimeSetAdapter mAdapter;
    /**
     * Built once on first use and shown again for every later start or end pick, so one listener
     * serves all rows.
     */
    private TimePickerView mTimePickerView;

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_device_time_set;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        // Pull-to-refresh reloads through the presenter and closes the spinner after a fixed 1000
        // ms, whether or not the reload has finished.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                refreshLayout.finishRefresh(1000);
            }
        });
        // Only refresh is offered; the list has no paging.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Throws NullPointerException if the fragment has no arguments. A missing key yields 0,
        // which is passed to the presenter unchecked.
        deviceId = getArguments().getLong("deviceId");
        mPresenter.loadDeviceId(deviceId);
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
    public void showData(List<DeviceSetEntity> data) {
        // The first call creates the adapter and wires both click listeners to this fragment.
        // Later calls swap in the new list and redraw every row.
        if (mAdapter == null) {
            mAdapter = new DeviceTimeSetAdapter(data);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch is by view id. The adapter position is passed to the presenter unchanged, so
        // the presenter's list must stay in the same order as the adapter's.
        if (view.getId() == R.id.tv_delete) {
            mPresenter.itemDelete(position);
        } else if (view.getId() == R.id.tv_add) {
            mPresenter.itemAdd(position);
        } else if (view.getId() == R.id.tv_charge) {
            // 0 means charge and 1 means discharge, matching the adapter's highlight rule. A
            // non-null return is shown as an error toast and nothing else happens here.
            String error = mPresenter.changeTimeType(position, 0);
            if (error != null) {
                this.errorTip(error);
            }
        } else if (view.getId() == R.id.tv_discharge) {
            String error = mPresenter.changeTimeType(position, 1);
            if (error != null) {
                this.errorTip(error);
            }
        } else if (view.getId() == R.id.tv_start_time) {
            mPresenter.startTimeClick(position);
        } else if (view.getId() == R.id.tv_end_time) {
            mPresenter.endTimeClick(position);
        } else if (view.getId() == R.id.tv_more) {
            // A non-null message from addNew is shown as an error; otherwise nothing more is done
            // here.
            String msg = mPresenter.addNew();
            if (msg != null){
                errorTip(msg);
            }
        } else if (view.getId() == R.id.tv_save) {
            mPresenter.save();
        }
    }

    @Override
    public void showTimeSelection() {
        if (mTimePickerView == null) {
            TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Only hour and minute are kept; for example, a selection of 07:30 gives
                    // ChargeTime(7, 30), and the date part is discarded.
                    ChargeTime chargeTime = new ChargeTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    // A non-null result is shown as an error, and the time is not applied.
                    String isTrue = mPresenter.isValueTime(chargeTime);
                    if (isTrue != null) {
                        errorTip(isTrue);
                    } else
                        mPresenter.updateTime(chargeTime);
                }
            });
            // The six flags are year, month, day, hour, minute and second, so only the hour and
            // minute columns show, with empty unit labels.
            timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
            timePickerBuilder.setLabel("", "", "", "", "", "");
            timePickerBuilder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
            timePickerBuilder.setCancelText(Fastgo.getContext().getString(R.string.取消));
            mTimePickerView = timePickerBuilder.build();
        }
        mTimePickerView.show();
    }

    @Override
    public void successTip(String tip) {
        // A modal one-button dialog: back and outside taps are disabled, so only the 确定 button
        // closes it.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(tip).title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(1).titleTextSize(23);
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
    public void errorTip(String tip) {
        XToast.error(tip);
    }

    @Override
    public void showCancelEditing() {
        // Two modal buttons: the first (取消) only closes the dialog, and the second (确定) closes it
        // and asks the presenter to load data again.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(Fastgo.getContext().getString(R.string.正在编辑))
                .style(1).btnNum(2).titleTextSize(23);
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
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        mPresenter.loadData();
                    }
                });
        dialog.show();
    }

}
