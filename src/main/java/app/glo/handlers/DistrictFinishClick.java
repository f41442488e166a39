/*
 * Click listener that finishes the GLODistrictList activity and then dismisses the dialog. Both
 * are held in final fields set by the constructor, and the clicked view is ignored.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;

public final class DistrictFinishClick implements View.OnClickListener {
    public final GLODistrictList districtList;
    public final Dialog dialog;

    public DistrictFinishClick(GLODistrictList districtList, Dialog dialog) {
        this.districtList = districtList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        districtList.finish();
        dialog.dismiss();
    }
}
