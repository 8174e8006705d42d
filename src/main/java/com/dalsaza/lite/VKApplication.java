package com.dalsaza.lite;

import android.app.Application;

import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.core.preference.Preference;
import com.vk.api.base.ApiConfig;
import com.vk.api.internal.ApiManager;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.bridges.LinksBridge1Kt;
import com.vk.bridges.SharingBridge1;
import com.dalsaza.lite.a.VkSharingBridge;
import com.dalsaza.lite.data.PurchasesManager;
import com.vk.common.AppStateTracker;
import com.vk.common.links.LinkProcessor;
import com.vk.music.notifications.headset.HeadsetNotificationManager3;
import com.vk.pushes.NotificationChannelsController;
import com.vk.stickers.a.CommonStickersBridge;
import com.vk.stickers.a.StickersModuleBridgeKt;

import com.vk.api.sdk.exceptions.VKApiException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's Application: sets up what every screen relies on before the first one starts.
 */
public class VKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's theme for what reads theme attributes through the application (VKThemeHelper).
        setTheme(R.style.AppTheme);
        ApiManager.init(this);
        ImEngineProvider.init(this);
        NotificationChannelsController.INSTANCE.refreshChannels();
        LinksBridge1Kt.setLinksBridge(LinkProcessor.INSTANCE);
        SharingBridge1.setInstance(VkSharingBridge.INSTANCE);
        StickersModuleBridgeKt.setStickersBridge(CommonStickersBridge.INSTANCE);
        ApiConfig.purchasesHandler = PurchasesManager.HANDLER;
        AppStateTracker.init(this);
        HeadsetNotificationManager3.register(this);
        VKAccountManager.applyHeaderType();
        // A request disposed by its screen ends quietly: the error of its interrupted call has no one to go to.
        RxJavaPlugins.setErrorHandler(e -> {
            Throwable cause = e instanceof UndeliverableException ? e.getCause() : e;
            if (!(cause instanceof VKApiException || cause instanceof IOException || cause instanceof InterruptedException)) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        });
    }

    /**
     * With the "full_time" setting on, dates are shown in full (date and time to the second)
     * instead of the short relative forms; null otherwise.
     */
    public static String getFullTime(int date) {
        if (!Preference.getDefaultPrefs().getBoolean("full_time", false)) {
            return null;
        }
        return new SimpleDateFormat("d MMM yyyy HH:mm:ss", Locale.getDefault()).format(new Date(date * 1000L));
    }
}
