package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's barcode scanning (com.google.mlkit:barcode-scanning, not served): its
 * scanner decodes with zxing's core library instead of ML Kit's model.
 */
public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        if (options == null) {
            throw new NullPointerException("You must provide a valid BarcodeScannerOptions.");
        }
        return new ZxingBarcodeScanner(options);
    }
}
