/*
 * Drives the pay dialogs by tapping screen coordinates and checks that grants land only when
 * SmsHelper.answerPaid is true. Each test first reaches the menu or level pages through MenuBase
 * helpers, then reads game fields such as dialogType, state, menuState and gameData after each
 * tap. SmsHelper.answerPaid is flipped partway through a test, so the same dialog is tried unpaid
 * and then paid.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lzy.tool.SmsHelper;
import lzy.tool.Sound;

import org.junit.Test;

/** Pay dialogs 0..6 and paid roles through the billing stand-in; options in battle. */
public class PayTest extends MenuBase {
    @Test
    public void giftDialogsGrantOnlyWhenPaid() {
        toMenu(true);
        tap(340, 440);
        assertEquals(1, game.dialogType);
        tap(503, 341);
        assertEquals(-1, game.dialogType);
        // Confirming with answerPaid still false closes the dialog but grants nothing, so no pack
        // is counted and skill 1 stays unowned.
        assertEquals(0, game.gameData.packsBought[0]);
        assertFalse(game.gameData.skillsOwned[1]);
        SmsHelper.answerPaid = true;
        // the gift button offers the first pack not bought yet, then the coin pack
        for (int type = 1; type <= 4; type++) {
            tap(340, 440);
            assertEquals(type, game.dialogType);
            tap(503, 341);
            assertEquals(1, game.gameData.packsBought[type - 1]);
        }
        // Buying packs 1 to 4 together must grant skill 1, role 9 and guns 9 and 11.
        assertTrue(game.gameData.skillsOwned[1] && game.gameData.rolesOwned[9] && game.gameData.gunsOwned[11]
                && game.gameData.gunsOwned[9]);
        tap(340, 440);
        // With all four packs bought, the gift button falls through to dialog 0.
        assertEquals(0, game.dialogType);
        tap(503, 341);
        // Expected as the 100 the balance held plus the coin pack's 18000.
        assertEquals(100 + 18000, SaveData.getCoins());
    }

    @Test
    public void firstStartRolesByPayTipAndPurchase() {
        toMenu(true);
        tap(700, 100);
        tap(540, 220);
        tap(400, 318);
        assertEquals(2, game.dialogType);
        tap(503, 341);
        // Unpaid, the role screen stays open (state 2) and no role is chosen (roleId -1).
        assertEquals(2, game.state);
        assertEquals(-1, game.gameData.roleId);
        SmsHelper.answerPaid = true;
        // The paid attempt taps a different slot from the unpaid one and leads on to state 3 with
        // role 4 owned and chosen.
        tap(400, 220);
        tap(400, 318);
        assertEquals(3, game.state);
        assertEquals(4, game.gameData.roleId);
        assertTrue(game.gameData.rolesOwned[4]);
    }

    @Test
    public void battleOptionsAndReviveDialogs() {
        toPages();
        tap(170, 420);
        tap(524, 417);
        // Waits at most 80 frames for state 8, so a battle that never starts fails at the assert
        // instead of hanging.
        for (int i = 0; i < 80 && game.state != 8; i++) {
            frame();
        }
        assertEquals(8, game.state);
        tap(760, 40);
        assertEquals(2, game.menuState);
        tap(392, 234);
        assertEquals(4, game.menuState);
        tap(392, 234);
        tap(545, 155);
        assertEquals(2, game.menuState);
        assertFalse(Sound.instance.offSound);
        // Both the live Sound flag and the "sound1" key saved under "save" are checked after the
        // toggle.
        assertFalse(activity.getSharedPreferences("save", 0).getBoolean("sound1", true));
        tap(510, 234);
        assertEquals(0, game.menuState);
        // the last life lost: the free revive (6), then the paid one (5), paid and unpaid
        fall();
        // The first death with no lives left offers the free revive (dialog 6); taking it restores
        // 4 lives and uses it up.
        assertEquals(6, game.dialogType);
        tap(503, 341);
        assertEquals(4, game.player.lives);
        assertTrue(game.gameData.reviveUsed);
        SmsHelper.answerPaid = true;
        fall();
        assertEquals(5, game.dialogType);
        tap(503, 341);
        assertEquals(4, game.player.lives);
        SmsHelper.answerPaid = false;
        fall();
        tap(503, 341);
        // Declining the paid revive leaves lives at -2 and switches menuState to 1.
        assertEquals(-2, game.player.lives);
        assertEquals(1, game.menuState);
    }

    private void fall() {
        // Sets lives to -1 and takes the player out of actors before endRound, so the round ends
        // as if the player had died with no lives left.
        game.player.lives = -1;
        game.actors.remove(game.player);
        game.endRound();
    }
}
