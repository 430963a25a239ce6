package com.alrilix.drio;

import android.graphics.Bitmap;

import lzy.tool.Tool;

/**
 * A blood drop: bursts from a hit and falls for a moment.
 */
public class Feather {
    float x;
    float y;
    float vx;
    float vy;
    byte life = 16;

    public Feather(float x, float y) {
        this.x = x;
        this.y = y;
        vx = (float) (Math.random() * 8 - 4);
        vy = (float) (-2 - Math.random() * 6);
    }

    /** One frame; true when it is gone. */
    public boolean update() {
        x += vx;
        y += vy;
        vy += 1.2f;
        return --life <= 0;
    }

    public void draw(Bitmap drop) {
        if (drop != null) {
            Tool.drawImage(drop, x, y, 3);
        }
    }
}
