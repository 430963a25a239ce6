/*
 * Plays the tutorial levels through touches and per-frame steps from BattleBase, checking
 * game.tutorialStep after each action. The level 1 test takes every guided step in order, so each
 * step depends on where the player ended the one before. land() and the frame counts give jumps,
 * falls and the grenade time to finish before the next check. stick and walkTo drive a joystick
 * centred at (140, 380).
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/** Level 1's guided steps 1..8 then 12, level 3's free items 9..11. */
public class TutorialTest extends BattleBase {
    @Test
    public void levelOneStepByStep() {
        // Level 1 starts at step 1 with unlimited lives on.
        play(0, 1);
        Player p = game.player;
        assertEquals(1, game.tutorialStep);
        assertTrue(p.unlimitedLives);                // grenades for step 7
        stick(190, 380, 25);                         // 1: move
        assertEquals(2, game.tutorialStep);
        tap(749, 310);                               // 2: jump and land
        land();
        frame();
        assertEquals(3, game.tutorialStep);
        walkTo(365);
        tap(749, 310);                               // 3: up to the target
        frames(3);
        assertEquals(4, game.tutorialStep);
        land();
        touch(MotionEvent.ACTION_DOWN, 749, 310);    // 4: jump, jump again in the air
        frames(4);
        touch(MotionEvent.ACTION_UP, 749, 310);
        tap(749, 310);
        frames(4);
        assertEquals(5, game.tutorialStep);
        land();
        stick(140, 440, 2);                          // 5: pull down, drop a floor
        land();
        frame();
        assertEquals(6, game.tutorialStep);
        touch(MotionEvent.ACTION_DOWN, 722, 409);    // 6: fire
        frames(21);
        touch(MotionEvent.ACTION_UP, 722, 409);
        assertEquals(7, game.tutorialStep);
        tap(611, 434);                               // 7: a grenade, till it goes off
        frames(45);
        assertEquals(8, game.tutorialStep);
        frames(61);                                  // 8: read
        assertEquals(12, game.tutorialStep);
        float cx = GameView.cameraX2;
        frame();
        assertTrue(GameView.cameraX2 != cx);         // the camera (and the AI) run again
        killEnemies();                               // the first clear leads to the shop tour
        // After the first clear the step is 20. The later taps go through the shop tour and back
        // to the detail screen (state 7, connectState 1) without leaving step 20.
        assertEquals(20, game.tutorialStep);
        tap(104, 215);
        frames(10);
        tap(727, 64);
        tap(343, 394);
        assertEquals(7, game.state);
        assertEquals(1, game.connectState);
        assertEquals(20, game.tutorialStep);
    }

    private void stick(float x, float y, int n) {
        // Presses at the stick centre and moves to (x, y). For example, (190, 380) pushes 50 right
        // and (140, 440) pushes 60 down. It holds for n frames, then releases and runs one more
        // frame.
        touch(MotionEvent.ACTION_DOWN, 140, 380);
        touch(MotionEvent.ACTION_MOVE, x, y);
        frames(n);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private void walkTo(float x) {
        Player p = game.player;
        touch(MotionEvent.ACTION_DOWN, 140, 380);
        // Pushes 50 left or 50 right of centre, whichever side x lies on.
        touch(MotionEvent.ACTION_MOVE, p.posX > x ? 90 : 190, 380);
        // Stops within 8 units of x, or after 60 frames if the player never gets there.
        for (int i = 0; i < 60 && Math.abs(p.posX - x) > 8; i++) {
            frame();
        }
        touch(MotionEvent.ACTION_UP, 140, 380);
        frame();
    }

    @Test
    public void levelThreeItemsFree() {
        // Level 3 starts at step 9. Each item tap moves the step on, and the shield ends the
        // tutorial (step 0).
        play(0, 3);
        Player p = game.player;
        assertEquals(9, game.tutorialStep);

        tap(495, 434);                               // random item: an ally
        assertEquals(10, game.tutorialStep);
        assertEquals(1, game.allySoldiers.size());
        tap(56, 201);                                // super weapon
        assertEquals(11, game.tutorialStep);
        assertEquals(20, p.gunType);
        tap(753, 201);                               // shield
        assertEquals(0, game.tutorialStep);
        assertTrue(p.shieldTimer > 300);
        // The item counts total 0 after all three uses, and no pay dialog opened.
        assertEquals(0, save.counts[0] + save.counts[1] + save.counts[2]);
        assertEquals(-1, game.dialogType);
    }
}
