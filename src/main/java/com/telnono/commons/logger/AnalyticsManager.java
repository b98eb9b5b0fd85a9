/*
 * Sends analytics events to the shared Amplitude instance through static calls only. The two
 * string enums supply the exact names Amplitude receives: each constant's toString returns its
 * stored string. Callers pick an EventType and use one of the three log overloads, which differ
 * only in how event properties are supplied. logPermission turns an Android permission string and
 * a PermissionStatus into one permission EventType and logs it through the single-argument log. No
 * state is kept in this class; the user id and event queue live in the singleton returned by
 * Amplitude.getInstance().
 */
package com.telnono.commons.logger;

import android.Manifest;
import android.support.v4.util.Pair;

import com.amplitude.api.Amplitude;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class use to calculate amplitude log events.
 * <p>
 * There are only static methods here. To track a new types of a screen type,
 * an event type, you need to add a value to the {@link ApplicationScreen} and {@link EventType} enum.
 */
public final class AnalyticsManager {
    /**
     * Prevent initialization of the class.
     */
    private AnalyticsManager() {
    }

    /**
     * Application screens categories.
     * <p>
     * Use {@link #toString()} method to get the string that has to be sent to amplutide.
     */
    public enum ApplicationScreen {
        MAIN("main"),
        MEDIA_PICKER("mediaPicker"),
        LOG("log");

        /**
         * Screen name as it appears in analytics. toString returns this string instead of the
         * constant's name, so renaming a constant leaves logged data unchanged, while editing this
         * string changes the value sent.
         */
        private final String text;

        ApplicationScreen(final String text) {
            this.text = text;
        }

