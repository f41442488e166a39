package logout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text that LogoutFragment shows while the login screen opens.
 */
public final class LogoutViewModel extends ViewModel {
    public final LiveData<String> text;

    public LogoutViewModel() {
        MutableLiveData<String> mText = new MutableLiveData<>();
        mText.setValue("Logging out...");
        text = mText;
    }
}
