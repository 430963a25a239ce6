package com.alrilix.drio;

/** Type of GameView.gameRecord; no code reads or writes a record, so it has no members. */
class GameRecord {
}
