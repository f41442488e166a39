package com.ap.mycollege;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.TransferAddMaterials;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchPicturesTest extends EntryOrderTest {
    @Test
    public void pictures() throws Exception {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        AppStart.picture(dashboard, "e-01-dashboard");
        Activity details = tile(dashboard, R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, HM2);
        details.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> com.ap.mycollege.helper.Common.getTeoSpinnerList() != null && com.ap.mycollege.helper.Common.getTeoSpinnerList().size() > 0);
        pickDate(details.findViewById(R.id.teo_date_tv), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        type(details.getWindow().getDecorView(), R.id.teo_name_et, "TEO/1");
        details.findViewById(R.id.supply_type).performClick();
        AppStart.picture(details, "e-02-transfer");
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        AppStart.picture(add, "e-03-add-suppliers");
        View steel = row(add.listView, 0);
        type(steel, R.id.et_quan, "100");
        type(steel, R.id.et_rate, "68");
        type(steel, R.id.et_amt, "7000");
        steel.findViewById(R.id.update_btn).performClick();
        answerAlert();
        Activity listed = next(add);
        listed.findViewById(R.id.cp_type).performClick();
        AppStart.picture(listed, "e-04-listed");
        listed.findViewById(R.id.add_btn).performClick();
        Activity central = next(listed);
        AppStart.picture(central, "e-05-add-central");
        central.finish();
        listed.findViewById(R.id.proceed).performClick();
        Activity photos = next(listed);
        geoPhoto(photos, photos.findViewById(R.id.addImage));
        AppStart.picture(photos, "e-06-photos");
        photos.findViewById(R.id.submitImages).performClick();
        answerAlert();
        awaitAlert();
        anotherPhone();
        EntryOrderDashboard d2 = dashboard(HM2, HM2_PASSWORD);
        Activity schools = tile(d2, R.id.receiveMaterials);
        ListView list = schools.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        AppStart.picture(schools, "e-07-receive-list");
        row(list, 0).performClick();
        Activity rd = next(schools);
        ListView m = rd.findViewById(R.id.listview);
        waitFor(() -> m.getAdapter() != null);
        AppStart.picture(rd, "e-08-receive-details");
        Activity ft = tile(d2, R.id.fundReceipt);
        ListView l3 = ft.findViewById(R.id.listview_cat);
        waitFor(() -> l3.getAdapter() != null);
        AppStart.picture(ft, "e-09-fund-receive-list");
        row(l3, 0).performClick();
        Activity frd = next(ft);
        waitFor(() -> FundTransferTest.text(frd.getWindow().getDecorView(), R.id.tv_payMode).length() > 0);
        AppStart.picture(frd, "e-10-fund-receive-details");
        Activity sur = tile(d2, R.id.surplusAmount);
        AppStart.picture(sur, "e-11-surplus");
        anotherPhone();
        EntryOrderDashboard d1 = dashboard(HM1, HM1_PASSWORD);
        Activity po = tile(d1, R.id.fundTransfer);
        ListView l4 = po.findViewById(R.id.listview_cat);
        waitFor(() -> l4.getAdapter() != null);
        AppStart.picture(po, "e-12-po-list");
        row(l4, 0).performClick();
        Activity sc = next(po);
        ListView l5 = sc.findViewById(R.id.listview_cat);
        waitFor(() -> l5.getAdapter() != null);
        AppStart.picture(sc, "e-13-po-schools");
        row(l5, 0).performClick();
        Activity ftd = next(sc);
        waitFor(() -> FundTransferTest.text(ftd.getWindow().getDecorView(), R.id.tv_annxNo).length() > 0);
        AppStart.picture(ftd, "e-14-fund-transfer-details");
    }
}
