package com.belvalix.instatools.CustomView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalix.instatools.R;
import com.belvalix.instatools.UTILS.G;

/**
 * Base activity for the app's screens. It adjusts the attached context and configuration and
 * colours the navigation bar.
 */
public class MyActivity extends AppCompatActivity {
    /**
     * Takes the base configuration but keeps the requested ui mode
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override is passed to super unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo overwrites every field, uiMode included. uiMode is saved first so that the
            // requested mode is all the override keeps from its own values.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;}
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Wraps the base context before attaching it
     * @param base the activity context
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(G.applySavedLocale(base));
    }

    /**
     * Starts on activity creation
     * @param savedInstanceState the previous saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       getSupportActionBar().hide();


        // setNavigationBarColor exists only from API 21. Older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.bottomBarColor));
        }

    }
}
