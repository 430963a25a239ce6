package com.alrilix.drio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * The game's activity: landscape, full screen, one GameView drawn in an 800x480 layout scaled to
 * the device.
 */
public class MainActivity extends Activity {
    public static MainActivity instance;
    GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GameView's field initializers read it, so it is set before the view is built.
        instance = this;
        Tool.context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        GameView.screenWidth = 800;
        GameView.screenHeight = 480;
        GameView.scaleX = dm.widthPixels / 800f;
        GameView.scaleY = dm.heightPixels / 480f;
        Sound.instance = new Sound(this);
        gameView = new GameView(this);
        FrameLayout layout = new FrameLayout(this);
        // The hidden name field takes the keyboard; the game view draws over it.
        layout.addView(gameView.et, new FrameLayout.LayoutParams(1, 1));
        layout.addView(gameView);
        setContentView(layout);
        gameView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.setBackStage(true);
        Sound.instance.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.setBackStage(false);
        Sound.instance.resumeMusic();
    }

    // Back reaches the game (exit dialog, panels) also while the hidden name field has the focus.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return gameView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
