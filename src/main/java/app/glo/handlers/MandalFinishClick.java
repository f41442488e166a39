/*
 * Click listener that only finishes the GLOMandalList activity held in its field. It holds no
 * dialog and ignores the clicked view.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;

public final class MandalFinishClick implements View.OnClickListener {
    public final GLOMandalList mandalList;

    public MandalFinishClick(GLOMandalList mandalList) {
        this.mandalList = mandalList;
    }

    @Override
    public void onClick(View view) {
        mandalList.finish();
    }
}
