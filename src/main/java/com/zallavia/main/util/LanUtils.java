/*
 * Tracks and switches the app's display language. Languages appear in three forms: app tags (the
 * String constants, e.g. "zh_CN" or "pt-BR"), integer ids 0 to 11 persisted through SPUtils under
 * LANGUAGE_ID_KEY, and Locale objects. One path, languageSelect, normalizes a tag with
 * getTargetLanguage, picks a Locale into the static targetLable, pushes it into the resources
 * configuration and then recreates the top activity; init must run first so that systemLanguage
 * backs the "default" tag. A second path, setLanguageById with getLanguageKeyId and
 * getLanguageLocalById, leaves applying the language to LanguageUtils and stores the chosen id.
 */
package com.zallavia.main.util;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.demo.R;
import com.zallavia.main.ui.language.LanguageBean;

import java.util.ArrayList;
import java.util.Locale;

public class LanUtils {
    //简体中文
    public static final String Chinese = "zh_CN";

    public static final String Chinese_zh = "zh";
    //英文
    public static final String English = "en_US";
    //波兰语
    public static final String Polski = "pl";
    //越南语
    public static final String Vietnamese = "vi";
    //巴西葡萄牙语
    public static final String BRAZILIAN_PT = "pt";
    /**
     * App tag for Brazilian Portuguese; getLocalLanguage yields it only when the locale's country
     * is BR, while getTargetLanguage yields it for any "pt".
     */
    public static final String Brazilian = "pt-BR";

    public static final String German = "de";

    public static final String Italian = "it";

    public static final String French = "fr";

    public static final String Spanish = "es";

    public static final String Russian = "ru";

    public static final String Turkey = "tr";

    /**
     * Holds an app tag from getLocalLanguage, not a Locale string. Only init fills it, and
     * getTargetLanguage returns it for "default", so before init that lookup gives null.
     */
    private static String systemLanguage;   //当前系统语言

    /**
     * Set by init and clear from LanguageUtils.getSystemLanguage; clear falls back to
     * Locale.getDefault when this is null.
     */
    private static Locale systemLocale;

    /**
     * Locale last chosen by languageSelect or clear; getTargetLable fills it with
     * Locale.getDefault on first read, and init applies it to the application.
     */
    private static Locale targetLable;

    //跟随系统语言
    public static final String DefaultLanguage = "default";

    /**
     * Ids are both positions in getLanguageList and values persisted under LANGUAGE_ID_KEY, so
     * renumbering them changes what saved preferences mean.
     */
    public static final int LANGUAGE_DEFAULT = 0;

    public static final int LANGUAGE_CHINESE = 1;

    public static final int LANGUAGE_ENGLISH = 2;

    public static final int LANGUAGE_POLISH = 3;

    public static final int LANGUAGE_VIETNAMESE = 4;

    public static final int LANGUAGE_BRAZIL = 5;
    public static final int LANGUAGE_FRENCH = 6;
    public static final int LANGUAGE_GERMAN = 7;
    public static final int LANGUAGE_ITALIAN = 8;
    public static final int LANGUAGE_SPANISH = 9;
    public static final int LANGUAGE_RUSSIAN = 10;
    public static final int LANGUAGE_TURKEY = 11;

    public static final String LANGUAGE_ID_KEY = "language_key";
    public static final String LANGUAGE_NAME_KEY = "language_name_key";

    /**
     * Order matters: systemLanguage must be set before anything resolves the "default" tag. The
     * ContextWrapper that wrap returns is discarded, so the effect here comes from the
     * configuration update and default locale list set inside wrap.
     */
    public static void init(final Application application) {
        systemLocale = LanguageUtils.getSystemLanguage(); //获取当前系统语言
        systemLanguage = getLocalLanguage(application);  //转换为应用内的语言标识
        /**
         * 按当前目标语言更新应用资源配置
         */
        wrap(application, getTargetLable());
    }

    /**
     *
     * 获取系统语言
     */
    private static String getLocalLanguage(Context context) {
        Locale locale;
        Configuration configuration = context.getResources()
                .getConfiguration();
        // From Android N the configuration holds a locale list and the first entry is the primary
        // one; earlier versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        String language = locale.getLanguage();
        // On two-letter codes endsWith acts as equality. Branches run in order and the first match
        // wins; Portuguese counts as Brazilian only with country BR, so pt/PT falls through every
        // branch to English.
        if (language.endsWith("zh"))
            language = Chinese;
        else if (language.endsWith(Polski)) {
            language = Polski;
        } else if (language.endsWith(Vietnamese)) {
            language = Vietnamese;
        } else if (language.endsWith(BRAZILIAN_PT) && locale.getCountry().equals("BR")) {
            language = Brazilian;
        } else if (language.endsWith(German)) {
            language = German;
        } else if (language.endsWith(Italian)) {
            language = Italian;
        } else if (language.endsWith(French)) {
            language = French;
        } else if (language.endsWith(Spanish)) {
            language = Spanish;
        } else if (language.endsWith(Russian)) {
            language = Russian;
        } else if (language.endsWith(Turkey)) {
            language = Turkey;
        }
        else {
            language = English;
        }
        return language;
    }

