/*
 * Shows the contacts from the search presenter's states in a list, filtered locally by the text in
 * the toolbar search view. Each render saves its state in lastState, and a new query re-renders
 * that saved state with the new filter instead of asking the presenter again. A tap to chat goes
 * to the presenter through openChat and comes back as navigateToChat. An invite request is
 * resolved against lastState and opens an SMS composer. Error states show a toast and call a
 * listener that FragmentConfiguration connects to its relay.
 */
package com.telnono.messenger.ui.part;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.adapter.ChatContactAdapter;
import com.telnono.messenger.ui.part.model.SearchChatViewState;
import com.telnono.ui.base.FragmentConfig;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.recycler.KeyboardHidingScrollListener;
import com.telnono.ui.utils.KeyboardUtils;
import com.telnono.ui.widget.ToolbarSearchView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchChatFragment extends DisposableMviFragment<SearchChatView, SearchChatPresenter> implements SearchChatView {

    /**
     * Milliseconds; throttleLast emits only the latest query of each 200 ms window, so fast typing
     * re-filters a few times instead of once per keystroke.
     */
    public static final int SEARCH_TIMEOUT = 200;

    @Inject
    SearchChatPresenter searchChatPresenter;

    @BindView(R.id.search_view)
    ToolbarSearchView searchView;

    @BindView(R.id.contacts)
    RecyclerView contacts;

    @BindView(R.id.loading)
    ProgressBar loading;

    private ChatContactAdapter chatContactAdapter;

    /**
     * Current search text; null or empty means no filtering.
     */
    private String wordFilter;

    /**
     * Run on every error state; set by FragmentConfiguration so the host can observe errors.
     */
    private Runnable onError;

    /**
     * Last state from the presenter, reused by query changes and invite lookups without waiting
     * for a new emission; null until the first render.
     */
    private SearchChatViewState lastState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so searchChatPresenter is already set when
        // createPresenter is later asked for it.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_search_chat, container, false);

        ButterKnife.bind(this, contentView);
        contacts.setLayoutManager(new LinearLayoutManager(getContext()));
        chatContactAdapter = new ChatContactAdapter(getActivity());
        contacts.setAdapter(chatContactAdapter);
        // With no item animator, replacing the models on every filter change updates the list
        // without animation.
        contacts.setItemAnimator(null);
        contacts.addOnScrollListener(new KeyboardHidingScrollListener(getActivity()));

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Before any state arrives, the query is only stored, and the first render applies it.
        register(searchView.observeQuery()
                .throttleLast(SEARCH_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(typedString -> {
                    wordFilter = typedString;
                    if (lastState != null) {
                        render(lastState);
                    }
                }));

        // Clearing the search only hides the keyboard here.
        register(searchView.observeCleared().subscribe(unit -> KeyboardUtils.hideKeyboard(this)));

        // Invite request: the emitted user ID is matched against the contacts of lastState, the
        // first match is taken, and that contact goes to sendInviteSms.
        register(chatContactAdapter.getStartUserChatRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .map(createdUserId -> {
                    Iterator<ContactViewState> allContacts = lastState.getMainContacts().iterator();
                    ContactViewState contactViewState = null;
                    while (allContacts.hasNext()) {
                        ContactViewState contact = allContacts.next();
                        if (contact.getUserId() == createdUserId) {
                            contactViewState = contact;
                            break;
                        }
                    }

                    return contactViewState;
                })
                .subscribe(contactViewState -> {
                    sendInviteSms(contactViewState);
                }));
    }

    @NonNull
    @Override
    public SearchChatPresenter createPresenter() {
        return searchChatPresenter;
    }

    @Override
    public Observable<Long> openChat() {
        return chatContactAdapter.getShowChatRequest();
    }

    @Override
    public void navigateToChat(String remoteChatId) {
        Timber.d("Navigating to chat %s", remoteChatId);
        ChatActivity.showChat(getActivity(), remoteChatId);
    }

    @Override
    public void render(SearchChatViewState state) {
        // Saved before the early returns, so loading and error states also become lastState.
        lastState = state;

        // While loading, only the progress bar shows; the list is INVISIBLE rather than GONE, so
        // it keeps its place in the layout.
        if (state.isLoading()) {
            loading.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            contacts.setVisibility(View.INVISIBLE);

            return;
        } else if (state.isError()) {
            Toast.makeText(getContext(), "Can't get phone book contacts", Toast.LENGTH_SHORT).show();
            if (onError != null) {
                onError.run();
            }

            return;
        } else if (loading.getVisibility() != View.GONE) {
            loading.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            contacts.setVisibility(View.VISIBLE);
        }

        // Apply filter on data
        List<ContactViewState> filteredContacts;
        // Case-insensitive substring match on the contact name: filter "an" keeps "Anna" and
        // "Dan". Contacts with no name are dropped whenever a filter is set.
        if (Strings.isNullOrEmpty(wordFilter)) {
            filteredContacts = state.getMainContacts();
        } else {
            filteredContacts = new ArrayList<>();
            for (ContactViewState contact : state.getMainContacts()) {
                if (!Strings.isNullOrEmpty(contact.getName())
                        && contact.getName().toLowerCase().contains(wordFilter.toLowerCase())) {
                    filteredContacts.add(contact);
                }
            }
        }

        chatContactAdapter.replaceModels(filteredContacts);
    }

    public void setOnErrorListener(Runnable onError) {
        this.onError = onError;
    }

    /**
     * A contact with no phone number is ignored; otherwise the analytics event is logged and an
     * SMS composer opens for that number with the invite text filled in.
     */
    private void sendInviteSms(ContactViewState contactModel) {
        if (Strings.isNullOrEmpty(contactModel.getPhoneNumber())) {
            return;
        }
        AnalyticsManager.log(AnalyticsManager.EventType.NEW_CHAT_INVITE_USER_BTN_TOUCHED);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contactModel.getPhoneNumber(), null));
        sendIntent.putExtra("sms_body", getString(R.string.text_invite));
        startActivity(sendIntent);
    }

    /**
     * Creates the fragment for a host activity and exposes its errors as a stream; each error
     * state in the fragment pushes one Unit into onErrorRelay.
     */
    public static class FragmentConfiguration implements FragmentConfig<SearchChatFragment> {

        private final Activity activity;

        private final PublishRelay<Unit> onErrorRelay = PublishRelay.create();

        public FragmentConfiguration(Activity parent) {
            activity = parent;
        }

        public Observable<Unit> observeError() {
            return onErrorRelay;
        }

        /**
         * Requires a non-null activity and returns an empty arguments bundle.
         */
        private Bundle build() {
            Preconditions.checkArgument(activity != null, "No activity found");

            return new Bundle();
        }

        @Override
        public SearchChatFragment toNewInstance() {
            final SearchChatFragment result = (SearchChatFragment) Fragment.instantiate(activity, SearchChatFragment.class.getName(), build());
            // Connects the fragment's error callback to the relay that observeError returns.
            result.setOnErrorListener(() -> onErrorRelay.accept(Unit.DEFAULT));

            return result;
        }
    }

}
