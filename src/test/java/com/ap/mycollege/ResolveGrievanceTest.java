/*
 * Follows an agency user through the grievance drill-down, from the supplier dashboard through
 * district, mandal, school and material lists to the resolve screen, then checks what the server
 * stores and what the HM sees afterwards. The main test first has the HM raise a grievance, then
 * logs in as agency_ap; resolveScreen walks the same chain always taking row 0, which reaches the
 * seeded grievance GRV1002. tile opens a dashboard tile and checks the class of the screen it
 * starts. Tests edit server.store rows directly to stage a resolved grievance, a different
 * supplier or a closed session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.CPMGreivance.GrievanceRemarksCapture;
import com.ap.mycollege.CPMGreivance.SLOGrievanceDistrictList;
import com.ap.mycollege.CPMGreivance.SLOGrievanceMandalList;
import com.ap.mycollege.CPMGreivance.SLOGrievanceMaterialList;
import com.ap.mycollege.CPMGreivance.SLOGrievanceSchoolList;
import com.ap.mycollege.CPMGreivance.SLORemarksCaptureActivity;
import com.ap.mycollege.CPMGreivance.SupplierDashboard;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The agency finds the grievances raised on its materials, district > mandal > school >
 * material, and resolves one with remarks and a geotagged photo; the material then takes grievances
 * again.
 */
public class ResolveGrievanceTest extends GrievanceTest {

    @Test
    public void agencyResolvesTheGrievanceAnHmRaised() {
        Activity hmMaterials = hmMaterials();
        // The HM's grievance on the first material, Dual Desks, is the one the agency resolves
        // below as GRV1005.
        Activity raised = raise(hmMaterials, 0, "Loose joints or screws");
        answerAlert();

        Activity dashboard = login(startApp(), "agency_ap", "Agency@123", null);
        assertEquals(SupplierDashboard.class, dashboard.getClass());
        Activity districts = tile(dashboard, R.id.cpmGrievance, SLOGrievanceDistrictList.class);
        RecyclerView districtList = list(districts, R.id.supplierDistrictRecyclerView);
        assertEquals(2, districtList.getAdapter().getItemCount());
        assertEquals("KRISHNA", text(row(districtList, 0), R.id.supplierDistrictName));
        // KRISHNA counts two pending grievances: the one just raised and the seeded one at school
        // row 0 below, both in mandal KANKIPADU.
        assertEquals("2", text(row(districtList, 0), R.id.pendingCount));
        assertEquals("GUNTUR", text(row(districtList, 1), R.id.supplierDistrictName));

        // open taps the given row's view and returns the screen that tap starts.
        Activity mandals = open(districts, districtList, 0, R.id.districtListlRow);
        assertEquals(SLOGrievanceMandalList.class, mandals.getClass());
        RecyclerView mandalList = list(mandals, R.id.supplierMandalRecyclerView);
        assertEquals(1, mandalList.getAdapter().getItemCount());
        assertEquals("KANKIPADU", text(row(mandalList, 0), R.id.supplierMandalName));

        Activity schools = open(mandals, mandalList, 0, R.id.supplierMandalListlRow);
        assertEquals(SLOGrievanceSchoolList.class, schools.getClass());
        RecyclerView schoolList = list(schools, R.id.supplierSchoolRecyclerView);
        assertEquals(2, schoolList.getAdapter().getItemCount());
        // The HM's school sits at row 1; row 0 is the school of the seeded grievance.
        assertEquals("ZPHS KANKIPADU", text(row(schoolList, 1), R.id.supplierSchoolName));
        assertEquals("28160100101", text(row(schoolList, 1), R.id.SLOSchoolID));

        Activity materials = open(schools, schoolList, 1, R.id.supplierSchoolListlRow);
        assertEquals(SLOGrievanceMaterialList.class, materials.getClass());
        RecyclerView materialList = list(materials, R.id.supplierMaterialRecyclerView);
        assertEquals(1, materialList.getAdapter().getItemCount());
        assertEquals("Dual Desks", text(row(materialList, 0), R.id.grievanceMaterialName));

        Activity resolve = open(materials, materialList, 0, R.id.supplierMaterialListlRow);
        assertEquals(SLORemarksCaptureActivity.class, resolve.getClass());
        // These texts are looked up in the whole window's decor view.
        assertEquals("Loose joints or screws", text(resolve.getWindow().getDecorView(), R.id.remarksMaterial));
        assertEquals("HM, ZPHS KANKIPADU", text(resolve.getWindow().getDecorView(), R.id.issuedBy));
        assertEquals("9848022101", text(resolve.getWindow().getDecorView(), R.id.mobileNumber));
        // waitForPicasso returns the image view once loaded; its 350 width is that of the photo
        // the HM sent.
        assertEquals(350, waitForPicasso(resolve.findViewById(R.id.issuedImage)).getWidth()); // the HM's photo
        takePhoto(resolve, R.id.addImageInspection);
        ((TextView) resolve.findViewById(R.id.materialEvaluation)).setText("Joints refixed and screws tightened");
        // submit taps the button and returns the alert text that follows.
        assertEquals("Grievance resolved successfully", submit(resolve, R.id.submitMaterials));

        // The new grievance is stored under GRV1005.
        JsonObject stored = server.store.first("grievances", "GRIEVANCE_ID", "GRV1005");
        assertEquals("Resolved", stored.get("STATUS").getAsString());
        assertEquals("Joints refixed and screws tightened", stored.get("RESOLVED_REMARKS").getAsString());
        // A length over 1000 shows an encoded image was sent with the resolution.
        assertTrue(stored.get("RESOLVED_IMAGE").getAsString().length() > 1000);
        answerAlert();
        // Confirming the success alert returns to the supplier dashboard.
        assertEquals(SupplierDashboard.class.getName(), shadowOf(resolve).getNextStartedActivity().getComponent().getClassName());

        // the HM's Dual Desks take a new grievance again
        Activity home = login(startApp(), "28160100101", "Hm@12345", null);
        home.findViewById(R.id.CPMGrievance).performClick();
        Activity again = next(home);
        RecyclerView list = list(again, R.id.cpmGreivanceRecyclerView);
        // Black text on the Dual Desks row, and a tap that opens GrievanceRemarksCapture, show the
        // material accepts a new grievance.
        assertEquals(Color.BLACK, ((TextView) row(list, 0).findViewById(R.id.grievanceMaterialName)).getCurrentTextColor());
        // The HM's material rows use the same row id as the agency's material list.
        assertEquals(GrievanceRemarksCapture.class, open(again, list, 0, R.id.supplierMaterialListlRow).getClass());
    }

