package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.mycollege.R;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each string of the list as its label. Each row is a LinearLayout
 * holding R.id.textView, which RMSACaptureDetails reads back from the selected view.
 */
public class RMSASpinnerAdapter extends BaseAdapter {
    public ArrayList<String> spinnerList;
    public Context context;
    public LayoutInflater inflter;


    public RMSASpinnerAdapter(Context applicationContext, ArrayList<String> spinnerList) {
        this.context = applicationContext;
        this.spinnerList = spinnerList;

        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int i) {
        return spinnerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.rmsa_spinner_row, null);
        TextView names = view.findViewById(R.id.textView);
        names.setText(spinnerList.get(i));
        return view;
    }
}
