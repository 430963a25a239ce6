package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Paint;

import lzy.sprite.Sprite;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * A fighter: the human player, and the base of the AI (Enemy2). World pixels, y down, (posX,
 * posY) is the feet. Hits push it away, harder with every hit in a row; falling below the
 * stage costs a life and respawns it above the top layer.
 */
public class Player {
    static final float GRAVITY = 1.6f;
    static final float MAX_FALL = 22f;
    // one jump rises 80 px; a layer is 100 px up, so climbing takes two jumps
    static final float JUMP = 16f;
    static final float WALK = 7f;
    // no floor is skipped when landing
    static final float NO_DROP = -10000f;

    // guns 0..20 (0..4 role guns, 5..19 shop guns, 20 the super weapon): knock-back per bullet,
    // frames between shots, bullets per gun, push back on the shooter per shot, bullet speed and
    // lifetime, pellets per shot, zidan group, shell image, shot sound
    static final float[] GUN_POWER = {3f, 5f, 2.2f, 3f, 6f, 2.4f, 2.4f, 3.6f, 2f, 3.2f, 12f, 2.4f, 4f, 3.4f, 2.6f, 16f, 4.6f, 14f, 5f, 4f, 3f};
    static final byte[] GUN_RATE = {6, 10, 2, 4, 9, 2, 14, 3, 8, 3, 20, 1, 3, 2, 12, 24, 4, 18, 2, 1, 3};
    static final short[] GUN_AMMO = {60, 36, 120, 80, 42, 150, 30, 120, 40, 150, 20, 300, 130, 200, 36, 20, 120, 25, 200, 300, 60};
    static final float[] GUN_RECOIL = {0.8f, 2f, 0.3f, 0.6f, 2.5f, 0.35f, 6f, 1f, 4f, 0.9f, 8f, 0.6f, 1.2f, 0.7f, 7f, 10f, 1.8f, 8f, 1f, 0.8f, 0.8f};
    static final float[] GUN_SPEED = {26, 28, 26, 26, 30, 26, 24, 28, 24, 28, 40, 28, 30, 28, 26, 44, 30, 42, 34, 30, 30};
    static final byte[] GUN_LIFE = {22, 24, 20, 22, 24, 20, 10, 26, 10, 26, 30, 24, 26, 26, 12, 30, 26, 30, 28, 26, 28};
    static final byte[] GUN_PELLETS = {1, 1, 1, 1, 1, 1, 5, 1, 4, 1, 1, 1, 1, 1, 6, 1, 1, 1, 1, 1, 1};
    static final byte[] GUN_LOOK = {1, 1, 0, 1, 2, 0, 3, 1, 3, 1, 4, 0, 1, 2, 3, 4, 2, 4, 2, 2, 2};
    static final byte[] GUN_SHELL = {0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0};
    static final byte[] GUN_SOUND = {0, 1, 2, 0, 1, 2, 3, 5, 3, 5, 6, 7, 8, 7, 3, 6, 8, 6, 9, 7, 10};

    byte playerId;        // skin 0..9 (action/playerN.png; 9 = gold role)
    byte gunType;         // current gun 0..20
    byte startGunType;    // the fighter's own gun, back after a crate gun or the super weapon runs out
    String playerName;
    Battlefield battlefield;
    Stage battleStage;
    float posX;
    float posY;
    byte team;            // 1 the player's side, 2 the enemy
    byte lives = 3;       // -1 out (waiting for a revive), -2 revive refused
    byte facing;          // -1 left, 1 right
    byte inputDir;        // -1/0/1 from the joystick (human) or the AI
    int ammo;
    byte reserve = 3;     // grenades
    boolean unlimitedAmmo;     // skill 3 "无限子弹" (unlimited bullets)
    boolean unlimitedLives;    // unlimited GRENADES (skill 2, level 8, the tutorial)
    boolean doubleJumpEnabled; // skill 4: THREE jumps instead of two
    boolean canPay;       // out of grenades and coins: true offers the coin pack, false unlimited grenades
    boolean touchHeld;    // jump button held: keeps the jetpack firing
    short comboCount;     // hits taken in a row (GameView counts them); knock-back grows with it
    byte comboTimer;      // frames until comboCount resets (GameView sets 30 on a hit)
    short ghostTimer;     // invisible while > 0
    short flashTimer;     // set on respawn, hit and shot: an invisible fighter shows while > 0
    byte groundLayer;     // layer stood on, or the one below while in the air
    byte justLanded = 1;  // 1 while dropping in after a (re)spawn: not hittable, no off-screen arrow

