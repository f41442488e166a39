package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void hmLogsInAndReachesHome() {
        LoginActivity login = startApp();
        Activity home = login(login, "28160100101", "Hm@12345", "Phase - II");
        assertEquals(IxtevoListActivity.class, home.getClass());
        MasterDB db = new MasterDB(home);
        assertEquals("HM", db.getUserDetails("28160100101").get(3));
        assertNotNull(db.getFESchoolDetails());
    }
}
