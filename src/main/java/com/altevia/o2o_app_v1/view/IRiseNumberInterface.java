/*
 * Contract for a view that animates a number to a target: set value, duration and end listener,
 * then call start.
 */
package com.altevia.o2o_app_v1.view;

public interface IRiseNumberInterface {
    public void start();

    public void setFloatNumber(float number);

    public void setIntNumber(int number);

    public void setDuration(long duration);

    public void setOnEndListener(RiseNumberTextView.EndListener callback);
}
