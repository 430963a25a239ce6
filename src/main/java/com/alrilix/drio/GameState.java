package com.alrilix.drio;

/**
 * The card-flip reward after a won round: six face-down cards, one is picked and its reward is
 * given; the rest can be bought together ("get all"). GameView draws it (drawCardFlip) and routes
 * its touches (onTouchCards).
 */
class GameState {
    // Reward kinds, face cell = kind + 4: coins 100, 200 and 500, then one random item, one
    // shield and one super weapon (SaveData.counts 0..2).
    static final int[] KIND_COINS = {100, 200, 500};

    // On screen: drawn and given the touches.
    boolean showing;
    // 0 waiting for a pick, 1..9 flip frames (advanced by drawCardFlip), 10 and up all faces shown.
    byte stage;
    // Set to 1 at each level start (except the first guided one); pick() adds one. While it is
    // not 1 after the pick, the "get all" offer is shown.
    byte pickedCount;
    // Reward kind of each card, a shuffle of the six kinds.
    byte[] cardKinds = new byte[6];
    // Card taken by pick(), -1 none yet.
    byte picked = -1;

    /** Deals the six cards face down and shows the picker. */
    void show() {
        for (byte i = 0; i < 6; i++) {
            cardKinds[i] = i;
        }
        for (int i = 5; i > 0; i--) {
            int j = (int) (Math.random() * (i + 1));
            byte k = cardKinds[i];
            cardKinds[i] = cardKinds[j];
            cardKinds[j] = k;
        }
        picked = -1;
        stage = 0;
        showing = true;
    }

    /** Takes card index (0..5) and gives its reward; only the first pick of a deal counts. */
    void pick(int index) {
        if (picked >= 0 || index < 0 || index > 5) {
            return;
        }
        picked = (byte) index;
        pickedCount++;
        grant(cardKinds[index]);
        SaveData.getInstance().save();
    }

    /** Gives every card not picked: the paid "get all" offer. */
    void grantAll() {
        for (int i = 0; i < 6; i++) {
            if (i != picked) {
                grant(cardKinds[i]);
            }
        }
        SaveData.getInstance().save();
    }

    private void grant(int kind) {
        if (kind < 3) {
            SaveData.addCoins(KIND_COINS[kind]);
        } else {
            SaveData.getInstance().counts[kind - 3]++;
        }
    }
}
