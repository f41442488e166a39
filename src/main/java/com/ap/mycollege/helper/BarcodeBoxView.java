package com.ap.mycollege.helper;

import android.content.Context;
import android.view.View;

/**
 * The view meant to frame a barcode the scanner has found. ScannedBarcodeActivity declares a
 * field of this type but never creates one, so nothing more is drawn here.
 */
public class BarcodeBoxView extends View {

    public BarcodeBoxView(Context context) {
        super(context);
    }
}
