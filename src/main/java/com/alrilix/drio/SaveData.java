package com.alrilix.drio;

import android.content.SharedPreferences;

import java.util.Random;
import java.util.TimeZone;

import lzy.tool.Sound;

/**
 * The player's save: coins, owned and chosen items, level progress, daily sign-in, online and
 * endless counters, name and sound toggles. One instance, loaded on first use from the "save"
 * preferences of MainActivity.instance and written back by save().
 */
public class SaveData {
    // Device id sent as mc with every server request; made on the first start and kept.
    static String machineCode;
    // Reached only through getCoins/addCoins.
    private static int coins;
    // Package-private so a test can drop it and read the save again, as a new process would.
    static SaveData instance;

    /**
     * Shop catalogue, index = gun id: 0..4 the roles (roles 5..9 use role % 5) with their own
     * guns, 5..19 the bought guns (shop slot + 5). x, y, width, height are the stat bars power,
     * rate of fire, ammo and recoil (0..100); the count is the coin price (0 = not sold for coins).
     */
    final ListEntry[] entries = {
            new ListEntry("新兵", 20, 60, 40, 20, 0, 0),
            new ListEntry("突击兵", 30, 60, 45, 25, 2000, 0),
            new ListEntry("游骑兵", 35, 55, 50, 30, 4000, 0),
            new ListEntry("狙击手", 45, 40, 40, 40, 6000, 0),
            new ListEntry("指挥官", 50, 60, 60, 30, 0, 0),
            new ListEntry("Mac10 微型冲锋枪", 30, 85, 50, 20, 800, 0),
            new ListEntry("UZI 冲锋枪", 35, 85, 55, 25, 1500, 0),
            new ListEntry("MP5 冲锋枪", 40, 80, 60, 25, 2500, 0),
            new ListEntry("AK47 突击步枪", 55, 65, 60, 45, 4000, 0),
            new ListEntry("M4A1 突击步枪", 55, 70, 65, 35, 5000, 0),
            new ListEntry("M249 轻机枪", 60, 75, 90, 50, 8000, 0),
            new ListEntry("M870 霰弹枪", 75, 30, 30, 70, 6000, 0),
            new ListEntry("AUG 突击步枪", 60, 70, 65, 35, 9000, 0),
            new ListEntry("SPAS12 霰弹枪", 80, 35, 35, 75, 10000, 0),
            new ListEntry("AA12 自动霰弹枪", 85, 45, 40, 80, 12000, 0),
            new ListEntry("沙漠之鹰", 70, 40, 25, 60, 11000, 0),
            new ListEntry("AWP 狙击枪", 95, 20, 20, 85, 15000, 0),
            new ListEntry("巴雷特 狙击枪", 100, 20, 20, 90, 18000, 0),
            new ListEntry("M134 加特林", 80, 100, 100, 60, 25000, 0),
            new ListEntry("火箭筒", 100, 15, 15, 100, 30000, 0)
    };

    // Chosen role 0..9; -1 until the first-start screen picks one.
    byte roleId = -1;
    boolean[] rolesOwned = new boolean[10];
    // Equipped gun: 0..4 the role's own gun, 5..19 a bought gun.
    byte gunType;
    // Index = gun id - 5.
    boolean[] gunsOwned = new boolean[15];
    // Skill taken into battle 0..4; -1 none.
    byte skillId = -1;
    boolean[] skillsOwned = new boolean[5];
    // Consumables: 0 random item, 1 shield, 2 super weapon.
    int[] counts = new int[3];
    // One-time packs, 1 = bought: value, destroyer, sniper, shotgun.
    byte[] packsBought = new byte[4];
    // The free revive (dialog 6) has been taken.
    boolean reviveUsed;
    // Best stars 0..3 per campaign level, index = level - 1.
    byte[] levelStars = new byte[25];
    // Highest level started.
    byte levelProgress;
    // Level of the last 0-star result and how many times in a row it failed.
    byte lastFailedLevel;
    byte failCount;
    String nickName = "";
    // Day numbers (local days since 1970) set by checkSignIn; firstDay 0 = not started yet.
    int today;
    int firstDay;
    // Days from firstDay already rewarded.
    short signInDays;
    // Online wins today (0..4); each makes the next match cost 50 more.
    byte rank;
    // Endless-mode tries (one back an hour, up to 6) and the second the last one came back.
    byte remainingTries = 6;
    int refillTime;
    // Music, sound and vibration toggles as last saved (null: never saved, Sound's defaults stand);
    // copied into each new Sound.instance (a new activity makes a new one).
    private boolean[] soundFlags;
    private Sound appliedTo;

