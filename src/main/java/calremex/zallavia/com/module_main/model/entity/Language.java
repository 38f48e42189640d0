/*
 * Holds a language's name and its selection flag, with only the default constructor.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * A language of the language list and whether it is the one in use.
 */
public class Language {
    private String languageName;
    /**
     * False until set, so a new Language starts unselected.
     */
    private boolean selectedLanguage;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean isSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(boolean selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}
