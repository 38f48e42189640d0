package com.hjq.base.action;

import com.hjq.demo.R;

/**
 *    desc   : 窗口动画样式
 */
public interface AnimAction {

    /** 默认动画：不改变窗口的动画 */
    int ANIM_DEFAULT = -1;

    /** 缩放动画 */
    int ANIM_SCALE = R.style.ScaleAnimStyle;

    /** 底部弹出动画 */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;
}
