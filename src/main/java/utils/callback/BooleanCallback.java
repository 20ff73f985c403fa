/*
 * Declares a one-method callback that hands a single boolean result back to its caller.
 */
package utils.callback;

public interface BooleanCallback {
    public void onResult(boolean bln);
}
