/*
 * Stand-in for Android-PickerView's OnDismissListener (not served by any registry): told when a
 * picker closes, whether by its buttons, by back or by a touch outside.
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /**
     * @param o the picker that closed
     */
    void onDismiss(Object o);
}
