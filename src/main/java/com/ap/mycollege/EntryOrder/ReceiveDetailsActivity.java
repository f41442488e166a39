/*
 * Shows the material rows and up to two photos for one school's entry order and lets the user
 * approve or reject it. The school id, order number and order date come from the launching intent
 * and go into both server requests. onCreate binds the views, starts downloadData and wires the
 * two buttons. The fetch reply goes to processTeoReceiveSchoolResponse, which flattens it into
 * dataList and imageList; DataAdapter and the two image views then read those lists. A button
 * press stores status, and hitService then sends it. processSubmissionResponse routes the user by
 * response code. Both calls share one progress dialog, which each of their paths dismisses.
 */
package com.ap.mycollege.EntryOrder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.TEOReceiveSchoolImageData;
import com.ap.mycollege.Beans.TEOReceiveSchoolMatDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.NonScrollListView;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.helper.TouchImageView;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import retrofit2.Callback;

public class ReceiveDetailsActivity extends AppCompatActivity {

    private Button acceptBtn, rejectBtn;
    public NonScrollListView listView;
    private ProgressDialog progressDialog;
    private ImageView backBtn;
    public DataAdapter dataAdapter;
    /**
     * Each inner list is one material row in a fixed index order: 0 amount, 1 material name, 2
     * purchased type, 3 quantity, 4 rate, 5 units. DataAdapter reads the rows by these indexes, so
     * the two places must change together.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * imageStr1 and imageStr2 hold the Base64 text of the first two image entries. resultMsg is
     * set only by processSubmissionResponse.
     */
    private String imageStr1, imageStr2,resultMsg;
    private TouchImageView image1, image2;
    /**
     * Each inner list holds one element, the image string of one entry; only the first two entries
     * are ever displayed.
     */
    private ArrayList<ArrayList<String>> imageList;
    /**
     * Holds "Approve" or "Reject" once a button has been pressed; hitService sends whatever value
     * it has at call time.
     */
    private String status = "";