    @Test
    public void photoIsRequired() {
        Activity resolve = resolveScreen();
        ((TextView) resolve.findViewById(R.id.materialEvaluation)).setText("Board repainted");
        // The remarks are filled but no photo is taken; the check runs before any request, so no
        // wait is needed.
        resolve.findViewById(R.id.submitMaterials).performClick();
        assertEquals("Please capture photo", alertText());
    }

    @Test
    public void remarksAreRequired() {
        Activity resolve = resolveScreen();
        takePhoto(resolve, R.id.addImageInspection);
        // The photo is taken but remarks stay empty, giving the second validation message.
        resolve.findViewById(R.id.submitMaterials).performClick();
        assertEquals("Please enter remarks", alertText());
    }

    @Test
    public void grievanceResolvedMeanwhileIsRefused() {
        Activity resolve = resolveScreen();
        takePhoto(resolve, R.id.addImageInspection);
        ((TextView) resolve.findViewById(R.id.materialEvaluation)).setText("Board repainted");
        // The grievance is marked resolved after the screen opened, so the server refuses on
        // submit; answering the alert returns to the material list.
        server.store.first("grievances", "GRIEVANCE_ID", "GRV1002").addProperty("STATUS", "Resolved");
        assertEquals("Grievance GRV1002 is already resolved", submit(resolve, R.id.submitMaterials));
        answerAlert();
        assertEquals(SLOGrievanceMaterialList.class.getName(), shadowOf(resolve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noGrievancesShowsItAndCloses() {
        // Every grievance is moved to another supplier, leaving agency_ap with none.
        server.store.rows("grievances").forEach(row -> row.getAsJsonObject().addProperty("SUPPLIER_ID", "agency_water"));
        Activity districts = tile(login(startApp(), "agency_ap", "Agency@123", null), R.id.cpmGrievance, SLOGrievanceDistrictList.class);
        // Called only for its wait; the list stays empty and the alert is read next.
        list(districts, R.id.supplierDistrictRecyclerView);
        assertEquals("No grievances raised on your materials", alertText());
        answerAlert();
        // Answering the alert finishes the district screen.
        assertTrue(districts.isFinishing());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity dashboard = login(startApp(), "agency_ap", "Agency@123", null);
        // The session is closed after login, so the district list's first request is refused.
        server.store.closeSession("agency_ap");
        Activity districts = tile(dashboard, R.id.cpmGrievance, SLOGrievanceDistrictList.class);
        list(districts, R.id.supplierDistrictRecyclerView);
        assertEquals("Session expired. Please login again", alertText());
        answerAlert();
        assertEquals(LoginActivity.class.getName(), shadowOf(districts).getNextStartedActivity().getComponent().getClassName());
    }

    /** The agency's resolve screen for the seeded grievance GRV1002 (MPPS PUNADIPADU, Green Chalk Boards). */
    private Activity resolveScreen() {
        // Row 0 at every level leads to GRV1002.
        Activity districts = tile(login(startApp(), "agency_ap", "Agency@123", null), R.id.cpmGrievance, SLOGrievanceDistrictList.class);
        Activity mandals = open(districts, list(districts, R.id.supplierDistrictRecyclerView), 0, R.id.districtListlRow);
        Activity schools = open(mandals, list(mandals, R.id.supplierMandalRecyclerView), 0, R.id.supplierMandalListlRow);
        Activity materials = open(schools, list(schools, R.id.supplierSchoolRecyclerView), 0, R.id.supplierSchoolListlRow);
        return open(materials, list(materials, R.id.supplierMaterialRecyclerView), 0, R.id.supplierMaterialListlRow);
    }

    private Activity tile(Activity dashboard, int tile, Class<? extends Activity> screen) {
        dashboard.findViewById(tile).performClick();
        Activity opened = next(dashboard);
        assertEquals(screen, opened.getClass());
        return opened;
    }
}
