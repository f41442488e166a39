package util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Small text helpers that the screens call under several class names (util., fonts., text.,
 * strings., textutil., helpers., d5.FontLoader and strings./parsing.FileNameBuilder): the font from
 * the assets, file names, and numbers read from a text field. Each group has one body; the other
 * names of the group call it.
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

    public static String build(String prefix, String middle, String suffix) { return buildFileName(prefix, middle, suffix); }
    public static String buildName(String prefix, String middle, String suffix) { return buildFileName(prefix, middle, suffix); }
    public static String concat(String prefix, String middle, String suffix) { return buildFileName(prefix, middle, suffix); }
    public static String createFileName(String prefix, String middle, String suffix) { return buildFileName(prefix, middle, suffix); }
    public static String joinName(String prefix, String middle, String suffix) { return buildFileName(prefix, middle, suffix); }

    public static long readLong(EditText editText) {
        return Long.parseLong(editText.getText().toString());
    }

    public static long textAsLong(EditText editText) { return readLong(editText); }
    public static long parseLong(EditText editText) { return readLong(editText); }

    public static int readInt(EditText editText, int start, int end) {
        return Integer.parseInt(editText.getText().toString().substring(start, end));
    }

    public static int substringAsInt(EditText editText, int start, int end) { return readInt(editText, start, end); }
    public static int parseSubstringInt(EditText editText, int start, int end) { return readInt(editText, start, end); }
}
