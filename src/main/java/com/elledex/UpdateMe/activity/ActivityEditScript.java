/*
 * Editor screen with name, description and code fields; pressing Save appends one new ScriptEntry
 * built from them to AppSettings.scriptBundle.userScripts and finishes with RESULT_OK.
 */
package com.elledex.UpdateMe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.scripts.ScriptEntry;

/**
 * Script editor: Save adds the script to the user scripts; the script screen then writes them to
 * AppSettings.scriptPath.
 */
public class ActivityEditScript extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_script);
        findViewById(R.id.buttonSave).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View v) {
        final ScriptEntry entry = new ScriptEntry();
        entry.name = ((EditText) findViewById(R.id.name)).getText().toString();
        entry.description = ((EditText) findViewById(R.id.description)).getText().toString();
        entry.scriptCode = ((EditText) findViewById(R.id.scriptCode)).getText().toString();
        // Each Save appends a new entry, so two saves with the same name give two entries; blank
        // fields are stored as empty strings, and username, brand, model and isRoot keep their
        // constructor defaults.
        AppSettings.scriptBundle.userScripts.add(entry);
        setResult(RESULT_OK);
        finish();
    }
}
