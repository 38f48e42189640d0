/*
 * Resolves a language code from the saved choice or the system locale, and maps that code to a
 * Locale. The locale is applied either by wrapping a context or by updating the app's shared
 * resources. languageSelect saves first and then reads back through getTargetLanguage, so the
 * stored value decides the locale.
 */
package calremex.zallavia.com.module_common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.Locale;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_common.model.local.LocalModel;

/**
 * The app's language: the one chosen (kept by LocalModel), else the system's. Codes are "zh_CN",
 * "en_US", "pl", "vi" and "pt-BR".
 */
public class LanUtils {
    private LanUtils() {
    }

    /**
     * The chosen language's code, or the system language's (English when it is none of the
     * app's).
     */
    public static String getTargetLanguage() {
        String chosen = LocalModel.getLanguageSelect();
        // Blank or whitespace-only counts as no choice, which is how the empty string stored by
        // clear takes effect.
        if (!StringUtils.isTrimEmpty(chosen)) {
            return chosen;
        }
        // Only the language part of the system locale is matched, so pt_PT also gives "pt-BR" and
        // zh_TW gives "zh_CN".
        switch (Resources.getSystem().getConfiguration().locale.getLanguage()) {
            case "zh":
                return "zh_CN";
            case "pl":
                return "pl";
            case "vi":
                return "vi";
            case "pt":
                return "pt-BR";
            default:
                return "en_US";
        }
    }

    /**
     * The Locale of the target language.
     */
    public static Locale getTargetLable() {
        // A saved code outside the five, such as "de", falls to Locale.US, as "en_US" does.
        switch (getTargetLanguage()) {
            case "zh_CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "pl":
                return new Locale("pl");
            case "vi":
                return new Locale("vi");
            case "pt-BR":
                return new Locale("pt", "BR");
            default:
                return Locale.US;
        }
    }

    /**
     * A context whose resources are in the given locale, for an activity's attachBaseContext.
     */
    public static Context wrap(Context context, Locale locale) {
        // Works on a copy, so the given context's configuration is left as it was and only the
        // returned context uses the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Keeps the language and applies it to the app's resources. Returns true when the language
     * changed and the top screen is recreated to show it (only if recreate is asked for).
     */
    public static boolean languageSelect(String language, boolean recreate) {
        if (StringUtils.isTrimEmpty(language)) {
            return false;
        }
        // Saved before any comparison, so the choice persists even when the locale does not
        // change; an unknown code is stored as given and maps to Locale.US.
        LocalModel.saveLanguageSelect(language);
        Resources resources = Fastgo.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getTargetLable();
        // Choosing "en_US" while the resources are already on Locale.US changes nothing and
        // returns false.
        boolean changed = !locale.equals(configuration.locale);
        if (changed) {
            // Changes the app context's resources in place; screens already shown keep their text
            // until recreated.
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Recreating needs a change, the flag and a top activity; without any of them the result
        // is false, even when the resources were updated.
        if (changed && recreate && ActivityUtils.getTopActivity() != null) {
            ActivityUtils.getTopActivity().recreate();
            return true;
        }
        return false;
    }

    /**
     * Forgets the chosen language, so the system's is used again.
     */
    public static void clear() {
        // Only the store changes; the resources keep their current locale until languageSelect or
        // wrap applies one again.
        LocalModel.saveLanguageSelect("");
    }
}
