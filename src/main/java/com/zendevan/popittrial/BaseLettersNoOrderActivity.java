/*
 * Abstract activity base that gives subclasses the shared animate_menu options menu. Help opens
 * HelpActivity, Settings opens SettingsLettersNoOrderActivity, and any other item is reported as
 * not handled.
 */
package com.zendevan.popittrial;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public abstract class BaseLettersNoOrderActivity extends AppCompatActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.animate_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsLettersNoOrderActivity.class));
                break;
            default:
                // False tells the menu system that this activity did not consume the item.
                handled = false;
                break;
        }
        return handled;
    }
}
