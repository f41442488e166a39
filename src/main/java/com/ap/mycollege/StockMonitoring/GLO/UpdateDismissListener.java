/*
 * Click listener that closes the dialog it was given; the school preview uses it for its
 * update-success confirmation.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.app.Dialog;
import android.view.View;

public final class UpdateDismissListener implements View.OnClickListener {
  private final Dialog dialog;

  UpdateDismissListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
