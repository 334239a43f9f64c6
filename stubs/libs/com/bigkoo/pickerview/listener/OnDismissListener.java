/*
 * Stand-in for Android-PickerView's OnDismissListener (not served by any registry): told when a
 * picker closes, whether by its buttons, by back or by a touch outside.
 * Its members carry the short names the app calls them by (its callers were built against a
 * shrunk build of the library); each one's comment says what it does.
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /**
     * @param o the picker that closed
     */
    void a(Object o);
}
