/*
 * Single-method callback that receives an AppsCustomizeAsyncTask together with its
 * AsyncTaskPageData.
 */
package com.jalmelio.home;

interface AsyncTaskCallback {
    void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data);
}
