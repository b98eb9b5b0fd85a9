/*
 * Settings-style fragment that shows the app version and turns taps on its buttons into outside
 * actions: opening the privacy and terms URLs, composing a feedback email, confirming a logout, or
 * opening the edit-profile and sync screens. Dagger supplies loginManager in onCreate and
 * ButterKnife binds views and click handlers in onCreateView; the handlers rely on both steps. On
 * the logout path the dialog's confirm button calls doLogout, which subscribes to
 * loginManager.logout and on success swaps the current activity for the login screen. Callers
 * create the fragment through FragmentConfiguration.
 */
package com.telnono.messenger.ui.part;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.logic.login.LoginManager;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.messenger.ui.login.SyncActivity;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.messenger.ui.util.MessengerInfoUtils;
import com.telnono.ui.base.FragmentConfig;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

import timber.log.Timber;

public class MainUserActionsFragment extends Fragment {

    @Inject LoginManager loginManager;

    @BindView(R.id.info_version) TextView appVersion;
    @BindView(R.id.button_edit_profile_screen) View editProfileScreenButton;
    @BindView(R.id.button_show_fullscreen_sync_screen) View syncScreenButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so loginManager is set before any later lifecycle
        // step can lead to a logout.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_naviation, container, false);
        ButterKnife.bind(this, view);
        appVersion.setText(String.valueOf(MessengerInfoUtils.getAppVersion()));
        // Both buttons keep their space in the layout but are hidden; their click bindings stay in
        // place.
        editProfileScreenButton.setVisibility(View.INVISIBLE);
        syncScreenButton.setVisibility(View.INVISIBLE);
        AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_SHOWN);
        return view;
    }

    @OnClick(R.id.button_privacy)
    void showPrivacy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
    }

    @OnClick(R.id.button_terms)
    void showToS() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tos_url))));
    }

    @OnClick(R.id.button_feedback)
    void showFeedbackDialog() {
        // ACTION_SENDTO with a bare mailto: URI narrows the chooser to apps that handle email
        // addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[] { getString(R.string.feedback_email_address) });
        intent.putExtra(Intent.EXTRA_SUBJECT,
                String.format(getString(R.string.feedback_email_subject),
                        MessengerInfoUtils.getAppVersion()));
        // The body format string is filled with four values in this order: app version, Android
        // version, device model, device locale; a string with more placeholders than these four
        // values makes String.format throw.
        intent.putExtra(Intent.EXTRA_TEXT,
                String.format(getString(R.string.feedback_email_body),
                        MessengerInfoUtils.getAppVersion(),
                        MessengerInfoUtils.getAndroidVersion(),
                        MessengerInfoUtils.getDeviceModelName(),
                        MessengerInfoUtils.getDeviceLocale()));

        startActivity(Intent.createChooser(intent, "Send Email"));
        AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_SEND_FEEDBACK_CELL_TOUCHED);
    }

    @OnClick(R.id.button_logout)
    void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_logout)
                .setPositiveButton(android.R.string.no, (di, i) -> {
                    AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_LOG_OUT_DIALOG,
                            new Pair<String, Object>("choice", "declined"));
                    di.dismiss();
                })
                .setNegativeButton(android.R.string.yes, (di, i) -> {
                    doLogout();
                    di.dismiss();
                    AnalyticsManager.log(AnalyticsManager.EventType.LOG_OUT);
                    AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_LOG_OUT_DIALOG,
                            new Pair<String, Object>("choice", "submit"));
                });

        AlertDialog dialog = builder.create();
        // Dialog buttons are only available once the dialog is shown, so recoloring happens in the
        // show listener rather than right after create.
        dialog.setOnShowListener(di -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.accent));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.accent));
        });
        dialog.show();
        AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_LOG_OUT_TOUCHED);
    }

    @OnClick(R.id.button_edit_profile_screen)
    void showEditProfileScreen() {
        EditProfileActivity.show(getActivity());
    }

    @OnClick(R.id.button_show_fullscreen_sync_screen)
    void showSyncScreen() {
        SyncActivity.show(getActivity());
    }

    private void doLogout() {
        loginManager.logout()
                .subscribe(
                        s -> {
                            // The result may arrive after the fragment is detached, and
                            // getActivity would then return null; isAdded guards both calls.
                            // finish only schedules teardown, so the same activity can still start
                            // the login screen.
                            if (isAdded()) {
                                getActivity().finish();
                                LoginActivity.show(getActivity());
                            }
                        },
                        e -> Timber.e(e, "Failed logging out")
                );
    }

    public static class FragmentConfiguration implements FragmentConfig<MainUserActionsFragment> {
        private final Activity activity;

        public FragmentConfiguration(Activity activity) {
            this.activity = activity;
        }

        /**
         * Throws IllegalArgumentException when built with a null activity; otherwise returns an
         * empty argument bundle, since the fragment reads no arguments.
         */
        private Bundle build() {
            if (activity == null) {
                throw new IllegalArgumentException("No activity found");
            }
            return new Bundle();
        }

        @Override
        public MainUserActionsFragment toNewInstance() {
            return (MainUserActionsFragment) Fragment.instantiate(
                    activity, MainUserActionsFragment.class.getName(), build());
        }
    }
}
