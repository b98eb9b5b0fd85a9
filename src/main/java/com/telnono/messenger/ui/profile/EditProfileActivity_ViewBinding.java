/*
 * Binds an EditProfileActivity to views found under a root view and wires three clickable views to
 * its handlers, implementing Butter Knife's Unbinder. The constructor fills the activity's view
 * fields and keeps the three clickable views in its own fields. Later, unbind nulls the activity
 * fields and detaches those listeners. Both avatar views call avatarSelectionClick, while the
 * submit-name button calls nameSelectionClick. The constructors are marked for the UI thread, and
 * unbind may be called only once.
 */
package com.telnono.messenger.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class EditProfileActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private EditProfileActivity target;

    /**
     * view2131296412, view2131296389 and view2131296611 keep the three views that get click
     * listeners, so unbind can detach those listeners after the activity's fields are nulled.
     */
    private View view2131296412;
    private View view2131296389;
    private View view2131296611;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // Searches from the window's decor view, so the activity's content must already be in
        // place when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        // Each findRequiredView call throws if the id is absent under source, putting the quoted
        // description into the message; castView and findRequiredViewAsType also throw when the
        // view is not of the given class.
        target.holderName = Utils.findRequiredView(source, R.id.holder_name, "field 'holderName'");
        target.holderPhoto = Utils.findRequiredView(source, R.id.holder_photo, "field 'holderPhoto'");
        View view;
        view = Utils.findRequiredView(source, R.id.button_submit_name, "field 'submitNameButton' and method 'nameSelectionClick'");
        target.submitNameButton = Utils.castView(view, R.id.button_submit_name, "field 'submitNameButton'", Button.class);
        view2131296412 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // nameSelectionClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nameSelectionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_choose_avatar, "field 'chooseAvatarButton' and method 'avatarSelectionClick'");
        target.chooseAvatarButton = Utils.castView(view, R.id.button_choose_avatar, "field 'chooseAvatarButton'", Button.class);
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.avatarSelectionClick();
            }
        });
        target.submitAvatarButton = Utils.findRequiredViewAsType(source, R.id.button_submit_avatar, "field 'submitAvatarButton'", Button.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
        target.pictureTipText = Utils.findRequiredViewAsType(source, R.id.picture_tip_text, "field 'pictureTipText'", TextView.class);
        // The avatar image shares avatarSelectionClick with chooseAvatarButton, so tapping either
        // one starts the same selection.
        view = Utils.findRequiredView(source, R.id.image_view_avatar, "field 'avatar' and method 'avatarSelectionClick'");
        target.avatar = Utils.castView(view, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
        view2131296611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.avatarSelectionClick();
            }
        });
        target.avatarPlaceholder = Utils.findRequiredViewAsType(source, R.id.image_view_avatar_placeholder, "field 'avatarPlaceholder'", ImageView.class);
        target.userGreeting = Utils.findRequiredViewAsType(source, R.id.user_greeting, "field 'userGreeting'", TextView.class);
        target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileActivity target = this.target;
        // Throws rather than ignoring a repeated call; target is nulled right after the check, so
        // any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.holderName = null;
        target.holderPhoto = null;
        target.submitNameButton = null;
        target.chooseAvatarButton = null;
        target.submitAvatarButton = null;
        target.userName = null;
        target.pictureTipText = null;
        target.avatar = null;
        target.avatarPlaceholder = null;
        target.userGreeting = null;
        target.error = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        view2131296412.setOnClickListener(null);
        view2131296412 = null;
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131296611.setOnClickListener(null);
        view2131296611 = null;
    }
}