    boolean onGround;
    boolean firing;
    float vy;
    float walkX;
    float pushX;          // knock-back and recoil, damped every frame
    byte jumpsLeft = 2;
    short jetFuel;        // frames of jetpack thrust left
    boolean thrusting;
    boolean marked;       // carries a super-weapon bomb
    float dropFloorY = NO_DROP;
    boolean dropCalled;
    boolean dropHeld;
    short speedTimer;
    short shieldTimer;
    float shieldFactor = 1f;
    short shrinkTimer;
    boolean ammoBonus;    // skill 1: +33% bullets
    boolean fast;         // kept for the whole round (enemies set at level start)
    boolean small;
    boolean cloaked;
    boolean jetpack;
    byte fireCooldown;
    byte reloadTimer;
    byte shotAnim;
    int animTick;

    public Player(byte skin, byte gun, String name, Battlefield field, float x, float y, byte team, Stage stage) {
        playerId = skin;
        gunType = startGunType = (gun < 0 || gun > 20) ? 0 : gun;
        playerName = name;
        battlefield = field;
        posX = x;
        posY = y;
        this.team = team;
        battleStage = stage;
        facing = (byte) (team == 1 ? 1 : -1);
        ammo = maxAmmo();
    }

    int maxAmmo() {
        return ammoBonus ? GUN_AMMO[gunType] * 4 / 3 : GUN_AMMO[gunType];
    }

    boolean isSmall() {
        return small || shrinkTimer > 0;
    }

    // knock-back taken, 1 = normal (Enemy2 scales it by rank)
    float knockScale() {
        return 1f;
    }

    /** One frame; true on the frame this fighter falls out (lives already down, respawned). */
    public boolean update(byte dir) {
        // the human player out of lives waits at the respawn point for a revive (AI fighters
        // out of lives leave the battle; the menu demo's bots play on)
        if (lives < 0 && getClass() == Player.class) {
            return false;
        }
        animTick++;
        tickTimers();
        // walk; some steering in the air
        float speed = fast || speedTimer > 0 ? WALK * 1.8f : WALK;
        if (dir != 0) {
            facing = dir;
        }
        if (onGround) {
            walkX = dir * speed;
        } else {
            walkX += Math.max(-1.5f, Math.min(1.5f, dir * speed - walkX));
        }
        posX += walkX + pushX;
        pushX *= onGround ? 0.82f : 0.93f;
        if (Math.abs(pushX) < 0.1f) {
            pushX = 0;
        }
        // jetpack: holding jump while falling pushes up as long as the fuel lasts
        thrusting = touchHeld && !onGround && jetFuel > 0 && vy > -4;
        if (thrusting) {
            vy -= GRAVITY + 1.4f;
            jetFuel--;
            if (animTick % 6 == 0) {
                sound(37);
            }
        }
        vy = Math.min(vy + GRAVITY, MAX_FALL);
        float oldY = posY;
        posY += vy;
        onGround = false;
        int[][] layers = battleStage.nodeLayers;
        if (vy >= 0) {
            int layer = Stage.floorCrossed(layers, posX, oldY, posY, dropFloorY);
            if (layer >= 0) {
                land(layer);
            }
        }
        if (!onGround) {
            int below = Stage.floorBelow(layers, posX, posY);
            groundLayer = (byte) (below >= 0 ? below : layers.length - 1);
        }
        fire();
        dropHeld = dropCalled;
        dropCalled = false;
        if (posY > Stage.screenHeight + 200) {
            fallOut();
            return true;
        }
        return false;
    }

