/*
 * Dialog button handler that opens the system memory card settings screen from the stages activity
 * and expects a result back.
 */
package app.ixtevo.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;

public final class MemoryCardSettingsListener
implements DialogInterface.OnClickListener {

    private final PhysicalStagesActivity activity;

    public MemoryCardSettingsListener(PhysicalStagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The activity's onActivityResult receives request code 0 when the settings screen
        // returns. This handler does not dismiss the dialog itself.
        activity.startActivityForResult(
                new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS),
                0
        );
    }
}
