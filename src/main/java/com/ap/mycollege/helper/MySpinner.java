/*
 * A spinner that also tells a separate listener about every setSelection(int) call, even when the
 * position is unchanged and the standard listener stays silent.
 */
package com.ap.mycollege.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {

    public AdapterView.OnItemSelectedListener listener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(
            AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // The listener gets a null parent and view and an id of 0, so it may rely only on
        // position.
        if (listener != null)
            listener.onItemSelected(null, null, position, 0);
    }
}
