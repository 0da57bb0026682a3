// Stand-in for Toaster's com.hjq.toast.Toaster: shows Android toasts, with an optional custom layout,
// always on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Shows short and long toasts from any thread. */
public final class Toaster {

    private static volatile Application application;

    /** Layout resource set by {@link #setView(int)}; 0 means none. */
    private static volatile int layoutId;

    private Toaster() {
    }

    /** Keeps the application whose context the toasts are made with. */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Keeps the layout used for every later toast. The text goes into the layout's root when that
     * is a TextView, else into its TextView with id {@code android.R.id.message}.
     */
    public static void setView(int id) {
        layoutId = id;
    }

    /** Shows {@code text} as a short toast. */
    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows {@code text} as a long toast. */
    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Returns the application kept by {@link #init(Application)}, or null. */
    public static Application getApplication() {
        return application;
    }

    /** Returns the layout kept by {@link #setView(int)}, or 0. */
    public static int getLayoutId() {
        return layoutId;
    }

    private static void show(CharSequence text, int duration) {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        Runnable showIt = () -> makeToast(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }

    @SuppressWarnings("deprecation")
    private static Toast makeToast(Application app, CharSequence text, int duration) {
        int id = layoutId;
        if (id != 0) {
            View view = LayoutInflater.from(app).inflate(id, null);
            TextView message = view instanceof TextView
                    ? (TextView) view
                    : view.findViewById(android.R.id.message);
            if (message != null) {
                message.setText(text);
                // A custom-view toast is made with the deprecated Toast.setView, and Android 11
                // and later do not show such a toast while the app is in the background; Toaster
                // itself can show its layout in a window of the current activity instead.
                Toast toast = new Toast(app);
                toast.setView(view);
                toast.setDuration(duration);
                return toast;
            }
        }
        return Toast.makeText(app, text, duration);
    }
}
