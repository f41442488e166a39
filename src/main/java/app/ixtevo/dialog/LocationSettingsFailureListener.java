/*
 * Failure handler for the location settings check that PermissionsListener starts. It closes the
 * progress dialog. It then either asks the system to let the user fix the settings or tells the
 * user the settings cannot be met.
 */
package app.ixtevo.dialog;

import android.content.IntentSender;

import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import com.google.android.gms.tasks.OnFailureListener;

public final class LocationSettingsFailureListener
implements OnFailureListener {

    private final PhysicalStagesActivity activity;

    public LocationSettingsFailureListener(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        // The cast requires the failure to be an ApiException. Any other exception type throws
        // ClassCastException here, before the progress dialog is closed.
        int status = ((ApiException) exception).getStatusCode();
        activity.progressDialog.dismiss();
        // Any status code other than these two ends with only the progress dialog closed.
        switch (status) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // PhysicalStagesActivity.onActivityResult starts the updates again for request 100.
                try {
                    // A RESOLUTION_REQUIRED failure arrives as a ResolvableApiException. If the
                    // resolution intent cannot be sent, the catch below drops the error and the
                    // user sees no further message.
                    ResolvableApiException rae = (ResolvableApiException) exception;
                    rae.startResolutionForResult(activity, 100);
                } catch (IntentSender.SendIntentException sie) {
                    // Ignore the error.
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage =
                        activity.getString(R.string.location_settings_are_inadequate);
                activity.AlertUser(errorMessage);
        }
    }
}
