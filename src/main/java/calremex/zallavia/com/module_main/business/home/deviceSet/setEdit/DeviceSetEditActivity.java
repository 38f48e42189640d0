/*
 * Screen that edits one group of device settings, received as a DeviceMutiSettingItem through the
 * router. initView injects the item, registers with RxBus and sets up the list, and initData hands
 * the item to the presenter, which answers through showData with the rows to draw. Row taps,
 * picker choices and text edits all go to the presenter by position. The title bar's save action
 * passes the item to uploadDeviceSet, and the presenter can close the screen through toFinish or
 * show a toast through errorTip.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.zallavia.energy.monitor.app.model.entity.listItem.InverterSetItemInfoEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;

@Route(path = "/module_main/business/home/device/set/setEdit")
public class DeviceSetEditActivity extends XMVPActivity<DeviceSetEditPresenter>
        implements DeviceSetEditContract.View, OnItemClickListener, DeviceSetEditAdapterContract {

    /**
     * Created on the first showData call; later calls only swap its data.
     */
    private DeviceSetEditAdapter mAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private OptionsPickerView<String> mPickerView;

    /**
     * Built once on the first showTimeSelection call; its listener reads mTimeSelectIndex when a
     * time is chosen, so later calls only need to update that field before showing it.
     */
    private TimePickerView mTimePickerView;
    // 当前时间选择对应的条目位置
    private int mTimeSelectIndex;

    /**
     * Set by ARouter.inject from the "item" intent extra, and passed as is to loadItem and
     * uploadDeviceSet, so it is still null there if injection could not parse it.
     */
    @Autowired
    DeviceMutiSettingItem item;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_set_edit;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // Until this runs, item is null.
        ARouter.getInstance().inject(this);
        RxBus.get().register(this);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    // 返回
                    finish();
                }
                if (action == 3) {
                    // 保存
                    mPresenter.uploadDeviceSet(item);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list's own size does not depend on its rows, so RecyclerView can skip relayout when
        // rows change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

    }

    @Override
    public void initData(@Nullable Bundle bundle) {

        mPresenter.loadItem(item);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar barParams) {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * The presenter decides from the position whether a row opens the enum picker or the time
     * picker.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.selectItem(position);
    }

    @Override
    public void showEnumSelection(List<String> enumItems) {
        // Built once and reused; its listener reports only options1, the index in the single
        // column.
        if (mPickerView == null) {
            mPickerView = new OptionsPickerBuilder(this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mPresenter.selectedEnumIndex(options1);
                        }
                    })

                    .setSubmitText(Fastgo.getContext().getString(R.string.确定))
                    .setCancelText(Fastgo.getContext().getString(R.string.取消))
                    .build();
        }

        // An open picker is closed before its list is replaced, so the new list is shown from a
        // fresh open.
        if (mPickerView.isShowing()) {
            mPickerView.dismiss();
        }
        mPickerView.setPicker(enumItems);
        mPickerView.show();
    }

    @Override
    public void showTimeSelection(int type) {
        mTimeSelectIndex = type;
        if (mTimePickerView == null) {
            TimePickerBuilder pickerBuilder = new TimePickerBuilder(this,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The hour and minute are zero-padded, so a choice of 9:05 is reported
                            // as "09:05" for the row saved in mTimeSelectIndex.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
                            String minute = String.format("%02d", calendar.get(Calendar.MINUTE));

                            mPresenter.selectedValue(mTimeSelectIndex, hour + ":" + minute);
                        }
                    });
            pickerBuilder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
            pickerBuilder.setCancelText(Fastgo.getContext().getString(R.string.取消));
            // The flags cover year, month, day, hour, minute and second in that order, so only the
            // hour and minute columns are shown.
            pickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
            // Empty labels show the columns without unit suffixes.
            pickerBuilder.setLabel("", "", "", "", "", "");

            mTimePickerView = pickerBuilder.build();
        }

        mTimePickerView.show();

    }

    @Override
    public void showData(List<InverterSetItemInfoEntity> data) {
        // The first call creates the adapter and connects row taps and text edits back to this
        // screen; later calls replace the data and redraw every row.
        if (mAdapter == null) {
            mAdapter = new DeviceSetEditAdapter(data);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setAdapterContract(this);

            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the adapter when a text field loses focus, with the field's final text.
     */
    @Override
    public void updateAdapterValue(int pos, String value) {
        mPresenter.selectedValue(pos, value);
    }

    /**
     * Called by the adapter after each change to a field's text.
     */
    @Override
    public void updateAdapterEditingValue(int pos, String value) {
        mPresenter.editTextValue(pos, value);
    }

    /**
     * Nothing is shown when there are no rows.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void errorTip(String message) {
        XToast.error(message);
    }

    @Override
    public void toFinish() {
        finish();
    }
}
