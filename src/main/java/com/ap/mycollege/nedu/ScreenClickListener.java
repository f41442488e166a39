/*
 * Handles back-button taps for two screens, choosing the target by the kind given at construction.
 */
package com.ap.mycollege.nedu;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ScreenClickListener(AppCompatActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }


    // kind 0 is the districts screen, any other value the schools screen
    @Override
    public final void onClick(View view) {
        // The activity passed in must match kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                PhysicalStagesDistrictsActivity.onBackClicked((PhysicalStagesDistrictsActivity) this.activity, view);
                break;
            default:
                // Any kind other than 0, including the 1 used by the schools screen, lands here.
                PhysicalStagesSchoolsActivity.onBackClick((PhysicalStagesSchoolsActivity) this.activity, view);
                break;
        }
    }
}
