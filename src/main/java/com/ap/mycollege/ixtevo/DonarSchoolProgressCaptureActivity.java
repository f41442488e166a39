package com.ap.mycollege.ixtevo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.R;

/**
 * Screen behind the home donSchool tile (DonarProgressClick), which HomeFragment
 * hides for every role. Nothing in the app says what it holds, so it only shows its title.
 */
public class DonarSchoolProgressCaptureActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("Donor School Progress");
        TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
        screenTitle.setText("Donor School Progress");
    }
}