    private void tickTimers() {
        if (comboTimer > 0 && --comboTimer == 0) {
            comboCount = 0;
        }
        if (flashTimer > 0) {
            flashTimer--;
        }
        if (cloaked) {
            ghostTimer = 2;
        } else if (ghostTimer > 0) {
            ghostTimer--;
        }
        if (speedTimer > 0) {
            speedTimer--;
        }
        if (shieldTimer > 0) {
            shieldTimer--;
        }
        if (shrinkTimer > 0) {
            shrinkTimer--;
        }
        if (fireCooldown > 0) {
            fireCooldown--;
        }
        if (shotAnim > 0) {
            shotAnim--;
        }
        if (reloadTimer > 0 && --reloadTimer == 0) {
            ammo = maxAmmo();
        }
    }

    private void land(int layer) {
        posY = Stage.layerY(layer);
        vy = 0;
        onGround = true;
        groundLayer = (byte) layer;
        jumpsLeft = (byte) (doubleJumpEnabled ? 3 : 2);
        dropFloorY = NO_DROP;
        if (jetpack) {
            jetFuel = 60;
        }
        if (justLanded == 1) {
            battlefield.spawnEffect(posX, posY, GameView.kind19, (byte) 0);
            justLanded = 0;
        }
    }

    // shoots while the fire button is held, at the gun's rate (level 8 allows grenades only)
    private void fire() {
        if (!firing || fireCooldown > 0 || reloadTimer > 0 || justLanded == 1 || battleStage.level == 8) {
            return;
        }
        if (ammo <= 0 && !unlimitedAmmo) {
            return;
        }
        byte g = gunType;
        fireCooldown = GUN_RATE[g];
        shotAnim = 4;
        flashTimer = (short) Math.max(flashTimer, 4);
        float mx = posX + facing * 36;
        float my = posY - (isSmall() ? 28 : 45);
        int pellets = GUN_PELLETS[g];
        for (int p = 0; p < pellets; p++) {
            float vy = pellets > 1 ? (p - (pellets - 1) / 2f) * 1.3f : 0;
            float jitter = (float) (Math.random() * 16 - 8);
            battlefield.addBullet(new Debris(mx, my + jitter, facing * GUN_SPEED[g], vy, team, g));
        }
        battlefield.addShell(new Coin(posX + facing * 8, my, -facing * (2 + (float) Math.random() * 2),
                onGround ? posY : posY + 120, GUN_SHELL[g]));
        battlefield.spawnEffect(mx, my, GameView.kind00, (byte) (facing < 0 ? 1 : 0));
        pushX -= facing * GUN_RECOIL[g] * knockScale();
        sound(GUN_SOUND[g]);
        if (!unlimitedAmmo && --ammo <= 0) {
            if (gunType != startGunType) {
                setGun(startGunType);
            } else {
                reloadTimer = 40;
            }
            sound(31);
        }
    }

    private void fallOut() {
        lives--;
        sound(16);
        if (getClass() == Player.class && Sound.instance != null) {
            Sound.instance.vibrate(300);
        }
        float x = Math.max(GameView.cameraX2 + 40, Math.min(GameView.cameraX2 + GameView.screenWidth - 40, posX));
        battlefield.spawnEffect(x, GameView.cameraY2 + GameView.screenHeight - 10, GameView.kind16, (byte) 0);
        respawn();
    }

    // back above a random top-layer platform, with the own gun and no items
    void respawn() {
        int[] spans = battleStage.nodeLayers[0];
        int s = (int) (Math.random() * (spans.length / 2)) * 2;
        posX = spans[s] + 40 + (float) Math.random() * (spans[s + 1] - spans[s] - 80);
        posY = -120;
        vy = 0;
        walkX = 0;
        pushX = 0;
        onGround = false;
        comboCount = 0;
        comboTimer = 0;
        justLanded = 1;
        flashTimer = 40;
        speedTimer = 0;
        shieldTimer = 0;
        shrinkTimer = 0;
        ghostTimer = 0;
        jetFuel = (short) (jetpack ? 60 : 0);
        marked = false;
        jumpsLeft = (byte) (doubleJumpEnabled ? 3 : 2);
        dropFloorY = NO_DROP;
        setGun(startGunType);
    }

