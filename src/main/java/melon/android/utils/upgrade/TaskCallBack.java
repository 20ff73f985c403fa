/*
 * Callback an UpgradeTask invokes when its download finishes or is cancelled.
 */
package melon.android.utils.upgrade;

public interface TaskCallBack {

    /**
     * the callback used to send the download result to the caller.
     * @param result   result string, such as <b>UpgradeTask.FINISHED<b/>
     */
    void onFinished(String result);
}
