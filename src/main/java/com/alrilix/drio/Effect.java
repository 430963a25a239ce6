package com.alrilix.drio;

import lzy.sprite.Sprite;

/**
 * A one-shot animation: group kind of GameView.bannerGroup, played once at (x, y). Drawing
 * advances it.
 */
public class Effect {
    float x;
    float y;
    byte kind;
    byte trans;
    short frame;

    public Effect(float x, float y, byte kind, byte trans) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.trans = trans;
    }

    public void draw() {
        Sprite s = GameView.bannerGroup;
        if (s != null && frame < s.length(kind)) {
            s.drawFrame(kind, frame, x, y, trans);
        }
        frame++;
    }

    public boolean isFinished() {
        Sprite s = GameView.bannerGroup;
        return s == null || frame >= s.length(kind);
    }
}
