/*
 * Shows a list of YCPoint records for one selected period, either range 0 (a year and month) or
 * range 1 (a year alone). A separate current date is kept for each range, so switching tabs brings
 * back the period last chosen in that range. Tab changes, taps on the time text, the arrow buttons
 * and picker choices are all passed to the presenter, which answers through the View callbacks
 * refreshDate, updateDate, refreshTimeTv and showData. initView calls mPresenter directly, so it
 * relies on the presenter already being injected.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.YCPoint;

@Route(path = "/local_mode/record/chargedischarge")
public class ChargeDischargeRecordActivity extends XMVPActivity<ChargeDischargeRecordPresenter>implements
        ChargeDischargeRecordContract.View{

    @BindView(R2.id.tv_time)
    TextView mTimeTv;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tl_range)
    TabLayout mTabRange;
    ChargeDischargeAdapter mChargeDischargeAdapter;


    /**
     * Chooses which of the two dates below is current, which text format getTimeStr uses and which
     * picker columns appear; only the values 0 and 1 are handled.
     */
    private int mSelectedRange = 0;//0:日  1:月
    private boolean isFirstComming = true;

    /**
     * mMonDate serves range 1 and mDayDate serves range 0. Both start at the current moment in
     * initView and are later replaced through refreshDate or updateDate.
     */
    private Date mMonDate;
    private Date mDayDate;

    private TimePickerView mTimePickerView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_charge_discharge_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Title bar action code 2 closes the screen; every other code is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true); //添加此行注释得以锁定RecyclerView的大小
        mRecyclerView.setFocusable(true);

        // The tabs are rebuilt so that tab positions 0 and 1 match the range values used by
        // mSelectedRange and the presenter.
        mTabRange.removeAllTabs();
        mTabRange.addTab(mTabRange.newTab().setText("日"), 0);
        mTabRange.addTab(mTabRange.newTab().setText("月"), 1);

        mTabRange.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The range is stored before loading, so the data request uses that range's
                // remembered date and getTimeStr, reached through refreshTimeTv, formats the date
                // of the new range.
                mSelectedRange = tab.getPosition();

                switch (tab.getPosition()) {
                    case 0:
                        mPresenter.loadData(mDayDate,mSelectedRange);
                        break;
                    case 1:
                        mPresenter.loadData(mMonDate,mSelectedRange);
                        break;
                    default:
                        break;
                }
                refreshTimeTv();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        mTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.timeTvAction();
            }
        });

        // Both dates must be set before refreshTimeTv, because getTimeStr passes the current one
        // to Calendar.setTime.
        mMonDate = new Date();
        mDayDate = new Date();
        refreshTimeTv();
        // The first load always asks for range 0 with today's date.
        mPresenter.loadData(mDayDate,mSelectedRange);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // The activity component is built from the app component and injects this activity, which
        // fills mPresenter.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showTimeSelectView() {
        // The picked date goes to the presenter together with the range that was active when it
        // was chosen. It is not stored here directly.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mPresenter.selectedDateAction(date,mSelectedRange);
            }
        });

        Calendar startTimeCalendar = Calendar.getInstance();
        // Calendar.set changes only the year, month and day and keeps the current time-of-day
        // fields. Months are zero-based, so 11 further down is the last month of the year.
        startTimeCalendar.set(2000, 00, 01);
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);

        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.set(2099,11,31);

        timePickerBuilder.setRangDate(startTimeCalendar,endTimeCalendar);
        // Range 1 shows only the year column. Any other range shows year and month, matching the
        // two text formats in getTimeStr.
        if (mSelectedRange == 1){
            timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
        }else{
            timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        }
        // The picker opens at the current moment, not at the stored date of the active range.
        timePickerBuilder.setDate(calendar);

        timePickerBuilder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
        timePickerBuilder.setCancelText(Fastgo.getContext().getString(R.string.取消));

        timePickerBuilder.setLabel("", "", "", "", "", "");
        mTimePickerView = timePickerBuilder.build();

        mTimePickerView.show();
    }

    @Override
    public void refreshTimeTv() {
        mTimeTv.setText(getTimeStr());
    }

    @Override
    public void refreshDate(Date date, int range) {
        // Unlike updateDate, this only stores the date and leaves mTimeTv unchanged until
        // refreshTimeTv is called.
        if (range == 1){
            mMonDate = date;
        }else{
            mDayDate = date;
        }
    }

    @Override
    public void showData(List<YCPoint> datas) {
        // After unbind, mRecyclerView is null, so data that arrives late is dropped instead of
        // being applied.
        if (mRecyclerView == null){
            return;
        }

        // The adapter is created on the first result and reused after that, with setNewData
        // swapping its list.
        if (mChargeDischargeAdapter == null) {
            mChargeDischargeAdapter = new ChargeDischargeAdapter(datas);
            mRecyclerView.setAdapter(mChargeDischargeAdapter);
        } else {
            mChargeDischargeAdapter.setNewData(datas);
            mChargeDischargeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDate(Date date, int range) {
        if (range == 1){
            mMonDate = date;
        }else{
            mDayDate = date;
        }
        refreshTimeTv();
    }


    @OnClick(R2.id.im_left)
    void upDateAction() {
        // Only the date of the active range is passed. The activity changes no date here and waits
        // for the presenter to report a new one.
        mPresenter.upDateCheck(mSelectedRange == 0?mDayDate:mMonDate,mSelectedRange);
    }

    @OnClick(R2.id.im_right)
    void nextDateAction() {
        mPresenter.nextDateCheck(mSelectedRange == 0?mDayDate:mMonDate,mSelectedRange);
    }

    public String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month index 2 prints as 03. Range 0 pads the year to
        // four digits and the month to two, and range 1 prints only the year.
        calendar.setTime(mSelectedRange == 0?mDayDate:mMonDate);

        switch (mSelectedRange) {
            case 0:
                return  String.format("%04d-%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
            case 1:
                return String.format("%04d",calendar.get(Calendar.YEAR));

        }

        // Any range other than 0 or 1 gives null here.
        return null;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }
}
