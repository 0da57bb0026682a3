// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDAnalytics: keeps the configuration,
// distinct id, log switch, super properties and logged-in account id it is given; sends nothing.
package cn.thinkingdata.analytics;

import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/** ThinkingData's static entry point. */
public final class TDAnalytics {

    /**
     * Everything here lives only in these static fields, so it is lost when the process ends;
     * ThinkingData's SDK saves the distinct id, account id and super properties on the device and
     * restores them on the next launch.
     */
    private static TDConfig config;
    private static String distinctId;
    private static boolean logEnabled;
    private static String loginId;
    private static final JSONObject superProperties = new JSONObject();

    private TDAnalytics() {
    }

    /** Starts the SDK with {@code tdConfig}. */
    public static synchronized void init(TDConfig tdConfig) {
        config = tdConfig;
    }

    /** Sets the id events are keyed to before a login. */
    public static synchronized void setDistinctId(String id) {
        distinctId = id;
    }

    /** Switches the SDK's logging. */
    public static synchronized void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /** Adds {@code properties} to the super properties, replacing keys already set. */
    public static synchronized void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.opt(key));
            } catch (JSONException e) {
                // put only throws for non-finite numbers, which a JSONObject cannot hold
            }
        }
    }

    /** Sets the logged-in account id. */
    public static synchronized void login(String accountId) {
        loginId = accountId;
    }

    /** Clears the logged-in account id. */
    public static synchronized void logout() {
        loginId = null;
    }

    /** Returns the configuration given to {@link #init}, or null. */
    public static synchronized TDConfig getConfig() {
        return config;
    }

    /** Returns a copy of the super properties. */
    public static synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the logged-in account id, or null when logged out. */
    public static synchronized String getLoginId() {
        return loginId;
    }
}