    private void setGun(byte id) {
        gunType = id;
        ammo = maxAmmo();
        fireCooldown = 0;
        reloadTimer = 0;
    }

    static void sound(int id) {
        if (Sound.instance != null) {
            Sound.instance.playSound(id, 1f, 0);
        }
    }

    /** Jump button: a jump from the ground or an air jump (two in all, three with doubleJumpEnabled). */
    public void jump() {
        touchHeld = true;
        if (jumpsLeft <= 0) {
            return;
        }
        sound(onGround ? 11 : 35);
        vy = -JUMP;
        jumpsLeft--;
        onGround = false;
    }

    public void setFiring(boolean on) {
        firing = on;
    }

    /** true throws a grenade; returns true when there is none to throw. */
    public boolean setThrowing(boolean on) {
        if (!on || justLanded == 1) {
            return false;
        }
        if (!unlimitedLives) {
            if (reserve <= 0) {
                return true;
            }
            reserve--;
        }
        battlefield.addGrenade(new Jumper(posX + facing * 20, posY - 50, facing * 11 + walkX * 0.5f, -10, team));
        battlefield.spawnEffect(posX + facing * 20, posY - 50, GameView.effectGrenade, (byte) (facing < 0 ? 1 : 0));
        sound(12);
        return false;
    }

    /** Joystick pulled down: drop through the floor onto the one below (once per pull; never into the void). */
    public void applyLanding() {
        dropCalled = true;
        if (!dropHeld && onGround && Stage.floorBelow(battleStage.nodeLayers, posX, posY + 1) >= 0) {
            dropFloorY = posY;
            onGround = false;
            posY += 1;
        }
    }

    /** Bullet test; a hit pushes this fighter along the bullet (before GameView counts the combo). */
    public boolean checkHit(Debris d) {
        if (justLanded == 1) {
            return false;
        }
        float half = isSmall() ? 13 : 20;
        float height = isSmall() ? 44 : 78;
        float x0 = Math.min(d.prevX, d.x);
        float x1 = Math.max(d.prevX, d.x);
        if (x1 < posX - half || x0 > posX + half || d.y < posY - height || d.y > posY) {
            return false;
        }
        float k = d.power * (1f + Math.min(comboCount, 30) * 0.3f) * knockScale();
        if (shieldTimer > 0) {
            k *= shieldFactor;
        }
        pushX += d.vx > 0 ? k : -k;
        flashTimer = (short) Math.max(flashTimer, 6);
        sound(15);
        // the super weapon sticks a bomb on its victim that goes off 3 s later
        if (d.gun == 20 && !marked) {
            marked = true;
            battlefield.addGrenade(new Jumper(this, d.layer, d.vx > 0 ? 1 : -1));
            battlefield.spawnEffect(posX, posY - 40, GameView.kind13, (byte) 0);
        }
        return true;
    }

    // blast push (GameView): x is stored halved, and scaled like a hit
    public void setVelXHalved(float vx) {
        pushX = vx * 0.5f * knockScale();
    }

    public void setVelY(float v) {
        if (v != 0) {
            vy = v;
        }
    }

    /** Pickup kind 2..10 touched (GameView adds the ally for 6 and the crate gun for 10). */
    public void applyPickup(int kind) {
        switch (kind) {
            case 2: // shield: 15 s, damage -30%
                shieldTimer = 300;
                shieldFactor = 0.7f;
                break;
            case 3: // heart: +1 life
                if (lives < 9) {
                    lives++;
                }
                break;
            case 4: // +3 grenades
                reserve = (byte) Math.min(99, reserve + 3);
                break;
            case 5: // speed +80% for 15 s
                speedTimer = 300;
                break;
            case 7: // invisible for 15 s
                ghostTimer = 300;
                break;
            case 8: // smaller for 15 s
                shrinkTimer = 300;
                break;
            case 9: // jetpack: 3 s of flight
                jetFuel = 60;
                break;
            default: // 6 reinforcement, 10 weapon crate
                break;
        }
        battlefield.spawnEffect(posX, posY - 100, (byte) kind, (byte) 0);
        sound(13);
    }

