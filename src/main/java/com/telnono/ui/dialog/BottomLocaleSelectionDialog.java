/*
 * Bottom sheet that lists the supported locales in a RecyclerView, with preferred locales moved to
 * the top and a toolbar search that filters by English language name. The constructor builds the
 * ordered list, then init inflates the layout, fills the adapter and subscribes to the search
 * view's visibility and query streams. Those subscriptions live in a CompositeDisposable that
 * dismiss disposes. Tapping a row logs an analytics event, passes the locale and the
 * changeChatLanguage flag fixed at construction to the callback, and dismisses. The row whose
 * locale equals `selected` shows a check mark.
 */
package com.telnono.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.inner.SupportedLocale;
import com.telnono.ui.R;
import com.telnono.ui.adapter.AdvancedArrayAdapter;
import com.telnono.ui.utils.FlagResourceUtils;
import com.telnono.ui.utils.KeyboardUtils;
import com.telnono.ui.widget.ToolbarSearchView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public final class BottomLocaleSelectionDialog extends BottomSheetDialog {

    private final List<SupportedLocale> items;
    private final String selected;
    private final FuncVoid<Pair<SupportedLocale, Boolean>> selectedLocaleCallback;
    private final Activity activity;
    private RecyclerView contentList;
    private ToolbarSearchView searchView;
    private BottomSheetBehavior<FrameLayout> behavior;
    private CompositeDisposable disposable = new CompositeDisposable();
    private final boolean changeChatLanguage;

    public BottomLocaleSelectionDialog(@NonNull Activity activity, @NonNull List<SupportedLocale> items,
                                       List<String> preferredLocales, String selected,
                                       @NonNull FuncVoid<Pair<SupportedLocale, Boolean>> selectedLocaleCallback, boolean changeChatLanguage) {
        super(activity);
        this.changeChatLanguage = changeChatLanguage;
        this.activity = activity;
        this.selectedLocaleCallback = selectedLocaleCallback;
        this.selected = selected;
        // Preferred entries keep the order they have in items, not in preferredLocales; for
        // example, items [en,de,fr] with preferred [fr,en] give [en,fr,de]. The second loop then
        // appends everything not yet added, using equals.
        this.items = new ArrayList<>(items.size());
        if (preferredLocales != null && !preferredLocales.isEmpty()) {
            for (SupportedLocale item : items) {
                for (String locale : preferredLocales) {
                    if (item.getLocale().equals(locale)) {
                        this.items.add(item);
                        break;
                    }
                }
            }
            for (SupportedLocale item : items) {
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
        } else {
            // With null or empty preferredLocales, the order of items is kept as is.
            this.items.addAll(items);
        }

        // Runs after the list is built, because the adapter is filled from this.items.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
        // behavior is non-null here because init, called from the constructor, goes through the
        // overridden setContentView.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        //noinspection ConstantConditions
        FrameLayout bottomSheet = (FrameLayout) getWindow().getDecorView().findViewById(android.support.design.R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    private void init() {
        View contentView = View.inflate(activity, R.layout.dialog_pick_locale, null);
        contentList = (RecyclerView) contentView.findViewById(R.id.list_locale);
        contentList.setLayoutManager(new LinearLayoutManager(activity));

        LocaleAdapter adapter = new LocaleAdapter();
        contentList.setAdapter(adapter);
        adapter.replaceModels(items);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View toolbarContent = contentView.findViewById(R.id.toolbar_content);
        View closeButton = contentView.findViewById(R.id.button_close);
        View searchButton = contentView.findViewById(R.id.button_search);
        View searchCancel = contentView.findViewById(R.id.search_cancel);
        searchView = (ToolbarSearchView) contentView.findViewById(R.id.search_view);

        // These buttons only toggle the search view's visibility; swapping the toolbar content
        // happens in the observeVisible subscription below.
        searchButton.setOnClickListener(v -> searchView.setVisibility(View.VISIBLE));
        searchCancel.setOnClickListener(v -> searchView.setVisibility(View.GONE));
        closeButton.setOnClickListener(v -> {
            dismiss();
            AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_LANGUAGE_PICKER_CANCEL_BUTTON_TOUCHED);
        });

        disposable.add(searchView.observeVisible().subscribe(active -> {
            searchCancel.setVisibility(active ? View.VISIBLE : View.GONE);
            toolbarContent.setVisibility(active ? View.GONE : View.VISIBLE);

            // When search closes, this hides the keyboard and clears any query text, so the next
            // search starts empty.
            if (!active) {
                KeyboardUtils.hideKeyboard(searchView);
                if (!searchView.getSearchText().isEmpty()) {
                    searchView.setSearchText("");
                }
            }
        }));

        disposable.add(searchView.observeQuery().subscribe(query -> {
            // An empty query restores the full preferred-first list.
            if (query.isEmpty()) {
                adapter.replaceModels(items);
                return;
            }
            ArrayList<SupportedLocale> newModels = new ArrayList<>();
            for (SupportedLocale item : items) {
                // Case-insensitive substring match that keeps the preferred-first order; the query
                // "EN" matches both "English" and "Slovenian".
                if (item.getEnglishLanguageName().toLowerCase().contains(query.toLowerCase())) {
                    newModels.add(item);
                }
            }
            adapter.replaceModels(newModels);
        }));
    }

    @Override
    public void dismiss() {
        // Disposing here covers every dismissal routed through this method, including the close
        // button and row taps, so the search subscriptions stop with the dialog.
        RxUtils.dispose(disposable);
        super.dismiss();
    }

    private class LocaleAdapter extends AdvancedArrayAdapter<LocaleItemViewHolder, SupportedLocale> {
        @Override
        public LocaleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LocaleItemViewHolder.create(activity, parent);
        }

        @Override
        public void onBindViewHolder(LocaleItemViewHolder holder, int position) {
            SupportedLocale model = getModel(position);
            holder.getLocaleName().setText(model.getEnglishLanguageName());
            holder.getLocaleFlag().setImageResource(
                    FlagResourceUtils.getFlagDrawableResourceFromLocale(model.getLocale(),
                            getContext()));
            // A null `selected` means no row is marked.
            boolean isSelected = selected != null && model.getLocale().equals(selected);
            holder.getView()
                    .setOnClickListener(v -> {
                        // Logs "same" when the already selected locale is chosen again, otherwise
                        // the chosen locale string.
                        AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_LANGUAGE_PICKER_LANGUAGE_CHOSEN, new Pair<String, Object>("language", isSelected ? "same" : model.getLocale()));
                        selectedLocaleCallback.invoke(new Pair<>(model, changeChatLanguage));
                        dismiss();
                    });
            // Both branches are needed because recycled holders keep the previous row's state.
            // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned.
            if (isSelected) {
                holder.getLocaleSelected().setVisibility(View.VISIBLE);
            } else {
                holder.getLocaleSelected().setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class LocaleItemViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView localeFlag;
        private final TextView localeName;
        private final ImageView localeSelected;


        public static LocaleItemViewHolder create(Activity activity, ViewGroup parent) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.list_item_locale, parent,
                    false);
            return new LocaleItemViewHolder(itemView);
        }

        LocaleItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.localeFlag = (ImageView) itemView.findViewById(R.id.locale_flag);
            this.localeName = (TextView) itemView.findViewById(R.id.text_language_name);
            this.localeSelected = (ImageView) itemView.findViewById(R.id.locale_selected);
        }

        public View getView() {
            return view;
        }

        public TextView getLocaleName() {
            return localeName;
        }

        public ImageView getLocaleFlag() {
            return localeFlag;
        }

        public ImageView getLocaleSelected() {
            return localeSelected;
        }
    }
}
