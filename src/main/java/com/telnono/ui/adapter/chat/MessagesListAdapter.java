/*
 * Feeds FullMessageViewState items into chat row holders built by an injected factory keyed by
 * view type. On each bind it resets the holder and then populates it with the model at that
 * position. It first publishes the model on observeMessageBinded if the model is non-null, not
 * empty and the holder reports it as changed. Diffing treats items with the same id as the same
 * row, compares contents with equals, and does not detect moves.
 */
package com.telnono.ui.adapter.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Func2;
import com.telnono.ui.adapter.AdvancedArrayAdapter;
import com.telnono.ui.model.view.FullMessageViewState;

import io.reactivex.Observable;

import java.util.Objects;

public class MessagesListAdapter<T extends BaseChatItemViewHolder> extends AdvancedArrayAdapter<T, FullMessageViewState> {

    private final Context context;
    /**
     * Maps a parent and view type to a new holder, so the adapter itself holds no layout logic.
     */
    private final Func2<ViewGroup, Integer, T> holderCreator;

    private PublishRelay<FullMessageViewState> messageBindedRelay = PublishRelay.create();

    public MessagesListAdapter(Context context, Func2<ViewGroup, Integer, T> holderCreator) {
        this.context = context;
        this.holderCreator = holderCreator;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderCreator.invoke(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        FullMessageViewState model = getModel(position);

        // The change check runs before resetView and populate, while the holder still reflects its
        // previous model.
        if (model != null && holder.isModelChanged(model)) {
            if (!model.isEmpty()) {
                messageBindedRelay.accept(model);
            }
        }
        // Reset always precedes populate so state left from the previous message in a recycled row
        // is cleared first.
        holder.resetView(context, model);
        holder.populate(context, model);
    }

    public Context getContext() {
        return context;
    }

    public Observable<FullMessageViewState> observeMessageBinded() {
        return messageBindedRelay;
    }

    @Override
    public void onViewRecycled(T holder) {
        super.onViewRecycled(holder);
        // Disposes the holder when the list recycles its view.
        holder.dispose();
    }

    @Override
    public boolean detectMoves() {
        return false;
    }

    @Override
    public boolean areItemsTheSame(FullMessageViewState oldItem, FullMessageViewState newItem) {
        // Identity is the message id alone; content changes under the same id are caught by
        // areContentsTheSame.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(FullMessageViewState oldItem, FullMessageViewState newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
