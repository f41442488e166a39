/*
 * Handles a failed school-list request. It hides the activity's progress dialog and then shows a
 * custom alert with the server-error text. Only the yes button stays visible, and it is wired to
 * the nested listener, whose only job is to dismiss that alert.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;
import com.ap.mycollege.helper.CustomAlert;
import com.android.volley.Response;

public final class SchoolListErrorListener implements Response.ErrorListener {

    public final SchoolsListActivity activity;

    public SchoolListErrorListener(SchoolsListActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The progress dialog is dismissed first so that it does not stay on screen over the
        // alert.
        activity.progressDialog.dismiss();
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_error));
        ImageView imageView_done = dialog.findViewById(R.id.yes);
        ImageView imageView_cancel = dialog.findViewById(R.id.no);
        // With the no button hidden, the yes button is the only button that closes the alert.
        imageView_cancel.setVisibility(View.GONE);
        imageView_done.setOnClickListener(new DismissDialogOnClickListener(dialog));
    }


    public static final class DismissDialogOnClickListener implements View.OnClickListener {

        public final Dialog dialog;

        public DismissDialogOnClickListener(Dialog dialogArg) {
            dialog = dialogArg;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
        }
    }
}
