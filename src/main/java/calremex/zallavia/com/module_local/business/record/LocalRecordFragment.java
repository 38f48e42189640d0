/*
 * Shows the record menu. Four rows each pass a RecordType to the presenter, and a charge/discharge
 * row opens its own screen directly. The presenter answers with toRecordList, which routes to the
 * list for that type, or with showItemSelections, which opens an options picker. The picker sends
 * the chosen index back to the presenter's selectItem. onResume sets the shared record mode in
 * LocalUserManager back to normal every time the fragment comes back to the front.
 */
package calremex.zallavia.com.module_local.business.record;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.route.RouterMgr;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

/**
 * Reachable through the router path "/local_mode/record".
 */
@Route(path = "/local_mode/record")
public class LocalRecordFragment extends XMVPFragment<LocalRecordPresenter>
        implements LocalRecordContract.View {

    /**
     * Despite its name, a ViewGroup that holds the whole charge/discharge row.
     */
    @BindView(R2.id.rl_charge_discharge_record)
    ViewGroup mChargeDischargeRecordTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_local_record;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A mode chosen through the picker lasts only until the menu is shown again.
        LocalUserManager.setRecordMode(LocalRecordUtils.RecordModeType.RecordNormalMode);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        RequestPoint requestPointYear = RequestMgr.getInstance().getChargeDischargeYearWrite();
        RequestPoint requestPointDay = RequestMgr.getInstance().getChargeDischargeDayWrite();
        // The row is shown only when both write points exist. If either one is null, it is hidden.
        if (requestPointYear == null || requestPointDay == null){
            mChargeDischargeRecordTv.setVisibility(View.GONE);
        } else  {
            mChargeDischargeRecordTv.setVisibility(View.VISIBLE);
        }
        // This row bypasses the presenter and routes straight to the charge/discharge record
        // screen.
        mChargeDischargeRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                RouterMgr.get().chargeDischargeRecord();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent
                .builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    /**
     * The view binding wires these four handlers. Each passes one RecordType, and the presenter
     * decides whether a mode picker comes first.
     */
    @OnClick(R2.id.rl_grid)
    void clickGridRecord() {
        mPresenter.clickItem(LocalRecordUtils.RecordType.GRIDTYPE);
    }

    @OnClick(R2.id.rl_alarm)
    void clickAlarmRecord() {
        mPresenter.clickItem(LocalRecordUtils.RecordType.ALARMTYPE);
    }

    @OnClick(R2.id.rl_userlog)
    void clickUserLog() {
        mPresenter.clickItem(LocalRecordUtils.RecordType.USERLOGERTYPE);
    }

    @OnClick(R2.id.rl_power)
    void clickPowerRecord() {
        mPresenter.clickItem(LocalRecordUtils.RecordType.POWERTYPER);
    }

    @Override
    public void showItemSelections(List<String> mode) {
        // A new picker is built on every call. Only the first option column is used, and its index
        // goes to selectItem.
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this.getActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, android.view.View v) {
                mPresenter.selectItem(options1);
            }
        });
        optionsPickerBuilder.setTypeface(Typeface.DEFAULT);
        OptionsPickerView itemSelections = optionsPickerBuilder.build();
        if (itemSelections.isShowing()) {
            itemSelections.dismiss();
        }
        // Names are shown in list order, and the presenter maps the picked position back through
        // the same list.
        itemSelections.setPicker(mode);
        itemSelections.show();
    }

    @Override
    public void toRecordList(LocalRecordUtils.RecordType recordType) {
        RouterMgr.get().recordList(recordType);
    }
}
