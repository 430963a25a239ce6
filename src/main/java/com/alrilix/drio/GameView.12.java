package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Vector;
import lzy.anim.Animation;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener,
        ResultCallback, Battlefield, Runnable, SmsCallBack {
    public byte state;
    public byte mode2;
    byte mode;
    /**
     * Clears no flags and sets 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG. This smooths the
     * scaled title image.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    SaveData gameData = SaveData.getInstance();
    Handler handler;
    Bitmap[] backgroundImages;
    public static int frameDelay = 50;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    String pendingOrder;
    static int screenWidth;
    static int screenHeight;
    Animation digitSprite;
    Animation gunAction;
    short coinsSpent;
    short offsetX;
    byte pageIndex;
    byte iconState;
    public static Paint paint;
    byte selectedIndex;
    static long frameCount2 = 0L;
    public static byte bannerId = 11;
    static Animation bannerGroup = null;
    public static byte menuMode = 0;
    float touchY;
    Bitmap background;
    short distance;
    String[] dayNames;
    String[] nameFirstParts;
    String[] hintTexts;
    Actor player;
    Vector actors = new Vector<>();
    byte selectedOption;

    boolean isLoaded;
    Animation roleSprite;
    byte difficulty; // 购买买项目
    byte connectState;
    public boolean isReady;
    public static float cameraY2;
    byte dialogType;
    byte matchMode;
    float angle;
    byte chosenMode;
    public boolean exitConfirmed;
    byte tutorialStep;

    /**
     * Keeps the outgoing state in mode2 and resets angle to -1 on every transition.
     */
    void setState(byte stateFlag) {
        mode2 = state;
        angle = -1.0F;
        switch (stateFlag) {
            case 2:
                // Math.random() stays below 1.0, so both indices are in range. Both arrays must be
                // non-empty.
                gameData.playerName = nameFirstParts[(int) (Math.random() * nameFirstParts.length)] + hintTexts[(int) (Math.random() * hintTexts.length)];
                gunAction = Tool.loadGun("gun0");
                Tool.LoadImage(actionDir + "player0" + imageExt);
                Tool.LoadImage(actionDir + "player4" + imageExt);

                roleSprite = Tool.loadAction("ui_role", new String[]{"ui_role"});
                connectState = 0;
                break;
            case 4:
                touchY = 0.0F;
                // Shop entries start at offset 5 in shopItems, so selectedIndex + 5 must stay
                // inside the array.
                updateShopItem(gameData.shopItems[selectedIndex + 5]);
                MobclickAgent.onEvent(MainActivity.instance, "Shop_Count");
                buildMenuItems();
                break;
            case 5:
                requestRank();
                isLoaded = false;
                chosenMode = 0;
                matchMode = 1;
                gunAction = Tool.loadGun("gun" + gameData.gunId);
                // Cost grows by 50 per rank. For example, rank 3 costs 100 + 150 = 250. The result
                // is cast to short, so a rank above 653 would overflow it.
                coinsSpent = (short) (100 + gameData.rank * 50);
                setTip("本次联网对战消耗" + coinsSpent + "金币");
                break;
            case 6:
                iconState = 0;
                // Scans groups from the highest down and checks only each group's last level
                // (index i*5+4). iconState becomes one more than the highest group whose last
                // level has stars, or 0 if none does. For example, stars at index 14 but not at 19
                // or 24 give 3.
                for (byte i = 4; i >= 0; i--) {
                    if (gameData.levelStars[i * 5 + 4] > 0) {
                        iconState = (byte) (i + 1);
                        break;
                    }
                }
                // Integer division maps progress to a page of five levels, capped at 4. For
                // example, progress 12 gives page 2 and progress 23 gives page 4.
                pageIndex = (byte) (gameData.levelProgress / 5);
                if (pageIndex > 4) {
                    pageIndex = 4;
                }
                break;
            case 7:
                nextUnlockedSlot();
                nextPaySlot();
                paint.setTextSize(20);
                // Mode 2 shows a fixed reward table and leaves case 7 early, skipping the
                // per-level text below.
                if (mode == 2) {
                    dayNames = new String[]{
                            "1、击杀<=5人每人奖励10金币",
                            "2、击杀<=10人每人奖励10金币",
                            "3、击杀<=15人每人奖励15金币",
                            "4、击杀<=20人每人奖励20金币",
                            "5、击杀<=25人每人奖励25金币",
                            "6、击杀<=30人每人奖励30金币",
                            "每击杀5人获得:总人数x20金币"};
                    break;
                }
                // The level number is 1-based: pageIndex*5 + connectState + 1. For example, page 2
                // and slot 3 give level 14. A value outside 1..25 matches no case, so dayNames
                // keeps whatever it held before.
                switch (pageIndex * 5 + connectState + 1) {
                    case 1:
                        dayNames = Tool.getStringArray("认真完成教学，这里有一个简单的敌人，需求你把他干掉。", 245);
                        break;
                    case 2:
                        dayNames = Tool.getStringArray("Sand是个非常警惕的家伙，但有时会有点漫不经心。", 245);
                        break;
                    case 3:
                        setPayTip(4);
                        dayNames = Tool.getStringArray("试试你的新武器，里面的敌人行动会更智能些。", 245);
                        break;
                    case 4:
                        // levelStars is indexed by level minus one, so this checks that level 4
                        // has no stars yet. The trial background and menuMode are set only while
                        // the listed items are still unowned.
                        if (gameData.levelStars[3] == 0 && !gameData.gunsOwned[13]) {
                            background = Tool.LoadImage(imageDir + "shiyong_0" + imageExt);
                            menuMode = 1;
                            gunAction = Tool.loadGun("gun18");
                        }
                        dayNames = Tool.getStringArray("有两个可恶的家伙在等着你，你要小心！", 245);
                        break;
                    case 5:
                        setPayTip(1);
                        dayNames = Tool.getStringArray("这个敌人很聪明，而且有很强的武器！", 245);
                        break;
                    case 6:
                        if (gameData.levelStars[5] == 0 && !gameData.gunsOwned[13] && !gameData.skillsOwned[1]) {
                            background = Tool.LoadImage(imageDir + "shiyong_1" + imageExt);
                            menuMode = 2;
                        }
                        dayNames = Tool.getStringArray("他看起来很斯文，但没你想象的那么好对付。", 245);
                        break;
                    case 7:
                        setPayTip(2);
                        dayNames = Tool.getStringArray("祝你好运，里面有两个敌人都很聪明，希望你能顺利！", 245);
                        break;
                    case 8:
                        if (gameData.levelStars[7] == 0 && !gameData.rolesOwned[9] && !gameData.gunsOwned[14]) {
                            background = Tool.LoadImage(imageDir + "shiyong_2" + imageExt);
                            menuMode = 3;
                        }
                        dayNames = Tool.getStringArray("这个关卡只能使用手雷，在这里你的手雷是无限的，所以不要吝啬。", 245);
                        break;
                    case 9:
                        setPayTip(2);
                        dayNames = Tool.getStringArray("哥们应该买一把好的武器了，要不然你很难闯过这关。", 245);
                        break;
                    case 10:
                        if (gameData.levelStars[9] == 0 && !gameData.gunsOwned[12]) {
                            background = Tool.LoadImage(imageDir + "shiyong_3" + imageExt);
                            menuMode = 4;
                            gunAction = Tool.loadGun("gun17");
                        }
                        dayNames = Tool.getStringArray("沙漠的最后一关，你能闯过死亡沙漠的，加油！", 245);
                        break;
                    case 11:
                        setPayTip(3);
                        dayNames = Tool.getStringArray("这里的敌人很变态，有个小个子！在这里【M134】会好用些！", 245);
                        break;
                    case 12:
                        updatePayTip();
                        dayNames = Tool.getStringArray("有两个难缠的家伙在等着你，小心点！", 245);
                        break;
                    case 13:
                        updatePayTip();
                        dayNames = Tool.getStringArray("能来到这里你真的很棒！但还需要继续努力！", 245);
                        break;
                    case 14:
                        updatePayTip();
                        dayNames = Tool.getStringArray("更高一个级别的敌人出现了，虽然只有一个敌人，但他真的很强大。", 245);
                        break;
                    case 15:
                        updatePayTip();
                        dayNames = Tool.getStringArray("恭喜你来到第15关，这里的敌人都有着很强的武器！", 245);
                        break;
                    case 16:
                        updatePayTip();
                        dayNames = Tool.getStringArray("这个家伙拥有三级跳技能，你想把他打下去将会很难", 245);
                        break;
                    case 17:
                        updatePayTip();
                        dayNames = Tool.getStringArray("敌人会隐身，你要小心！", 245);
                        break;
                    case 18:
                        updatePayTip();
                        dayNames = Tool.getStringArray("他的行动能力很强，速度很快，你要把控好射击时机！", 245);
                        break;
                    case 19:
                        updatePayTip();
                        dayNames = Tool.getStringArray("难缠的家伙，他买了喷气背包，你要付出更多的努力，干掉他！", 245);
                        break;
                    case 20:
                        updatePayTip();
                        dayNames = Tool.getStringArray("他是个变态的家伙，加速和缩身的道具他都拥有。", 245);
                        break;
                    case 21:
                        updatePayTip();
                        dayNames = Tool.getStringArray("恭喜你来到万恶监狱，但这里不是谁都可以逃出去的。", 245);
                        break;
                    case 22:
                        updatePayTip();
                        dayNames = Tool.getStringArray("也许你该卖把更好的武器了，这里的家伙都是亡命徒！", 245);
                        break;
                    case 23:
                        dayNames = Tool.getStringArray("真不敢相信你还活着，这里的敌人是个神枪手！", 245);
                        break;
                    case 24:
                        dayNames = Tool.getStringArray("加油！他的武器很厉害而且子弹很多！", 245);
                        break;
                    case 25:
                        dayNames = Tool.getStringArray("也许你意犹未尽，但这是最后一关，通过后你将逃离这个鬼地方！", 245);
                        break;

                }
                break;
        }
        // state is assigned only after the switch, so mode2 and every branch above still see the
        // previous state. Callers such as smsReslut rely on this when they call setState from
        // inside a state check.
        state = stateFlag;
    }

    void setTip(String s) {
        this.pendingOrder = s;
        // offsetX is reset to screenWidth each time a new tip replaces the old one.
        offsetX = (short) screenWidth;
    }

    @Override
    public void smsReslut(boolean paySuccess) {
        if (paySuccess) {
            HashMap<String, String> values = new HashMap<String, String>();
            String action = priceTexts[difficulty];
            System.out.println("init:" + difficulty);
            switch (difficulty) {
                case 0:
                    SaveData.addGold(3000);
                    break;
                case 1:
                    SaveData.addGold(10000);
                    break;
                case 2:
                    SaveData.addGold(14000);
                    break;
                case 3:
                    // While in state 2, buying role 4 also releases the ui_role image and sprite
                    // and then moves to state 3. In any other state, the role at selectedIndex is
                    // granted instead.
                    if (state == 2) {
                        gameData.rolesOwned[4] = true;
                        gameData.roleId = 4;
                        connectState = 0;
                        sendSaveData();
                        Tool.releaseImg(actionDir + "ui_role" + imageExt);
                        roleSprite.recycle2();
                        setState((byte) 3);
                    } else {
                        gameData.rolesOwned[selectedIndex] = true;
                        gameData.roleId = selectedIndex;
                    }
                    break;
                case 4:
                    SaveData.addGold(18000);
                    break;
                case 5:
                    gameData.gunsOwned[13] = true;
                    gameData.gunId = 18;
                    gameData.rolesOwned[8] = true;
                    gameData.roleId = 8;
                    gameData.packsBought[0] = 1;
                    gameData.skillsOwned[1] = true;
                    gameData.skillId = 1;
                    exitConfirmed = false;
                    if (state == 4) {
                        buildMenuItems();
                    } else if (state == 7) {
                        gunAction = Tool.loadGun("gun18");
                    }
                    break;
                case 6:
                    gameData.rolesOwned[9] = true;
                    gameData.roleId = 9;
                    gameData.gunsOwned[14] = true;
                    gameData.gunId = 19;
                    gameData.packsBought[1] = 1;
                    if (state == 2) {
                        connectState = 0;
                        sendSaveData();
                        Tool.releaseImg(actionDir + "ui_role" + imageExt);
                        roleSprite.recycle2();
                        setState((byte) 3);
                    } else if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 7:
                    gameData.gunsOwned[12] = true;
                    gameData.gunsOwned[11] = true;
                    gameData.gunId = 17;
                    gameData.rolesOwned[3] = true;
                    gameData.roleId = 3;
                    gameData.packsBought[2] = 1;
                    if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 8:
                    gameData.gunsOwned[6] = true;
                    gameData.gunsOwned[8] = true;
                    gameData.gunsOwned[9] = true;
                    gameData.gunId = 14;
                    gameData.packsBought[3] = 1;
                    action = "散弹枪礼包";
                    if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 9:
                    // The revive resets lives, switches the gun, and puts the player back at the
                    // front of actors.
                    player.lives = 4;
                    player.switchGun((byte) 20);
                    actors.insertElementAt(player, 0);
                    action = "复活礼包";
                    break;
                case 10:
                    gameData.itemCounts[0] += 5;
                    break;
                case 11:
                    gameData.itemCounts[1] += 5;
                    break;
                case 12:
                    gameData.itemCounts[2] += 5;
                    break;
                case 13:
                    gameData.skillsOwned[2] = true;
                    gameData.skillId = 2;
                    // In state 8 the skill also takes effect on the player already in play.
                    if (state == 8) {
                        player.weaponTier = 3;
                        player.unlimitedLives = true;
                    }
                    if (state == 7) {
                        nextPaySlot();
                    }
                    break;
                case 14:
                    gameData.skillsOwned[3] = true;
                    gameData.skillId = 3;
                    if (state == 7) {
                        nextPaySlot();
                        values.put("type", "推荐技能3");
                        MobclickAgent.onEvent(MainActivity.instance, "TopItem_Pay", values);
                    } else {
                        values.put("type", "技能_" + selectedIndex);
                        MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", values);
                    }
                    break;
            }
            // The purchase is saved and reported after the grant above, so every branch that
            // changed gameData is persisted here.
            HashMap<String, String> values2 = new HashMap<String, String>();
            values2.put("type", action);
            MobclickAgent.onEvent(MainActivity.instance, "pay_Success", values2);
            gameData.save();
            sendScore(0);
        } else if (difficulty == 9) {
            player.lives = -2;
            endRound();
        }
        dialogType = -1;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A new handler is created every time the surface is created.
        handler = new MessageHandler(this);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    void drawBanner() {
        // Only tutorial steps 6 and 7 draw a banner. They differ only in the x position.
        switch (tutorialStep) {
            case 6:
                bannerGroup.drawFrameScaled(bannerId, (int) frameCount2, 620, Stage.maxFrames + Stage.mapOffset, (byte) 0);
                break;
            case 7:
                bannerGroup.drawFrameScaled(bannerId, (int) frameCount2, 700, Stage.maxFrames + Stage.mapOffset, (byte) 0);
                break;
        }
    }

    void drawTitleScreen() {

        Tool.canvas.setDrawFilter(drawFilter);
        paint.setAntiAlias(true);
        Tool.fillRect(-1, 0, 0, screenWidth, screenHeight, paint);

        // The save keeps the centring translate and the 0.8 scale limited to the background image.
        Tool.canvas.save();
        Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
        Tool.canvas.scale(0.8f, 0.8f);

        Tool.drawImage(backgroundImages[0], 0, 0, 3);

        Tool.restore();

        paint.setTextSize(32);
        // The draw filter is cleared again so it does not apply to drawing after the title screen.
        Tool.canvas.setDrawFilter(null);
    }

}
