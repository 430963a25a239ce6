/*
 * Checks that the boot screen, state 0, turns into the main menu, state 3, within sixty frames.
 */
package com.alrilix.drio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BootTest extends GameTest {
    @Test
    public void logoTurnsIntoMainMenu() {
        assertEquals(0, game.state);
        frames(60);
        assertEquals(3, game.state);
    }
}
