package com.ap.mycollege.helper;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * The downloaded PDFs of the fund-transfer screens live in the public Downloads folder under the
 * name the screen gives. capture() makes that place ready before the download writes to it (the
 * folder exists, an older file of the same name is gone); file() names the file for the viewer.
 */
public class fileCreate2 {

    public void capture(Activity activity, String fileName) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File target = new File(directory, fileName);
        if (target.exists()) {
            target.delete();
        }
    }

    public File file(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }
}
