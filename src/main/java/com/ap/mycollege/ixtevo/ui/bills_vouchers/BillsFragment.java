/*
 * Builds the bills screen by inflating its layout, preparing a wait dialog that the user cannot
 * dismiss and, when a connection is present, posting a JSON body naming the "bills report" module
 * to the ValidateFEDetails endpoint through a shared request queue. The response, error and search
 * listeners each receive this fragment, so they work through its public fields. This method
 * assigns only the views and the dialog; titles, rows, sections and adapter are left for code
 * holding the fragment. Offline, only an alert is shown and no request is made.
 */
package com.ap.mycollege.ixtevo.ui.bills_vouchers;

import util.AppUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ap.mycollege.R;
import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.Helper;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import bills.BillsJsonRequest;
import bills.BillsResponseListener;
import bills.BillsErrorListener;
import bills.BillsSearchListener;
import app.report.DismissListener;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillsFragment extends Fragment {
    /**
     * Public so the listeners holding this fragment can reach it; it stays null until onCreateView
     * runs.
     */
    public ProgressDialog progressDialog = null;
    public ListView list;
    public ArrayList<String> titles;
    public ArrayList<ArrayList<String>> rows;
    public ArrayList<ArrayList<ArrayList<String>>> sections;
    public ListAdapter1 adapter;
    public SearchView search;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bills, container, false);
        TextView textView = view.findViewById(R.id.text_bills);
        list = view.findViewById(R.id.bills_list);
        search = view.findViewById(R.id.search_bar);
        // Integer.MAX_VALUE lifts the SearchView's width cap so it can span its parent.
        search.setMaxWidth(Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
        progressDialog.setCancelable(false);
        // With both flags off, back presses and outside taps leave the dialog open, so only code
        // can close it.
        progressDialog.setCanceledOnTouchOutside(false);
        if (Helper.isConnectedToInternet(requireActivity()))
        {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            // The dialog is built and configured before this call, because the helper is handed it
            // before any request exists.
            JSONObject jobj = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                jobj.put("User_Name", Common.getUserName());
                jobj.put("Module", "bills report");
                jobj.put("Version", Common.getVersion());
                jobj.put("SCH_Phase", Common.getPhase());
                String body = jobj.toString();
                Request<String> jobReq = new BillsJsonRequest(url,
                        new BillsResponseListener(this),
                        new BillsErrorListener(this), body);
                // 20000 ms initial timeout; the retry count and backoff multiplier stay at
                // Volley's defaults.
                jobReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queuing is asynchronous, so onCreateView returns before either listener runs; a
                // JSONException above skips this line and no request is sent.
                RequestSingleton.getInstance(requireActivity()).addToRequestQueue(jobReq);
            } catch (JSONException e) { e.printStackTrace(); }
        }
        else
            new AlertDialog.Builder(requireActivity()).setCancelable(false).setTitle("AP Schools")
                    .setMessage("Please turn on Internet").setPositiveButton("Ok",
                    new DismissListener()).show();
        // Lets the ListView filter on typed text once it has an adapter that supports filtering.
        list.setTextFilterEnabled(true);
        // Attached in both branches, so search is wired even offline, when no data was requested.
        search.setOnQueryTextListener(new BillsSearchListener(this));
        return view;
    }
}
