/*
 * Click handler for a confirmation dialog. It closes the dialog, deletes the stored godown through
 * the preview activity's masterDB, and then opens SLODisplayActivity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;

public final class DeleteGodownListener implements View.OnClickListener {

    
    public final SLOGodownPreviewActivity activity;
    
    public final Dialog dialog;

    public DeleteGodownListener( SLOGodownPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        this.activity.masterDB.deleteSLOGodown();
        Intent intent = new Intent(this.activity, SLODisplayActivity.class);
        // CLEAR_TOP brings an existing SLODisplayActivity in the task back to the top and finishes
        // the activities above it, including this preview.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }


}
