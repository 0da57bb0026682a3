// Stand-in for SolarEngine's com.reyun.solar.engine.SolarEngineManager: keeps the app key, config,
// super properties, account id and every tracked event it is given; sends nothing.
package com.reyun.solar.engine;

import android.content.Context;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** SolarEngine's entry point. */
public final class SolarEngineManager {

    /** Code given to the init callback when preInit was not called with the same app key. */
    private static final int CODE_NOT_PRE_INITIALIZED = 1;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private String preInitAppKey;
    private String appKey;
    private SolarEngineConfig config;
    private boolean initialized;
    private String accountId;
    private final Map<String, String> superProperties = new LinkedHashMap<>();
    /**
     * Events are only appended here and never sent or removed, so the list grows for the life of
     * the process; SolarEngine's SDK uploads tracked events to its servers instead of keeping
     * them.
     */
    private final List<Object> trackedEvents = new ArrayList<>();

    private SolarEngineManager() {
    }

    /** Returns the single instance. */
    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    /** Pre-initialises with {@code appKey}; {@link #initialize} must then use the same key. */
    public synchronized void preInit(Context context, String appKey) {
        preInitAppKey = appKey;
    }

    /** Sets the super property {@code key} to {@code value}. */
    public synchronized void setSuperProperties(Context context, String key, String value) {
        superProperties.put(key, value);
    }

    /**
     * Initialises with {@code appKey} and {@code config}, then calls {@code callback} with 0 when
     * {@link #preInit} was called with the same key, else with a non-zero code.
     */
    public void initialize(Context context, String appKey, SolarEngineConfig config,
            OnInitializationCallback callback) {
        int code;
        synchronized (this) {
            this.appKey = appKey;
            this.config = config;
            initialized = preInitAppKey != null && preInitAppKey.equals(appKey);
            code = initialized ? 0 : CODE_NOT_PRE_INITIALIZED;
        }
        if (callback != null) {
            callback.onInitializationCompleted(code);
        }
    }

    /** Sets the logged-in account id. */
    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    /** Records a registration event. */
    public synchronized void trackAppRegister(SERegisterEventModel event) {
        trackedEvents.add(event);
    }

    /** Records a login event. */
    public synchronized void trackAppLogin(SELoginEventModel event) {
        trackedEvents.add(event);
    }

    /** Records a purchase event. */
    public synchronized void trackPurchase(SEPurchaseEventModel event) {
        trackedEvents.add(event);
    }

    /** Returns the app key given to {@link #preInit}, or null. */
    public synchronized String getPreInitAppKey() {
        return preInitAppKey;
    }

    /** Returns the app key given to {@link #initialize}, or null. */
    public synchronized String getAppKey() {
        return appKey;
    }

    /** Returns the config given to {@link #initialize}, or null. */
    public synchronized SolarEngineConfig getConfig() {
        return config;
    }

    /** Returns whether the last {@link #initialize} succeeded. */
    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Returns the logged-in account id, or null. */
    public synchronized String getAccountId() {
        return accountId;
    }

    /** Returns a read-only copy of the super properties. */
    public synchronized Map<String, String> getSuperProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(superProperties));
    }

    /** Returns a read-only copy of the tracked events, oldest first. */
    public synchronized List<Object> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
    }
}
