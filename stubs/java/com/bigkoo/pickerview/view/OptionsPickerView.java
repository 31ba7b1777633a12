// Stand-in for Android-PickerView's option picker (com.bigkoo.pickerview.view.OptionsPickerView):
// one to three linked wheels (the second lists the children of the first choice, the third those of
// the second); OK hands the three indexes to the app's OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int[] initial;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.titleText, builder.outSideCancelable);
        setTextStyle(builder.textColorCenter, builder.contentTextSize);
        this.listener = builder.listener;
        this.initial = builder.selectOptions;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        wheels.removeAllViews();
        wheel1 = addWheel();
        wheel2 = options2 == null ? null : addWheel();
        wheel3 = options3 == null ? null : addWheel();
        setItems(wheel1, labels(this.options1), initial[0]);
        wheel1.setOnValueChangedListener((p, o, n) -> refresh(0, 0));
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((p, o, n) -> refresh(wheel2.getValue(), 0));
        }
        refresh(initial[1], initial[2]);
    }

    /** Fills the second and third wheels from the choices above them. */
    private void refresh(int second, int third) {
        int i1 = wheel1.getValue();
        if (wheel2 != null) {
            List<T> level2 = i1 < options2.size() ? options2.get(i1) : null;
            setItems(wheel2, labels(level2), second);
        }
        if (wheel3 != null) {
            int i2 = wheel2 == null ? 0 : wheel2.getValue();
            List<List<T>> byFirst = i1 < options3.size() ? options3.get(i1) : null;
            List<T> level3 = byFirst != null && i2 < byFirst.size() ? byFirst.get(i2) : null;
            setItems(wheel3, labels(level3), third);
        }
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            Object item = items.get(i);
            out[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return out;
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null && !options1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), v);
        }
    }
}
