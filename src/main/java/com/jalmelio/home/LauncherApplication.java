package com.jalmelio.home;

import android.app.Application;

/**
 * The application of the launcher and its theme market (the manifest's application).
 */
public class LauncherApplication extends Application {
}
