// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportActivity (not served): an
// AppCompatActivity whose back key goes through the overridable onBackPressedSupport().
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Called for the back key; by default it does the normal back (pops the fragment back stack or
     * finishes the activity).
     */
    public void onBackPressedSupport() {
        // Unlike Fragmentation, this goes straight to the platform back. Fragmentation first
        // offers the key to the active fragment and finishes the activity instead of popping the
        // last stacked fragment.
        super.onBackPressed();
    }
}
