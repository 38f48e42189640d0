/*
 * SettingBar that always uses the stacked layout, with the content below the title.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 *    desc   : 内容另起一行（在标题下面）的设置条，属性同 SettingBar
 */
public class NewLineSettingBar extends SettingBar {

    public NewLineSettingBar(Context context) {
        this(context, null);
    }

    public NewLineSettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLineSettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read by the SettingBar constructor; returning a constant keeps it valid before this class's
     * own construction has finished.
     */
    @Override
    protected boolean isNewLine() {
        return true;
    }
}
