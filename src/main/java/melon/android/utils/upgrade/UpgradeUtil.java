/*
 * Decides whether the app should offer an update and drives the prompt. checkVersion reads the
 * local revision and fetches the server's VersionResponse. onGetVersionResult then compares the
 * two, records the result in AppVersionPreference and posts a message, so popupAlert shows the
 * dialog on the thread that built this object. The confirm button starts UpgradeTask through
 * startUpgrade; the cancel button marks the version as notified and stamps the time that
 * needCheckVersion measures from. A static upgradeEnable flag blocks checks from when an alert
 * appears until it is dismissed or a download ends, and CheckVersionListener receives each
 * outcome.
 */
package melon.android.utils.upgrade;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import melon.android.R;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.GetRequestParams;

import timber.log.Timber;

import utils.dialog.PromptDialogFragment;

/**
 * UpgradeUtil is the util class handles check version network requests post back and build version dialog.
 */

public class UpgradeUtil {

    /**
     * Skips and failures report (false, false), onGetVersionResult reports (needAlert,
     * needCoerceUpgrade), and dismissing the alert reports (false, true).
     */
    public interface CheckVersionListener {
        void onCheckedResult(boolean hasNewVersion, boolean canCancel);
    }

    private FragmentManager fragmentManager;
    private Context mContext;
    private AppVersionPreference mVersionPrefs;

    /**
     * Static, so it is shared by every instance: once one alert is up, checkVersion on any
     * instance returns without doing anything.
     */
    private static boolean upgradeEnable = true;
    private static DateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
    /**
     * 300,000 ms, the minimum gap between checks that needCheckVersion allows.
     */
    private static final int MINUTE_5 = 1000 * 60 * 5;

    private int clientVersion;
    private VersionResponse versionResponse;
    private CheckVersionListener checkVersionListener;

    private static final int MSG_SHOW_ALERT = 0x10;
    private Handler handler;

