/*
 * Click handler that closes the mandal list screen by calling finish on the held list activity.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;

public final class FinishMandalListListener implements View.OnClickListener {

    public final GLOMandalList list;

    public FinishMandalListListener(GLOMandalList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
