package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ap.mycollege.Agency.AgencyDetailsCaptureActivity;
import com.ap.mycollege.CPMGreivance.SupplierDashboard;

import org.junit.Test;

/**
 * The agency's dashboard opens Agency details, the plainest screen (nothing in the app says what
 * it holds); its back button returns to the dashboard.
 */
public class AgencyDetailsTest extends AppTest {

    @Test
    public void agencyDetailsOpensAndGoesBack() {
        Activity dashboard = login(startApp(), "agency_ap", "Agency@123", null);
        assertEquals(SupplierDashboard.class, dashboard.getClass());
        assertEquals("agency_ap", ((TextView) dashboard.findViewById(R.id.userIdTv)).getText().toString());
        assertEquals("Agency", ((TextView) dashboard.findViewById(R.id.roleTv)).getText().toString());
        dashboard.findViewById(R.id.agencyDetailsCapture).performClick();
        Activity details = next(dashboard);
        assertEquals(AgencyDetailsCaptureActivity.class, details.getClass());
        details.findViewById(R.id.backImg).performClick();
        assertTrue(details.isFinishing());
    }
}
