/*
 * View holder for emoji-only chat messages. The base populate binds the shared row parts, then the
 * message text goes into the emoji TextView. populateBackground is overridden with nothing, so
 * holderCard keeps its layout background instead of the bubble drawables.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.ui.R;
import com.telnono.ui.model.view.FullMessageViewState;

public class EmojiMessageLogItemHolder extends BaseChatItemViewHolder {

    private final TextView emojiText;

    public static EmojiMessageLogItemHolder create(Activity activity, ViewGroup parent) {
        View holder = activity.getLayoutInflater().inflate(R.layout.list_item_message_emoji, parent, false);
        return new EmojiMessageLogItemHolder(holder);
    }

    public EmojiMessageLogItemHolder(View v) {
        super(v);
        emojiText = v.findViewById(R.id.message_emoji);
    }

    @Override
    public void populate(Context context, FullMessageViewState message) {
        super.populate(context, message);
        populateContent(context, message);
    }

    /**
     * The whole message text is shown as is in the single emoji view.
     */
    private void populateContent(Context context, FullMessageViewState message) {
        emojiText.setText(message.getText());
    }

    @Override
    protected void populateBackground(FullMessageViewState message) {
        //No background for emoji messages
    }
}
