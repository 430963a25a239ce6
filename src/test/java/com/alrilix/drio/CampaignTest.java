/*
 * Drives campaign play by tapping fixed points on the 800x480 screen and stepping frames. The
 * inherited helpers (play, land, fall, killEnemies and enemy) do the battle work, and the shared
 * save field sets up conditions such as earlier stars or failure counts. Each test follows one
 * path through the campaign: finishing a level, the rewards for stars, unlocks, the free and then
 * the paid revive, easier enemies after repeated losses, trial items and the card picker.
 * SmsHelper.answerPaid decides whether a billing prompt counts as paid. It is set only around a
 * single tap and is cleared in a finally block.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lzy.tool.SmsHelper;

import org.junit.Test;

/** Campaign flow: level detail, battle, result, stars, unlocks, revive, card picker, trials. */
public class CampaignTest extends BattleBase {
    @Test
    public void levelFromDetailToResult() {
        // Two stars on level 1 open slot 2. Slot 3 stays locked, so tapping it leaves the game in
        // state 6.
        save.levelStars[0] = 2;
        tap(700, 100);            // campaign
        assertEquals(6, game.state);
        tap(360, 440);            // slot 3: locked
        assertEquals(6, game.state);
        tap(265, 440);            // slot 2
        assertEquals(7, game.state);
        tap(520, 417);            // start
        assertEquals(1, game.state);
        frames(40);
        assertEquals(8, game.state);
        // Slot 2 starts a battle at difficulty2 2, with two actors: the player and one enemy.
        assertEquals(2, GameView.difficulty2);
        assertEquals(2, game.actors.size());
        land();
        killEnemies();
        assertEquals(1, game.menuState);
        assertEquals(3, game.stars);
        assertEquals(130, game.rewardCoins);   // 3 new stars x 10 + 100 for the first clear
        assertEquals(130, SaveData.getCoins());
        // levelStars is indexed from zero, so index 1 holds the best result for level 2.
        assertEquals(3, save.levelStars[1]);
        assertTrue(game.cardPicker.showing);
        tap(104, 215);            // pick the first card
        frames(10);
        tap(727, 64);             // close
        assertFalse(game.cardPicker.showing);
        frames(5);
        tap(343, 394);            // next: the detail of level 3
        assertEquals(7, game.state);
        // connectState holds the selected slot, and Next moves it to index 2, which is level 3's
        // detail.
        assertEquals(2, game.connectState);
    }

    @Test
    public void starsFromLivesAndOnlyBetterResultsPay() {
        // With one life left at the kill the level earns one star, so the coins are 1 x 10 plus
        // 100 for the first clear, 110 in all.
        play(0, 2);
        game.player.lives = 1;
        killEnemies();
        assertEquals(1, game.stars);
        assertEquals(110, SaveData.getCoins());   // 1 star + first clear
        assertTrue(game.cardPicker.showing);
        // The picker is hidden by hand so that it does not block the replay.
        game.cardPicker.showing = false;
        play(0, 2);
        killEnemies();
        assertEquals(3, game.stars);
        assertEquals(20, game.rewardCoins);       // only the 2 stars beyond the best
        assertEquals(3, save.levelStars[1]);
        // The second clear of the level does not bring the picker back.
        assertFalse(game.cardPicker.showing);
    }

    @Test
    public void levelSevenOpensEndlessAndThreeOnline() {
        tap(700, 280);            // endless, locked
        tap(700, 190);            // online, locked
        assertEquals(3, game.state);
        // Clearing level 7 unlocks endless, whose tap then opens the detail screen in mode 2.
        play(0, 7);
        killEnemies();
        backToMenu();
        tap(700, 280);
        assertEquals(7, game.state);
        assertEquals(2, game.mode);
        tap(70, 35);              // back
        tap(700, 190);
        assertEquals(3, game.state);
        // Clearing level 3 unlocks online, whose button then reaches state 5.
        play(0, 3);
        killEnemies();
        backToMenu();
        tap(700, 190);
        assertEquals(5, game.state);
    }

    // result (a card picked, closed) -> next level's detail -> pages -> main menu
    private void backToMenu() {
        tap(104, 215);
        frames(10);
        tap(727, 64);
        tap(343, 394);
        // Back is tapped up to three times and the loop stops as soon as the menu is reached. The
        // number of taps needed depends on whether a trial panel is open.
        for (int i = 0; i < 3 && game.state != 3; i++) {
            tap(70, 35);                         // (a trial panel takes one tap)
        }
        assertEquals(3, game.state);
    }

