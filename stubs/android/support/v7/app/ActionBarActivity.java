/*
 * Working replacement for the support library's ActionBarActivity, with the short member names
 * the editor calls. It hands each call on to the platform's own Activity: d() gives the
 * platform action bar wrapped as the support ActionBar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.Intent;

public class ActionBarActivity extends Activity {

    /** The screen's action bar. */
    public ActionBar d() {
        return new ActionBar(getActionBar());
    }

    /** Navigates up from this screen; false when there is nowhere to go. */
    public boolean g() {
        return onNavigateUp();
    }

    /** Navigates up to the screen the intent names. */
    public void a(Intent upIntent) {
        navigateUpTo(upIntent);
    }
}
