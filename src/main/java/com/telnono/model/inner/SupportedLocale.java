/*
 * Describes one locale the app offers, filled from JSON by Gson, where the lang and lang_en keys
 * map to the native and English language names. All three fields start as "", so keys absent from
 * the JSON leave empty strings rather than null, and EMPTY is an instance with all three empty.
 */
package com.telnono.model.inner;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SupportedLocale {

    public static final SupportedLocale EMPTY = new SupportedLocale();

    private String locale = "";
    @SerializedName("lang")
    private String languageName = "";
    @SerializedName("lang_en")
    private String englishLanguageName = "";

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getEnglishLanguageName() {
        return englishLanguageName;
    }

    public void setEnglishLanguageName(String englishLanguageName) {
        this.englishLanguageName = englishLanguageName;
    }

    @Override
    public String toString() {
        return "SupportedLocale{" +
               "locale='" + locale + '\'' +
               ", languageName='" + languageName + '\'' +
               ", englishLanguageName='" + englishLanguageName + '\'' +
               '}';
    }

    /**
     * Two locales are equal only when the code and both names match, and hashCode uses the same
     * three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupportedLocale that = (SupportedLocale) o;
        return Objects.equals(locale, that.locale) &&
               Objects.equals(languageName, that.languageName) &&
               Objects.equals(englishLanguageName, that.englishLanguageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(locale, languageName, englishLanguageName);
    }
}
