/*
 * Serves two roles for the stages screen. As a Retrofit callback, it turns the work list reply
 * into either a horizontal list of work items or an alert. The alert's single button decides where
 * the user goes next, keyed on the reply's response code. As a success listener for the location
 * settings check, it starts location updates and hands control back to the activity. Each Retrofit
 * path first closes the activity's progress dialog.
 */
package app.ixtevo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.PhysicalStagesWorkAdapter;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.model.WorkListData;

import java.util.ArrayList;

import listeners.WorkItemClickListener;
import com.google.android.gms.tasks.OnSuccessListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PhysicalStagesResponseCallback
implements OnSuccessListener, Callback<BaseResponse> {

    /**
     * The activity whose public fields this callback reads and writes: progress dialog, work list,
     * recycler view, location client and requests.
     */
    private final PhysicalStagesActivity activity;

    public PhysicalStagesResponseCallback(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A network failure only closes the progress dialog. The user gets no message, and the
        // screen keeps whatever list it had.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.progressDialog.dismiss();
        // A non-2xx HTTP status and an empty body both fall through to the generic retry alert
        // further down.
        if (response.isSuccessful()) {
            BaseResponse baseResponse;
            String str;
            if ((baseResponse = response.body()) != null) {
                // Any exception thrown inside is caught and only printed, for example a null
                // response code or a null work list passed to addAll. The progress dialog is
                // already closed by then, so the user sees nothing more.
                try {
                    // The list is replaced before the code check, so the previous items are
                    // dropped for every code, even when no new ones are shown.
                    activity.workList = new ArrayList<>();
                    String msg;
                    if (baseResponse != null) {
                        msg = baseResponse.getStatus();
                        String responseCode = baseResponse.getResponseCode();
                        // Codes are compared as strings, ignoring case. "200" shows the list or an
                        // empty-list alert, "201" and "205" have their own alerts, and any other
                        // code shows the status message with an exit button.
                        if (responseCode.equalsIgnoreCase("200")) {
                            str = "";
                            ArrayList<WorkListData> listData = baseResponse.getWorkCompletionList();
                            activity.workList.addAll(listData);
                            // Under code 200, an empty list is treated as no data and is not shown
                            // as an empty row.
                            if (activity.workList != null && activity.workList.size() > 0) {
                                // Items are laid out in one horizontal row, in their given order.
                                activity.stagesRecyclerView.setLayoutManager(
                                        new LinearLayoutManager(
                                                activity.getApplicationContext(),
                                                RecyclerView.HORIZONTAL,
                                                false
                                        )
                                );
                                activity.stagesRecyclerView.setAdapter(
                                        new PhysicalStagesWorkAdapter(
                                                activity.workList,
                                                new WorkItemClickListener(23, activity)
                                        )
                                );
                                // showSelectedVideo runs only once the list is filled and bound to
                                // the adapter.
                                activity.showSelectedVideo();
                            } else {
                                // str holds the alert text; when the list is empty it becomes "No
                                // data available".
                                str = "No data available";
                                Typeface typeFace = Typeface.createFromAsset(
                                        activity.getAssets(),
                                        "fonts/times.ttf"
                                );
                                // The dialog's yes and no image views are looked up by id. Each
                                // branch below hides one and gives the other the next action.
                                Dialog errorDialog = new CustomAlert().showAlertDialog(activity,
                                        typeFace, str);
                                ImageView btnOk = errorDialog.findViewById(
                                        R.id.yes
                                );
                                ImageView btnNo = errorDialog.findViewById(
                                        R.id.no
                                );
                                // Only the no button stays visible here. Tapping it closes the
                                // alert and finishes the stages screen, since there is nothing to
                                // show.
                                btnOk.setVisibility(View.GONE);
                                btnNo.setOnClickListener(
                                        new DismissAndFinishListener(activity, errorDialog)
                                );
                            }
                        } else if (responseCode.equalsIgnoreCase("201")) {
                            Typeface typeFace = Typeface.createFromAsset(
                                    activity.getAssets(),
                                    "fonts/times.ttf"
                            );
                            // For 201 the alert shows the server's status text. The lone no button
                            // opens the list screen and finishes this one.
                            Dialog errorDialog = new CustomAlert().showAlertDialog(activity,
                                    typeFace, msg);
                            ImageView btnOk = errorDialog.findViewById(
                                    R.id.yes
                            );
                            ImageView btnNo = errorDialog.findViewById(R.id.no);
                            btnOk.setVisibility(View.GONE);
                            btnNo.setOnClickListener(
                                    new ListRedirectListener(activity, errorDialog)
                            );
                        } else if (responseCode.equalsIgnoreCase("205")) {
                            Typeface typeFace = Typeface.createFromAsset(
                                    activity.getAssets(),
                                    "fonts/times.ttf"
                            );
                            Dialog errorDialog = new CustomAlert().showAlertDialog(activity, typeFace, msg);
                            ImageView btnOk = errorDialog.findViewById(
                                    R.id.yes
                            );
                            ImageView btnNo = errorDialog.findViewById(
                                    R.id.no
                            );
                            // For 205 only the yes button remains. It closes the alert and opens
                            // login with CLEAR_TOP, and this screen is not finished.
                            btnNo.setVisibility(View.GONE);
                            btnOk.setOnClickListener(
                                    new LoginRedirectListener(activity, errorDialog)
                            );
                        } else {
                            Typeface typeFace = Typeface.createFromAsset(
                                    activity.getAssets(),
                                    "fonts/times.ttf"
                            );
                            // Unrecognised codes show the status text with a no button that closes
                            // the alert and finishes the screen.
                            Dialog errorDialog = new CustomAlert().showAlertDialog(activity,
                                    typeFace, msg);
                            ImageView btnOk = errorDialog.findViewById(
                                    R.id.yes
                            );
                            ImageView btnNo = errorDialog.findViewById(
                                    R.id.no
                            );
                            btnOk.setVisibility(View.GONE);
                            btnNo.setOnClickListener(
                                    new DismissAndFinishListener(activity, errorDialog)
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A 2xx reply with no body gets the same generic alert as a failed HTTP status.
                activity.AlertUser("Something went wrong. Please try again");
            }
        } else {
            activity.AlertUser("Something went wrong. Please try again");
        }
    }

    /**
     * The missing-permission warning is suppressed. When reached from PermissionsListener, this
     * method runs only after every requested permission was granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onSuccess(Object result) {
        // Looper.myLooper() is the calling thread's looper. A Task listener added with an activity
        // runs on the main thread, so location callbacks are delivered there too.
        activity.locationClient.requestLocationUpdates(
                activity.locationRequest,
                activity.locationCallback,
                Looper.myLooper()
        );
        // Hands control back to the activity only after the update request has been issued.
        PhysicalStagesActivity.onLocationReady(activity);
    }
}
