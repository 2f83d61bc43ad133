/*
 * Stand-in for afollestad's easyvideoplayer (no registry serves it). A plain view in place of the
 * video renderer: it keeps the source, auto-play and loop, and once on screen with auto-play on it
 * tells its callback that it is preparing, prepared and started; pause() tells it paused. It logs
 * what it plays under the tag "EasyVideoPlayer".
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {
    private static final String TAG = "EasyVideoPlayer";
    private Uri source;
    private EasyVideoCallback callback;
    private boolean autoPlay;
    private boolean loop;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void pause() {
        Log.i(TAG, "paused " + source);
        callback.onPaused(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No media is loaded: the three callbacks fire at once, in order, on attach, while the
        // library's view prepares a MediaPlayer first and reports them as that happens.
        if (autoPlay && source != null) {
            callback.onPreparing(this);
            callback.onPrepared(this);
            Log.i(TAG, "playing " + source + (loop ? " on a loop" : " once"));
            callback.onStarted(this);
        }
    }
}
