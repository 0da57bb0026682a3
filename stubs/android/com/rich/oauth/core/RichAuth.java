// Stand-in for the carrier quick-login SDK's com.rich.oauth.core.RichAuth: a plain sign-in stand-in
// that initialises with any non-empty app id, pre-logs in unless a test made it unavailable, and
// signs in at once with a fresh token for carrier "mobile".
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

/** Carrier quick login: init, pre-login, then sign-in on a page configured by {@link UIConfigBuild}. */
public final class RichAuth {

    /** Carrier named in every token answer; the SDK maps "mobile" to carrier code 1. */
    private static final String CARRIER = "mobile";

    private static final RichAuth INSTANCE = new RichAuth();

    private static volatile boolean preLoginAvailable = true;

    private final AtomicInteger tokenCounter = new AtomicInteger();

    private volatile String appId;
    private volatile boolean initialized;
    private volatile boolean preLoginDone;
    private volatile String lastToken;

    private RichAuth() {
    }

    /** Returns the single instance. */
    public static RichAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook: with {@code false}, every later {@link #preLogin} fails, as on a device without a
     * SIM card or mobile data; {@code true} (the start state) lets it succeed again.
     */
    public static void setPreLoginAvailable(boolean available) {
        preLoginAvailable = available;
    }

    /**
     * Initialises with {@code appId}: calls {@code onInitSuccess()} when it is non-empty, else
     * {@code onInitFailure(message)}.
     */
    public void init(Context context, String appId, InitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            initialized = false;
            preLoginDone = false;
            if (callback != null) {
                callback.onInitFailure("app id is empty");
            }
            return;
        }
        this.appId = appId;
        initialized = true;
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    /** Sets the debug-log switch (the stand-in logs nothing). */
    public void setDebugMode(boolean debugMode) {
    }

    /** Sets the timeout in milliseconds (the stand-in answers at once). */
    public void setOverTime(int overTime) {
    }

    /**
     * Calls {@code onPreLoginSuccess()} when init succeeded and pre-login is available (see
     * {@link #setPreLoginAvailable}), else {@code onPreLoginFailure(message)}.
     */
    public void preLogin(Activity activity, PreLoginCallback callback) {
        // The answer comes synchronously, before preLogin returns, and no request is made; the
        // carrier SDK's pre-login contacts the carrier over mobile data before it answers.
        String failure = null;
        if (!initialized) {
            failure = "not initialised";
        } else if (!preLoginAvailable) {
            failure = "pre-login unavailable: no SIM card or mobile data";
        }
        preLoginDone = failure == null;
        if (callback == null) {
            return;
        }
        if (failure == null) {
            callback.onPreLoginSuccess();
        } else {
            callback.onPreLoginFailure(failure);
        }
    }

    /**
     * Signs in on the main thread (posted there when called elsewhere). After a successful pre-login
     * it opens the page ({@code mAuthPageInListener.onAuthPageInSuccess}), taps sign-in with
     * {@code activity} as the page's context ({@code mAuthLoginClickListener} start and complete),
     * then calls {@code callback.onTokenSuccessResult(token, "mobile")} with a new token
     * {@code nvs-<appId>-<n>-<uuid>}. Without a successful pre-login it calls
     * {@code mAuthPageInListener.onAuthPageInFailure} and gives no token.
     */
    public void login(Activity activity, UIConfigBuild config, TokenCallback callback) {
        Runnable flow = () -> runLogin(activity, config, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            flow.run();
        } else {
            new Handler(Looper.getMainLooper()).post(flow);
        }
    }

    /** Closes the sign-in page (the stand-in draws none). */
    public void closeOauthPage() {
    }

    /** Returns the last token given, or null. */
    public String getLastToken() {
        return lastToken;
    }

    private void runLogin(Activity activity, UIConfigBuild config, TokenCallback callback) {
        if (!preLoginDone) {
            if (config != null && config.mAuthPageInListener != null) {
                config.mAuthPageInListener.onAuthPageInFailure(error(-1, "pre-login has not succeeded"));
            }
            return;
        }
        if (config != null && config.mAuthPageInListener != null) {
            config.mAuthPageInListener.onAuthPageInSuccess(null);
        }
        if (config != null && config.mAuthLoginClickListener != null) {
            config.mAuthLoginClickListener.onLoginClickStart(activity, null);
        }
        // The token is made locally from the app id, this instance's counter and a random UUID:
        // the third sign-in with app id A gives nvs-A-3-<uuid>. It is not issued by a carrier, so
        // a server that checks tokens with the carrier's quick-login service cannot validate it.
        String token = "nvs-" + appId + "-" + tokenCounter.incrementAndGet() + "-" + UUID.randomUUID();
        lastToken = token;
        if (config != null && config.mAuthLoginClickListener != null) {
            config.mAuthLoginClickListener.onLoginClickComplete(activity, null);
        }
        if (callback != null) {
            callback.onTokenSuccessResult(token, CARRIER);
        }
    }

    private static JSONObject error(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            // put only throws for non-finite numbers
        }
        return json;
    }
}
