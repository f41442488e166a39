package com.ap.mycollege;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.ap.mycollege.stms.BaseApp;
import com.ap.mycollege.DB.DataBaseExistanceCheckDB;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void starts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
    }
}
