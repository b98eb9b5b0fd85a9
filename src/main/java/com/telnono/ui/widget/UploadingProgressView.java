/*
 * Shows one progress strip for message uploads from chats other than the open one, driven by
 * MediaTransferEvent values passed to render. render keeps a map of in-flight messages, each
 * holding a length and progress pair per file, and switches between the processing, success and
 * failed layouts as messages start and finish. It then recomputes the combined bar from those
 * pairs. A success or failure result hides itself after two seconds, and cancel clicks, relayed
 * while attached, clear all tracking through observeStopLoadingMessages.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Animation;
import com.telnono.commons.utils.RxUtils;
import com.telnono.ui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class UploadingProgressView extends LinearLayout {

    /**
     * Scales the byte-weighted fraction before it reaches the bar; for example 0.5 becomes 0.575,
     * and any fraction above about 0.87 gives a value over 1.
     */
    public static final float PROGRESS_MULTIPLIER = 1.15f;

    private enum ViewState {
        NONE, PROCESSING, SUCCESS, FAILED
    }

    private View processingLayout;
    private View successLayout;
    private View failedLayout;

    private AvatarView chatIcon;
    private ImageView cancelButton;

    private TextView sendingText;

    private PublishRelay<Unit> cancelButtonClickRelay = PublishRelay.create();

    private SimpleRoundedHorizontalProgressBar uploadingProgress;

    private CompositeDisposable compositeDisposable;
    private Disposable hideViewDelayedDisposable;

    /**
     * Names the layout now on screen, which hideAllLayouts reads to decide what to animate out;
     * NONE hides nothing.
     */
    private ViewState currentState = ViewState.NONE;
    private HashMap<Long, UploadingMessage> uploadingMessages = new HashMap<>();
    /**
     * render drops every event that arrives for these ids after their UPLOADING_ENDED event, and
     * no code in this class removes entries.
     */
    private ArrayList<Long> canceledMessages = new ArrayList<>();
    private String currentChatId = "";

    /**
     * Total file length of messages that finished while others were still in flight;
     * updateProgress counts these bytes as fully sent. It is reset to 0 when the last message
     * finishes or when uploads are stopped.
     */
    private long downloadedSize;

    public UploadingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public UploadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout(){
        setOrientation(HORIZONTAL);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_progress_view, this, true);
        processingLayout = view.findViewById(R.id.processing_layout);
        successLayout = view.findViewById(R.id.success_layout);
        failedLayout = view.findViewById(R.id.error_layout);

        chatIcon = (AvatarView) view.findViewById(R.id.chat_icon);
        cancelButton = (ImageView) view.findViewById(R.id.cancel_loading_button);
        sendingText = (TextView) view.findViewById(R.id.sending_text);
        uploadingProgress = (SimpleRoundedHorizontalProgressBar) view.findViewById(R.id.uploading_progress);
    }

    public void setCurrentChatRemoteId(String chatId){
        currentChatId = chatId;
    }

    public void render(ProgressNotifier.MediaTransferEvent event) {

        // An event passes only when its message id is nonzero and its chat id is null or differs
        // from currentChatId; with currentChatId "42", chat id "42" is dropped and null is kept.
        boolean ignoreEvent = !(event.getMessageModelId() != 0L && (event.getChatRemoteId() == null || !event.getChatRemoteId().equals(currentChatId)));
        if (ignoreEvent){ // event without a message or from the currently open chat
            return;
        }

        int type = event.getType();
        long messageId = event.getMessageModelId();

        if (canceledMessages.contains(messageId)){
            return;
        }

        // The ENDED event itself still runs through the code below, so it closes the message
        // before later events for that id are blocked.
        if (type == ProgressNotifier.TYPE_MESSAGE_UPLOADING_ENDED){
            canceledMessages.add(messageId);
        }


        if (type == ProgressNotifier.TYPE_DOWNLOADING || type == ProgressNotifier.TYPE_DOWNLOADED){
            return;
        }

        // With two or more messages in flight, a finished message is folded into downloadedSize
        // and removed from the map, so the bar keeps the combined total and no result layout
        // appears; a started message is added only once.
        if (uploadingMessages.size() >1){
            switch (type) {
                case ProgressNotifier.TYPE_MESSAGE_UPLOADED:
                case ProgressNotifier.TYPE_MESSAGE_UPLOADING_FAILED:
                case ProgressNotifier.TYPE_MESSAGE_UPLOADING_ENDED:

                    UploadingMessage message = uploadingMessages.get(messageId);
                    if (message == null) break;

                    for (Pair<Long, Float> pair : message.fileUploadingProgresses.values()) {
                        downloadedSize = downloadedSize + pair.first;
                    }

                    uploadingMessages.remove(messageId);
                    break;

                case ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED:
                    if (!uploadingMessages.containsKey(messageId)){

                        uploadingMessages.put(messageId, new UploadingMessage(messageId, event.getAvatarUrl(), event.getName()));
                    }
            }
            updateLoadingText();

        }else if (uploadingMessages.size() == 1){

            // With exactly one message tracked, any terminal event, whatever its id, ends the
            // batch: tracking and downloadedSize reset and the result layout is shown.
            switch (type) {
                case ProgressNotifier.TYPE_MESSAGE_UPLOADED:
                case ProgressNotifier.TYPE_MESSAGE_UPLOADING_FAILED:
                case ProgressNotifier.TYPE_MESSAGE_UPLOADING_ENDED:

                    uploadingMessages.clear();
                    downloadedSize = 0;

                    showUploadingResult(type);
                    break;
                case ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED:
                    if (!uploadingMessages.containsKey(messageId)){

                        uploadingMessages.put(messageId, new UploadingMessage(messageId, event.getAvatarUrl(), event.getName()));
                        updateLoadingText();
                    }
                    break;
            }

        }else{

            if (type == ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED){     // if we load new message we should start first
                uploadingMessages.put(messageId, new UploadingMessage(messageId, event.getAvatarUrl(), event.getName()));
                updateLoadingText();
                showProcessing();
            }
        }
        // Runs for every event that gets this far; after a reset the map is empty, loadedSize
        // stays 0 and the bar is left unchanged.
        updateProgress(event);
    }

    /**
     * The side effects run once per subscriber for each click and only while someone is
     * subscribed; canceledMessages is not touched.
     */
    public Observable<Unit> observeStopLoadingMessages(){
        return cancelButtonClickRelay.doOnNext(o -> {
            uploadingMessages.clear();
            downloadedSize = 0;

            hideAllLayouts(true);
        });
    }

    private void showProcessing() {
        // A pending two-second hide from an earlier result would otherwise close the new
        // processing layout.
        cancelDelayedHiding();

        hideAllLayouts(false);

        sendingText.setText(R.string.loading_progress_processing_label);

        currentState = ViewState.PROCESSING;
        Animation.builder().build().show(processingLayout);
    }

    private void showUploadingResult(int type) {

        hideAllLayouts(false);

        switch (type) {
            case ProgressNotifier.TYPE_MESSAGE_UPLOADED:
                currentState = ViewState.SUCCESS;

                // Fills the bar for the success layout; the processing hide started just above
                // registers a callback that sets progress to 0.
                uploadingProgress.setProgress(1);
                Animation.builder().build().show(successLayout);

                hideViewDelayed();

                break;

            case ProgressNotifier.TYPE_MESSAGE_UPLOADING_FAILED:
                currentState = ViewState.FAILED;

                Animation.builder().build().show(failedLayout);

                hideViewDelayed();
                break;

            // An ended upload with no success or failure shows nothing and schedules no hide,
            // because the previous layout has already been animated out.
            case ProgressNotifier.TYPE_MESSAGE_UPLOADING_ENDED:
                currentState = ViewState.NONE;
                break;
        }
    }

    private void updateProgress(ProgressNotifier.MediaTransferEvent event){

        UploadingMessage message = uploadingMessages.get(event.getMessageModelId());

        // A progress event for an untracked message is replayed as SENDING_STARTED with the same
        // fields. Every branch of render registers a started message, so the replayed call finds
        // it and stores this file's progress without recursing again.
        if (message == null && event.getType() == ProgressNotifier.TYPE_FILE_UPLOADING_PROGRESS_CHANGED){
            render(new ProgressNotifier.MediaTransferEvent(event.getMediaFileId(), event.getMessageModelId(), event.getChatRemoteId(), event.getAvatarUrl(), event.getName(), event.getProgress(), event.getFileLength(), ProgressNotifier.TYPE_MESSAGE_SENDING_STARTED));
            return;
        }

        if (message != null) {
            // Keyed by media file id, so repeated updates for one file replace its pair instead of
            // adding to the total.
            message.fileUploadingProgresses.put(event.getMediaFileId(), new Pair<>(event.getFileLength(), event.getProgress()));
        }

        // Example: downloadedSize 2000 from a finished message plus one file of 1000 at progress
        // 0.5 gives loadedSize 3000 and loadedConverted 2500, so the bar gets 2500/3000*1.15,
        // about 0.96.
        long loadedSize = downloadedSize;
        long loadedConverted = downloadedSize;

        for (UploadingMessage forEachMessage : uploadingMessages.values()) {
            for (Pair<Long, Float> pair : forEachMessage.fileUploadingProgresses.values()) {
                loadedSize += pair.first;
                // The compound assignment adds the float product and casts the result back to
                // long, so fractional bytes are dropped.
                loadedConverted += pair.first * pair.second;
            }
        }

        if (loadedSize != 0){
            uploadingProgress.setProgress(loadedConverted*1f/loadedSize*PROGRESS_MULTIPLIER);
        }
    }

    private void updateLoadingText(){

        // With several messages the label shows the count and the avatar is hidden; with exactly
        // one, it shows that message's avatar URL, or its name when the URL is null.
        int messagesCount = uploadingMessages.size();

        sendingText.setText(messagesCount > 1 ? getContext().getString(R.string.loading_progress_processing_label_with_count, messagesCount) : getContext().getString(R.string.loading_progress_processing_label));
        chatIcon.setVisibility(messagesCount == 1 ? VISIBLE : INVISIBLE);

        if (messagesCount == 1){
            for (UploadingMessage message : uploadingMessages.values()) {
                if (message.chatIconUrl != null){
                    chatIcon.useAvatar(message.chatIconUrl);
                }else {
                    chatIcon.useName(message.name);
                }
            }
        }
    }

    private void hideViewDelayed() {
        RxUtils.dispose(hideViewDelayedDisposable);

        // range(0, 1) emits a single item, and delay moves it two seconds later onto the
        // computation scheduler, so observeOn returns the hide to the main thread. The previous
        // timer is disposed first so only the latest result's timer runs.
        hideViewDelayedDisposable = Observable.range(0, 1)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> hideAllLayouts(true));
    }

    private void cancelDelayedHiding() {
        RxUtils.dispose(hideViewDelayedDisposable);
    }

    private void hideAllLayouts(boolean clearState) {

        // Only the layout named by currentState is animated out; hiding processing also resets the
        // bar to 0 through the animation callback.
        switch (currentState) {
            case PROCESSING:
                Animation.builder()
                        .setCallback(view -> uploadingProgress.setProgress(0))
                        .build().hide(processingLayout);
                break;

            case SUCCESS:
                Animation.builder().build().hide(successLayout);
                break;

            case FAILED:
                Animation.builder().build().hide(failedLayout);
                break;
        }

        // Callers pass false when another layout is about to be shown and will set the state
        // itself.
        if (clearState) {
            currentState = ViewState.NONE;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        RxUtils.dispose(compositeDisposable);
        compositeDisposable = new CompositeDisposable();

        // Clicks are forwarded only while attached; the relay itself survives detach, so
        // subscriptions to observeStopLoadingMessages stay valid across a reattach.
        compositeDisposable.add(RxView.clicks(cancelButton)
                .subscribe(o -> cancelButtonClickRelay.accept(Unit.DEFAULT)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.dispose(compositeDisposable);
        compositeDisposable = null;
    }

    /**
     * Holds one in-flight message: the avatar URL and name for the label, and a pair of file
     * length and progress for each media file id. Equality uses only the message id.
     */
    private final class UploadingMessage{

        private long messageModelId;
        private String chatIconUrl;
        private String name;
        private HashMap<Long, Pair<Long, Float>> fileUploadingProgresses = new HashMap<>();

        private UploadingMessage(long messageModelId, String chatIconUrl, String name) {
            this.messageModelId = messageModelId;
            this.chatIconUrl = chatIconUrl;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UploadingMessage that = (UploadingMessage) o;
            return messageModelId == that.messageModelId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(messageModelId);
        }
    }
}
