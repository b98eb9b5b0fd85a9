/*
 * Shows a bottom sheet of menu rows, reports the tapped row's id to a listener and then closes.
 * The Builder collects items in call order, and build makes the dialog and shows it at once. The
 * constructor's init inflates one row per item into the base layout, so rows appear in insertion
 * order. Each row hides its icon when the icon resource is 0 and uses a text resource in
 * preference to a plain string.
 */
package com.telnono.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.ui.R;

import java.util.ArrayList;
import java.util.List;

public final class BottomMenuDialog extends BottomSheetDialog {
    private final List<Item> items;
    private final SelectionListener callback;

    /**
     * Private, so instances come only from Builder.build, which passes the builder's own list
     * reference.
     */
    private BottomMenuDialog(@NonNull Context context, List<Item> items, SelectionListener callback) {
        super(context);
        this.items = items;
        this.callback = callback;
        init(context);
    }

    private void init(Context context) {
        ViewGroup layout = (ViewGroup) View.inflate(context, R.layout.dialog_menu_base, null);

        for (Item item : items) {
            // Inflating against the parent with attachToRoot false gives the row the base layout's
            // layout params; the row is attached later by addView.
            View itemView = getLayoutInflater().inflate(R.layout.dialog_menu_item, layout, false);
            ImageView imageViewIcon = itemView.findViewById(R.id.image_icon);
            if (item.getIcon() != 0) {
                imageViewIcon.setImageResource(item.getIcon());
            } else {
                imageViewIcon.setVisibility(View.GONE);
            }

            TextView textViewTitle = itemView.findViewById(R.id.text_title);
            // A nonzero textRes wins; rows made with the String constructor have textRes 0 and
            // fall back to the string, so addItem(1, 0, "Delete") shows that text with its icon
            // hidden.
            if (item.getTextRes() != 0) {
                textViewTitle.setText(item.getTextRes());
            } else {
                textViewTitle.setText(item.getText());
            }

            // The listener is called without a null check, so withListener must supply one before
            // build; it runs before dismiss.
            itemView.setOnClickListener(v -> {
                callback.onSelected(item.getId());
                dismiss();
            });
            layout.addView(itemView);
        }
        setContentView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface SelectionListener {
        void onSelected(int id);
    }

    /**
     * One menu row; each constructor sets exactly one of text or textRes, leaving the other null
     * or 0.
     */
    private static class Item {
        private final int id;
        private final int icon;
        private final String text;
        private final int textRes;

        Item(int id, int icon, String text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
            this.textRes = 0;
        }

        Item(int id, int icon, int textRes) {
            this.id = id;
            this.icon = icon;
            this.text = null;
            this.textRes = textRes;
        }

        public int getId() {
            return id;
        }

        public int getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    public static class Builder {
        private List<Item> items = new ArrayList<>();
        private SelectionListener listener;

        public Builder() {
        }

        public Builder addItem(int id, int icon, String text) {
            items.add(new Item(id, icon, text));
            return this;
        }

        public Builder addItem(int id, int icon, int textRes) {
            items.add(new Item(id, icon, textRes));
            return this;
        }

        public Builder withListener(SelectionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes and shows a new dialog from this builder's item list, so the caller gets
         * back a dialog that is already visible.
         */
        public BottomMenuDialog build(Context context) {
            BottomMenuDialog dialog = new BottomMenuDialog(context, items, listener);
            dialog.show();
            return dialog;
        }
    }
}
