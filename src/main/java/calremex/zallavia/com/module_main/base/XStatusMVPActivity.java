/*
 * Wraps an activity's main layout with a shared empty/error panel and switches between the two by
 * status. initView finds the main view from the id a subclass supplies and inflates view_error. It
 * adds that panel to the main view's parent with the same layout params, then caches the tips,
 * icons and text colour from the overridable getters. Each status method stores a code in mStatus
 * and calls viewDeal, which shows either the main view or the panel filled in for that code.
 * Tapping the panel calls reTry.
 */
package calremex.zallavia.com.module_main.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.obmebex.fastgo.base.mvp.IPresenter;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.utils.XPreconditionsUtil;

import calremex.zallavia.com.module_main.R;

/**
 * 页面状态的布局封装
 * 支持三个状态：  空/错误/加载中  可以自己设置错误的图标 进行重试
 */

public abstract class XStatusMVPActivity<T extends IPresenter> extends XMVPActivity<T> implements StatusView {


    private ImageView mIvEmptyOrErrorIcon;
    private TextView mTvEmptyOrErrorTip;
    /**
     * Codes stored in mStatus; viewDeal acts only on SUCCESS, EMPTY and ERROR, and LOAD leaves the
     * views as they are.
     */
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_EMPTY = 1;
    public final static int STATUS_ERROR = 2;
    public final static int STATUS_LOAD = 4;
    public ViewGroup mParent;
    public View viewMain;
    public View viewEmptyOrError;

    protected int mStatus = STATUS_SUCCESS;

    /**
     * Filled once in initView from the getters below; index 0 serves the empty status and index 1
     * the error status, so an override must return at least two entries.
     */
    int[] mStatusImageResourceIds;
    String[] mStatusTips;

    /**
     * Called from the panel's click listener; does nothing unless a subclass overrides it.
     */
    protected void reTry() {

    }

    /**
     * 可以重写替换自己的图片 图片需要添加到module-main中
     */
    protected int[] getStatusImageResourceId() {
        return new int[]{R.drawable.icon_cammon_data, R.drawable.icon_cammon_load};
    }

    /**
     * 设置文字数组，返回需要使用的自定义字符串内容
     * 默认返回暂无数据和请求失败的提示
     */
    protected String[] getStatusTips() {
        return new String[]{Fastgo.getContext().getString(R.string.暂无数据刷新试试), Fastgo.getContext().getString(R.string.请求失败刷新试试)};
    }

    /**
     * 返回不正常状态下 提示文字的颜色
     */
    protected int getStatusUnnomalColorId() {
        return R.color.gray;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewMain = findViewById(getMainViewId());
        // A bad id from getMainViewId or a main view without a ViewGroup parent stops setup here,
        // before the cast and addView below.
        XPreconditionsUtil.checkNotNull(viewMain, "必须提供有效的主布局ID");
        XPreconditionsUtil.checkState(viewMain.getParent() instanceof ViewGroup, "主布局的父布局必须是ViewGroup");
        mParent = (ViewGroup) viewMain.getParent();
        viewEmptyOrError = LayoutInflater.from(viewMain.getContext()).inflate(R.layout.view_error, null);
        //获取viewMain的父布局（通常都是这个），然后加一个statusview上去
        if (viewEmptyOrError != null) {
            viewEmptyOrError.setBackground(null);
        }
        // Reusing the main view's layout params gives the panel the same size and placement rules
        // in the same parent, so toggling visibility swaps one for the other.
        mParent.addView(viewEmptyOrError, viewMain.getLayoutParams());

        // The getters are read only here, so whatever they return later has no effect once
        // initView has run.
        mStatusTips = getStatusTips();
        mStatusImageResourceIds = getStatusImageResourceId();

        mTvEmptyOrErrorTip = viewEmptyOrError.findViewById(R.id.error_message);
        mIvEmptyOrErrorIcon = viewEmptyOrError.findViewById(R.id.error_icon);
        mTvEmptyOrErrorTip.setTextColor(ContextCompat.getColor(this, getStatusUnnomalColorId()));
        // Any tap on the empty/error panel, not only on its icon, triggers a retry.
        viewEmptyOrError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reTry();
            }
        });

        //最初默认显示主布局
        viewEmptyOrError.setVisibility(View.GONE);
        viewMain.setVisibility(View.VISIBLE);
    }

    /**
     * 返回主布局的ID，后续会切换显示隐藏
     */
    protected abstract int getMainViewId();

    /**
     * 带一般逻辑处理的  正常切换
     */
    @Override
    public void statusNormal() {
        mStatus = STATUS_SUCCESS;
        viewDeal();
    }

    /**
     * 空 数据
     */
    @Override
    public void statusEmpty() {
        mStatus = STATUS_EMPTY;
        viewDeal();
    }

    /**
     * 读取失败
     */
    @Override
    public void statusError() {
        mStatus = STATUS_ERROR;
        viewDeal();
    }

    /**
     * 显示加载中（布局不做切换）
     */
    @Override
    public void statusLoading() {
        mStatus = STATUS_LOAD;
        viewDeal();
    }

    /**
     * Turns mStatus into visibility. Example: statusError sets 2, which hides the main view and
     * shows the panel with mStatusImageResourceIds[1] and mStatusTips[1]. For statusEmpty, code 1,
     * index 0 is used instead.
     */
    private void viewDeal() {
        if (mStatus == STATUS_SUCCESS) {
            viewMain.setVisibility(View.VISIBLE);
            viewEmptyOrError.setVisibility(View.GONE);
        } else if (mStatus == STATUS_EMPTY || mStatus == STATUS_ERROR) {
            viewMain.setVisibility(View.GONE);
            viewEmptyOrError.setVisibility(View.VISIBLE);
            mIvEmptyOrErrorIcon.setImageResource(mStatus == STATUS_EMPTY ? mStatusImageResourceIds[0] : mStatusImageResourceIds[1]);
            mTvEmptyOrErrorTip.setText(mStatus == STATUS_EMPTY ? mStatusTips[0] : mStatusTips[1]);
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }


}
