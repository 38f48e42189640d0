/*
 * Screen for editing the points of one `YKBlock` that arrives through routing; the presenter
 * drives all of its logic. `initData` hands the block to the presenter, which fills the list
 * through `showPoints`. A row tap goes to `clickItem`, after which the presenter opens a text
 * editor, an IP editor or a picker. Their results come back through `editValue`, `editIP` or
 * `selectItem`. `updateData` redraws the rows, and the title bar's save action calls
 * `saveSetting`.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.business.input.IpInputActivity;
import calremex.zallavia.com.module_common.model.entity.IPEntity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

/**
 * Route path that opens this screen; the block is expected as the string extra "block".
 */
@Route(path = "/local_mode/setting/block")
public class SetBlockEditActivity extends XMVPActivity<SetBlockEditPresenter> implements SetBlockEditContract.View, OnItemClickListener {

    /**
     * `initView` reads this block's remark, so it must be injected before `initView` runs.
     */
    @Autowired
    YKBlock block;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycleView;

    private SetBlockEditAdapter mAdapter;
    private OptionsPickerView<String> mPickerView;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.activity_set_block_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setFocusable(true);
        mTitleBar.getCenterTextView().setText(block.getRemark());
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 closes the screen, action 3 asks the presenter to save, and any other
                // action is ignored.
                if (action == 2) {
                    finish();
                } else if (action == 3) {
                    mPresenter.saveSetting();
                }
            }
        });
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter builds the rows from the block and reports back through the View methods
        // below.
        mPresenter.initData(block);
    }

    @Override
    public void updateData() {
        // Redraws every row after the presenter has changed point values.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        return false;
    }


    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this activity in `ActivityModule`; `inject` then sets
        // `mPresenter`, which every later presenter call here relies on.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))//进行ActivityModule的实例化
                .build()
                .inject(this);
    }

    @Override
    public void showPoints(List<ListYKEntity> list) {
        // If the view was never bound, the list is dropped.
        if (mRecycleView == null) return;
        // The adapter is created only on the first call, and later lists are ignored, so later
        // changes must come through `updateData`.
        if (mAdapter == null) {
            mAdapter = new SetBlockEditAdapter(list);
            mRecycleView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row position is passed; the presenter maps it to a point and chooses which
        // editor to open.
        mPresenter.clickItem(position);
    }

    /**
     * 跳转编辑页输入文本
     */
    @Override
    public void toInput(String title, String oldMsg, int accuracy, boolean isNumber) {
        // While `mInActive` is set, further editor requests are dropped, so a double tap opens
        // only one editor.
        if (mInActive) return;
        mInActive = true;
        EditActivity.openInput(this, "title", new EditActivity.InputConfig() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getOldMsg() {
                return oldMsg;
            }

            @Override
            public String getHintMsg() {
                return null;
            }

            @Override
            public String getRange() {
                return null;
            }

            @Override
            public int getAccuracy() {
                // Text input reports -1; numeric input reports the presenter's accuracy.
                return isNumber ? accuracy : -1;
            }

            @Override
            public int getInputType() {
                if (isNumber) {
                    // The number class is returned together with the decimal and sign flags, so
                    // fractional and negative values can be typed.
                    return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                } else {
                    return InputType.TYPE_CLASS_TEXT;
                }
            }

            @Override
            public String check(String value) {
                // Validation of the typed value is left to the presenter.
                return mPresenter.checkInput(value);
            }

            @Override
            public void onResult(String msg) {
                mPresenter.editValue(msg);
            }

            @Override
            public void customSetting(XEditText editText) {
                editText.setCursorVisible(true);
            }
        });
    }

    @Override
    public void toEditIP(String title, IPEntity entity) {
        if (mInActive) return;
        mInActive = true;
        // The chosen address comes back through `onResult` and is handed to `editIP`.
        IpInputActivity.openInput(this, title, entity, new IpInputActivity.IpInputConfig() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public void onResult(IPEntity entity) {
                mPresenter.editIP(entity);
            }
        });
    }

    @Override
    public void toSelectItem(List<String> list) {
        // The picker is built once and reused; each call only swaps in the new options.
        if (mPickerView == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(SetBlockEditActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Only the first column index is used, since the picker is given a
                    // single-level list.
                    mPresenter.selectItem(options1);
                }
            });
            builder.setTypeface(Typeface.DEFAULT);
            mPickerView = builder.build();
        }
        // A picker that is still open is closed before its options are replaced and it is shown
        // again.
        if (mPickerView.isShowing()) {
            mPickerView.dismiss();
        }
        mPickerView.setPicker(list);
        mPickerView.show();
    }
}
