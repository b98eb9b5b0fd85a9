/*
 * Stand-in for ExoPlayer's PlayerView, written for this project: a FrameLayout with a TextureView
 * that the player draws video on. It has no on-screen controls: with the controller in use (the
 * default) a tap toggles play/pause.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Draws video on a TextureView, where ExoPlayer's PlayerView uses a SurfaceView by default; a tap
 * toggles play/pause instead of showing a control view.
 */
public class PlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private SimpleExoPlayer player;
    private Surface surface;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setUseController(true);
    }

    /**
     * Unlike ExoPlayer's PlayerView, this does not take the surface away from a previous player.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (surface != null) player.setVideoSurface(surface);
    }

    public void setUseController(boolean useController) {
        setOnClickListener(useController ? v -> {
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
        } : null);
        setClickable(useController);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) player.setVideoSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) player.setVideoSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
