/*
 * Handles the result of a multi-permission request for the stages screen. If any permission is
 * permanently denied, the user is sent to the app's system settings page. If every permission is
 * granted, a check of the device location settings starts. Its outcome goes to
 * PhysicalStagesResponseCallback on success and to LocationSettingsFailureListener on failure.
 */
package app.ixtevo.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

public final class PermissionsListener implements MultiplePermissionsListener {
    private final PhysicalStagesActivity activity;
    public PermissionsListener(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without showing a rationale lets the system prompt appear again at once.
        token.continuePermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.isAnyPermissionPermanentlyDenied()) {
            activity.progressDialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The URI has the form package:<package name>, which the app details screen uses to
            // pick this app.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // NEW_TASK opens the settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        // If some permissions are denied but none permanently, only the progress dialog closes.
        if (report.areAllPermissionsGranted()) {
            // The progress dialog stays open on this path. LocationSettingsFailureListener closes
            // it if the check fails.
            Task<LocationSettingsResponse> locationTask = activity.settingsClient.checkLocationSettings(
                    activity.settingsRequest
            );
            // Passing the activity scopes both listeners to it, so they are removed once the
            // activity stops.
            locationTask.addOnSuccessListener(activity, new PhysicalStagesResponseCallback(activity));
            locationTask.addOnFailureListener(activity, new LocationSettingsFailureListener(activity));
        } else {
            activity.progressDialog.dismiss();
        }
    }
}
