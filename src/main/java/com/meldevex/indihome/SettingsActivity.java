package com.meldevex.indihome;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the default SharedPreferences key "pilihan_server" that OneFragment reads at every check.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
