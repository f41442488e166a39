package util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Small helpers that the screens share: the typeface from the assets, a file name made of three
 * parts, and numbers read from a text field.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface loadTypeface(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static Typeface loadTypeface(Fragment fragment, String path) {
        return loadTypeface(fragment.requireContext(), path);
    }

    public static String buildFileName(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    public static long textAsLong(EditText editText) {
        return Long.parseLong(editText.getText().toString());
    }

    public static int substringAsInt(EditText editText, int start, int end) {
        return Integer.parseInt(editText.getText().toString().substring(start, end));
    }
}
