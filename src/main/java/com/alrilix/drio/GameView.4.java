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

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * Menu screens of the game. Each touch handler reads touchState and sets it back to TOUCH_NONE, so
 * one event is handled only once. Buttons follow one pattern: a press records which control was
 * hit, and the release acts only if that same control is still under the finger. Sliding off a
 * button before lifting cancels it.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
    public static Paint paint;
    static int screenWidth;
    static int screenHeight;
    static byte difficulty2;
    static long frameCount2 = 0;
    byte bannerOffset = 0;
    Handler handler;
    TouchState touchState = TouchState.TOUCH_NONE;
    GameState cardPicker;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    short hintTimer;
    byte dialogType;
    String supportId = "123456789";
    /**
     * Weapon ids for the recommended-weapon buttons. unlocked[] is indexed by the id itself and
     * weapons[] by id + 5, so id 12 maps to weapons[17].
     */
    byte[] itemIds = {5, 9, 12, 13, 14};
    /**
     * Indexed by giftIndex. Only entries 0, 1 and 4 parse as integers. Entries 2 and 3 are routed
     * to requestUse before any parse, because Integer.valueOf would throw on them.
     */
    String[] itemPrices = {"1000", "3000", "6元", "8元", "8000"};
    Sprite gunAction;
    Sprite effectSheet;
    Sprite cardSheet;
    /**
     * Horizontal scroll of the level pages, clamped to 0..400 with 100 per page.
     */
    short distance;
    SaveData gameData = SaveData.load();
    byte selectedIndex;
    float scrollY;
    /**
     * Reused as the drag anchor: the x coordinate on the level pages, the y coordinate on level
     * select. It is set to -1 when a drag ends.
     */
    float angle;
    byte pageIndex;
    byte connectState;
    byte recommendIndex;
    public static int frameDelay = 50;
    byte giftIndex;
    byte chosenMode;
    byte iconState;
    byte bulletType;
    String inputText;
    Player player;
    String[] tipLines;
    Bitmap background;
    byte mode;
    public byte mode2;
    public static byte menuMode = 0;
    byte selectedButton;
    byte tutorialStep;
    Bitmap[] backgroundImages;
    short cursorX;
    Bitmap[] cardImages;
    float touchY;
    GPoint touchPoint;

    void onTouchMenu() {
        // An open dialog takes every touch, so nothing behind it reacts.
        if (this.dialogType >= 0) {
            this.handleGiftTouch();
            return;
        }
        switch (this.touchState) {
            case TOUCH_DOWN: {
                this.touchState = TouchState.TOUCH_NONE;
                // The page area is tested first and starts a drag instead of selecting a button.
                // The first matching rectangle wins.
                if (this.hitTest(0.0f, 60.0f, screenWidth, 346.0f)) {
                    this.angle = (short)this.touchPoint.x;
                } else if (this.hitTest(10.0f, 1.0f, 120.0f, 70.0f)) {
                    this.selectedButton = 1;
                } else if (this.hitTest(GameView.screenWidth - 80, 0.0f, 62.0f, 80.0f)) {
                    this.selectedButton = 10;
                } else {
                    for (byte i = 0; i < 5; i = (byte)(i + 1)) {
                        // Level slots sit 95 px apart from x = 125, so slot 4 starts at x = 505.
                        // Slot i is stored as button i + 2, which keeps 1 and 10 free for the
                        // corner buttons.
                        if (this.hitTest(i * 95 + 125, screenHeight - 102, 90.0f, 92.0f)) {
                            this.selectedButton = (byte)(i + 2);
                        }
                    }
                }
                if (this.selectedButton != 0) {
                    Sound.instance.playSound((byte) 36, 1.0f, 0);
                }
                break;
            }
            case TOUCH_UP: {
                if (this.dialogType >= 0) {
                    this.handleGiftTouch();
                    return;
                }
                if (this.angle >= 0.0f) {
                    // a drag ended: snap to the neighbouring page when moved far enough
                    this.angle = -1.0f;
                    // Snaps only past 30 px from the current page origin. On page 1 with distance
                    // 135, 135 - 100 = 35 moves to page 2. The 0..400 clamp keeps the result
                    // within pages 0..4.
                    if (this.distance - pageIndex * 100 > 30) {
                        ++this.pageIndex;
                    } else if (this.distance - this.pageIndex * 100 < -30) {
                        --this.pageIndex;
                    }
                    this.touchState = TouchState.TOUCH_NONE;
                } else if (this.selectedButton == 1 && this.hitTest(10.0f, 1.0f, 120.0f, 70.0f)) {
                    this.setState((byte) 3);
                } else if (this.selectedButton == 10 && this.hitTest(GameView.screenWidth - 80, 0.0f, 62.0f, 80.0f)) {
                    this.setPayTip(0);
                } else {
                    for (byte i = 0; i < 5; i = (byte)(i + 1)) {
                        // A slot opens only if it is the slot that was pressed, its page is within
                        // iconState, and the previous level's flag is set. Level 0 needs no flag.
                        // Page 1 slot 2 is level 7 and checks levelFlags[6].
                        if (!this.hitTest(i * 95 + 125, screenHeight - 102, 90.0f, 92.0f) || this.selectedButton != i + 2 || pageIndex > this.iconState || ((pageIndex * 5 + i != 0) && this.gameData.levelFlags[pageIndex * 5 + i - 1] == 0)) {
                            continue;
                        }
                        this.connectState = i;
                        this.touchState = TouchState.TOUCH_NONE;
                        this.setState((byte) 7);
                    }
                }
                this.selectedButton = 0;
                break;
            }
            case TOUCH_MOVE: {
                // Moves of 2 px or less are ignored as jitter.
                if (this.angle >= 0.0f && Math.abs(this.touchPoint.x - this.angle) > 2.0f) {
                    // Dragging right lowers distance, at a quarter of the finger movement. A 40 px
                    // move left adds 10. The int cast and division truncate toward zero, so a 3 px
                    // step adds nothing even though the anchor still moves.
                    this.distance -= (int)(this.touchPoint.x - this.angle) / 4;
                    this.angle = (short)this.touchPoint.x;
                    this.distance = (short)Math.min(400, this.distance);
                    this.distance = (short)Math.max(0, this.distance);
                    break;
                }
                break;
            }
        }
    }

    void onTouchLevelSelect() {
        // The tutorial is checked before dialogs, so tutorial steps can't be blocked by one.
        if (this.tutorialStep > 0) {
            this.onTutorialTouch();
            return;
        }
        if (this.dialogType >= 0) {
            this.handleGiftTouch();
            return;
        }
        // While menuMode is 1..10, any release adds 10, which takes it out of that range. The
        // cached background is also dropped.
        if (menuMode > 0 && menuMode <= 10) {
            if (this.touchState == TouchState.TOUCH_UP) {
                menuMode = (byte)(menuMode + 10);
                this.background = null;
            }
            return;
        }
        switch (this.touchState) {
            case TOUCH_DOWN: {
                this.touchState = TouchState.TOUCH_NONE;
                if (this.hitTest(416.0f, 124.0f, 340.0f, 148.0f)) {
                    this.angle = this.touchPoint.y;
                } else if (this.hitTest(10.0f, 1.0f, 120.0f, 70.0f)) {
                    this.selectedButton = 1;
                } else if (this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                    this.selectedButton = 2;
                } else if (this.hitTest(632.0f, 370.0f, 120.0f, 94.0f)) {
                    this.selectedButton = 3;
                } else if (this.hitTest(80.0f, 197.0f, 153.0f, 113.0f)) {
                    this.selectedButton = 4;
                } else if (this.hitTest(246.0f, 235.0f, 129.0f, 84.0f)) {
                    this.selectedButton = 5;
                } else if (this.hitTest(246.0f, 146.0f, 129.0f, 84.0f)) {
                    this.selectedButton = 6;
                } else if (this.hitTest(79.0f, 150.0f, 156.0f, 77.0f)) {
                    this.selectedButton = 7;
                } else if (this.hitTest(281.0f, 411.0f, 90.0f, 32.0f)) {
                    this.selectedButton = 8;
                } else if (this.hitTest(644.0f, 337.0f, 90.0f, 32.0f)) {
                    this.selectedButton = 9;
                } else if (this.hitTest(GameView.screenWidth - 80, 0.0f, 62.0f, 80.0f)) {
                    this.selectedButton = 10;
                }
                if (this.selectedButton != 0) {
                    Sound.instance.playSound((byte) 36, 1.0f, 0);
                }
                break;
            }
            case TOUCH_UP: {
                this.touchState = TouchState.TOUCH_NONE;
                if (this.selectedButton == 1 && this.hitTest(10.0f, 1.0f, 120.0f, 70.0f)) {
                    if (this.mode == 2) {
                        this.setState((byte) 3);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.selectedButton == 2 && this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                    if (this.mode == 2) {
                        // Mode 2 costs one ticket per start. With none left, this release does
                        // nothing.
                        if (this.gameData.tickets <= 0) {
                            break;
                        }
                        --this.gameData.tickets;
                        this.loadStage((byte) 0);
                        this.hintTimer = 0;
                    } else {
                        // Stage numbers are 1-based: page 2 slot 3 loads stage 14. Mode 2 always
                        // loads stage 0.
                        this.loadStage((byte)(this.pageIndex * 5 + this.connectState + 1));
                        this.gameData.save();
                    }
                } else if (this.selectedButton == 3 && this.hitTest(633.0f, 370.0f, 120.0f, 94.0f)) {
                    this.updatePayTip();
                } else if (this.selectedButton == 4 && this.hitTest(80.0f, 197.0f, 153.0f, 113.0f)) {
                    this.chosenMode = 1;
                    this.selectedIndex = 0;
                    this.setState((byte) 4);
                } else if (this.selectedButton == 5 && this.hitTest(246.0f, 235.0f, 129.0f, 84.0f)) {
                    this.chosenMode = 0;
                    this.selectedIndex = 0;
                    this.setState((byte) 4);
                } else if (this.selectedButton == 6 && this.hitTest(246.0f, 146.0f, 129.0f, 84.0f)) {
                    this.chosenMode = 2;
                    this.selectedIndex = 0;
                    this.setState((byte) 4);
                } else if (this.selectedButton == 7 && this.hitTest(79.0f, 150.0f, 156.0f, 77.0f)) {
                    this.inputText = this.gameData.nickname;
                    this.handler.sendEmptyMessage(1);
                } else if (this.selectedButton == 8 && this.hitTest(281.0f, 411.0f, 90.0f, 30.0f)) {
                    // recommendIndex values below 5 pick from itemIds. Any other value shows the
                    // pay tip.
                    if (this.recommendIndex < 5) {
                        this.selectedIndex = this.itemIds[this.recommendIndex];
                        if (SaveData.coins() < this.gameData.weapons[this.selectedIndex + 5].price()) {
                            this.setPayTip(0);
                        } else {
                            this.setState((byte) 4);
                            this.chosenMode = 0;
                        }
                        // The analytics event is sent whether or not the weapon could be afforded.
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "选关推荐武器" + (this.selectedIndex + 5));
                        MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
                    } else {
                        this.setPayTip(0);
                    }
                } else if (this.selectedButton == 9 && this.hitTest(644.0f, 337.0f, 90.0f, 32.0f)) {
                    // giftIndex 5 lies past the end of itemPrices, so it must be caught before the
                    // price lookup.
                    if (this.giftIndex == 2) {
                        this.requestUse(13);
                    } else if (this.giftIndex == 3) {
                        this.requestUse(14);
                    } else if (this.giftIndex == 5) {
                        this.setPayTip(0);
                    } else if (SaveData.coins() >= Integer.valueOf(this.itemPrices[this.giftIndex])) {
                        SaveData.addCoins(-Integer.valueOf(this.itemPrices[this.giftIndex]));
                        this.gameData.selectedStage = this.giftIndex;
                        this.gameData.cleared[this.giftIndex] = true;
                        this.gameData.save();
                        this.nextPaySlot();
                    } else {
                        this.setPayTip(0);
                    }
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "选关推荐技能" + this.giftIndex);
                    MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
                } else if (this.selectedButton == 10 && this.hitTest(GameView.screenWidth - 80, 0.0f, 62.0f, 80.0f)) {
                    this.setPayTip(0);
                }
                this.angle = -1.0f;
                this.selectedButton = 0;
                break;
            }
            case TOUCH_MOVE: {
                if (this.angle != -1.0f) {
                    this.scrollY += this.touchPoint.y - this.angle;
                    this.angle = this.touchPoint.y;
                    if (this.scrollY > 0.0f) {
                        this.scrollY = 0.0f;
                        break;
                    }
                    if (this.scrollY < -70.0f) {
                        this.scrollY = -70.0f;
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
        }
    }

    // Guided tutorial: each step only reacts to a tap on the highlighted control.
    void onTutorialTouch() {
        if (this.touchState == TouchState.TOUCH_UP) {
            switch (this.tutorialStep) {
                case 20: {
                    if (this.hitTest(246.0f, 235.0f, 129.0f, 84.0f)) {
                        this.chosenMode = 0;
                        this.setState((byte) 4);
                        ++this.tutorialStep;
                        this.tipLines = Tool.getStringArray("点击 Mac10\n微型冲锋枪 ", 128);
                        break;
                    }
                    break;
                }
                case 21: {
                    if (this.hitTest(59.0f, 133.0f, 112.0f, 64.0f)) {
                        this.tutorialStep = (byte)(this.tutorialStep + 1);
                        this.tipLines = Tool.getStringArray("点击获取 ", 126);
                        break;
                    }
                    break;
                }
                case 22: {
                    if (this.selectedButton == 7 && this.hitTest(531.0f, 370.0f, 225.0f, 94.0f)) {
                        // Grants weapon 5 and unlocked[0], following the same id + 5 mapping as
                        // itemIds.
                        this.gameData.equippedWeapon = 5;
                        this.gameData.unlocked[0] = true;
                        this.gameData.save();
                        ++this.tutorialStep;
                        this.tipLines = Tool.getStringArray("点击返回\n退出商店 ", 128);
                        break;
                    }
                    break;
                }
                case 23: {
                    if (this.hitTest(0.0f, 0.0f, 85.0f, 64.0f)) {
                        this.setState(this.mode2);
                        ++this.tutorialStep;
                        this.tipLines = Tool.getStringArray("点击开始,继续完成关卡 ", 90);
                        break;
                    }
                    break;
                }
                case 24: {
                    if (this.selectedButton == 2 && this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                        this.loadStage((byte)(this.pageIndex * 5 + this.connectState + 1));
                        // A tutorialStep of 0 ends the tutorial, and onTouchLevelSelect stops
                        // routing here.
                        this.tutorialStep = 0;
                        break;
                    }
                    break;
                }
            }
            this.touchState = TouchState.TOUCH_NONE;
        } else if (this.touchState == TouchState.TOUCH_DOWN) {
            switch (this.tutorialStep) {
                case 22: {
                    if (this.hitTest(531.0f, 370.0f, 225.0f, 94.0f)) {
                        this.selectedButton = 7;
                        break;
                    }
                    break;
                }
                case 24: {
                    if (this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                        this.selectedButton = 2;
                        break;
                    }
                    break;
                }
            }
            this.touchState = TouchState.TOUCH_NONE;
        }
    }

    /**
     * recommendIndex must be 0..5, where 5 means the pay tip. player must be set, since this is
     * reached only from the result and pause screens. A weapon already unlocked is equipped
     * without spending coins or saving.
     */
    void rewardTopWeapon() {
        if (this.recommendIndex == 5) {
            this.setPayTip(0);
        } else if (this.gameData.unlocked[this.itemIds[this.recommendIndex]]) {
            this.gameData.equippedWeapon = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.player.switchGun((byte)(this.itemIds[this.recommendIndex] + 5));
        } else if (SaveData.coins() >= this.gameData.weapons[this.itemIds[this.recommendIndex] + 5].price()) {
            // Coins are deducted before unlocking, and the save happens last so it stores both
            // changes.
            SaveData.addCoins(-this.gameData.weapons[this.itemIds[this.recommendIndex] + 5].price());
            this.gameData.equippedWeapon = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.gameData.unlocked[this.itemIds[this.recommendIndex]] = true;
            this.player.startGunType = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.player.switchGun((byte)(this.itemIds[this.recommendIndex] + 5));
            this.gameData.save();
        } else {
            this.setPayTip(0);
        }
    }

    void onTouchResult() {
        switch (this.touchState) {
            case TOUCH_DOWN: {
                // bulletType is reused here as the id of the pressed button, and 0 means none.
                if (this.hitTest(287.0f, 369.0f, 113.0f, 50.0f)) {
                    this.bulletType = 1;
                } else if (this.hitTest(400.0f, 369.0f, 113.0f, 50.0f)) {
                    this.bulletType = 2;
                } else if (this.hitTest(455.0f, 316.0f, 75.0f, 36.0f)) {
                    this.bulletType = 3;
                }
                this.touchState = TouchState.TOUCH_NONE;
                if (this.bulletType != 0) {
                    Sound.instance.playSound((byte) 36, 1.0f, 0);
                }
                break;
            }
            case TOUCH_UP: {
                if (this.bulletType == 1 && this.hitTest(287.0f, 369.0f, 113.0f, 50.0f)) {
                    switch (this.mode) {
                        case 0: {
                            this.loadResources();
                            // A tutorial run always retries from page 0 slot 1.
                            if (this.tutorialStep == 20) {
                                this.connectState = 1;
                                this.pageIndex = 0;
                            } else if (this.iconState != 0 && GameView.difficulty2 < 25) {
                                // Recovers page and slot from difficulty2 in 5 slots per page: 13
                                // gives page 2, slot 3. Values of 25 or more leave the previous
                                // selection.
                                this.connectState = (byte)(GameView.difficulty2 % 5);
                                this.pageIndex = (byte)(GameView.difficulty2 / 5);
                            }
                            this.setState((byte) 7);
                            break;
                        }
                        case 1: {
                            this.loadResources();
                            this.setState((byte) 5);
                            break;
                        }
                        case 2: {
                            this.loadResources();
                            this.setState((byte) 7);
                            break;
                        }
                    }
                } else if (this.bulletType == 2 && this.hitTest(400.0f, 369.0f, 113.0f, 50.0f)) {
                    this.rewardTopWeapon();
                    // Logged only for real weapons. recommendIndex 5 has no entry in itemIds.
                    if (this.recommendIndex < 5) {
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "结算推荐武器" + (this.itemIds[this.recommendIndex] + 5));
                        MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
                    }
                }
                this.bulletType = 0;
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
        }
    }

    void onTouchPause() {
        switch (this.touchState) {
            case TOUCH_DOWN: {
                if (this.hitTest(215.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 1;
                } else if (this.hitTest(333.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 2;
                } else if (this.hitTest(451.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 3;
                } else if (this.hitTest(341.0f, 377.0f, 110.0f, 41.0f)) {
                    this.bulletType = 4;
                }
                if (this.bulletType != 0) {
                    Sound.instance.playSound((byte) 36, 1.0f, 0);
                }
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
            case TOUCH_UP: {
                if (this.bulletType == 1 && this.hitTest(215.0f, 175.0f, 118.0f, 118.0f)) {
                    this.loadResources();
                    // Modes 2 and 0 go to the same state; only mode 1 differs.
                    if (this.mode == 2) {
                        this.setState((byte) 7);
                    } else if (this.mode == 1) {
                        this.setState((byte) 5);
                    } else {
                        this.setState((byte) 7);
                    }
                } else if (this.bulletType == 2 && this.hitTest(333.0f, 175.0f, 118.0f, 118.0f)) {
                    this.setOpenUI(true);
                } else if (this.bulletType == 3 && this.hitTest(451.0f, 175.0f, 118.0f, 118.0f)) {
                    this.setGamePause(false);
                } else if (this.bulletType == 4 && this.hitTest(341.0f, 377.0f, 110.0f, 41.0f)) {
                    this.rewardTopWeapon();
                    if (this.recommendIndex < 5) {
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "暂停推荐武器" + (this.itemIds[this.recommendIndex] + 5));
                        MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
                    }
                }
                this.bulletType = 0;
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
        }
    }

    void onTouchOptions() {
        switch (this.touchState) {
            case TOUCH_DOWN: {
                if (this.hitTest(215.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 1;
                } else if (this.hitTest(333.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 2;
                } else if (this.hitTest(451.0f, 175.0f, 118.0f, 118.0f)) {
                    this.bulletType = 3;
                } else if (this.hitTest(515.0f, 140.0f, 60.0f, 75.0f)) {
                    this.bulletType = 4;
                }
                if (this.bulletType != 0) {
                    Sound.instance.playSound((byte) 36, 1.0f, 0);
                }
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
            case TOUCH_UP: {
                if (this.bulletType == 1 && this.hitTest(215.0f, 175.0f, 118.0f, 118.0f)) {
                    // After the toggle, a true offMisuc resumes the music and false pauses it.
                    Sound.instance.offMisuc = !Sound.instance.offMisuc;
                    if (Sound.instance.offMisuc) {
                        Sound.instance.resumeMusic();
                    } else {
                        Sound.instance.pauseMusic();
                    }
                } else if (this.bulletType == 2 && this.hitTest(333.0f, 175.0f, 118.0f, 118.0f)) {
                    Sound.instance.offSound = !Sound.instance.offSound;
                } else if (this.bulletType == 3 && this.hitTest(451.0f, 175.0f, 118.0f, 118.0f)) {
                    Sound.instance.offVibrator = !Sound.instance.offVibrator;
                } else if (this.bulletType == 4 && this.hitTest(515.0f, 140.0f, 60.0f, 75.0f)) {
                    this.setOpenUI(false);
                    // Only closing the panel saves; the toggles alone are not written.
                    this.gameData.save();
                }
                this.bulletType = 0;
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
        }
    }

    void onTouchCards() {
        switch (this.touchState) {
            case TOUCH_DOWN: {
                this.touchState = TouchState.TOUCH_NONE;
                if (this.hitTest(338.0f, 400.0f, 125.0f, 48.0f)) {
                    this.selectedIndex = 1;
                    break;
                }
                if (this.hitTest(697.0f, 34.0f, 60.0f, 60.0f)) {
                    this.selectedIndex = 2;
                    break;
                }
                break;
            }
            case TOUCH_UP: {
                // At stage 0 the first card hit is picked, and stage 1 starts the flip in
                // drawCardFlip. From stage 1 on, the confirm and close buttons respond even while
                // the flip is still animating.
                if (this.cardPicker.stage == 0) {
                    for (byte i = 0; i < 6; i = (byte)(i + 1)) {
                        // Card hit boxes are 110 px wide, 118 px apart from x = 49.
                        if (this.hitTest(i * 118 + 49, 136.0f, 110.0f, 158.0f)) {
                            this.cardPicker.pick(i);
                            this.cardPicker.stage = 1;
                            break;
                        }
                    }
                } else if (this.selectedIndex == 1 && this.hitTest(338.0f, 400.0f, 125.0f, 48.0f)) {
                    this.cardPicker.showing = false;
                    // The extra purchase is offered only when pickedCount is not 1.
                    if (this.cardPicker.pickedCount != 1) {
                        this.requestUse(22);
                        MobclickAgent.onEvent(MainActivity.instance, "FanPai_AllGet");
                    }
                } else if (this.selectedIndex == 2 && this.hitTest(697.0f, 34.0f, 60.0f, 60.0f)) {
                    this.cardPicker.showing = false;
                }
                this.selectedIndex = 0;
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
        }
    }

    /**
     * Advances the flip one stage per drawn frame. Drawing therefore drives the animation, and a
     * frame that is skipped stalls it.
     */
    void drawCardFlip() {
        if (this.cardPicker.showing) {
            // ARGB 0x77000000, a translucent black dimming the screen behind the cards. -1 below
            // is opaque white.
            GameView.paint.setColor(1996488704);
            Tool.fillRect(0.0f, 0.0f, GameView.screenWidth, GameView.screenHeight, GameView.paint);
            GameView.paint.setColor(-1);
            this.cardSheet.drawCell(0, 0, 0.0f, 0.0f, (byte)0);
            if (this.cardPicker.stage == 0) {
                for (byte i = 0; i < 6; ++i) {
                    this.cardSheet.drawCellScaled(0, 3, i * 118 + 100, 150.0f, 1.0f, 1.0f);
                }
                GameView.paint.setColor(-2379116);
                GameView.paint.setTextSize(22.0f);
                Tool.drawString("点击选择一张牌，获取道具奖励", 400.0f, 363.0f, 3, GameView.paint);
            } else {
                // From stage 10 on, all faces are shown at full size and the stage stops
                // advancing.
                if (this.cardPicker.stage >= 10) {
                    for (byte i = 0; i < 6; ++i) {
                        this.cardSheet.drawCell(0, this.cardPicker.cardKinds[i] + 4, i * 118 + 100, 150.0f, (byte)0);
                    }
                    GameView.paint.setColor(-7829368);
                    GameView.paint.setTextSize(17.0f);
                    // The pressed button is drawn filtered, using selectedIndex from onTouchCards.
                    this.cardSheet.drawCellFiltered(0, 1, 0.0f, 0.0f, this.selectedIndex == 2);
                    if (this.cardPicker.pickedCount != 1) {
                        Tool.drawString("只需10元，点击确定获取全部道具", GameView.screenWidth / 2, 360.0f, 3, GameView.paint);
                    }
                    this.cardSheet.drawCellFiltered(0, 2, 0.0f, 0.0f, this.selectedIndex == 1);
                    // The global frame counter picks the animation frame of sheet 1.
                    this.cardSheet.drawCell(1, (int) GameView.frameCount2, 0.0f, 0.0f, (byte)0);
                    return;
                }
                // flip animation: stages 1-4 shrink the card backs, stages 5-9 grow the faces
                if (this.cardPicker.stage < 5) {
                    for (byte i = 0; i < 6; ++i) {
                        // The x scale shrinks from 0.8 at stage 1 to 0.2 at stage 4.
                        this.cardSheet.drawCellScaled(0, 3, i * 118 + 100, 150.0f, (float)(1.0 - this.cardPicker.stage * 0.2), 1.0f);
                    }
                } else {
                    for (byte i = 0; i < 6; ++i) {
                        // The x scale grows from 0 at stage 5 to 0.8 at stage 9, and stage 10
                        // draws the faces at full size.
                        this.cardSheet.drawCellScaled(0, this.cardPicker.cardKinds[i] + 4, i * 118 + 100, 150.0f, (float)((this.cardPicker.stage - 5) * 0.2), 1.0f);
                    }
                }
                ++this.cardPicker.stage;
                GameView.paint.setColor(-7829368);
                GameView.paint.setTextSize(17.0f);
            }
        }
    }
}
