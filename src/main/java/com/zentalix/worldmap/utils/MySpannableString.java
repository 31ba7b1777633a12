package com.zentalix.worldmap.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with spans on chosen parts: first(part) picks the first occurrence of part,
 * applySpan(span) puts a span on the picked parts, underlineM() underlines them and gives the
 * text.
 */
public class MySpannableString extends SpannableString {

    private Context mContext;
    private final List<int[]> mRanges = new ArrayList<>();

    public MySpannableString(Context context, CharSequence text) {
        super(text);
        this.mContext = context;
    }

    public MySpannableString first(String target) {
        mRanges.clear();
        int start = toString().indexOf(target);
        if (start >= 0) {
            mRanges.add(new int[]{start, start + target.length()});
        }
        return this;
    }

    public MySpannableString applySpan(Object span) {
        for (int[] range : mRanges) {
            setSpan(span, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence underlineM() {
        for (int[] range : mRanges) {
            setSpan(new UnderlineSpan(), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
