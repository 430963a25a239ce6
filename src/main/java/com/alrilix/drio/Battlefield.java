package com.alrilix.drio;

/**
 * What a fighter may ask of the game it was handed to (GameView implements it and passes itself).
 */
public interface Battlefield {
    // pauses the game loop while the app is in the background
    void setBackStage(boolean onOff);

    // one-shot animation kind (GameView.kindNN, bannerGroup group) at world (x, y); trans != 0 mirrors
    void spawnEffect(float x, float y, byte kind, byte trans);

    // a fired bullet (-> bullets)
    void addBullet(Debris bullet);

    // a thrown grenade or a super-weapon mark (-> bulletList); GameView blows it up
    void addGrenade(Jumper grenade);

    // an ejected shell casing (-> coinDrops)
    void addShell(Coin shell);
}
