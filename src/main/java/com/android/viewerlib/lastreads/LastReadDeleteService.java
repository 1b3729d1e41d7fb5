/*
 * Android service that deletes the storage directories of volumes whose integer ids arrive in the
 * start intent's "volumeids" list. Each start stores that list and posts deleteTask to the
 * service's handler. The task renames each directory with a millisecond-time suffix, deletes it
 * recursively and logs whether it is gone, then stops the service.
 */
package com.android.viewerlib.lastreads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.download.CacheDirUtil;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.util.ArrayList;

public class LastReadDeleteService extends Service {

	private Handler handler;

	private ArrayList<Integer> volumeIds;

	@Override
	public void onCreate() {
		super.onCreate();

		// Handler() without a looper binds to the creating thread, and a service is created on the
		// main thread, so deletion runs there.
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		String tag = LastReadDeleteService.class.getName();
		Logger.log(tag, "LastReadDeleteService::onDestroy>>>>>>>>>>>");
		
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		String tag = LastReadDeleteService.class.getName();

		Logger.log(tag, "LastReadDeleteService::onStartCommand>>>>>>>>>>>");
		intent.getStringExtra("flag");
		// Null when the extra is absent; deleteTask then deletes nothing and only stops the
		// service.
		volumeIds = intent.getIntegerArrayListExtra("volumeids");

		Logger.log(tag, "LastReadDeleteService::onStartCommand::deletevolumes>>>>>>>>>>>");
		handler.post(deleteTask);

		// START_REDELIVER_INTENT makes the system restart the service with this same intent if its
		// process is killed before the service stops.
		return START_REDELIVER_INTENT;
	}

	Runnable deleteTask = new Runnable() {

		@Override
		public void run() {
			if (volumeIds != null) {
				for (int i = 0; i < volumeIds.size(); i++) {
					String tag = LastReadDeleteService.class.getName();
					Logger.log(tag, "LastReadDeleteService::deletevolumes " + volumeIds.get(i));

					// The id is appended directly to the string from getStoragePath; no separator
					// is inserted here.
					String volumePath = CacheDirUtil.getStoragePath(getApplicationContext()) + volumeIds.get(i);
					File dir = new File(volumePath);

					// rename with a timestamp suffix before deleting
					File dest = new File(volumePath + System.currentTimeMillis());
					dir.renameTo(dest);
					String path = dest.getAbsolutePath();
					Helper2.deleteRecursively(path);

					File f = new File(path);
					// The existence check only chooses which log line is written; the loop goes on
					// either way.
					if (f.exists()) {

						Logger.log(tag, "Directory found path " + path);
					} else {
						Logger.log(tag, "Directory removed properly path " + path);
					}
				}

			}
			// Stops the service after the last id, and also when the list was null.
			stopSelf();
		}
	};
}
