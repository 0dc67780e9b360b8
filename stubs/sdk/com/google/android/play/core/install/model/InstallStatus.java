// Stand-in for the Play Core library's InstallStatus.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADED = 1;

    private InstallStatus() {
    }
}
