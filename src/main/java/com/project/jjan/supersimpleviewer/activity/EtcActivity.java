/*
 * Shows the notices layout and turns on the action bar's up arrow. Selecting that arrow finishes
 * the activity, which returns to the screen that opened it.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.project.jjan.supersimpleviewer.R;

/**
 * Notices screen opened from the drawer. The up arrow closes it.
 */
public class EtcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etc);

        final ActionBar actionBar = getSupportActionBar();
        // The theme may supply no action bar; getSupportActionBar then returns null and no up
        // arrow is shown.
        if ( actionBar != null ) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        if ( item.getItemId() == android.R.id.home ) {
            finish();
        }

        // The base handler still runs after finish, and its answer is what this method returns.
        return super.onOptionsItemSelected(item);
    }
}
