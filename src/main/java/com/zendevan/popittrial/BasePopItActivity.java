package com.zendevan.popittrial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Shared options menu for the main menu; help opens the help list, and about opens the about
 * screen.
 */
public abstract class BasePopItActivity extends AppCompatActivity {

    /**
     * Loads the named image from assets as a row icon.
     */
    public abstract Bitmap getImage(String path);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.popit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True only for the two items handled here; other items return false and go to default
        // handling.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