    public UpgradeUtil(Context context, FragmentManager fragmentManager) {
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        mVersionPrefs = new AppVersionPreference(mContext);

        // handler to show alert message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_ALERT) {
                    // arg1 is -1 for a forced upgrade, which makes the alert non-cancellable.
                    popupAlert(String.valueOf(msg.obj), msg.arg1 >= 0);
                }
                return true;
            }
        });
    }

    public boolean needCheckVersion() {
        long currentTime = System.currentTimeMillis();
        // Absolute difference, so a clock set backwards also counts. Last check at 10:00:00 and
        // now 10:04:00 gives 240,000 ms, which is not over 300,000, so the result is false.
        return (Math.abs(currentTime - mVersionPrefs.getLastCheckTime()) > MINUTE_5);
    }

    /**
     * requests the latest version info from the server, unless upgrading is disabled.
     */
    public void checkVersion() {
        if (!upgradeEnable) {
            return;
        }
        // 0 means versions.properties or its REVISION key could not be read, and the check is
        // skipped.
        clientVersion = VersionUtil.getDevRevision();
        if (clientVersion == 0) {
            // no revision available, skip the check.
            Timber.i("UpgradeUtil, checkVersion result, Client Version is 0, skip.");
            if (checkVersionListener != null) {
                checkVersionListener.onCheckedResult(false, false);
            }
            clientVersion = 0;
            mVersionPrefs.setHasNewVersion(false);
        } else {
            MelonUseCase.VersionUserCase versionUserCase = new MelonUseCase.VersionUserCase();
            versionUserCase.execute(new GetRequestParams(), new CompositeDisposable(), new BaseResponseObserver<VersionResponse>() {
                @Override
                public void onSuccess(VersionResponse result) {
                    // Stored before the null check; onGetVersionResult, buildAlertContent and
                    // onUpgradeButtonClicked all read this field later.
                    UpgradeUtil.this.versionResponse = result;
                    if (result != null) {
                        onGetVersionResult();
                    } else {
                        if (checkVersionListener != null) {
                            checkVersionListener.onCheckedResult(false, false);
                        }
                    }
                }

                @Override
                public void onError(String apiName, int retCode, String retMsg) {
                    Timber.e("checkVersion http error.");
                    if (checkVersionListener != null) {
                        checkVersionListener.onCheckedResult(false, false);
                    }
                }
            });
        }
    }

    /**
     * Records the download path and flags a new version, and clears hasNotify so the alert counts
     * as not yet shown.
     */
    private void saveVersionInfoIntoPrefs() {
        mVersionPrefs.setAppUrl(versionResponse.getRelativePath());
        mVersionPrefs.setHasNotify(false);
        mVersionPrefs.setHasNewVersion(true);
    }


    /**
     * compares the server revision with the client one and posts an alert if needed.
     */
    private void onGetVersionResult() {
        boolean needCoerceUpgrade = false;
        boolean needAlert;

        //update version info into prefs.
        if (versionResponse.getRevision() > clientVersion) {
            if (clientVersion < versionResponse.getMinSupport()) {
                needCoerceUpgrade = true;
            }

            if (!mVersionPrefs.hasNotify() || needCoerceUpgrade) {
                saveVersionInfoIntoPrefs();
                // Tell user to upgrade client.
                needAlert = true;
            } else {
                // already alerted before.
                needAlert = false;
            }
        } else {
            needAlert = false;
            // A server revision equal to or below the client's clears the stored new-version flag.
            mVersionPrefs.setHasNewVersion(false);
        }

        if (needAlert) {
            String alertContent = buildAlertContent();
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_ALERT;
            msg.obj = alertContent;
            msg.arg1 = needCoerceUpgrade ? -1 : 1;
            // Posted rather than shown directly so the dialog opens on the handler's thread.
            handler.sendMessage(msg);
        }

        if (checkVersionListener != null) {
            checkVersionListener.onCheckedResult(needAlert, needCoerceUpgrade);
        }
    }

    private String buildAlertContent() {
        String versionName = VersionUtil.getVersionName(mContext);
        String p = mContext.getResources().getString(R.string.new_version_alert_content);

        // Fills the resource's format arguments in order: installed version name, server version,
        // build time and release note.
        return String.format(p, versionName,
                versionResponse.getVersion(), versionResponse.getBuildTime() + "", versionResponse.getReleaseNote());
    }

    private void popupAlert(String content, boolean cancelEnable) {
        // Blocks further checks while the dialog is up; it is re-enabled by the cancel button or
        // when a started download ends.
        upgradeEnable = false;
        PromptDialogFragment.show(fragmentManager, new PromptDialogFragment.ButtonClickListener() {
            @Override
            public void onButtonClicked() {
                // Confirm starts the download; cancelEnable also decides whether that progress
                // dialog has a Cancel button.
                onUpgradeButtonClicked(cancelEnable);
            }
        }, new PromptDialogFragment.ButtonClickListener() {
            @Override
            public void onButtonClicked() {
                // Cancel marks this version as notified and restarts the five-minute window, so
                // the same version is not offered again until a forced upgrade appears.
                mVersionPrefs.setHasNotify(true);
                upgradeEnable = true;
                long currentTime = System.currentTimeMillis();
                mVersionPrefs.setLastCheckTime(currentTime);
                if (checkVersionListener != null) {
                    checkVersionListener.onCheckedResult(false, true);
                }
            }
        }, mContext.getResources().getString(R.string.dialog_alert_title), Html.fromHtml(
                content).toString(), R.string.new_version_sure, cancelEnable ? R.string.new_version_cancel : -1,
                Gravity.LEFT);
    }

    private void onUpgradeButtonClicked(boolean cancelEnable) {
        startUpgrade(mContext, versionResponse.getRelativePath(), cancelEnable);
    }

    /**
     * @param relativePath  the apk file relative path.
     */
    public static void startUpgrade(Context context, String relativePath, boolean cancelEnable) {
        TaskCallBack callBack = new TaskCallBack() {
            @Override
            public void onFinished(String result) {
                upgradeEnable = true;
            }
        };
        UpgradeTask upgradeTask = new UpgradeTask(context, callBack, cancelEnable);
        upgradeTask.execute(relativePath);
    }

    public void setCheckVersionListener(CheckVersionListener listener) {
        this.checkVersionListener = listener;
    }
}
