/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): a one-wheel
 * options picker. The wheel lists the items' toString(); 确定 reports the chosen index.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    /**
     * options1 is the index of the chosen item; option2 and options3 (second and third wheels)
     * are always 0 here, as only one wheel is used.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final ArrayList<T> items = new ArrayList<>();
    private boolean cyclic = true;
    private int selected = 0;
    private OnOptionsSelectListener listener = null;
    private NumberPicker wheel = null;

    public OptionsPickerView(Context context) {
        super(context);
    }

    /**
     * The list is copied: later changes to the caller's list do not reach the picker.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
        selected = clamp(selected);
    }

    /**
     * Whether the wheel wraps from the last item to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        if (wheel != null) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * The item the wheel stands on when it opens; an index outside the list is brought inside.
     */
    public void setSelectOptions(int option1) {
        selected = clamp(option1);
        if (wheel != null && !items.isEmpty()) {
            wheel.setValue(selected);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createWheels(Context context) {
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(selected);
        }
        wheel.setWrapSelectorWheel(cyclic);
        return wheel;
    }

    @Override
    protected void onConfirm() {
        if (items.isEmpty()) {
            return;
        }
        selected = wheel.getValue();
        if (listener != null) {
            listener.onOptionsSelect(selected, 0, 0);
        }
    }

    private int clamp(int index) {
        if (items.isEmpty() || index < 0) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }
}
