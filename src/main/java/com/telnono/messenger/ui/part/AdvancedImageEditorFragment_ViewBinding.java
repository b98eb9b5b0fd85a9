/*
 * Binds the fragment's view fields to views found under a layout root with ButterKnife, and clears
 * them again. The constructor looks up each view by its resource ID and casts it to the field's
 * type, so a missing ID or a view of the wrong class fails at bind time with a message that names
 * the field. unbind nulls the same nine fields and works only once.
 */
package com.telnono.messenger.ui.part;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.telnono.messenger.R;

public class AdvancedImageEditorFragment_ViewBinding implements Unbinder {
    /**
     * Set only between binding and unbind; null afterwards marks the bindings as cleared.
     */
    private AdvancedImageEditorFragment target;

    @UiThread
    public AdvancedImageEditorFragment_ViewBinding(AdvancedImageEditorFragment target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.fullscreen_image, "field 'image'", ImageView.class);
        target.play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'play'", ImageView.class);
        target.playerControlView = Utils.findRequiredViewAsType(source, R.id.player_controls, "field 'playerControlView'", PlayerControlView.class);
        target.removeAudioRecording = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'removeAudioRecording'", ImageView.class);
        target.audioSendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'audioSendButton'", ImageView.class);
        // playButton is bound as a plain View with no cast, unlike the other fields.
        target.playButton =  Utils.findRequiredView(source, R.id.exo_play, "field 'playButton'");
        target.playingPosition  = Utils.findRequiredViewAsType(source, R.id.exo_position, "field 'playingPosition'", TextView.class);
        target.playingDuration  = Utils.findRequiredViewAsType(source, R.id.exo_duration, "field 'playingDuration'", TextView.class);
        target.playingDurationAudio  = Utils.findRequiredViewAsType(source, R.id.exo_duration_audio, "field 'playingDurationAudio'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvancedImageEditorFragment target = this.target;
        // A second unbind call throws because the first one cleared target; the check runs before
        // any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.play = null;
        target.playerControlView = null;
        target.removeAudioRecording = null;
        target.audioSendButton = null;
        target.playButton = null;
        target.playingPosition = null;
        target.playingDuration = null;
        target.playingDurationAudio = null;
    }
}
