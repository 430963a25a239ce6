/*
 * Tests main-menu features, each starting from an empty save: the daily sign-in across restarts,
 * the option toggles staying set, locked mode buttons, the help page's scrolling and its call
 * dialog, the exit dialog, the code and phone dialogs sent to a local GameServer, the more-games
 * log entry, pausing in the background, and a full save round trip. restart(true) clears the
 * SaveData singleton so the save is read again. This is how the tests check a change of day and
 * what was stored.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import java.net.ServerSocket;

import lzy.tool.SmsHelper;
import lzy.tool.Sound;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

/** Main menu: sign-in reward, options, help, exit, code and phone dialogs, save and background. */
public class MenuTest extends MenuBase {
    @Test
    public void signInRewardOnNewDay() {
        toMenu(false);
        assertEquals(1, game.dailyDay);
        tap(400, 430);
        assertEquals(100, SaveData.getCoins());
        assertEquals(0, game.dailyDay);
        // the first start was yesterday
        game.gameData.firstDay--;
        game.gameData.save();
        restart(true);
        toMenu(true);
        // The second day's claim adds 150 to the first day's 100.
        assertEquals(250, SaveData.getCoins());
    }

    @Test
    public void signInFreeOnceADayThenOnlyAllByBilling() {
        toMenu(true);
        restart(true);
        frames(60);
        // On the same day the sign-in is shown again, but dailyPaid is set.
        assertEquals(1, game.dailyDay);
        assertTrue(game.dailyPaid);
        tap(400, 430);
        // Coins stay at 100, so an unpaid claim on a day already claimed gives nothing.
        assertEquals(100, SaveData.getCoins());
        assertEquals(0, game.dailyDay);
        restart(true);
        SmsHelper.answerPaid = true;
        toMenu(true);
        // A paid claim adds 1750 on top of the earlier 100.
        assertEquals(100 + 1750, SaveData.getCoins());
    }

    @Test
    public void optionsToggleAndStaySaved() {
        toMenu(true);
        // Opens the options panel, menuState 4. The next three taps flip the three toggles and the
        // last tap closes the panel.
        tap(140, 440);
        assertEquals(4, game.menuState);
        tap(274, 234);
        tap(392, 234);
        tap(510, 234);
        tap(545, 155);
        assertEquals(0, game.menuState);
        // the activity made again in the same process, then a new process
        restart(false);
        // None of offMisuc, offSound or offVibrator is set, either after an activity restart in
        // the same process or after the save is read again.
        assertFalse(Sound.instance.offMisuc || Sound.instance.offSound || Sound.instance.offVibrator);
        restart(true);
        assertFalse(Sound.instance.offMisuc || Sound.instance.offSound || Sound.instance.offVibrator);
    }

    @Test
    public void lockedModesKeepTheMenuAndTheNextTapCounts() {
        toMenu(true);
        // Both mode buttons are locked on a new save. The options tap after them must still open
        // menuState 4.
        tap(700, 190);
        tap(700, 280);
        assertEquals(3, game.state);
        tap(140, 440);
        assertEquals(4, game.menuState);
    }

    @Test
    public void helpScrollsAndItsContactLineCalls() {
        toMenu(true);
        tap(240, 440);
        assertEquals(9, game.state);
        int top = topOfSupportLine();
        drag(400, 300, 400, 280);
        frame();
        // Dragging 20 pixels upward sets scrollOffset to -20 and moves the support line's first
        // yellow row higher.
        assertEquals(-20, game.scrollOffset, 0.01);
        assertTrue(topOfSupportLine() < top);
        // The contact line opens a dialog that names supportId, and its positive button starts an
        // ACTION_CALL to tel: plus that number.
        tap(280, 110);
        AlertDialog d = dialog();
        assertTrue(shadowOf(d).getMessage().toString().contains(game.supportId));
        click(d, AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + game.supportId, call.getDataString());
    }

    // first row, from the top of the list, holding the support number's yellow
    private static int topOfSupportLine() {
        // Scans x 220–340 and y 90–200 row by row for a pixel with red and green above 180 and
        // blue below 90. The value 999 means no such pixel was found.
        for (int y = 90; y < 200; y++) {
            for (int x = 220; x < 340; x++) {
                int c = FrameSurface.frame.getPixel(x, y);
                if ((c >> 16 & 255) > 180 && (c >> 8 & 255) > 180 && (c & 255) < 90) {
                    return y;
                }
            }
        }
        return 999;
    }

