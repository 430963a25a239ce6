/*
 * Robolectric shadow of SurfaceView. It gives each view its own holder, and every holder's
 * lockCanvas draws into one static 800x480 ARGB bitmap, created on the first lock, so tests can
 * read the pixels of the latest frame. getHolder records the holder in last. create() has to run
 * after the game has registered its callbacks there, because it then calls surfaceCreated and an
 * 800x480 surfaceChanged on each of them.
 */
package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's surface: a SurfaceView whose holder draws into one 800x480 bitmap. */
@Implements(SurfaceView.class)
public class FrameSurface extends ShadowSurfaceView {
    static Bitmap frame;
    static FrameHolder last;
    private final FrameHolder holder = new FrameHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        last = holder;
        return holder;
    }

    /** Announces the surface to the callbacks the game registered. */
    static void create() {
        for (SurfaceHolder.Callback cb : last.getCallbacks()) {
            cb.surfaceCreated(last);
            cb.surfaceChanged(last, 0, 800, 480);
        }
    }

    static class FrameHolder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            if (frame == null) {
                frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }
    }
}
