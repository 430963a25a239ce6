package com.alrilix.drio;

import android.graphics.Bitmap;

import lzy.tool.Tool;

/**
 * A grenade. Thrown ones fly, bounce on the floors and roll to a stop; a super-weapon mark rides
 * on its victim. update() returns true when it goes off, and GameView makes the blast at (x, y).
 */
public class Jumper {
    static final int FUSE = 40;        // 2 s from the throw
    static final int STUCK_FUSE = 60;  // 3 s from the super-weapon hit

    float x;
    float y;
    float vx;
    float vy;
    short timer;     // frames since thrown
    byte spacing;    // the thrower's team (pushed less by the blast)
    Player host;     // the marked victim, while it carries the bomb
    byte side;       // the side the hit came from (-1/1): the blast throws the victim on
    float angle;

    public Jumper(float x, float y, float vx, float vy, byte team) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        spacing = team;
    }

    // super-weapon mark on victim, hit from side; it rides the victim until it goes off
    public Jumper(Player victim, byte team, int side) {
        host = victim;
        spacing = team;
        this.side = (byte) side;
        follow();
    }

    // blast point a little behind and below the victim, so the blast throws it up and on
    private void follow() {
        x = host.posX - side * 10;
        y = host.posY + 30;
    }

    /** One frame over the floors of layers; true when it goes off. */
    public boolean update(int[][] layers) {
        timer++;
        if (host != null) {
            if (host.marked) {
                follow();
                if (timer >= STUCK_FUSE) {
                    host.marked = false;
                    return true;
                }
                return false;
            }
            // the victim fell out and respawned: the bomb stays where it was
            host = null;
        }
        vy = Math.min(vy + 1.2f, 20f);
        float oldY = y;
        x += vx;
        y += vy;
        angle += vx * 4;
        if (vy > 0) {
            int layer = Stage.floorCrossed(layers, x, oldY - 4, y - 4, Player.NO_DROP);
            if (layer >= 0) {
                // rests just under the floor line, so its blast lifts whoever stands on that floor
                y = Stage.layerY(layer) + 4;
                vy = vy > 3 ? -vy * 0.4f : 0;
                vx *= 0.75f;
            }
        }
        return timer >= FUSE;
    }

    public void draw(Bitmap bomb) {
        if (bomb == null) {
            return;
        }
        int fuse = host != null ? STUCK_FUSE : FUSE;
        // blinks during the last 15 frames
        if (fuse - timer < 15 && timer % 2 == 0) {
            return;
        }
        Tool.save();
        if (host != null) {
            Tool.canvas.translate(host.posX, host.posY - 60);
        } else {
            Tool.canvas.translate(x, y - 4 - bomb.getHeight() / 2f);
            Tool.canvas.rotate(angle);
        }
        Tool.drawImage(bomb, 0, 0, 3);
        Tool.restore();
    }
}
