package com.norvino.farming;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language last chosen in SharedPreferences and gives a context whose resources are in
 * that language, so a screen attached through it inflates its strings from values-te for "te".
 */
public class LocaleHelper {
    private static final String PREFERENCES = "locale";
    private static final String SELECTED_LANGUAGE = "language";

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = getPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
        return updateResources(context, language);
    }

    public static Context setLocale(Context context, String language) {
        getPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Context updateResources(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
