package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.TransferAddMaterials;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * What the entry order job tests share: the way from the app's start to EntryOrderDashboard, and
 * the user's actions on the dialogs, date pickers, lists and geo-tagged photos of those screens.
 */
public abstract class EntryOrderTest extends AppTest {
    static final String HM1 = "28160100101", HM1_PASSWORD = "Hm@12345";
    static final String HM2 = "28160100202", HM2_PASSWORD = "Hm@23456";
    static final String HM_NA = "28160200303", HM_NA_PASSWORD = "Hm@34567";
    static final LocalDate TODAY = LocalDate.now();

    /** Logs in as the HM and taps the home tile entryOrderMod. */
    protected EntryOrderDashboard dashboard(String user, String password) {
        Activity home = login(startApp(), user, password, null);
        home.findViewById(R.id.entryOrderMod).performClick();
        return (EntryOrderDashboard) next(home);
    }

    /**
     * In short, through the app: HM1 transfers 100 kg of steel (bought locally for 7000) to
     * HM2's school under the TEO number, with one photo. Returns the answer the screen shows.
     */
    protected String transferSteelToHm2(String teoNumber) {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity details = tile(dashboard, R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, HM2);
        details.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_schoolNo)).getText().toString().equals(HM2));
        pickDate(details.findViewById(R.id.teo_date_tv), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        type(details.getWindow().getDecorView(), R.id.teo_name_et, teoNumber);
        details.findViewById(R.id.supply_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View steel = row(add.listView, 0);
        type(steel, R.id.et_quan, "100");
        type(steel, R.id.et_rate, "68");
        type(steel, R.id.et_amt, "7000");
        steel.findViewById(R.id.update_btn).performClick();
        answerAlert();
        Activity listed = next(add);
        listed.findViewById(R.id.proceed).performClick();
        Activity photos = next(listed);
        geoPhoto(photos, photos.findViewById(R.id.addImage));
        photos.findViewById(R.id.submitImages).performClick();
        answerAlert();
        return awaitAlert();
    }

    /** In short, through the app: HM1 pays annexure ANX-118-01 (to HM2's school) by cheque. */
    protected void payAnnexureToHm2ByCheque(String chequeNumber) {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity proceedings = tile(dashboard, R.id.fundTransfer);
        ListView list = proceedings.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        Activity schools = next(proceedings);
        ListView annexures = schools.findViewById(R.id.listview_cat);
        waitFor(() -> annexures.getAdapter() != null);
        row(annexures, 0).performClick();
        Activity details = next(schools);
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_annxNo)).getText().length() > 0);
        details.findViewById(R.id.chequeBtn).performClick();
        type(details.getWindow().getDecorView(), R.id.chequeNoEt, chequeNumber);
        pickDate(details.findViewById(R.id.chequeDateEt), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        details.findViewById(R.id.submit).performClick();
        assertEquals("Fund transfer details saved successfully", awaitAlert());
    }

    /** Taps a dashboard tile and opens the screen it starts. */
    protected Activity tile(EntryOrderDashboard dashboard, int tile) {
        dashboard.findViewById(tile).performClick();
        return next(dashboard);
    }

    /** Taps a view that sends a request, and waits for the app's alert that answers it. */
    protected String tapAndRead(View view) {
        ShadowDialog.reset();
        view.performClick();
        waitFor(() -> !alertText().isEmpty());
        return alertText();
    }

    /** Opens the date picker by tapping the field, picks the date and confirms it. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** A row of the screen's list, as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Takes a geo-tagged photo: taps the capture view, lets Dexter ask, gives a GPS fix of 10 m,
     * taps "Capture" on the accuracy dialog and answers the camera.
     */
    protected void geoPhoto(Activity activity, View capture) {
        fixLocation(16.4512, 80.7631, 10f);
        capture.performClick();
        allowPermissions(activity);
        acceptAccuracy();
        answerCamera(activity);
    }

    /**
     * Does the DownloadManager's part for the last download the app queued (Robolectric's only
     * records it): fetches its address by GET and saves it where the app asked. Returns the file.
     */
    protected static File completeDownload(Context context) throws Exception {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadow.extract(manager);
        Field last = ShadowDownloadManager.class.getDeclaredField("queueCounter");
        last.setAccessible(true);
        assertTrue("no download was queued", shadow.getRequest(last.getLong(null)) != null);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadow.getRequest(last.getLong(null)));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        assertEquals(request.getUri() + " answers", 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The file begins as a PDF does and holds the text. */
    protected static void assertPdf(File file, String text) throws IOException {
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(file + " is no PDF", content.startsWith("%PDF-") && content.trim().endsWith("%%EOF"));
        assertShows(text, content);
    }

    protected static void assertShows(String expected, String shown) {
        assertTrue("expected \"" + expected + "\", the screen shows \"" + shown + "\"", shown.contains(expected));
    }
}
