package com.telnono.commons.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.Unit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * One instance holds both relays, so every caller shares the same result stream. Results are
 * matched by permission name, not by caller.
 */
@Singleton
public class PermissionsManager {

    /**
     * Every request uses the same code, and permissionsResultCallback does not check it.
     */
    private static final int PERMISSION_REQUEST_ID = 100;

    /**
     * A PublishRelay does not replay, so a result reaches only subscribers present when
     * permissionsResultCallback publishes it.
     */
    private final Relay<PermissionResult> permissionResultRelay = PublishRelay.create();
    private final Relay<String> permissionRationaleShow = PublishRelay.create();

    @Inject
    Context context;

    @Inject
    public PermissionsManager() {
    }

    @CheckResult
    public Relay<String> getPermissionRationaleShow() {
        return permissionRationaleShow;
    }

    @CheckResult
    public Relay<PermissionResult> getPermissionResultRelay() {
        return permissionResultRelay;
    }


    /**
     * Emits, in input order, the permissions still not granted after asking. Emits an empty list
     * when all are granted or none are passed. concatMap handles one permission at a time, so only
     * one system prompt is pending.
     */
    @CheckResult
    public Single<List<String>> usePermissions(PermissionsPresentationProvider permissionsPresentationProvider,
                                               String... permissions) {
        return Observable.fromArray(permissions)
                .doOnNext(perm -> Timber.d("usePermissions requested: %s", perm))
                .filter(permission -> !hasPermissions(permission))
                .concatMap(permission -> processPermission(permissionsPresentationProvider, permission))
                .toList()
                .doOnSuccess(list -> Timber.d("usePermissions RETURNED: %s", list));
    }

    /**
     * The rationale state is read once, before either branch runs, so only one branch passes its
     * rationale filter. The closing filter drops any permission granted along the way.
     */
    private Observable<String> processPermission(PermissionsPresentationProvider permissionsPresentationProvider,
                                                 String permission) {
        final boolean showRationale = checkRequestRationale(permissionsPresentationProvider.getHoldingActivity(), permission);
        return Observable.concat(
                // status 1
                Observable.just(permission)
                        .doOnNext(perm -> Timber.d("Perm process ST1: %s", perm))
                        .filter(perm -> !hasPermissions(perm))
                        .filter(perm -> !showRationale)
                        .flatMap(perm -> requestPermission(permissionsPresentationProvider, perm))
                        .doOnNext(perm -> Timber.d("Perm process ST1 complete: %s", perm)),

                // status 2
                Observable.just(permission)
                        .doOnNext(perm -> Timber.d("Perm process ST2: %s", perm))
                        .filter(perm -> !hasPermissions(perm))
                        .filter(perm -> showRationale)
                        .flatMap(perm -> requestRationale(permissionsPresentationProvider, perm))
                        .flatMap(perm -> requestPermission(permissionsPresentationProvider, perm))
                        .doOnNext(perm -> Timber.d("Perm process ST2 complete: %s", perm)))
                .filter(perm -> !hasPermissions(perm)) // all that do not have permissions anymore, are rejected
                .doOnNext(perm -> Timber.d("Perm process returned: %s", perm));
    }

    /**
     * Check if all permissions were granted
     *
     * @param permissions permissions to check
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted
     */
    public boolean hasPermissions(String... permissions) {
        // Uses the injected context, which must be set before this is called.
        return hasPermissions(context, permissions);
    }

    /**
     * Check if all permissions were granted
     *
     * @param context     Context
     * @param permissions permissions to check
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // An empty permission list returns true. The loop stops at the first permission not
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                Timber.d("No permission found: %s", permission);
                return false;
            } else {
                Timber.d("Permission granted: %s", permission);
            }
        }
        return true;
    }

    /**
     * Check given permission: returns TRUE if we should show a UI with rationale for requesting
     * permission
     *
     * @param activity   activity
     * @param permission permission requested
     * @return true if the app should show request permission rationale
     */
    private boolean checkRequestRationale(@NonNull AppCompatActivity activity, String permission) {
        // This always asks through the activity, even when a fragment makes the request.
        final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Timber.d("checkRequestRationale: %s - %b", permission, showRationale);
        return showRationale;
    }

    /**
     * Show permission rationale, that is: explanation why it would be useful to grant the permission
     * to the app
     *
     * @param permissionsPresentationProvider provider
     * @param permission                      permission
     * @return observable with permission
     */
    private Observable<String> requestRationale(PermissionsPresentationProvider permissionsPresentationProvider,
                                                String permission) {
        Timber.d("requestRationale: %s", permission);
        // The rationale Single's Unit is swapped for the permission so the chain can go on to
        // request it.
        return permissionsPresentationProvider
                .showRequestPermissionRationale(permission)
                .map(unit -> permission)
                .toObservable();
    }

