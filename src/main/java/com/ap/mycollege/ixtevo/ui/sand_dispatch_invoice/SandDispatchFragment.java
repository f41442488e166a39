/*
 * Builds the sand invoice dispatch screen, with a list, a search bar and a blocking progress
 * dialog, and then either sends one validation request or asks the user to go online. The request
 * body carries the user name, a fixed module label, and the version and phase from Common. It is
 * queued through the shared RequestSingleton queue. Replies and failures go to SuccessListener and
 * ErrorListener, and search text goes to QueryListener; each of them is constructed with this
 * fragment instance. onCreateView does not assign the list and adapter fields.
 */
package com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice;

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

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.Helper;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import sanddispatch.DismissListener;
import sanddispatch.ErrorListener;
import sanddispatch.QueryListener;
import sanddispatch.SuccessListener;
import sanddispatch.ValidateFeRequest;

public class SandDispatchFragment extends Fragment {

    public ProgressDialog progressDialog = null;
    public ListView dispatchListView;
    public SearchView searchView;
    /**
     * invoiceRows is a list of rows, and each row is a list of cell strings; invoiceData is a list
     * of such row lists.
     */
    public ArrayList<ArrayList<String>> invoiceRows;
    public ArrayList<String> invoiceRow;
    public ArrayList<ArrayList<ArrayList<String>>> invoiceData;
    public ListAdapter1 listAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dispatch_sand, container, false);
        final TextView textView = root.findViewById(R.id.text_dispatch_sand);
        dispatchListView = root.findViewById(R.id.dispatch_list);
        searchView = root.findViewById(R.id.search_bar_dispatch);
        // Integer.MAX_VALUE takes away any practical width cap, so the search view can widen to
        // whatever space its parent gives it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
        // Neither the back key nor a touch outside can dismiss the dialog, so only code can close
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Without a connection no request is built, and the alert below is shown instead.
        if (Helper.isConnectedToInternet(requireActivity())) {
            String Url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

            // The JSON body comes from AppUtils, which is handed the progress dialog; the keys
            // below are added to that object.
            JSONObject k = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                k.put("User_Name", Common.getUserName());
                k.put("Module", "invoice report sand");
                k.put("Version", Common.getVersion());
                k.put("SCH_Phase", Common.getPhase());
                String requestBody = k.toString();
                // The body is turned into a string once here, so later changes to k do not reach
                // the request.
                Request<String> request = new ValidateFeRequest(Url, new SuccessListener(SandDispatchFragment.this), new ErrorListener(SandDispatchFragment.this), requestBody);
                // The first attempt times out after 20000 ms. With Volley's defaults of one retry
                // and a backoff multiplier of 1, the retry's timeout is 20000 + 20000 × 1 = 40000
                // ms.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(requireActivity()).addToRequestQueue(request);
            } catch (JSONException e) {
                // If a put fails, the stack trace is printed, no request is queued and nothing
                // else reacts.
                e.printStackTrace();
            }
        } else {
            // The dialog cannot be cancelled, so the user must press Ok, which DismissListener
            // handles, to leave it.
            AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
            b.setCancelable(false);
            b.setTitle(getResources().getString(R.string.app_name));
            b.setMessage("Please turn on Internet");
            b.setPositiveButton("Ok", new DismissListener());
            b.show();
        }
        // This is set after both branches, so search text reaches QueryListener even when the
        // device is offline.
        searchView.setOnQueryTextListener(new QueryListener(SandDispatchFragment.this));
        return root;
    }
}