        /* (non-Javadoc)
        * @see java.lang.Enum#toString()
        */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Event types.
     * <p>
     * Use {@link #toString()} method to get the string that has to be sent to amplutide.
     */
    public enum EventType {
        //start
        APP_OPENED("adminAppOpened"),
        APP_CLOSED("adminAppClosed"),
        APP_OPENED_BY_PUSH("adminAppOpenedFromPush"),
        TUTORIAL_SCREEN_SHOWN("tutorialScreenShown"),
        TUTORIAL_COMPLETED("tutorialCompleted"),
        START_BUTTON_TOUCHED("tutorialScreenStartButtonTouched"),
        AUTH_SCREEN_SHOWN("authScreenShown"),
        AUTH_COUNTRY_CODE_CHANGED("authCountryCodeChanged"),
        AUTH_SCREEN_SUCCEED("authScreenSuccess"),
        CODE_SCREEN_SHOWN("codeScreenShown"),
        CODE_ENTERED("codeScreenCodeEntered"),
        WRONG_CODE_ENTERED("codeScreenWrongCode"),
        CODE_SCREEN_SUCCEED("codeScreenSuccess"),
        CODE_SCREEN_RESEND_BTN_TOUCHED("codeScreenResendBtnTouched"),
        CODE_SCREEN_CODE_REQUESTED("codeScreenCodeRequested"),
        NAME_SCREEN_SHOWN("nameScreenShown"),
        NAME_SCREEN_SUCCEED("nameScreenSuccess"),
        PHOTO_SCREEN_SHOWN("photoScreenShown"),
        PHOTO_SCREEN_ADD_PHOTO("photoScreenAddPhotoActionSheetShown"),
        PHOTO_ADDING_SKIPPED("photoScreenSkipped"),
        PHOTO_ADDED("photoScreenPhotoAdded"),
        CONNECT_FRIENDS_SCREEN_SHOWN("connectWithFriendsScreenShown"),
        CONNECT_FRIENDS_SCREEN_CONNECT_TOUCHED("connectWithFriendsScreenConnectNowBtnTouched"),
        CONNECT_FRIENDS_SCREEN_LATER_TOUCHED("connectWithFriendsScreenLateBtnTouched"),

        //tutorial
        TUTORIAL_CLOSED("tutorialCloseBtnTouched"),
        TUTORIAL_ALLOW_CONTACTS_TOUCHED("tutorialAllowContactsTouched"),
        TUTORIAL_SEND_VOICE_MESSAGE_TOUCHED("tutorialSendVoiceMessageTouched"),
        TUTORIAL_VOICE_TO_TEXT_TOUCHED("tutorialVoiceToTextTouched"),
        TUTORIAL_INVITE_TOUCHED("tutorialInviteTouched"),

        //hints
        HOLD_TO_RECORD_TIP_SHOWN("holdToRecHintShown"),
        HOLD_TO_RECORD_TIP_BTN_TOUCHED("holdToRecHintBtnTouched"),
        TRANSCRIBE_HINT_SHOWN("transcribeHintShown"),
        TRANSCRIBE_HINT_BTN_TOUCHED("transcribeHintBtnTouched"),
        CHANGE_LANGUAGE_HINT_SHOWN("changeLanguageHintShown"),
        CHANGE_LANGUAGE_HINT_BTN_TOUCHED("changeLanguageHintBtnTouched"),
        INVITE_FRIENDS_SCREEN_SHOWN("inviteFriendsScreenShown"),
        INVITE_FRIENDS_SCREEN_INVITE_TOUCHED("inviteFriendsScreenInviteBtnTouched"),

        LOG_OUT("settingsScreenLogOut"),

        // permissions
        CONTACTS_PERMISSION_SHOWN("allowContactsShown"),
        /**
         * Each of the four permissions has a SHOWN, ALLOWED and DECLINED constant, and
         * logPermission is the only code here that chooses among them. Its REJECTED status maps to
         * the DECLINED constants, whose strings end in Rejected.
         */
        CONTACTS_PERMISSION_ALLOWED("allowContactsAllowed"),
        CONTACTS_PERMISSION_DECLINED("allowContactsRejected"),
        MIC_PERMISSION_SHOWN("allowMicShown"),
        MIC_PERMISSION_ALLOWED("allowMicAllowed"),
        MIC_PERMISSION_DECLINED("allowMicRejected"),
        CAMERA_PERMISSION_SHOWN("allowCameraShown"),
        CAMERA_PERMISSION_ALLOWED("allowCameraAllowed"),
        CAMERA_PERMISSION_DECLINED("allowCameraRejected"),
        WRITE_PERMISSION_SHOWN("allowWriteShown"),
        WRITE_PERMISSION_ALLOWED("allowWriteAllowed"),
        WRITE_PERMISSION_DECLINED("allowWriteRejected"),

        // voice messaging
        VOICE_RECORDING_STARTED("voiceRecStarted"),
        VOICE_RECORDING_FINISHED("voiceRecFinished"),
        VOICE_RECORDING_CANCELED("voiceRecCanceled"),
        VOICE_RECORDING_SENT("voiceRecSent"),
        VOICE_RECORDING_DELIVERED("voiceRecDelivered"),
        VOICE_RECORDINGS_ENDING_FAILED("voiceRecSentFailed"),
        MIC_BUTTON_TOUCHED("micButtonTouch"),
        SEND_TO_SCREEN_SHOWN("sendToShown"),
        SEND_TO_SHARE_BUTTON_TOUCHED("sendToShareBtnTouched"),
        SEND_TO_SEND_BUTTON_TOUCHED("sendToSendBtnTouched"),
        SEND_TO_SEARCH_BUTTON_TOUCHED("sendToSearchBtnTouched"),
        SEND_TO_CLOSE_BUTTON_TOUCHED("sendToCloseBtnTouched"),
        SEND_TO_EXT_USER_SELECTED("sendToExt_userSelected"),
        MESSAGE_SENT("messageSent"),

        // player
        PLAYER_STARTED("playerStarted"),
        PLAYER_LOG_ITEM_PLAY_BUTTON_TOUCHED("playerLogItemPlayBtnTouched"),
        PLAYER_LOG_ITEM_REPLY_PLAY_BUTTON_TOUCHED("playerLogItemReplyPlayBtnTouched"),
        PLAYER_SONTACT_SELECTION_PLAY_BUTTON_TOUCHED("playerContactSelectionScrPlayBtnTouched"),
        PLAYER_AUTO_PLAY_NEXT_MESSAGE("playerNextMessageAutoPlay"),
        PLAYER_REWIND_BUTTON_TOUCHED("playerRewindBtnTouched"),
        PLAYER_SPEED_BUTTON_TOUCHED("playerSpeedBtnTouched"),
        PLAYER_TRANSCRIBE_BUTTON_TOUCHED("playerTranscribeBtnTouched"),
        PLAYER_TRANSCRIBE_BUTTON_CHOOSE_LANGUAGE_TOUCHED("playerTranscribeChooseLanguageBtnTouched"),
        PLAYER_TRANSCRIPTION_STARTED("playerTranscriptionStarted"),
        PLAYER_TRANSCRIPTION_END("playerTranscriptionEnd"),
        PLAYER_HIDE_TEXT_BUTTON_TOUCHED("plyerHideTextBtnTouched"),
        PLAYER_CHANGE_LANGUAGE_BUTTON_TOUCHED("playerChangeLanguageBtnTouched"),
        PLAYER_LANGUAGE_PICKER_CANCEL_BUTTON_TOUCHED("languagePickerCancelBtnTouched"),
        PLAYER_LANGUAGE_PICKER_LANGUAGE_CHOSEN("languagePickerLanguageChosen"),

        // Chats
        MAIN_SCREEN_SHOWN("mainScreenShown"),
        MAIN_SCREEN_OPEN_CONTACT("mainScreenContactCellTouched"),
        MAIN_SCREEN_CELL_OPTION_REVEALED("mainScreenCellOptionRevealed"),
        MAIN_SCREEN_PIN_OCCURRED("mainScreenPinOccured"),
        MAIN_SCREEN_MAKE_READ_OCCURRED("mainScreenMakeReadOccured"),
        MAIN_SCREEN_PROFILE_BUTTON_TOUCHED("profileTouched"),
        MAIN_SCREEN_PLUS_BUTTON_TOUCHED("plusBtnTouched"),
        MAIN_SCREEN_INVITE_FRIENDS_BUTTON_TOUCHED("mainScreenInviteFriendsBtnTouched"),

        // Chats log screen
        LOG_SCREEN_SHOWN("logScreenShown"),
        LOG_SCREEN_PROFILE_BUTTON_TOUCHED("logScreenProfileButtonTouched"),
        LOG_SCREEN_REPLY_TRIGGERED("logScreenReplyTriggered"),
        LOG_SCREEN_REPLY_REMOVED("logScreenReplyRemoved"),

        // Chat messages
        MESSAGE_OPTION_REVEALED("messageOptionRevealed"),
        ACTION_FORWARD_TOUCHED("actionForwardTouched"),
        ACTION_SHARE_TOUCHED("actionShareTouched"),
        ACTION_MARK_AS_UNREAD("actionMarkAsUnread"),
        ACTION_MARK_AS_READ("actionMarkAsRead"),
        ACTION_DELETE_TOUCHED("actionDeleteTouched"),

        //settings screen
        SETTINGS_SCREEN_SHOWN("settingsScreenShown"),
        SETTINGS_SCREEN_PHOTO_TOUCHED("settingsScreenPhotoTouched"),
        SETTINGS_SCREEN_INVITE_CELL_TOUCHED("settingsScreenInviteBtnTouched"),
        SETTINGS_SCREEN_SEND_FEEDBACK_CELL_TOUCHED("settingsScreenSendFeedbackBtnTouched"),
        SETTINGS_SCREEN_LOG_OUT_TOUCHED("settingsScreenLogOutTouched"),
        SETTINGS_SCREEN_LOG_OUT_DIALOG("settingsScreenLogOutDialog"),
        SETTINGS_SCREEN_PHOTO_CHANGED("settingsScreenPhotoChanged"),
        SETTINGS_SCREEN_LANGUAGE_CHANGED("transcriptionLanguageHasChanged"),

        FOREIGN_PROFILE_USER_PIC_TOUCHED("foreignProfileUserPicTouched"),
        FOREIGN_PROFILE_SCREEN_SHOW("chatDetailsScreenShow"),
        NEW_CHAT_INVITE_USER_BTN_TOUCHED("newChatInviteUserBtnTouched");

        /**
         * Events are recorded in Amplitude under this string rather than the constant name.
         * Editing it records later events under a different name from earlier ones, while renaming
         * the constant does not.
         */
        private final String text;

        EventType(final String text) {
            this.text = text;
        }

        /* (non-Javadoc)
        * @see java.lang.Enum#toString()
        */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Permission status.
     */
    public enum PermissionStatus {
        /**
         * Used only by logPermission, where each value selects one of three events per permission.
         * ALLOWED and REJECTED are separate outcomes logged after a SHOWN event, not flags that
         * can be combined.
         */
        SHOWN,
        ALLOWED,
        REJECTED
    }

    /**
     * Set current user id. Use to identificate different app users.
     */
    public static void setUser(final String userId) {
        // String.valueOf turns a null userId into the text "null" rather than passing null on. The
        // id is set on the shared Amplitude instance, so it applies to events logged afterwards
        // from any call site.
        Amplitude.getInstance().setUserId(String.valueOf(userId));
    }

    /**
     * Log simple event with only event type.
     *
     * @param event {@link EventType} of the event.
     */
    public static void log(EventType event) {
        // Sends only the event name, with no properties. A call such as log(EventType.APP_OPENED)
        // with no pairs resolves to this overload rather than the varargs one, because Java
        // prefers a non-varargs match.
        Amplitude.getInstance().logEvent(event.toString());
    }

    /**
     * Log simple event with {@link EventType} and specific params.
     * <p>
     * Params should be key - value set. For example:<br/>
     * AnalyticsManager.log(EventType.APP_OPENED, Pair.create("screenName", ApplicationScreen.MAIN));
     *
     * @param event  {@link EventType} of the event.
     * @param params key-value params pairs.
     */
    @SafeVarargs
    public static void log(EventType event, Pair<String, Object>... params) {
        // A fresh object is built on every call. With an empty params array it stays empty and the
        // event is still sent. A repeated key keeps the last pair's value: ("a", 1) then ("a", 2)
        // sends a=2.
        JSONObject properties = new JSONObject();
        for (Pair<String, Object> prop: params) {
            try {
                // put throws JSONException for a non-finite number such as Double.NaN. Catching
                // inside the loop drops only that pair, so the remaining pairs and the event
                // itself are still logged.
                properties.put(prop.first, prop.second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent once after every pair has been processed, so all properties arrive together on a
        // single event.
        Amplitude.getInstance().logEvent(event.toString(), properties);
    }

    /**
     * Log simple event with {@link EventType} and specific params.
     *
     * @param event      {@link EventType} of the event.
     * @param properties json type of properties.
     */
    public static void log(EventType event, JSONObject properties) {
        // Passes the caller's JSONObject to Amplitude without building or checking anything here,
        // for callers that already hold their properties as JSON.
        Amplitude.getInstance().logEvent(event.toString(), properties);
    }

    /**
     * Standard method to log android permissions
     *
     * @param permission Permission. Should be one of the
     *                   Manifest.permission.[READ_CONTACTS, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA]
     */
    public static void logPermission(final String permission, final PermissionStatus permissionStatus) {
        // Only the four permission strings below are matched; any other permission logs nothing.
        // Switching on a String throws NullPointerException when permission is null. The inner
        // enum switches do the same for a null permissionStatus once a permission has matched.
        switch (permission) {
            // Example trace: READ_CONTACTS with REJECTED reaches CONTACTS_PERMISSION_DECLINED,
            // which is logged as allowContactsRejected.
            case Manifest.permission.READ_CONTACTS:
                switch (permissionStatus) {
                    case SHOWN:
                        AnalyticsManager.log(AnalyticsManager.EventType.CONTACTS_PERMISSION_SHOWN);
                        break;
                    case ALLOWED:
                        AnalyticsManager.log(AnalyticsManager.EventType.CONTACTS_PERMISSION_ALLOWED);
                        break;
                    case REJECTED:
                        AnalyticsManager.log(AnalyticsManager.EventType.CONTACTS_PERMISSION_DECLINED);
                        break;
                }
                // This break ends the outer case. Without it, control would fall into the
                // WRITE_EXTERNAL_STORAGE branch and log a second, wrong event for the same status.
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                switch (permissionStatus) {
                    case SHOWN:
                        AnalyticsManager.log(AnalyticsManager.EventType.WRITE_PERMISSION_SHOWN);
                        break;
                    case ALLOWED:
                        AnalyticsManager.log(AnalyticsManager.EventType.WRITE_PERMISSION_ALLOWED);
                        break;
                    case REJECTED:
                        AnalyticsManager.log(AnalyticsManager.EventType.WRITE_PERMISSION_DECLINED);
                        break;
                }
                break;
            // RECORD_AUDIO maps to the MIC_ constants, so its events are named allowMicShown,
            // allowMicAllowed and allowMicRejected.
            case Manifest.permission.RECORD_AUDIO:
                switch (permissionStatus) {
                    case SHOWN:
                        AnalyticsManager.log(AnalyticsManager.EventType.MIC_PERMISSION_SHOWN);
                        break;
                    case ALLOWED:
                        AnalyticsManager.log(AnalyticsManager.EventType.MIC_PERMISSION_ALLOWED);
                        break;
                    case REJECTED:
                        AnalyticsManager.log(AnalyticsManager.EventType.MIC_PERMISSION_DECLINED);
                        break;
                }
                break;
            case Manifest.permission.CAMERA:
                switch (permissionStatus) {
                    case SHOWN:
                        AnalyticsManager.log(AnalyticsManager.EventType.CAMERA_PERMISSION_SHOWN);
                        break;
                    case ALLOWED:
                        AnalyticsManager.log(AnalyticsManager.EventType.CAMERA_PERMISSION_ALLOWED);
                        break;
                    case REJECTED:
                        AnalyticsManager.log(AnalyticsManager.EventType.CAMERA_PERMISSION_DECLINED);
                        break;
                }
                break;
        }
    }
}
