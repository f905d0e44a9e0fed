/** Stand-in for the ads SDK's ad-scoped component: its parent scopes, request and providers. */
package unnamed;

import javax.inject.Provider;

public class AdComponent {
    public AppComponent app;
    public AdComponent scope;
    public RequestDetails request;
    public CachedProvider contextProvider;
    public Provider adEventListener, adEventListeners, adFrameProvider, adImpressionListener,
            adImpressionListeners, adSizeModule, adUnitProvider, adViewProvider, appEventListeners,
            assetLoaderProvider, clickListener, clickListeners, componentLoadedListeners, creativeListeners,
            displayModule, disposeListener, eventListener, eventListenerSet, eventListeners, gmsgHandlers,
            impressionListener, impressionListeners, lifecycleListener, lifecycleListeners, loadedListeners,
            metadataListeners, nativeAssetsProvider, overlayListener, overlayListeners, pauseListener,
            pauseListeners, resumeListener, resumeListeners, rewardListeners, schedulerProvider,
            sharedClickListeners, swipeListeners, templateProvider, unloadListener, unloadListeners,
            videoListeners, viewProvider, viewabilityModule, webViewFactory, webViewListeners, windowProvider;
}
