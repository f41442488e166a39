/*
 * Handles the reply to a subscription request made from the stages screen. Every outcome first
 * closes the progress dialog. For a parsed reply or a network failure, it then shows a one-button
 * alert built with CustomAlert. On code 200 the button leads to the list screen, on 203 or 205 to
 * login, and on other codes or a network failure it only closes the alert. HTTP failures and empty
 * bodies get the activity's generic retry message instead.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.model.SmartTvIfpVideoSubResponse;
import com.ap.mycollege.stms.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubscriptionResponseCallback
implements Callback<SmartTvIfpVideoSubResponse> {

    /**
     * The screen that made the call; every branch uses its progress dialog, assets and navigation.
     */
    private final PhysicalStagesActivity activity;

    public SubscriptionResponseCallback(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<SmartTvIfpVideoSubResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Typeface typeFace = Typeface.createFromAsset(
                activity.getAssets(),
                "fonts/times.ttf"
        );
        // The alert shows the throwable's toString, which includes its class name and message, so
        // the raw error text reaches the user.
        Dialog errorDialog = new CustomAlert().showAlertDialog(activity, typeFace, t.toString());
        ImageView btnOk = errorDialog.findViewById(R.id.yes);
        ImageView btnNo = errorDialog.findViewById(R.id.no);
        // Only the no button stays visible, and closing the alert leaves the stages screen open.
        btnOk.setVisibility(View.GONE);
        btnNo.setOnClickListener(
                new ShowErrorDismissListener(errorDialog)
        );
    }

    @Override
    public final void onResponse(
            Call<SmartTvIfpVideoSubResponse> call,
            Response<SmartTvIfpVideoSubResponse> response
    ) {
        // The progress dialog closes on any reply. Unsuccessful HTTP replies and null bodies
        // get a generic retry message.
        activity.progressDialog.dismiss();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // Each call to body() returns the same parsed object, so the repeated calls below
                // are only repeated reads.
                if (response.body().getResponseCode().equalsIgnoreCase("200")) {
                    Typeface typeFace = Typeface.createFromAsset(
                            activity.getAssets(),
                            "fonts/times.ttf"
                    );
                    // The server's response message becomes the alert text.
                    Dialog successDialog = new CustomAlert().showAlertDialog(
                            activity,
                            typeFace,
                            response.body().getResponseMessage()
                    );
                    ImageView btnOk = successDialog.findViewById(
                            R.id.yes
                    );
                    ImageView btnNo = successDialog.findViewById(
                            R.id.no
                    );
                    // Only the yes button remains in the success case.
                    btnNo.setVisibility(View.GONE);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            successDialog.dismiss();
                            Intent intent = new Intent(activity, IxtevoListActivity.class);
                            // If a list activity is already in the task, CLEAR_TOP closes
                            // everything above it, including this stages screen when it lies
                            // above. Otherwise a new list screen opens on top.
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            activity.startActivity(intent);
                        }
                    });
                } else if (response.body().getResponseCode().equalsIgnoreCase("203") || response.body().getResponseCode().equalsIgnoreCase("205")) {
                    Typeface typeFace = Typeface.createFromAsset(
                            activity.getAssets(),
                            "fonts/times.ttf"
                    );
                    Dialog alertDialog = new CustomAlert().showAlertDialog(
                            activity,
                            typeFace,
                            response.body().getResponseMessage()
                    );
                    ImageView btnOk = alertDialog.findViewById(R.id.yes);
                    ImageView btnNo = alertDialog.findViewById(R.id.no);
                    btnOk.setVisibility(View.GONE);
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Unlike the success branch, no flags are set here. Login opens on
                            // top, the stages screen stays in the back stack, and the alert closes
                            // after the start call.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeFace = Typeface.createFromAsset(
                            activity.getAssets(),
                            "fonts/times.ttf"
                    );
                    Dialog alertDialog = new CustomAlert().showAlertDialog(activity,
                            typeFace,
                            response.body().getResponseMessage());
                    // Any other code shows the server message with a no button that only closes
                    // the alert.
                    ImageView btnOk = alertDialog.findViewById(R.id.yes);
                    ImageView btnNo = alertDialog.findViewById(R.id.no);
                    btnOk.setVisibility(View.GONE);
                    btnNo.setOnClickListener(new ShowFailureDismissListener(alertDialog));
                }
            } else {
                activity.AlertUser("Something went wrong. Please try again");
            }
        } else {
            activity.AlertUser("Something went wrong. Please try again");
        }
    }
}
