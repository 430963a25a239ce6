/*
 * Drives real battles through the screen and checks the game's state afterwards. BattleBase gives
 * each test a fresh save, and its play() loads a level through the loading screen, freezes the
 * enemies and clears their shots. Tests then press screen coordinates with touch or tap, step
 * frames, and assert on game, the player and the save. Coins are reset by BattleBase.dropSave, so
 * a test can set its own balance. SmsHelper.answerPaid is raised only inside try/finally, so a
 * failing assertion cannot leave later tests with paid answers.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import lzy.tool.SmsHelper;

import org.junit.Test;

/** The fight: controls, items, pickups, knock-back, falling off, pause and the bought weapon. */
public class BattleTest extends BattleBase {
    @Test
    public void controlsMoveJumpFireAndThrow() {
        play(0, 2);
        Player p = game.player;
        float x = p.posX;
        // Dragging the joystick from 140 to 190 and holding it for five frames must carry the
        // player more than 20 px right.
        touch(MotionEvent.ACTION_DOWN, 140, 380);   // joystick right
        touch(MotionEvent.ACTION_MOVE, 190, 380);
        frames(5);
        touch(MotionEvent.ACTION_UP, 190, 380);
        assertTrue(p.posX > x + 20);
        touch(MotionEvent.ACTION_DOWN, 749, 310);   // jump
        frame();
        assertFalse(p.onGround);
        assertTrue(p.vy < 0);
        touch(MotionEvent.ACTION_UP, 749, 310);
        land();
        touch(MotionEvent.ACTION_DOWN, 722, 409);   // fire, held
        frames(10);
        touch(MotionEvent.ACTION_UP, 722, 409);
        frame();
        // Ten held frames of fire must spend ammo below 60, clear firing once released, and leave
        // coin drops on the map.
        assertTrue(p.ammo < 60);
        assertFalse(p.firing);
        assertTrue(game.coinDrops.size() > 0);
        tap(611, 434);                               // grenade
        // One throw takes a grenade from the reserve (2 left) and adds one projectile to
        // bulletList.
        assertEquals(2, p.reserve);
        assertEquals(1, game.bulletList.size());
        p.reserve = 0;
        // With an empty reserve a throw costs 100 coins: 150 becomes 50, and the grenade is thrown
        // at once, so the reserve stays 0.
        SaveData.addCoins(150);
        tap(611, 434);                               // out: one bought for 100 coins
        assertEquals(50, SaveData.getCoins());
        assertEquals(2, game.bulletList.size());
        assertEquals(0, p.reserve);
        // 50 coins is below the 100 price, so the purchase offer appears; the unpaid answer closes
        // it (dialogType -1) and nothing is thrown.
        tap(611, 434);                               // no coins: the offer, unpaid
        assertEquals(2, game.bulletList.size());
        assertEquals(-1, game.dialogType);
        SmsHelper.answerPaid = true;
        try {
            tap(611, 434);                           // paid: unlimited grenades
        } finally {
            SmsHelper.answerPaid = false;
        }
        // The paid offer must set unlimitedLives, after which a throw with reserve 0 still adds a
        // third projectile.
        assertTrue(p.unlimitedLives);
        tap(611, 434);
        assertEquals(3, game.bulletList.size());
    }

    @Test
    public void twoJumpsOrThreeWithTheSkill() {
        // A tap lasts two frames, so after a fresh jump vy is the jump speed plus two frames of
        // gravity. The loop runs twice, with skill -1 and skill 4.
        float jumped = -Player.JUMP + 2 * Player.GRAVITY;   // a tap is two frames
        for (int skill = -1; skill <= 4; skill += 5) {
            save.skillId = (byte) skill;                    // 4: triple jump
            play(0, 2);
            Player p = game.player;
            tap(749, 310);
            tap(749, 310);
            tap(749, 310);
            // The third tap is a new jump only with skill 4. The fourth tap never jumps, so vy
            // just gains 2 * GRAVITY.
            assertEquals(skill == 4, Math.abs(p.vy - jumped) < 0.01f);
            float vy = p.vy;
            tap(749, 310);                                  // none left
            assertEquals(vy + 2 * Player.GRAVITY, p.vy, 0.01f);
            game.loadResources();
        }
    }

