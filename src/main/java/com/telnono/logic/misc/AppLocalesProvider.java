/*
 * Loads the list of supported locales from a JSON raw resource with Gson and indexes the entries
 * by their locale code. Lookups by exact code return SupportedLocale.EMPTY when no entry matches.
 * Lookups by prefix scan the list in file order and return null when nothing matches.
 */
package com.telnono.logic.misc;

import android.content.Context;
import android.support.annotation.RawRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.model.inner.SupportedLocale;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class AppLocalesProvider {

  private final List<SupportedLocale> supportedLocaleList;
  private final Map<String, SupportedLocale> supportedLocaleMapByCodes;

  public AppLocalesProvider(Context context, Gson gson, @RawRes int resId) {
    supportedLocaleList = gson.fromJson(LowLevelUtils.readTextFromRawDirectory(context, resId), new SupportedLocalesTypeToken().getType());
    supportedLocaleMapByCodes = new HashMap<>(supportedLocaleList.size());
    for (SupportedLocale locale : supportedLocaleList) {
      supportedLocaleMapByCodes.put(locale.getLocale(), locale);
    }
  }

  public List<SupportedLocale> getSupportedLocaleList() {
    return Collections.unmodifiableList(supportedLocaleList);
  }

  /**
   * Never returns null for a missing code. For example, findByCode with a code that is not in the
   * map returns SupportedLocale.EMPTY.
   */
  public SupportedLocale findByCode(String localeCode) {
    if (supportedLocaleMapByCodes.containsKey(localeCode)) {
      return supportedLocaleMapByCodes.get(localeCode);
    } else {
      return SupportedLocale.EMPTY;
    }
  }

  /**
   * Returns the first entry in list order whose code starts with the argument. For example, "en"
   * matches "en_US" if that entry comes first. An empty string matches the first entry.
   */
  public SupportedLocale findLocaleByCountryCode(String countryCode) {
    for (SupportedLocale l : supportedLocaleList) {
      if (l.getLocale().startsWith(countryCode)) {
        return l;
      }
    }
    return null;
  }

  private static class SupportedLocalesTypeToken extends TypeToken<List<SupportedLocale>> {
  }
}
