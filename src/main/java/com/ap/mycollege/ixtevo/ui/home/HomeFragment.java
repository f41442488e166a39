/*
 * Builds the app's home menu screen and decides which menu rows each user role sees. onCreateView
 * inflates the layout, binds every row and separator view to a public field, opens the local
 * database and loads school detail rows into feSchoolDetails. It then branches on
 * Common.getRole(): "HM" gets a wide set of rows, "EE" gets only two, and any other role falls to
 * a short default set. After that it gives every row a click listener from app.home.click, and
 * each listener is passed this fragment. The role branch runs before the listeners are attached,
 * but attaching does not depend on it, so a row whose setup fails still gets its listener.
 */
package com.ap.mycollege.ixtevo.ui.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

import app.home.click.CapturePhotoClick;
import app.home.click.CaptureInvoiceClick;
import app.home.click.CpmDashboardClick;
import app.home.click.CpmItemsClickListener;
import app.home.click.CpmRoleClick;
import app.home.click.CpmWorksClickListener;
import app.home.click.CaptureVbClick;
import app.home.click.DonarProgressClick;
import app.home.click.DwsBarcodeClickListener;
import app.home.click.EntryOrderClickListener;
import app.home.click.FtoListClick;
import app.home.click.GrievanceMaterialsClickListener;
import app.home.click.HomeFragmentPlaceholder;
import app.home.click.IncineratorVendingClickListener;
import app.home.click.IndentClick;
import app.home.click.IndentDataClick;
import app.home.click.JalaJheevanMissionClickListener;
import app.home.click.KitchenShedClickListener;
import app.home.click.MaterialReceiptClick;
import app.home.click.MaterialsListClick;
import app.home.click.NeduClick;
import app.home.click.ParentCommitteeClickListener;
import app.home.click.PaintingInvoicesClickListener;
import app.home.click.PhysicalStagesClick;
import app.home.click.QualityControlClick;
import app.home.click.ReadinessClick;
import app.home.click.SchoolClosureClickListener;
import app.home.click.SmartTvAwcClickListener;
import app.home.click.SmartTvIfpClickListener;
import app.home.click.SmfDashboardClickListener;
import app.home.click.WorkClosureClick;
import app.home.click.WorkWiseClick;

/**
 * Menu fragment whose fields are all public, so any code holding the fragment, such as the click
 * listeners built in onCreateView, can read its views, its database handle and the loaded school
 * rows.
 */
public class HomeFragment extends Fragment {
    /**
     * Tappable menu rows. Each one is looked up in onCreateView, shown or hidden per role, and
     * given one click listener.
     */
    public LinearLayout cpmLayout,cpmInvoiceLayout,captureInvoiceLayout,capturePhotoLayout,voucherLayout, indentLayout, rfAmtLayout, qualityControlLayout;
    /**
     * Further menu rows, handled like those above. The layout ids they bind to do not always echo
     * the field names, for example workwiseLayout binds R.id.workwise and cpmGrievanceLayout binds
     * R.id.CPMGrievance.
     */
    public LinearLayout inProgressRwsWorksLayout,drinkingWaterLayout,stockCpmLayout,schoolReadinessLayout,workClosureLayout,matReceiptLayout,donSchoolLayout,kitchenShedLayout,jalaJheevanLayout,incineratorVendingMachineLayout,nabardSmartTvLayout,smartTvIfpLayout,physicalStagesLayout,entryOrderModLayout,parentCommitteeLayout,schoolClosureLayout,cpmGrievanceLayout,smfFundLayout,roofTreatmentLayout,paintingInvoicesLayout,dwsBarcodeLayout,cpmItemsLayout,workwiseLayout;
    /**
     * Divider views placed between menu rows. Their numbering skips several values (6, 8, 26 to
     * 30, 34), so there is no field such as separatorLine6 to toggle.
     */
    public View separatorLine1, separatorLine2, separatorLine3, separatorLine4, separatorLine5, separatorLine7,separatorLine9,separatorLine10, separatorLine11, separatorLine12,separatorLine13,separatorLine14,separatorLine15,separatorLine16,separatorLine17,separatorLine18,separatorLine19,separatorLine20,separatorLine21,separatorLine22,separatorLine23,separatorLine24,separatorLine25,separatorLine31,separatorLine32,separatorLine33,separatorLine35,separatorLine36,separatorLine37;
    /**
     * Created fresh on every onCreateView with the fragment's context. It is then used to load
     * feSchoolDetails.
     */
    public MasterDB masterDb;
    /**
     * Row description texts. The HM and default branches overwrite them, while the EE branch
     * leaves whatever text the layout defines.
     */
    public TextView subtextView,inProgressRwsSubtextView,subtext1View;
    public String statusText = "";


