/*
 * Working replacement for the support library's ActionBarActivity, with the members the editor
 * calls. It hands each call on to the platform's own Activity: getSupportActionBar() gives the
 * platform action bar wrapped as the support ActionBar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.Intent;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** Navigates up from this screen; false when there is nowhere to go. */
    public boolean onSupportNavigateUp() {
        return onNavigateUp();
    }

    public void supportNavigateUpTo(Intent upIntent) {
        navigateUpTo(upIntent);
    }
}
