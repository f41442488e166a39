/*
 * Click listener that calls finish on the stored GLODistrictList, ending that screen when the view
 * it is set on is clicked.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;

public final class DistrictsFinishClickListener implements View.OnClickListener {
    public final GLODistrictList districtList;

    public DistrictsFinishClickListener(GLODistrictList districtList) {
        this.districtList = districtList;
    }

    @Override public void onClick(View v) {
        districtList.finish();
    }
}