    /**
     * Shows the progress dialog before the connectivity check, so the offline branch has to
     * dismiss it again before alerting.
     */
    private void downloadData() {
        progressDialog.show();

        if (isConnectedToInternet()) {

            try {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                // The three intent extras identify the order; the same keys are read again in
                // hitService and passed on by the row click in DataAdapter.
                baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));
                // The save request in hitService reuses BaseRequest with a different module label,
                // so this label is what separates the fetch from the save.
                baseRequest.setModule("TEO RECEIVE SCHOOL ENTRY DETAILS");
                baseRequest.setTeoNumber(getIntent().getStringExtra("TEONo"));
                baseRequest.setTeoDate(getIntent().getStringExtra("TEODate"));

                APICall apicall = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = apicall.getTeoReceiveSchoolDetails(baseRequest);
                // Retrofit runs the call in the background and delivers the callbacks on the main
                // thread, so they may update views and dialogs directly.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // A non-success HTTP status and an empty body both end in the same generic
                        // alert; only a successful reply with a body reaches
                        // processTeoReceiveSchoolResponse.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                BaseResponse responseBody = response.body();
                                processTeoReceiveSchoolResponse(responseBody);

                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    // A transport failure closes the progress dialog and shows an alert.
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog mDialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, getResources().getString(com.ap.mycollege.R.string.server_exception));
                ImageView yes = (ImageView) mDialog.findViewById(com.ap.mycollege.R.id.yes);
                ImageView no = (ImageView) mDialog.findViewById(com.ap.mycollege.R.id.no);
                // Only the yes icon stays visible here, and it just closes the dialog, so the user
                // remains on this screen.
                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }


        } else {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }


    /**
     * Must run before downloadData, because the progress dialog and the image and list views used
     * by the response handlers are created here.
     */
    private void initialisingViews() {
        listView = (NonScrollListView) findViewById(R.id.listview);
        backBtn = (ImageView) findViewById(R.id.captureBack);
        image1 = (TouchImageView) findViewById(R.id.imageview1);
        image2 = (TouchImageView) findViewById(R.id.imageview2);
        acceptBtn = (Button) findViewById(R.id.accept);
        rejectBtn = (Button) findViewById(R.id.reject);

        progressDialog = new ProgressDialog(ReceiveDetailsActivity.this);
        progressDialog.setMessage("Please wait....");
        // A non-cancelable dialog cannot be closed by back or an outside tap while a call is
        // pending, so only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Handles the save reply. Code 200 shows the message with a yes icon that opens
     * IxtevoListActivity. Codes 203 and 205 offer only a no icon, which opens LoginActivity. Any
     * other code shows the message with a no icon that just closes the dialog. A null response
     * shows nothing.
     */
    private void processSubmissionResponse(BaseResponse response){
        try{
        if (response != null) {
            resultMsg = response.getStatus();
            String resultCode = response.getResponseCode();
            // The code is compared ignoring case. A null code throws here; the catch below only
            // prints it, so no dialog appears.
            if (resultCode.equalsIgnoreCase("200")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(ReceiveDetailsActivity.this, IxtevoListActivity.class);
                        // CLEAR_TOP removes the activities above an existing IxtevoListActivity,
                        // so back does not return to this screen after a successful save.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent2 = new Intent(ReceiveDetailsActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        dialog.dismiss();
                    }
                });
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * Handles the fetch reply. Both lists are recreated first, so a repeated call replaces the
     * rows instead of appending. Code 200 fills the list and images. Code 201 sends the user to
     * ReceiveSchoolActivity. Codes 203 and 205 send the user to LoginActivity. Any other code
     * sends the user to EntryOrderDashboard.
     */
    private void processTeoReceiveSchoolResponse(BaseResponse response) {
        try {
            dataList = new ArrayList<ArrayList<String>>();
            imageList = new ArrayList<ArrayList<String>>();
            if (response != null) {
                // This local variable shadows the field of the same name, so the field keeps its
                // old value on this path.
                String resultMsg = response.getStatus();
                String resultCode = response.getResponseCode();

                if (resultCode.equalsIgnoreCase("200")) {

                    ArrayList<TEOReceiveSchoolMatDetails> responseListData = new ArrayList<TEOReceiveSchoolMatDetails>();
                    // The empty list created just above is replaced at once; a null result is
                    // handled by the size check that follows.
                    responseListData = response.getTeoReceiveSchoolMatDataList();

                    TEOReceiveSchoolMatDetails schoolMatDetailsData;
                    if (responseListData != null && responseListData.size() > 0) {
                        for (int i = 0; i < responseListData.size(); i++) {
                            schoolMatDetailsData = responseListData.get(i);
                            // The add order below fixes the row index layout that getView reads
                            // back; reordering these calls would swap the displayed columns.
                            ArrayList<String> inDataList = new ArrayList<String>();
                            inDataList.add(schoolMatDetailsData.getAmount());
                            inDataList.add(schoolMatDetailsData.getMaterialName());
                            inDataList.add(schoolMatDetailsData.getPurchasedType());
                            inDataList.add(schoolMatDetailsData.getQuantity());
                            inDataList.add(schoolMatDetailsData.getRate());
                            inDataList.add(schoolMatDetailsData.getUnits());

                            dataList.add(inDataList);
                        }
                    }

                    ArrayList<TEOReceiveSchoolImageData> responseImageListData = new ArrayList<TEOReceiveSchoolImageData>();
                    responseImageListData = response.getTeoReceiveSchoolImgDataList();

                    TEOReceiveSchoolImageData schoolImgData;

                    // A null or empty image list leaves imageList empty, and the image block below
                    // is then skipped entirely.
                    if (responseImageListData != null && responseImageListData.size() > 0) {
                        for (int i = 0; i < responseImageListData.size(); i++) {
                            schoolImgData = responseImageListData.get(i);
                            ArrayList<String> imgDataList = new ArrayList<String>();
                            imgDataList.add(schoolImgData.getImage());

                            imageList.add(imgDataList);
                        }

                    }


                    // With exactly one image, the second view is hidden. With two or more, both
                    // views are shown and filled from entries 0 and 1. For example, three images
                    // show only entries 0 and 1, and the third is ignored.
                    if(imageList.size()>0) {
                        if (imageList.size() == 1) {
                            image2.setVisibility(View.GONE);
                            imageStr1 = imageList.get(0).get(0);
                            // A null or empty string skips decoding, so that view keeps whatever
                            // the layout gave it.
                            if (imageStr1 != null && imageStr1.length()>0) {
                                // StringToBitMap returns null when decoding fails, and the null
                                // bitmap is still wrapped in a drawable.
                                Bitmap bitmap1 = StringToBitMap(imageStr1);
                                image1.setImageDrawable(new BitmapDrawable(getResources(), bitmap1));
                                // Lets the user zoom up to four times the fitted size in the touch
                                // image view.
                                image1.setMaxZoom(4f);
                            }
                        } else {
                            image2.setVisibility(View.VISIBLE);
                            imageStr1 = imageList.get(0).get(0);
                            imageStr2 = imageList.get(1).get(0);

                            if (imageStr1 != null && imageStr1.length()>0) {
                                Bitmap bitmap1 = StringToBitMap(imageStr1);
                                image1.setImageDrawable(new BitmapDrawable(getResources(), bitmap1));
                                image1.setMaxZoom(4f);
                            }
                            if (imageStr2 != null && imageStr2.length()>0) {
                                Bitmap bitmap2 = StringToBitMap(imageStr2);
                                image2.setImageDrawable(new BitmapDrawable(getResources(), bitmap2));
                                image2.setMaxZoom(4f);
                            }
                        }
                    }
                    // The resource id 0 is never used, because getView inflates its own row
                    // layout.
                    dataAdapter = new DataAdapter(ReceiveDetailsActivity.this, 0);



                    // The images above are already set even when there are no rows, so the "No
                    // data available" dialog can appear over filled image views.
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);



                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, "No data available");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the whole screen, since there is nothing to approve or
                                // reject without rows.
                                finish();
                            }
                        });
                    }

                } else if (resultCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This dialog is dismissed after the new activity starts, and this
                            // screen stays on the back stack.
                            final Intent intent2 = new Intent(ReceiveDetailsActivity.this, ReceiveSchoolActivity.class);
                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent2 = new Intent(ReceiveDetailsActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, resultMsg);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // CLEAR_TOP pops the activities above an existing dashboard instance,
                            // so back will not return here.
                            Intent intent = new Intent(ReceiveDetailsActivity.this, EntryOrderDashboard.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Keeps no items in ArrayAdapter's own storage. Both the count and each row come from the
     * outer dataList at call time, so changing that list changes what the next layout pass shows.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        /**
         * Reassigned on every getView call, so it only ever refers to the most recently built row.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {

            super(context, resource);

            layoutInflater = LayoutInflater.from(ReceiveDetailsActivity.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated for every position. Rows are not
            // recycled, and the tag set below is not read in this class.
            View view = null;
            view = layoutInflater.inflate(com.ap.mycollege.R.layout.receive_material_list, null);
            holder = new ViewHolder();
            holder.matName = (TextView) view.findViewById(R.id.tv_matName);
            holder.amount = (TextView) view.findViewById(R.id.tv_amt);
            holder.quantity = (TextView) view.findViewById(R.id.tv_quant);
            holder.rate = (TextView) view.findViewById(R.id.tv_rate);
            holder.units = (TextView) view.findViewById(R.id.tv_unit);
            holder.purchasedType = (TextView)view.findViewById(R.id.tv_purchasedType);
            view.setTag(holder);
            // Index mapping: 1 name, 0 amount, 3 quantity, 4 rate, 5 units, 2 purchased type,
            // matching the add order in processTeoReceiveSchoolResponse.
            holder.matName.setText(dataList.get(position).get(1));
            holder.amount.setText(dataList.get(position).get(0));
            holder.quantity.setText(dataList.get(position).get(3));
            holder.rate.setText(dataList.get(position).get(4));
            holder.units.setText(dataList.get(position).get(5));
            holder.purchasedType.setText(dataList.get(position).get(2));



            // Tapping a row relaunches this activity with the same three extras and CLEAR_TOP. The
            // screen is reopened, and onCreate fetches the same order again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ReceiveDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                    intent.putExtra("TEODate", getIntent().getStringExtra("TEODate"));
                    intent.putExtra("TEONo", getIntent().getStringExtra("TEONo"));
                    startActivity(intent);
                }
            });
            return view;
        }


        public class ViewHolder {
            public TextView matName, amount, quantity, rate, units, purchasedType;
        }
    }


    /**
     * Shows a message with only the no icon visible, which just closes the dialog; the network
     * handlers use it for generic failures.
     */
    public void AlertUser(String strMessage) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, strMessage);
        ImageView yes = (ImageView) dialog.findViewById(com.ap.mycollege.R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(com.ap.mycollege.R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Decodes Base64 text with the DEFAULT flag and then decodes the bytes as an image. Invalid
     * Base64 throws and is caught, returning null. Bytes that are not a recognised image make
     * BitmapFactory return null as well.
     */
    public Bitmap StringToBitMap(String image) {
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            // The exception message is read and discarded, so a decode failure leaves no trace
            // beyond the null result.
            e.getMessage();
            return null;
        }
    }

    /**
     * Sends the approve or reject decision and follows the same path as downloadData: show the
     * progress dialog, check the network, build the request, queue it, and hand a successful body
     * to processSubmissionResponse.
     */
    public void hitService() {

        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        if (isConnectedToInternet()) {
            String postURL = Common.getFEurl();
            JSONObject data = new JSONObject();


            try {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("TEO RECEIVE SAVE DETAILS");
                baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));
                baseRequest.setTeoNumber(getIntent().getStringExtra("TEONo"));
                baseRequest.setTeoDate(getIntent().getStringExtra("TEODate"));
                // status must be set before this method runs; both button handlers assign it just
                // before calling here.
                baseRequest.setStatus(status);

                APICall apicall = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = apicall.submitTeoReceiveDetails(baseRequest);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                BaseResponse responseBody = response.body();
                                processSubmissionResponse(responseBody);

                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog mDialog = new CustomAlert().showAlertDialog(ReceiveDetailsActivity.this, typeface, "Something went wrong while establishing connection with serverd");
                ImageView yes = (ImageView) mDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) mDialog.findViewById(R.id.no);

                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                e.printStackTrace();
            }

        } else {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting. A
     * connecting network passes the check, so a request can still end in onFailure.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // This call goes through the connectivity service, so the app needs network-state
        // permission for it to succeed.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_details);

        Window window = getWindow();
        // The status bar colour set next only takes effect when the window draws the system bar
        // backgrounds, so this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // The views must be bound before downloadData, which shows the progress dialog and later
        // fills the list and image views.
        initialisingViews();
        downloadData();

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before hitService because the request reads this field at build time; the
                // reject handler does the same with its own value.
                status = "Approve";
                hitService();

            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "Reject";
                hitService();
            }
        });
    }
}
