package com.ap.mycollege;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ap.mycollege.stms.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stub server and the app in Robolectric as the phone does,
 * and writes a picture of each screen it reaches to target/screens/. With -Duser and -Dpassword
 * (and -Dphase, else the first phase) it logs in and pictures the role's first screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        LoginActivity login = startApp();
        picture(login, "01-login");
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            Activity first = login(login, user, System.getProperty("password", ""), System.getProperty("phase"));
            picture(first, "02-" + first.getClass().getSimpleName());
            Dialog dialog = latestDialog();
            if (dialog != null && dialog.isShowing()) {
                picture(dialog.getWindow().getDecorView(), "03-dialog");
            }
        }
    }

    static void picture(Activity activity, String name) throws IOException {
        picture(activity.getWindow().getDecorView(), name);
    }

    static void picture(View view, String name) throws IOException {
        waitFor(() -> true);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