    /**
     * Starts as an empty list so it is never null before onCreateView runs. It is then replaced
     * wholesale by the database result, where each inner list holds one row of string columns.
     */
    public ArrayList<ArrayList<String>> feSchoolDetails = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment's ViewModelStore, so repeated calls while the fragment lives
        // return the same HomeFragmentPlaceholder instance rather than a new one.
        HomeFragmentPlaceholder viewModel = new ViewModelProvider(this.getViewModelStore(), getDefaultViewModelProviderFactory()).get(HomeFragmentPlaceholder.class);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing true would try to add it twice.
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // requireContext throws IllegalStateException when the fragment is not attached. During
        // onCreateView it is attached, so this call succeeds here.
        masterDb = new MasterDB(requireContext());
        // All lookups search only this inflated layout. An id absent from fragment_home yields
        // null, which fails later either inside the try below, where it is caught, or at listener
        // setup, where it is not.
        voucherLayout = root.findViewById(R.id.voucher);
        indentLayout = root.findViewById(R.id.indent);
        inProgressRwsWorksLayout = root.findViewById(R.id.inprogressRwsWorks);
        separatorLine1 = root.findViewById(R.id.line1);
        separatorLine2 = root.findViewById(R.id.line2);
        separatorLine3 = root.findViewById(R.id.line3);
        separatorLine4 = root.findViewById(R.id.line4);
        separatorLine5 = root.findViewById(R.id.line5);
        separatorLine7 = root.findViewById(R.id.line7);
        separatorLine9 = root.findViewById(R.id.line9);
        separatorLine10 = root.findViewById(R.id.line10);
        separatorLine11 = root.findViewById(R.id.line11);
        separatorLine12 = root.findViewById(R.id.line12);
        separatorLine13 = root.findViewById(R.id.line13);
        separatorLine14 = root.findViewById(R.id.line14);
        separatorLine15 = root.findViewById(R.id.line15);
        separatorLine16 = root.findViewById(R.id.line16);
        separatorLine17 = root.findViewById(R.id.line17);
        separatorLine18 = root.findViewById(R.id.line18);
        separatorLine19 = root.findViewById(R.id.line19);
        separatorLine20 = root.findViewById(R.id.line20);
        root.findViewById(R.id.line20_);
        separatorLine21 = root.findViewById(R.id.line21);
        separatorLine22 = root.findViewById(R.id.line22);
        separatorLine23 = root.findViewById(R.id.line23);
        separatorLine24 = root.findViewById(R.id.line24);
        separatorLine25 = root.findViewById(R.id.line25);
        separatorLine31 = root.findViewById(R.id.line31);
        separatorLine32 = root.findViewById(R.id.line32);
        separatorLine33 = root.findViewById(R.id.line33);
        separatorLine35 = root.findViewById(R.id.line35);
        separatorLine36 = root.findViewById(R.id.line36);
        separatorLine37 = root.findViewById(R.id.line37);
        // Rows from here on, together with the separators above, must exist in fragment_home.
        // Every one is dereferenced unconditionally when listeners are attached.
        captureInvoiceLayout = root.findViewById(R.id.captureInvoicecumDeliveryChallan);
        capturePhotoLayout = root.findViewById(R.id.capturePhotoMod);
        rfAmtLayout = root.findViewById(R.id.rfAmt);
        cpmLayout = root.findViewById(R.id.cpm);
        cpmInvoiceLayout = root.findViewById(R.id.cpm_invoice);
        schoolReadinessLayout = root.findViewById(R.id.school_readiness);
        workClosureLayout=root.findViewById(R.id.workClosure);
        qualityControlLayout=root.findViewById(R.id.qualityControl);
        stockCpmLayout = root.findViewById(R.id.stockCpm);
        matReceiptLayout = root.findViewById(R.id.matReceipt);
        donSchoolLayout = root.findViewById(R.id.donSchool);
        kitchenShedLayout = root.findViewById(R.id.kitchenShed);
        jalaJheevanLayout = root.findViewById(R.id.jalaJheevan);
        incineratorVendingMachineLayout = root.findViewById(R.id.incineratorVendingMachine);
        // Three description labels. The role branches rewrite their text; they are not menu rows
        // and get no listener.
        subtextView=root.findViewById(R.id.subtext);
        inProgressRwsSubtextView=root.findViewById(R.id.inProgressRwsSubtext);
        subtext1View=root.findViewById(R.id.subtext1);
        nabardSmartTvLayout = root.findViewById(R.id.nabardSmartTV);
        entryOrderModLayout=root.findViewById(R.id.entryOrderMod);
        drinkingWaterLayout=root.findViewById(R.id.drinkingWater);
        schoolClosureLayout=root.findViewById(R.id.schoolClosure);
        parentCommitteeLayout=root.findViewById(R.id.parentCommittee);
        workwiseLayout=root.findViewById(R.id.workwise);
        cpmGrievanceLayout=root.findViewById(R.id.CPMGrievance);
        smfFundLayout=root.findViewById(R.id.smfFund);
        roofTreatmentLayout=root.findViewById(R.id.roof_treatment);
        paintingInvoicesLayout=root.findViewById(R.id.paintingInvoices);
        smartTvIfpLayout=root.findViewById(R.id.smartTv_Ifp);
        physicalStagesLayout=root.findViewById(R.id.physicalStagesofWork);
        dwsBarcodeLayout=root.findViewById(R.id.dwsBarcode);
        cpmItemsLayout=root.findViewById(R.id.cpm_items);

