/*
 * Builds the privacy screen in onCreate: it inflates the layout, installs the layout's toolbar as
 * the action bar and fills the text view from PrivacyStatement.privacyContent; the up arrow is
 * then handled in onOptionsItemSelected.
 */
package com.tordabex.keto;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.PrivacyStatement;

/**
 * Static screen that shows the privacy statement under a toolbar with an up button.
 */
public class PrivacyStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement);
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView privacyContentText = findViewById(R.id.privacyContentText);
        privacyContentText.setText(PrivacyStatement.privacyContent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            // The up arrow arrives as android.R.id.home, and finish() returns to whichever screen
            // started this one; other items fall through to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}