    @Test
    public void levelEightIsGrenadesOnly() {
        play(0, 8);
        Player p = game.player;
        touch(MotionEvent.ACTION_DOWN, 722, 409);
        frames(10);
        touch(MotionEvent.ACTION_UP, 722, 409);
        // On level 8 the fire button spends no ammo and spawns no bullets, and three grenade
        // throws leave the reserve at 3.
        assertEquals(60, p.ammo);
        assertTrue(game.bullets.isEmpty());
        for (int i = 0; i < 3; i++) {
            tap(611, 434);
        }
        assertEquals(3, game.bulletList.size());
        assertEquals(3, p.reserve);
    }

    @Test
    public void menuDemoBattleRuns() {
        // No play() call here: state 3 is the menu's demo battle. Bullet and effect counts are
        // summed over 300 frames to show that shooting and pickups happen without input.
        assertEquals(3, game.state);
        float x = enemy(0).posX;
        int shots = 0;
        int pickups = 0;
        for (int i = 0; i < 300; i++) {
            frame();
            shots += game.bullets.size();
            pickups += game.effects.size();
        }
        assertTrue(shots > 0);
        assertTrue(pickups > 0);
        assertTrue(enemy(0).posX != x);
    }

    @Test
    public void superWeaponVictimBlowsUpThreeSecondsLater() {
        play(0, 2);
        Enemy2 e = enemy(1);
        // Cooldown 100 holds the target still while the marked debris hits it.
        e.setCooldown((byte) 100);
        game.bullets.add(new Debris(e.posX - 10, e.posY - 40, 30, 0, (byte) 1, (byte) 20));
        frame();
        assertTrue(e.marked);
        int n = 1;
        // n counts frames from the hit until the blast empties bulletList. The cap of 80 stops the
        // loop, so the assertion holds only if STUCK_FUSE is below 80.
        while (!game.bulletList.isEmpty() && n < 80) {
            frame();
            n++;
        }
        assertEquals(Jumper.STUCK_FUSE, n);
        assertTrue(e.vy < 0);                        // thrown up by its own blast
    }

    @Test
    public void itemButtonsAndPickups() {
        play(0, 2);
        Player p = game.player;
        // With no items owned, these three taps change nothing: the random-item offer is answered
        // unpaid, and the other two leave gunType 0 and shieldTimer 0.
        tap(495, 434);                               // random item, none owned: offer unpaid
        tap(56, 201);                                // super weapon
        tap(753, 201);                               // shield
        assertEquals(0, p.shieldTimer);
        assertEquals(0, p.gunType);
        // With one of each item, the super weapon sets gunType 20, the shield starts its timer,
        // and the random item uses up the last count.
        save.counts[0] = save.counts[1] = save.counts[2] = 1;
        tap(56, 201);
        assertEquals(20, p.gunType);
        tap(753, 201);
        assertTrue(p.shieldTimer > 0);
        tap(495, 434);                               // a random item (kind 6 is an ally)
        assertEquals(0, save.counts[0] + save.counts[1] + save.counts[2]);
        SmsHelper.answerPaid = true;
        try {
            // A paid answer to the random-item offer stocks 5 of slot 0.
            tap(495, 434);                           // five bought
        } finally {
            SmsHelper.answerPaid = false;
        }
        assertEquals(5, save.counts[0]);
        // pickups at the player's feet: the ally, then the weapon crate
        int allies = game.allySoldiers.size();
        game.effects.add(pickup(6));
        frame();
        assertEquals(allies + 1, game.allySoldiers.size());
        assertTrue(game.actors.contains(game.allySoldiers.lastElement()));
        // With playerState 7, the test expects the crate (kind 10) to equip gun 7 and to be
        // removed from effects.
        game.playerState = 7;
        game.effects.add(pickup(10));
        frame();
        assertEquals(7, p.gunType);
        assertTrue(game.effects.isEmpty());
        // the crate and an item due on the same frame both come
        game.bombTimer = 299;
        game.recruitTimer = 379;
        frame();
        assertEquals(2, game.effects.size());
        assertEquals(0, game.recruitTimer);
    }

    /**
     * Places an already landed pickup of the given kind at the player's feet, so it is collected
     * on the next frame.
     */
    private Enemy pickup(int kind) {
        Enemy e = new Enemy(kind, game.stage);
        e.posX = game.player.posX;
        e.posY = game.player.posY;
        e.landed = true;
        return e;
    }

