/*
 * Binds one chat-list row to a ContactViewState, showing the avatar, name, favorite and mute
 * markers and, depending on the detail mode, either a last-message summary or the contact's
 * activity text. The static factories inflate one of two layouts and fix the mode. The setters
 * store callbacks that populate wires into click and long-click handling, so they must be set
 * before populate runs to take effect. populate resets shared per-row state first and then
 * delegates to helpers in a fixed order, because later helpers override visibility set by earlier
 * ones. The detail views are optional in the layout and may be null.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.R;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.utils.AvatarUtils;
import com.squareup.picasso.Picasso;

public final class ChatContactViewHolder extends PopulatableViewHolder<ContactViewState> {
    /**
     * Detail modes select which branch of populate fills the detail area; DETAIL_MODE_NONE matches
     * neither branch, so only the avatar, name and markers are bound.
     */
    public static final int DETAIL_MODE_NONE = 0;
    public static final int DETAIL_MODE_LAST_MESSAGE = 10;
    public static final int DETAIL_MODE_ONLINE_STATUS = 20;

    /**
     * Key of the TimedDebug split that brackets each inflation, so the dump measures only the
     * inflate call.
     */
    public static final String PROFILING_INFLATE_TAG = "ChatContactViewHolder_Inf";

    /**
     * Inflates the standard row and binds it in last-message mode with full names.
     */
    public static ChatContactViewHolder create(Activity activity, ViewGroup parent) {
        TimedDebug.startSplit(PROFILING_INFLATE_TAG);
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_chat, parent, false);
        TimedDebug.dumpAndRemove(PROFILING_INFLATE_TAG);
        return new ChatContactViewHolder(view, false, DETAIL_MODE_LAST_MESSAGE);
    }

    /**
     * Inflates the selectable row variant, which shows online activity instead of a message
     * preview.
     */
    public static ChatContactViewHolder createSelectable(Activity activity, ViewGroup parent) {
        TimedDebug.startSplit(PROFILING_INFLATE_TAG);
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_chat_selectable, parent, false);
        TimedDebug.dumpAndRemove(PROFILING_INFLATE_TAG);
        return new ChatContactViewHolder(view, false, DETAIL_MODE_ONLINE_STATUS);
    }

    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    @BindView(R.id.image_view_avatar_saved)
    ImageView avatarPrivate;
    @BindView(R.id.icon_favorite)
    View favoriteIcon;
    @BindView(R.id.icon_message_type)
    ImageView messageTypeIcon;
    @BindView(R.id.text_view_name)
    TextView name;

    /**
     * This and the views below are optional, so they stay null when the inflated layout lacks
     * their IDs; populate and its helpers check each one before use.
     */
    @Nullable
    @BindView(R.id.text_view_last_message_sender)
    TextView lastMessageSender;

    @Nullable
    @BindView(R.id.text_view_last_message)
    TextView lastMessage;

    @Nullable
    @BindView(R.id.icon_last_message_state)
    ImageView lastMessageState;

    @Nullable
    @BindView(R.id.icon_last_message_state_uploading)
    ProgressBar lastMessageStateUploading;

    @Nullable
    @BindView(R.id.text_view_message_date)
    TextView lastDate;

    @Nullable
    @BindView(R.id.text_view_unread)
    TextView unreadCounter;

    @Nullable
    @BindView(R.id.image_badge_new)
    ImageView newBadge;

    /**
     * Root row view, used as the click target and as the popup menu anchor.
     */
    private final View view;
    /**
     * When true, populate shows the result of Strings.generateOnlyFirstName instead of the full
     * name.
     */
    private final boolean showOnlyFirstName;
    private final int detailMode;

    /**
     * All callbacks stay null until their setter runs. onClick and onInfo are checked when
     * populate runs, while onFav, onUnFav and onReadAll are read only when a popup item is chosen.
     */
    private FuncVoid<ContactViewState> onClick;
    private FuncVoid<ContactId> onFav;
    private FuncVoid<ContactId> onUnFav;
    private FuncVoid<Long> onReadAll;
    private FuncVoid<Long> onInfo;

    private ChatContactViewHolder(View view, boolean showOnlyFirstName, int detailMode) {
        super(view);
        this.view = view;
        this.showOnlyFirstName = showOnlyFirstName;
        this.detailMode = detailMode;

        // Binding must come before the tint below, because it is what assigns
        // lastMessageStateUploading.
        ButterKnife.bind(this, view);

        if (lastMessageStateUploading != null) {
            // SRC_IN replaces the spinner's own colour with gray while keeping its shape.
            lastMessageStateUploading.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(itemView.getContext(), R.color.basic_gray),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public void setOnClick(FuncVoid<ContactViewState> onClick) {
        this.onClick = onClick;
    }

    public void setOnFav(FuncVoid<ContactId> onFav) {
        this.onFav = onFav;
    }

    public void setOnUnFav(FuncVoid<ContactId> onUnFav) {
        this.onUnFav = onUnFav;
    }

    public void setOnReadAll(FuncVoid<Long> onReadAll) {
        this.onReadAll = onReadAll;
    }

    public void setOnInfo(FuncVoid<Long> onInfo) {
        this.onInfo = onInfo;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getName() {
        return name;
    }

    @Nullable
    public TextView getLastMessage() {
        return lastMessage;
    }

    @Nullable
    public TextView getLastMessageSender() {
        return lastMessageSender;
    }

    @Nullable
    public ImageView getLastMessageState() {
        return lastMessageState;
    }

    @Nullable
    public View getLastMessageStateUploading() {
        return lastMessageStateUploading;
    }

    @Nullable
    public TextView getLastDate() {
        return lastDate;
    }

    public View getView() {
        return view;
    }

    public ImageView getAvatarPrivate() {
        return avatarPrivate;
    }

    @Override
    public void populate(Context context, ContactViewState model) {
        resetDisposables();

        boolean personalChat = model.isPersonal();

        // Holders are recycled, so both avatar views are reset on every bind rather than only when
        // they differ.
        getAvatarPrivate().setVisibility(View.GONE);
        getAvatar().setVisibility(View.VISIBLE);
        populateModelAvatar(context, model);
        // INVISIBLE keeps the icon's space, so names line up whether or not a row is a favorite.
        favoriteIcon.setVisibility(model.isFavorite() ? View.VISIBLE : View.INVISIBLE);
        if (showOnlyFirstName) {
            getName().setText(Strings.generateOnlyFirstName(model.getName()));
        } else {
            getName().setText(model.getName());
        }
        if (onClick != null) {
            getView().setOnClickListener((v) -> onClick.invoke(model));
        }

        boolean isFavorite = model.isFavorite();
        boolean hasNewMessages = model.getNewMessagesCount() > 0;
        // Without an info callback no popup or long-click listener is installed by this bind.
        if (onInfo != null) {
            activatePopup(context, model, isFavorite, hasNewMessages);
        }

        // In last-message mode, populateLastMessage makes the icon visible again and decides from
        // the message type, so this hide lasts only in the other modes.
        if (personalChat && messageTypeIcon != null) {
            messageTypeIcon.setVisibility(View.GONE);
        }

        // The mute icon is drawn at the end of the name. The else branch clears it because a
        // recycled row may still carry it.
        if (model.isMuted()) {
            getName().setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.ic_mute_small),
                    null);
        } else {
            getName().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (detailMode == DETAIL_MODE_LAST_MESSAGE) {
            populateLastMessage(context, model);
            populateLastMessageState(model);
            populateLastDate(context, model);
            populateNewMessages(model);
        } else if (detailMode == DETAIL_MODE_ONLINE_STATUS) {
            // Clears the date, state icon, sender and unread counter that a previous last-message
            // bind may have left, then reuses the preview line for the activity text derived from
            // getLastActive.
            resetStates();
            if (getLastMessage() != null) {
                if (messageTypeIcon != null) {
                    messageTypeIcon.setVisibility(View.GONE);
                }
                getLastMessage().setText(AdvancedDateUtils.getUserActivity(context.getResources(), model.getLastActive()));
            }
        }

        // Example: a group chat with no messages hides the date and shows the new badge; a
        // personal chat with no messages keeps the date view visible, with the empty text from
        // populateLastDate, and hides the badge.
        boolean needToHideDate = !personalChat && model.getLastMessage() == null;
        if (this.lastDate != null) {
            this.lastDate.setVisibility(needToHideDate ? View.GONE : View.VISIBLE);
        }
        if (newBadge != null) {
            newBadge.setVisibility(needToHideDate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the date text and state icon and hides the sender label and unread counter. Each view
     * is skipped when the layout lacks it.
     */
    public void resetStates() {
        if (getLastDate() != null) {
            getLastDate().setText("");
        }

        if (getLastMessageState() != null) {
            getLastMessageState().setImageDrawable(null);
        }

        if (getLastMessageSender() != null) {
            getLastMessageSender().setVisibility(View.GONE);
        }

        if (unreadCounter != null) {
            unreadCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a per-bind popup anchored on the row and opened by a long click. isFavorite and
     * hasNewMessages are captured here, so the menu reflects the model as it was at populate time.
     * Both favorite items go to sendFavPressed, which picks the direction from the captured flag.
     * An unknown item ID throws.
     */
    public void activatePopup(Context context, ContactViewState model, boolean isFavorite, boolean hasNewMessages) {
        PopupMenu menu = new PopupMenu(context, getView());
        menu.inflate(R.menu.item_actions_menu);
        menu.setOnMenuItemClickListener((item) -> {
            switch (item.getItemId()) {
                case R.id.menu_favorite:
                case R.id.menu_unfavorite: {
                    AnalyticsManager.log(AnalyticsManager.EventType.MAIN_SCREEN_PIN_OCCURRED);
                    sendFavPressed(model, isFavorite);
                    return true;
                }
                case R.id.menu_info: {
                    onInfo.invoke(model.getChatId());
                    return true;
                }
                case R.id.menu_mark_all_as_read: {
                    AnalyticsManager.log(AnalyticsManager.EventType.MAIN_SCREEN_MAKE_READ_OCCURRED);
                    onReadAll.invoke(model.getChatId());
                    return true;
                }
                default: {
                    throw new IllegalArgumentException("Unsupported menu item pressed");
                }
            }
        });

        // Exactly one of favorite or unfavorite is shown, and mark-all-as-read only appears when
        // the unread count is above zero.
        menu.getMenu().findItem(R.id.menu_favorite).setVisible(!isFavorite);
        menu.getMenu().findItem(R.id.menu_unfavorite).setVisible(isFavorite);
        menu.getMenu().findItem(R.id.menu_mark_all_as_read).setVisible(hasNewMessages);

        // Returning true consumes the long click, so the ordinary click listener does not also
        // fire.
        getView().setOnLongClickListener((v) -> {
            AnalyticsManager.log(AnalyticsManager.EventType.MAIN_SCREEN_CELL_OPTION_REVEALED);
            menu.show();
            return true;
        });
    }

    /**
     * The image is cleared first so a recycled row never shows the previous contact's picture.
     * With no avatar URL, any pending Picasso load for this view is cancelled so it cannot
     * overwrite the text avatar drawn from the name. Otherwise the image is fitted and centred,
     * with gray shown while loading or on error and no fade.
     */
    public void populateModelAvatar(Context context, ContactViewState model) {
        getAvatar().setImageResource(0);
        if (Strings.isNullOrEmpty(model.getAvatar())) {
            Picasso.with(context).cancelRequest(getAvatar());
            AvatarUtils.populateTextAvatar(getAvatar(), model.getName());
        } else {
            Picasso.with(context).load(model.getAvatar())
                    .fit().placeholder(R.color.basic_light_gray)
                    .error(R.color.basic_light_gray)
                    .noFade()
                    .centerInside()
                    .into(getAvatar());
        }
    }

    /**
     * The type icon is made visible up front and the type switch hides it again for non-media
     * types. The sender label is hidden first and then shows the "you" label for your own
     * non-service messages in non-personal chats, or "name:" in group chats. Example: a group
     * message from sender X shows "X:", and the same message in a personal chat shows no label.
     */
    private void populateLastMessage(Context context, ContactViewState model) {
        if (getLastMessage() != null) {
            int chatType = model.getChatType();
            messageTypeIcon.setVisibility(View.VISIBLE);

            if (model.getLastMessage() != null) {
                String messagePreview = model.getLastMessage().getPreviewText();
                getLastMessage().setText(messagePreview);

                if (getLastMessageSender() != null) {
                    getLastMessageSender().setVisibility(View.GONE);
                }

                String senderName = model.getLastMessage().getSenderName();
                if (!Strings.isNullOrEmpty(senderName) && getLastMessageSender() != null) {
                    if (model.getLastMessage().isFromYou()
                            && model.getLastMessage().getType() != MessageModel.TYPE_SERVICE
                            && !model.isPersonal()) {
                        getLastMessageSender().setVisibility(View.VISIBLE);
                        getLastMessageSender().setText(R.string.label_you);
                    } else if (chatType == ChatModel.CHAT_TYPE_GROUP) {
                        getLastMessageSender().setVisibility(View.VISIBLE);
                        getLastMessageSender().setText(String.format("%s:", senderName));
                    }
                }

                // Message types 0, 10 and 50 show no type icon
                switch (model.getLastMessage().getType()) {
                    // Voice messages show the audio icon when shared and the microphone icon
                    // otherwise.
                    case MessageModel.TYPE_VOICE: {
                        messageTypeIcon.setImageResource(
                                model.getLastMessage().isShared()
                                        ? R.drawable.ic_mt_audio
                                        : R.drawable.ic_mt_mic);
                        break;
                    }
                    case MessageModel.TYPE_VIDEO: {
                        messageTypeIcon.setImageResource(R.drawable.ic_mt_video);
                        break;
                    }
                    case MessageModel.TYPE_IMAGE: {
                        messageTypeIcon.setImageResource(R.drawable.ic_mt_image);
                        break;
                    }
                    case MessageModel.TYPE_EMOJI:
                    case MessageModel.TYPE_SERVICE: {
                        messageTypeIcon.setVisibility(View.GONE);
                        break;
                    }
                    case MessageModel.TYPE_TEXT: {
                        messageTypeIcon.setVisibility(View.GONE);
                        break;
                    }
                    // Any type not listed throws, so a new message type must be handled here or
                    // binding the row crashes.
                    default:
                        throw new IllegalStateException("Unsupported message type " + model.getLastMessage().getType());
                }
            } else {
                // With no message yet, the preview becomes the say-hi string formatted with the
                // contact's name.
                messageTypeIcon.setVisibility(View.GONE);
                getLastMessage().setText(String.format(context.getString(R.string.label_chat_say_hi), model.getName()));
            }
        }
    }

    /**
     * Both indicators start invisible, so space stays reserved. Then failed shows the error icon,
     * sending shows the spinner, sent or delivered shows a single check, and read shows a double
     * check only when isRead is also true. Other statuses leave both hidden.
     */
    private void populateLastMessageState(ContactViewState model) {
        if (getLastMessageState() != null && model.getLastMessage() != null) {
            int messageStatus = model.getLastMessage().getStatus();
            boolean isFailedMessage = messageStatus == MessageModel.STATUS_FAILED;
            boolean isUploadingMessage = messageStatus == MessageModel.STATUS_SENDING;

            getLastMessageState().setVisibility(View.INVISIBLE);
            if (getLastMessageStateUploading() != null) {
                getLastMessageStateUploading().setVisibility(View.INVISIBLE);
            }

            if (isFailedMessage) {
                getLastMessageState().setVisibility(View.VISIBLE);
                getLastMessageState().setImageResource(R.drawable.ic_error);
            } else if (isUploadingMessage) {
                if (getLastMessageStateUploading() != null) {
                    getLastMessageStateUploading().setVisibility(View.VISIBLE);
                }
            } else {
                switch (messageStatus) {
                    case MessageModel.STATUS_SENT:
                    case MessageModel.STATUS_DELIVERED: {
                        getLastMessageState().setVisibility(View.VISIBLE);
                        getLastMessageState().setImageResource(R.drawable.ic_done);
                        break;
                    }
                    case MessageModel.STATUS_READ: {
                        getLastMessageState().setVisibility(View.VISIBLE);
                        getLastMessageState().setImageResource(
                                model.getLastMessage().isRead() ? R.drawable.ic_done_all : R.drawable.ic_done);
                        break;
                    }
                }
            }
        } else if (getLastMessageState() != null) {
            // A row without a last message clears any icon and spinner left from its previous use.
            getLastMessageState().setImageDrawable(null);
            if (getLastMessageStateUploading() != null) {
                getLastMessageStateUploading().setVisibility(View.INVISIBLE);
            }
        }
    }

    private void populateLastDate(Context context, ContactViewState model) {
        if (getLastDate() != null) {
            if (model.getLastMessage() != null) {
                // The date text comes from AdvancedDateUtils.createActivityDate on the last
                // message's timestamp, and is blanked when there is no message.
                getLastDate().setText(AdvancedDateUtils.createActivityDate(context.getResources(), model.getLastMessage().getTimestamp(), false));
            } else {
                getLastDate().setText("");
            }
        }
    }

    /**
     * Runs after populateLastMessageState on purpose: when the count is above zero, the counter
     * replaces the state icon and spinner by setting them GONE, which would be undone if the order
     * were reversed.
     */
    private void populateNewMessages(ContactViewState model) {
        if (unreadCounter != null) {
            if (model.getNewMessagesCount() > 0) {
                unreadCounter.setVisibility(View.VISIBLE);

                unreadCounter.setText(String.valueOf(model.getNewMessagesCount()));
                if (getLastMessageState() != null) {
                    getLastMessageState().setVisibility(View.GONE);
                }

                if (getLastMessageStateUploading() != null) {
                    getLastMessageStateUploading().setVisibility(View.GONE);
                }
            } else {
                unreadCounter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The captured flag picks the direction: a favorite row calls onUnFav, any other row calls
     * onFav, both with the contact's ContactId.
     */
    private void sendFavPressed(ContactViewState model, boolean isFavorite) {
        ContactId contactId = model.asContactId();
        if (isFavorite) {
            onUnFav.invoke(contactId);
        } else {
            onFav.invoke(contactId);
        }
    }
}
