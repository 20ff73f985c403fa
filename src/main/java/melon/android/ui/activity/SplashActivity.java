/*
 * Shows the splash screen and picks the next screen. setupActivity ends this activity at once if
 * another activity of this app already shares its task. Otherwise it asks for camera and storage
 * permissions, and each outcome that does not ask again posts message 0 to the handler after 500
 * ms. Message 0 compares the stored app version with the installed one: on a mismatch it saves the
 * new version and opens GuideActivity; otherwise it posts message 1 a second later, which runs
 * SplashTask. SplashTask yields 0, which opens MelonMainActivity with a fade.
 */
package melon.android.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.application.UserPreferences;
import melon.android.ui.base.BaseMobileActivity;
import melon.android.utils.upgrade.VersionUtil;

/**
 * 启动画面
 * 
 */
public class SplashActivity extends BaseMobileActivity {

	/**
	 * Set to this activity in setupActivity and used by the handler and SplashTask to build
	 * intents, so neither may run before setupActivity.
	 */
	private Context context;

	/**
	 * Built with no looper argument, so it binds to the thread creating the activity, the main
	 * thread, and its messages run there. Message 0 is the version check; any other value, here
	 * only 1, starts SplashTask.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				UserPreferences preferences = UserPreferences.getInstance();
				int versionCode = preferences.getAppVersion();
				int currentVersion = VersionUtil
						.getVersionCode(getApplicationContext());
				// First launch after an install or upgrade, e.g. stored 3 and installed 4: 4 is
				// saved and the guide opens. The next launch sees 4 equal to 4 and takes the else
				// branch.
				if (versionCode != currentVersion) {
					preferences.setAppVersion(currentVersion);
					Intent intent = new Intent(context, GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					// Same version: one more second before message 1, so a returning user sees the
					// splash for about 1.5 s in total.
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			} else {
				new SplashTask().execute();
			}
			// Returning false lets the Handler's own handleMessage run too, which this plain
			// Handler leaves empty.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already 1 when the base class's creation work
		// runs.
		MelonApplication.launchCount = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivity(Bundle savedInstanceState) {
		context = this;
		// Finishing here when the app's task already holds other screens means a second launch
		// does not restart the splash flow on top of them.
		if (!isTopTaskOnlyThisApp()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		requestPermissions();
	}

	public void requestPermissions() {
		RxPermissions rxPermissions = new RxPermissions(this);
		if (!rxPermissions.isGranted(Manifest.permission.CAMERA)
				|| !rxPermissions
						.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
				|| !rxPermissions
						.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// The subscriber gets one combined boolean, which is true only when all three
			// permissions were granted.
			rxPermissions.request(Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(granted -> {
						if (granted) {
							// Every path waits 500 ms before sending message 0, so the splash stays
							// visible at least that long.
							handler.sendEmptyMessageDelayed(0, 500);
						} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
								|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
								|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// A denied request asks again while Android can still ask, so navigation
							// waits until the permissions are granted.
							requestPermissions();
						} else {
							// Denied for good: Android would refuse again without asking, so the
							// splash moves on without them.
							handler.sendEmptyMessageDelayed(0, 500);
						}
					});
		} else {
			// All three permissions are already held, so no request is made.
			handler.sendEmptyMessageDelayed(0, 500);
		}

	}

	/**
	 * Scans up to 1024 running tasks for the first one whose base activity belongs to this
	 * package, and reports whether that task holds exactly one activity. If the list is empty or
	 * no task matches, it returns true and the splash goes ahead.
	 */
	private boolean isTopTaskOnlyThisApp() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1024);
		if (!list.isEmpty()) {
			final String packageName = getPackageName();
			int size = list.size();
			for (int index = 0; index < size; index++) {
				ActivityManager.RunningTaskInfo taskInfo = list.get(index);
				if (packageName.equals(taskInfo.baseActivity
						.getPackageName())) {
					return taskInfo.numActivities == 1;
				}
			}
		}
		return true;
	}

	/**
	 * doInBackground does no work and returns 0; onPostExecute then runs navigateNext on the main
	 * thread with that code.
	 */
	private final class SplashTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			navigateNext(result);
		}

		/**
		 * 根据判断结果跳转到下一个页面
		 */
		protected void navigateNext(Integer result) {
			Intent intent = null;
			// Code 0 is the only case, and it maps to the main screen.
			switch (result) {

			case 0:
				intent = new Intent(context, MelonMainActivity.class);
				break;

			}
			startActivity(intent);
			finish();

			// Called after startActivity and finish so the fade replaces the default animation for
			// this switch.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			super.onPostExecute(result);
		}
	}

}
