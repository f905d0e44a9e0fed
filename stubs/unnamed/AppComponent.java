/** Stand-in for the ads SDK's application-scoped component: its providers. */
package unnamed;

import javax.inject.Provider;

public class AppComponent {
    public Provider activeViewModule, applicationInfoProvider, backgroundExecutorProvider, clockProvider,
            connectivityProvider, contextModule, cookieManagerProvider, deviceInfoProvider, eventLoggerProvider,
            executorModule, featureSetProvider, mainExecutorProvider, networkProvider, omidProvider,
            packageInfoProvider, reportingProvider, schedulerModule, sessionProvider, storageProvider,
            versionInfoProvider, videoCacheProvider;
}