    /** Item bought for the HUD button: kind 2 is the 30 s shield halving the push; others as pickups. */
    public void applyItem(byte kind) {
        if (kind != 2) {
            applyPickup(kind);
            return;
        }
        shieldTimer = 600;
        shieldFactor = 0.5f;
        battlefield.spawnEffect(posX, posY - 40, GameView.kind14, (byte) 0);
        sound(33);
    }

    /** Gun 0..20 with full ammo; 20 is the super weapon. */
    public void switchGun(byte id) {
        setGun(id < 0 || id > 20 ? startGunType : id);
        sound(32);
    }

    // the setters below are the per-round specials (level roster, skills, trials); their names
    // come from the callers and do not say what they do

    // skill 0: three more grenades
    public void setLowHPRegenEnabled(boolean on) {
        if (on) {
            reserve = (byte) Math.min(99, reserve + 3);
        }
    }

    // skill 1: +33% bullets
    public void setJetpackActive(boolean on) {
        ammoBonus = on;
        ammo = maxAmmo();
    }

    // speed-up for the whole round
    public void setShielded(boolean on) {
        fast = on;
    }

    // shrunk for the whole round
    public void setAgile(boolean on) {
        small = on;
    }

    // invisible for the whole round
    public void setBerserk(boolean on) {
        cloaked = on;
        ghostTimer = (short) (on ? 2 : 0);
    }

    // jetpack for the whole round, refilled on every landing
    public void setInvisible(boolean on) {
        jetpack = on;
        jetFuel = (short) (on ? 60 : 0);
    }

    /** The gun animation in the fighter's skin, mirrored by facing, with its name above. */
    public void draw() {
        boolean hidden = ghostTimer > 0 && flashTimer == 0;
        if (hidden && team != 1) {
            return;
        }
        // blinks while dropping in after a (re)spawn
        if (justLanded == 1 && animTick % 4 >= 2) {
            return;
        }
        Paint paint = GameView.paint;
        int color = paint.getColor();
        if (ghostTimer > 0) {
            paint.setAlpha(hidden ? 90 : 140);
        }
        float scale = isSmall() ? 0.65f : 1f;
        byte trans = (byte) (facing < 0 ? 1 : 0);
        int action = shotAnim > 0 ? 3 : !onGround ? 2 : walkX != 0 ? 1 : 0;
        // the super weapon borrows gun 19's look
        Sprite gun = Tool.loadGun("gun" + Math.min(gunType, 19));
        Bitmap skin = Tool.LoadImage(GameView.actionDir + "player" + playerId + GameView.imageExt);
        if (gun != null) {
            Tool.save();
            Tool.canvas.translate(posX, posY);
            Tool.canvas.scale(scale, scale);
            gun.drawFrame(action, animTick, 0, 0, trans, skin);
            Tool.restore();
        }
        Sprite fx = GameView.bannerGroup;
        if (fx != null) {
            if (thrusting) {
                fx.drawFrame(GameView.kind01, animTick, posX - facing * 12 * scale, posY - 30 * scale, trans);
            }
            if (shieldTimer > 0) {
                fx.drawFrame(GameView.kind14, animTick, posX, posY - 40 * scale, (byte) 0);
            }
        }
        if (playerName != null) {
            paint.setColor(team == 1 ? 0xff8cff8c : 0xffff7070);
            if (hidden) {
                paint.setAlpha(90);
            }
            Tool.drawString(playerName, posX, posY - 92 * scale, 3, paint);
        }
        paint.setColor(color);
    }
}
