/*
 * Builds modal dialogs from layout resources in the DialogSlideAnim style, applies the supplied
 * typeface to their text views, shows them at once and returns the Dialog. Every method follows
 * the same order: window features are requested before setContentView, views are looked up and
 * filled, the dialog is made non-cancelable and then shown. No listeners or dismiss calls are set
 * here, so whatever uses the returned Dialog must wire its buttons and close it.
 */
package com.ap.mycollege.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ap.mycollege.R;

public class CustomAlert {
    /**
     * Only the message text and the try-again button get the typeface. Because the dialog cannot
     * be cancelled, back presses and outside taps do not close it, so the returned Dialog has to
     * be dismissed explicitly.
     */
    public Dialog noInternetAlert(Context context, Typeface typeFace) {
        final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);

        // Window features must be requested before setContentView; requesting them after the
        // content is set makes Android throw an exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(32);


        dialog.setContentView(R.layout.no_internet_layout);
        TextView title = (TextView) dialog.findViewById(R.id.internet_text);
        // Button extends TextView, so holding it as a TextView still allows setTypeface. If the
        // layout lacks this id, findViewById returns null and setTypeface throws a
        // NullPointerException.
        TextView button = (Button) dialog.findViewById(R.id.try_again_button);

        title.setTypeface(typeFace);
        button.setTypeface(typeFace);

        dialog.setCancelable(false);
        dialog.show();
        return dialog;

    }

    /**
     * Only the body text comes from content; the title keeps whatever text the layout defines.
     */
    public Dialog showAlertDialog(Context context, Typeface typeFace, String content) {
        final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(32);

        dialog.setContentView(R.layout.custom_alert_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.title_custom);
        TextView description = (TextView) dialog.findViewById(R.id.content_alert);


        description.setText(content);

        title.setTypeface(typeFace);
        description.setTypeface(typeFace);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;

    }

    /**
     * Shows a form with a category heading and two parallel sets of fields, where the second set
     * carries a "1" suffix on its ids. Only the heading gets text here, and the returned Dialog is
     * where entered values must be read from.
     */
    public Dialog showAlertForCheckList(Context context, Typeface typeFace, String content) {
        final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(32);

        dialog.setContentView(R.layout.check_list_alert);

        TextView catNAme = (TextView) dialog.findViewById(R.id.catNameAlert);
        // EditText is a subclass of TextView, so it can be held and styled as a TextView. The cast
        // still throws a ClassCastException if the layout uses another view type for this id.
        TextView editText = (EditText) dialog.findViewById(R.id.editTextAlert);
        TextView label = (TextView) dialog.findViewById(R.id.label_radio);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroupAlert);
        RadioButton yesRadioButton = (RadioButton) dialog.findViewById(R.id.yesRadio);
        RadioButton noRadioButton = (RadioButton) dialog.findViewById(R.id.noRadio);
        TextView gradeLabel = (TextView) dialog.findViewById(R.id.gradeLabelRadio);
        RadioGroup gradeRadioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroupGradeAlert);
        RadioButton gradeARadioButton = (RadioButton) dialog.findViewById(R.id.gradeARadio);
        RadioButton gradeBRadioButton = (RadioButton) dialog.findViewById(R.id.gradeBRadio);
        RadioButton gradeCRadioButton = (RadioButton) dialog.findViewById(R.id.gradeCRadio);
        RadioButton gradeDRadioButton = (RadioButton) dialog.findViewById(R.id.gradeDRadio);
        TextView remarks = (EditText) dialog.findViewById(R.id.remarksAlert);

        TextView editText1 = (EditText) dialog.findViewById(R.id.editTextAlert1);
        TextView label1 = (TextView) dialog.findViewById(R.id.label_radio1);
        RadioGroup radioGroup1 = (RadioGroup) dialog.findViewById(R.id.radioGroupAlert1);
        RadioButton yesRadioButton1 = (RadioButton) dialog.findViewById(R.id.yesRadio1);
        RadioButton noRadioButton1 = (RadioButton) dialog.findViewById(R.id.noRadio1);
        TextView gradeLabel1 = (TextView) dialog.findViewById(R.id.gradeLabelRadio1);
        RadioGroup gradeRadioGroup1 = (RadioGroup) dialog.findViewById(R.id.radioGroupGradeAlert1);
        RadioButton gradeARadioButton1 = (RadioButton) dialog.findViewById(R.id.gradeARadio1);
        RadioButton gradeBRadioButton1 = (RadioButton) dialog.findViewById(R.id.gradeBRadio1);
        RadioButton gradeCRadioButton1 = (RadioButton) dialog.findViewById(R.id.gradeCRadio1);
        RadioButton gradeDRadioButton1 = (RadioButton) dialog.findViewById(R.id.gradeDRadio1);
        TextView remarks1 = (EditText) dialog.findViewById(R.id.remarksAlert1);

        // No click listeners are attached to Save or Close here, so any handling must be added to
        // the returned Dialog.
        TextView Save = (Button) dialog.findViewById(R.id.saveAlert);
        TextView Close = (Button) dialog.findViewById(R.id.cancelAlert);

        // The typeface is applied to the text inputs, labels, remarks and buttons of both field
        // sets. The radio buttons keep the font defined in the layout.
        catNAme.setText(content);

        catNAme.setTypeface(typeFace);
        editText.setTypeface(typeFace);
        label.setTypeface(typeFace);
        gradeLabel.setTypeface(typeFace);
        remarks.setTypeface(typeFace);

        editText1.setTypeface(typeFace);
        label1.setTypeface(typeFace);
        gradeLabel1.setTypeface(typeFace);
        remarks1.setTypeface(typeFace);

        Save.setTypeface(typeFace);
        Close.setTypeface(typeFace);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Title, body text and button label all come from the arguments, so a single layout can serve
     * both success and failure messages.
     */
    @SuppressLint("ResourceAsColor")
    public Dialog showSuccessFailureAlert(Context context, Typeface typeFace, String title, String content, String buttonText) {
        final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(32);

        dialog.setContentView(R.layout.success_fail_alert);

        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.frame_sf);
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon_sf);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title_sf);
        TextView description = (TextView) dialog.findViewById(R.id.content_sf);

        TextView okButton = (Button) dialog.findViewById(R.id.button_sf);


        titleTextView.setText(title);
        description.setText(content);
        okButton.setText(buttonText);

        titleTextView.setTypeface(typeFace);
        description.setTypeface(typeFace);
        okButton.setTypeface(typeFace);

        // Making the dialog non-cancelable means only the button, once a listener is set on the
        // returned Dialog, or an explicit dismiss can close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;

    }

}
