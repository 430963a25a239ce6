package com.alrilix.drio;

import lzy.sprite.Sprite;

/**
 * A bullet. It flies straight (shotgun pellets spread a little) until its lifetime runs out;
 * Player.checkHit tests the stretch it covered in its last move.
 */
public class Debris {
    float x;
    float y;
    float vx;
    float vy;
    float prevX;     // x before the last move
    byte layer;      // the shooter's team: fighters of this team are not hit
    byte gun;        // gun id 0..20 (20 marks the victim for the super-weapon blast)
    float power;     // knock-back
    byte life;       // frames left
    byte look;       // bullet type: group of the zidan sprite

    public Debris(float x, float y, float vx, float vy, byte team, byte gun) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        prevX = x - vx;
        layer = team;
        this.gun = gun;
        power = Player.GUN_POWER[gun];
        life = Player.GUN_LIFE[gun];
        look = Player.GUN_LOOK[gun];
    }

    /** One frame; true when it is spent. */
    public boolean update() {
        prevX = x;
        x += vx;
        y += vy;
        return --life <= 0 || x < -200 || x > Stage.stageWidth + 200;
    }

    public void draw(Sprite bullets) {
        if (bullets != null) {
            bullets.drawFrame(look, life, x, y, (byte) (vx < 0 ? 1 : 0));
        }
    }
}
