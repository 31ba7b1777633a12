// Part of the Android-PickerView stand-in (com.bigkoo.pickerview): a dialog at the bottom of the
// screen with a Cancel / title / OK bar above a row of NumberPickers. OK hands the choice to the
// app's listener and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout wheels;
    private final TextView title;
    private int textColor = Color.BLACK;
    private int textSizeSp;

    protected BasePickerView(Context context, String titleText, boolean outSideCancelable) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(titleText == null ? "" : titleText);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm(v);
        });
    }

    protected void setTextStyle(int color, int sizeSp) {
        textColor = color;
        textSizeSp = sizeSp;
    }

    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker only offers setTextColor and setTextSize from API 29, so on older devices
        // this stub keeps the platform's own wheel colour and size, unlike the library, whose own
        // wheel view applies them on every version.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColor);
            if (textSizeSp > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
            }
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Shows labels on a wheel; an empty list leaves one blank row and hides the wheel. */
    protected static void setItems(NumberPicker picker, String[] labels, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        picker.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        picker.setVisibility(labels.length == 0 ? View.GONE : View.VISIBLE);
    }

    /** Called with the OK button once the dialog has closed. */
    protected abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }
}
