package com.alrilix.drio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import lzy.tool.SmsHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** GameTest with an empty save per test (the singleton outlives tests) and a few menu steps. */
public abstract class MenuBase extends GameTest {
    @Before
    @Override
    public void startGame() {
        SaveData.instance = null;
        super.startGame();
    }

    @After
    public void unpaid() {
        SmsHelper.answerPaid = false;
    }

    /** A new start of the game; fresh = a new process (the save is read from the device again). */
    void restart(boolean fresh) {
        if (fresh) {
            SaveData.instance = null;
        }
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        game = activity.gameView;
        FrameSurface.create();
    }

    /** Boot to the main menu; claim the day-1 reward when asked. */
    void toMenu(boolean claim) {
        frames(60);
        if (claim) {
            tap(400, 430);
        }
    }

    /** Main menu, then campaign, the free role and the level pages. */
    void toPages() {
        toMenu(true);
        tap(700, 100);
        tap(270, 220);
        tap(400, 318);
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frame();
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frame();
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text field of an open dialog. */
    static EditText field(AlertDialog d) {
        return find(d.getWindow().getDecorView());
    }

    static EditText find(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText t = find(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
