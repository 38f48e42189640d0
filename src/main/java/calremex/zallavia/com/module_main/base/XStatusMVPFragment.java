/*
 * Gives a fragment the same status switching as the activity version: a main view plus an
 * empty/error panel placed in the same parent. initView looks the main view up in the fragment's
 * root view and attaches view_error beside it with identical layout params. It reads tips, icons
 * and text colour once from the overridable getters. Each status method sets mStatus and calls
 * viewDeal to show the matching view. Tapping the panel calls reTry.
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

public abstract class XStatusMVPFragment<T extends IPresenter> extends XMVPFragment<T> implements StatusView {


    private ImageView mIvEmptyOrErrorIcon;
    private TextView mTvEmptyOrErrorTip;
    /**
     * Status codes held in mStatus; only SUCCESS, EMPTY and ERROR change what is shown.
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
     * Index 0 belongs to the empty status and index 1 to the error status; both arrays are
     * captured in initView, and an override must return two entries.
     */
    int[] mStatusImageResourceIds;
    String[] mStatusTips;


    /**
     * 重试回调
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
        // getView() must already return the fragment's root view, so this has to run after the
        // fragment's view is created.
        viewMain = getView().findViewById(getMainViewId());
        XPreconditionsUtil.checkNotNull(viewMain, "必须提供有效的主布局ID");
        XPreconditionsUtil.checkState(viewMain.getParent() instanceof ViewGroup, "主布局的父布局必须是ViewGroup");
        mParent = (ViewGroup) viewMain.getParent();
        viewEmptyOrError = LayoutInflater.from(viewMain.getContext()).inflate(R.layout.view_error, null);
        //获取viewMain的父布局（通常都是这个），然后加一个statusview上去
        mParent.addView(viewEmptyOrError, viewMain.getLayoutParams());

        mStatusTips = getStatusTips();
        mStatusImageResourceIds = getStatusImageResourceId();

        mTvEmptyOrErrorTip = viewEmptyOrError.findViewById(R.id.error_message);
        mIvEmptyOrErrorIcon = viewEmptyOrError.findViewById(R.id.error_icon);
        // The colour id comes from getStatusUnnomalColorId and is resolved against the fragment's
        // context, so it is applied while the fragment is attached.
        mTvEmptyOrErrorTip.setTextColor(ContextCompat.getColor(getContext(), getStatusUnnomalColorId()));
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
     * Example: statusEmpty sets 1, so the main view goes GONE and the panel shows
     * mStatusImageResourceIds[0] and mStatusTips[0]. statusLoading sets 4, which no branch
     * handles, so the current view stays on screen.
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
