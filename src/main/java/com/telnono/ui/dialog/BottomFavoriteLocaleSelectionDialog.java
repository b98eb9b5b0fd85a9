/*
 * Bottom sheet listing favourite locales, one per child row of the layout except the last, which
 * opens the full BottomLocaleSelectionDialog instead. Favourites are the preferred locale strings
 * matched against the available items, padded with other items in list order. Tapping a row moves
 * the single visible check mark and records the choice. Done passes the chosen locale and the
 * chat-locale checkbox state to the callback, then dismisses.
 */
package com.telnono.ui.dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.commons.rx.FuncVoid;
import com.telnono.model.inner.SupportedLocale;
import com.telnono.ui.R;
import com.telnono.ui.utils.FlagResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class BottomFavoriteLocaleSelectionDialog extends BottomSheetDialog {

    private final List<SupportedLocale> favoriteLocales;
    /**
     * Holds every row's check image so a tap can hide all of them before showing its own.
     */
    private final ArrayList<ImageView> languageChecks = new ArrayList<>();
    /**
     * Stays null until a row matching `selected` is set up or a row is tapped; Done ignores clicks
     * while it is null.
     */
    private SupportedLocale selectedLocale;

    public BottomFavoriteLocaleSelectionDialog(Activity activity, List<SupportedLocale> items, List<String> preferredLocales,
                                               String selected, FuncVoid<Pair<SupportedLocale, Boolean>> selectedLocaleCallback) {
        super(activity);
        View contentView = View.inflate(activity, R.layout.dialog_pick_favorite_locale, null);

        LinearLayout layoutLocales = (LinearLayout) contentView.findViewById(R.id.ll_locales);
        Button btDone = (Button) contentView.findViewById(R.id.bt_done);
        View llChangeChatLocale = contentView.findViewById(R.id.ll_change_chat_locale);
        CheckBox cbChangeChatLocale = (CheckBox) contentView.findViewById(R.id.cb_change_chat_locale);
        // Tapping anywhere on the row flips the checkbox.
        llChangeChatLocale.setOnClickListener(v -> cbChangeChatLocale.setChecked(!cbChangeChatLocale.isChecked()));

        // The last child is the "more" row, so count excludes it; with 4 children, 3 favourites
        // are needed.
        favoriteLocales = fillFavoritesLocaleIfEmpty(items,
                findLocaleByString(items, preferredLocales),
                layoutLocales.getChildCount() - 1);

        // Requires at least child count minus one locales overall; with fewer items,
        // favoriteLocales.get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < layoutLocales.getChildCount() - 1 ; i++) {
            setUpFavoriteLocale(favoriteLocales.get(i), (ViewGroup) layoutLocales.getChildAt(i), selected);
        }

        layoutLocales.getChildAt(layoutLocales.getChildCount() - 1)
                .setOnClickListener(v -> {
                    dismiss();
                    // Forwards the checkbox state, so the full picker reports the same chat-locale
                    // flag it had here.
                    new BottomLocaleSelectionDialog(activity, items, preferredLocales, selected, selectedLocaleCallback,
                            cbChangeChatLocale.isChecked()).show();
                });
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        btDone.setOnClickListener(v -> {
            if (selectedLocale == null) {
                return;
            }
            selectedLocaleCallback.invoke(new Pair<>(selectedLocale, cbChangeChatLocale.isChecked()));
            dismiss();
        });
    }

    private void setUpFavoriteLocale(SupportedLocale locale, ViewGroup viewGroup, String selected) {
        boolean isSelected = locale.getLocale().equals(selected);
        // A non-matching row keeps any earlier match; if several rows match, the last one set up
        // wins.
        selectedLocale = isSelected ? locale : selectedLocale;
        ((ImageView) viewGroup.getChildAt(0)).setImageResource(FlagResourceUtils.getFlagDrawableResourceFromLocale(locale.getLocale(), getContext()));
        ImageView languageCheck = (ImageView) viewGroup.getChildAt(1);
        languageCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        languageChecks.add(languageCheck);
        ((TextView) viewGroup.getChildAt(2)).setText(locale.getEnglishLanguageName());
        viewGroup.setOnClickListener(v -> {
            for (ImageView check : languageChecks) {
                check.setVisibility(View.GONE);
            }
            languageCheck.setVisibility(View.VISIBLE);
            selectedLocale = locale;
        });
    }


    /**
     * Result follows the order of localesString. A string matching no item is dropped, and a
     * repeated string adds the same locale again; for example, ["de","xx"] gives just the de item.
     */
    private List<SupportedLocale> findLocaleByString(List<SupportedLocale> items,
                                                     List<String> localesString) {
        List<SupportedLocale> resultSelect = new ArrayList<>();
        for (String s : localesString) {
            for (SupportedLocale locale : items) {
                if (locale.getLocale().equals(s)) {
                    resultSelect.add(locale);
                }
            }
        }
        return resultSelect;
    }

    /**
     * Mutates and returns the given list. If it already holds count or more, it comes back
     * untouched, possibly longer than count. Otherwise unseen items are appended in items order;
     * for example, count 3, favourites [de] and items [en,de,fr,es] give [de,en,fr].
     */
    private List<SupportedLocale> fillFavoritesLocaleIfEmpty(List<SupportedLocale> items,
                                                             List<SupportedLocale> favoriteLocales, int count) {
        if (favoriteLocales.size() >= count) {
            return favoriteLocales;
        }
        for (SupportedLocale item : items) {
            if (favoriteLocales.contains(item)) {
                continue;
            }
            favoriteLocales.add(item);
            if (favoriteLocales.size() >= count) {
                break;
            }
        }
        return favoriteLocales;
    }
}
