/*
 * Handles the next action on the godown preview. If Common.getSloGodownPreview() equals "start",
 * ignoring case, it just finishes the preview. Otherwise it opens SLOGodownMaterialsActivity and
 * passes on the preview's godown extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;
import com.ap.mycollege.helper.Common;

public final class GodownPreviewNextListener implements View.OnClickListener {

   public final SLOGodownPreviewActivity activity;

   public GodownPreviewNextListener(SLOGodownPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (Common.getSloGodownPreview().equalsIgnoreCase("start")) {
         activity.finish();
      } else {
         Intent intent = new Intent(this.activity.getApplicationContext(), SLOGodownMaterialsActivity.class);
         // Activities above an existing materials screen are cleared.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         // GodownID and GodownName are copied from the intent that launched the preview. A missing
         // extra is passed on as null.
         intent.putExtra("GodownID", this.activity.getIntent().getStringExtra("GodownID"));
         intent.putExtra("GodownName", this.activity.getIntent().getStringExtra("GodownName"));
         activity.startActivity(intent);
      }

   }
}
