/*
 * Shows a text message with clickable links. It also fixes the text width when a reply preview is
 * visible and wraps the text otherwise. Each populate sets the text first and then adds links,
 * because linkifying works on whatever text the view already holds.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.text.util.LinkifyCompat;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.ui.R;
import com.telnono.ui.model.view.FullMessageViewState;

public class TextMessageLogItemHolder extends BaseChatItemViewHolder {

    private TextView messageText;

    public static TextMessageLogItemHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_message_text, parent, false);
        return new TextMessageLogItemHolder(view);
    }

    public TextMessageLogItemHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(R.id.message_text);
    }

    @Override
    public void populate(Context context, FullMessageViewState msg) {
        super.populate(context, msg);

        populateContent(context, msg);
        // Must follow populateContent; a later setText would replace the linked text and drop the
        // links.
        linkifyViews();

        // With a reply preview visible the text takes the fixed message_size width. Otherwise it
        // wraps its content. Both branches set the width because rows are recycled.
        if (getMessageReplyView().getVisibility() == View.VISIBLE){
            setMessageWidth(context.getResources().getDimensionPixelSize(R.dimen.message_size));
        } else {
            setMessageWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Writes the width back through setLayoutParams so the view is laid out again with it.
     */
    private void setMessageWidth(int width){
        ViewGroup.LayoutParams params = messageText.getLayoutParams();
        params.width = width;
        messageText.setLayoutParams(params);
    }

    private void linkifyViews() {
        // Linkify.ALL turns web addresses, email addresses and phone numbers into links.
        LinkifyCompat.addLinks(messageText, Linkify.ALL);
    }

    private void populateContent(Context context, FullMessageViewState msg) {
        messageText.setText(msg.getText());
    }
}
