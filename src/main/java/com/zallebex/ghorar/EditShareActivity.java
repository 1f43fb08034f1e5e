/*
 * Opens with the text and colour passed in the TEXT and COLOR extras and, once the done button is
 * pressed, hands the caller the edited text under the same TEXT key.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Edits one text layer of ShareActivity: shows TEXT in COLOR and returns the edited TEXT.
 */
public class EditShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_share);
        EditText editText = findViewById(R.id.edit_share_text);
        editText.setText(getIntent().getStringExtra("TEXT"));
        // Without a COLOR extra the text is drawn in black.
        editText.setTextColor(getIntent().getIntExtra("COLOR", Color.BLACK));

        findViewById(R.id.edit_share_done).setOnClickListener(v -> {
            // Only the done button sets RESULT_OK, and only the text goes back, not the colour.
            setResult(RESULT_OK, new Intent().putExtra("TEXT", editText.getText().toString()));
            finish();
        });
    }
}
