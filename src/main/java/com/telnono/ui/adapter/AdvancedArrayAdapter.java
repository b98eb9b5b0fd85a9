/*
 * Base RecyclerView adapter that holds a full model list plus an optional filtered subset and
 * turns changes into fine-grained notifications through DiffUtil. While a filter is enabled,
 * getModel, getModels and getItemCount read from the filtered list; otherwise they read from the
 * full list. enableFilter, disableFilter and replaceModels each diff the list now displayed
 * against the one about to be displayed, swap fields, then dispatch the result. Subclasses decide
 * item identity and content equality through areItemsTheSame and areContentsTheSame, and move
 * detection through detectMoves.
 */
package com.telnono.ui.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public abstract class AdvancedArrayAdapter<VH extends RecyclerView.ViewHolder, MODEL>
        extends RecyclerView.Adapter<VH> {
    /**
     * Full list as last passed to replaceModels, stored by reference, not copied.
     */
    private List<MODEL> models = new ArrayList<>();
    /**
     * Models passing the filter; meaningful only while isFilterEnabled is true, and emptied by
     * disableFilter.
     */
    private List<MODEL> filteredModels = new ArrayList<>();

    private Filter<MODEL> filter;
    private boolean isFilterEnabled;

    /**
     * Returns null for a position at or past the end of the displayed list; a negative position
     * still reaches List.get and throws.
     */
    public MODEL getModel(int position) {
        List<MODEL> modelsToGetFrom;

        if (isFilterEnabled) {
            modelsToGetFrom = filteredModels;
        } else {
            modelsToGetFrom = models;
        }

        if (modelsToGetFrom.size() <= position) {
            return null;
        } else {
            return modelsToGetFrom.get(position);
        }
    }

    /**
     * Wraps the list object current at call time, so after a later field swap it no longer tracks
     * what is displayed.
     */
    public List<MODEL> getModels() {
        return Collections.unmodifiableList(isFilterEnabled ? filteredModels : models);
    }

    public void enableFilter(Filter<MODEL> filter) {
        // Re-enabling with the same filter instance does nothing; a different instance, even an
        // equivalent one, refilters.
        if (isFilterEnabled && this.filter == filter) {
            return;
        }

        this.filter = filter;

        final boolean wasFilterEnabled = isFilterEnabled;
        isFilterEnabled = true;

        // With no models there is nothing to diff, but the filter and flag are already set, so a
        // later replaceModels applies them.
        if (models == null || models.isEmpty()) {
            return;
        }

        List<MODEL> newModels = new ArrayList<>();
        for (MODEL model : models) {
            if (filter.shouldShowItem(model)) {
                newModels.add(model);
            }
        }
        // The old side is what was on screen: the previous filtered list if a filter was already
        // active, otherwise the full list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ArrayedDiffCallback(wasFilterEnabled ? filteredModels : models, newModels),
                detectMoves());
        // Swapped before dispatching so the notified positions match what getItemCount and
        // getModel now return.
        filteredModels = newModels;
        diffResult.dispatchUpdatesTo(this);
    }

    public void disableFilter() {
        if (!isFilterEnabled) {
            return;
        }

        // Cleared before dispatch so reads during the notifications use the full list.
        isFilterEnabled = false;
        // WARN: do we really need diff call?
        DiffUtil.calculateDiff(new ArrayedDiffCallback(filteredModels, models), detectMoves())
                .dispatchUpdatesTo(this);
        // Emptied only after the diff, which reads this list as its old side.
        filteredModels.clear();
    }


    public boolean isFilterEnabled() {
        return isFilterEnabled;
    }

    @Override
    public int getItemCount() {
        return filteredModels == null ? models.size() : (isFilterEnabled ? filteredModels : models).size();
    }

    /**
     * When no filter is active, newModels stays empty and filteredModels becomes that empty list.
     */
    public void replaceModels(List<MODEL> models) {
        boolean isEmpty = this.models == null || this.models.isEmpty();
        List<MODEL> newModels = new ArrayList<>();

        if (isFilterEnabled) {
            for (MODEL model : models) {
                if (filter.shouldShowItem(model)) {
                    newModels.add(model);
                }
            }
        }

        // With nothing shown before, a full refresh takes the place of a diff.
        if (isEmpty) {
            filteredModels = newModels;
            this.models = models;
            notifyDataSetChanged();
        } else {
            // Compares what is displayed now with what will be displayed: filtered lists when a
            // filter is active, full lists otherwise.
            List<MODEL> currModels = isFilterEnabled ? filteredModels : this.models ;
            List<MODEL> currNewModels = isFilterEnabled ? newModels : models;
            final DiffUtil.DiffResult diffResult = DiffUtil
                    .calculateDiff(new ArrayedDiffCallback(currModels, currNewModels), detectMoves());
            filteredModels = newModels;
            this.models = models;
            Timber.d("******** LUC: Dispatch %d -> %d", currModels.size(), currNewModels.size());
            // Each callback forwards DiffUtil's range to the matching notify method, adding a log
            // line.
            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    Timber.d("LUC: Inserted pos: %d cnt:%d", position, count);
                    notifyItemRangeInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    Timber.d("LUC: Removed pos: %d cnt:%d", position, count);
                    notifyItemRangeRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    Timber.d("LUC: Moved pos: %d cnt:%d", fromPosition, toPosition);
                    notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    Timber.d("LUC: Changed pos: %d cnt:%d", position, count);
                    notifyItemRangeChanged(position, count, payload);
                }
            });
        }
    }

    /**
     * Passed to DiffUtil.calculateDiff; returning false skips move detection.
     */
    public boolean detectMoves() {
        return true;
    }

    /**
     * With both defaults returning false, every diff reports the whole old list removed and the
     * whole new list inserted; overrides give finer updates.
     */
    public boolean areItemsTheSame(MODEL oldData, MODEL newData) {
        return false;
    }

    public boolean areContentsTheSame(MODEL oldData, MODEL newData) {
        return false;
    }

    /**
     * Turns DiffUtil's index-based questions into the adapter's model-based comparisons over the
     * two lists it was given.
     */
    private class ArrayedDiffCallback extends DiffUtil.Callback {

        private List<MODEL> current;
        private List<MODEL> arrived;

        ArrayedDiffCallback(List<MODEL> current, List<MODEL> arrived) {
            this.current = current;
            this.arrived = arrived;
        }

        @Override
        public int getOldListSize() {
            return current.size();
        }

        @Override
        public int getNewListSize() {
            return arrived.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return AdvancedArrayAdapter.this
                    .areItemsTheSame(current.get(oldItemPosition), arrived.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return AdvancedArrayAdapter.this
                    .areContentsTheSame(current.get(oldItemPosition), arrived.get(newItemPosition));
        }
    }

    /**
     * Decides per model whether it stays visible while the filter is enabled.
     */
    public interface Filter<MODEL> {
        boolean shouldShowItem(MODEL model);
    }

}
