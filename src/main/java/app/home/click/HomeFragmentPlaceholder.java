package app.home.click;

import androidx.lifecycle.q_2;
import androidx.lifecycle.z_2;

/**
 * Holds no fields. Its constructor only fills a local q_2 with fixed text.
 */
public final class HomeFragmentPlaceholder extends z_2 {
    public HomeFragmentPlaceholder() {
        q_2<String> mText = new q_2<>();
        mText.j("This is home fragment");
    }
}
