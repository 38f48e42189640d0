/*
 * A text view used as a countdown button. start disables it, saves its current text and posts
 * itself once a second to show the seconds left. stop cancels the posted callback, puts the saved
 * text back and enables the view again; it runs when the count ends, when called directly, or on
 * detach. totalSecond, currentSecond and recordText are the state that start, run and stop share.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.demo.R;

/**
 *    desc   : 验证码倒计时按钮：start 后不可点击，每秒显示剩余秒数，结束后恢复原来的文字
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private int totalSecond = 60;

    /** 剩余秒数 */
    private int currentSecond;

    /** 开始前的文字 */
    private CharSequence recordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        totalSecond = array.getInt(R.styleable.CountdownView_countdownTime, totalSecond);
        array.recycle();
    }

    public void setTotalTime(int totalTime) {
        totalSecond = totalTime;
    }

    public boolean isCounting() {
        return currentSecond > 0;
    }

    public void start() {
        if (!isCounting()) {
            // The text is saved only when no count is running, so restarting mid-count does not
            // save a label such as "12 s" as the text to restore.
            recordText = getText();
        }
        removeCallbacks(this);
        setEnabled(false);
        currentSecond = totalSecond;
        // Example with totalSecond 3: "3 s" shows now, "2 s" after one second, "1 s" after two,
        // and stop runs after three. A total of 0 or less stops at once.
        run();
    }

    public void stop() {
        removeCallbacks(this);
        currentSecond = 0;
        setText(recordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (currentSecond <= 0) {
            stop();
            return;
        }
        setText(currentSecond + " s");
        currentSecond--;
        postDelayed(this, 1000);
    }

    /** 离开窗口时结束倒计时，恢复可点击 */
    @Override
    protected void onDetachedFromWindow() {
        if (isCounting()) {
            stop();
        }
        super.onDetachedFromWindow();
    }
}
