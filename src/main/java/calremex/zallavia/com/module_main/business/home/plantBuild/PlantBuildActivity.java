/*
 * Shows the plant form as a RecyclerView list and hands every decision to PlantBuildPresenter. The
 * presenter builds the rows and reacts to taps by position, calling back toInput, toMenu,
 * openMenuV or selectImage. The activity returns results through saveStr, itemMenuSelect and
 * saveImagePath, then redraws that row. mInActive is switched by updateActice and read back
 * through isActive while an input or menu is open. The flow ends in toFinish, which opens the main
 * screen, or in askToAddCollector for the serial.
 */
package calremex.zallavia.com.module_main.business.home.plantBuild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.utils.PhotoUtils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Creating a plant: its details row by row (typed, picked from a menu, its picture), then the
 * submit row; a collector's serial passed in ("sn") is bound to the new plant.
 */
@Route(path = RouterMgr.PLANT_BUILD)
public class PlantBuildActivity extends XMVPActivity<PlantBuildPresenter> implements PlantBuildContract.View {
    private RecyclerView mRecyclerView;
    /**
     * Null until the first showData; updateItem checks for that.
     */
    private PlantBuildAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plant_build;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 closes the screen directly, without going through onBackPressed.
                if (action == 2) {
                    finish();
                }
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Called in this order: the rows are prepared first, then the serial is handed on.
        // getStringExtra returns null when no "sn" was passed.
        mPresenter.oriData();
        mPresenter.loadSn(getIntent().getStringExtra("sn"));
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
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public void showData(List<PlantInfoEntity> datas) {
        // The first call builds the adapter and wires row taps to itemOnClick by position; later
        // calls keep the adapter and swap its list.
        if (mAdapter == null) {
            mAdapter = new PlantBuildAdapter(datas);
            mAdapter.setOnItemClickListener((adapter, view, position) -> mPresenter.itemOnClick(position));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toInput(final int position) {
        // Blocks further taps while the input screen is open. onResult re-enables them, and
        // XMVPActivity.onResume clears the flag if no result comes back.
        updateActice(false);
        InputActivity.openInput(this, "title", new InputActivity.InputConfig() {
            @Override
            public String getTitle() {
                // Read from the adapter row at the moment the input screen asks for it.
                return mAdapter.getItem(position).getTitle();
            }

            @Override
            public String getOldMsg() {
                return mPresenter.getOldStr(position);
            }

            @Override
            public String getHintMsg() {
                return null;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            public int getDigits() {
                return 0;
            }

            @Override
            public String check(String msg) {
                // The presenter checks the text for this row, and its answer is passed back to
                // InputActivity unchanged.
                return mPresenter.checkInput(position, msg);
            }

            @Override
            public void onResult(String result) {
                // The row's entity gets the new value before saveStr(position) runs; the row is
                // then redrawn and taps are allowed again.
                mAdapter.getItem(position).setValue(result);
                mPresenter.saveStr(position);
                updateItem(position);
                updateActice(true);
            }

            @Override
            public void customSetting(XEditText editText) {
            }
        });
    }

    @Override
    public void toMenu(final int position, String[] menuStrings) {
        // Unlike toInput, this does not block taps itself; the dismiss listener below re-enables
        // them however the sheet closes, whether by a choice or by cancel.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, menuStrings, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消)).isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, index, id) -> {
            // index is a position in menuStrings, so it lines up only if the presenter's options
            // keep the order they were given in.
            mPresenter.itemMenuSelect(position, index);
            updateItem(position);
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> updateActice(true));
    }

    @Override
    public void openMenuV(int position, List<CommonItemEntity> list) {
        // Names are copied in list order, so the index that toMenu reports is also an index into
        // list.
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
        }
        toMenu(position, items);
    }

    @Override
    public void selectImage() {
        // The chosen picture comes back through onActivityResult.
        PhotoUtils.loadLocalPic(this, true, true);
    }

    @Override
    public void updateItem(int position) {
        // Guards calls that arrive before the first showData.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateActice(boolean enable) {
        // Stored inverted: enable false sets mInActive true, so isActive then returns false.
        mInActive = !enable;
    }

    @Override
    public boolean isActive() {
        return !mInActive;
    }

    @Override
    public void toFinish() {
        // The main screen is opened before this one finishes.
        RouterMgr.get().main();
        finish();
    }

    @Override
    public void errorTip(String error) {
        // Both error and dialog tips use the one-button form, which only dismisses.
        showTip(error, null);
    }

    @Override
    public void dialogTip(String content) {
        showTip(content, null);
    }

    /**
     * Asks whether the collector is to be bound to the plant just created.
     */
    @Override
    public void askToAddCollector(final String sn) {
        // Confirm passes the serial to addCollector; cancel only closes the dialog.
        showTip(Fastgo.getContext().getString(R.string.温馨提示) + ": " + sn, () -> mPresenter.addCollector(sn));
    }

    private void showTip(String content, Runnable onConfirm) {
        final NormalDialog dialog = new NormalDialog(this);
        // A null onConfirm gives a single confirm button; otherwise cancel and confirm, in that
        // order, matching the two click handlers below.
        dialog.content(content).title(Fastgo.getContext().getString(R.string.温馨提示)).btnNum(onConfirm == null ? 1 : 2);
        if (onConfirm == null) {
            dialog.btnText(Fastgo.getContext().getString(R.string.确定));
            dialog.setOnBtnClickL(dialog::dismiss);
        } else {
            dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            dialog.setOnBtnClickL(dialog::dismiss, () -> {
                // Dismissed before onConfirm runs, so the action starts with this dialog already
                // closed.
                dialog.dismiss();
                onConfirm.run();
            });
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera picture is read from PhotoUtils.TempSaveImgPathWithName rather than from
        // data, and is passed on only if that file exists.
        if (requestCode == PhotoUtils.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            File photo = new File(PhotoUtils.TempSaveImgPathWithName);
            if (photo.exists()) {
                mPresenter.saveImagePath(photo.getPath());
            }
        } else if (requestCode == PhotoUtils.REQUEST_ALBUM && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            // An album result needs a content Uri, which PhotoUtils resolves to a file path;
            // cancelled or unknown requests are ignored.
            mPresenter.saveImagePath(PhotoUtils.getRealPathFromAlbumImgUri(this, data.getData()));
        }
    }
}
