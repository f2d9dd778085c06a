/*
 * Supplies the runner that the app's Robolectric tests name in @RunWith, so each of them gets the
 * same sandbox class loader setup.
 */
package com.jalmelio.home;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's sandbox prefers classes from android-all, which holds a few old org.apache.http
 * classes (HttpConnectionParams, HttpParams, SSLSocketFactory, SocketFactory...). They shadow
 * httpcore/httpclient 4.5: HttpConnectionParams.setSoKeepalive fails with NoSuchMethodError and the
 * https scheme of DefaultHttpClient gets Android's SSLSocketFactory (ClassCastException on use).
 * Leaving org.apache.http to the normal class loader gives the whole 4.5 API.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the configuration Robolectric would build for this test method and changes
        // only one thing, so every other package keeps its default loading; the prefix covers
        // org.apache.http and all its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
