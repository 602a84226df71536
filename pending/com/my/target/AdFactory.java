/*
 * Builds the ad views, controllers, layouts, loaders and renderers for one Android context,
 * passing each the shared request state, player manager, context and the AdConfig made once in the
 * constructor. bindAdapter creates the controller first, wraps every item with that controller as
 * its listener, then installs a BannerAdapter holding the wrappers on the recycler. createOverlay
 * picks a layout class from the request's contents. The enabled flag is read only inside
 * createRenderer, so setEnabled must run before that call to affect the new renderer.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ads.AdConfig;
import ads.AdLoader;
import ads.AdRenderer;
import ads.BannerAdapter;
import app.ads5.MediaUtils;
import app.ads5.NativeAdItem;
import app.ads5.ProgressIndicator;
import ads.ProgressIndicatorView;
import app.ads5.Request;
import app.ads5.RequestState;
import app.ads5.VideoAdSection;

public class AdFactory {
    public final RequestState cache;
    public final PlayerManager host;
    public final Context context;
    /**
     * Created from the context once per factory and handed to every layout, logger and player this
     * factory builds, so they all share one config.
     */
    public final AdConfig manager;

    /**
     * Passed to MediaUtils.createVideoPlayer only when createRenderer runs; changing it later does
     * not reach renderers already made.
     */
    public boolean enabled = true;

    public AdFactory(RequestState cache, PlayerManager host, Context context) {
        this.cache = cache;
        this.host = host;
        this.context = context;
        this.manager = AdConfig.create(context);
    }

    public static AdFactory create(RequestState cache, PlayerManager host, Context context) {
        return new AdFactory(cache, host, context);
    }

    public LanguageProvider wrapItem(NativeAdItem item, LanguageProvider.Listener listener) {
        return ItemWrapper.wrap(item, listener);
    }

    public LogController createController(LogController.Listener listener) {
        return new ErrorLogger(manager, context, listener);
    }

    public AdapterController bindAdapter(RecyclerContainer recycler, List items, AdapterController.Listener listener) {
        // The controller must exist before the loop because each wrapper reports to it; every
        // element of items is cast to NativeAdItem, so any other type throws ClassCastException.
        AdapterController controller = AdapterFactory.create(recycler, items, listener);
        ArrayList<LanguageProvider> wrappers = new ArrayList<>();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            wrappers.add(wrapItem((NativeAdItem) iterator.next(), controller));
        }
        recycler.setAdapter(new BannerAdapter(wrappers, this));
        return controller;
    }

    /**
     * Choice order: any items give a VideoBannerLayout whose orientation flag comes from the first
     * item's hasVideo(); with no items, a non-null request listener gives a BannerLayout;
     * otherwise an ImageBannerLayout.
     */
    public BannerOverlay createOverlay(Request request, View embedView, View brandingView, View banner, BannerOverlay.Listener listener) {
        if (!request.getItems().isEmpty()) {
            boolean landscape = ((NativeAdItem) request.getItems().get(0)).hasVideo();
            return new VideoBannerLayout(landscape, embedView, brandingView, listener, banner, manager, context);
        } else if (request.getListener() != null) {
            return new BannerLayout(embedView, brandingView, listener, banner, manager, context);
        } else {
            return new ImageBannerLayout(embedView, brandingView, listener, banner, manager, context);
        }
    }

    public VideoFileCopier createPlayer() {
        return new LogUtils(context, cache, manager);
    }

    public AdLoader createLoader(VideoAdSection videoBanner) {
        return AdLoader.create(videoBanner, host, context);
    }

    public AdRenderer createRenderer(VideoAdSection videoBanner, ProgressView view, RendererFactory.Listener listener) {
        return RendererFactory.create(videoBanner, view, listener, this, MediaUtils.createVideoPlayer(enabled, view.getContext()));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ProgressView createView() {
        return new ProgressView(context);
    }

    public RecyclerContainer createRecycler() {
        return new RecyclerContainer(context);
    }

    public Handler createMainHandler() {
        // Bound to the main looper, so work posted to it runs on the UI thread whichever thread
        // calls this.
        return new Handler(Looper.getMainLooper());
    }

    public ProgressIndicator createBridge() {
        return new ProgressIndicatorView(context);
    }
}
