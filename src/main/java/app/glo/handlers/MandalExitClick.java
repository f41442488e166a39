/*
 * Click listener that finishes the GLOMandalList activity and dismisses the dialog.
 * MandalResponseListener attaches it to the no button when the list is empty or the code is 201.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;

public final class MandalExitClick implements View.OnClickListener {

    public final GLOMandalList mandalList;
    public final Dialog dialog;

    public MandalExitClick(GLOMandalList mandalList, Dialog dialog) {
        this.mandalList = mandalList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        mandalList.finish();
        dialog.dismiss();
    }
}
