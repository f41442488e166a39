/*
 * Exercises the login screen: its captcha image, the first screen each role lands on, the field
 * checks and server refusals, offline login, and single sign-on through intent extras. Online
 * logins are checked against the server store's sessions and the rows MasterDB keeps for the user
 * and their schools. Each offline test first logs in online, then cuts the network and starts the
 * app again, so the offline checks run against what that online login stored. Single sign-on
 * starts LoginActivity with a user and a session id, and the tests check that the session is
 * reused or refused.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.ap.mycollege.CPMGreivance.SupplierDashboard;
import com.ap.mycollege.CRP.CRPDashboard;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.RMSA.RMSADashboard;
import com.ap.mycollege.SMF.EADashboard;
import com.ap.mycollege.StockMonitoring.FLOMaterialsActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOMainActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.nedu.NeduStartActivity;
import com.ap.mycollege.socialAudit.AuditSchoolListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.Preferences;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login screen, login as each role, the refusals, offline login, single sign-on. */
public class LoginTest extends AppTest {

    @Test
    public void loginScreenShowsAFreshCaptcha() {
        // A fresh start draws a six-character captcha on a 180-pixel-wide bitmap.
        LoginActivity login = startApp();
        String first = shownCaptcha();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) login.findViewById(R.id.captcha_img)).getDrawable();
        assertEquals(6, first.length());
        assertEquals(180, image.getBitmap().getWidth());

        login.findViewById(R.id.refresh_img).performClick();
        // The refresh swaps the drawable, so the wait compares object identity with the old image
        // before the text is compared.
        waitFor(() -> ((ImageView) login.findViewById(R.id.captcha_img)).getDrawable() != image);
        assertNotEquals(first, shownCaptcha());
    }

    @Test
    public void everyRoleReachesItsFirstScreen() {
        // Each row holds a user, its password and the class of the first screen it must open.
        Object[][] users = {
                {"28160100101", "Hm@12345", IxtevoListActivity.class},
                {"28160200303", "Hm@34567", SCHPhaseHMDasboard.class},
                {"fe_krishna", "Fe@12345", IxtevoListActivity.class},
                {"crp_kankipadu", "Crp@12345", CRPDashboard.class},
                {"sa_krishna", "Sa@12345", AuditSchoolListActivity.class},
                {"agency_ap", "Agency@123", SupplierDashboard.class},
                {"dee_krishna", "Dee@12345", QCSchoolListActivity.class},
                {"aee_krishna", "Aee@12345", QCSchoolListActivity.class},
                {"ee_krishna", "Ee@12345", InspectionDashboard.class},
                {"meo_kankipadu", "Meo@12345", InspectionDashboard.class},
                {"deo_krishna", "Deo@12345", InspectionDashboard.class},
                {"flo_krishna", "Flo@12345", FLOMaterialsActivity.class},
                {"slo_ap", "Slo@12345", SLODisplayActivity.class},
                {"glo_krishna", "Glo@12345", GLOMainActivity.class},
                {"rmsa_krishna", "Rmsa@12345", RMSADashboard.class},
                {"ea_krishna", "Ea@12345", EADashboard.class},
        };
        // one phone: the first-run question comes with the first login only
        for (Object[] row : users) {
            String user = (String) row[0];
            // Every user gets a fresh start of the login screen.
            LoginActivity login = startApp();
            submitLogin(login, user, (String) row[1], shownCaptcha());
            Activity first = pickPhase(login, null);

            // The user is the assertion message, so a failure names the role that went wrong.
            assertEquals(user, row[2], first.getClass());
            MasterDB db = new MasterDB(first);
            JsonObject seed = server.store.user(user);
            String role = seed.get("Role").getAsString();
            // MasterDB keeps the user, the password, the app version and the role, in that order.
            assertEquals(Arrays.asList(user, (String) row[1], Common.getVersion(), role), db.getUserDetails(user));
            // Only these school-bound roles are checked for their school list, which must equal
            // the server's.
            if (Arrays.asList("HM", "FE", "CRP", "SA").contains(role)) {
                assertEquals(user, server.store.schoolsOf(seed), schoolIds(db));
            }
        }
    }

    // ---- refusals ----

    @Test
    public void emptyUserIsRefused() {
        LoginActivity login = startApp();
        submitLogin(login, "", "Hm@12345", shownCaptcha());
        assertEquals("Please Enter Username", field(login, R.id.userNameEt).getError().toString());
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginActivity login = startApp();
        submitLogin(login, "28160100101", "", shownCaptcha());
        assertEquals("Please Enter Password", field(login, R.id.PwdEt).getError().toString());
    }

    @Test
    public void emptyCaptchaIsRefused() {
        LoginActivity login = startApp();
        submitLogin(login, "28160100101", "Hm@12345", "");
        assertEquals("Please enter captcha", field(login, R.id.captcha_et).getError().toString());
    }

    @Test
    public void captchaNotOfSixCharactersIsRefused() {
        LoginActivity login = startApp();
        // Dropping the first character leaves five characters, which fails the length check before
        // any server call.
        submitLogin(login, "28160100101", "Hm@12345", shownCaptcha().substring(1));
        assertEquals("Please enter valid captcha", field(login, R.id.captcha_et).getError().toString());
    }

    @Test
    public void wrongCaptchaBringsANewCaptcha() {
        LoginActivity login = startApp();
        String shown = shownCaptcha();
        // Changing only the first character guarantees a mismatch: a captcha starting with A gets
        // B, any other gets A, as in "Q7K2MX" becoming "A7K2MX".
        String wrong = shown.startsWith("A") ? "B" + shown.substring(1) : "A" + shown.substring(1);
        submitLogin(login, "28160100101", "Hm@12345", wrong);
        // The wait also needs a new captcha to be shown, so the comparison below never reads the
        // old one.
        waitFor(() -> alertText().equals("Invalid captcha. Please enter the new captcha") && shownCaptcha() != null);

        assertNotEquals(shown, shownCaptcha());
        // Only the captcha field is cleared; the user name is kept for the next try.
        assertEquals("", field(login, R.id.captcha_et).getText().toString());
        assertEquals("28160100101", field(login, R.id.userNameEt).getText().toString());
        // No session is opened on the server for a refused captcha.
        assertNull(server.store.sessionOf("28160100101"));
    }

    @Test
    public void wrongPasswordResetsTheForm() {
        LoginActivity login = startApp();
        submitLogin(login, "28160100101", "Hm@54321", shownCaptcha());
        waitFor(() -> alertText().equals("Invalid username or password") && shownCaptcha() != null);

        // A wrong password clears all three fields, unlike a wrong captcha.
        for (int id : new int[]{R.id.userNameEt, R.id.PwdEt, R.id.captcha_et}) {
            assertEquals("", field(login, id).getText().toString());
        }
        assertNull(server.store.sessionOf("28160100101"));
    }

    // ---- offline login ----

    @Test
    public void offlineCrpOpensTheWorksScreen() {
        // The online login is needed first so the phone holds this user's details for the offline
        // check.
        login(startApp(), "crp_kankipadu", "Crp@12345", null);
        LoginActivity login = openOffline();
        // Offline, the captcha is not read from the screen; any six characters are accepted here.
        submitLogin(login, "crp_kankipadu", "Crp@12345", "ABC123");
        assertEquals(NeduStartActivity.class, next(login).getClass());
    }

    @Test
    public void offlineOtherRoleSeesNoInternet() {
        login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        LoginActivity login = openOffline();
        submitLogin(login, "28160100101", "Hm@12345", "ABC123");
        // Roles other than CRP get the no-internet layout in place of the form, and no screen is
        // started.
        assertEquals(View.VISIBLE, login.findViewById(R.id.internet_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginLL).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineWrongPasswordIsRefused() {
        login(startApp(), "crp_kankipadu", "Crp@12345", null);
        LoginActivity login = openOffline();
        // A password that differs from the stored one is refused the same way, with no screen
        // started.
        submitLogin(login, "crp_kankipadu", "Crp@54321", "ABC123");
        assertEquals(View.VISIBLE, login.findViewById(R.id.internet_layout).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- single sign-on ----

    @Test
    public void singleSignOnTakesTheOtherAppsSession() {
        // The session is opened on the server first, as another app would have done.
        String session = server.store.openSession("28160100101");
        LoginActivity login = (LoginActivity) open(singleSignOn("28160100101", session));
        Activity home = pickPhase(login, "Phase - II");

        assertEquals(IxtevoListActivity.class, home.getClass());
        // The phase picked after single sign-on is kept in Common.
        assertEquals("Phase - II", Common.getPhase());
        assertEquals(session, Preferences.getIns().getSessionId());
        // The handed-over session is reused rather than replaced, on the phone and on the server.
        assertEquals(session, server.store.sessionOf("28160100101"));
        MasterDB db = new MasterDB(home);
        assertEquals("HM", db.getUserDetails("28160100101").get(3));
        assertEquals(Arrays.asList("28160100101"), schoolIds(db));
    }

    @Test
    public void singleSignOnWithAClosedSessionIsRefused() {
        // The session id matches no open session on the server, so sign-on fails with an alert.
        LoginActivity login = (LoginActivity) open(singleSignOn("28160100101", "a-session-that-was-closed"));
        waitFor(() -> alertText().equals("Single sign on failed. Please login again"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused hand-over opens no new session either.
        assertNull(server.store.sessionOf("28160100101"));
    }

    // ---- helpers ----

    /** Takes the phone offline and starts the app again. */
    private LoginActivity openOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info the connectivity check fails, so the launch below shows the
        // no-internet alert.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The app is started through its launcher intent, as a user would open it.
        LoginActivity login = (LoginActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals("No internet connection...Please turn on the internet", alertText());
        return login;
    }

    /** The intent another app of the same server sends to hand its session over. */
    static Intent singleSignOn(String user, String session) {
        // Package-private so other tests can reuse it; the extra names are the ones LoginActivity
        // reads the user and session from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("UserName", user);
        intent.putExtra("SessionId", session);
        return intent;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<String> schoolIds(MasterDB db) {
        List<String> ids = new ArrayList<>();
        // Index 1 of each school row is the school id, which the tests compare with the server's
        // list.
        for (ArrayList<String> school : db.getFESchoolDetails()) {
            ids.add(school.get(1));
        }
        return ids;
    }
}
