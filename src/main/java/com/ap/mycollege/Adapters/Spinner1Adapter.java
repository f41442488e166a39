/*
 * Supplies spinner rows from a list of string lists, showing index 1 of each inner list as the row
 * label. Each call to getView inflates a fresh list_spinner row instead of reusing the passed-in
 * view. Because getItem returns null and getItemId returns 0 for every position, callers have to
 * look up the chosen entry by position in catList.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class Spinner1Adapter extends BaseAdapter {
    public ArrayList<ArrayList<String>> catList;
    public Context context;
    public LayoutInflater inflter;


    public Spinner1Adapter(Context applicationContext, ArrayList<ArrayList<String>> catList) {
        this.context = applicationContext;
        this.catList = catList;

        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return catList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.list_spinner, null);
        TextView id = view.findViewById(R.id.id);

        TextView names = view.findViewById(R.id.textView);

        String regionNames=catList.get(i).get(1);

        names.setText(regionNames);

        return view;
    }
}
