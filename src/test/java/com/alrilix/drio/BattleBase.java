package com.alrilix.drio;

import org.junit.After;
import org.junit.Before;

/** Battle tests: a fresh save, and a level started as the level detail's start button does. */
public abstract class BattleBase extends GameTest {
    SaveData save;

    @Before
    public void freshSave() {
        dropSave();
        save = game.gameData = SaveData.getInstance();
        save.roleId = 0;
        frames(60);
        game.dailyDay = 0;
    }

    // SaveData is a static singleton: drop the one a test used, before and after it
    @After
    public void dropSave() {
        SaveData.instance = null;
        SaveData.addCoins(-SaveData.getCoins());
    }

    /**
     * Campaign level (mode 0) or endless (mode 2, level 0) through the loading screen; then the
     * enemies hold still for 127 frames and nothing they fired is left, so a test's checks are
     * its own.
     */
    void play(int mode, int level) {
        game.mode = (byte) mode;
        game.loadStage((byte) level);
        frames(40);
        land();
        for (Object o : game.actors) {
            if (o instanceof Enemy2) {
                ((Enemy2) o).setCooldown((byte) 127);
            }
        }
        game.bullets.clear();
        game.bulletList.clear();
    }

    /** Frames until the player stands. */
    void land() {
        for (int i = 0; i < 60 && !game.player.onGround; i++) {
            frame();
        }
    }

    Enemy2 enemy(int i) {
        return (Enemy2) game.actors.elementAt(i);
    }

    /** The fighter drops below the stage; the next frame costs it a life. */
    void fall(Player p) {
        p.posY = Stage.screenHeight + 300;
        p.vy = 0;
        frame();
    }

    /** Knocks every enemy out of its lives. */
    void killEnemies() {
        for (int guard = 0; guard < 40; guard++) {
            Player e = null;
            for (Object o : game.actors) {
                if (((Player) o).team == 2) {
                    e = (Player) o;
                }
            }
            if (e == null || game.menuState != 0) {
                return;
            }
            fall(e);
        }
    }

}
