// Stand-in for Android-PickerView's date picker (com.bigkoo.pickerview.view.TimePickerView): a wheel
// for each field the type turns on (year, month, day, hour, minute, second), kept within the range
// given; OK hands the chosen date to the app's OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder b) {
        super(b.context, null, b.outSideCancelable);
        listener = b.listener;
        changeListener = b.changeListener;
        Calendar now = Calendar.getInstance();
        // Without a start or end date this stub allows a hundred years either side of now, unlike
        // Android-PickerView, whose default range runs from 1900 to 2100.
        start = b.startDate != null ? (Calendar) b.startDate.clone() : yearsFrom(now, -100);
        end = b.endDate != null ? (Calendar) b.endDate.clone() : yearsFrom(now, 100);
        current = b.date != null ? (Calendar) b.date.clone() : now;
        clamp();
        for (int i = 0; i < 6; i++) {
            if (b.type != null && i < b.type.length && b.type[i]) {
                final int field = i;
                final String label = b.labels != null && i < b.labels.length && b.labels[i] != null ? b.labels[i] : "";
                NumberPicker p = addWheel();
                p.setFormatter(v -> (field == 1 ? v + 1 : v) + label);
                p.setWrapSelectorWheel(b.cyclic);
                p.setOnValueChangedListener((picker, o, n) -> {
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(FIELDS[field], n);
                    current.set(Calendar.DAY_OF_MONTH, field == 2 ? n
                            : Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    clamp();
                    refresh();
                    if (changeListener != null) {
                        changeListener.onTimeSelectChanged(current.getTime());
                    }
                });
                pickers[i] = p;
            }
        }
        refresh();
    }

    private static Calendar yearsFrom(Calendar c, int years) {
        Calendar r = (Calendar) c.clone();
        r.add(Calendar.YEAR, years);
        return r;
    }

    private void clamp() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds for the current date (months and days depend on the fields above). */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            NumberPicker p = pickers[i];
            if (p == null) {
                continue;
            }
            int f = FIELDS[i];
            int min = current.getActualMinimum(f);
            int max = current.getActualMaximum(f);
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else if (sameAbove(start, i)) {
                min = Math.max(min, start.get(f));
            }
            if (i > 0 && sameAbove(end, i)) {
                max = Math.min(max, end.get(f));
            }
            p.setMinValue(min);
            p.setMaxValue(max);
            p.setValue(current.get(f));
        }
    }

    /** Whether the current date equals the bound in every field before field index i. */
    private boolean sameAbove(Calendar bound, int i) {
        for (int k = 0; k < i; k++) {
            if (current.get(FIELDS[k]) != bound.get(FIELDS[k])) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), v);
        }
    }
}
