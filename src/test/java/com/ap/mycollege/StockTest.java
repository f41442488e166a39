package com.ap.mycollege;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOMainActivity;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the stock monitoring tests share: reading list rows as the user sees them, typing into a
 * row, and answering the app's alerts.
 */
public abstract class StockTest extends AppTest {

    /** The row view of a list at the position, as the screen draws it (rows below the screen too). */
    protected static View row(ListView list, int position) {
        waitFor(() -> true);
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 6000);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected int count(String collection) {
        return server.store.rows(collection).size();
    }

    protected List<JsonObject> stored(String collection, String field, String value) {
        return server.store.where(collection, field, value);
    }

    /** The SLO's first screen, its stock dashboard, loaded. */
    protected SLODisplayActivity sloDashboard() {
        SLODisplayActivity dashboard = (SLODisplayActivity) login(startApp(), "slo_ap", "Slo@12345", null);
        waitFor(() -> dashboard.listView.getAdapter() != null);
        return dashboard;
    }

    /** From the dashboard to the vehicle screen. */
    protected SLOMainActivity sloVehicleScreen(SLODisplayActivity dashboard) {
        click(dashboard, R.id.dispatch_btn);
        return (SLOMainActivity) next(dashboard);
    }

    /** Types the vehicle, driver and phone, and taps the button (godown or school). */
    protected static void vehicle(Activity screen, String number, String driver, String phone, int button) {
        ((EditText) screen.findViewById(R.id.vehNo_et)).setText(number);
        ((EditText) screen.findViewById(R.id.driverName_et)).setText(driver);
        ((EditText) screen.findViewById(R.id.driverPhNo_et)).setText(phone);
        click(screen, button);
    }

    /** Answers the transit-time question. */
    protected static void time(Dialog question, String time) {
        ((EditText) question.findViewById(R.id.et_time)).setText(time);
        question.findViewById(R.id.proceed_btn).performClick();
        waitFor(() -> true);
    }
}
