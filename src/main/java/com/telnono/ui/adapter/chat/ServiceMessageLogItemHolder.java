/*
 * Shows a service message as plain text in a row whose background comes from the layout rather
 * than from message status.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.ui.R;
import com.telnono.ui.model.view.FullMessageViewState;

public class ServiceMessageLogItemHolder extends BaseChatItemViewHolder {

    private final TextView serviceText;

    /**
     * Inflates the service layout without attaching it, leaving attachment to the list.
     */
    public static ServiceMessageLogItemHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_message_service, parent, false);
        return new ServiceMessageLogItemHolder(view);
    }

    public ServiceMessageLogItemHolder(View itemView) {
        super(itemView);
        this.serviceText = itemView.findViewById(R.id.message_service);
    }

    @Override
    public void populate(Context context, FullMessageViewState msg) {
        super.populate(context, msg);
        populateContent(context, msg);
    }

    /**
     * Left empty so the base class does not restyle the bubble; the layout's own background stays.
     */
    @Override
    protected void populateBackground(FullMessageViewState msg) {
        // do not change
    }

    private void populateContent(Context context, FullMessageViewState msg) {
        // Only the text is set; no links or media are handled for service rows.
        serviceText.setText(msg.getText());
    }
}
