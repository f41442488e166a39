/*
 * Click handler that only finishes the stages screen. It dismisses no dialog and ignores which
 * view was tapped.
 */
package app.ixtevo.dialog;

import android.view.View;

import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;

public final class FinishActivityListener implements View.OnClickListener {
    private final PhysicalStagesActivity activity;

    public FinishActivityListener(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
