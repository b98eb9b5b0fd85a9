/*
 * Binds the slide fragment's title, description, player view and preview image from the given
 * source view into its package-private fields, and nulls them on unbind.
 */
package com.telnono.messenger.ui.tutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.telnono.messenger.R;

public class TutorialSlideFragment_ViewBinding implements Unbinder {
  private TutorialSlideFragment target;

  @UiThread
  public TutorialSlideFragment_ViewBinding(TutorialSlideFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // so a broken layout fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.playerPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'playerPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialSlideFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    // Once this is null, the fragment's releasePlayer and its animation end action skip their work
    // on the player view.
    target.playerView = null;
    target.playerPreview = null;
  }
}
