package com.jalmelio.home;

/**
 * The page data an AppsCustomizeAsyncTask works on.
 */
class AsyncTaskPageData {
}
