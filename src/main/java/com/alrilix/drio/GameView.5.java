package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Vector;

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends SurfaceView
        implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener,
        ResultCallback, Battlefield, Runnable, SmsCallBack {

    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodStainImage;
    static Bitmap[] shellImages;
    static byte currentLevel;
    public static Paint paint;
    public static float cameraX;
    public static float cameraY;
    public static GameView instance = null;
    public static int frameDelay = 50;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    public static byte highlightEffect = 18;
    static Sprite effectAction = null;
    static Sprite bulletAction = null;
    float scrollVelocity;
    short loadingTicks;
    Bitmap[] mapImages;
    Sprite gunAction;
    Sprite menuAction;
    Sprite extraGunAction;
    Sprite pauseAction;
    Sprite dialogAction;
    Sprite buttonAction;
    Sprite popupAction;
    Sprite gunUiAction;
    Sprite giftAction;
    Sprite shopAction;
    short frameCounter;
    byte selectedTab;
    float scrollOffset;
    Bitmap skillIcon;
    // -1 while no drag is in progress
    float touchStartY;
    byte requestState;
    JSONObject pvpData;
    boolean pvpReady;
    byte resultFrame;
    byte pvpDelay;
    byte menuPanel;
    byte stars;
    byte resultStep;
    Bitmap[] fingerImages;
    Bitmap[] numberImages;
    Bitmap hitImage;
    Stage stage;
    Player player;
    byte panelState;
    String[] tipLines;
    byte gameMode;
    short rewardCoins;
    short pvpCost;
    public byte pendingAction;
    public boolean signInSkipped;
    public boolean waiting;
    Handler handler;
    byte frameIndex = 0;
    byte[] flags = new byte[3];
    TouchState touchState = TouchState.TOUCH_NONE;
    String supportId = "100000000";
    SaveData saveData = SaveData.getInstance();
    Vector bullets = new Vector<>();
    Vector grenades = new Vector<>();
    Vector effects = new Vector<>();
    Vector fighters = new Vector<>();
    Vector allies = new Vector<>();
    Vector drops = new Vector<>();
    Vector shells = new Vector<>();
    Vector bloodStains = new Vector<>();
    Vector hits = new Vector<>();
    String[] botNames;
    long elapsedSeconds;
    Vector pvpFighters;
    boolean networkModeUnlocked;
    GPoint touchPoint;
    // 1 jump, 2 fire, 3 grenade, 4 random item, 7 pause
    byte pressedButton;
    byte tutorialStep;
    byte signInDay;
    byte guideStep;
    GameState cardPicker;

    /**
     * Order of precedence: the waiting overlay, then the guide, then the card picker, then the
     * result and other panels. The guide and any non-zero panelState return early. After the
     * waiting or card-picker handlers, the touch still falls through to the in-game buttons.
     */
    void handleGameTouch() {
        if (waiting) {
            handleWaitingTouch();
        } else {
            if (guideStep >= 0) {
                handleGuideTouch();
                return;
            }
            if (cardPicker.visible) {
                handleDialogTouch();
            } else if (panelState != 0) {
                switch (panelState) {
                    case 1:
                        handleResultTouch();
                        return;
                    case 2:
                        handleSecondPanelTouch();
                        return;
                    case 4:
                        handleFourthPanelTouch();
                        return;
                    default:
                        return;
                }
            }
        }
        // Case 2 starts a button action and case 3 ends it. Every path that consumes a touch
        // resets touchState to TOUCH_NONE, so a touch is acted on once.
        switch (access$000()[touchState.ordinal()]) {
            case 2:
                // In-game buttons react only while lives >= 0. The menu player is created with
                // lives -1, so it ignores them.
                if (player.lives >= 0) {
                    if (isTouched(699.0F, 260.0F, 100.0F, 100.0F)) {
                        player.jump();
                        pressedButton = 1;
                    } else if (!isTouched(672.0F, 359.0F, 100.0F, 100.0F) && !isTouched(659.0F, 355.0F, 56.0F, 52.0F)) {
                        if (isTouched(561.0F, 384.0F, 100.0F, 100.0F)) {
                            // At most 3 grenades may be out at once. A press with 3 out does
                            // nothing and does not set pressedButton.
                            if (grenades.size() < 3) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u624b\u96f7");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                // When setThrowing reports true, a grenade is bought for 100 coins
                                // and the throw is tried again. Without 100 coins, pay tip 0 or
                                // dialog 13 is shown, chosen by player.canPay.
                                if (player.setThrowing(true)) {
                                    if (SaveData.getCoins() >= 100) {
                                        SaveData.addCoins(-100);
                                        player.grenades++;
                                        player.setThrowing(true);
                                    } else if (player.canPay) {
                                        setPayTip(0);
                                    } else {
                                        showDialog(13);
                                    }
                                }
                                pressedButton = 3;
                            }
                        } else {
                            if (isTouched(445.0F, 384.0F, 100.0F, 100.0F)) {
                                pressedButton = 4;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u968f\u673a\u9053\u5177");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                // The tutorial runs 9 -> 10 -> 11 -> 0 across the three item
                                // buttons. Step 9 gives a free ally 60 px ahead of the player on
                                // the player's team. Outside the tutorial each button opens its
                                // item offer instead.
                                if (tutorialStep == 9) {
                                    Bot ally = new Bot(player.skin, player.gun, "\u589e\u5458", this, 60.0F + player.posX,
                                            player.posY, player.team, stage, (byte) 2);
                                    ally.facing = player.facing;
                                    allies.add(ally);
                                    fighters.add(ally);
                                    tutorialStep++;
                                    Tool.setFontSize(22);
                                    tipLines = Tool.getStringArray("\u8d85\u7ea7\u6b66\u5668:\u88ab\u51fb\u4e2d3\u79d2\u540e\u7206\u70b8",
                                            170);
                                } else {
                                    showItemOffer(0);
                                }
                                touchState = TouchState.TOUCH_NONE;
                                break;
                            }
                            if (isTouched(6.0F, 151.0F, 100.0F, 100.0F)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u8d85\u7ea7\u6b66\u5668");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                if (tutorialStep == 10) {
                                    tutorialStep = 11;
                                    Tool.setFontSize(21);
                                    spawnEffect(player.posX, player.posY, highlightEffect, (byte) 0);
                                    player.equipSpecial((byte) 20);
                                    tipLines = Tool.getStringArray("\u70b9\u51fb\u6309\u94ae,\u514d\u8d39\u83b7\u5f9730\u79d2\u62a4\u76fe\u6548\u679c\uff0c\u51cf\u5c1150%\u4f24\u5bb3",
                                            170);
                                } else {
                                    showItemOffer(2);
                                }
                                touchState = TouchState.TOUCH_NONE;
                                break;
                            }
                            if (isTouched(703.0F, 151.0F, 100.0F, 100.0F)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u62a4\u76fe");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                if (tutorialStep == 11) {
                                    tutorialStep = 0;
                                    player.applyItem((byte) 2);
                                } else {
                                    showItemOffer(1);
                                }
                                touchState = TouchState.TOUCH_NONE;
                                break;
                            }
                            // The pause button only arms pressedButton 7 here. The pause itself
                            // happens on release, and only if the finger is still inside the same
                            // 80x80 box, so sliding off cancels it.
                            if (isTouched(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
                                pressedButton = 7;
                            }
                        }
                    } else {
                        player.setFiring(true);
                        pressedButton = 2;
                    }
                    touchState = TouchState.TOUCH_NONE;
                }
                break;
            case 3:
                {
                    if (pressedButton == 7 && isTouched(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
                        setGamePause(true);
                    } else if ((pressedButton != 4 || !isTouched(445.0F, 384.0F, 100.0F, 100.0F)) && pressedButton == 5) {
                        isTouched(703.0F, 156.0F, 100.0F, 100.0F);
                    }
                    // Any release clears all held input, whichever button was pressed.
                    pressedButton = 0;
                    player.touchHeld = false;
                    player.setThrowing(false);
                    player.setFiring(false);
                    touchState = TouchState.TOUCH_NONE;
                    break;
                }
            default:
                break;
        }
    }

    /**
     * A lives value of -1 ends in a pay tip, chosen by whether the player has purchased. Otherwise
     * the result check is skipped while guideStep is 3, unless lives is -2.
     */
    void checkGameOver() {
        if (player.lives == -1) {
            if (saveData.purchased) {
                setPayTip(5);
            } else {
                setPayTip(6);
            }
        } else if (guideStep != 3 || player.lives == -2) {
            byte enemyCount = 0;
            byte teamCount = 0;
            // Team 1 is the player's side, and every other team counts as enemy.
            for (byte index = 0; index < fighters.size(); index++) {
                if (((Player) fighters.elementAt(index)).team == 1) {
                    teamCount++;
                } else {
                    enemyCount++;
                }
            }
            // the round goes on while both sides still have fighters
            if (enemyCount != 0 && teamCount != 0) {
                return;
            }
            // Stars: 0 if the player's side is wiped out, otherwise by lives left: more than 2
            // gives 3, exactly 2 gives 2, and 0 or 1 gives 1.
            if (teamCount == 0) {
                stars = 0;
            } else if (player.lives > 2) {
                stars = 3;
            } else if (player.lives == 2) {
                stars = 2;
            } else {
                stars = 1;
            }
            HashMap<String, String> map = new HashMap<>();
            // Until here elapsedSeconds holds the round's start time in seconds; from here it
            // holds the round's length. A start of 1000 and a current 1090 give 90.
            elapsedSeconds = System.currentTimeMillis() / 1000L - elapsedSeconds;
            switch (gameMode) {
                case 0:
                    {
                        map.put("type", "\u5173\u5361\u6a21\u5f0f");
                        if (stars == 0) {
                            UMGameAgent.failLevel("\u5173\u5361" + (int) currentLevel);
                            break;
                        }
                        UMGameAgent.finishLevel("\u5173\u5361" + (int) currentLevel);
                        break;
                    }
                case 1:
                    {
                        map.put("type", "\u8054\u7f51\u6a21\u5f0f");
                        break;
                    }
                case 2:
                    {
                        map.put("type", "\u65e0\u5c3d\u6a21\u5f0f");
                        break;
                    }
                default:
                    break;
            }
            MobclickAgent.onEventValue(MainActivity.instance, "GameType_Time", map, (int) elapsedSeconds);
            resultStep = 0;
            player.touchHeld = false;
            player.setThrowing(false);
            player.setFiring(false);
            pressedButton = 0;
            touchState = TouchState.TOUCH_NONE;
            panelState = 1;
            resultFrame = 0;
            if (gameMode == 0) {
                // Only stars beyond the stored best pay out, 10 coins each: a best of 1 and a new
                // result of 3 adds 20. Losing or matching the best adds nothing.
                int starGain = stars - saveData.levelStars[currentLevel - 1];
                if (starGain > 0) {
                    rewardCoins += starGain * 10;
                }
                System.out.println("soff:" + starGain);
                if (stars > 0 && saveData.levelStars[currentLevel - 1] == 0) {
                    rewardCoins += 100;
                    if (currentLevel == 1) {
                        tutorialStep = 20;
                        paint.setTextSize(21.0F);
                        tipLines = Tool.getStringArray("\u70b9\u51fb\u533a\u57df\u8fdb\u5165\u6b66\u5668\u5546\u5e97\u754c\u9762",
                                126);
                    } else if (currentLevel == 3) {
                        networkModeUnlocked = true;
                        setTip("\u606d\u559c\u60a8\uff0c\u5f00\u542f\u4e86\u8054\u7f51\u5bf9\u6218\u6a21\u5f0f\uff01");
                    } else if (currentLevel == 7) {
                        setTip("\u606d\u559c\u60a8\uff0c\u5f00\u542f\u4e86\u65e0\u5c3d\u6311\u6218\u6a21\u5f0f\uff01");
                    }
                    showReward(0);
                } else if (stars == 0) {
                    // Consecutive failures are counted per level and restart at 1 when a different
                    // level fails.
                    if (saveData.lastFailedLevel == currentLevel) {
                        saveData.failCount++;
                    } else {
                        saveData.lastFailedLevel = currentLevel;
                        saveData.failCount = 1;
                    }
                }
                SaveData.addCoins(rewardCoins);
                // The stored best per level never decreases.
                saveData.levelStars[currentLevel - 1] = (byte) Math.max(saveData.levelStars[currentLevel - 1], stars);
            } else if (gameMode == 1) {
                if (stars != 0) {
                    // An online win pays lives * 10 + 100, so 2 lives pay 120. A loss pays
                    // nothing. pvpWinCount stops at 4.
                    rewardCoins = (short) (player.lives * 10 + 100);
                    SaveData.addCoins(rewardCoins);
                    showReward(rewardCoins);
                    if (saveData.pvpWinCount < 4) {
                        saveData.pvpWinCount++;
                    }
                }
            } else if (gameMode == 2) {
                // Endless mode pays whatever rewardCoins collected during the round.
                SaveData.addCoins(rewardCoins);
            }
            saveData.save();
            return;
        }
    }

    public void updateLoading() {
        // The menu is set up once, on tick 50. The counter stops at 100, so tick 50 is never
        // reached again.
        if (loadingTicks != 1 && loadingTicks == 50) {
            if (saveData.checkSignIn()) {
                new NetRequest(this, "&sid=3");
                requestState = 0;
                initMenu();
                setState((byte) 3);
                // On a new day the sign-in day count is recorded and pvpWinCount is reset. A day
                // bonus shows only for the first 7 days: a count of 0..6 maps to signInDay 1..7.
                if (saveData.today - saveData.firstDay > saveData.signInDays) {
                    saveData.signInDays = (short) (saveData.today - saveData.firstDay);
                    saveData.save();
                    saveData.pvpWinCount = 0;
                    if (saveData.signInDays < 7) {
                        signInDay = (byte) (saveData.signInDays + 1);
                    }
                } else {
                    onSignInChecked();
                }
            } else {
                // When checkSignIn fails, the menu still opens, with signInSkipped set and day 1
                // shown.
                signInSkipped = true;
                initMenu();
                setState((byte) 3);
                signInDay = 1;
            }
        }
        if (loadingTicks < 100) {
            loadingTicks++;
        }
    }

    /**
     * This runs only while no drag is in progress. Overscroll past 0 or -405 eases back by a third
     * of the gap each frame and snaps once within 1 px: 30 -> 20 -> 13.3 and so on. Inside the
     * range, momentum loses 2 per frame until it reaches 0.
     */
    public void updateScroll() {
        if (touchStartY == -1.0F) {
            if (scrollOffset > 0.0F) {
                scrollOffset -= scrollOffset / 3.0F;
                if (scrollOffset < 1.0F) {
                    scrollOffset = 0.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollOffset < -405.0F) {
                scrollOffset += (-405.0F - scrollOffset) / 3.0F;
                if (scrollOffset > -404.0F) {
                    scrollOffset = -405.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollVelocity != 0.0F) {
                scrollOffset += scrollVelocity;
                if (scrollVelocity < 0.0F) {
                    scrollVelocity += 2.0F;
                    if (scrollVelocity > 0.0F) {
                        scrollVelocity = 0.0F;
                    }
                } else if (scrollVelocity > 0.0F) {
                    scrollVelocity -= 2.0F;
                    if (scrollVelocity < 0.0F) {
                        scrollVelocity = 0.0F;
                    }
                }
            }
        }
    }

    /**
     * Same rules as updateScroll, but only on menuPanel 1 and with a lower limit of -110.
     */
    public void updatePanelScroll() {
        if (touchStartY == -1.0F && menuPanel == 1) {
            if (scrollOffset > 0.0F) {
                scrollOffset -= scrollOffset / 3.0F;
                if (scrollOffset < 1.0F) {
                    scrollOffset = 0.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollOffset < -110.0F) {
                scrollOffset += (-110.0F - scrollOffset) / 3.0F;
                if (scrollOffset > -109.0F) {
                    scrollOffset = -110.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollVelocity != 0.0F) {
                scrollOffset += scrollVelocity;
                if (scrollVelocity < 0.0F) {
                    scrollVelocity += 2.0F;
                    if (scrollVelocity > 0.0F) {
                        scrollVelocity = 0.0F;
                    }
                } else if (scrollVelocity > 0.0F) {
                    scrollVelocity -= 2.0F;
                    if (scrollVelocity < 0.0F) {
                        scrollVelocity = 0.0F;
                    }
                }
            }
        }
    }

    /**
     * Same overscroll rule with a lower limit of -2820. Momentum here decays by a fifteenth per
     * frame and stops below 0.5: 30 -> 28 -> 26.13.
     */
    public void updateLevelScroll() {
        if (touchStartY == -1.0F) {
            if (scrollOffset > 0.0F) {
                scrollOffset -= scrollOffset / 3.0F;
                if (scrollOffset < 1.0F) {
                    scrollOffset = 0.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollOffset < -2820.0F) {
                scrollOffset += (-2820.0F - scrollOffset) / 3.0F;
                if (scrollOffset > -2821.0F) {
                    scrollOffset = -2820.0F;
                    scrollVelocity = 0.0F;
                }
            } else if (scrollVelocity != 0.0F) {
                scrollOffset += scrollVelocity;
                if (scrollVelocity < 0.0F) {
                    scrollVelocity -= scrollVelocity / 15.0F;
                    if (scrollVelocity > -0.5) {
                        scrollVelocity = 0.0F;
                    }
                } else if (scrollVelocity > 0.0F) {
                    scrollVelocity -= scrollVelocity / 15.0F;
                    if (scrollVelocity < 0.5) {
                        scrollVelocity = 0.0F;
                    }
                }
            }
        }
        // A non-zero pvpDelay holds back the match start until it has counted down to 2. At 0
        // there is no wait.
        if (pvpDelay > 0) {
            pvpDelay--;
            if (pvpDelay > 2) {
                return;
            }
        }
        try {
            // start the online match once the opponent data has arrived
            if (pvpReady) {
                SaveData.addCoins(-pvpCost);
                gameMode = 1;
                loadLevel((byte) 0);
                try {
                    JSONArray jsonArray = pvpData.getJSONArray("arr");
                    if (jsonArray.length() == 1) {
                        Bot bot = new Bot((byte) jsonArray.getJSONArray(0).getInt(1),
                                (byte) jsonArray.getJSONArray(0).getInt(2), jsonArray.getJSONArray(0).getString(0),
                                this, Stage.width / 2 + 140, -130.0F, (byte) 2, stage, (byte) (int) (Math.random() * 3.0 + 3.0));
                        pvpFighters.add(bot);
                    } else {
                        Bot bot1 = new Bot((byte) jsonArray.getJSONArray(0).getInt(1),
                                (byte) jsonArray.getJSONArray(0).getInt(2), jsonArray.getJSONArray(0).getString(0),
                                this, Stage.width / 2 - 140, -130.0F, (byte) 1, stage, (byte) (int) (Math.random() * 3.0 + 3.0));
                        pvpFighters.add(bot1);
                        Bot bot2 = new Bot((byte) jsonArray.getJSONArray(1).getInt(1),
                                (byte) jsonArray.getJSONArray(1).getInt(2), jsonArray.getJSONArray(1).getString(0),
                                this, Stage.width / 2 + 170, -130.0F, (byte) 2, stage, (byte) (int) (Math.random() * 3.0 + 3.0));
                        pvpFighters.add(bot2);
                        Bot bot3 = new Bot((byte) jsonArray.getJSONArray(2).getInt(1),
                                (byte) jsonArray.getJSONArray(2).getInt(2), jsonArray.getJSONArray(2).getString(0),
                                this, Stage.width / 2 + 130, -130.0F, (byte) 2, stage, (byte) (int) (Math.random() * 3.0 + 3.0));
                        pvpFighters.add(bot3);
                        bot3.delay = 15;
                    }
                } catch (Exception e) {}
                saveData.save();
                pvpReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("PVP\u8bf7\u6c42\u89e3\u6790\u9519\u8bef");
        }
    }

    /**
     * This tears down the current round: it clears every entity list and releases cached images
     * and actions before loading menu assets and a demo stage.
     */
    public void initMenu() {
        Sound.instance.releaseMusicAll();
        Sound.instance.loadMusic((byte) 100);
        bullets.removeAllElements();
        grenades.removeAllElements();
        effects.removeAllElements();
        fighters.removeAllElements();
        allies.removeAllElements();
        drops.removeAllElements();
        shells.removeAllElements();
        bloodStains.removeAllElements();
        hits.removeAllElements();
        Tool.releaseAllImgge();
        Tool.releaseAllAction();
        // Centers the camera on the stage: a stage 1200 wide on an 800 screen gives 200.
        cameraX = (Stage.width - screenWidth) >> 1;
        cameraY = 0.0F;
        scrollOffset = 0.0F;
        selectedTab = 0;
        menuPanel = 0;
        // Steps of 20 and above are kept, so the weapon-shop hint set after the first level-1
        // clear survives the return to the menu.
        if (tutorialStep < 20) {
            tutorialStep = 0;
        }
        popupAction = null;
        pressedButton = 0;
        skillIcon = Tool.LoadImage("ui/sSkill" + imageExt);
        numberImages = new Bitmap[2];
        numberImages[0] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num0").append(imageExt).toString());
        numberImages[1] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num1").append(imageExt).toString());
        mapImages = new Bitmap[5];
        for (byte i = 0; i < 5; i++) {
            mapImages[i] = Tool.LoadImage("ui/map" + i + imageExt);
        }
        giftAction = Tool.loadAction("ui_libao",
                new String[]{"libao_0", "libao_8", "libao_3", "libao_4", "libao_5", "libao_6", "libao_7", "ui_1"});
        shopAction = Tool.loadAction("ui_shop", new String[]{"ui_shop"});
        pauseAction = Tool.loadAction("ui_pause", new String[]{"ui_pause"});
        for (byte i = 0; i < 5; i++) {
            gunAction = Tool.loadGun("gun" + i);
            Tool.LoadImage(new StringBuilder(String.valueOf(actionDir)).append("player").append(i).append(imageExt).toString());
            Tool.LoadImage(new StringBuilder(String.valueOf(actionDir)).append("player").append(i + 5).append(imageExt).toString());
        }
        // Builds the names gun5 through gun19.
        String[] gunNames = new String[15];
        for (byte i = 0; i < 15; i++) {
            gunNames[i] = "gun" + (i + 5);
        }
        extraGunAction = Tool.loadAction("gun", gunNames);
        gunUiAction = Tool.loadAction("ui_gun", new String[]{"ui_gun"});
        // gunAction was overwritten in the loop above. Here it ends on the saved gun.
        gunAction = Tool.loadGun("gun" + (int) saveData.gunId);
        menuAction = Tool.loadAction("ui0", new String[]{"ui_0", "ui_1"});
        Sound.instance.playMusic((byte) 100, true);
        panelState = 0;
        stage = new Stage((byte) 0, (byte) 0);
        // A negative saved skin falls back to skin 0. Lives of -1 keep the menu player out of the
        // in-game button handling.
        player = new Player(saveData.skinId < 0 ? (byte) 0 : saveData.skinId, saveData.gunId, saveData.playerName, this,
                Stage.width / 2 - 160, -160.0F, (byte) 1, stage);
        player.lives = -1;
        // The menu bots are one per team, each with a random skin 0..9, a gun 5..19 and a name
        // from botNames. botNames must not be empty.
        Bot bot1 = new Bot((byte) (int) (Math.random() * 10.0), (byte) (int) (Math.random() * 15.0 + 5.0),
                botNames[(int) (Math.random() * botNames.length)], this, Stage.width / 2 + 160, -150.0F, (byte) 2, stage, (byte) 4);
        Bot bot2 = new Bot((byte) (int) (Math.random() * 10.0), (byte) (int) (Math.random() * 15.0 + 5.0),
                botNames[(int) (Math.random() * botNames.length)], this, Stage.width / 2 - 160, -150.0F, (byte) 1, stage, (byte) 4);
        effectAction = Tool.loadAction("effect", new String[]{"daoju", "texiao", "wupin"});
        bulletAction = Tool.loadAction("zidan", new String[]{"zidan-5", "zidan-1", "zidan-2", "zidan-3", "zidan-4"});
        fighters.add(bot1);
        fighters.add(bot2);
        bombImage = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("bomb").append(imageExt).toString());
        bloodStainImage = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("xuedi").append(imageExt).toString());
        shellImages = new Bitmap[2];
        shellImages[0] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("danke0").append(imageExt).toString());
        shellImages[1] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("danke1").append(imageExt).toString());
        numberImages = new Bitmap[2];
        numberImages[0] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num0").append(imageExt).toString());
        numberImages[1] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num1").append(imageExt).toString());
        hitImage = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("hit").append(imageExt).toString());
        fingerImages = new Bitmap[1];
        fingerImages[0] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("shouzhi").append(imageExt).toString());
    }
}