    @Test
    public void backKeyOpensExitDialog() {
        toMenu(true);
        back();
        // exitConfirmed is true while the exit dialog is open, and the tap at (232, 128) closes
        // it.
        assertTrue(game.exitConfirmed);
        tap(232, 128);
        assertFalse(game.exitConfirmed);
        back();
        // the gift, unpaid: nothing given, the dialog stays
        tap(502, 340);
        assertTrue(game.exitConfirmed);
        assertEquals(0, game.gameData.packsBought[0]);
        // The other button quits, and once the looper has run the activity is finishing.
        tap(295, 340);
        dialog();
        assertTrue(activity.isFinishing());
    }

    private void back() {
        // as from the name field: no view takes it (the activity here is never laid out)
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    @Test
    public void exchangeCodeThenPhoneNumber() throws Exception {
        int port;
        // Binding port 0 gives a free port, which is released before the server starts on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GameServer server = GameServer.start(port);
        try {
            System.setProperty("drio.server", "127.0.0.1:" + port);
            toMenu(true);
            tap(40, 440);
            AlertDialog code = dialog();
            field(code).setText("GIFT2024");
            click(code, AlertDialog.BUTTON_POSITIVE);
            AlertDialog phone = code;
            // The reply to the code comes back on another thread. The latest dialog is therefore
            // polled every 25 ms, up to 200 times (about 5 s), until the phone dialog replaces the
            // code dialog.
            for (int i = 0; i < 200 && phone == code; i++) {
                Thread.sleep(25);
                phone = dialog();
            }
            assertNotSame(code, phone);
            field(phone).setText("13800138000");
            click(phone, AlertDialog.BUTTON_POSITIVE);
            for (int i = 0; i < 200 && server.phones().isEmpty(); i++) {
                Thread.sleep(25);
            }
            // The server logs each request as the machine code, a space, then the typed text.
            assertEquals(SaveData.machineCode + " GIFT2024", server.codes().get(0));
            assertEquals(SaveData.machineCode + " 13800138000", server.phones().get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void phoneNumberOtherThan11DigitsGetsTheNotice() {
        // Opens the phone dialog directly through the handler. Ten digits must be refused with a
        // notice that mentions 11.
        game.handler.sendEmptyMessage(MessageHandler.MSG_PHONE);
        AlertDialog phone = dialog();
        field(phone).setText("1380013800");
        click(phone, AlertDialog.BUTTON_POSITIVE);
        AlertDialog notice = dialog();
        assertNotSame(phone, notice);
        assertTrue(shadowOf(notice).getMessage().toString().contains("11"));
    }

    @Test
    public void moreGames() {
        toMenu(true);
        tap(440, 440);
        // The more-games button leaves a moreGame entry under the SmsHelper log tag.
        assertTrue(ShadowLog.getLogsForTag("SmsHelper").stream().anyMatch(l -> l.msg.equals("moreGame")));
    }

    @Test
    public void backgroundHoldsTheLoop() {
        // Uses its own controller, not the test's activity: resume clears backStage and pause sets
        // it again.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
        c.resume();
        assertFalse(GameView.backStage);
        c.pause();
        assertTrue(GameView.backStage);
    }

    @Test
    public void saveRoundTrip() {
        SaveData d = game.gameData;
        SaveData.addCoins(1234);
        d.roleId = 3;
        d.gunType = 17;
        d.skillId = 4;
        // The chained assignment sets all four flags to true.
        d.rolesOwned[3] = d.gunsOwned[12] = d.skillsOwned[4] = d.reviveUsed = true;
        d.counts = new int[] {1, 2, 3};
        d.packsBought[2] = 1;
        d.levelStars[4] = 3;
        d.levelProgress = 5;
        d.lastFailedLevel = 4;
        d.failCount = 2;
        d.nickName = "Bob";
        d.signInDays = 1;
        d.rank = 2;
        d.remainingTries = 3;
        d.refillTime = 777;
        d.save();
        String mc = SaveData.machineCode;
        restart(true);
        SaveData e = game.gameData;
        // A fresh restart builds a new SaveData object, so every check below reads values back
        // from storage.
        assertNotSame(d, e);
        assertEquals(1234, SaveData.getCoins());
        assertEquals(mc, SaveData.machineCode);
        assertArrayEquals(new int[] {3, 17, 4, 5, 4, 2, 1, 2, 3, 777, 1},
                new int[] {e.roleId, e.gunType, e.skillId, e.levelProgress, e.lastFailedLevel, e.failCount,
                        e.signInDays, e.rank, e.remainingTries, e.refillTime, e.packsBought[2]});
        assertTrue(e.rolesOwned[3] && e.gunsOwned[12] && e.skillsOwned[4] && e.reviveUsed);
        assertArrayEquals(new int[] {1, 2, 3}, e.counts);
        assertEquals(3, e.levelStars[4]);
        assertEquals("Bob", e.nickName);
        assertEquals(d.firstDay, e.firstDay);
    }
}
