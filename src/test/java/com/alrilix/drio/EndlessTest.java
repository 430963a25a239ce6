/*
 * Exercises endless mode. It opens once level 7 has a star, and starting a round spends one
 * ticket. Each fall of an enemy counts as a kill, and a new enemy takes its place. Kill rewards
 * grow as kills add up, and tickets refill from a stored refill time when a frame runs.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Endless mode: tickets, waves of single enemies, kill rewards. */
public class EndlessTest extends BattleBase {
    @Test
    public void aTicketARoundWavesAndRewards() {
        save.levelStars[6] = 1;
        tap(700, 280);                               // endless
        assertEquals(7, game.state);

        tap(520, 417);                               // start
        // Pressing start spends one ticket before the battle loads.
        assertEquals(5, save.remainingTries);
        frames(40);
        assertEquals(8, game.state);
        land();
        assertEquals(2, game.actors.size());
        Player first = enemy(1);
        fall(first);                                 // one fall is a kill
        assertEquals(2, game.actors.size());         // the next one came
        assertTrue(game.actors.elementAt(1) != first);
        // bossCount counts the kills, and the first kill pays 10 coins.
        assertEquals(1, game.bossCount);
        assertEquals(10, game.rewardCoins);
        for (int i = 0; i < 4; i++) {
            fall(game.player);
        }
        tap(229, 136);                               // no revive
        assertEquals(1, game.menuState);
        assertEquals(10, SaveData.getCoins());
    }

    @Test
    public void killRewardsGrowAndEnemiesGetSmarter() {
        play(2, 0);
        for (int i = 0; i < 15; i++) {
            fall(enemy(1));
        }
        assertEquals(16, game.hintTimer);            // the HUD shows 15
        // The expected total is 10 kills at 10 coins, 5 at 15, plus (5+10+15) x 20, which comes to
        // 100 + 75 + 600 = 775.
        assertEquals(10 * 10 + 5 * 15 + (5 + 10 + 15) * 20, game.rewardCoins);
        assertEquals(4, enemy(1).kind);
    }

    @Test
    public void ticketsRunOutAndComeBackHourly() {
        save.levelStars[6] = 1;
        save.remainingTries = 0;
        int now = (int) ((System.currentTimeMillis() / 1000) % (24 * 60 * 60 * 1000));
        save.refillTime = now - 60;
        tap(700, 280);
        tap(520, 417);                               // none left
        assertEquals(7, game.state);
        // Going back 7300 seconds covers two full 3600-second hours. This grants two tickets and
        // moves refillTime forward by 7200 seconds, to now - 100. The delta of 2 allows for
        // seconds passing during the test.
        save.refillTime = now - 7300;
        frame();
        assertEquals(2, save.remainingTries);
        assertEquals(now - 100, save.refillTime, 2);
        tap(520, 417);
        assertEquals(1, game.state);
        assertEquals(1, save.remainingTries);
    }
}
