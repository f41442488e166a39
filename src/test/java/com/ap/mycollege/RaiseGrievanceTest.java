/*
 * Checks CPM grievance raising under Robolectric against a fake server. An HM picks a material on
 * the materials list and opens the remarks screen with its reason spinner, free text when Others
 * is picked, and a geotagged photo. Submit stores a grievance, here numbered GRV1005. A material
 * whose name is drawn in red (#FF0000) already has a pending request, and tapping it shows a
 * refusal instead of opening the remarks screen. The MEO path puts a school list before the same
 * materials screen. Other tests cover each validation message, a grievance added on the server
 * between capture and submit, a school without materials and an expired session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.CPMGreivance.GreivanceMaterialsActivity;
import com.ap.mycollege.CPMGreivance.GrievanceRemarksCapture;
import com.ap.mycollege.CPMGreivance.MEOSchoolsListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * An HM raises a CPM maintenance grievance on a material of his school (remark, geotagged
 * photo); a material with a pending request refuses a new one. An MEO raises one for a school
 * of his that he picks.
 */
public class RaiseGrievanceTest extends GrievanceTest {

    @Test
    public void hmRaisesGrievanceAndTheMaterialThenShowsPending() {
        // The HM's school has three materials. The third, RO Plant, is already red because it has
        // a pending request.
        Activity materials = hmMaterials();
        RecyclerView list = list(materials, R.id.cpmGreivanceRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Dual Desks", text(row(list, 0), R.id.grievanceMaterialName));
        assertEquals("Furniture", text(row(list, 0), R.id.grievanceCategoryName));
        assertEquals("RO Plant", text(row(list, 2), R.id.grievanceMaterialName));
        assertEquals(Color.parseColor("#FF0000"), color(row(list, 2)));

        Activity remarks = open(materials, list, 0, R.id.supplierMaterialListlRow);
        assertEquals(GrievanceRemarksCapture.class, remarks.getClass());
        assertEquals("1800-425-1101", text(remarks.getWindow().getDecorView(), R.id.supportNumber));
        // Four remark choices. Picking Others shows the second layout, which holds the free-text
        // remark.
        assertEquals(4, ((android.widget.Spinner) remarks.findViewById(R.id.remarksSp)).getCount());
        pickRemark(remarks, "Others");
        assertEquals(View.VISIBLE, remarks.findViewById(R.id.secondL).getVisibility());
        ((TextView) remarks.findViewById(R.id.remarksMaterialHM)).setText("Two benches are cracked");
        takePhoto(remarks, R.id.addImage);
        assertEquals("Grievance raised successfully (GRV1005)", submit(remarks, R.id.submitMaterialsHM));

        JsonObject stored = server.store.first("grievances", "GRIEVANCE_ID", "GRV1005");
        assertEquals("28160100101", stored.get("SCHOOL_ID").getAsString());
        // SUB_CATEGORY_CODE CPM01 and supplier agency_ap come from the Dual Desks material, not
        // from anything typed. ISSUE_IMAGE is only checked to be longer than 1000 characters,
        // showing that a photo was sent.
        assertEquals("CPM01", stored.get("SUB_CATEGORY_CODE").getAsString());
        assertEquals("Others", stored.get("ISSUE_REMARKS").getAsString());
        assertEquals("Two benches are cracked", stored.get("OTHER_REMARKS").getAsString());
        assertEquals("agency_ap", stored.get("SUPPLIER_ID").getAsString());
        assertEquals("16.4357", stored.get("LATITUDE").getAsString());
        assertTrue(stored.get("ISSUE_IMAGE").getAsString().length() > 1000);

        // OK goes back to the materials, where Dual Desks now has a pending request
        answerAlert();
        Activity again = next(remarks);
        assertEquals(GreivanceMaterialsActivity.class, again.getClass());
        RecyclerView refreshed = list(again, R.id.cpmGreivanceRecyclerView);
        // The reloaded list turns row 0 red once it sees the new pending request.
        waitFor(() -> color(row(refreshed, 0)) == Color.parseColor("#FF0000"));
        // Empties the started-activity queue, so the null check after the click sees only what the
        // click starts.
        while (shadowOf(again).getNextStartedActivity() != null) {
            continue;
        }
        row(refreshed, 0).performClick();
        assertEquals("Pending request exists!", alertText());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void meoRaisesGrievanceForTheSchoolHePicks() {
        Activity dashboard = login(startApp(), "meo_kankipadu", "Meo@12345", null);
        dashboard.findViewById(R.id.CPMgreivance).performClick();
        Activity schools = next(dashboard);
        assertEquals(MEOSchoolsListActivity.class, schools.getClass());
        RecyclerView schoolList = list(schools, R.id.MEOschoolsListRV);
        assertEquals(2, schoolList.getAdapter().getItemCount());
        // Each school row shows the name and the code. Row 1 is 28160100202, whose materials open
        // next.
        assertEquals("MPPS PUNADIPADU", text(row(schoolList, 1), R.id.meoSchoolName));
        assertEquals("28160100202", text(row(schoolList, 1), R.id.meoSchoolId));

        Activity materials = open(schools, schoolList, 1, R.id.meoSchoolListRow);
        RecyclerView list = list(materials, R.id.cpmGreivanceRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Green Chalk Boards", text(row(list, 1), R.id.grievanceMaterialName));
        // The second material of this school is already red, so only row 0 can take a new
        // grievance.
        assertEquals(Color.parseColor("#FF0000"), color(row(list, 1)));
        raise(materials, 0, "Broken or damaged");

        JsonObject stored = server.store.first("grievances", "GRIEVANCE_ID", "GRV1005");
        assertEquals("28160100202", stored.get("SCHOOL_ID").getAsString());
        assertEquals("Broken or damaged", stored.get("ISSUE_REMARKS").getAsString());
        // The stored row carries the picked school's code and records the MEO as RAISED_BY.
        assertEquals("meo_kankipadu", stored.get("RAISED_BY").getAsString());
    }

    @Test
    public void remarkMustBeChosen() {
        Activity remarks = hmRemarks();
        remarks.findViewById(R.id.submitMaterialsHM).performClick();
        assertEquals("Please select remarks", alertText());
    }

    @Test
    public void otherRemarkNeedsText() {
        Activity remarks = hmRemarks();
        pickRemark(remarks, "Others");
        remarks.findViewById(R.id.submitMaterialsHM).performClick();
        assertEquals("Please enter remarks", alertText());
    }

    @Test
    public void photoIsRequired() {
        Activity remarks = hmRemarks();
        pickRemark(remarks, "Broken or damaged");
        remarks.findViewById(R.id.submitMaterialsHM).performClick();
        assertEquals("Please capture photo", alertText());
        // Still the four seeded grievances: the missing photo is caught before anything reaches
        // the server.
        assertEquals(4, server.store.rows("grievances").size());
    }

    @Test
    public void grievanceRaisedMeanwhileIsRefused() {
        Activity remarks = hmRemarks();
        pickRemark(remarks, "Broken or damaged");
        takePhoto(remarks, R.id.addImage);
        // meanwhile the same material got a grievance from another phone
        JsonObject other = new JsonObject();
        other.addProperty("GRIEVANCE_ID", "GRV1005");
        other.addProperty("SCHOOL_ID", "28160100101");
        other.addProperty("SUB_CATEGORY_CODE", "CPM01");
        other.addProperty("SUPPLIER_ID", "agency_ap");
        other.addProperty("STATUS", "Pending");
        server.store.add("grievances", other);
        assertEquals("Pending request exists for Dual Desks", submit(remarks, R.id.submitMaterialsHM));
        assertEquals(5, server.store.rows("grievances").size());
        answerAlert();
        assertEquals(GreivanceMaterialsActivity.class.getName(), shadowOf(remarks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schoolWithoutMaterialsShowsItAndCloses() {
        // Moves every CPM material to another school, leaving the HM's school with none. OK then
        // finishes the materials screen.
        server.store.rows("cpmMaterials").forEach(row -> row.getAsJsonObject().addProperty("SCHOOL_ID", "28160100202"));
        Activity materials = hmMaterials();
        list(materials, R.id.cpmGreivanceRecyclerView);
        assertEquals("No CPM materials found for the school", alertText());
        answerAlert();
        assertTrue(materials.isFinishing());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity remarks = hmRemarks();
        pickRemark(remarks, "Broken or damaged");
        takePhoto(remarks, R.id.addImage);
        // The session is closed after the photo, so submit is the call that meets the expiry, and
        // OK leads to login.
        server.store.closeSession("28160100101");
        assertEquals("Session expired. Please login again", submit(remarks, R.id.submitMaterialsHM));
        answerAlert();
        assertEquals(LoginActivity.class.getName(), shadowOf(remarks).getNextStartedActivity().getComponent().getClassName());
    }

    /** The HM's remarks screen for Dual Desks. */
    private Activity hmRemarks() {
        // Row 0 is Dual Desks, which has no pending request at the start, so tapping it opens the
        // remarks screen.
        Activity materials = hmMaterials();
        return open(materials, list(materials, R.id.cpmGreivanceRecyclerView), 0, R.id.supplierMaterialListlRow);
    }

    /**
     * A material's pending state is read from the text colour of its name, red meaning a request
     * already exists.
     */
    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.grievanceMaterialName)).getCurrentTextColor();
    }
}
