package app.home.click;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds no fields. Its constructor only fills a local MutableLiveData with fixed text.
 */
public final class HomeFragmentPlaceholder extends ViewModel {
    public HomeFragmentPlaceholder() {
        MutableLiveData<String> mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }
}
