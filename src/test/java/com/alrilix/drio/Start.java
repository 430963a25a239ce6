/*
 * Runs the game under Robolectric against a local GameServer and plays a line-by-line step script
 * read from the file named by -Dstart.script. Each step is split into a command word and
 * arguments. Steps can run real time, send touches or the back key, type into or submit a text
 * field, click an open dialog's button, or save the current frame as a PNG. Between steps, run()
 * keeps idling the main looper so the game thread keeps going.
 */
package com.alrilix.drio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

/**
 * The start: runs MainActivity on this machine under Robolectric, with the server stand-in on
 * 127.0.0.1, and plays the step script named by -Dstart.script (one step a line).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameSurface.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    MainActivity activity;
    File out;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Gives every media source a 2000 ms length and no prepare delay, so the game's
        // MediaPlayer calls can complete under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        int port = Integer.getInteger("start.port", 18088);
        GameServer server = GameServer.start(port);
        // Set before the activity is built so the address is in place when it starts.
        System.setProperty("drio.server", "127.0.0.1:" + port);
        out = new File(System.getProperty("start.out", "target/shots"));
        out.mkdirs();
        String script = System.getProperty("start.script", "");
        List<String> steps = script.isEmpty() ? new ArrayList<>() : Files.readAllLines(Paths.get(script));
        // With no script, or an empty one, it waits three seconds and saves "menu.png".
        if (steps.isEmpty()) {
            steps.add("wait 3000");
            steps.add("shot menu");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameSurface.create();
        for (String line : steps) {
            // Keeps the rest of the line whole in w[1] for "type" and splits it into a[] for the
            // others. For example, "tap 400 318" gives w[0] "tap" and a {"400", "318"}. A step
            // that needs an argument but has none throws and ends the run. A blank line falls to
            // default and is skipped.
            String[] w = line.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            System.out.println("> " + line);
            switch (w[0]) {
            case "wait":
                run(Long.parseLong(a[0]));
                break;
            case "tap":
                // A tap is a down and an up, each followed by 120 ms of running time.
                touch(MotionEvent.ACTION_DOWN, a);
                run(120);
                touch(MotionEvent.ACTION_UP, a);
                run(120);
                break;
            case "down":
                touch(MotionEvent.ACTION_DOWN, a);
                break;
            case "move":
                touch(MotionEvent.ACTION_MOVE, a);
                break;
            case "up":
                touch(MotionEvent.ACTION_UP, a);
                break;
            case "key":
                // Always sends the back key, whatever the arguments.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "type":
                field().setText(w.length > 1 ? w[1] : "");
                break;
            case "enter":
                field().onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            case "button":
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                if (d == null || !d.isShowing()) {
                    System.out.println("no dialog is open");
                    break;
                }
                // "positive" and "negative" pick those buttons; any other word picks the neutral
                // one.
                d.getButton(a[0].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : a[0].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL)
                        .performClick();
                break;
            case "shot":
                // Holds FrameSurface.last's lock while copying the frame and writing it out. The
                // PNG quality of 100 has no effect, since PNG is lossless.
                synchronized (FrameSurface.last) {
                    Bitmap copy = FrameSurface.frame.copy(Bitmap.Config.ARGB_8888, false);
                    try (FileOutputStream f = new FileOutputStream(new File(out, a[0] + ".png"))) {
                        copy.compress(Bitmap.CompressFormat.PNG, 100, f);
                    }
                }
                System.out.println("shot " + new File(out, a[0] + ".png"));
                break;
            default:
                break;
            }
            // Each step is followed by 50 ms of running time.
            run(50);
        }
        GameView.backStage = true;
        server.stop();
    }

    /** Lets the game thread run in real time while the main looper is idled. */
    void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while idles the looper at least once, even for 0 ms. The 10 ms sleeps let the
        // game thread advance in real time.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    void touch(int action, String[] a) {
        long now = SystemClock.uptimeMillis();
        // Script coordinates are multiplied by GameView.scaleX and scaleY to get view pixels. The
        // event is recycled after it is dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action,
                Float.parseFloat(a[0]) * GameView.scaleX, Float.parseFloat(a[1]) * GameView.scaleY, 0);
        activity.gameView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The field that takes typed text: an open dialog's, else the hidden name box. */
    EditText field() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Prefers a text field found in the latest dialog if it is showing, and otherwise uses the
        // game view's et.
        EditText t = d != null && d.isShowing() ? MenuBase.find(d.getWindow().getDecorView()) : null;
        return t != null ? t : activity.gameView.et;
    }
}
