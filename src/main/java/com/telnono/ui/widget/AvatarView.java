/*
 * A circular image view that shows a user's picture. If an avatar string is set, it is loaded with
 * Picasso; otherwise an initials drawable is generated from the name. Each setter stores its value
 * and rebuilds the image, so the avatar wins whenever both are set.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.utils.AvatarUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends CircleImageView {

    private String avatar;
    private String name;

    public AvatarView(final Context context) {
        super(context);
    }

    public AvatarView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only this constructor shows a sample image in the layout editor.
        if (isInEditMode()) {
            setImageResource(R.drawable.flag_afghanistan);
        }
    }

    public void reset() {
        name = null;
        avatar = null;
        update();
    }

    public void useName(final String name) {
        this.name = name;
        update();
    }

    public void useAvatar(final String avatar) {
        this.avatar = avatar;
        update();
    }

    private void update() {
        // Cancelling any pending Picasso request keeps a late load from replacing the initials
        // drawable.
        if (Strings.isNullOrEmpty(avatar)) {
            setTag(null);
            Picasso.with(getContext()).cancelRequest(this);
            AvatarUtils.populateTextAvatar(this, name);
        } else {
            // The load is passed to executeIfOtherTag together with the avatar string. Clearing
            // the drawable first removes the previous person's image, and fit() sizes the load to
            // the view's measured size.
            AdvancedBitmapUtils.executeIfOtherTag(this, avatar, () -> {
                        setImageDrawable(null);
                        Picasso.with(getContext()).load(avatar)
                                .fit()
                                .placeholder(R.color.basic_light_gray)
                                .error(R.color.basic_light_gray)
                                .noFade()
                                .centerInside()
                                .into(AvatarView.this);
                    }
            );
        }
    }

}
