/*
 * Turns a finished web-view pair and JavaScript engine into a native ad. call() first blocks on
 * both futures. It then builds a large graph of providers from the renderer's app and scope
 * components, the response and configuration, and the JSON, options and callback, grouping
 * listeners into sets for load, click, event, impression, overlay, swipe and other events. A
 * DelegateProvider closes a cycle in that graph and is bound before anything is requested from it.
 * Once the graph is complete, the listener bundles go onto the engine's relay, the primary web
 * view's active-view tracking and the secondary relay, and the ad is fetched from the delegate.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import javax.inject.Provider;

import org.json.JSONObject;

/**
 * A raw Callable whose call() yields the NativeAd produced by the provider graph; each instance
 * carries everything one render needs in final fields set by the constructor.
 */
public final class WebViewRenderTask implements Callable {
  public final AdRenderer renderer;
  public final WebViewTask webViewTask;
  public final EngineFuture engineFuture;
  public final ResponseInfo responseInfo;
  public final AdConfiguration configuration;
  public final JSONObject json;
  public final RenderOptions options;
  public final RenderCallback callback;

  /**
   * Only stores the eight references; no waiting or wiring happens until call() runs, so both
   * futures may still be pending when the task is created.
   */
  public WebViewRenderTask(
      AdRenderer renderer,
      WebViewTask webViewTask,
      EngineFuture engineFuture,
      ResponseInfo responseInfo,
      AdConfiguration configuration,
      JSONObject json,
      RenderOptions options,
      RenderCallback callback) {
    this.renderer = renderer;
    this.webViewTask = webViewTask;
    this.engineFuture = engineFuture;
    this.responseInfo = responseInfo;
    this.configuration = configuration;
    this.json = json;
    this.options = options;
    this.callback = callback;
  }

