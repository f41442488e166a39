package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.CPMGreivance.GrievanceDistrictReport;

import org.junit.Test;

/**
 * The district list's report button opens the district grievance report: for each district,
 * the agency's total, completed and pending grievances, as the server counts them.
 */
public class GrievanceReportTest extends GrievanceTest {

    @Test
    public void reportCountsTheAgencysGrievancesByDistrict() {
        // the GUNTUR grievance was resolved since
        server.store.first("grievances", "GRIEVANCE_ID", "GRV1004").addProperty("STATUS", "Resolved");
        Activity dashboard = login(startApp(), "agency_ap", "Agency@123", null);
        dashboard.findViewById(R.id.cpmGrievance).performClick();
        Activity districts = next(dashboard);
        list(districts, R.id.supplierDistrictRecyclerView);
        districts.findViewById(R.id.report).performClick();
        Activity report = next(districts);
        assertEquals(GrievanceDistrictReport.class, report.getClass());
        RecyclerView rows = list(report, R.id.districtReportRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("KRISHNA 2 1 1", counts(row(rows, 0)));
        assertEquals("GUNTUR 1 1 0", counts(row(rows, 1)));
        report.findViewById(R.id.backImg).performClick();
        assertTrue(report.isFinishing());
    }

    /** District, total, completed and pending as the row shows them. */
    private static String counts(View row) {
        return text(row, R.id.reportDistrictName) + " " + text(row, R.id.totalNum) + " "
                + text(row, R.id.completedNum) + " " + text(row, R.id.pendingNum);
    }
}
