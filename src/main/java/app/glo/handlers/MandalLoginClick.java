/*
 * Click listener that opens LoginActivity from the mandal list and then dismisses the dialog.
 * MandalResponseListener attaches it to the no button for codes 203 and 205.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;
import com.ap.mycollege.stms.LoginActivity;

public final class MandalLoginClick implements View.OnClickListener {
    public final GLOMandalList mandalList;
    public final Dialog dialog;

    public MandalLoginClick(GLOMandalList mandalList, Dialog dialog) {
        this.mandalList = mandalList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The mandal list activity is the Context for the intent, and this handler does not finish
        // it.
        Intent intent = new Intent(mandalList, LoginActivity.class);
        mandalList.startActivity(intent);
        dialog.dismiss();
    }
}
