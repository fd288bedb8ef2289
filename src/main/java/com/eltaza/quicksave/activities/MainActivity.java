package com.eltaza.quicksave.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaza.quicksave.R;
import com.eltaza.quicksave.fragments.HistoryFragment;
import com.eltaza.quicksave.fragments.HomeFragment;

/**
 * The main screen: the Home page above the History page, both created at once, since HomeFragment
 * refreshes HistoryFragment's views after each download.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.historyContainer, new HistoryFragment())
                    .add(R.id.homeContainer, new HomeFragment())
                    .commitNow();
        }
        findViewById(R.id.btnSettings).setOnClickListener(view ->
                startActivity(new Intent(this, SettingsActivity.class)));
    }
}
