/*
 * Shows the cast layout and hands clicks on its plugins view to a PluginsClickListener holding
 * this activity.
 */
package com.welnofen.i4ptv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class cast extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast);
        findViewById(R.id.plugins).setOnClickListener(new PluginsClickListener(this));
    }
}
