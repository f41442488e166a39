/*
 * Click listener that starts LoginActivity from a GLOSchoolsList screen and then dismisses its
 * dialog.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;
import com.ap.mycollege.stms.LoginActivity;

public final class SchoolsLoginClick implements View.OnClickListener {
    public final GLOSchoolsList schoolsList;
    public final Dialog dialog;

    public SchoolsLoginClick(GLOSchoolsList schoolsList, Dialog dialog) {
        this.schoolsList = schoolsList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The schools list is the Context for the explicit intent. It is not finished here, so it
        // stays on the back stack.
        Intent intent = new Intent(schoolsList, LoginActivity.class);
        schoolsList.startActivity(intent);
        dialog.dismiss();
    }
}
