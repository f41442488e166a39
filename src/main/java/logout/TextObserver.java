package logout;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Writes each new value into the given TextView.
 */
public final class TextObserver implements Observer<String> {
    public final TextView textView;

    public TextObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onChanged(String s) {
        textView.setText(s);
    }
}
