/*
 * Builds the CPM report screen on the reused dispatch layout and replaces its heading with "CPM
 * Reports" at runtime. When online, it posts a JSON body naming the "CPM BILLS" module to the
 * ValidateFEDetails endpoint, and listeners that receive this fragment handle the reply and any
 * failure. Offline, it shows an alert titled with the app name instead. The public fields let
 * those listeners and the search listener reach the list, dialog and data through the fragment.
 */
package com.ap.mycollege.ixtevo.ui.cpm_report;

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

import app.report.InvoiceJsonRequest;
import app.report.InvoiceReportResponseListener;
import app.report.InvoiceReportErrorListener;
import app.report.ReportSearchListener;
import app.report.DismissListener;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CpmReportFragment extends Fragment {
    public ProgressDialog progressDialog = null;
    public ListView list;
    /**
     * Held as a field because the reused layout's heading text is replaced below.
     */
    public TextView title;
    public ArrayList<String> titles;
    public ArrayList<ArrayList<String>> rows;
    public ArrayList<ArrayList<ArrayList<String>>> sections;
    public ListAdapter1 adapter;
    public SearchView search;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        // The dispatch layout is reused, so the view IDs looked up next carry dispatch names.
        View view = inflater.inflate(R.layout.fragment_dispatch_sand, container,
                false);
        title = view.findViewById(R.id.text_dispatch_sand);
        list = view.findViewById(R.id.dispatch_list);
        search = view.findViewById(R.id.search_bar_dispatch);
        title.setText("CPM Reports");
        search.setMaxWidth(Integer.MAX_VALUE);
        // requireActivity throws IllegalStateException if the fragment is detached, so this must
        // run while attached.
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Connectivity is checked only once, at view creation; a later network failure reaches the
        // error listener instead.
        if (Helper.isConnectedToInternet(requireActivity()))
        {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jobj = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                jobj.put("User_Name", Common.getUserName());
                // This value and the request and listener classes are all that set this body apart
                // from the bills and dispatch screens.
                jobj.put("Module", "CPM BILLS");
                jobj.put("Version", Common.getVersion());
                jobj.put("SCH_Phase", Common.getPhase());
                String body = jobj.toString();
                Request<String> jobReq = new InvoiceJsonRequest(url,
                        new InvoiceReportResponseListener(this),
                        new InvoiceReportErrorListener(this), body);
                // 20-second initial timeout; Volley's default retry count and backoff multiplier.
                jobReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Sent asynchronously; if a put above throws, this line is skipped and the dialog
                // handed to the helper is never passed to a listener.
                RequestSingleton.getInstance(requireActivity()).addToRequestQueue(jobReq);
            } catch (JSONException e) { e.printStackTrace(); }
        }
        else
            new AlertDialog.Builder(requireActivity()).setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name)).setMessage("Please turn on Internet")
                    .setPositiveButton("Ok", new DismissListener()).show();
        // Set after both branches, so the search bar has a listener even when no request was made.
        search.setOnQueryTextListener(new ReportSearchListener(this));
        return view;
    }
}
