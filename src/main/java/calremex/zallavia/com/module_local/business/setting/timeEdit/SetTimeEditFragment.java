/*
 * Hosts the charge-period editor: it injects a presenter, asks it for rows, shows them through
 * SetTimeEditAdapter, and turns each child tap into one presenter call. A delete must first pass a
 * confirm dialog. The start and end cells open a shared hour-minute picker, and its choice is
 * checked by isValueTime before updateTime applies it. Presenter methods that return a string use
 * null for success, and any other value is shown as an error toast; successTip instead opens a
 * one-button dialog.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.ChargePeriod;
import calremex.zallavia.com.module_local.model.entity.ChargeTime;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListTimeSettingEntity;

@Route(path = "/local_mode/setting/time")
public class SetTimeEditFragment extends XMVPFragment<SetTimeEditPresenter>
        implements SetTimeEditContract.View, OnItemClickListener, OnItemChildClickListener {


    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    SetTimeEditAdapter mAdapter;

    private TimePickerView mTimePickerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_time_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // setHasFixedSize tells RecyclerView that content changes don't alter its own size, so it
        // can skip re-measuring itself on updates.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This call returns nothing, and the rows reach the list only through showData.
        mPresenter.initData();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // This injection fills mPresenter. initData and every click handler dereference it, so it
        // has to run before them.
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showData(List<ListTimeSettingEntity> mItemsData) {
        // The adapter and its listeners are created once, on the first call. Later calls swap in
        // the new list and redraw every row.
        if (mAdapter == null) {
            mAdapter = new SetTimeEditAdapter(mItemsData);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(mItemsData);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.tv_delete) {

            final NormalDialog deleteDialog = new NormalDialog(getActivity());

            deleteDialog.content(Fastgo.getContext().getString(R.string.删除) + "?")
                    .title(Fastgo.getContext().getString(R.string.温馨提示))
                    .style(NormalDialog.STYLE_TWO)
                    .btnNum(2);
            deleteDialog.titleTextSize(23);
            deleteDialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            deleteDialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));

            // Back presses and outside touches can't close the dialog, so only its buttons do. The
            // first listener matches the first button text (cancel) and only dismisses, while the
            // second deletes.
            deleteDialog.setCancelable(false);
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            deleteDialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // position was captured when the delete icon was tapped, not when
                            // confirm is pressed.
                            mPresenter.itemDelete(position);
                            deleteDialog.dismiss();
                        }
                    });

            deleteDialog.show();

        } else if (view.getId() == R.id.tv_add) {
            //新增
            mPresenter.itemAdd(position);
        } else if (view.getId() == R.id.tv_charge) {
            //充电
            String tip = mPresenter.changeTimeType(position, ChargePeriod.ChargeType.Charge);
            if (tip != null) {
                errorTip(tip);
            }
        } else if (view.getId() == R.id.tv_discharge) {
            //放电
            String tip = mPresenter.changeTimeType(position, ChargePeriod.ChargeType.DisCharge);
            if (tip != null) {
                errorTip(tip);
            }
        } else if (view.getId() == R.id.tv_start_time) {
            //开始时间 点击
            mPresenter.startTimeClick(position);
        } else if (view.getId() == R.id.tv_end_time) {
            //结束时间 点击
            mPresenter.endTimeClick(position);
        } else if (view.getId() == R.id.tv_more) {
            //更多
            String tip = mPresenter.addNew();
            if (tip != null) {
                errorTip(tip);
            }
        } else if (view.getId() == R.id.tv_save) {
            //保存按钮
            mPresenter.save();
        }
    }

    @Override
    public void showTimeSelection() {


        // The picker is built once and reused for both start and end times, so it doesn't know
        // which field it edits; the presenter tracks that.
        if (mTimePickerView == null) {
            TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Calendar reads the picked Date in the default time zone, so picking 08:30
                    // yields ChargeTime(8, 30).
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    ChargeTime time = new ChargeTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                    // A non-null message rejects the time, and nothing is updated.
                    String tip = mPresenter.isValueTime(time);
                    if (tip != null) {
                        errorTip(tip);
                    } else {
                        mPresenter.updateTime(time);
                    }
                }
            });
            // 只显示时、分
            builder.setType(new boolean[]{false, false, false, true, true, false});

            mTimePickerView = builder.build();
        }

        mTimePickerView.show();

    }

    @Override
    public void showCancelEditing() {
    }

    @Override
    public void successTip(String tip) {
        //成功提示
        final NormalDialog dialog = new NormalDialog(getActivity());

        // This is the same non-cancelable dialog as the delete confirm, but with one button that
        // only closes it.
        dialog.content(tip)
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(1);
        dialog.titleTextSize(23);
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
    public void errorTip(String tip) {
        // Errors use a toast rather than a dialog, so they need no dismissal.
        XToast.error(tip);
    }
}