    /** The save, loaded from the device on the first call. */
    public static synchronized SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
            instance.read();
        }
        instance.applySound();
        return instance;
    }

    // Other names the screens use for getCoins and addCoins.
    public static int coins() {
        return getCoins();
    }

    public static void addGold(int amount) {
        addCoins(amount);
    }

    public static int getCoins() {
        return coins;
    }

    /** Adds a signed amount; callers check the balance before paying. */
    public static void addCoins(int amount) {
        coins += amount;
    }

    /**
     * Sets today; on the first start also firstDay, saves and returns false (day 1 of the
     * sign-in reward). Every later start returns true.
     */
    boolean checkSignIn() {
        long now = System.currentTimeMillis();
        today = (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
        if (firstDay == 0) {
            firstDay = today;
            signInDays = 0;
            save();
            return false;
        }
        return true;
    }

    private static SharedPreferences prefs() {
        return MainActivity.instance == null ? null : MainActivity.instance.getSharedPreferences("save", 0);
    }

    private void read() {
        SharedPreferences p = prefs();
        if (p != null) {
            machineCode = p.getString("mc", null);
        }
        if (machineCode == null) {
            machineCode = Long.toHexString(new Random().nextLong() | 1L << 60);
            if (p != null) {
                p.edit().putString("mc", machineCode).commit();
            }
        }
        if (p == null) {
            return;
        }
        coins = p.getInt("coins", 0);
        roleId = (byte) p.getInt("roleId", -1);
        gunType = (byte) p.getInt("gunType", 0);
        skillId = (byte) p.getInt("skillId", -1);
        for (int i = 0; i < rolesOwned.length; i++) {
            rolesOwned[i] = p.getBoolean("rolesOwned" + i, false);
        }
        for (int i = 0; i < gunsOwned.length; i++) {
            gunsOwned[i] = p.getBoolean("gunsOwned" + i, false);
        }
        for (int i = 0; i < skillsOwned.length; i++) {
            skillsOwned[i] = p.getBoolean("skillsOwned" + i, false);
        }
        for (int i = 0; i < counts.length; i++) {
            counts[i] = p.getInt("counts" + i, 0);
        }
        for (int i = 0; i < packsBought.length; i++) {
            packsBought[i] = (byte) p.getInt("packsBought" + i, 0);
        }
        for (int i = 0; i < levelStars.length; i++) {
            levelStars[i] = (byte) p.getInt("levelStars" + i, 0);
        }
        if (p.contains("sound0")) {
            soundFlags = new boolean[] {p.getBoolean("sound0", true), p.getBoolean("sound1", true),
                    p.getBoolean("sound2", true)};
        }
        reviveUsed = p.getBoolean("reviveUsed", false);
        levelProgress = (byte) p.getInt("levelProgress", 0);
        lastFailedLevel = (byte) p.getInt("lastFailedLevel", 0);
        failCount = (byte) p.getInt("failCount", 0);
        nickName = p.getString("nickName", "");
        firstDay = p.getInt("firstDay", 0);
        signInDays = (short) p.getInt("signInDays", 0);
        rank = (byte) p.getInt("rank", 0);
        remainingTries = (byte) p.getInt("remainingTries", 6);
        refillTime = p.getInt("refillTime", 0);
    }

    // Copies the saved toggles into Sound.instance once per Sound, as soon as it exists.
    private void applySound() {
        if (appliedTo != Sound.instance && Sound.instance != null) {
            if (soundFlags != null) {
                Sound.instance.offMisuc = soundFlags[0];
                Sound.instance.offSound = soundFlags[1];
                Sound.instance.offVibrator = soundFlags[2];
            }
            appliedTo = Sound.instance;
        }
    }

    /** Writes everything above, and the sound toggles, to the device. */
    synchronized void save() {
        if (appliedTo != null) {
            soundFlags = new boolean[] {appliedTo.offMisuc, appliedTo.offSound,
                    appliedTo.offVibrator};
        }
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit();
        e.putString("mc", machineCode);
        e.putInt("coins", coins);
        e.putInt("roleId", roleId);
        e.putInt("gunType", gunType);
        e.putInt("skillId", skillId);
        for (int i = 0; i < rolesOwned.length; i++) {
            e.putBoolean("rolesOwned" + i, rolesOwned[i]);
        }
        for (int i = 0; i < gunsOwned.length; i++) {
            e.putBoolean("gunsOwned" + i, gunsOwned[i]);
        }
        for (int i = 0; i < skillsOwned.length; i++) {
            e.putBoolean("skillsOwned" + i, skillsOwned[i]);
        }
        for (int i = 0; i < counts.length; i++) {
            e.putInt("counts" + i, counts[i]);
        }
        for (int i = 0; i < packsBought.length; i++) {
            e.putInt("packsBought" + i, packsBought[i]);
        }
        for (int i = 0; i < levelStars.length; i++) {
            e.putInt("levelStars" + i, levelStars[i]);
        }
        for (int i = 0; soundFlags != null && i < 3; i++) {
            e.putBoolean("sound" + i, soundFlags[i]);
        }
        e.putBoolean("reviveUsed", reviveUsed);
        e.putInt("levelProgress", levelProgress);
        e.putInt("lastFailedLevel", lastFailedLevel);
        e.putInt("failCount", failCount);
        e.putString("nickName", nickName);
        e.putInt("firstDay", firstDay);
        e.putInt("signInDays", signInDays);
        e.putInt("rank", rank);
        e.putInt("remainingTries", remainingTries);
        e.putInt("refillTime", refillTime);
        e.commit();
    }
}
