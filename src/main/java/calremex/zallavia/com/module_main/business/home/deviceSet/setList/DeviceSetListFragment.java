/*
 * Shows a device's settings as a pull-to-refresh list, loaded through the presenter with the
 * deviceId and position taken from the fragment arguments. Taps on items go to the presenter,
 * unless the app is in example mode. The presenter answers through the View callbacks here, which
 * open a numeric input screen, an option picker, a one-option confirm dialog, a date-time picker
 * or an edit route. Each of these hands the user's choice back to the presenter. Pull-to-refresh
 * and the two bus refresh tags all reload through loadData, and the bus registration made in
 * onCreate is released in onDestroy.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/home/device/set/setlist")
public class DeviceSetListFragment extends XStatusMVPFragment<DeviceSetListPresenter> implements DeviceSetListContract.View, OnItemClickListener{
    @Autowired
    long deviceId;
    /**
     * This value is passed to loadData as the group id, not used as a list index; the position
     * parameters of onItemClick and updateItem shadow it.
     */
    @Autowired
    int position;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    DeviceSettingAdapter mAdapter;

    /**
     * Both pickers are built on first use and reused afterwards, so their listeners and button
     * texts are set only once.
     */
    private OptionsPickerView<String> mPickerView;
    private TimePickerView mTimePickerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument injection runs before bus registration, so a refresh event can never reach
        // loadData before deviceId and position are filled.
        ARouter.getInstance().inject(this);
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering refresh events to, and holding a reference
        // to, a destroyed fragment.
        RxBus.get().unregister(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_device_set_list;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadData(deviceId, position);
                // Ends the refresh animation after a 1000 ms delay, whether or not the load has
                // finished.
                refreshlayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);    //本界面不需要加载更多功能
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reads the same keys the router injection fills, so the values agree either way;
        // getArguments() must be non-null.
        deviceId = getArguments().getLong("deviceId");
        position = getArguments().getInt("position");
        mPresenter.loadData(deviceId, position);
    }

    /**
     * 初始化Dagger2进行依赖注入
     */
    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showData(List<DeviceSetEntity> result){
        // The first call creates the adapter and attaches this fragment as its click listener.
        // Later calls only swap the list and redraw it, so the listener is attached once.
        if(mAdapter == null){
            mAdapter = new DeviceSettingAdapter(result);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.setNewData(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toInput(String title,String msg,final int accuracy,boolean isParent) {
        // mInActive is set before the input screen opens, and any call made while it is still set
        // returns without opening a second screen.
        if(mInActive){
            return; //已在当前页面，避免点击跳转多次
        }
        mInActive = true;

        final String finalTitle = title;
        final String finalMsg = msg;
        // Validation and the final text both go through the presenter: check forwards to
        // checkInput and onResult forwards to inputSuccess. accuracy is passed through unchanged,
        // and a null hint and a null range are returned.
        EditActivity.openInput(getActivity(), "title", new EditActivity.InputConfig() {
            @Override
            public void customSetting(XEditText etInput) {
                etInput.setCursorVisible(true);
            }

            @Override
            public String getTitle() {
                return finalTitle;
            }

            @Override
            public String getOldMsg() {
                return finalMsg;
            }

            @Override
            public int getAccuracy() {
                return accuracy;
            }

            @Override
            public String check(String inputContent) {
                return mPresenter.checkInput(inputContent);
            }

            @Override
            public void onResult(String text) {
                mPresenter.inputSuccess(text);
            }

            @Override
            public String getHintMsg() {
                return null;
            }

            @Override
            public int getInputType() {
                // A signed decimal number, so a minus sign can be typed.
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
            }

            @Override
            public String getRange() {
                return null;
            }

        });
    }

    @Override
    public void toEnumDialog(List<String> list){
        if(mPickerView == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mPresenter.enumItemSelected(options1);
                }
            });
            builder.setTypeface(Typeface.DEFAULT);
            builder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
            builder.setCancelText(Fastgo.getContext().getString(R.string.取消));
            mPickerView = builder.build();
        }

        // A picker that is already open is closed first, so the new list is loaded into a hidden
        // picker and then shown.
        if(mPickerView.isShowing()){
            mPickerView.dismiss();
        }
        mPickerView.setPicker(list);
        mPickerView.show();
    }

    @Override
    public void toSingleEnum(String enumStr){
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.content(enumStr)
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {//left btn click listener
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        mPresenter.enumItemSelected(0);
                    }
                });
        dialog.show();
    }

    @Override
    public void showTimeSelection() {
        if(mTimePickerView == null){
            TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is 0-based, so it is shifted by one here: a date in March
                    // gives 2 and is sent as 3. Hours use the 24-hour field.
                    mPresenter.selectedTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1 ,
                            calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
                }
            });
            // All six columns are enabled (year, month, day, hour, minute, second), and their unit
            // labels are blank.
            builder.setType(new boolean[]{true, true, true, true, true, true});
            builder.setLabel("", "", "", "", "", "");
            builder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
            builder.setCancelText(Fastgo.getContext().getString(R.string.取消));
            mTimePickerView = builder.build();
        }
        mTimePickerView.show();
    }

    @Override
    public void toEditMutiSetData(DeviceMutiSettingItem item) {
        // Opens the separate edit screen through the router for settings with several values,
        // instead of an in-place editor.
        RouterMgr.get().deviceSetEdit(item);
    }

    @Override
    public void updateItem(int position){
        // The bounds check skips stale indexes. With 5 items, position 5 or more is ignored, while
        // 0 to 4 redraw that row.
        if(mAdapter != null && mAdapter.getItemCount() > position){
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void successTip(){
        // A one-button notice that the settings were sent. The user must press its button to close
        // it.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(Fastgo.getContext().getString(R.string.下发成功))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(1).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {//left btn click listener
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              });
        dialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter  adapter, View view, int position) {
        // position here is the tapped adapter index, which is forwarded as-is to the presenter.
        if(!LocalUserManager.isForExample()){   //示例模式下，仅提示不支持该操作
            mPresenter.itemClicked(position);
        }else{
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
        }
    }

    /**
     * 收到刷新事件时重新加载数据
     */
    @Subscribe(
            tags = {
                    @Tag("event_code_refresh"),
                    @Tag("event_code_refresh_polling")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refresh(Object obj) {
        // The event payload is ignored. The list is reloaded with the same deviceId and group, on
        // the main thread because of the subscription's thread setting.
        mPresenter.loadData(deviceId, position);
    }
}
