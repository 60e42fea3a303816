/*
 * Working replacement for the support library's ActionBar, with the short member names the
 * editor calls; each one hands on to the platform's android.app.ActionBar.
 */
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Background. */
    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Home as up. */
    public void a(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /** Show home. */
    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** Themed context. */
    public Context b() {
        return bar.getThemedContext();
    }

    /** Display options under a mask. */
    public void a(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }

    /** Custom view. */
    public void a(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
