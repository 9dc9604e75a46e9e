package com.afollestad.appthemeengine;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for app-theme-engine's ATEActivity (not served): sets the theme stored under
 * {@link #getATEKey()} before the views are made and colours the bars after.
 */
public class ATEActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ATE.preCreate(this, getATEKey());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ATE.postApply(this, getATEKey());
    }

    @Nullable
    public String getATEKey() {
        return null;
    }
}