    @Test
    public void knockBackGrowsWithTheCombo() {
        play(0, 2);
        Enemy2 e = enemy(1);
        float[] push = new float[2];
        for (int i = 0; i < 2; i++) {
            e.setCooldown((byte) 50);
            // pushX is zeroed before each hit, so each push is measured alone. The second hit must
            // push at least 20% harder than the first.
            e.pushX = 0;
            game.bullets.add(new Debris(e.posX - 10, e.posY - 40, 26, 0, (byte) 1, (byte) 0));
            frame();
            push[i] = e.pushX;
        }
        assertEquals(2, e.comboCount);
        assertTrue(push[0] > 0);
        assertTrue(push[1] > push[0] * 1.2f);
        // With no hit for 31 frames, comboCount must fall back to 0.
        frames(31);
        assertEquals(0, e.comboCount);               // the combo lapses
    }

    @Test
    public void fallingOffCostsALife() {
        play(0, 2);
        Player p = game.player;
        touch(MotionEvent.ACTION_DOWN, 140, 380);   // hold left, off the map's edge
        touch(MotionEvent.ACTION_MOVE, 90, 380);
        // Holding left carries the player off the edge. The loop stops once a life is lost, or
        // after 200 frames.
        for (int i = 0; i < 200 && p.lives == 3; i++) {
            frame();
        }
        touch(MotionEvent.ACTION_UP, 90, 380);
        assertEquals(2, p.lives);
        assertTrue(p.posY < 0);                      // back above the top floor
        assertEquals(0, game.menuState);
    }

    @Test
    public void grenadeBlastPushesTheNearOnly() {
        play(0, 2);
        Enemy2 e = enemy(1);
        Player p = game.player;
        // The grenade lies 60 px left of the enemy with one frame left on its fuse. Its blast must
        // push the enemy right and upward.
        Jumper j = new Jumper(e.posX - 60, e.posY, 0, 0, (byte) 1);
        j.timer = Jumper.FUSE - 1;
        game.bulletList.add(j);
        e.setCooldown((byte) 50);
        p.pushX = 0;
        frame();
        assertTrue(game.bulletList.isEmpty());
        assertTrue(e.pushX > 0);
        assertTrue(e.vy < 0);
        assertEquals(0, p.pushX, 0.01f);             // over 170 px away
    }

    @Test
    public void pauseResumeOptionsAndBack() {
        play(0, 2);
        tap(760, 40);
        assertEquals(2, game.menuState);
        float y = enemy(1).posY;
        // The enemy is lifted 100 px during the pause and must stay there for three frames,
        // because nothing moves while paused.
        enemy(1).posY -= 100;
        frames(3);
        assertEquals(y - 100, enemy(1).posY, 0.01f); // frozen
        tap(510, 234);                               // resume
        assertEquals(0, game.menuState);
        tap(760, 40);
        tap(392, 234);                               // options
        assertEquals(4, game.menuState);
        boolean music = lzy.tool.Sound.instance.offMisuc;
        tap(274, 234);
        assertNotEquals(music, lzy.tool.Sound.instance.offMisuc);
        tap(545, 155);                               // close
        assertEquals(2, game.menuState);
        // The same point that toggled music in the options screen leaves the paused battle for the
        // level detail (state 7).
        tap(274, 234);                               // back to the level detail
        assertEquals(7, game.state);
    }

    @Test
    public void recommendedWeaponOnPauseAndResult() {
        play(0, 2);
        SaveData.addCoins(8500);
        tap(760, 40);
        // Gun 10 costs 8000 in SaveData.entries and owns slot 10 - 5 = 5, so 8500 coins leave 500.
        tap(396, 397);                               // pause: buy gun 10 for 8000
        assertTrue(save.gunsOwned[5]);
        assertEquals(10, game.player.gunType);
        assertEquals(500, SaveData.getCoins());
        tap(510, 234);
        game.recommendIndex = 1;
        killEnemies();
        game.cardPicker.showing = false;
        tap(456, 394);                               // result: too few coins, the coin pack
        assertEquals(0, game.dialogType);
        // gunsOwned[9] is gun 14, priced at 12000, so 500 coins cannot buy it.
        assertFalse(save.gunsOwned[9]);
    }
}
