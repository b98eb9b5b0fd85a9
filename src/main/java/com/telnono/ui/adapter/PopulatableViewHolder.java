/*
 * Base view holder that keeps its item view and has subclasses bind a model of type T into it
 * through populate.
 */
package com.telnono.ui.adapter;

import android.content.Context;
import android.view.View;

import com.telnono.ui.rx.DisposableViewHolder;

public abstract class PopulatableViewHolder<T> extends DisposableViewHolder {
    private final View holder;

    public PopulatableViewHolder(View itemView) {
        super(itemView);
        this.holder = itemView;
    }

    public View getHolder() {
        return holder;
    }

    /**
     * Implementations fill the views under getHolder() from the given model.
     */
    public abstract void populate(Context context, T model);
}