        // Runs synchronously during view creation, so the time this query takes delays the first
        // drawing of the home screen.
        feSchoolDetails = masterDb.getFESchoolDetails();

        // Any exception in the role branch is caught, for example a NullPointerException if
        // Common.getRole() returns null. Rows not yet touched then keep their visibility from the
        // XML layout, and execution continues to the listener setup.
        try {
            // Case-insensitive comparison, so roles "HM", "hm" and "Hm" all take this branch.
            if (Common.getRole().equalsIgnoreCase("HM")) {
                subtextView.setText("Raise indents for materials like furniture,\n" +
                        "green chalkboard, fans etc");
                subtext1View.setText("HMs can close the Nadu Nedu works by\n" +
                        "uploading 3 Photos");
                // The HM branch never touches capturePhotoLayout, jalaJheevanLayout or
                // separatorLine1, 2, 4 and 16. Those keep whatever visibility the layout XML gives
                // them.
                voucherLayout.setVisibility(View.VISIBLE);
                captureInvoiceLayout.setVisibility(View.VISIBLE);
                separatorLine3.setVisibility(View.VISIBLE);
                indentLayout.setVisibility(View.VISIBLE);
                inProgressRwsWorksLayout.setVisibility(View.GONE);
                rfAmtLayout.setVisibility(View.GONE);
                workClosureLayout.setVisibility(View.VISIBLE);
                separatorLine10.setVisibility(View.VISIBLE);
                // The CPM dashboard row and its separatorLine5 are shown together, matching the
                // default branch. The CPM invoice row is reserved for EE.
                cpmLayout.setVisibility(View.VISIBLE);
                separatorLine5.setVisibility(View.VISIBLE);
                cpmInvoiceLayout.setVisibility(View.GONE);
                separatorLine7.setVisibility(View.GONE);
                separatorLine11.setVisibility(View.GONE);
                qualityControlLayout.setVisibility(View.GONE);
                separatorLine12.setVisibility(View.GONE);
                stockCpmLayout.setVisibility(View.GONE);
                separatorLine13.setVisibility(View.VISIBLE);
                // The material receipt row is shown to HM only. Both other branches set it and
                // separatorLine13 to GONE.
                matReceiptLayout.setVisibility(View.VISIBLE);
                separatorLine14.setVisibility(View.GONE);
                donSchoolLayout.setVisibility(View.GONE);
                separatorLine15.setVisibility(View.GONE);
                kitchenShedLayout.setVisibility(View.GONE);
                separatorLine17.setVisibility(View.GONE);
                incineratorVendingMachineLayout.setVisibility(View.GONE);

                // Separators are toggled alongside the row they belong to, so hiding a row without
                // its line, or the reverse, leaves a stray or missing divider in the list.
                separatorLine32.setVisibility(View.VISIBLE);
                paintingInvoicesLayout.setVisibility(View.VISIBLE);
                // NABARD SMART TV
                if (Common.getNabardSmartTv().equalsIgnoreCase("Y")) {
                    separatorLine18.setVisibility(View.GONE);
                    nabardSmartTvLayout.setVisibility(View.GONE);
                } else {
                    separatorLine18.setVisibility(View.GONE);
                    nabardSmartTvLayout.setVisibility(View.GONE);
                }
                // The entry order, school closure, parent committee, work-wise, grievance and roof
                // treatment rows that follow are visible only in this branch. EE and the default
                // branch hide every one.
                separatorLine19.setVisibility(View.VISIBLE);
                entryOrderModLayout.setVisibility(View.VISIBLE);
                separatorLine20.setVisibility(View.VISIBLE);
                drinkingWaterLayout.setVisibility(View.GONE);
                separatorLine21.setVisibility(View.VISIBLE);
                schoolClosureLayout.setVisibility(View.VISIBLE);
                separatorLine22.setVisibility(View.VISIBLE);
                parentCommitteeLayout.setVisibility(View.VISIBLE);
                separatorLine23.setVisibility(View.VISIBLE);
                workwiseLayout.setVisibility(View.VISIBLE);
                separatorLine24.setVisibility(View.VISIBLE);
                cpmGrievanceLayout.setVisibility(View.VISIBLE);
                separatorLine25.setVisibility(View.GONE);
                smfFundLayout.setVisibility(View.GONE);
                separatorLine31.setVisibility(View.VISIBLE);
                roofTreatmentLayout.setVisibility(View.VISIBLE);

                // Later HM-only additions: school readiness, Smart TV IFP, physical stages, DWS
                // barcode and CPM items, each with its separator. Any new HM row also needs
                // explicit GONE lines in the two branches below, or it keeps its XML visibility
                // there.
                schoolReadinessLayout.setVisibility(View.VISIBLE);
                separatorLine9.setVisibility(View.VISIBLE);
                separatorLine35.setVisibility(View.VISIBLE);
                separatorLine33.setVisibility(View.VISIBLE);
                smartTvIfpLayout.setVisibility(View.VISIBLE);
                physicalStagesLayout.setVisibility(View.VISIBLE);
                separatorLine36.setVisibility(View.VISIBLE);
                dwsBarcodeLayout.setVisibility(View.VISIBLE);
                separatorLine37.setVisibility(View.VISIBLE);
                cpmItemsLayout.setVisibility(View.VISIBLE);

            } else if (Common.getRole().equalsIgnoreCase("EE")) {
                captureInvoiceLayout.setVisibility(View.GONE);
                indentLayout.setVisibility(View.GONE);
                inProgressRwsWorksLayout.setVisibility(View.GONE);
                voucherLayout.setVisibility(View.GONE);
                capturePhotoLayout.setVisibility(View.GONE);
                separatorLine3.setVisibility(View.GONE);
                separatorLine2.setVisibility(View.GONE);
                separatorLine1.setVisibility(View.GONE);
                rfAmtLayout.setVisibility(View.GONE);
                separatorLine4.setVisibility(View.GONE);
                schoolReadinessLayout.setVisibility(View.GONE);
                separatorLine9.setVisibility(View.GONE);
                cpmLayout.setVisibility(View.GONE);
                separatorLine5.setVisibility(View.GONE);
                // This is the only branch that shows cpmInvoiceLayout, which is wired to
                // CpmRoleClick below.
                cpmInvoiceLayout.setVisibility(View.VISIBLE);
                separatorLine7.setVisibility(View.GONE);
                workClosureLayout.setVisibility(View.GONE);
                separatorLine10.setVisibility(View.GONE);
                // separatorLine11 is the divider for the quality control row. In the HM and
                // default branches both are hidden.
                separatorLine11.setVisibility(View.VISIBLE);
                qualityControlLayout.setVisibility(View.VISIBLE);
                separatorLine12.setVisibility(View.GONE);
                stockCpmLayout.setVisibility(View.GONE);
                separatorLine13.setVisibility(View.GONE);
                matReceiptLayout.setVisibility(View.GONE);
                separatorLine14.setVisibility(View.GONE);
                donSchoolLayout.setVisibility(View.GONE);
                separatorLine15.setVisibility(View.GONE);
                kitchenShedLayout.setVisibility(View.GONE);
                separatorLine16.setVisibility(View.GONE);
                jalaJheevanLayout.setVisibility(View.GONE);
                separatorLine17.setVisibility(View.GONE);
                incineratorVendingMachineLayout.setVisibility(View.GONE);
                separatorLine18.setVisibility(View.GONE);
                nabardSmartTvLayout.setVisibility(View.GONE);
                separatorLine19.setVisibility(View.GONE);
                entryOrderModLayout.setVisibility(View.GONE);
                separatorLine20.setVisibility(View.GONE);
                drinkingWaterLayout.setVisibility(View.GONE);
                separatorLine21.setVisibility(View.GONE);
                schoolClosureLayout.setVisibility(View.GONE);
                separatorLine22.setVisibility(View.GONE);
                parentCommitteeLayout.setVisibility(View.GONE);
                separatorLine23.setVisibility(View.GONE);
                workwiseLayout.setVisibility(View.GONE);
                separatorLine24.setVisibility(View.GONE);
                cpmGrievanceLayout.setVisibility(View.GONE);
                separatorLine25.setVisibility(View.GONE);
                smfFundLayout.setVisibility(View.GONE);
                separatorLine31.setVisibility(View.GONE);
                roofTreatmentLayout.setVisibility(View.GONE);
                separatorLine32.setVisibility(View.GONE);
                paintingInvoicesLayout.setVisibility(View.GONE);
                separatorLine33.setVisibility(View.GONE);
                smartTvIfpLayout.setVisibility(View.GONE);
                separatorLine35.setVisibility(View.GONE);
                physicalStagesLayout.setVisibility(View.GONE);
                separatorLine36.setVisibility(View.GONE);
                dwsBarcodeLayout.setVisibility(View.GONE);
                separatorLine37.setVisibility(View.GONE);
                cpmItemsLayout.setVisibility(View.GONE);

            } else {
                subtextView.setText("FEs can submit Required Central\n" +
                        "Procurement item quantities for the\n" +
                        "schools. Items like painting and furniture");
                subtext1View.setText("FEs can close the Nadu Nedu works by\n" +
                        "uploading 3 Photos");
                // Rewrites the label of the in-progress row to "Physical Stages" for this role
                // group only.
                inProgressRwsSubtextView.setText("Physical Stages");
                captureInvoiceLayout.setVisibility(View.GONE);
                // Visible here: the indent row, the CPM dashboard row and separatorLine5. Every
                // other row and separator in this branch is set to GONE.
                indentLayout.setVisibility(View.VISIBLE);
                inProgressRwsWorksLayout.setVisibility(View.GONE);
                voucherLayout.setVisibility(View.GONE);
                capturePhotoLayout.setVisibility(View.GONE);
                separatorLine3.setVisibility(View.GONE);
                separatorLine2.setVisibility(View.GONE);
                separatorLine1.setVisibility(View.GONE);
                rfAmtLayout.setVisibility(View.GONE);
                separatorLine4.setVisibility(View.GONE);
                schoolReadinessLayout.setVisibility(View.GONE);
                separatorLine9.setVisibility(View.GONE);
                // The CPM dashboard and its separator are shown to this group as well as to HM,
                // but not to EE.
                cpmLayout.setVisibility(View.VISIBLE);
                separatorLine5.setVisibility(View.VISIBLE);
                cpmInvoiceLayout.setVisibility(View.GONE);
                separatorLine7.setVisibility(View.GONE);
                workClosureLayout.setVisibility(View.GONE);
                separatorLine10.setVisibility(View.GONE);
                qualityControlLayout.setVisibility(View.GONE);
                separatorLine11.setVisibility(View.GONE);
                separatorLine12.setVisibility(View.GONE);
                stockCpmLayout.setVisibility(View.GONE);
                separatorLine13.setVisibility(View.GONE);
                matReceiptLayout.setVisibility(View.GONE);
                separatorLine14.setVisibility(View.GONE);
                donSchoolLayout.setVisibility(View.GONE);
                separatorLine15.setVisibility(View.GONE);
                kitchenShedLayout.setVisibility(View.GONE);
                separatorLine16.setVisibility(View.GONE);
                jalaJheevanLayout.setVisibility(View.GONE);
                separatorLine17.setVisibility(View.GONE);
                incineratorVendingMachineLayout.setVisibility(View.GONE);
                separatorLine18.setVisibility(View.GONE);
                nabardSmartTvLayout.setVisibility(View.GONE);
                separatorLine19.setVisibility(View.GONE);
                entryOrderModLayout.setVisibility(View.GONE);
                separatorLine20.setVisibility(View.GONE);
                drinkingWaterLayout.setVisibility(View.GONE);
                separatorLine21.setVisibility(View.GONE);
                schoolClosureLayout.setVisibility(View.GONE);
                separatorLine22.setVisibility(View.GONE);
                parentCommitteeLayout.setVisibility(View.GONE);
                separatorLine23.setVisibility(View.GONE);
                workwiseLayout.setVisibility(View.GONE);
                separatorLine24.setVisibility(View.GONE);
                cpmGrievanceLayout.setVisibility(View.GONE);
                separatorLine25.setVisibility(View.GONE);
                smfFundLayout.setVisibility(View.GONE);
                separatorLine31.setVisibility(View.GONE);
                roofTreatmentLayout.setVisibility(View.GONE);
                separatorLine32.setVisibility(View.GONE);
                paintingInvoicesLayout.setVisibility(View.GONE);
                separatorLine33.setVisibility(View.GONE);
                smartTvIfpLayout.setVisibility(View.GONE);
                separatorLine35.setVisibility(View.GONE);
                physicalStagesLayout.setVisibility(View.GONE);
                separatorLine36.setVisibility(View.GONE);
                dwsBarcodeLayout.setVisibility(View.GONE);
                separatorLine37.setVisibility(View.GONE);
                cpmItemsLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // The only handling is a stack trace in the log. The user sees no error, and the menu
            // shows whatever visibility state was reached before the failure.
            e.printStackTrace();
        }


        // Listeners are attached to every row regardless of role. A row left GONE cannot be
        // tapped, so in practice only the rows made visible above respond. Each listener receives
        // this fragment, whose public fields it can read.
        workClosureLayout.setOnClickListener(new WorkClosureClick(this));
        physicalStagesLayout.setOnClickListener(new PhysicalStagesClick(this));

        schoolClosureLayout.setOnClickListener(new SchoolClosureClickListener(this));

        parentCommitteeLayout.setOnClickListener(new ParentCommitteeClickListener(this));

        // Listener setup sits outside the try, so a missing view here crashes onCreateView instead
        // of being logged.
        workwiseLayout.setOnClickListener(new WorkWiseClick(this));

        qualityControlLayout.setOnClickListener(new QualityControlClick(this));

        captureInvoiceLayout.setOnClickListener(new CaptureInvoiceClick(this));
        capturePhotoLayout.setOnClickListener(new CapturePhotoClick(this));
        voucherLayout.setOnClickListener(new CaptureVbClick(this));
        indentLayout.setOnClickListener(new IndentClick(this));

        // Row-to-listener pairing is fixed here and does not always follow the names: the
        // in-progress row opens NeduClick, and the drinking water row opens IndentDataClick.
        inProgressRwsWorksLayout.setOnClickListener(new NeduClick(this));
        drinkingWaterLayout.setOnClickListener(new IndentDataClick(this));

        // The rfAmt row uses FtoListClick. All three role branches set this row to GONE.
        rfAmtLayout.setOnClickListener(new FtoListClick(this));

        schoolReadinessLayout.setOnClickListener(new ReadinessClick(this));

        // The CPM dashboard row, visible for HM and the default branch, is wired to
        // CpmDashboardClick. The EE-only CPM invoice row below uses CpmRoleClick.
        cpmLayout.setOnClickListener(new CpmDashboardClick(this));
        cpmInvoiceLayout.setOnClickListener(new CpmRoleClick(this));
        stockCpmLayout.setOnClickListener(new MaterialsListClick(this));
        matReceiptLayout.setOnClickListener(new MaterialReceiptClick(this));

        // Like the stock, kitchen shed, incinerator and Jala Jheevan rows, this row is GONE for EE
        // and the default branch, and in the HM branch too, except Jala Jheevan, whose HM
        // visibility comes from the XML.
        donSchoolLayout.setOnClickListener(new DonarProgressClick(this));

        kitchenShedLayout.setOnClickListener(new KitchenShedClickListener(this));

        jalaJheevanLayout.setOnClickListener(new JalaJheevanMissionClickListener(this));

        incineratorVendingMachineLayout.setOnClickListener(new IncineratorVendingClickListener(this));

        // The NABARD Smart TV row is hidden in every branch, whatever Common.getNabardSmartTv()
        // returns.
        nabardSmartTvLayout.setOnClickListener(new SmartTvAwcClickListener(this));

        entryOrderModLayout.setOnClickListener(new EntryOrderClickListener(this));

        cpmGrievanceLayout.setOnClickListener(new GrievanceMaterialsClickListener(this));

        smfFundLayout.setOnClickListener(new SmfDashboardClickListener(this));

        // The roof treatment row opens CpmWorksClickListener. It is shown only to HM.
        roofTreatmentLayout.setOnClickListener(new CpmWorksClickListener(this));

        paintingInvoicesLayout.setOnClickListener(new PaintingInvoicesClickListener(this));

        smartTvIfpLayout.setOnClickListener(new SmartTvIfpClickListener(this));

        dwsBarcodeLayout.setOnClickListener(new DwsBarcodeClickListener(this));

        // The last listener is attached before returning. Adding a new row means adding a field, a
        // findViewById, a visibility line in each of the three branches, and a listener here.
        cpmItemsLayout.setOnClickListener(new CpmItemsClickListener(this));
        // The fully configured view goes to the fragment framework, which attaches it to the
        // container.
        return root;
    }

    /**
     * Reports whether the device has an active network that is connected or still connecting. A
     * link that is still being set up therefore counts as available. requireActivity throws
     * IllegalStateException if the fragment is detached, so callers must use this only while the
     * fragment is attached.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the active network requires the ACCESS_NETWORK_STATE permission. The call
        // returns null when there is no default network, for example in airplane mode.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The null check runs first, so with no active network this returns false instead of
        // throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
