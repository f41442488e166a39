/*
 * Loads a school's project closure details from a REST call, shows its name and status, and
 * collects four geotagged photos before handing them to SchoolClosureFinalActivity. Each photo
 * runs one chain: a Dexter permission check, a location settings check, fused location fixes until
 * accuracy drops below 50 meters, a confirm dialog, then a camera capture into a DCIM file.
 * onActivityResult rotates the photo by its EXIF tag, scales it to 600x840, Base64-encodes it and
 * appends a five-string row to imageNeduData. The counter i, imageNeduData, the latitude,
 * longitude and accuracy fields, mCurrentLocation and the shared progressDialog carry state
 * between these steps.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.ProjectClosureDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import androidx.appcompat.app.AppCompatActivity;

public class SchoolClosureActivity extends AppCompatActivity {

    private static final String TAG = "ImagesCaptureActivity";
    private ProgressDialog Asyncdialog;
    public Uri outputFileUri;
    public File file1;
    private String imageStringFormat;
    private String url;
    private String imageFileName, schoolId, schoolName, status;
    private TextView schoolNameTv;
    private TextView stageTv;
    private GridView imageNeduGrid;
    private ImageView addNeduImage;
    private ImageView captureImageBack;
    /**
     * Count of photos captured in the current set. It picks the row to label in onActivityResult,
     * and at zero it lets the add button start a new set. The add button refuses once the count
     * reaches 4.
     */
    private int i = 0;
    private Button proceedSC;
    private int j = 0;
    private ArrayList<String> images = new ArrayList<>();
    private String imageStr = "";
    /**
     * One row per captured photo, each a list of five strings: description, Base64 JPEG, latitude,
     * longitude, accuracy. The grid adapter reads it directly, and the proceed button requires
     * exactly four rows.
     */
    private ArrayList<ArrayList<String>> imageNeduData = new ArrayList<ArrayList<String>>();

    /**
     * Main Vars starts
     */
    private Dialog dialog;
    private LinearLayout note;
    private TextView neduText;

    /**
     * Shared by the details download and the location wait. updateLocationUI re-shows it with each
     * new accuracy reading, so several paths dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * One dialog reused for every accuracy confirmation. showDialog replaces its message and
     * buttons each time.
     */
    public AlertDialog alertDialog;

    /**
     * Request constants
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Location permission and settings
     */
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Location and request constants
     */
    private String mLastUpdateTime;
    private Boolean mRequestingLocationUpdates;
    /**
     * Fixes are requested every 10,000 ms, and the fastest accepted rate is half that, 5,000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;


    /**
     * Copied from Common when the user confirms a fix, then written into every row added
     * afterwards. They stay null until the first confirmation.
     */
    private String latitude = null;
    private String longitude = null;
    private String accuracy = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_closure);
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        // initialisingViews must run before downloadData. It creates progressDialog, which
        // downloadData shows, and it calls init, which builds the location client each capture
        // needs.
        initialisingViews();
        downloadData();
        addNeduImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero no photo is held, so a fresh list starts. Earlier rows are only dropped
                // at this point.
                if (i == 0) {
                    images = new ArrayList<String>();
                    imageNeduData = new ArrayList<ArrayList<String>>();
                }
                // Each tap under the limit starts the location chain. The progress dialog stays up
                // until a fix, a denial or a settings failure closes it.
                if (i < 4) {
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();


                } else {
                    AlertUser("Maximum of 4 Nedu photos can be captured");
                }
            }
        });
        proceedSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly four rows are needed, and the list and school id move on only after the
                // user confirms.
                if (imageNeduData.size() == 4) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, "Do you want to proceed?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The rows are passed to Common.setSchoolClosureNeduImages before the
                            // next activity starts, and only the school id travels in the intent.
                            Common.setSchoolClosureNeduImages(imageNeduData);
                            Intent intent = new Intent(SchoolClosureActivity.this, SchoolClosureFinalActivity.class);
                            intent.putExtra("SchoolId", schoolId);
                            startActivity(intent);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                } else if (imageNeduData.size() < 4) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, "Please capture 4 Nedu images before you proceed");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


    }

    /**
     * Grid adapter that reads the outer imageNeduData directly. A new instance is set on the grid
     * after each capture, and that is what makes the added row appear.
     */
    public class ImageAdapterSC extends BaseAdapter {


        public Context context;
        private LayoutInflater inflater = null;

        /**
         * Takes the activity as its context and uses it only to get a LayoutInflater.
         */
        public ImageAdapterSC(SchoolClosureActivity photoUploadFragment) {
            context = photoUploadFragment;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Convert Base64 encoded string to Bitmap
        public Bitmap StringToBitMap(String encodedString) {
            try {
                // Base64.DEFAULT matches the encoder in encodeImage. Any decode failure, including
                // bad Base64, returns null, and setImageBitmap(null) then leaves the cell without
                // an image.
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                return bitmap;
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        @Override
        public int getCount() {
            // One grid cell per row in imageNeduData, and the item is the whole five-string row.
            return imageNeduData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return imageNeduData.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final Holder holder = new Holder();
            // A fresh view is inflated on every call and the recycled view passed in is ignored;
            // the ViewHolder lint warning for that is suppressed above.
            view = inflater.inflate(R.layout.menu_layout2, null);
            holder.img = (ImageView) view.findViewById(R.id.imageView1);
            holder.delete = (ImageView) view.findViewById(R.id.delete);

            // Element 1 of the row is the Base64 JPEG, which is decoded into the thumbnail.
            if (imageNeduData.get(position).get(1) != "") {
                holder.img.setImageBitmap(StringToBitMap(imageNeduData.get(position).get(1)));
            }


            return view;
        }

        public class Holder {
            public ImageView img;
            public ImageView delete;
        }
    }


    /**
     * Binds the views, builds both progress dialogs and the reusable accuracy dialog, then sets up
     * location through init. Neither progress dialog can be cancelled by back or an outside touch,
     * so only code dismisses them.
     */
    private void initialisingViews() {


        this.stageTv = (TextView) findViewById(R.id.tv_status);
        this.schoolNameTv = (TextView) findViewById(R.id.tv_schoolName);
        this.neduText =(TextView) findViewById(R.id.neduTv);
        this.imageNeduGrid = (GridView) findViewById(R.id.imageGridNeduSC);
        this.addNeduImage = (ImageView) findViewById(R.id.addImageNeduSC);
        this.proceedSC = (Button) findViewById(R.id.proceedSC);
        this.captureImageBack = (ImageView) findViewById(R.id.captureImageBackWC);
        this.note = (LinearLayout) findViewById(R.id.note);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        captureImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        alertDialog = new AlertDialog.Builder(this).create();

        // Called here so the clients and the request exist before any capture tap reaches
        // startLocationUpdates.
        init();

    }

//  Download Data

    private void downloadData() {
        // Alert, not AlertUser: confirming it leaves for IxtevoListActivity, because this screen
        // cannot work without the closure details.
        if (!isConnectedToInternet()) {
            Alert("No internet connection...Please turn on the internet");

        } else {
            Common.getFEurl();
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {

                // The request carries user name, version and phase read from Common, plus the
                // fixed module string for closure details.
                BaseRequest request = new BaseRequest();

                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("GET PROJECT CLOSURE DETAILS");

                Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).getProjectClosureData(request);

                // enqueue runs the call off the main thread. Retrofit on Android delivers the
                // callbacks on the main thread, so they can touch views and dialogs directly.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // An HTTP error or an empty body shows a notice that only dismisses,
                        // leaving this screen open without details.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processProjectClosureResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A network failure closes the progress dialog and leads back to the
                        // school list, because schoolId stays null.
                        progressDialog.dismiss();
                        Alert("Something went wrong. Please try again");

                    }
                });


            } catch (Exception e) {
                // Reached only if building or enqueuing the request throws. This notice only
                // closes itself, and the screen stays.
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");

                final Dialog dialog2 = new CustomAlert().showAlertDialog(SchoolClosureActivity.this,
                        typeface,
                        getResources().getString(R.string.server_exception));

                ImageView yes = (ImageView) dialog2.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog2.findViewById(R.id.no);

                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });

            }


        }
    }

    /**
     * Acts on the first closure record when the status contains "success", ignoring case.
     * Otherwise the response code decides: 201 returns to the school list, 203 or 205 goes to
     * LoginActivity, and any other code just shows the server's message. A null status, or a null
     * response code when the status isn't success, throws inside the try and ends in Alert.
     */
    private void processProjectClosureResponse(BaseResponse response) {

        if (response != null) {
            try {

                String statusMsg = response.getStatus();
                String responseCode = response.getResponseCode();

                if (statusMsg.toLowerCase().contains("success")) {
                    ArrayList<ProjectClosureDetails> projectClosureDetails = new ArrayList<>();
                    // An empty or null list makes get(0) below throw. The catch at the end
                    // reports it and leads back to the school list.
                    projectClosureDetails = response.getProjectClosureDetailsList();

                    ProjectClosureDetails pcDetails = new ProjectClosureDetails();
                    pcDetails = projectClosureDetails.get(0);

                    // status, schoolId and schoolName come from that record. schoolId is what the
                    // proceed button later sends on.
                    status = pcDetails.getStatus();
                    schoolId = pcDetails.getUdiseCode();
                    schoolName = pcDetails.getSchoolName();

                    schoolNameTv.setText(schoolName);
                    stageTv.setText(status);
                    // Lowercasing before equalsIgnoreCase changes nothing. Any status other than
                    // "All components completed", in any case, hides the capture controls, the
                    // grid and the note, so photos can't be added. A null status throws and is
                    // caught below.
                    if (!status.toLowerCase().equalsIgnoreCase("All components completed")) {
                        addNeduImage.setVisibility(View.GONE);
                        neduText.setVisibility(View.GONE);
                        proceedSC.setVisibility(View.GONE);
                        imageNeduGrid.setVisibility(View.GONE);
                        note.setVisibility(View.GONE);
                    }

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // The Wall Art question is asked after either outcome above. Yes only closes
                    // it; No leads to a notice whose only visible button returns to the school
                    // list.
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, "Whether Wall Art photos are captured ?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this,
                                    typeface,
                                    "Please capture Wall Art photos before closing the project");
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            yes.setVisibility(View.GONE);

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent i = new Intent(SchoolClosureActivity.this, IxtevoListActivity.class);
                                    // CLEAR_TOP here, unlike the 201 branch below, closes the
                                    // activities above an existing list instance.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    dialog.dismiss();
                                }
                            });

                        }
                    });


                } else if (responseCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, statusMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(SchoolClosureActivity.this, IxtevoListActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, statusMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SchoolClosureActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this, typeface, statusMsg);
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
            } catch (Exception e) {
                // Covers an empty or null details list, null fields and a missing status or code.
                // Alert then returns to the school list.
                e.printStackTrace();
                Alert(getResources().getString(R.string.server_exception));

            }
        }

    }

    /**
     * Methods to check if the device has internet connection or not
     */

    public boolean isConnectedToInternet() {
        // Uses the active NetworkInfo. A network that is still connecting counts as connected, and
        // no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Single-button notice that only closes itself: the yes image is hidden and no just dismisses,
     * so the user stays on this screen.
     */
    public void AlertUser(String message) {

        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");

        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this,
                typeface, message);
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

    /**
     * Single-button notice whose OK leaves this screen for IxtevoListActivity.
     * FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing instance of it.
     */
    public void Alert(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");

        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureActivity.this,
                typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);

        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SchoolClosureActivity.this, IxtevoListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                dialog.dismiss();
            }
        });
    }

    // Opens camera intent
    public void openCamera() {
        // Sets imageFileName to a fixed name and starts the camera with request code 50 but no
        // output URI. It does so only when some activity can take ACTION_IMAGE_CAPTURE.
        imageFileName = "picture.jpg";
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(i, 50);
        }
    }

    // Rotates the bitmap by the given angle
    public static Bitmap rotateImage(Bitmap source, float angle) {
        // The rotation is about the origin, and createBitmap shifts the result back into view. A
        // 90 or 270 degree turn therefore swaps the dimensions: 4000x3000 becomes 3000x4000. The
        // filter flag smooths the result.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales each axis on its own, so the aspect ratio isn't kept. For example, a 3000x4000 photo
     * gets 600/3000 = 0.2 across and 840/4000 = 0.21 down, giving 600x840.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) wantedWidth) / width;
        float scaleHeight = ((float) wantedHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Now we have the matrix needed to create the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public String encodeImage(byte[] mImageBitmap) {
        // Base64.DEFAULT breaks lines every 76 characters, so the string holds newlines.
        // StringToBitMap decodes it with the same flag.
        return Base64.encodeToString(mImageBitmap, Base64.DEFAULT);
    }

    // Free space on external storage in megabytes
    @TargetApi(18)
    public static long getFreeSpace() {
        // With no external storage path, 0 is returned, which handlePhotoButton treats as too
        // little space.
        if ((Environment.getExternalStorageDirectory() == null) || (Environment.getExternalStorageDirectory().getPath() == null)) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available bytes are the block size times the free blocks, divided by 1,048,576 and
        // rounded down to whole megabytes. For example, 4096-byte blocks with 2,560 free give
        // 10,485,760 bytes, which is 10 MB.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        long megAvailable = bytesAvailable / 1048576L;
        return megAvailable;
    }

    /**
     * Creates the DCIM target file and asks the camera to write the full-size photo into it
     * through a FileProvider URI. If the file cannot be created, the camera is not opened.
     */
    private void handlePhotoButton() {

        String imageFiletimed;
        imageFileName = "";
        // SimpleDateFormat uses the default locale.
        imageFiletimed = new SimpleDateFormat(
                "HHmmss").format(new Date());

        // Only the time of day is in the name. For example, 14:05:09 gives
        // "JPEG_140509_Ixtevo.jpg", so captures within the same second reuse one file.
        imageFileName = "JPEG_" + imageFiletimed + "_Ixtevo.jpg";

        // Only mounted external storage is used. Otherwise the dialog below shows the same space
        // message, and its OK does nothing more.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Free space of 5 MB or less blocks the capture. OK then opens the storage settings
            // with request code 0, which onActivityResult doesn't match.
            if (5 >= getFreeSpace()) {
                new AlertDialog.Builder(SchoolClosureActivity.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startActivityForResult(new Intent(
                                                        Settings.ACTION_MEMORY_CARD_SETTINGS),
                                                0);
                                    }
                                }).show();

            } else {

                file1 = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        imageFileName);
                // An existing file from the same second is reused rather than recreated, and the
                // camera writes over it.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }

                }

                // The authority string must match a FileProvider declared for this app that covers
                // the DCIM path. Otherwise getUriForFile throws IllegalArgumentException.
                outputFileUri = FileProvider.getUriForFile(SchoolClosureActivity.this, "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // The read grant goes to the camera app along with the URI, and the result arrives
                // with request code 50.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 50);
            }


        } else {
            new AlertDialog.Builder(SchoolClosureActivity.this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).show();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        try {

            // Location turned on from the settings prompt restarts the updates.
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
                startLocationUpdates();
            }
            // A cancelled camera leaves file1 and the lists untouched.
            if (requestCode == 50 && resultCode == RESULT_OK) {
                // file1 is the file handlePhotoButton set; the camera's own result intent isn't
                // read.
                if (file1.exists()) {
                    // decodeFile loads the full-size photo. An OutOfMemoryError, or a null bitmap
                    // from an unreadable file, ends in the catch below.
                    Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());

                    ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                    // Any orientation other than the three rotations, including undefined or
                    // mirrored tags, leaves the bitmap as decoded.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            myBitmap = rotateImage(myBitmap, 90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            myBitmap = rotateImage(myBitmap, 180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            myBitmap = rotateImage(myBitmap, 270);
                            break;
                    }

                    Bitmap image;


                    // Rotation happens before scaling, so the 600x840 target applies to the
                    // upright image.
                    image = scaleBitmap(myBitmap, 600, 840);

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "dd-MM-yyy");


                    // Since 600 is below 840, the scaled photo takes this branch.
                    if (image.getWidth() < image.getHeight()) {
                        Canvas cs = new Canvas(image);
                        cs.drawBitmap(image, 0f, 0f, null);
                        Paint tPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        Typeface plain = tPaint.getTypeface();
                        tPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        tPaint.setARGB(255, 255, 255, 255);
                        Paint.FontMetrics metrics = new Paint.FontMetrics();
                        Paint dateP = new Paint(Paint.FILTER_BITMAP_FLAG);
                        dateP.setARGB(255, 255, 0, 0);
                        dateP.setTextAlign(Paint.Align.CENTER);
                        dateP.setTextSize(15);
                        dateP.setTextSize(15);
                        cs.translate(image.getHeight() / 100.5f - 2, image.getHeight());
                        cs.rotate(-90);
                        BitmapDrawable db = new BitmapDrawable(getResources(), image);
                        Bitmap bitmap = db.getBitmap();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 is the least JPEG compression, and the resulting bytes
                        // become the Base64 string stored in the row.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageBytes = baos.toByteArray();
                        imageStringFormat = encodeImage(imageBytes);

                        ArrayList<String> imagesList = new ArrayList<>();
                        imagesList.add("");                                 // Image Description
                        imagesList.add("");                                 // Encoded Image
                        imagesList.add(latitude);                           // Latitude
                        imagesList.add(longitude);                          // Longitude
                        imagesList.add(accuracy);                          // Accuracy
                        imageNeduData.add(imagesList);

                        // i equals the row count before the add. The list is reset when i is 0,
                        // and each success adds one row and one increment, so get(i) is the new
                        // row. All four branches write the same label.
                        if (i == 0) {
                            imageNeduData.get(i).set(0, "Nedu Photo");

                        } else if (i == 1) {
                            imageNeduData.get(i).set(0, "Nedu Photo");

                        } else if (i == 2) {
                            imageNeduData.get(i).set(0, "Nedu Photo");

                        } else if (i == 3) {
                            imageNeduData.get(i).set(0, "Nedu Photo");

                        }

                        // Element 1 gets the encoded photo. i then moves on, and a new adapter is
                        // set so the grid shows the added row.
                        imageNeduData.get(i).set(1, imageStringFormat);
                        i++;
                        imageNeduGrid.setAdapter(new ImageAdapterSC(SchoolClosureActivity.this));


                    }
                }

            }

        } catch (Exception | OutOfMemoryError e) {
            // Any exception or OutOfMemoryError while decoding, rotating, scaling or encoding
            // shows a retry notice. A failure before the add leaves the rows and i unchanged.
            e.printStackTrace();
            new AlertDialog.Builder(SchoolClosureActivity.this)
                    .setCancelable(false)
                    .setMessage("Please try again...")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();

                                }
                            }).show();
        }
        // super runs last, after both request codes are handled.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onBackPressed() {
        // super isn't called, so back doesn't just finish. It opens IxtevoListActivity with
        // CLEAR_TOP, which closes the activities above an existing instance, this one included, if
        // one exists.
        Intent i = new Intent(getApplicationContext(), IxtevoListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    //________________ Location Finder ________________________________________

    private void init() {
        // Builds the fused client, the settings client and the callback once. Each update stores
        // the latest fix and its time, then hands it to updateLocationUI.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();

            }
        };
        mRequestingLocationUpdates = false;
        // The same request is wrapped in mLocationSettingsRequest, so checkLocationSettings tests
        // exactly what requestLocationUpdates will ask for.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // high accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (mLocationRequest != null) {
            requests.add(mLocationRequest);
        }

        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();



    }


    /**
     * Entry point for each capture. With fine location granted, updates start. On permanent
     * denial, the app settings page opens. An ordinary denial only closes the progress dialog.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(SchoolClosureActivity.this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Updates start only after the grant, and the progress dialog opened by
                        // the add button stays up meanwhile.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog.dismiss();
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system permission prompt without showing a
                        // custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Clears the flag and removes the location callback. It runs once a fix is good enough and
     * again when the user confirms it.
     */
    public void stopLocationButtonClick() {

        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }


    private void startLocationUpdates() {

        // The settings check runs first, so updates are requested only when the device's location
        // settings satisfy mLocationRequest.
        Task<LocationSettingsResponse> task =
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        // Listeners tied to the activity are removed when it stops, so they don't fire on a
        // stopped screen.
        task.addOnSuccessListener(SchoolClosureActivity.this, new OnSuccessListener<LocationSettingsResponse>() {

            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {

                // The success listener runs on the main thread, so Looper.myLooper() is the main
                // looper and fixes reach the callback on the UI thread.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());

                // Acts on a fix only if one is already held. After a capture or a retry
                // mCurrentLocation is null, so this call does nothing and the callback takes over.
                updateLocationUI();


            }
        });

        task.addOnFailureListener(SchoolClosureActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {


                // The cast assumes the failure is an ApiException. The progress dialog closes
                // before either branch, and status codes other than the two handled end with just
                // that.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // resolution required
                    case 6:

                        // Show the dialog and check the result in onActivityResult().
                        ResolvableApiException rae = (ResolvableApiException) e;
                        try {
                            // The user's answer returns to onActivityResult with
                            // REQUEST_CHECK_SETTINGS, and only RESULT_OK restarts updates. A
                            // failure to send the intent is ignored, leaving no dialog and no
                            // updates.
                            rae.startResolutionForResult(SchoolClosureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {

                        }

                        break;
                    // settings change unavailable
                    case 8502:

                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        AlertUser(errorMessage);

                        break;
                }

            }
        });

    }


    /**
     * Removes the callback; the completion listener does nothing with the result.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {



            }
        });

    }

    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        // Removing updates here keeps the callback from firing after the activity is gone, even
        // mid-capture.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Runs on each fix and once after the settings check succeeds. With a fix, the progress dialog
     * is re-shown with the current accuracy. Below 50 meters it closes, the capture dialog appears
     * and updates stop. For example, 72.0 keeps waiting with "accuracy is 72.0 meters", while 35.5
     * opens the dialog.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            // This local shadows the accuracy field, which keeps its last captured value.
            String accuracy = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...accuracy is " + accuracy + " meters");
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < 50) {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();
                return;
            }
        }


    }

    /**
     * Reuses the single alertDialog and replaces its message and both buttons on each call.
     * setButton2 fills the negative slot and setButton the positive one.
     */
    public void showDialog() {

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage("Accuracy has reached" + mCurrentLocation.getAccuracy() + "meters, do you want to capture?");
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

                // The fix is written to Common as strings and read back. Common's values are what
                // fill the fields used for the next rows.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();

                    // handlePhotoButton runs only after the location fields are set, so the row
                    // added in onActivityResult carries this fix.
                    handlePhotoButton();
                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(SchoolClosureActivity.this);
                    builder.setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Geo Coordinates are not captured")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
                // Cleared after either branch, so the next capture waits for a fresh fix instead
                // of reusing this one.
                mCurrentLocation = null;

            }
        });

        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                mCurrentLocation = null;
                // Restarts from the permission check, so the settings check and a new series of
                // fixes follow. The earlier stopLocationButtonClick in updateLocationUI has
                // already removed the old updates.
                startLocationButtonClick();

            }
        });



        alertDialog.show();
    }

    private void openSettings() {
        // Opens this app's details page as a new task, where the permanently denied location
        // permission can be granted. The package name is fixed rather than read from the context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
