/*
 * Drives a verification-code button through a countdown. startCountDown disables the button, shows
 * the remaining seconds once a second through a CountDownTimer, and restores it on finish.
 * stopCountDown cancels early and restores it at once. timer is non-null only while a countdown
 * runs, and originalText holds the button text captured at the first start.
 */
package com.altevia.o2o_app_v1.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的倒计时
 * <p>
 * 倒计时中按钮不可点，显示剩余秒数；结束或停止后按钮恢复可点，显示结束文字。
 */
public class AuthCodeCountDown {

    private static final long TICK_INTERVAL = 1000L;

    private final long millisInFuture;
    private final Button button;
    /**
     * 结束后按钮显示的文字；null 时恢复开始倒计时前的文字
     */
    private final String finishText;

    private CountDownTimer timer = null;
    private CharSequence originalText = null;

    /**
     * @param millisInFuture 倒计时总时长（毫秒），例如 60000L
     * @param button         获取验证码按钮
     * @param finishText     结束后按钮的文字；null 时恢复按钮原来的文字
     */
    public AuthCodeCountDown(long millisInFuture, Button button, String finishText) {
        this.millisInFuture = millisInFuture;
        this.button = button;
        this.finishText = finishText;
    }

    /**
     * 开始倒计时（已在倒计时中则重新开始）
     */
    public void startCountDown() {
        // On a restart the text captured at the first start is kept, so the button is not later
        // restored to a seconds label.
        if (timer != null) {
            timer.cancel();
        } else {
            originalText = button.getText();
        }
        button.setEnabled(false);
        showSeconds(millisInFuture);
        timer = new CountDownTimer(millisInFuture, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before restoring, so the next startCountDown captures the button text
                // again.
                timer = null;
                restoreButton();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，按钮立即恢复（没有在倒计时中时也恢复按钮为可点）
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        restoreButton();
    }

    private void showSeconds(long millisUntilFinished) {
        // 向上取整，开始时显示完整的秒数（如 60秒）
        button.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    private void restoreButton() {
        button.setEnabled(true);
        if (finishText != null) {
            button.setText(finishText);
        } else if (originalText != null) {
            button.setText(originalText);
            // Cleared so a later stop with no countdown running leaves the current text alone.
            originalText = null;
        }
    }
}
