package com.ap.mycollege;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ap.mycollege.stms.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stub server and the app in Robolectric as the phone does,
 * and writes a picture of each screen it reaches to target/screens/. With -Duser and -Dpassword
 * (and -Dphase, else the first phase) it logs in and pictures the phase choice, the first-run
 * question and the role's first screen; a refused login ends with a picture of the refusal.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        File[] earlier = new File("target/screens").listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        LoginActivity login = startApp();
        picture(login, "01-login");
        String user = System.getProperty("user");
        if (user == null || user.isEmpty()) {
            return;
        }
        submitLogin(login, user, System.getProperty("password", ""), shownCaptcha());
        waitFor(() -> showing() != null || fieldError(login) != null);
        if (showing() == null || showing().findViewById(R.id.listview_phase) == null) {
            System.out.println("refused: " + (showing() == null ? fieldError(login) : alertText()));
            picture(showing() == null ? login.getWindow().getDecorView() : showing().getWindow().getDecorView(), "02-refused");
            return;
        }
        picture(showing().getWindow().getDecorView(), "02-phases");
        ListView phases = showing().findViewById(R.id.listview_phase);
        View pick = phases.getAdapter().getView(0, null, phases);
        for (int i = 0; i < phases.getAdapter().getCount(); i++) {
            View item = phases.getAdapter().getView(i, null, phases);
            if (((TextView) item.findViewById(R.id.fto_tv)).getText().toString().equals(System.getProperty("phase"))) {
                pick = item;
            }
        }
        pick.performClick();
        waitFor(() -> showing() instanceof AlertDialog || shadowOf(login).peekNextStartedActivity() != null);
        if (showing() instanceof AlertDialog) {
            picture(showing().getWindow().getDecorView(), "03-first-run");
            ((AlertDialog) showing()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> showing() != null || shadowOf(login).peekNextStartedActivity() != null);
        }
        if (shadowOf(login).peekNextStartedActivity() == null) {
            picture(showing().getWindow().getDecorView(), "04-refused");
            return;
        }
        Activity first = next(login);
        picture(first, "04-" + first.getClass().getSimpleName());
        if (showing() != null) {
            picture(showing().getWindow().getDecorView(), "05-dialog");
        }
    }

    /** The dialog on the screen now, other than a progress dialog; null when none. */
    private static Dialog showing() {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** The error the login form shows on a field it refused; null when none. */
    private static CharSequence fieldError(LoginActivity login) {
        for (int id : new int[]{R.id.userNameEt, R.id.PwdEt, R.id.captcha_et}) {
            if (((EditText) login.findViewById(id)).getError() != null) {
                return ((EditText) login.findViewById(id)).getError();
            }
        }
        return null;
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