    @Test
    public void losingEveryLifeOffersTheRevive() {
        play(0, 2);
        // Four falls use up every life. The first revive offered is the free one.
        for (int i = 0; i < 4; i++) {
            fall(game.player);
        }
        assertEquals(6, game.dialogType);       // the free revive
        assertFalse(game.actors.contains(game.player));
        // Accepting the revive restores 4 lives, gives gun 20 and puts the player back at index 0
        // of actors.
        tap(500, 341);
        assertEquals(4, game.player.lives);
        assertEquals(20, game.player.gunType);
        assertEquals(game.player, game.actors.elementAt(0));
        assertTrue(save.reviveUsed);
        for (int i = 0; i < 5; i++) {
            fall(game.player);
        }
        assertEquals(5, game.dialogType);       // then the paid one
        // The paid answer covers only this tap. The finally block clears it even if the tap
        // throws, so later taps stay unpaid.
        SmsHelper.answerPaid = true;
        try {
            tap(500, 341);
        } finally {
            SmsHelper.answerPaid = false;
        }
        assertEquals(4, game.player.lives);
        for (int i = 0; i < 5; i++) {
            fall(game.player);
        }
        // Without payment the revive is refused and the level fails: no stars and no coins, and
        // the loss is recorded for level 2 with failCount 1.
        tap(500, 341);                           // unpaid: given up
        assertEquals(-1, game.dialogType);
        assertEquals(1, game.menuState);
        assertEquals(0, game.stars);
        assertEquals(0, SaveData.getCoins());
        assertEquals(2, save.lastFailedLevel);
        assertEquals(1, save.failCount);
        byte slot = game.connectState;
        // Retry leads back to the detail of the same slot, which connectState still holds.
        tap(343, 394);                           // retry: the same level's detail
        assertEquals(7, game.state);
        assertEquals(slot, game.connectState);
    }

    @Test
    public void repeatedLossesEaseTheEnemy() {
        // Level 3 is open and already has three losses recorded, and at that count the enemy is
        // still kind 1.
        save.levelStars[2] = 1;
        save.lastFailedLevel = 3;
        save.failCount = 3;
        play(0, 3);
        assertEquals(1, enemy(1).kind);
        for (int i = 0; i < 4; i++) {
            fall(game.player);
        }
        tap(229, 136);                           // refuse the revive
        // Refusing the revive counts a fourth loss, and on the next play the enemy drops to kind
        // 0.
        assertEquals(4, save.failCount);
        play(0, 3);
        assertEquals(0, enemy(1).kind);
    }

    @Test
    public void trialItemsOfLevelsFourToTen() {
        // Each pair is a page index and a slot. setState(7) opens that level's detail directly, so
        // no menu taps are needed.
        int[][] trials = {{0, 3}, {1, 0}, {1, 2}, {1, 4}};
        for (int[] t : trials) {
            game.pageIndex = (byte) t[0];
            game.connectState = (byte) t[1];
            game.setState((byte) 7);
            assertTrue(game.menuMode > 0);

            tap(400, 240);                       // close the trial panel
            tap(520, 417);                       // start
            frames(40);
            assertEquals(0, game.menuMode);
            Player p = game.player;
            // The level is told apart by difficulty2. Levels 4, 6 and 8 each check their own trial
            // item, and any other level expects gun 17.
            switch (GameView.difficulty2) {
                case 4:
                    assertEquals(18, p.gunType);
                    break;
                case 6:
                    assertEquals(80, p.ammo);   // skill 1: +33% of gun 0's 60
                    break;
                case 8:
                    assertEquals(9, p.playerId);
                    break;
                default:
                    assertEquals(17, p.gunType);
                    break;
            }
            // Resources are reloaded before the next level is opened.
            game.loadResources();
        }
    }

    @Test
    public void cardPickGivesOneRewardAndGetAllTheRest() {
        play(0, 2);
        killEnemies();
        int coins = SaveData.getCoins();
        tap(104, 215);
        // Items are valued at 100 coins each, so a pick counts as 100, 200 or 500 whether it gave
        // coins or items.
        int gained = SaveData.getCoins() - coins + 100 * (save.counts[0] + save.counts[1] + save.counts[2]);
        assertTrue(gained == 100 || gained == 200 || gained == 500);
        frames(10);
        // An unpaid Get All closes the picker and adds nothing beyond the single pick.
        tap(400, 424);                           // get all: unpaid
        assertFalse(game.cardPicker.showing);
        assertEquals(gained, SaveData.getCoins() - coins + 100 * (save.counts[0] + save.counts[1] + save.counts[2]));
        coins = SaveData.getCoins();
        int items = save.counts[0] + save.counts[1] + save.counts[2];
        // showReward(0) reopens the picker for a second round.
        game.showReward(0);
        tap(104, 215);
        frames(10);
        SmsHelper.answerPaid = true;
        try {
            tap(400, 424);                       // paid: the other five too
        } finally {
            SmsHelper.answerPaid = false;
        }
        // A paid Get All adds 800 coins and three items beyond the card that was picked.
        assertEquals(800, SaveData.getCoins() - coins);
        assertEquals(3, save.counts[0] + save.counts[1] + save.counts[2] - items);
    }
}
