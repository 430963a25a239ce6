package com.alrilix.drio;

import lzy.sprite.Sprite;

/**
 * A pickup on the field: kinds 2..9 are items (Player.applyPickup), 10 the weapon crate. It
 * drops in over a random platform, lands and stays for 20 s.
 */
public class Enemy {
    static final int LIFETIME = 400;

    byte kind;
    short tick;      // frames since it appeared (the AI goes for it after 120 - kind * 20)
    float posX;
    float posY;
    float vy;
    boolean landed;
    Stage stage;

    public Enemy(int kind, Stage stage) {
        this.kind = (byte) kind;
        this.stage = stage;
        int[][] layers = stage.nodeLayers;
        int[] spans = layers[(int) (Math.random() * layers.length)];
        int s = (int) (Math.random() * (spans.length / 2)) * 2;
        posX = spans[s] + 30 + (float) Math.random() * (spans[s + 1] - spans[s] - 60);
        posY = -60 - (float) Math.random() * 100;
    }

    /** One frame; true when it is gone (expired or fell out). */
    public boolean update() {
        tick++;
        if (!landed) {
            float oldY = posY;
            vy = Math.min(vy + 1f, 12f);
            posY += vy;
            int layer = Stage.floorCrossed(stage.nodeLayers, posX, oldY, posY, Player.NO_DROP);
            if (layer >= 0) {
                posY = Stage.layerY(layer);
                landed = true;
            }
        }
        return tick >= LIFETIME || posY > Stage.screenHeight + 200;
    }

    public boolean collidesWith(Player p) {
        return p.justLanded != 1 && Math.abs(p.posX - posX) < 40
                && p.posY > posY - 40 && p.posY - 78 < posY;
    }

    /** Its icon (effect group = kind), bobbing; it blinks in its last 3 s. */
    public void draw() {
        Sprite icons = GameView.bannerGroup;
        if (icons == null || (LIFETIME - tick < 60 && tick % 4 >= 2)) {
            return;
        }
        float bob = landed ? (float) Math.sin(tick * 0.25) * 4 : 0;
        icons.drawFrame(kind, tick, posX, posY - 24 + bob, (byte) 0);
    }
}
