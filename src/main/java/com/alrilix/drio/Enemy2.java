package com.alrilix.drio;

/**
 * An AI fighter. Each frame GameView calls lockOn(goal) and then step(inputDir): lockOn turns the
 * goal into input (move, jump, drop, fire, throw), step runs it through the Player physics.
 */
public class Enemy2 extends Player {
    byte kind;       // AI level 0..6: higher reacts sooner and fires and throws more
    byte rank = 10;  // weight against knock-back; 10 is normal, 15 takes two thirds
    byte delay;      // frames left without input
    short age;       // frames since it was made (allies leave at 240/250)
    private byte burst;  // frames of fire left in the current burst

    public Enemy2(byte skin, byte gun, String name, Battlefield field, float x, float y, byte team, Stage stage,
            byte kind) {
        super(skin, gun, name, field, x, y, team, stage);
        this.kind = kind;
        // level 8 is grenades only, for both sides
        unlimitedLives = stage.level == 8;
    }

    @Override
    float knockScale() {
        return 10f / Math.max(rank, 1);
    }

    public void setCooldown(byte frames) {
        delay = frames;
    }

    /**
     * Sets this frame's input for the goal GameView picked: a Jumper to run from, an Enemy
     * pickup to fetch, a Player to fight, or null to idle.
     */
    public void lockOn(Object target) {
        if (delay > 0) {
            inputDir = 0;
            firing = false;
            return;
        }
        // weaker bots now and then keep last frame's input
        if (Math.random() < 0.2 - kind * 0.03) {
            return;
        }
        firing = false;
        touchHeld = false;
        if (!onGround && recover()) {
            return;
        }
        byte dir = 0;
        if (target instanceof Jumper) {
            dir = flee((Jumper) target);
        } else if (target instanceof Enemy) {
            dir = goTo(((Enemy) target).posX, ((Enemy) target).posY);
        } else if (target instanceof Player) {
            dir = fight((Player) target);
        }
        inputDir = safe(dir);
    }

    /** One AI frame; true on the frame it falls out, as Player.update. */
    public boolean step(byte dir) {
        age++;
        if (delay > 0) {
            delay--;
            dir = 0;
            firing = false;
        }
        return update(dir);
    }

    // in the air with no floor below: steer over the nearest platform in reach, jumping when
    // falling and firing the jetpack; false while a floor is below
    private boolean recover() {
        int[][] layers = battleStage.nodeLayers;
        if (Stage.floorBelow(layers, posX, posY) >= 0) {
            return false;
        }
        float bestX = posX;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < layers.length; i++) {
            if (Stage.layerY(i) < posY - 150) {
                continue;
            }
            for (int s = 0; s + 1 < layers[i].length; s += 2) {
                float x = Math.max(layers[i][s] + 25, Math.min(layers[i][s + 1] - 25, posX));
                if (Math.abs(x - posX) < best) {
                    best = Math.abs(x - posX);
                    bestX = x;
                }
            }
        }
        inputDir = (byte) (bestX >= posX ? 1 : -1);
        if (vy > 2 - kind && jumpsLeft > 0) {
            jump();
        }
        touchHeld = jetFuel > 0;
        return true;
    }

    private byte flee(Jumper j) {
        if (onGround && kind > 3 && Math.random() < 0.08) {
            jump();
        }
        return (byte) (posX >= j.x ? 1 : -1);
    }

    // toward (tx, ty): jump up to a floor above, drop through to one below, else walk
    private byte goTo(float tx, float ty) {
        int[][] layers = battleStage.nodeLayers;
        byte toward = (byte) (Math.abs(tx - posX) < 12 ? 0 : tx > posX ? 1 : -1);
        float dy = ty - posY;
        if (dy < -40) {
            int up = Stage.floorAbove(layers, posX, posY);
            if (up >= 0) {
                if (onGround) {
                    jump();
                } else if (vy > -3 && jumpsLeft > 0 && posY > Stage.layerY(up)) {
                    jump();
                }
            }
        } else if (dy > 40 && onGround && Stage.floorBelow(layers, posX, posY + 1) >= 0) {
            applyLanding();
            return 0;
        }
        return toward;
    }

    // same height: face the opponent, keep a firing distance, shoot in bursts, throw now and then
    private byte fight(Player p) {
        float dx = p.posX - posX;
        if (Math.abs(p.posY - posY) > 50) {
            return goTo(p.posX, p.posY);
        }
        facing = (byte) (dx >= 0 ? 1 : -1);
        float dist = Math.abs(dx);
        double throwChance = battleStage.level == 8 ? 0.02 : 0.004 + kind * 0.003;
        if (onGround && dist > 100 && dist < 300 && Math.random() < throwChance) {
            setThrowing(true);
        }
        if (onGround && kind > 2 && Math.random() < 0.01 * kind) {
            jump();
        }
        if (burst > 0) {
            burst--;
            firing = true;
        } else if (Math.random() < 0.05 + kind * 0.04) {
            burst = (byte) (6 + kind * 3);
        }
        if (dist > 320) {
            return facing;
        }
        if (dist < 90 && burst == 0) {
            return (byte) -facing;
        }
        return 0;
    }

    // stops at a platform edge unless a floor below catches the fall
    private byte safe(byte dir) {
        if (dir == 0 || !onGround) {
            return dir;
        }
        int[][] layers = battleStage.nodeLayers;
        float ahead = posX + dir * 30;
        if (Stage.solidAt(layers, groundLayer, ahead) || Stage.floorBelow(layers, ahead, posY + 1) >= 0) {
            return dir;
        }
        return 0;
    }
}
