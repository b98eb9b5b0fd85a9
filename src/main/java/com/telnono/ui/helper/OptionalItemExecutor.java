/*
 * Defers actions on a value that may not exist yet. Commands given to schedule before attach are
 * queued, then run in order on the item once attach supplies it. After that, commands run
 * immediately.
 */
package com.telnono.ui.helper;

import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.telnono.commons.rx.FuncVoid;

import java.util.ArrayList;
import java.util.List;

public class OptionalItemExecutor<T> {

    private T item;
    private List<FuncVoid<T>> scheduledCommands = new ArrayList<>();

    /**
     * Can be called only once per instance: a second call throws even for the same item. The queue
     * is emptied after it has been drained.
     */
    public void attach(@NonNull T item) {
        if (this.item != null) {
            throw new IllegalStateException("OptionalItemExecutor already defined item");
        }

        this.item = item;

        for (FuncVoid<T> command : scheduledCommands) {
            command.invoke(this.item);
        }

        scheduledCommands.clear();
    }

    public void schedule(FuncVoid<T> command) {
        if (item == null) {
            scheduledCommands.add(command);
        } else {
            command.invoke(item);
        }
    }

    public static class MenuVisibilityExecutor extends OptionalItemExecutor<MenuItem> {

        public void setVisible(boolean visible) {
            schedule(item -> item.setVisible(visible));
        }
    }
}
