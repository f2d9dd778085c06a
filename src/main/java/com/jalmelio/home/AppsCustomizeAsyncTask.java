package com.jalmelio.home;

/**
 * The task that loads a page of the apps and widgets pane.
 */
class AppsCustomizeAsyncTask {
}
