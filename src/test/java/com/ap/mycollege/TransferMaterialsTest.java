package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.TransferAddMaterials;
import com.ap.mycollege.EntryOrder.TransferDetailsActivity;
import com.ap.mycollege.EntryOrder.TransferImageCaptureActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** E1: the HM transfers materials of the school to another school. */
public class TransferMaterialsTest extends EntryOrderTest {

    @Test
    public void hmTransfersMaterialsToAnotherSchool() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity details = tile(dashboard, R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, HM2);
        details.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> text(details, R.id.tv_schoolName).equals("MPPS PUNADIPADU"));
        assertEquals("Phase - II", text(details, R.id.tv_phase));
        pickDate(details.findViewById(R.id.teo_date_tv), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        type(details.getWindow().getDecorView(), R.id.teo_name_et, "TEO/KNK/2024/07");

        // steel from a local supplier: 100 kg at 68, paid 7000 with GST
        details.findViewById(R.id.supply_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View steel = row(add.listView, 0);
        assertEquals("Steel (TMT)", ((TextView) steel.findViewById(R.id.tv_matName)).getText().toString());
        type(steel, R.id.et_quan, "100");
        type(steel, R.id.et_rate, "68");
        type(steel, R.id.et_amt, "7000");
        steel.findViewById(R.id.update_btn).performClick();
        assertEquals("Materials added Successfully", awaitAlert());
        answerAlert();
        TransferDetailsActivity listed = (TransferDetailsActivity) next(add);
        assertEquals(1, ((ListView) listed.findViewById(R.id.listview)).getAdapter().getCount());

        // cement from central procurement: 10 bags at 245
        listed.findViewById(R.id.cp_type).performClick();
        listed.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials central = (TransferAddMaterials) next(listed);
        View cement = row(central.listView, 0);
        type(cement, R.id.et_quan, "10");
        type(cement, R.id.et_rate, "245");
        assertEquals("2450.0", ((TextView) cement.findViewById(R.id.tv_amt)).getText().toString());
        cement.findViewById(R.id.update_btn).performClick();
        answerAlert();
        TransferDetailsActivity both = (TransferDetailsActivity) next(central);
        ListView list = both.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("7000", ((TextView) row(list, 0).findViewById(R.id.tv_amt)).getText().toString());

        both.findViewById(R.id.proceed).performClick();
        TransferImageCaptureActivity photos = (TransferImageCaptureActivity) next(both);
        geoPhoto(photos, photos.findViewById(R.id.addImage));
        photos.findViewById(R.id.submitImages).performClick();
        answerAlert();
        assertEquals("Transfer entry details submitted successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(photos).getClass());

        JsonObject transfer = server.store.first("teoTransfers", "TEO_NUMBER", "TEO/KNK/2024/07");
        assertEquals(HM1, transfer.get("SCHOOL_ID").getAsString());
        assertEquals(HM2, transfer.get("DES_SCHOOL_ID").getAsString());
        assertEquals(TODAY.toString(), transfer.get("TEO_DATE").getAsString());
        JsonArray materials = transfer.getAsJsonArray("Materials");
        assertEquals(2, materials.size());
        assertEquals(1, transfer.getAsJsonArray("Images").size());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
