/*
 * Shows the curve time settings as a list and forwards every user action to the injected
 * presenter. initData asks the presenter for data, and the presenter answers through showData,
 * which creates and attaches the adapter on first use and afterwards only swaps its rows. Each
 * child click's adapter position is split into an item and a sub position, then routed by view id
 * to the matching presenter method; deletion first needs confirmation in a dialog. Values are
 * edited through the shared input screen and times through an hour and minute picker, and each
 * reports its result back to the presenter.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import android.os.Bundle;
import android.text.InputType;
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

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListCurveTimeSettingEntity;

/**
 * @desc :曲线时段设置
 */
@Route(path = "/local_mode/setting/curvetime")
public class SetCurveTimeFragment extends XMVPFragment<SetCurveTimePresenter> implements
        SetCurveTimeContract.View, OnItemClickListener,
        OnItemChildClickListener {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Stays null until the first showData call, which is why showData checks it.
     */
    SetCurveTimeAdapter mCurveTimeAdapter;

    /**
     * Replaced by a newly built picker on each showTimeSelection call.
     */
    private TimePickerView mTimePickerView;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_curve_time;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The rows arrive later through showData, not as a return value.
        mPresenter.configData();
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

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions are split into groups of three. For example, position 7 gives itemPos 2 and
        // sunPos 0, and position 6 gives itemPos 2 and sunPos -1. Every branch below uses itemPos,
        // but only subValItemClick takes sunPos.
        int itemPos = position / 3;
        int sunPos = position % 3 - 1;
        //删除
        if (view.getId() == R.id.tv_delete) {

            NormalDialog deleteDialog = new NormalDialog(getActivity());

            deleteDialog.content(Fastgo.getContext().getString(R.string.删除) + "?")
                    .title(Fastgo.getContext().getString(R.string.温馨提示))
                    .style(1).btnNum(2);
            deleteDialog.titleTextSize(23);

            deleteDialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            deleteDialog.titleTextColor(ContextCompat.getColor
                    (Fastgo.getContext(), R.color.colorPrimary));

            // Neither the back key nor a touch outside closes the dialog, so it ends only through
            // one of its two buttons.
            deleteDialog.setCancelable(false);
            deleteDialog.setCanceledOnTouchOutside(false);
            // The first listener only closes the dialog; only the second removes the item at
            // itemPos before closing.
            deleteDialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            deleteDialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            mPresenter.itemDelete(itemPos);
                            deleteDialog.dismiss();
                        }
                    });
            deleteDialog.show();


        } else if (view.getId() == R.id.tv_add) {
            mPresenter.insert(itemPos);
        } else if (view.getId() == R.id.tv_start_time) {
            mPresenter.startTimeClick(itemPos);
        } else if (view.getId() == R.id.tv_end_time) {
            mPresenter.endTimeClick(itemPos);
        } else if (view.getId() == R.id.tv_more) {
            mPresenter.add();
        } else if (view.getId() == R.id.tv_save) {
            mPresenter.commit();
        } else if (view.getId() == R.id.item_view_click) {
            mPresenter.subValItemClick(itemPos, sunPos);
        }

    }

    @Override
    public void showData(List<ListCurveTimeSettingEntity> curveTimeEntities) {
        // On the first call the adapter is built around the given list and wired to this fragment
        // as its item and child click listener. Later calls keep those listeners and only replace
        // the rows.
        if (mCurveTimeAdapter == null) {
            mCurveTimeAdapter = new SetCurveTimeAdapter(curveTimeEntities);
            mCurveTimeAdapter.setOnItemClickListener(this);
            mCurveTimeAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mCurveTimeAdapter);
        } else {
            mCurveTimeAdapter.setNewData(curveTimeEntities);
            mCurveTimeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void errorTip(String msg) {
        XToast.error(msg);
    }

    @Override
    public void toInput(final String title, final String oldValue, final int accuracy, final boolean isNumber, final int first, final int scecond) {
        // While mInActive is true, further requests are ignored; it is set before the input screen
        // opens, so repeated taps open it only once.
        if (mInActive) {
            return;
        }
        mInActive = true;
        EditActivity.openInput(getActivity(),
                "title",
                new EditActivity.InputConfig() {

                    @Override
                    public void customSetting(XEditText mInput) {
                        mInput.setCursorVisible(true);
                    }

                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public String getOldMsg() {
                        return oldValue;
                    }

                    @Override
                    public int getAccuracy() {
                        // Non-numeric input reports an accuracy of -1 instead of the given point
                        // count.
                        return isNumber ? accuracy : -1;
                    }

                    @Override
                    public int getInputType() {
                        // Numeric input allows a decimal point and a sign; otherwise the value 1,
                        // which is InputType.TYPE_CLASS_TEXT, gives plain text.
                        return isNumber ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED : 1;
                    }

                    @Override
                    public String check(String msg) {
                        // Whatever the presenter's checkInput returns is handed to the input
                        // screen as the validation result.
                        return mPresenter.checkInput(msg);
                    }

                    @Override
                    public void onResult(String msg) {
                        // The edited text goes back with the item and sub positions that were
                        // given to toInput.
                        mPresenter.editValue(msg, first, scecond);
                    }


                    @Override
                    public String getHintMsg() {
                        return null;
                    }

                    @Override
                    public String getRange() {
                        return null;
                    }
                });
    }


    @Override
    public void showTimeSelection(final int pos) {

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // For example, picking 14:05 calls timeRealValue(14, 5) and passes its string to
                // updateTime with the same pos this picker was opened for.
                mPresenter.updateTime(mPresenter.timeRealValue(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)), pos);
            }
        });
        // These flags enable only the hour and minute wheels, so only the time-of-day part of the
        // selected Date is read.
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        mTimePickerView = timePickerBuilder.build();
        mTimePickerView.show();
    }
}
