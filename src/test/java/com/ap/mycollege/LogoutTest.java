/*
 * Drives the logout button of each role's dashboard through its confirmation dialog and checks the
 * result against the test server's session store. Four tests log in with an account that lands on
 * a different dashboard class and hand off to assertLogsOut. assertLogsOut checks the dashboard
 * class and an open session, then after logout checks that LoginActivity was started, the server
 * session is gone and the "security" preferences are empty. tapLogout is shared with the
 * expired-session test, which closes the session on the server first so that logout meets the
 * session-expired alert instead.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ap.mycollege.CRP.CRPDashboard;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.socialAudit.AuditSchoolListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import org.junit.Test;

/**
 * Logout from the role dashboards. CRPDashboard's code is also that of RMSADashboard,
 * SupplierDashboard and EADashboard (Volley, then LoginActivity on 200); InspectionDashboard sends
 * it with Retrofit; AuditSchoolListActivity and SCHPhaseHMDasboard have their own.
 */
public class LogoutTest extends AppTest {

    @Test
    public void crpDashboardLogsOut() {
        // Each account must land on the dashboard class given, because assertLogsOut checks the
        // class before it looks for the logout button.
        assertLogsOut("crp_kankipadu", "Crp@12345", CRPDashboard.class);
    }

    @Test
    public void inspectionDashboardLogsOut() {
        assertLogsOut("ee_krishna", "Ee@12345", InspectionDashboard.class);
    }

    @Test
    public void socialAuditSchoolListLogsOut() {
        assertLogsOut("sa_krishna", "Sa@12345", AuditSchoolListActivity.class);
    }

    @Test
    public void hmPhaseNaDashboardLogsOut() {
        assertLogsOut("28160200303", "Hm@34567", SCHPhaseHMDasboard.class);
    }

    @Test
    public void logoutOfAnExpiredSessionShowsItAndReturnsToLogin() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        // Closing the session on the server before the tap makes the logout request come back as
        // expired, and here it is the alert's no button that must still start LoginActivity.
        server.store.closeSession("crp_kankipadu");
        tapLogout(dashboard);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in, taps logout and confirms: the session closes on the server and login opens. */
    private void assertLogsOut(String user, String password, Class<? extends Activity> dashboardClass) {
        Activity dashboard = login(startApp(), user, password, null);
        // This is checked first, so a login that lands on the wrong dashboard fails here rather
        // than at a missing logout button.
        assertEquals(dashboardClass, dashboard.getClass());
        assertNotNull(server.store.sessionOf(user));

        tapLogout(dashboard);
        // This only peeks, so the intent stays queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(server.store.sessionOf(user));
        // Logout must empty the "security" preferences file, and any key left in it fails the
        // test.
        assertTrue(dashboard.getSharedPreferences("security", Context.MODE_PRIVATE).getAll().isEmpty());
        // Opening the intent shows that it starts a working LoginActivity, not just that it names
        // the class.
        assertEquals(LoginActivity.class, open(started).getClass());
    }

    private static void tapLogout(Activity dashboard) {
        dashboard.findViewById(R.id.btn_logout).performClick();
        // The question is asserted before the yes tap, so a changed or missing confirmation fails
        // here.
        assertEquals("Do you want to logout?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
    }
}