    /**
     * Uses the top activity as the context; the overload recreates that activity after the change.
     */
    public static boolean languageSelect(String language, boolean isFlag) {
        return languageSelect(ActivityUtils.getTopActivity(), language, isFlag);
    }

    /**
     * @param language 根据 Locale 设置语言,国家地区可为空
     * @return true:设置成功 false:选择与当前语言相同，或语言参数为空
     */
    public static boolean languageSelect(Context context, String language, boolean isFlag) {
        // Blank or null input returns false before any state changes.
        if (StringUtils.isTrimEmpty(language)) return false;
        //统一转换为应用内的语言标识
        language = getTargetLanguage(language);
        // Compares the normalized tag with the tag of the context's current configuration; isFlag
        // true skips this check and reapplies even the same language. Example: "zh" becomes
        // "zh_CN", and if the configuration is already Chinese the call returns false.
        if (!isFlag && language.equals(getLocalLanguage(context))) return false;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        targetLable = Locale.getDefault();
        switch (language) {
            case Chinese_zh:
            case Chinese:
                targetLable = Locale.CHINESE;
                break;
            case Polski:
                targetLable = new Locale(Polski, "");
                break;
            case Vietnamese:
                targetLable = new Locale(Vietnamese, "");
                break;
            // Only the Brazilian tag reaches this case because getTargetLanguage turns both "pt"
            // and "pt-BR" into it. The region here is the string "BR".
            case Brazilian:
                targetLable = new Locale("pt", "BR");
                break;
            case German:
                targetLable = new Locale(German, "");
                break;
            case Italian:
                targetLable = new Locale(Italian, "");
                break;
            case French:
                targetLable = new Locale(French, "");
                break;
            case Spanish:
                targetLable = new Locale(Spanish, "");
                break;
            case Russian:
                targetLable = new Locale(Russian, "");
                break;
            case Turkey:
                targetLable = new Locale(Turkey, "");
                break;
            // "en_US" has no case of its own, so it lands here along with any other tag.
            default:
                targetLable = Locale.ENGLISH;
                break;
        }
        // On N and later wrap updates both the locale list and the process default list; older
        // versions set the single locale and layout direction directly and push them with
        // updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wrap(context,targetLable);
        } else {
            configuration.locale = targetLable;
            configuration.setLayoutDirection(targetLable);
            //更新配置
            resources.updateConfiguration(configuration, metrics);
        }
        /**
         * 刷新当前Activity
         */
        if(ActivityUtils.getTopActivity()!=null)
            ActivityUtils.getTopActivity().recreate();
        // Returns true even when there is no top activity to recreate, because the resources
        // configuration was already updated above.
        return true;
    }
    /**
     * Sets the locale on the resources' configuration and pushes it back with updateConfiguration,
     * so the original context's resources switch too; the returned wrapper sits on a separate
     * configuration context built from the same configuration.
     */
    public static ContextWrapper wrap(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // Changes the process-wide default locale list, not only this context's configuration.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);
        } else {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return new ContextWrapper(context);
    }


    /**
     * The locale comes from the stored id through getLanguageKeyId, so with follow-system saved it
     * is the system language mapped to a concrete id, and an unmatched system language falls back
     * to LanguageUtils.getSystemLanguage.
     */
    public static void wrapResource(Context context, Resources resources){
        Locale locale = getLanguageLocalById(getLanguageKeyId());
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
    }


    /**
     * 仅判断多语言修改为中文的手机语言地区的真实情况，判断当前语言用{@link LanguageUtils#getAppliedLanguage()}
     */
    public static Boolean isChina() {
        /**
         * 判断逻辑：
         * 1.当前应用语言为空，表示没有切换---->根据系统语言判断
         * 2.当前应用语言不为空，表示已切换应用内语言------->根据当前应用语言判断
         * 3.注意：此处只需要判断 当前切换的所有语言里有唯一一个中文，其他语言都不是
         */
        // 未切换语言则应用语言为空
        Locale locale;
        if(LanguageUtils.getAppliedLanguage() == null) {
            locale = Locale.getDefault(); //获取默认语言
            if (locale.getLanguage().endsWith(Chinese_zh) || locale.getLanguage().endsWith("cn")) {
                return true;
            }
            return false;
        }
        //切换了语言则获取应用语言
        String language = LanguageUtils.getAppliedLanguage().getLanguage();
        // Only the language code of the applied locale is tested, so a Chinese locale with any
        // region, e.g. zh_TW with code "zh", returns true.
        if(!TextUtils.isEmpty(language)){
            switch (language){
                case Chinese_zh:
                case Chinese:
                    return true;
            }
        }
        return false;
    }

    /******************************************************获取所选语言****************************************************************/


    /**
     * 获取所选语言
     */
    public static String getTargetLanguage() {
        // Derived from the current locale's language code. For example, a locale of pt/BR yields
        // "pt", which is mapped to "pt-BR".
        return getTargetLanguage(getTargetLable().getLanguage());
    }


    /**
     * Normalizes input to an app tag: bare codes and tags map to the same tag, e.g. "pt" or
     * "pt-BR" to "pt-BR" and "zh" to "zh_CN".
     */
    public static String getTargetLanguage(String language) {
        switch (language) {
            case Chinese_zh:
            case Chinese:
                language = Chinese;
                break;
            case Polski:
                language = Polski;
                break;
            case Vietnamese:
                language = Vietnamese;
                break;
            case BRAZILIAN_PT:
            case Brazilian:
                language = Brazilian;
                break;
            case German:
                language = German;
                break;
            case Italian:
                language = Italian;
                break;
            case French:
                language = French;
                break;
            case Spanish:
                language = Spanish;
                break;
            case Russian:
                language = Russian;
                break;
            // Resolves to the tag that init captured from the system configuration, which is
            // already in app-tag form.
            case DefaultLanguage:
                language = systemLanguage;
                break;
            case Turkey:
                language = Turkey;
                break;
            // Unknown input maps to English. The string switch throws on a
            // null argument.
            default:
                language = English;
                break;
        }
        return language;
    }

    /**
     * Lazy default: until languageSelect or clear assigns a locale, the process default locale at
     * the first call is kept.
     */
    public static Locale getTargetLable() {
        if(targetLable == null){
            targetLable = Locale.getDefault();
        }
        return targetLable;
    }

    /**
     * Resets the target to the system locale, or to Locale.getDefault when LanguageUtils reports
     * none; resources are not touched, so the change shows only once something applies
     * getTargetLable.
     */
    public static void clear() {
        systemLocale = LanguageUtils.getSystemLanguage();  //获取当前系统语言
        targetLable = systemLocale == null ? Locale.getDefault() : systemLocale;
    }

    /**
     * Converts an app tag or bare code to a hyphenated form, e.g. "zh_CN" to "zh-CN" and "pt" to
     * "pt-BR"; "en_US" and anything unmatched yield "en". A null argument throws from the string
     * switch.
     */
    public static String updateLanguageLocal(String abbr) {
        String language = "en";
        switch(abbr){
            case "de":
                language = "de";
                break;
            case "fr":
                language = "fr";
                break;
            case "es":
                language = "es";
                break;
            case "it":
                language = "it";
                break;
            case "zh":
            case "zh_CN":
                language = "zh-CN";
                break;
            case  "vi":
                language = "vi";
                break;
            case  "pt-BR":  // 巴西葡萄牙语
            case  "pt":
                language = "pt-BR";
                break;
            case  "tr":
                language = "tr";
                break;
            case  "ru":
                language = "ru";
                break;
            case "pl":
                language = "pl";
                break;
            default:
                language = "en";
                break;

        }
        return language;
    }

    /**
     * 语言切换数据
     */

    public static ArrayList<LanguageBean> getLanguageList(Context context){
        // Entries are added in id order, so each item's list index equals its LANGUAGE_* id; all
        // start unselected, and only the follow-system label comes from resources while the rest
        // are native names.
        ArrayList<LanguageBean> languageBeanArrayList = new ArrayList<>();
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_DEFAULT, context.getResources().getString(R.string.语言_跟随系统), false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_CHINESE, "中文", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_ENGLISH, "English", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_POLISH, "Polski", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_VIETNAMESE, "Tiếng Việt", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_BRAZIL, "Português", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_FRENCH, "Français", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_GERMAN, "Deutsch", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_ITALIAN, "Italiano", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_SPANISH, "Español", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_RUSSIAN, "Русский язык", false));
        languageBeanArrayList.add(new LanguageBean(LANGUAGE_TURKEY, "Türkçe", false));
        return languageBeanArrayList;
    }

    /**
     * Applies the language through LanguageUtils, then persists the id so getLanguageKeyId can
     * restore it. An id outside 0 to 11 matches no case, so nothing is applied or stored.
     */
    public static void setLanguageById(int id){
        switch (id){
            case LANGUAGE_DEFAULT:
                LanguageUtils.applySystemLanguage();
                // Stores LANGUAGE_DEFAULT rather than a resolved language, so getLanguageKeyId
                // derives the language from the system at each read.
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_DEFAULT);
                break;
            case LANGUAGE_CHINESE:
                LanguageUtils.applyLanguage(Locale.CHINESE);
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_CHINESE);
                break;
            case LANGUAGE_ENGLISH:
                LanguageUtils.applyLanguage(Locale.ENGLISH);
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_ENGLISH);
                break;
            case LANGUAGE_POLISH:
                LanguageUtils.applyLanguage(new Locale(Polski));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_POLISH);
                break;
            case LANGUAGE_VIETNAMESE:
                LanguageUtils.applyLanguage(new Locale(Vietnamese));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_VIETNAMESE);
                break;
            case LANGUAGE_BRAZIL:
                LanguageUtils.applyLanguage(new Locale("pt", "BR"));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_BRAZIL);
                break;
            case LANGUAGE_FRENCH:
                LanguageUtils.applyLanguage(Locale.FRENCH);
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_FRENCH);
                break;
            case LANGUAGE_GERMAN:
                LanguageUtils.applyLanguage(Locale.GERMAN);
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_GERMAN);
                break;
            case LANGUAGE_ITALIAN:
                LanguageUtils.applyLanguage(Locale.ITALIAN);
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_ITALIAN);
                break;
            case LANGUAGE_SPANISH:
                LanguageUtils.applyLanguage(new Locale(Spanish));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_SPANISH);
                break;
            case LANGUAGE_RUSSIAN:
                LanguageUtils.applyLanguage(new Locale(Russian));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_RUSSIAN);
                break;
            case LANGUAGE_TURKEY:
                LanguageUtils.applyLanguage(new Locale(Turkey));
                SPUtils.getInstance().put(LANGUAGE_ID_KEY, LANGUAGE_TURKEY);
                break;
        }
    }

    /**
     * Id 0 and any unknown id both yield LanguageUtils.getSystemLanguage(); the others map to
     * fixed locales, with Brazil the only one that carries a region.
     */
    public static Locale getLanguageLocalById(int id){
        Locale locale = null;
        switch (id){
            case LANGUAGE_DEFAULT:
                locale = LanguageUtils.getSystemLanguage();
                break;
            case LANGUAGE_CHINESE:
                locale = Locale.CHINESE;
                break;
            case LANGUAGE_ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case LANGUAGE_POLISH:
                locale = new Locale(Polski);
                break;
            case LANGUAGE_VIETNAMESE:
                locale = new Locale(Vietnamese);
                break;
            case LANGUAGE_BRAZIL:
                locale = new Locale("pt", "BR");
                break;
            case LANGUAGE_FRENCH:
                locale = Locale.FRENCH;
                break;
            case LANGUAGE_GERMAN:
                locale = Locale.GERMAN;
                break;
            case LANGUAGE_ITALIAN:
                locale = Locale.ITALIAN;
                break;
            case LANGUAGE_SPANISH:
                locale = new Locale(Spanish);
                break;
            case LANGUAGE_RUSSIAN:
                locale = new Locale(Russian);
                break;
            case LANGUAGE_TURKEY:
                locale = new Locale(Turkey);
                break;
            default:
                locale = LanguageUtils.getSystemLanguage();
        }
        return locale;

    }

    public static int getLanguageKeyId() {
        // Reads LANGUAGE_DEFAULT when nothing is stored; only that value is resolved further, and
        // stored concrete ids return unchanged.
        int langKey = SPUtils.getInstance().getInt(LANGUAGE_ID_KEY, LANGUAGE_DEFAULT);
        if (langKey == LANGUAGE_DEFAULT) {
            Locale sysLang = LanguageUtils.getSystemLanguage();
            // Locale.CHINA and Locale.CHINESE share the language code "zh", so both tests match
            // the same locales.
            if (Locale.CHINESE.getLanguage().equals(sysLang.getLanguage()) ||
                    Locale.CHINA.getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_CHINESE;
            } else if ( Locale.ENGLISH.getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_ENGLISH;
            } else if (Polski.equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_POLISH;
            } else if (Vietnamese.equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_VIETNAMESE;
            } else if (new Locale("pt", "rBR").getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_BRAZIL;
            } else if (Locale.FRENCH.getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_FRENCH;
            } else if (Locale.GERMAN.getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_GERMAN;
            } else if (Locale.ITALIAN.getLanguage().equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_ITALIAN;
            } else if (Spanish.equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_SPANISH;
            } else if (Russian.equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_RUSSIAN;
            } else if (Turkey.equals(sysLang.getLanguage())) {
                langKey = LANGUAGE_TURKEY;
            }
        }
        // Stays 0 when the system language matches none of the branches, e.g. Japanese, and
        // getLanguageLocalById then maps 0 back to the system language.
        return langKey;
    }
}
