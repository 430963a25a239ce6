/*
 * Runs the lobby and online matches against a GameServer started on a free local port before each
 * test and stopped afterwards, with drio.server pointing at it. Setup boots to the menu and then
 * edits the save, which lasts the whole JVM, so that every test starts as the same player: level 3
 * cleared, named Me, rank 0, 1000 coins. Other players are simulated with HTTP GETs to qcf1.php.
 * Replies reach the game on other threads, so await polls for a condition before the frames
 * continue.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

/** Online lobby and matches against the server stand-in on 127.0.0.1. */
public class OnlineTest extends GameTest {
    GameServer server;
    int port;
    SaveData save;

    @Before
    @Override
    public void startGame() {
        // The property is set before super.startGame, whose closed-port default applies only when
        // the property is unset.
        port = freePort();
        try {
            server = GameServer.start(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("drio.server", "127.0.0.1:" + port);
        super.startGame();
        // the save lasts the JVM: boot as a first start (no request), then a player who cleared
        // level 3, no dialog up
        save = SaveData.getInstance();
        save.firstDay = 0;
        frames(60);
        game.dailyDay = 0;
        game.dialogType = -1;
        save.roleId = 0;
        save.nickName = "Me";
        save.levelStars[2] = 3;
        save.rank = 0;
        // Adding the difference leaves exactly 1000 coins, whatever the earlier tests left behind.
        SaveData.addCoins(1000 - SaveData.getCoins());
    }

    @After
    public void stopServer() {
        server.stop(); // drio.server stays on this now closed local port
    }

    static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Another client sends its profile and score. */
    void client(String mc, String name, int score) throws Exception {
        // A request with sid=2 sends a profile and a score under the given machine code, while
        // rank() asks with sid=5 for the rank list.
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/qcf1.php?pid=0&mc=" + mc
                + "&sid=2&name=" + name + "&skin=3&gun=7&score=" + score).openStream()) {
            in.readAllBytes();
        }
    }

    /** The server's rank reply, asked by another client. */
    String rank() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/qcf1.php?pid=0&mc=zz&sid=5").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Types into the open dialog's field and presses its positive button. */
    static void answer(String text) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, then asserts so that a timeout fails the
        // test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Main menu row 2 into the lobby. */
    void enterLobby() {
        assertEquals(3, game.state);
        tap(700, 190);
        assertEquals(5, game.state);
    }

    /** Into the lobby, until the rank reply is in. */
    void openLobby() throws Exception {
        enterLobby();
        await(() -> game.isLoaded);
        frame();
    }

    /** Start, then frames until the battle runs. */
    void startMatch() throws Exception {
        tap(520, 415);
        await(() -> game.pvpReady);
        // After pvpReady is set, up to 200 frames run until the battle, state 8, begins.
        for (int i = 0; i < 200 && game.state != 8; i++) {
            frame();
        }
        assertEquals(8, game.state);
    }

    Enemy2 fighter(int i) {
        // Casts the actor at index i to Enemy2, so any other kind of actor there would throw.
        return (Enemy2) game.actors.get(i);
    }

    @Test
    public void lobbyShowsRankFromSentScores() throws Exception {
        client("a1", "Ann", 300);
        client("b2", "Bob", 900);
        client("c3", "Cid", 500);
        openLobby();
        tap(225, 153);
        assertEquals(1, game.chosenMode);
        // Rows come back with the highest score first: 900, 500, 300.
        JSONArray rank = game.rankData.getJSONArray("rank");
        assertEquals(3, rank.length());
        assertEquals("Bob", rank.getJSONArray(0).getString(0));
        assertEquals("Cid", rank.getJSONArray(1).getString(0));
        assertEquals("Ann", rank.getJSONArray(2).getString(0));
    }

    @Test
    public void oneVsOneFightsTheServersPlayer() throws Exception {
        client("a1", "Ann", 300);
        openLobby();
        startMatch();
        assertEquals(2, game.actors.size());
        assertEquals("Ann", fighter(1).playerName);
        assertEquals(2, fighter(1).team);
        // Joining a match costs 100 of the 1000 coins.
        assertEquals(900, SaveData.getCoins());
        frames(20);
        assertEquals(0, game.menuState);
    }

    @Test
    public void twoVsTwoBringsAnAllyAndTwoOpponents() throws Exception {
        client("a1", "Ann", 300);
        client("b2", "Bob", 900);
        openLobby();
        tap(650, 360);
        assertEquals(3, game.matchMode);
        startMatch();
        // In 2v2 there is one ally on team 1 and two opponents on team 2, all taken from the two
        // known clients.
        assertEquals(4, game.actors.size());
        assertEquals(1, fighter(1).team);
        assertEquals(2, fighter(2).team);
        assertEquals(2, fighter(3).team);
        for (int i = 1; i < 4; i++) {
            assertTrue(fighter(i).playerName.matches("Ann|Bob"));
        }
    }

