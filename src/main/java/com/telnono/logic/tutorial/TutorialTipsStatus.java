package com.telnono.logic.tutorial;

/**
 * Which tutorial tips are due. Each flag is raised by a tutorial action and cleared once its tip
 * is shown; all start lowered. They live for the process only: every flag is raised just before
 * the screen that reads it is opened.
 */
public final class TutorialTipsStatus {

    private static volatile boolean showChatRecordOverlay;
    private static volatile boolean showAudioItemTranscribeTip;
    private static volatile boolean showAudioItemChangeLocaleTip;

    private TutorialTipsStatus() {
    }

    public static boolean isShowChatRecordOverlay() {
        return showChatRecordOverlay;
    }

    public static void setShowChatRecordOverlay(boolean show) {
        showChatRecordOverlay = show;
    }

    public static boolean isShowAudioItemTranscribeTip() {
        return showAudioItemTranscribeTip;
    }

    public static void setShowAudioItemTranscribeTip(boolean show) {
        showAudioItemTranscribeTip = show;
    }

    public static boolean isShowAudioItemChangeLocaleTip() {
        return showAudioItemChangeLocaleTip;
    }

    public static void setShowAudioItemChangeLocaleTip(boolean show) {
        showAudioItemChangeLocaleTip = show;
    }
}
