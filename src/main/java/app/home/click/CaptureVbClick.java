/*
 * Shows a yes/no radio dialog on click and opens the school details screen only after "yes" is
 * picked and Proceed is tapped. The radio listener writes "go" or "dontgo" into the fragment's
 * statusText field, and the Proceed listener reads that same field later, so the choice is carried
 * between the two callbacks through the fragment. Cancel, the close icon, and "no" followed by
 * Proceed all just dismiss the dialog.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.SchoolDetailsActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class CaptureVbClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public CaptureVbClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // The module is recorded as soon as the dialog opens, even if the user then cancels.
        Common.setModule("Capture V/B");
        Dialog dialog = new Dialog(this.homeFragment.requireActivity(), R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.alert_radio);
        // Outside touches no longer close the dialog, so the buttons are the intended exits; Back
        // still cancels because setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        RadioGroup radiogroup = dialog.findViewById(R.id.radiogroup);
        TextView proceed = dialog.findViewById(R.id.proceed);
        TextView cancel = dialog.findViewById(R.id.cancel);
        ImageView img_cancel = dialog.findViewById(R.id.imageCancel);
        // Any checked id other than yesButton is treated as "dontgo", so an extra option added to
        // the layout would behave like no.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yesButton) {
                    CaptureVbClick.this.homeFragment.statusText = "go";
                } else {
                    CaptureVbClick.this.homeFragment.statusText = "dontgo";
                }
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // statusText lives on the fragment and is not reset here, so a choice made in an
                // earlier dialog still counts if nothing is picked this time; if it holds neither
                // "go" nor "dontgo", Proceed does nothing and the dialog stays open.
                if (CaptureVbClick.this.homeFragment.statusText.equalsIgnoreCase("go")) {
                    Intent i = new Intent(CaptureVbClick.this.homeFragment.requireActivity(), SchoolDetailsActivity.class);
                    CaptureVbClick.this.homeFragment.startActivity(i);
                    // Dismissed after the launch so the dialog is not left showing when the user
                    // comes back to the home screen.
                    dialog.dismiss();
                } else if (CaptureVbClick.this.homeFragment.statusText.equalsIgnoreCase("dontgo")) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel and the close icon below share the same behaviour: dismiss without touching
        // statusText.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Shown only after every listener is attached, so no tap can reach a view without its
        // handler.
        dialog.show();
    }
}
