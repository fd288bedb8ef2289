/*
 * Settings screen with three switches for flags kept in SharePref (profile photo, private account,
 * auto save), plus links to a privacy policy and a developer page. onCreate first sets the window
 * flags, then inflates the layout, then sets each switch from its stored flag. Only after that
 * does it attach listeners, and these write each change back through SharePref at once. The links
 * open with ACTION_VIEW, so whichever app handles the URL shows it.
 */
package com.eltaza.quicksave.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.eltaza.quicksave.R;
import com.eltaza.quicksave.others.AppConstants;
import com.eltaza.quicksave.others.SharePref;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";
    private Switch profileSwitch, accountSwitch, autoSaveSwitch;
    private Button btnRemoveAds;
    private ImageView btnBack;
    private CardView privacyPolicyCardView, adsCardView, moreAppsCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19 on, hence the version check. The flags
        // are added before super.onCreate and setContentView so the window is laid out without
        // limits and behind a translucent navigation bar from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().hide();

        // This fills the view fields. Every call below depends on them, so it has to stay ahead of
        // the switch setup.
        InitializeControls();


        // Each switch is set before any listener is attached, so these setChecked calls do not
        // write anything back to SharePref. Each if/else pair amounts to setChecked with the
        // stored value.
        if (SharePref.getInstance(getApplicationContext()).getAllowProfilePhoto()) {
            profileSwitch.setChecked(true);
        } else
            profileSwitch.setChecked(false);

        if (SharePref.getInstance(getApplicationContext()).getAllowFromPrivateAccount()) {
            accountSwitch.setChecked(true);
        } else
            accountSwitch.setChecked(false);


        if (SharePref.getInstance(getApplicationContext()).getAllowAutoSave()) {
            autoSaveSwitch.setChecked(true);
        } else
            autoSaveSwitch.setChecked(false);


        // From here on each toggle is saved immediately through its own SharePref setter, with no
        // separate save step.
        profileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharePref
                        .getInstance(getApplicationContext())
                        .setAllowProfilePhoto(isChecked);
            }
        });

        accountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharePref
                        .getInstance(getApplicationContext())
                        .setAllowFromPrivateAccount(isChecked);
            }
        });


        autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharePref
                        .getInstance(getApplicationContext())
                        .setAllowAutoSave(isChecked);
            }
        });

        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        privacyPolicyCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConstants.PRIVACY_POLICY is parsed as a URI and handed to whatever app
                // handles viewing it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PRIVACY_POLICY));
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes the screen and returns to the previous one. Nothing is left to save,
                // because the switches already stored their values.
                finish();
            }
        });

        moreAppsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This follows the same pattern as the privacy policy card, with
                // AppConstants.DEVELOPER_ROOT as the target.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DEVELOPER_ROOT));
                startActivity(intent);
            }
        });


    }

    private void InitializeControls() {

        profileSwitch = findViewById(R.id.profileSwitch);
        accountSwitch = findViewById(R.id.accountSwitch);
        autoSaveSwitch = findViewById(R.id.autoSaveSwitch);
        btnRemoveAds = findViewById(R.id.btnRemoveAds);
        btnBack = findViewById(R.id.btnBack);
        privacyPolicyCardView = findViewById(R.id.privacyPolicyCardView);
        adsCardView = findViewById(R.id.AdsCardView);
        moreAppsCardView = findViewById(R.id.moreAppsCardView);

    }
}
