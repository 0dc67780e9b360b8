// Stand-in for the Play Core library's AppUpdateManagerFactory: no update unless a test makes one available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManagerFactory {
    private static boolean updateAvailable;
    private static boolean downloaded;
    private static boolean updateCompleted;

    public static AppUpdateManager create(Context context) {
        return new StandInManager();
    }

    /** Test hook: makes the store offer (or stop offering) an update; resets the download and completion state. */
    public static void setUpdateAvailable(boolean available) {
        updateAvailable = available;
        downloaded = false;
        updateCompleted = false;
    }

    /** Test hook: whether completeUpdate was called since the last setUpdateAvailable. */
    public static boolean isUpdateCompleted() {
        return updateCompleted;
    }

    private static class StandInManager implements AppUpdateManager {
        private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            // Built from static test flags, not a Play query.
            return new Task<>(new AppUpdateInfo(
                    updateAvailable ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                    downloaded ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN));
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                                Activity activity, int requestCode) {
            if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) return false;
            // There is no dialog or download: a flexible flow jumps to DOWNLOADED on the next
            // main-loop turn, and an immediate flow does nothing.
            if (appUpdateType == AppUpdateType.FLEXIBLE) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    downloaded = true;
                    for (InstallStateUpdatedListener l : new ArrayList<>(listeners)) {
                        l.onStateUpdate(new InstallState(InstallStatus.DOWNLOADED));
                    }
                });
            }
            return true;
        }

        @Override
        public Task<Void> completeUpdate() {
            // Only records the call, whereas the real library installs the update and restarts the
            // app.
            updateCompleted = true;
            return new Task<>(null);
        }
    }
}
