package com.alrilix.drio;

/** The map layout that every Stage shares. */
interface GameMap {
    // floor of the top layer, in world coordinates
    int mapOffset = 250;
}
