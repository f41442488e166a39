/*
 * Shows district report rows in a horizontal RecyclerView. onCreate takes the starting list from
 * Common, getReport appends the bundled rows and attaches the adapter, and the back image closes
 * the screen.
 */
package com.ap.mycollege.CPMGreivance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.DistrictDataReportAdapter;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists request totals per district: the rows SLOGrievanceDistrictList built from the server's
 * district reply (through Common), followed by any in the bundled DistrictReportData resource.
 * This screen makes no network call.
 */
public class GrievanceDistrictReport extends AppCompatActivity {

    public RecyclerView districtReportRV;
    /**
     * Four text entries per row: district name, total requests, completed requests and pending
     * requests.
     */
    public ArrayList<ArrayList<String>> reportList;
    public DistrictDataReportAdapter districtDataReportAdapter;
    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_report_data);

        districtReportRV = (RecyclerView) findViewById(R.id.districtReportRecyclerView);
        backImage = (ImageView) findViewById(R.id.backImg);
        // This must be set before getReport, which appends to this same list object, so the list
        // Common returned is changed in place.
        reportList = Common.getDistrictReportData();

        getReport();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Parses the DistrictReportData string resource. A JSONException is only printed, which leaves
     * the RecyclerView without an adapter.
     */
    private void getReport() {
        try {
            String strResponse = getResources().getString(R.string.DistrictReportData);
            JSONObject jsonObject = new JSONObject(strResponse);
            // An empty object adds no rows and attaches no adapter, even when Common supplied
            // rows.
            if (jsonObject.length() > 0)
            {
                JSONArray jsonArrayReport = jsonObject.optJSONArray("District_Report_Data");
                for(int i = 0; i < jsonArrayReport.length();i++)
                {
                   JSONObject jsonObject1 = jsonArrayReport.optJSONObject(i);
                   ArrayList<String> list = new ArrayList<>();
                   // optString turns a missing key into an empty string, so every row keeps four
                   // entries.
                   list.add(jsonObject1.optString("DistrictName"));
                   list.add(jsonObject1.optString("Total_requests"));
                   list.add(jsonObject1.optString("Completed_requests"));
                   list.add(jsonObject1.optString("Pending_requests"));
                   reportList.add(list);
                }
                districtDataReportAdapter = new DistrictDataReportAdapter(this, reportList);
                // Horizontal, not reversed.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(GrievanceDistrictReport.this, RecyclerView.HORIZONTAL, false);
                districtReportRV.setLayoutManager(mLayoutManager);
                districtReportRV.setAdapter(districtDataReportAdapter);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
