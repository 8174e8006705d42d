package com.vk.api.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.bridges.AuthBridge4;
import com.vk.core.util.AppContextHolder;

import java.util.Map;

/**
 * What the API layer takes from the app: the signed-in account (callback), the handler of in-app
 * purchases, and the API host setting.
 */
public final class ApiConfig {
    /**
     * The API host (scheme, host and port) when the setting is not set: this machine, where the
     * API server stand-in listens by default.
     */
    public static final String DEFAULT_HOST = "http://localhost:7780";

    public static AuthBridge4 callback;
    public static PurchasesHandler purchasesHandler;

    private ApiConfig() {
    }

    public interface PurchasesHandler {
        void handleInappPurchases(Map purchases);
    }

    private static SharedPreferences settings() {
        return AppContextHolder.context.getSharedPreferences("api", Context.MODE_PRIVATE);
    }

    /**
     * The API host setting ("api_host" in the "api" preferences), e.g. http://localhost:7780.
     */
    public static String getHost() {
        return settings().getString("api_host", DEFAULT_HOST);
    }

    public static void setHost(String host) {
        settings().edit().putString("api_host", host).commit();
    }
}
