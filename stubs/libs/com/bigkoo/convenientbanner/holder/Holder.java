/*
 * Stand-in for ConvenientBanner's Holder (not served by any registry): one carousel page,
 * created once by createView and then filled with its data item by UpdateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
