/*
 * Hosts the parameter list as the view half of the contract: initData passes the groupKey argument
 * to the presenter, which pushes rows back through showParamList. Presenter requests become an
 * input screen, a byte editor route, an options or time picker, a block route or a confirmation
 * dialog, and each user result goes back to the presenter through clickItem, editValue,
 * selectItem, selectTime or switchPoint. The inherited mInActive flag is set before the input or
 * byte screen opens, so a second request is ignored, and isActive reports its inverse.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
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

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.business.setting.SetMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;
import calremex.zallavia.com.module_local.route.RouterMgr;

@Route(path = "/local_mode/setting/list")
public class SetParamListFragment extends SetMVPFragment<SetParamListPresenter> implements SetParamListContract.View, OnItemClickListener {

    /**
     * Bound by the view binder and set to null on unbind, which showParamList checks for.
     */
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set from the arguments by ARouter injection, and again in initData.
     */
    @Autowired
    String groupKey;
    /**
     * Created on the first showParamList and reused after that, so the click and switch listeners
     * are attached once.
     */
    private SetParamListAdapter mAdapter;
    /**
     * Both pickers are built on first use and reused for later requests.
     */
    private OptionsPickerView<String> mPickerView;
    private TimePickerView mTimePickerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_param_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reads the argument directly rather than relying only on injection; if getArguments()
        // returns null this throws NullPointerException.
        groupKey = getArguments().getString("groupKey");
        mPresenter.initData(groupKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the call when no presenter has been injected yet.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void updateDatas() {
        super.updateDatas();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public boolean isActive() {
        // Returns false once toInput or toByteEdit has set mInActive, until that flag is cleared
        // again.
        return !mInActive;
    }

    @Override
    public void showParamList(List<ListYKEntity> listYKEntityList) {
        // Rows that arrive after the view is unbound are dropped.
        if (mRecyclerView == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new SetParamListAdapter(listYKEntityList);
            mAdapter.setOnItemClickListener(this);
            // Switch toggles in type 2 rows go straight to the presenter with the point and its
            // new state.
            mAdapter.addSwitchCheckedChangeListener(new SetParamListAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(YKPoint point, boolean isOpen) {
                    mPresenter.switchPoint(point, isOpen);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later lists replace the adapter data in place, so the RecyclerView keeps the same
            // adapter and listeners.
            mAdapter.setNewData(listYKEntityList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the adapter position is passed on; the presenter decides what the row means.
        mPresenter.clickItem(position);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger graph for this fragment and injects mPresenter, which every presenter
        // call here relies on.
        DaggerFragmentComponent
                .builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }


    @Override
    public void toInput(String title, String oldValue, int accuracy, boolean isNum) {
        // Ignores the request while a screen opened from here is pending.
        if (mInActive) {
            return;
        }
        mInActive = true;
        EditActivity.openInput(getActivity(), "title", new EditActivity.InputConfig() {
            @Override
            public void customSetting(XEditText editText) {
                editText.setCursorVisible(true);
            }

            @Override
            public String getHintMsg() {
                return null;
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
            public String getRange() {
                return null;
            }

            @Override
            public int getAccuracy() {
                // Text input passes -1 as the accuracy; numeric input passes the given accuracy
                // through.
                return isNum ? accuracy : -1;
            }

            @Override
            public int getInputType() {
                // Numeric input uses the number class with the decimal and sign flags so fractional
                // and negative values can be typed.
                return isNum ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_TEXT;
            }

            @Override
            public String check(String targetMsg) {
                // Validation of the typed text is delegated to the presenter.
                return mPresenter.checkInput(targetMsg);
            }

            @Override
            public void onResult(String result) {
                mPresenter.editValue(result);
            }
        });
    }

    @Override
    public void toByteEdit(YKPoint point) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().settingByte(point);
    }

    @Override
    public void toSelectItem(List<String> list, int position) {
        // Builds the picker once; its select callback passes only the first-column index to
        // selectItem.
        if (mPickerView == null) {
            mPickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mPresenter.selectItem(options1);
                }
            })
                    .setTypeface(Typeface.DEFAULT)
                    .build();
        }
        // Dismisses a visible picker before swapping its items, so the same instance reopens with
        // the new list.
        if (mPickerView.isShowing()) {
            mPickerView.dismiss();
        }
        mPickerView.setPicker(list);
        // Preselects the current choice; for example, position 2 highlights the third entry of
        // list.
        mPickerView.setSelectOptions(position);
        mPickerView.show();
    }


    @Override
    public void toBlock(YKBlock block) {
        RouterMgr.get().settingBlock(block);
    }

    @Override
    public void toSelectTime() {
        if (mTimePickerView == null) {
            // The six true flags turn on all six time columns of the picker, year through second.
            mTimePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(final Date date, View v) {
                    mPresenter.selectTime(date);
                }}
            ).setType(new boolean[]{true, true, true, true, true, true}).build();
        }
        mTimePickerView.show();
    }

    @Override
    public void toResurePoint(YKPoint point) {
        // Builds a confirmation dialog with cancel first and confirm second; the order in btnText
        // matches the order of the two click listeners.
        final NormalDialog netDialog = new NormalDialog(getActivity());
        netDialog.content(Fastgo.getContext().getString(R.string.确定) + " " + point.getRemark() + "?")
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(2).titleTextSize(23);
        netDialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        netDialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // Neither the back key nor an outside touch closes it, so the user must press a button.
        netDialog.setCancelable(false);
        netDialog.setCanceledOnTouchOutside(false);
        netDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                netDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Confirming writes "1" through the same editValue path as typed input; cancelling
                // writes nothing.
                mPresenter.editValue("1");
                netDialog.dismiss();
            }
        });
        netDialog.show();
    }
}
