// Stand-in for MultiLanguages' com.hjq.language.MultiLanguages: keeps the app language in
// SharedPreferences and applies it to contexts through their resource configuration.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import java.util.Locale;

/** Chooses, saves and applies the app's language. */
public final class MultiLanguages {

    private static final String PREFS_NAME = "multi_languages";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_VARIANT = "variant";

    private static volatile Application application;

    private MultiLanguages() {
    }

    /** Keeps the application, used when a call passes no context. */
    public static void init(Application app) {
        // Only the application is kept; MultiLanguages' own init also registers lifecycle
        // callbacks so that each activity gets the saved language, which here happens only through
        // attach or setAppLanguage.
        application = app;
    }

    /**
     * Returns a context whose configuration has the saved app language, or {@code context} itself
     * when no language was saved. With a null context the kept application is used.
     */
    public static Context attach(Context context) {
        Context base = context != null ? context : application;
        if (base == null) {
            return null;
        }
        Locale locale = getSavedLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(config);
    }

    /**
     * Saves {@code locale} as the app language and applies it to the resources of {@code context}
     * (or of the kept application when null) and of the kept application.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        Context base = context != null ? context : application;
        if (base == null || locale == null) {
            return;
        }
        prefs(base).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_VARIANT, locale.getVariant())
                .apply();
        applyLocale(base.getResources(), locale);
        Application app = application;
        if (app != null && app.getResources() != base.getResources()) {
            applyLocale(app.getResources(), locale);
        }
    }

    /** Returns the system's first locale, whatever the app language is. */
    public static Locale getSystemLanguage(Context context) {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        if (locales.isEmpty()) {
            return Locale.getDefault();
        }
        return locales.get(0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""), prefs.getString(KEY_VARIANT, ""));
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
