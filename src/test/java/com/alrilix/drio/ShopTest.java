/*
 * Walks the first-start screen, the shop, the level pages and the level detail by tapping screen
 * coordinates. It checks how each tap changes state, the chosen tab or slot, what is owned, and
 * the coin balance from SaveData. toShop fixes the coin balance exactly, so prices can be read
 * from the balance that is left. SmsHelper.answerPaid decides whether the SMS coin packs pay out.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import lzy.tool.SmsHelper;

import org.junit.Test;

/** First start, shop, level pages and level detail. */
public class ShopTest extends MenuBase {
    @Test
    public void firstStartFreeRoleAndName() {
        toMenu(true);
        tap(700, 100);
        assertEquals(2, game.state);
        // Clearing the name first shows that the tap at (514, 130) fills in a non-empty name.
        game.gameData.nickName = "";
        tap(514, 130);
        assertFalse(game.gameData.nickName.isEmpty());
        tap(390, 130);
        assertTrue(game.et.isFocused());
        assertEquals(game.gameData.nickName, game.et.getText().toString());
        // Typing and then sending IME_ACTION_DONE commits "Bob"; restart(true) then shows that the
        // name and role 0 were saved.
        game.et.setText("Bob");
        game.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(270, 220);
        tap(400, 318);
        assertEquals(6, game.state);
        assertEquals(0, game.gameData.roleId);
        restart(true);
        assertEquals("Bob", game.gameData.nickName);
        assertTrue(game.gameData.rolesOwned[0]);
    }

    /** From the level pages back to the menu and into the shop, with coins. */
    private void toShop(int coins) {
        toPages();
        tap(70, 35);
        // Sets the balance to exactly `coins` by adding the difference. For example, from 100 and
        // aiming for 20000, it adds 19900. A negative difference lowers the balance.
        SaveData.addCoins(coins - SaveData.getCoins());
        tap(700, 370);
        assertEquals(4, game.state);
    }

    @Test
    public void shopBuysGunRoleSkillWithCoins() {
        toShop(20000);
        tap(140, 97);
        tap(227, 165);
        tap(640, 417);
        assertTrue(game.gameData.gunsOwned[1]);
        // In both shop tests, gun slot n equips gunType n + 5 (slot 1 gives 6, slot 2 gives 7).
        // Buying a role afterwards leaves gunType unchanged.
        assertEquals(6, game.gameData.gunType);
        tap(315, 97);
        tap(225, 188);
        tap(640, 417);
        assertEquals(1, game.gameData.roleId);
        assertEquals(6, game.gameData.gunType);
        tap(490, 97);
        tap(250, 175);
        tap(640, 417);
        assertEquals(1, game.gameData.skillId);
        // The gun, role and skill cost 1500, 2000 and 3000, leaving 13500.
        assertEquals(20000 - 1500 - 2000 - 3000, SaveData.getCoins());
        // packs are sold by SMS: unpaid, no coins
        tap(665, 97);
        tap(175, 260);
        assertEquals(13500, SaveData.getCoins());
        SmsHelper.answerPaid = true;
        tap(353, 260);
        // The paid pack adds 10000; the unpaid one before it added nothing.
        assertEquals(13500 + 10000, SaveData.getCoins());
    }

    @Test
    public void shopEquipsOwnedWithoutPaying() {
        toShop(100);
        // Marking gun 2 and role 2 as owned makes the buy button only equip them. The balance
        // stays 100, and no dialog (dialogType -1) opens.
        game.gameData.gunsOwned[2] = game.gameData.rolesOwned[2] = true;
        tap(140, 97);
        tap(330, 165);
        tap(640, 417);
        assertEquals(7, game.gameData.gunType);
        tap(315, 97);
        tap(335, 188);
        tap(640, 417);
        assertEquals(2, game.gameData.roleId);
        assertEquals(100, SaveData.getCoins());
        assertEquals(-1, game.dialogType);
    }

    @Test
    public void shopWithoutEnoughCoinsOpensThePayTip() {
        toShop(100);
        // Each row is {tab x, tab y, item x, item y}. With only 100 coins, each buy opens the pay
        // tip (dialog 0), and the tap at (229, 136) closes it.
        int[][] buys = {{140, 97, 115, 165}, {315, 97, 225, 188}, {490, 97, 143, 175}};
        for (int[] b : buys) {
            tap(b[0], b[1]);
            tap(b[2], b[3]);
            tap(640, 417);
            assertEquals(0, game.dialogType);
            tap(229, 136);
            assertEquals(-1, game.dialogType);
        }
        assertFalse(game.gameData.gunsOwned[0] || game.gameData.rolesOwned[1] || game.gameData.skillsOwned[0]);
        assertEquals(100, SaveData.getCoins());
    }

    @Test
    public void shopRolesTabBeforeAnyRole() {
        toMenu(true);
        tap(700, 370);
        tap(315, 97);
        assertEquals(1, game.chosenMode);
        assertEquals(0, game.selectedIndex);
        // Draws one frame of the roles tab while no role is chosen yet; the test passes if that
        // does not throw.
        frame();
    }

    @Test
    public void levelPagesDragLockedSlotsAndOpen() {
        toPages();
        assertEquals(6, game.state);
        // A right-to-left drag turns to page 1, and a left-to-right drag turns back to page 0.
        drag(600, 250, 200, 250);
        assertEquals(1, game.pageIndex);
        // page 2 is locked
        tap(170, 420);
        assertEquals(6, game.state);
        drag(200, 250, 600, 250);
        assertEquals(0, game.pageIndex);
        // level 2 waits for level 1
        tap(265, 420);
        assertEquals(6, game.state);
        tap(170, 420);
        // Level 1 opens the detail screen (state 7) with connectState 0.
        assertEquals(7, game.state);
        assertEquals(0, game.connectState);
    }

    @Test
    public void levelDetailRecommendationsShortcutsAndName() {
        toPages();
        tap(170, 420);
        // recommended weapon: 8000 coins wanted
        tap(326, 425);
        // Without 8000 coins, the recommended weapon opens the pay tip. After 9900 is added, it
        // jumps to shop item 5 instead.
        assertEquals(0, game.dialogType);
        tap(229, 136);
        SaveData.addCoins(9900);
        tap(326, 425);
        assertEquals(4, game.state);
        assertEquals(5, game.selectedIndex);
        tap(50, 30);
        assertEquals(7, game.state);
        // recommended skill: 1000 coins
        tap(689, 352);
        assertEquals(0, game.gameData.skillId);
        assertEquals(1, game.giftIndex);
        // The 1000-coin skill leaves 9000, so the balance was 10000, which is 100 before the 9900
        // was added.
        assertEquals(9000, SaveData.getCoins());
        // Each row is {x, y, expected shop tab}. Every shortcut opens the shop on that tab, and
        // the back tap at (50, 30) returns to the detail screen.
        int[][] shortcuts = {{156, 253, 1}, {310, 277, 0}, {310, 188, 2}};
        for (int[] s : shortcuts) {
            tap(s[0], s[1]);
            assertEquals(4, game.state);
            assertEquals(s[2], game.chosenMode);
            tap(50, 30);
            assertEquals(7, game.state);
        }
        tap(157, 188);
        assertTrue(game.et.isFocused());
        assertEquals(game.gameData.nickName, game.et.getText().toString());
    }
}
