/*
 * Shows one bill's fields, received as intent extras from the bills list, in read-only text views
 * and passes some of them on. The next button starts BillCaptureScreen with the school id and name
 * copied straight from the incoming intent. The PK invoice id, number, type, amount and date are
 * read back from the text views, so what is forwarded is exactly what is displayed. Back
 * navigation has two paths: the on-screen arrow just finishes, while the system back key starts
 * BillsListActivity again with the school extras.
 */
package com.ap.mycollege.socialAudit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.R;

public class BillDetailsActivity extends AppCompatActivity{

    private ImageView backBtn;
    /**
     * Filled once in onCreate from intent extras with matching keys; only five of them (PK invoice
     * id, number, type, amount and date) are read again when the next button is pressed.
     */
    private TextView billNumber, billType, billAmt,billDate, materialName, description, shopName, invoiceId, pkInvoiceId, type;
    private Button nextBtn;

    /**
     * Must run before any setText in onCreate, since every view field is null until it is looked
     * up here.
     */
    private void initialisingViews()
    {
        backBtn = findViewById(R.id.billInvoiceBack);
        nextBtn = findViewById(R.id.billInvoiceNext);
        billNumber = findViewById(R.id.tv_billNo);
        billType = findViewById(R.id.tv_billType);
        billAmt = findViewById(R.id.tv_billAmount);
        billDate = findViewById(R.id.tv_billDate);
        materialName = findViewById(R.id.tv_materialName);
        description = findViewById(R.id.tv_desc);
        shopName = findViewById(R.id.tv_shopName);
        invoiceId = findViewById(R.id.tv_invoiceId);
        pkInvoiceId = findViewById(R.id.tv_pkinvoice);
        type = findViewById(R.id.tv_type);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super, so back never just pops this screen; FLAG_ACTIVITY_CLEAR_TOP brings
        // an existing list screen in the task to the front and closes the activities above it,
        // this one included. The school id and name are relayed because the list screen reads them
        // in onCreate to request that school's bills.
        Intent i = new Intent(getApplicationContext(), BillsListActivity.class);
        i.putExtra("SchoolID", getIntent().getStringExtra("SchoolID"));
        i.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        initialisingViews();

        billNumber.setText(getIntent().getStringExtra("BillNumber"));
        billType.setText(getIntent().getStringExtra("BillType"));
        billAmt.setText(getIntent().getStringExtra("BillAmount"));
        billDate.setText(getIntent().getStringExtra("BillDate"));
        materialName.setText(getIntent().getStringExtra("MaterialName"));
        shopName.setText(getIntent().getStringExtra("ShopName"));
        description.setText(getIntent().getStringExtra("Description"));
        invoiceId.setText(getIntent().getStringExtra("InvoiceId"));
        pkInvoiceId.setText(getIntent().getStringExtra("PKInvoiceId"));
        type.setText(getIntent().getStringExtra("Type"));

        nextBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Extras that this screen only displays (material, shop, description, invoice id
                // and type) are not forwarded to the capture screen.
                Intent intent = new Intent(BillDetailsActivity.this, BillCaptureScreen.class);
                intent.putExtra("SchoolID", getIntent().getStringExtra("SchoolID"));
                intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                intent.putExtra("PKInvoiceId", pkInvoiceId.getText().toString());
                intent.putExtra("BillNumber",billNumber.getText().toString());
                intent.putExtra("BillType",billType.getText().toString());
                intent.putExtra("BillAmount",billAmt.getText().toString());
                intent.putExtra("BillDate",billDate.getText().toString());
                startActivity(intent);
            }
        });

    }

}