  @Override
  public final Object call()
      throws InterruptedException, ExecutionException {
    AdRenderer renderer = this.renderer;
    ListenableFuture webViewTask = this.webViewTask;
    Future engineFuture = this.engineFuture;
    ResponseInfo responseInfo = this.responseInfo;
    AdConfiguration configuration = this.configuration;
    JSONObject json = this.json;
    RenderOptions options = this.options;
    RenderCallback callback = this.callback;
    // Both get() calls block until the web-view task and the engine future finish, so call() must
    // not run on a thread those futures need in order to complete; a failure in either surfaces as
    // ExecutionException and nothing below runs.
    WebViewPair webViews = (WebViewPair) webViewTask.get();
    NativeJavascriptEngine engine = (NativeJavascriptEngine) engineFuture.get();
    FeatureFlag timingFlag = Flags.LOG_RENDERING_TIMES;
    FlagRegistry flags = FlagRegistry.INSTANCE;
    // The flag's Boolean is read from the registry map at each of the three checks; this first
    // marker is taken right after both inputs became available.
    if ((Boolean) flags.values.get(timingFlag)) {
      TimingHelper.logNow(ServiceLocator.INSTANCE, renderer.timingLogger, "rendering-webview-creation-end");
    }
    AdComponent component = renderer.component;
    // This one ResponseModule feeds every ResponseFieldFactory below; the four of them differ only
    // by the index argument 0 to 3, so they all read from this single module.
    ResponseModule responseModule = new ResponseModule(responseInfo, configuration, null);
    ValueHolder webViewsHolder = new ValueHolder(23, webViews);
    // The JSON, engine, options and callback are packed into one MultiArgCallback; each
    // NativeModuleFactory below takes this same object with an index from 0 to 3, so these values
    // reach the builder through it rather than directly.
    MultiArgCallback nativeModule = new MultiArgCallback(json, engine, options, callback, 19);
    AppComponent app = component.app;
    AdComponent scope = component.scope;
    // applicationInfo is shared by assetsWithInfo and assetsPipeline, so both draw from the same
    // provider instance.
    CachedProvider applicationInfo = CachedProvider.of(new DelegatingFactory(app.applicationInfoProvider, 12));
    ResponseFieldFactory responseValue = new ResponseFieldFactory(responseModule, 0);
    NativeModuleFactory jsonValue = new NativeModuleFactory(nativeModule, 0);
    // parsedAssets combines responseValue and jsonValue; assetsMapping, assetsWrapper and the
    // assets task, loader and pipeline built from them all rest on it.
    CachedProvider parsedAssets = CachedProvider.of(new PairFactory(responseValue, jsonValue, 14));
    MappingFactory assetsMapping = new MappingFactory(parsedAssets, 1);
    CachedProvider assetsWrapper = CachedProvider.of(new WrappingFactory(12, assetsMapping));
    ConstantFactory defaultOptions = CommonFactories.DEFAULT_OPTIONS;
    CachedProvider assetsTask = CachedProvider.of(new ExecutorBoundFactory(app.executorModule, assetsWrapper, defaultOptions, 1));
    CachedProvider assetsLoader = CachedProvider.of(new DispatcherFactory(app.contextModule, assetsTask, 0));
    CachedProvider assetsWithInfo = CachedProvider.of(new CombiningFactory(assetsTask, applicationInfo, 3));
    // assetsPipeline is reused for the load, impression and gmsg handler groups through three
    // CombiningFactory instances that differ only by index, and it is also passed to
    // NativeAdBuilderFactory.
    CachedProvider assetsPipeline = CachedProvider.of(new PipelineFactory(applicationInfo, assetsLoader, app.mainExecutorProvider, assetsWithInfo, app.clockProvider));
    CachedProvider pipelineLoadListener = CachedProvider.of(new CombiningFactory(assetsPipeline, assetsWrapper, 5));
    ConstantFactory emptyValue = new ConstantFactory(3);
    ResponseFieldFactory configurationValue = new ResponseFieldFactory(responseModule, 3);
    CachedProvider nativeAssets = CachedProvider.of(new AssetFactory(scope.contextProvider, responseValue, emptyValue, configurationValue, app.clockProvider, app.versionInfoProvider, app.featureSetProvider));
    CachedProvider assetsLoadListener = CachedProvider.of(new SelectorFactory(nativeAssets, 9));
    // Each listener group follows one pattern: a list of single providers and a list of provider
    // sets, combined into a ProviderSet and wrapped by a ListenerSetFactory; the ArrayList
    // capacities match the number of adds, here one single provider and three sets.
    List loadListenerList = new ArrayList<>(1);
    List loadListenerSets = new ArrayList<>(3);
    loadListenerSets.add(scope.loadedListeners);
    loadListenerSets.add(scope.componentLoadedListeners);
    loadListenerSets.add(pipelineLoadListener);
    loadListenerList.add(assetsLoadListener);
    ProviderSet loadSet = new ProviderSet(loadListenerList, loadListenerSets);
    CachedProvider loadListeners = CachedProvider.of(new ListenerSetFactory(loadSet, 3));
    // This one systemClock provider is shared by every DispatcherFactory below; all of them use
    // app.mainExecutorProvider and differ only by their index.
    CachedProvider systemClock = CachedProvider.of(ClockFactory.INSTANCE);
    CachedProvider clickDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 4));
    ResponseFieldFactory transactionValue = new ResponseFieldFactory(responseModule, 2);
    CachedProvider contextWrapper = CachedProvider.of(new DelegatingFactory(app.contextModule, 24));
    CachedProvider handler = CachedProvider.of(HandlerFactory.INSTANCE);
    // sessionFactory is built once and fed to sessionRequest, listenerBundle,
    // activeViewSetupSource and secondaryBundle, so all four share one provider instance.
    CachedProvider sessionFactory = CachedProvider.of(new SessionFactory(app.contextModule, app.schedulerModule, contextWrapper, handler, app.sessionProvider, app.backgroundExecutorProvider));
    CachedProvider sessionRequest = CachedProvider.of(new SessionFactory(app.networkProvider, app.connectivityProvider, responseValue, transactionValue, sessionFactory, scope.adUnitProvider));
    ConstantFactory defaultValue = new ConstantFactory(5);
    CachedProvider webViewDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 9));
    CachedProvider randomSource = CachedProvider.of(RandomFactory.INSTANCE);
    MappingFactory randomMapping = new MappingFactory(randomSource, 4);
    List webViewListenerList = new ArrayList<>(2);
    List webViewListenerSets = new ArrayList<>(1);
    webViewListenerSets.add(scope.webViewListeners);
    webViewListenerList.add(webViewDispatcher);
    webViewListenerList.add(randomMapping);
    ProviderSet webViewSet = new ProviderSet(webViewListenerList, webViewListenerSets);
    CachedProvider webViewListeners = CachedProvider.of(new TripleFactory(webViewSet, responseValue, configurationValue, 4));
    CachedProvider configurationWrapper = CachedProvider.of(new WrappingFactory(9, configurationValue));
    // viewBinder takes sixteen inputs, including webViewListeners and configurationWrapper, and is
    // then the source of five DerivedFactory listeners and one SelectorFactory listener in the
    // click, event, impression, overlay, creative and metadata groups.
    CachedProvider viewBinder = CachedProvider.of(new ViewBinderFactory(app.contextModule, app.mainExecutorProvider, app.backgroundExecutorProvider, configurationValue, responseValue, scope.viewProvider, sessionRequest, defaultValue, emptyValue, app.packageInfoProvider, scope.windowProvider, scope.adUnitProvider, scope.displayModule, webViewListeners, configurationWrapper, scope.eventListenerSet));
    DerivedFactory binderClickListener = new DerivedFactory(viewBinder, 25);
    CachedProvider activeViewSource = CachedProvider.of(new LinkedFactory(responseValue, app.activeViewModule, 0));
    SelectorFactory activeViewClickListener = new SelectorFactory(activeViewSource, 13);
    // Click group: four single providers and two sets, matching capacities 4 and 2; clickListeners
    // is later reused for the swipe forwarder and both listener bundles.
    List clickListenerList = new ArrayList<>(4);
    List clickListenerSets = new ArrayList<>(2);
    clickListenerList.add(scope.clickListener);
    clickListenerSets.add(scope.clickListeners);
    clickListenerSets.add(scope.sharedClickListeners);
    clickListenerList.add(clickDispatcher);
    clickListenerList.add(binderClickListener);
    clickListenerList.add(activeViewClickListener);
    ProviderSet clickSet = new ProviderSet(clickListenerList, clickListenerSets);
    CachedProvider clickListeners = CachedProvider.of(new ListenerSetFactory(clickSet, 4));
    CachedProvider reportingAssets = CachedProvider.of(new AssetFactory(app.contextModule, app.reportingProvider, app.versionInfoProvider, configurationValue, responseValue, app.deviceInfoProvider, defaultOptions));
    CachedProvider reportingEventListener = CachedProvider.of(new SelectorFactory(reportingAssets, 6));
    CachedProvider eventDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 3));
    CachedProvider videoSource = CachedProvider.of(new VideoFactory(app.videoCacheProvider, scope.adSizeModule, 1));
    CachedProvider videoEventListeners = CachedProvider.of(new SelectorFactory(videoSource, 4));
    DerivedFactory binderEventListener = new DerivedFactory(viewBinder, 24);
    // Event group: five single providers and three sets; videoEventListeners enters as a set, not
    // as a single provider.
    List eventListenerList = new ArrayList<>(5);
    List eventListenerSets = new ArrayList<>(3);
    eventListenerList.add(scope.eventListener);
    eventListenerList.add(scope.adEventListener);
    eventListenerSets.add(scope.eventListeners);
    eventListenerSets.add(scope.adEventListeners);
    eventListenerList.add(reportingEventListener);
    eventListenerList.add(eventDispatcher);
    eventListenerSets.add(videoEventListeners);
    eventListenerList.add(binderEventListener);
    ProviderSet eventSet = new ProviderSet(eventListenerList, eventListenerSets);
    CachedProvider eventListeners = CachedProvider.of(new ListenerSetFactory(eventSet, 0));
    CachedProvider pipelineImpressionListeners = CachedProvider.of(new CombiningFactory(assetsPipeline, assetsWrapper, 4));
    CachedProvider reportingImpressionListener = CachedProvider.of(new SelectorFactory(reportingAssets, 7));
    CachedProvider assetsImpressionListener = CachedProvider.of(new SelectorFactory(nativeAssets, 8));
    CachedProvider impressionDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 6));
    CachedProvider scheduledImpressionListener = CachedProvider.of(new DelegatingFactory(scope.schedulerProvider, 14));
    DerivedFactory webViewImpressionListener = new DerivedFactory(webViewListeners, 13);
    DerivedFactory binderImpressionListener = new DerivedFactory(viewBinder, 27);
    WrappingFactory webViewsValue = new WrappingFactory(14, webViewsHolder);
    CachedProvider webViewsImpression = CachedProvider.of(new TripleFactory(webViewsValue, assetsMapping, app.mainExecutorProvider, 6));
    MappingFactory webViewsImpressionListener = new MappingFactory(webViewsImpression, 3);
    // The impression group is the largest, with nine single providers and three sets matching
    // capacities 9 and 3; webViewsImpressionListener ties the web-view pair into it through
    // webViewsValue.
    List impressionListenerList = new ArrayList<>(9);
    List impressionListenerSets = new ArrayList<>(3);
    impressionListenerList.add(scope.impressionListener);
    impressionListenerList.add(scope.adImpressionListener);
    impressionListenerSets.add(scope.impressionListeners);
    impressionListenerSets.add(scope.adImpressionListeners);
    impressionListenerSets.add(pipelineImpressionListeners);
    impressionListenerList.add(reportingImpressionListener);
    impressionListenerList.add(assetsImpressionListener);
    impressionListenerList.add(impressionDispatcher);
    impressionListenerList.add(scheduledImpressionListener);
    impressionListenerList.add(webViewImpressionListener);
    impressionListenerList.add(binderImpressionListener);
    impressionListenerList.add(webViewsImpressionListener);
    ProviderSet impressionSet = new ProviderSet(impressionListenerList, impressionListenerSets);
    CachedProvider impressionListeners = CachedProvider.of(new ListenerSetFactory(impressionSet, 2));
    SelectorFactory binderMetadataListener = new SelectorFactory(viewBinder, 0);
    List metadataListenerList = new ArrayList<>(1);
    List metadataListenerSets = new ArrayList<>(1);
    metadataListenerSets.add(scope.metadataListeners);
    metadataListenerList.add(binderMetadataListener);
    ProviderSet metadataSet = new ProviderSet(metadataListenerList, metadataListenerSets);
    CachedProvider metadataListeners = CachedProvider.of(new ListenerSetFactory(metadataSet, 19));
    CachedProvider networkSource = CachedProvider.of(new LinkedFactory(responseValue, app.networkProvider, 1));
    DerivedFactory networkAppEventListener = new DerivedFactory(networkSource, 23);
    List appEventListenerList = new ArrayList<>(1);
    new ArrayList<>(1).add(scope.appEventListeners);
    appEventListenerList.add(networkAppEventListener);
    CachedProvider videoDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 10));
    List videoListenerList = new ArrayList<>(1);
    List videoListenerSets = new ArrayList<>(1);
    videoListenerSets.add(scope.videoListeners);
    videoListenerList.add(videoDispatcher);
    ProviderSet videoSet = new ProviderSet(videoListenerList, videoListenerSets);
    CachedProvider videoListeners = CachedProvider.of(new ListenerSetFactory(videoSet, 20));
    CachedProvider assetsOverlayListener = CachedProvider.of(new SelectorFactory(nativeAssets, 10));
    DerivedFactory binderOverlayListener = new DerivedFactory(viewBinder, 28);
    // Overlay group: seven single providers and four sets, with the scope's lifecycle, pause,
    // resume and dispose listeners next to the assets and binder listeners.
    List overlayListenerList = new ArrayList<>(7);
    List overlayListenerSets = new ArrayList<>(4);
    overlayListenerList.add(scope.overlayListener);
    overlayListenerSets.add(scope.overlayListeners);
    overlayListenerList.add(scope.lifecycleListener);
    overlayListenerList.add(scope.pauseListener);
    overlayListenerSets.add(scope.lifecycleListeners);
    overlayListenerSets.add(scope.pauseListeners);
    overlayListenerSets.add(scope.resumeListeners);
    overlayListenerList.add(scope.resumeListener);
    overlayListenerList.add(scope.disposeListener);
    overlayListenerList.add(assetsOverlayListener);
    overlayListenerList.add(binderOverlayListener);
    ProviderSet overlaySet = new ProviderSet(overlayListenerList, overlayListenerSets);
    CachedProvider overlayListeners = CachedProvider.of(new ListenerSetFactory(overlaySet, 5));
    // Swipe listeners reach click handling through clickForwarder, which derives from the finished
    // clickListeners provider, so swipe forwarding depends on the whole click group.
    CachedProvider clickForwarder = CachedProvider.of(new DerivedFactory(clickListeners, 12));
    SelectorFactory forwardedSwipeListener = new SelectorFactory(clickForwarder, 2);
    CachedProvider swipeDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 8));
    List swipeListenerList = new ArrayList<>(2);
    List swipeListenerSets = new ArrayList<>(1);
    swipeListenerSets.add(scope.swipeListeners);
    swipeListenerList.add(forwardedSwipeListener);
    swipeListenerList.add(swipeDispatcher);
    ProviderSet swipeSet = new ProviderSet(swipeListenerList, swipeListenerSets);
    CachedProvider swipeListeners = CachedProvider.of(new ListenerSetFactory(swipeSet, 9));
    new ArrayList<>(1).add(scope.rewardListeners);
    CachedProvider reportingRewardListener = CachedProvider.of(new SelectorFactory(reportingAssets, 5));
    List rewardListenerList = new ArrayList<>(1);
    rewardListenerList.add(reportingRewardListener);
    CachedProvider creativeDispatcher = CachedProvider.of(new DispatcherFactory(systemClock, (Provider) app.mainExecutorProvider, 5));
    DerivedFactory binderCreativeListener = new DerivedFactory(viewBinder, 26);
    List creativeListenerList = new ArrayList<>(2);
    new ArrayList<>(1).add(scope.creativeListeners);
    creativeListenerList.add(creativeDispatcher);
    creativeListenerList.add(binderCreativeListener);
    CachedProvider reportingAdListener = CachedProvider.of(new SelectorFactory(reportingAssets, 1));
    List adListenerList = new ArrayList<>(1);
    adListenerList.add(reportingAdListener);
    ResponseFieldFactory requestValue = new ResponseFieldFactory(responseModule, 1);
    MultiFactory adViewSource = new MultiFactory(responseValue, requestValue, scope.adViewProvider, transactionValue, scope.adFrameProvider, 3);
    List unloadListenerList = new ArrayList<>(1);
    List unloadListenerSets = new ArrayList<>(1);
    unloadListenerSets.add(scope.unloadListeners);
    unloadListenerList.add(scope.unloadListener);
    ProviderSet unloadSet = new ProviderSet(unloadListenerList, unloadListenerSets);
    ListenerSetFactory unloadListeners = new ListenerSetFactory(unloadSet, 6);
    // componentFactory is not wrapped in CachedProvider.of; it draws on the load, overlay,
    // metadata and unload groups and is consumed only by NativeAdFactory when the delegate is
    // bound.
    NativeAdComponentFactory componentFactory = new NativeAdComponentFactory(configurationValue, responseValue, loadListeners, overlayListeners, scope.viewabilityModule, adViewSource, systemClock, unloadListeners, metadataListeners, configurationWrapper, app.omidProvider);
    NativeModuleFactory engineValue = new NativeModuleFactory(nativeModule, 1);
    CachedProvider timedEngine = CachedProvider.of(new ClockedFactory(engineValue, app.clockProvider));
    CachedProvider pipelineGmsgHandler = CachedProvider.of(new CombiningFactory(assetsPipeline, assetsWrapper, 6));
    // gmsg handlers come only from sets: the single-provider list is Collections.EMPTY_LIST, so
    // the scope's handler set and the pipeline handler are the only sources.
    List noHandlers = Collections.EMPTY_LIST;
    List gmsgHandlerSets = new ArrayList<>(2);
    gmsgHandlerSets.add(scope.gmsgHandlers);
    gmsgHandlerSets.add(pipelineGmsgHandler);
    ProviderSet gmsgSet = new ProviderSet(noHandlers, gmsgHandlerSets);
    CachedProvider context = scope.contextProvider;
    CachedProvider gmsgHandlers = CachedProvider.of(new TripleFactory(context, gmsgSet, responseValue, 5));
    CachedProvider optionsValue = CachedProvider.of(new NativeModuleFactory(nativeModule, 2));
    CachedProvider callbackValue = CachedProvider.of(new NativeModuleFactory(nativeModule, 3));
    // nativeAdBuilder gathers twenty-five inputs, including the impression, event and video
    // groups, gmsgHandlers and all four NativeModuleFactory values; builderMapping exposes it to
    // both the asset loader and NativeAdFactory.
    CachedProvider nativeAdBuilder = CachedProvider.of(new NativeAdBuilderFactory(context, scope.webViewFactory, jsonValue, engineValue, webViewsValue, app.packageInfoProvider, impressionListeners, eventListeners, videoListeners, responseValue, app.executorModule, scope.adSizeModule, assetsPipeline, timedEngine, app.clockProvider, gmsgHandlers, app.networkProvider, scope.adUnitProvider, app.storageProvider, handler, app.cookieManagerProvider, webViewListeners, optionsValue, callbackValue, configurationWrapper));
    MappingFactory builderMapping = new MappingFactory(nativeAdBuilder, 2);
    CachedProvider executorSource = CachedProvider.of(new DelegatingFactory(app.executorModule, 18));
    CachedProvider executionFactory = CachedProvider.of(new ExecutionFactory(executorSource, app.mainExecutorProvider, context, app.clockProvider, 0));
    QuadFactory assetLoader = new QuadFactory(scope.assetLoaderProvider, engineValue, executionFactory, builderMapping);
    ClockedFactory timedAssetLoader = new ClockedFactory(scope.assetLoaderProvider, engineValue);
    ListenerAdapterFactory webViewsListener = new ListenerAdapterFactory(webViewsValue, 0);
    CachedProvider webViewsAdapter = CachedProvider.of(new WrappingFactory(13, webViewsListener));
    CompositeFactory compositeLoader = new CompositeFactory(app.schedulerModule, scope.adSizeModule, assetsMapping, webViewsValue, assetLoader, timedAssetLoader, app.mainExecutorProvider, webViewsAdapter);
    // The delegate is created empty because primaryResult, secondaryResult, versionedResult,
    // delegatePair and customClickSource must reference it, while NativeAdFactory, which the
    // delegate will wrap, itself takes those five providers.
    DelegateProvider nativeAdDelegate = new DelegateProvider();
    CachedProvider primaryResult = CachedProvider.of(new ResultFactory(requestValue, nativeAdDelegate, webViewsValue, 1));
    CachedProvider secondaryResult = CachedProvider.of(new ResultFactory(requestValue, nativeAdDelegate, webViewsValue, 0));
    CachedProvider versionedResult = CachedProvider.of(new QuadFactory((Provider) requestValue, (Provider) nativeAdDelegate, (Provider) webViewsValue, (Provider) app.versionInfoProvider, 10));
    CachedProvider delegatePair = CachedProvider.of(new PairFactory(nativeAdDelegate, webViewsValue, 17));
    CachedProvider customClickSource = CachedProvider.of(new QuadFactory(app.contextModule, webViewsValue, compositeLoader, nativeAdDelegate, 9));
    ViewSizeFactory viewSize = new ViewSizeFactory(app.contextModule, scope.adSizeModule);
    // The delegate is already referenced by the factories above and is bound only now.
    DelegateProvider.setDelegate(nativeAdDelegate,
        CachedProvider.of(new NativeAdFactory(componentFactory, app.mainExecutorProvider, webViewsValue, builderMapping, compositeLoader, assetsMapping, scope.webViewFactory, primaryResult, secondaryResult, versionedResult, delegatePair, customClickSource, viewSize, app.packageInfoProvider, app.executorModule, app.contextModule, webViewsAdapter, randomSource, app.eventLoggerProvider)));
    // Up to here only providers are built; the get() calls on listenerBundle,
    // activeViewSetupSource, secondaryBundle and the delegate are where instances are first
    // requested.
    CachedProvider listenerBundle = CachedProvider.of(new CompositeFactory(eventListeners, clickListeners, scope.nativeAssetsProvider, swipeListeners, scope.templateProvider, responseValue, transactionValue, sessionFactory));
    CachedProvider contextLink = CachedProvider.of(new LinkedFactory(scope.contextProvider, responseValue));
    CachedProvider activeViewSetupSource = CachedProvider.of(new MultiFactory(app.mainExecutorProvider, executionFactory, contextLink, sessionFactory, configurationWrapper));
    CachedProvider secondaryBundle = CachedProvider.of(new SecondaryBundleFactory(eventListeners, clickListeners, scope.nativeAssetsProvider, swipeListeners, scope.templateProvider, videoListeners, app.versionInfoProvider, app.networkProvider, app.deviceInfoProvider, sessionFactory));
    // Both markers use the one timestamp read here, so the end of component creation and the start
    // of web-view configuration carry identical times.
    if ((Boolean) flags.values.get(timingFlag)) {
      long currentTimeMillis = System.currentTimeMillis();
      TimingLogger timingLogger = renderer.timingLogger;
      timingLogger.record("rendering-ad-component-creation-end", currentTimeMillis);
      timingLogger.record("rendering-configure-webview-start", currentTimeMillis);
    }
    // The native assets come from the scope's request, not from the JSON or response passed to
    // this task.
    NativeAdAssets adAssets = (NativeAdAssets) scope.request.nativeAssets;
    // These checks run before CustomClickHandler receives the values; webViews and engine have so
    // far only been cast, never dereferenced, so this is the first place a null future result is
    // examined.
    Checks.requireNotNull(adAssets);
    Checks.requireNotNull(webViews);
    Checks.requireNotNull(engine);
    // customClickSource is handed over through CachedProvider.lazy instead of being resolved now;
    // it leads to nativeAdDelegate, which is already bound by this point.
    LazyValue lazyCustomClickSource = CachedProvider.lazy(customClickSource);
    CustomClickHandler customClickHandler = new CustomClickHandler(adAssets, webViews, engine, lazyCustomClickSource);
    // The handler is registered on the engine under "/nativeAdCustomClick" only when its
    // customClickListener field is non-null; otherwise the engine gets no such handler.
    if (customClickHandler.customClickListener != null) {
      ((NativeJavascriptEngine) customClickHandler.engine).addHandler("/nativeAdCustomClick", customClickHandler);
    }
    // This is the first get() on the graph; the bundle's click, ad event, impression and app event
    // listeners plus a metadata callback are then installed on the engine's event relay.
    ListenerBundle bundle = (ListenerBundle) listenerBundle.get();
    MetadataListener metadataListener = bundle.metadataListener;
    EventRelay relay = engine.eventRelay;
    ListenerCallback metadataCallback = new ListenerCallback(0, metadataListener);
    ClickEventListener clickListener = bundle.clickListener;
    AdEventListener adEventListener = bundle.adEventListener;
    ImpressionEventListener impressionListener = bundle.impressionListener;
    AppEventListener appEventListener = bundle.appEventListener;
    // All five relay fields are assigned under the relay's monitor, so code that synchronizes on
    // the same relay never sees only part of the new set.
    synchronized (relay) {
      relay.clickListener = clickListener;
      relay.adEventListener = adEventListener;
      relay.impressionListener = impressionListener;
      relay.appEventListener = appEventListener;
      relay.metadataCallback = metadataCallback;
    }
    AdConfiguration bundleConfiguration = bundle.configuration;
    ResponseMetadata metadata = bundle.metadata;
    ClickHandler bundleClickHandler = bundle.clickHandler;
    // readyFuture is read while holding the engine's monitor; when it is null no ready callback is
    // scheduled. Otherwise Guava's addListener runs the callback on engine.executor once the
    // future completes, or promptly if it already has, passing the bundle's configuration,
    // metadata and click handler.
    synchronized (engine) {
      ListenableFuture readyFuture = engine.readyFuture;
      if (readyFuture != null) {
        MultiArgCallback readyCallback = new MultiArgCallback(engine, bundleConfiguration, metadata, bundleClickHandler, 21, false);
        Executor engineExecutor = engine.executor;
        readyFuture.addListener(new FutureCallbackRunner(readyFuture, 0, readyCallback), engineExecutor);
      }
    }
    // The setup is resolved even when there is no primary web view, but its tracker and listeners
    // are used only when one exists.
    ActiveViewSetup setup = (ActiveViewSetup) activeViewSetupSource.get();
    AdWebView primaryWebView = webViews.getPrimaryWebView();
    if (primaryWebView != null) {
      ActiveViewTracker tracker = setup.tracker;
      // The tracker is attached to the primary view before any listener is added; the two
      // WebViewListener instances differ only by index 1 and 0, and all three listeners use the
      // setup's executor.
      tracker.attach(primaryWebView.getView());
      WebViewListener primaryListener = new WebViewListener(primaryWebView, 1);
      Executor setupExecutor = setup.executor;
      tracker.addListener(primaryListener, setupExecutor);
      tracker.addListener(new WebViewListener(primaryWebView, 0), setupExecutor);
      ViewabilityListener viewabilityListener = setup.viewabilityListener;
      tracker.addListener(viewabilityListener, setupExecutor);
      // The viewability listener's webView is assigned only after that listener was added to the
      // tracker.
      viewabilityListener.webView = primaryWebView;
      AdWebViewClient client = primaryWebView.getWebViewClient();
      FeatureFlag primaryClickFlag = Flags.PRIMARY_CLICK_OVERRIDE;
      if ((Boolean) flags.values.get(primaryClickFlag) && client != null) {
        ClickHandler setupClickHandler = setup.clickHandler;
        // The existing "/click" handler is removed first, so the ClickGmsgHandler wrapping the
        // setup's click handler becomes the handler for that name; this happens only when
        // PRIMARY_CLICK_OVERRIDE is true and the client is non-null.
        client.removeHandler("/click");
        client.addHandler("/click", new ClickGmsgHandler(client.clickReporter, 0, setupClickHandler));
        client.attachClickTracking(setupClickHandler, null, null);
      }
      // Tracking and untracking share one setup and are told apart only by the
      // ActiveViewGmsgHandler index, 0 or 1.
      primaryWebView.addGmsgHandler("/trackActiveViewUnit", new ActiveViewGmsgHandler(setup, 0));
      primaryWebView.addGmsgHandler("/untrackActiveViewUnit", new ActiveViewGmsgHandler(setup, 1));
      primaryWebView.getWebViewClient().activeViewListener = setup.activeViewListener;
    }
    // The secondary bundle is wired to the renderer's event source rather than the engine, so the
    // secondary path uses its own relay.
    SecondaryListenerBundle secondaryListeners = (SecondaryListenerBundle) secondaryBundle.get();
    EventSource eventSource = renderer.eventSource;
    AdWebView secondaryWebView = webViews.getSecondaryWebView();
    SecondaryEventRelay secondaryRelay = eventSource.relay;
    MetadataListener secondaryMetadataListener = secondaryListeners.metadataListener;
    // Index 1 separates this metadata callback from the engine's, which uses index 0.
    ListenerCallback secondaryMetadataCallback = new ListenerCallback(1, secondaryMetadataListener);
    ClickEventListener secondaryClickListener = secondaryListeners.clickListener;
    AdEventListener secondaryAdEventListener = secondaryListeners.adEventListener;
    ImpressionEventListener secondaryImpressionListener = secondaryListeners.impressionListener;
    AppEventListener secondaryAppEventListener = secondaryListeners.appEventListener;
    VideoEventListener videoListener = secondaryListeners.videoListener;
    // Java monitors are reentrant, so the inner block on the same relay takes the lock again
    // without blocking; the five listener fields and the video listener are all set while the lock
    // is held.
    synchronized (secondaryRelay) {
      synchronized (secondaryRelay) {
        secondaryRelay.clickListener = secondaryClickListener;
        secondaryRelay.adEventListener = secondaryAdEventListener;
        secondaryRelay.impressionListener = secondaryImpressionListener;
        secondaryRelay.appEventListener = secondaryAppEventListener;
        secondaryRelay.metadataCallback = secondaryMetadataCallback;
      }
      secondaryRelay.videoListener = videoListener;
    }
    FeatureFlag secondaryClickFlag = Flags.SECONDARY_CLICK_OVERRIDE;
    // Tracking is attached only when SECONDARY_CLICK_OVERRIDE is true and both the secondary web
    // view and its client exist; impression tracking goes on before click tracking, both with the
    // same click handler and reporter but separate option objects.
    if ((Boolean) flags.values.get(secondaryClickFlag) && secondaryWebView != null && secondaryWebView.getWebViewClient() != null) {
      AdWebViewClient client = secondaryWebView.getWebViewClient();
      ClickHandler secondaryClickHandler = secondaryListeners.clickHandler;
      ImpressionReporter impressionReporter = secondaryListeners.impressionReporter;
      client.attachImpressionTracking(secondaryClickHandler, impressionReporter, secondaryListeners.impressionOptions);
      client.attachClickTracking(secondaryClickHandler, impressionReporter, secondaryListeners.clickOptions);
    }
    // Last timing marker; with the flag off, none of the four markers is written.
    if ((Boolean) flags.values.get(timingFlag)) {
      TimingHelper.logNow(ServiceLocator.INSTANCE, renderer.timingLogger, "rendering-configure-webview-end");
    }
    // The NativeAd comes from the delegate bound by setDelegate above, so the whole graph wired in
    // this method feeds the returned object.
    return (NativeAd) nativeAdDelegate.get();
  }
}
