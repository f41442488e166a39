package com.ap.mycollege.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for decimal fields: an edit is refused when the resulting text would hold more
 * than the given number of digits after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsAfterZero;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        this.digitsAfterZero = digitsAfterZero;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > digitsAfterZero) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
