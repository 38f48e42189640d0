/*
 * Shows and edits one plant's details as a refreshable list, with the presenter driving what each
 * row does. The plant id comes in as the "plantId" extra and is passed to loadInfo() on start and
 * on every pull-to-refresh. showData() fills the adapter, and a row tap goes to itemOnClick(). The
 * presenter then calls back toInput(), openMenuV(), toMenu() or selectImage(), and results come
 * back through saveStr(), itemMenuSelect() or saveImagePath(). The flag behind
 * isActive()/updateActice() stops a second input screen or menu from opening while one is already
 * up.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.utils.PhotoUtils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/home/plant/info")
public class PlantInfoActivity extends XStatusMVPActivity<PlantInfoPresenter> implements PlantInfoContract.View, OnItemClickListener {

    /**
     * Filled from the Intent before initData() runs; it stays 0 if the launcher sent no id.
     */
    @Autowired
    long plantId;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecycleView;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Stays null until the first showData() call, so any callback that reads rows must come after
     * data has loaded.
     */
    PlantInfoAdapter mPlantInfoAdapter;

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plant_info;
    }


    /**
     * Points the base class at the list view as the main content view.
     */
    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Action 2 closes the screen and action 4 asks before deleting the plant; other action
        // codes are ignored.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                } else if (action == 4) {//删除电站
                    showDeleteTip();
                }
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size is fine here because content changes come through adapter notifications, not
        // through resizing the RecyclerView.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setFocusable(true);
        // A pull reloads the same plant id, and the refresh animation ends 1000 ms later whether
        // or not the load has finished.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadInfo(plantId);
                refreshLayout.finishRefresh(1000);
            }
        });
        // The details form a single page, so only pull-down refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * The first load comes from here; later loads come only from pull-to-refresh.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.loadInfo(plantId);
    }

    /**
     * Builds the activity component from the app component and an ActivityModule tied to this
     * view, then injects it. This is what sets mPresenter, so the presenter is only usable after
     * this step.
     */
    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * Passes only the position on; the presenter decides whether the row opens text input, a menu
     * or the image picker.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.itemOnClick(position);
    }

    /**
     * Opens the shared text input screen for row pos and writes the entered value back to that row
     * and to the presenter.
     */
    @Override
    public void toInput(final int pos) {
        // If another input or menu is already open, the call is dropped, so repeated taps cannot
        // stack input screens.
        if (!isActive()){
            return;
        }
        // Marked inactive here; only onResult turns it back on in this method.
        updateActice(false);
        InputActivity.openInput(this, "title", new InputActivity.InputConfig() {
            @Override
            public String getTitle() {
                // Reads the row title from the adapter, so pos must be a valid adapter position.
                return mPlantInfoAdapter.getItem(pos).getTitle();
            }

            @Override
            public String getOldMsg() {
                return mPresenter.getOldStr(pos);
            }

            @Override
            public int getInputType() {
                // Row 2 gets a decimal number keyboard, for example 12.5; every other row gets
                // plain text. The rule is tied to the row position, so reordering the rows changes
                // which one is numeric.
                return pos == 2 ? (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) : InputType.TYPE_CLASS_TEXT;
            }

            @Override
            public String check(String str) {
                // The presenter validates the text; the returned string comes from checkInput for
                // this row.
                return mPresenter.checkInput(pos, str);
            }

            // The adapter row is updated and redrawn first, then the presenter stores the value,
            // and only then can another dialog open.
            @Override
            public void onResult(String str) {
                mPlantInfoAdapter.getItem(pos).setValue(str);
                mPlantInfoAdapter.notifyItemChanged(pos);
                mPresenter.saveStr(pos, str);
                updateActice(true);
            }

            @Override
            public int getDigits() {
                return 0;
            }

            @Override
            public void customSetting(XEditText editText) {

            }

            @Override
            public String getHintMsg() {
                return null;
            }
        });
    }

    /**
     * Shows the given labels as an action sheet; the chosen index goes to itemMenuSelect for
     * adapterPos.
     */
    @Override
    public void toMenu(final int adapterPos, String[] strings) {
        // Unlike openMenuV, this method neither checks isActive() nor sets the screen inactive
        // before showing the sheet.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, strings, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消)).isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateActice(true);
                mPresenter.itemMenuSelect(adapterPos, position);
                // The row is redrawn after the presenter handles the choice, so whatever the
                // presenter changed in that entity shows up.
                mPlantInfoAdapter.notifyItemChanged(adapterPos);
                dialog.dismiss();
            }
        });
        // Any way of closing the sheet, including the cancel text, turns the screen active again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateActice(true);
            }
        });
    }

    /**
     * Same idea as toMenu, but it takes entities and shows their names, and it blocks other
     * dialogs while open.
     */
    @Override
    public void openMenuV(final int adapterPos, List<CommonItemEntity> arrayList) {
        if (!isActive()){
            return;
        }
        updateActice(false);
        // Labels are in list order, so the sheet index that reaches itemMenuSelect is also the
        // index into arrayList.
        String[] items = new String[arrayList.size()];
        for (int index = 0; index < arrayList.size(); index++) {
            items[index] = arrayList.get(index).getName();
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消)).isTitleShow(false).show();
        // Cancel, item click and dismiss each set the screen active again. Calling it more than
        // once is harmless because it only sets the flag.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateActice(true);
            }
        });
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.itemMenuSelect(adapterPos, position);
                mPlantInfoAdapter.notifyItemChanged(adapterPos);
                updateActice(true);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateActice(true);
            }
        });
    }

    /**
     * Asks before deleting. The first button only closes the dialog and the second closes it and
     * calls deletePlant().
     */
    private void showDeleteTip() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.确认删除电站))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // With back-press and outside-touch cancel turned off, the dialog only closes through one
        // of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    // The dialog is dismissed before the delete starts, so later presenter
                    // callbacks such as toFinish() do not run with the dialog still open.
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        mPresenter.deletePlant();
                    }
                });
        dialog.show();
    }

    /**
     * Shows the presenter's message in a one-button dialog that only that button can close.
     */
    @Override
    public void errorTip(String str) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(str)
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(1).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              }
        );
        dialog.show();
    }

    /**
     * The first call creates the adapter and attaches this activity as the row click listener.
     * Later calls replace the list and redraw everything.
     */
    @Override
    public void showData(List<PlantInfoEntity> entityList) {
        if (mPlantInfoAdapter == null) {
            mPlantInfoAdapter = new PlantInfoAdapter(entityList);
            mPlantInfoAdapter.setOnItemClickListener(this);
            mRecycleView.setAdapter(mPlantInfoAdapter);
        } else {
            // setNewData swaps the backing list; the full notify then redraws every row.
            mPlantInfoAdapter.setNewData(entityList);
            mPlantInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the shared image picker for this activity; the result comes back through
     * onActivityResult.
     */
    @Override
    public void selectImage() {
        PhotoUtils.loadLocalPic(this, true, true);
    }

    /**
     * Routes to the main screen and then closes this one, so the deleted plant's page cannot be
     * reached with Back.
     */
    @Override
    public void toFinish() {
        RouterMgr.get().main();
        finish();
    }

    /**
     * Asks how to apply a time zone change, with three buttons in order: the first confirms and
     * keeps data, the second closes the dialog, and the third confirms and clears data.
     */
    @Override
    public void checkSelectTimeZone(final String timeZone) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.电站更改时区提示))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(3).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.保留数据), Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.清除数据));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The final timeZone is captured, so each button acts on the zone that was passed in when
        // the dialog opened.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      mPresenter.confirmSelectTimeZone(timeZone);
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mPresenter.confirmSelectTimeZoneWithClearData(timeZone);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Handles the two picker results. A camera result reads the photo from the picker's fixed temp
     * path. An album result turns the returned Uri into a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result such as a cancel, is ignored.
        if (requestCode == PhotoUtils.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {//拍照
            if (PhotoUtils.getmImageUri() != null) {
                // The photo is taken from the fixed temp file, not from data. It is only passed on
                // if the helper holds an image Uri and the file exists.
                File mCurrentPhotoFile = new File(PhotoUtils.TempSaveImgPathWithName);
                if (mCurrentPhotoFile.exists()) {
                    mPresenter.saveImagePath(mCurrentPhotoFile.getPath());
                }
            }
        } else if (requestCode == PhotoUtils.REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {//相册图片
            // Album results need a non-null Intent with a data Uri; otherwise nothing is saved.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                String imagePath = PhotoUtils.getRealPathFromAlbumImgUri(this, uri);
                mPresenter.saveImagePath(imagePath);
            }
        }
    }

    /**
     * Inverts the base class flag, so isActive() is true until updateActice(false) runs.
     */
    @Override
    public boolean isActive() {
        return !mInActive;
    }

    @Override
    public void updateActice(boolean active) {
        this.mInActive = !active;
    }
}
