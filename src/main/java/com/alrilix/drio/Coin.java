package com.alrilix.drio;

import android.graphics.Bitmap;

import lzy.tool.Tool;

/**
 * A shell casing thrown out of a gun: it flies back, spins, bounces once on the floor it was
 * fired over and lies there a moment.
 */
public class Coin {
    float x;
    float y;
    float vx;
    float vy;
    float floorY;
    float angle;
    byte type;       // coinBitmaps index: 0 bullet case, 1 shotgun shell
    byte life = 30;

    public Coin(float x, float y, float vx, float floorY, byte type) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.floorY = floorY;
        this.type = type;
        vy = (float) (-5 - Math.random() * 3);
    }

    /** One frame; true when it is gone. */
    public boolean update() {
        if (vx != 0 || vy != 0) {
            x += vx;
            y += vy;
            vy += 1.2f;
            angle += vx * 15;
            if (y >= floorY && vy > 0) {
                y = floorY;
                if (vy > 4) {
                    vy = -vy * 0.35f;
                    vx *= 0.5f;
                } else {
                    vx = 0;
                    vy = 0;
                }
            }
        }
        return --life <= 0;
    }

    public void draw(Bitmap shell) {
        if (shell == null) {
            return;
        }
        Tool.save();
        Tool.canvas.translate(x, y);
        Tool.canvas.rotate(angle);
        Tool.drawImage(shell, 0, 0, 3);
        Tool.restore();
    }
}
