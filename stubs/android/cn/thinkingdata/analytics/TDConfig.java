// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDConfig: keeps the project's app id,
// receiver URL and mode.
package cn.thinkingdata.analytics;

import android.content.Context;

/** Configuration of one ThinkingData project. */
public class TDConfig {

    /** How events are sent. */
    public enum TDMode {
        /** Events are batched and sent normally. */
        NORMAL,
        /** Events are sent one by one and checked by the receiver. */
        DEBUG
    }

    private final String appId;
    private final String serverUrl;
    private volatile TDMode mode = TDMode.NORMAL;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** Returns a configuration for project {@code appId} sending to {@code serverUrl}; empty values are kept as they are. */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        // Every call makes a new config and the context is not used; ThinkingData's getInstance
        // keeps one config per application context and app id and returns that same object on
        // later calls.
        return new TDConfig(appId, serverUrl);
    }

    /** Returns the project's app id. */
    public String getAppId() {
        return appId;
    }

    /** Returns the receiver URL. */
    public String getServerUrl() {
        return serverUrl;
    }

    /** Returns the mode, {@link TDMode#NORMAL} unless set. */
    public TDMode getMode() {
        return mode;
    }

    /** Sets the mode. */
    public void setMode(TDMode mode) {
        this.mode = mode;
    }
}
