package com.alrilix.drio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainActivity with the game loop held (backStage), so each test drives frames itself
 * through the game's own runState/drawFrame/updateState and touches through onTouchEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameSurface.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
    MainActivity activity;
    GameView game;

    @Before
    public void startGame() {
        // no test asks the real server: a closed local port unless the test started the stand-in
        if (System.getProperty("drio.server") == null) {
            System.setProperty("drio.server", "127.0.0.1:9");
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        GameView.backStage = true;
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        game = activity.gameView;
        FrameSurface.create();
    }

    /** One frame of the game loop. */
    void frame() {
        game.runState();
        game.drawFrame();
        game.updateState();
        GameView.frameCount2++;
        shadowOf(Looper.getMainLooper()).idle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x * GameView.scaleX, y * GameView.scaleY, 0);
        game.onTouchEvent(e);
        e.recycle();
    }

    /** A press and a release at (x, y), one frame each. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }
}
