// Stand-in for Android-PickerView's live date change callback (com.bigkoo.pickerview.listener.OnTimeSelectChangeListener).
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