    @Test
    public void challengeARankRow() throws Exception {
        client("a1", "Ann", 300);
        client("b2", "Bob", 900);
        openLobby();
        tap(336, 153);
        assertEquals(2, game.chosenMode);
        tap(340, 212 + 31 + 15);
        // Challenging a row also costs 100 coins, and the fight is against the challenged player.
        assertEquals(900, SaveData.getCoins());
        for (int i = 0; i < 100 && game.state != 8; i++) {
            frame();
        }
        assertEquals(8, game.state);
        assertEquals("Ann", fighter(1).playerName);
    }

    @Test
    public void aWinPaysAndIsCounted() throws Exception {
        client("a1", "Ann", 300);
        openLobby();
        startMatch();
        game.player.lives = 2;
        Enemy2 enemy = fighter(1);
        // With zero lives and a position far below the screen, the enemy's fall ends the match
        // within ten frames.
        enemy.lives = 0;
        enemy.posY = 5000;
        for (int i = 0; i < 10 && game.menuState != 1; i++) {
            frame();
        }
        assertEquals(1, game.menuState);
        // A win pays 120 after the 100 entry fee and raises rank to 1.
        assertEquals(900 + 120, SaveData.getCoins());
        assertEquals(1, save.rank);
        // a card, close the cards, back to the lobby: the next match costs 50 more
        tap(100, 200);
        tap(727, 64);
        tap(340, 390);
        assertEquals(5, game.state);
        // coinsSpent becomes 150, which is the first match's 100 plus 50.
        assertEquals(150, game.coinsSpent);
    }

    @Test
    public void tooFewCoinsOpensThePayTip() throws Exception {
        client("a1", "Ann", 300);
        openLobby();
        SaveData.addCoins(50 - SaveData.getCoins());
        tap(520, 415);
        // With only 50 coins, start opens dialog 0 and nothing is taken.
        assertEquals(0, game.dialogType);
        assertEquals(1, game.lastDir);
        assertEquals(50, SaveData.getCoins());
    }

    @Test
    public void lobbyStaysUsableWithoutServer() throws Exception {
        // A port just freed has no listener, so every request fails.
        System.setProperty("drio.server", "127.0.0.1:" + freePort());
        enterLobby();
        await(() -> game.lastDir != 0);
        // The failure text lands in pendingOrder and lastDir becomes nonzero, while isLoaded stays
        // false.
        assertEquals("网络连接失败,请稍后再试", game.pendingOrder);
        assertFalse(game.isLoaded);
        tap(336, 153);
        tap(340, 212 + 31 + 15);  // a rank row with no rank: nothing to pay for
        assertEquals(1000, SaveData.getCoins());
        // start still sends; the failed reply shows the tip and arms it again
        game.pendingOrder = null;
        tap(520, 415);
        await(() -> "网络连接失败,请稍后再试".equals(game.pendingOrder) && game.lastDir != 0);
        // Seventy frames later the game is still in the lobby with no coins taken, and back
        // returns to the menu.
        frames(70);
        assertEquals(5, game.state);
        assertEquals(1000, SaveData.getCoins());
        tap(50, 28);
        assertEquals(3, game.state);
    }

    @Test
    public void scoresAndExchangeCodeReachTheServer() throws Exception {
        // the exchange code button, then the phone number the accepted code asks for
        tap(40, 440);
        Object codeDialog = ShadowAlertDialog.getLatestDialog();
        answer("CODE42");
        await(() -> server.codes().contains(SaveData.machineCode + " CODE42"));
        // Frames run until the phone dialog replaces the code dialog.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() == codeDialog; i++) {
            frame();
            Thread.sleep(10);
        }
        answer("13800000000");
        await(() -> server.phones().contains(SaveData.machineCode + " 13800000000"));
        // lobby, the role shop and back: the score (100 a campaign star) is sent
        openLobby();
        tap(500, 250);
        assertEquals(4, game.state);
        tap(50, 30);
        assertEquals(5, game.state);
        // The score of 300 is three stars on level 3 at 100 each.
        for (int i = 0; i < 100 && !rank().contains("[\"Me\",300,0,0]"); i++) {
            Thread.sleep(10);
        }
        assertTrue(rank().contains("[\"Me\",300,0,0]"));
    }

    @Test
    public void noOtherPlayersNoMatch() throws Exception {
        // the server knows nobody else: an empty match reply starts nothing and costs nothing
        openLobby();
        tap(520, 415);
        await(() -> game.lastDir != 0);
        frames(70);
        assertEquals(5, game.state);
        // An empty match reply leaves this text, starts no battle and takes no coins.
        assertEquals("暂时没有匹配到对手,请稍后再试", game.pendingOrder);
        assertEquals(1000, SaveData.getCoins());
    }

    @Test
    public void repliesThatAreNoMatchStartNone() throws Exception {
        // a match reply outside the lobby, bad JSON and null are dropped
        game.onResult("{\"arr\":[[\"X\",1,5]]}");
        game.onResult("<html>");
        game.onResult(null);
        assertFalse(game.pvpReady);
        client("a1", "Ann", 300);
        openLobby();
        game.onResult("{\"arr\":[[\"X\",1,5]");
        game.onResult("{}");
        frames(5);
        assertEquals(5, game.state);
        // The rank list still holds the one client, so neither the cut-off JSON nor the empty
        // object replaced it.
        assertEquals(1, game.rankData.getJSONArray("rank").length());
    }
}
