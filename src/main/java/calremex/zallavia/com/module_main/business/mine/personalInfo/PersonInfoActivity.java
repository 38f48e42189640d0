/*
 * Shows the user's profile (name, email, mobile, sex, birthday, time zone, currency and avatar)
 * and starts edits of it through the injected PersonInfoPresenter. initData, pull-to-refresh, a
 * tap on the error panel and the RxBus refresh event each ask the presenter to load.
 * showPersonInfo, the PersonInfoContract.View callback, fills the text views and chooses between
 * the content group and the error panel by status. Edits begin in the click handlers, which either
 * call the presenter directly or open an input screen, action sheet, date picker, confirmation
 * dialog or routed screen whose result is passed back to the presenter. The inherited mInActive
 * flag keeps a second editor from opening while one is shown.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.utils.PhotoUtils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * 个人信息
 */
@Route(path = "/module_main/business/me/person/info")
public class PersonInfoActivity extends XStatusMVPActivity<PersonInfoPresenter> implements PersonInfoContract.View, OnItemClickListener {

    /**
     * Returned by getMainViewId; onCreate also uses its parent as the layout parent when inflating
     * errorView.
     */
    @BindView(R2.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R2.id.error_message)
    TextView mErrorMessage;
    @BindView(R2.id.error_icon)
    ImageView mErrorIcon;
    @BindView(R2.id.recycle_view_group)
    ViewGroup mRecycleViewGroup;
    /**
     * Built on the first selectDate call and reused after that, so the picker keeps its last
     * position between openings.
     */
    private TimePickerView mTimePickView;
    @BindView(R2.id.im_head)
    ImageView headIV;
    @BindView(R2.id.tv_value_name)
    TextView nameTV;
    @BindView(R2.id.tv_value_email)
    TextView emailTV;
    @BindView(R2.id.tv_value_mobile)
    TextView mobileTV;
    @BindView(R2.id.tv_value_sex)
    TextView sexTV;
    @BindView(R2.id.tv_value_birthday)
    TextView birthdayTV;
    @BindView(R2.id.tv_value_timezone)
    TextView timezoneTV;
    @BindView(R2.id.tv_value_bizhong)
    TextView currencyTV;
    /**
     * Holds the last non-null user passed to showPersonInfo; editName() reads the current name
     * from it.
     */
    User mUserInfo;
    /**
     * Doubles as the empty/failure panel and a tap target: a click on it runs loadPerson and
     * retries the load.
     */
    @BindView(R2.id.view_error)
    ViewGroup mErrorView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected int getMainViewId() {
        return R.id.scrollView;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        // Keeps an ImmersionBar bound to this activity in the inherited field and returns false.
        this.mImmersionBar = ImmersionBar.with(this);
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and injects this activity, which sets
        // mPresenter; every later mPresenter call depends on this having run.
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false, so the scroll view's parent only supplies layout
        // parameters and the view is not added to the hierarchy here.
        errorView = getLayoutInflater().inflate(R.layout.view_empty_or_error, (ViewGroup) mScrollView.getParent(), false);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setFullScreen();
        cancelFullScreen();
        // Registration lets the two @Subscribe methods below receive events; onDestroy undoes it,
        // so the bus does not keep delivering to a destroyed activity.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title bar action 2 is handled, by closing the screen; every other action is
                // ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadPersonalInfo();
                // Ends the refresh animation after 1000 ms whatever the load's outcome, because
                // the refresh callback does not wait for the presenter.
                refreshLayout.finishRefresh(1000);
            }
        });
        // Only pull-down refresh is used on this screen.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The example account may not change list items: the tap becomes an error toast and the
        // presenter is never told.
        if (!LocalUserManager.isForExample()) {
            mPresenter.itemSelected(position);
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
        }
    }

    private View errorView;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.loadPersonalInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        RxBus.get().unregister(this);
    }

    /**
     * status == 1 ;数据获取异常
     * status == 2 ;数据为空
     * 其他 ;正常
     */
    public void showData(List<PersonInfoEntity> data, int status) {
        // Only a null list reaches the two error branches. For example, (null, 1) shows the load
        // icon with the retry message, (null, 2) shows the data icon with the empty message, and
        // (null, 0) or any non-null list shows the content group.
        if (data == null && status == 1) {
            mRecycleViewGroup.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorIcon.setImageResource(R.drawable.icon_cammon_load);
            mErrorMessage.setText(Fastgo.getContext().getString(R.string.请求失败刷新试试));
        } else if (data == null && status == 2) {
            mRecycleViewGroup.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorIcon.setImageResource(R.drawable.icon_cammon_data);
            mErrorMessage.setText(Fastgo.getContext().getString(R.string.暂无数据点击试试));
        } else {
            mRecycleViewGroup.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * status == 1 ;数据获取异常
     * status == 2 ;数据为空
     * 其他 ;正常
     */
    @Override
    public void showPersonInfo(User userInfo, int status) {
        // Fields are filled only for a non-null user; a null user leaves the previous values and
        // mUserInfo unchanged.
        if (userInfo != null) {
            mUserInfo = userInfo;
            nameTV.setText(userInfo.getUserName());
            emailTV.setText(userInfo.getEmail());
            mobileTV.setText(userInfo.getMobile());
            sexTV.setText(userInfo.getSexRemark());
            birthdayTV.setText(userInfo.getBirthday());
            timezoneTV.setText(userInfo.getTimeZone());
            currencyTV.setText(userInfo.getCurrencyType());
            // Glide crops the avatar to a circle and shows the default head icon if the URL fails
            // to load.
            GlideApp.with(this).load(userInfo != null ? userInfo.getHeaderImgUrl() : "").transform(new CircleCrop())
                    .error(R.mipmap.icon_me_head).into(headIV);
        }
        // A non-null user always ends in the content branch whatever the status, e.g. (user, 1)
        // still shows the content. A null user with a status other than 1 or 2 also shows the
        // content with the old values.
        if (userInfo == null && status == 1) {
            mRecycleViewGroup.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorIcon.setImageResource(R.drawable.icon_cammon_load);
            mErrorMessage.setText(Fastgo.getContext().getString(R.string.请求失败刷新试试));
        } else if (userInfo == null && status == 2) {
            mRecycleViewGroup.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorIcon.setImageResource(R.drawable.icon_cammon_data);
            mErrorMessage.setText(Fastgo.getContext().getString(R.string.暂无数据点击试试));
        } else {
            mRecycleViewGroup.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.im_head)
    void editHeadImage() {
        openImage();
    }

    /**
     * Before the first successful showPersonInfo, mUserInfo is null, so a tap here is ignored.
     */
    @OnClick(R2.id.tv_value_name)
    void editName() {
        if (mUserInfo == null) {
            return;
        }
        editName(mUserInfo.getUserName());
    }

    @OnClick(R2.id.rl_mobile)
    void editMobile() {
        toEditMobile();
    }

    @OnClick(R2.id.rl_sex)
    void editSex() {
        mPresenter.changeSex();
    }
    //生日

    @OnClick(R2.id.rl_birthday)
    void editBirthday() {
        selectDate();
    }

    //时区
    @OnClick(R2.id.rl_timezone)
    void editTimezone() {
        checkSelectTimeZone();
    }

    //币种
    @OnClick(R2.id.rl_bizhong)
    void editCurrency() {
        mPresenter.changeCurrencyType();
    }

    @OnClick(R2.id.rl_pwd)
    void editPassword() {
        toEditPassword();
    }


    @OnClick(R2.id.view_error)
    void loadPerson() {
        // Retry from the error panel; this is the same load that initData and pull-to-refresh
        // start.
        mPresenter.loadPersonalInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000：拍照返回，10001：相册选图返回
        if (requestCode == PhotoUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera result carries no data; the photo is read from the fixed temp path in
            // PhotoUtils, and it is uploaded only if the image URI was set and the file exists.
            if (PhotoUtils.getmImageUri() != null) {
                File tmpFile = new File(PhotoUtils.TempSaveImgPathWithName);
                if (tmpFile.exists()) {
                    mPresenter.updateHeadImg(tmpFile.getPath());
                }
            }
        } else if (requestCode == PhotoUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            // The album returns a content Uri, which is turned into a file path before it is
            // passed to updateHeadImg.
            if (data != null && data.getData() != null)
                mPresenter.updateHeadImg(PhotoUtils.getRealPathFromAlbumImgUri(this, data.getData()));

        }
    }


    @Override
    public void openImage() {
        PhotoUtils.loadLocalPic(this, true, true);
    }

    @Override
    public void editName(String name) {
        // Guard against a second editor: the flag is set before the input screen opens and cleared
        // only in onResult.
        if (mInActive) {
            return;
        }
        mInActive = true;
        // The config sets the title, the current name as the starting text and plain text input.
        InputActivity.openInput(this, "title", new InputActivity.InputConfig() {

            @Override
            public void customSetting(XEditText editText) {
                editText.setCursorVisible(true);
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            public String getTitle() {
                return Fastgo.getContext().getString(R.string.名字);
            }

            @Override
            public String getOldMsg() {
                return name;
            }

            @Override
            public int getDigits() {
                return 0;
            }

            @Override
            public String getHintMsg() {
                return null;
            }

            @Override
            public String check(String msg) {
                // Validation is left to the presenter; its return value is the input screen's
                // check result.
                return mPresenter.checkNameInput(msg);
            }

            @Override
            public void onResult(String msg) {
                // Clears the guard before handing the new name to the presenter.
                mInActive = false;
                mPresenter.updateUserName(msg);
            }

        });
    }

    @Override
    public void openMenuV(int index, List<CommonItemEntity> menus) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        // Names are copied in list order, so the sheet position of an item equals its index in
        // menus.
        String[] sexMenu = new String[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            sexMenu[i] = menus.get(i).getName();
        }

        // For example, with menus [A, B], tapping B calls selectedValue(index, 1); index tells the
        // presenter which menu this was.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext, sexMenu, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消)).isTitleShow(false).show();
        // Cancel, item click and dismiss each clear the guard, so any way of closing the sheet
        // allows the next editor to open.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mInActive = false;
            }
        });
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.selectedValue(index, position);
                mInActive = false;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mInActive = false;
            }
        });
    }

    @Override
    public void checkSelectTimeZone() {
        // Confirmation dialog that cannot be closed by the back key or by an outside touch, so the
        // user has to press one of the two buttons.
        NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.更改时区提示))
                .title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(2).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);//返回键不能取消对话框
        dialog.setCanceledOnTouchOutside(false);//点击其他区域不能取消对话框
        // The first button only closes the dialog; the second closes it and then asks the
        // presenter to go on with the time zone change.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                mPresenter.confirmSelectTimeZone();
            }
        });
        dialog.show();
    }

    @Override
    public void selectDate() {
        // Lazy creation: the picker and its listener are built once, and each selection is handed
        // to selectedDate.
        if (mTimePickView == null) {
            mTimePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mPresenter.selectedDate(date);
                }
            })
                    .setSubmitText(Fastgo.getContext().getString(R.string.确定))
                    .setCancelText(Fastgo.getContext().getString(R.string.取消))
                    .setLabel("", "", "", "", "", "")
                    .build();
        }
        mTimePickView.show();
    }


    //手机号验证成功事件，更新手机号
    @Subscribe(
            tags = {
                    @Tag("event_check_phone_code_success")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changePhone(JsonObject jsonObject) {
        // The event payload has to carry all three keys as JSON strings; the values are passed on
        // to updateMobile in this order.
        String mobile = jsonObject.get("key_check_phone_code_success").getAsString();
        String code = jsonObject.get("key_check_phone_random_number_success").getAsString();
        String areaCode = jsonObject.get("key_check_phone_code_code_success").getAsString();
        mPresenter.updateMobile(mobile, code, areaCode);
    }

    @Subscribe(
            tags = {
                    @Tag("event_code_refresh")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refresh(Object object) {
        // Any post on this tag reloads the profile, whatever the payload.
        mPresenter.loadPersonalInfo();
    }


    @Override
    public void toEditMobile() {
        // Same guard as editName: it is set before routing to the mobile editing screen.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().EditMobile();
    }

    @Override
    public void toEditPassword() {
        // Same guard again, here for the password screen.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().editPassword();
    }
}
