/*
 * Shows the definition screen and rewrites its text view in place, turning each literal
 * backslash-n from the layout text into the platform line separator so it displays on separate
 * lines.
 */
package com.welnofen.i4ptv;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class iptv_definition extends AppCompatActivity {
    TextView definitionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iptv_definition);

        definitionView = findViewById(R.id.textView_definition);
        String def = definitionView.getText().toString();
        def=def.replace("\\n", System.getProperty("line.separator"));
        definitionView.setText(def);
    }
}