    /**
     * Ask for particular permission (both Activity and Fragment request is supported). With result
     * published in a callback:
     * See: permissionsResultCallback
     *
     * @param permissionsPresentationProvider permissionsPresentationProvider
     * @param permission                      permission
     * @return Observable emitting the permission if it was rejected, empty if it was granted
     */
    @CheckResult
    private Observable<String> requestPermission(PermissionsPresentationProvider permissionsPresentationProvider,
                                                 String permission) {
        Timber.d("requestPermission: %s", permission);
        // The request is sent in doOnNext, and only after that is the relay subscribed. The reply
        // comes later through permissionsResultCallback, which the host must call, or this never
        // emits.
        return Observable.just(permission)
                .doOnNext(perm -> Timber.d("RP: Sending permission request for %s", perm))
                .doOnNext(perm -> AnalyticsManager.logPermission(perm, AnalyticsManager.PermissionStatus.SHOWN))
                .doOnNext(perm -> {
                    // sending request
                    String[] requestedPermissions = new String[]{perm};
                    // A fragment requests through itself so its own result callback gets the
                    // reply. Otherwise the activity requests.
                    if (permissionsPresentationProvider.getHoldingFragment() != null) {
                        permissionsPresentationProvider.getHoldingFragment().
                                requestPermissions(requestedPermissions, PERMISSION_REQUEST_ID);
                    } else {
                        ActivityCompat.requestPermissions(
                                permissionsPresentationProvider.getHoldingActivity(), requestedPermissions, PERMISSION_REQUEST_ID);
                    }
                })
                .doOnNext(perm -> Timber.d("RP: Awaiting response %s", perm))
                .flatMap(perm -> getPermissionResultRelay()
                        .filter(permResult -> permResult.isPermissionEquals(permission))
                        .firstElement()
                        .toObservable())
                .doOnNext(permission1 -> Timber.d("RP: Received result by callback %s", permission1))
                .doOnNext(permissionResult -> AnalyticsManager.logPermission(permissionResult.permission,
                        permissionResult.isGranted() ? AnalyticsManager.PermissionStatus.ALLOWED :
                                AnalyticsManager.PermissionStatus.REJECTED))
                .filter(permissionResult -> !permissionResult.isGranted()) // we filter all that are not granted
                .map(PermissionResult::getPermission);
    }


    /**
     * If the request was ok, we send a callback and accept permission result. This is a bridge between
     * activity of the app which passes the information in callback, and this PermissionsManager.
     *
     * @param requestCode  request code (not used)
     * @param permissions  permissions
     * @param grantResults result
     */
    public void permissionsResultCallback(int requestCode, @NonNull String[] permissions,
                                          @NonNull int[] grantResults) {
        Timber.d("Permission result callback called: %s   /   %s", permissions, grantResults);
        // Pairs names and codes by index and publishes every entry, whatever the request code.
        for (int i = 0; i < permissions.length; i++) {
            PermissionResult permissionResult = new PermissionResult(permissions[i], grantResults[i]);
            Timber.d("Permission returned: %s", permissionResult);
            getPermissionResultRelay().accept(permissionResult);
        }
    }


    /**
     * Creates activity-specific dialog to show rationale. The Single completes when the positive
     * button is clicked or the dialog is dismissed.
     *
     * @param activity    activity
     * @param messageText message text
     * @return Single emitting Unit once the dialog is closed
     */
    public static Single<Unit> getRxPermissionAlertDialog(AppCompatActivity activity,
                                                          @StringRes int messageText) {
        // Clicking OK also dismisses the dialog, so onSuccess can run twice, and the emitter
        // ignores the second call. Any way of closing the dialog succeeds, so this Single never
        // errors.
        return Single.create((SingleEmitter<Unit> e) -> {
            new AlertDialog.Builder(activity)
                    .setMessage(messageText)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        e.onSuccess(Unit.DEFAULT);
                    })
                    .setOnDismissListener(dialog -> {
                        Timber.d("Dialog OK pressed");
                        e.onSuccess(Unit.DEFAULT);
                    })
                    .create()
                    .show();
        }).doOnSuccess((permResult) -> Timber.d("Rx permission Dialog completed"));
    }


    /**
     * Holds one permission name with its raw grant code.
     */
    public static final class PermissionResult {
        private final String permission;
        private final int result;

        public PermissionResult(@NonNull String permission, @NonNull Integer result) {
            this.permission = permission;
            this.result = result;
        }

        public String getPermission() {
            return permission;
        }

        public boolean isGranted() {
            return result == PackageManager.PERMISSION_GRANTED; // granted is just 0 constant
        }

        public boolean isPermissionEquals(String permission) {
            return this.permission.equals(permission);
        }

        @Override
        public String toString() {
            // Prints the granted flag, not the raw code.
            return "PermissionResult{" +
                    "permission='" + permission + '\'' +
                    ", result=" + isGranted() +
                    '}';
        }
    }

    /**
     * Supplies the UI a permission request runs in.
     */
    public interface PermissionsPresentationProvider {

        AppCompatActivity getHoldingActivity();

        /**
         * When this is null, requests go through the holding activity.
         */
        @Nullable
        Fragment getHoldingFragment();

        /**
         * Must succeed once the user has seen the rationale, because the permission is requested
         * right after.
         */
        Single<Unit> showRequestPermissionRationale(String permission);
    }
}
