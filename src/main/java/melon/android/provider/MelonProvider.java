/*
 * Subclasses the support library FileProvider with no overrides, so all of its behaviour is
 * inherited.
 */
package melon.android.provider;

import android.support.v4.content.FileProvider;

public class MelonProvider extends FileProvider {
}
