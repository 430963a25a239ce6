/*
 * Runs the whole game on one SurfaceView. A thread started in the constructor loops run(), and
 * each frame it handles the pending touch for the current screen (runState), draws that screen
 * into the locked canvas scaled from layout units (drawFrame), then advances the screen's logic
 * (updateState), pacing each pass to frameDelay. The byte field state picks the screen; setState
 * switches it, records the screen being left in mode2 and loads what the new screen needs.
 * onTouchEvent and onKeyDown arrive on the UI thread: the first only leaves touchPoint and
 * touchState for the next frame, and the second changes screens under the same holder lock the
 * frame draw holds. Battles keep bullets, grenades, pickups, actors and effects in Vectors that
 * updateAutoBattle or updateManualBattle advance and drawGame or drawGame2 render. Purchases go
 * through requestUse to SmsHelper and come back in smsReslut, and server calls go through
 * HttpFetchThread and come back in onResult.
 */
package com.alrilix.drio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;
import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.SmsHelper;
import lzy.tool.Sound;
import lzy.tool.Tool;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as its own surface callback, text watcher, editor-action listener, result
 * and SMS callback, and the Runnable for its game thread.
 *
 * Game surface that is also its own game-loop Runnable and its own listener for text edits,
 * surface changes, results and SMS callbacks. Each constructor call replaces the static instance
 * and paint.
 *
 * Surface-based game screen; each update*Touch method runs one screen's touch logic, keyed on the
 * mapped touch state: 2 records the button under the finger, 4 tracks a drag, and 3 acts only if
 * the release lands on the same button.
 *
 * Menu screens of the game. Each touch handler reads touchState and sets it back to TOUCH_NONE, so
 * one event is handled only once. Buttons follow one pattern: a press records which control was
 * hit, and the release acts only if that same control is still under the finger. Sliding off a
 * button before lifting cancels it.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
    /**
     * Screen size in the same layout units as touchPoint: onTouchEvent divides raw touch
     * coordinates by scaleX and scaleY and drawFrame scales the canvas by them, so every hit test
     * and draw call below works in these units.
     */
    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodPoolImage;
    static Bitmap[] coinBitmaps;
    /**
     * Current level number, set by loadStage: 1..25 for the campaign, 0 for online, rank challenge
     * and endless. checkGameOver stores stars at levelStars[difficulty2 - 1] only in campaign
     * mode, so level 0 never reaches that index.
     */
    static byte difficulty2;
    /**
     * Factor from layout x to surface x, used both to scale the canvas in drawFrame and to scale
     * touches back in onTouchEvent.
     */
    static float scaleX;
    private static int[] pixelBuffer;
    static float scaleY;
    // 画笔
    public static Paint paint;
    public static GameView instance = null;
    /**
     * While true the run loop only sleeps a second at a time, so nothing is drawn or updated;
     * setBackStage sets it.
     */
    public static boolean backStage;
    public static byte maxBullets = 25;
    public static byte maxHealth = 25;
    /**
     * Target frame time in milliseconds: run sleeps for whatever is left of it, so a frame takes
     * at least 50 ms, about 20 frames per second, and the frame-count timers throughout this class
     * are measured against that rate.
     */
    public static int frameDelay = 50;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    /**
     * When set, drawGame paints only an error message on the main menu and updateMainMenuTouch
     * ignores every touch there.
     */
    public static boolean corrupted = false;
    /**
     * Only flags[3] is read in this class: it picks the confirm button art in the pay dialog and
     * on the end panel, and it routes the third card of the role select.
     */
    public static byte[] flags = new byte[10];
    public static byte kind00 = 0;
    public static byte kind01 = 1;
    public static byte kind02 = 2;
    public static byte kind03 = 3;
    public static byte kind04 = 4;
    public static byte kind05 = 5;
    public static byte kind06 = 6;
    public static byte kind07 = 7;
    public static byte kind08 = 8;
    public static byte kind09 = 9;
    public static byte kind10 = 10;
    /**
     * Frame index in bannerGroup that drawBanner shows during tutorial steps 6 and 7.
     */
    public static byte bannerId = 11;
    /**
     * Effect kind spawned where a grenade explodes.
     */
    public static byte explosionSize = 12;
    public static byte kind13 = 13;
    public static byte kind14 = 14;
    public static byte kind15 = 15;
    /**
     * Effect kind spawned over an actor every time a bullet hits it.
     */
    public static byte kind16 = 16;
    public static byte effectGrenade = 17;
    /**
     * Effect kind spawned on the player when the super weapon, gun 20, is handed out.
     */
    public static byte highlightEffect = 18;
    public static byte kind19 = 19;
    /**
     * Shared sprite groups loaded again by both initMenu and startLevel; each bullet draws itself
     * with bulletAction2.
     */
    static Sprite bannerGroup = null;
    static Sprite bulletAction2 = null;
    // 半亮度的颜色矩阵
    public static ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Trial offer on the level panel: setState(7) sets 1..4 together with an offer image, a tap
     * adds 10, and startLevel reads 11..14, grants the trial item and clears it. Example: level 10
     * sets 4, the tap makes 14, and the player starts with gun 17. It is static but read through
     * this.
     */
    public static byte menuMode = 0;
    public static final String[] shopLabels = new String[]{
            "商城点击", "VIP-主页礼包按钮", "VIP-关卡礼包按钮", "VIP-商店礼包按钮", "VIP-登陆弹出"
            , "VIP-选关弹出", "VIP-联网弹出", "VIP-无尽弹出", "VIP-游戏返回弹出"
            , "推荐-退出游戏"
            , "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足"
            , "金币-商店金币不足", "金币-商店内金币不足", "金币-商店内金币不足"
            , "金币-联网消耗", "金币-推荐武器", "金币-推荐技能"
    };
    /**
     * Frames run since start, raised once at the end of every loop pass; the animations, pulses
     * and marker loops take it modulo their own period.
     */
    static long frameCount2 = 0;
    /**
     * Measured rate of the last loop pass: 1000 divided by its length in milliseconds, so a 50 ms
     * pass gives 20.
     */
    float touchX;
    /**
     * Fling speed in px per frame, set on release to half the finger's last step; the
     * update*Scroll methods add it to scrollOffset and shrink it each frame until it reaches 0.
     */
    float scrollVelocity;
    Bitmap background;
    Bitmap[] backgroundImages;
    /**
     * Logo timer: showLogo sets 0, updateLoading adds one per frame up to 100 and leaves the logo
     * at 50, about 2.5 seconds at the target rate.
     */
    short cursorX;
    Bitmap[] loadingImages;
    Bitmap[] cardImages;
    Sprite gunAction;
    Sprite buttonSprite;
    Bitmap[] animFrames;
    Sprite digitSprite;
    Sprite pauseAction;
    Sprite endAction;
    Sprite roleSprite;
    Sprite jumpButton;
    Sprite effectSheet;
    Sprite bulletAction;
    Sprite cardSheet;
    Sprite shopAction;
    /**
     * Level page carousel position, 0..400 with 100 per page: onTouchMenu drags it and
     * drawMainMenu eases it toward pageIndex * 100.
     */
    short distance;
    /**
     * Item chosen in the current shop tab; onTouchCards reuses it for the pressed card-picker
     * button, 1 confirm and 2 close.
     */
    byte selectedIndex;
    /**
     * Zoom of the pay dialog: setPayTip starts it at 0.5 and drawResultDialog scales the dialog by
     * it, adding 0.1 per frame until it reaches 1.
     */
    float cameraX;
    float cameraY;
    /**
     * Vertical scroll of whichever list the current screen shows (help, shop roles, lobby ranks,
     * level description); each screen clamps it to its own range.
     */
    float scrollOffset;
    Bitmap digitSheet;
    Bitmap[] numberImages;
    /**
     * Doubles as the last touch y of a list drag; -1 means no drag is in progress.
     * Reused as the drag anchor: the x coordinate on the level pages, the y coordinate on level
     * select. It is set to -1 when a drag ends.
     */
    // -1 while no drag is in progress
    float angle;
    /**
     * Current level page 0..4; with connectState as the slot, the campaign level number is
     * pageIndex * 5 + connectState + 1.
     */
    byte pageIndex;
    /**
     * Reused: the chosen card 0..2 on the role select, and the level slot 0..4 on the level pages
     * and the level panel.
     */
    byte connectState;
    JSONObject rankData;
    /**
     * True once a rank reply has come in; drawLobby draws the rank rows only then.
     */
    boolean isLoaded;
    byte pageIndex2;
    /**
     * Set when today's sign-in reward was already given: the sign-in dialog then offers all seven
     * days for a payment instead of free coins.
     */
    boolean dailyPaid;
    byte difficulty;
    byte modeIndex;
    /**
     * End panel star animation: while the result panel is open, updateManualBattle raises it by
     * one per frame up to stars * 10, and drawGame2 shows cell energy / 10, so three stars fill in
     * over 30 frames.
     */
    byte energy;
    /**
     * Match size sent with the match request: 1 for 1V1, 3 for 2V2; handleMainTouch sets it on the
     * press.
     */
    byte matchMode;
    /**
     * Index into itemIds of the recommended gun, 5 once every one of them is owned;
     * nextUnlockedSlot sets it.
     */
    byte recommendIndex;
    /**
     * Recommended skill 0..4, 5 once all are owned; nextPaySlot sets it.
     */
    byte giftIndex;
    /**
     * Pressed button of the pay dialog: 1 close, 2 confirm, 0 none.
     */
    byte confirmChoice;
    /**
     * Frames left before a found match starts: the lobby's start button sets 60 and
     * updateLevelScroll counts it down.
     */
    byte pvpDelay;
    /**
     * Lines of the level description on the level panel, filled by setState(7).
     */
    String[] dayNames;
    /**
     * Selected mode or tab on the current screen: main menu mode 0..3, shop tab 0..3, lobby tab
     * 0..2.
     */
    byte chosenMode;
    /**
     * Highest open level page: a page opens once the last level of the page before it has a star,
     * so drawMainMenu dims pages above this value and onTouchMenu ignores their level buttons.
     */
    byte iconState;
    /**
     * Reused on the panels (help, result, pause, options, exit) as the pressed button, 0 for none.
     */
    byte bulletType;
    Bitmap hitImage;
    Joystick joystick;
    /**
     * Map of the current battle or of the menu's demo fight, replaced by initMenu and startLevel.
     */
    Stage stage;
    String inputText;
    Player player;
    /**
     * Overlay in battle: 0 none, 1 result panel, 2 pause, 4 options; on the main menu only 0 and 4
     * occur.
     */
    byte menuState;
    /**
     * World position of the camera's top-left corner; the draw code translates by its negative and
     * the battle updates ease it toward touchPoint2.
     */
    public static float cameraX2;
    public static float cameraY2;
    /**
     * Gun id 5..19 that the weapon crate gives when picked up; 0 on campaign level 8, which has no
     * crate.
     */
    byte playerState;
    /**
     * Frames counted while no item pickup (recruitTimer) or no weapon crate (bombTimer) lies on
     * the map; the battle updates drop a new one when a count reaches its mark and reset it.
     */
    short recruitTimer;
    short bombTimer;
    String[] tipLines;
    /**
     * Wobble offset for hints and bubbles: updateState raises it for 5 frames and lowers it for
     * the next 5, so it swings back and forth over 5 px.
     */
    byte bannerOffset = 0;
    /**
     * Battle mode: 0 campaign, 1 online match or rank challenge, 2 endless; checkGameOver, the
     * spawn timers and the panels branch on it.
     */
    byte mode;
    /**
     * Endless counter, raised by spawnWave for every enemy sent, so kills are hintTimer - 1 and
     * the HUD shows that.
     */
    short hintTimer;
    /**
     * Tutorial counters, all cleared by nextTip: [0] counts frames or marks a jump, [1] marks a
     * grenade in flight.
     */
    byte[] touchBuffer = new byte[3];
    /**
     * Last touch event, written by onTouchEvent on the UI thread and read, then cleared, by
     * runState on the game thread.
     */
    TouchState touchState = TouchState.TOUCH_NONE;
    /**
     * Coins earned in this battle, paid out in checkGameOver.
     */
    short rewardCoins;
    /**
     * Fee of one online match, 100 plus 50 per rank: rank 2 costs 200; setState(5) computes it.
     */
    short coinsSpent;
    /**
     * Team-2 fighters downed in this battle, shown on the result panel.
     */
    short bossCount;
    /**
     * Text of the sliding tip banner, set by setTip and drawn by drawFrame.
     */
    String pendingOrder;
    /**
     * X of the loading bar's moving part; drawLoading starts the level once it passes the screen
     * width.
     */
    short loadFrame;
    short gameTimeSec;
    /**
     * Game state machine
     *
     */
    public byte state;
    /**
     * Screen left by the last setState, where the shop's back button returns.
     */
    public byte mode2;
    /**
     * First-start flag set by updateLoading: a pulsing hand points at the campaign and level-1
     * buttons until startLevel clears it.
     */
    public boolean isReady;
    /**
     * Exit dialog open: it stops battle updates and takes every touch.
     */
    public boolean exitConfirmed;
    /**
     * Clears no flags and sets 3, which is anti-aliasing (1) plus bitmap filtering (2), on every
     * paint drawn through this filter.
     * Clear no flags and set 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so scaled bitmaps
     * are drawn smoothed.
     * Clears no flags and sets 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG. This smooths the
     * scaled title image.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    String supportId = "123456789";
    /**
     * Help screen lines, drawn 26 px apart from y 188 plus the list scroll.
     */
    String[] helpTexts = {
            "主菜单说明", "   战役模式: 完成街机枪战的任务", "   联网模式: 网络在线玩家对战,通过战役模式第3关后开启"
            , "   无限模式: 可以获得大量金币,通过战役模式第7关后开启", "   商        店: 这里有你想要的武器装备", ""
            , "道具", "   红    心: 立即增加1条生命", "   手    雷: 立即增加3颗手雷道具", "   加    速: 15秒内移动速度增加80%", "   护    盾: 15秒内伤害减少30的伤害"
            , "   隐    身: 15秒内隐身,使敌人发现不到", "   缩    小: 15秒内身体变小,使敌人难以击中自己", "   增    援: 呼叫小伙伴,获得一个增员持续20秒", "   飞行器:火箭飞行器可以在空中飞行3秒", ""
            , "技能", "    手雷+3: 增加3颗手雷携带", "    弹药+33%: 增加33%的子弹数量", "    无限手雷: 战斗中无限制使用手雷", "    无限自动: 战斗中子弹数量无限不会打光子弹",
            "    三 级 跳: 可以跳跃三次,救命很有帮助", ""
    };
    /**
     * Names of the SMS items, indexed by the requestUse id; setPayTip and handleGiftTouch read the
     * pay dialog's name at dialogType + 4.
     */
    String[] priceTexts = {
            "金币3000", "金币10000", "金币14000", "角色gold", "金币礼包"
            , "超值礼包", "毁灭者礼包", "狙击手礼包", "散弹枪礼包", "复活礼包"
            , "随机道具", "护盾5个", "超级武器5个", "无限手雷", "无限子弹"
    };
    float[] priceValues = {4.0F, 8.0F, 15.0F, 20.0F, 29.0F, 18.0F, 30.0F, 28.0F, 0.1F};
    float[] priceCoins = {4000.0F, 9000.0F, 20000.0F, 25000.0F, 50000.0F, 10000.0F, 25000.0F, 25000.0F, 200.0F};
    /**
     * Five ids, one per entry of coinLabels; both arrays must keep the same length and order.
     * Weapon ids for the recommended-weapon buttons. unlocked[] is indexed by the id itself and
     * weapons[] by id + 5, so id 12 maps to weapons[17].
     */
    byte[] itemIds = {5, 9, 12, 13, 14};
    // 道具的金币价格文本
    String[] coinLabels = new String[5];
    /**
     * Day labels of the seven-day sign-in grid in drawGame.
     */
    String[] dayNames2 = {"第一天", "第二天", "第三天", "第四天",
			"第五天", "第六天", "第七天"};
    /**
     * Shop stat bar widths as drawn now; drawShop moves each by barSteps toward barTargets, which
     * setBarTarget sets.
     */
    float[] barWidths = new float[4];
    float[] barTargets = new float[4];
    float[] barSteps = new float[4];
    /**
     * Skill names, indexed by the same skill index as skillDescs and itemPrices.
     */
    String[] itemNames = {"\u624b\u96f7+3", "\u5b50\u5f39+33%", "\u65e0\u9650\u624b\u96f7", "\u65e0\u9650\u5b50\u5f39",
            "\u4e09\u7ea7\u8df3"};
    String[] skillDescs = {"增加3颗手雷可以使用", "子弹数量增加33%", "无限使用手雷技能,可以尽情轰炸", "子弹无限制,永远不会打光", "获得三次跳跃的能力."};
    long elapsedSeconds;
    /**
     * Indices 2 and 3 are labels, not numbers; the skill purchase sends them to requestUse before
     * any Integer.valueOf, which would throw on them.
     * Indexed by giftIndex. Only entries 0, 1 and 4 parse as integers. Entries 2 and 3 are routed
     * to requestUse before any parse, because Integer.valueOf would throw on them.
     */
    String[] itemPrices = {"1000", "3000", "6元", "8元", "8000"};
    /**
     * A random nickname joins one entry of this array with one of the next; an empty entry leaves
     * only the second part.
     */
    String nameFirstParts[] = new String[] { "\u8f6f\u808b", "\u5fc3\u82e5", "\u94c1\u9a6c", "\u9633\u534e", "\u5929\u7eb5", "\u4f11",
			"\u4e25", "\u53f8", "\u59dc", "\u6fb9\u53f0", "\u90d1", "\u9a6c", "\u9a6c\u4f73", "\u7fdf", "\u8fde",
			"\u8d3e", "\u91d1", "\u5434", "\u9ea6", "\u4e4c", "\u592a\u53d4", "\u6bdb", "\u590f\u4faf",
			"\u7aef\u6728", "\u95e8", "\u66b4", "\u6c34\u4e91", "\u8305", "\u674e", "\u7eaa", "\u95eb", "\u9879",
			"\u6590", "\u909d", "\u7ae0", "\u590f", "\u960e", "\u6000\u9633", "\u5b8f\u5149", "\u5b54", "\u80e1",
			"\u5de7\u7075", "\u767d\u6613", "\u59dc", "\u59dc", "\u59dc", "\u59dc", "\u6bd5", "\u516c\u5b59",
			"\u5bd2", "\u7559\u9633", "\u5927", "\u674e", "\u9759\u5b89", "\u4f73", "\u4ee4\u72d0", "\u6ee1\u5c71",
			"\u767d", "\u5f90", "\u9634\u9633", "\u957f\u68a6", "\u59da", "\u9ad8", "\u9ad8\u5c71", "\u5927\u5730",
			"\u51cc\u7a7a", "\u7cbe\u7edd", "\u9eef\u7136", "\u51e4\u7fd4", "\u516d\u5408", "\u516b\u5366",
			"\u5f20", "\u79e6", "\u62d3\u8dcb", "\u5b87\u6587", "\u6df3\u4e8e", "\u56e7", "\u503e\u57ce", "\u83ab",
			"\u84dd\u5929", "\u9ec4", "\u91ce\u4e91", "\u7ea2\u8c46", "\u4e0a\u5b98", "\u82f1\u8c6a",
			"\u5e1d\u8c6a", "\u5251\u5357", "\u677e\u9e64", "\u6b27\u9633", "\u53f8\u9a6c", "\u949f\u79bb",
			"\u95fb\u4eba", "\u4e50\u6b63", "\u547c\u5ef6", "\u955c\u82b1", "\u6e05\u98ce", "\u98ce\u6708",
			"\u60ca\u5929", "\u4e07\u53e4", "\u4e94\u884c", "\u7687\u752b", "\u989b\u5b59", "\u957f\u5b59",
			"\u5927\u4e49", "\u98ce\u9a70", "\u91d1\u8749", "\u5fd8\u751f", "\u65ad\u5d16", "\u9500\u9b42",
			"\u751f\u6b7b", "\u82cd\u9f99", "\u6ca7\u6d77", "\u8d64", "\u6b8b", "\u4ea1\u547d", "\u6bb5",
			"\u5e9e\u7136", "\u832b\u7136", "\u68a6", "\u5343\u519b", "\u767d\u4e91", "", "\u95ea\u7535" };
    String nameSecondParts[] = new String[] { "\u9ad8\u6602", "\u660a\u4e7e", "\u9e3f\u5b9d", "\u6db5\u7166", "\u9633\u98c7",
			"\u9a9e\u4fe1", "\u627f\u6559", "\u6c38\u671b", "\u660a", "\u957f\u5174", "\u5b89\u5b81",
			"\u5b89\u548c", "\u8fd0\u826f", "\u5b8f", "\u5174\u5e86", "\u5fd7\u4e49", "\u4e50\u60a6",
			"\u661f\u5251", "\u5929\u5e72", "\u7389\u5802", "\u777f", "\u4fca\u98ce", "\u5fb7", "\u52c7",
			"\u8fb0\u94ed", "\u96e8", "\u661f", "\u624d\u54f2", "\u6602\u96c4", "\u96c4", "\u660a\u7136",
			"\u541b\u535a", "\u98de\u661f", "\u5fc3\u8fdc", "\u521a\u6bc5", "\u5411\u660e", "\u540c\u5149",
			"\u767d", "\u679c", "\u4e49", "\u548c\u98ce", "\u96e8\u77f3", "\u5fb7\u8fd0", "\u6e29\u8302",
			"\u5b50\u8f69", "\u9ece\u660e", "\u9e3f", "\u5f3a", "\u797a\u7965", "\u94ed", "\u8fb0", "\u826f\u624d",
			"\u666f", "\u5e73", "\u5b8f", "\u5929", "\u9ad8", "\u5f3a", "\u56fd", "\u83f2\u83f2", "\u677e\u96ea",
			"\u5de7\u9999", "\u5b5f\u9633", "\u5723\u6770", "\u5143\u7476", "\u5c71\u96c1", "\u98de\u96ea",
			"\u98de\u96ea", "\u6613", "\u95ee\u5929", "\u66fc", "\u5174", "\u53d4\u5b9d", "\u6587\u4e1c",
			"\u96ea\u742a", "\u534e\u91c7", "\u601d\u8fea", "\u9e3f\u98de", "\u4f73", "\u7389\u5802", "\u4fee",
			"\u6587", "\u6625", "\u5fb7\u534e", "\u5b66\u53cb", "\u96e8\u6668", "\u5b87\u6625", "\u5fb7\u7eb2",
			"\u5f97\u6c34", "\u5b89\u4e30", "\u4fca\u6770", "\u9f50", "\u5c55\u5802", "\u6770\u4f26",
			"\u9706\u950b", "\u5706\u5706", "\u6da6\u53d1", "\u661f\u9a70", "\u6653\u6653", "\u667a\u9633",
			"\u9633", "\u679c", "\u661f\u6c49", "\u541b", "\u7389\u9f99", "\u707f", "\u4fca\u4fa0", "\u5b87\u8fbe",
			"\u9633\u8363", "\u5409\u661f", "\u534e", "\u5143\u5316", "\u51ef\u6377", "\u7389\u4e66",
			"\u4e50\u5929", "\u5929\u4e50", "\u535a\u5b66", "\u5927\u5723", "\u609f\u7a7a", "\u516b\u6212",
			"\u50e7", "\u9510", "\u950b", "\u624d", "\u5f18\u56fe", "\u6587", "\u9e3f", "\u5b89\u548c",
			"\u666f\u660e", "\u666f", "\u660e", "\u4e50\u8d24", "\u4e50", "\u8d24", "\u6606", "\u9eef\u7136",
			"\u7389\u5c71", "\u5b8f\u9038", "\u4fee", "\u65b0\u89c9", "\u864e", "\u5b9d\u9a6c", "\u5954\u9a70",
			"\u4e2d\u534e", "\u901f\u817e", "\u79e6", "\u5927\u4f17", "\u6717\u9038", "\u6717\u884c",
			"\u5b9d\u6765", "\u9014\u89c2", "\u9014\u9510", "\u9014\u80dc", "\u601d\u57df", "\u601d\u777f",
			"\u601d\u94c2\u777f", "\u4e0a\u6c7d", "\u522b\u514b", "\u798f\u7279", "\u7ffc\u864e", "\u7ffc\u535a",
			"\u8fc8\u817e", "\u534e\u6668", "\u9a6c\u81ea\u8fbe", "\u4e30\u7530", "\u672c\u7530", "\u65e5\u4ea7",
			"\u4e09\u83f1", "\u541b\u5a01", "\u541b\u8d8a", "\u7ffc\u795e", "\u89c2\u81f4", "\u5e1d\u8c6a",
			"\u7279\u65af\u62c9", "\u8363\u5a01", "\u8363\u8000", "\u5c0f\u7c73", "\u798f\u514b\u65af",
			"\u4e0a\u6c7d", "\u603b\u88c1", "\u51ef\u8d8a", "\u73b0\u4ee3", "\u8d77\u4e9a", "\u4e09\u661f",
			"\u542f\u8fb0", "\u6807\u81f4", "\u9038\u52a8", "\u6717\u52a8", "\u96f7\u51cc", "\u51cc\u6d3e",
			"\u51cc\u6e21", "\u98ce\u795e", "\u91ce\u9a6c", "\u9ec4\u8702", "\u5766\u514b", "\u5965\u8fea" };
	/**
	 * Names drawn at random for the two demo bots of the main menu.
	 */
	String brandNames[] = new String[] { "\u5b9d\u9a6c", "\u5954\u9a70", "\u4e2d\u534e", "\u901f\u817e", "\u79e6", "\u5927\u4f17",
			"\u6717\u9038", "\u6717\u884c", "\u5b9d\u6765", "\u9014\u89c2", "\u9014\u9510", "\u9014\u80dc",
			"\u601d\u57df", "\u601d\u777f", "\u601d\u94c2\u777f", "\u4e0a\u6c7d", "\u522b\u514b", "\u798f\u7279",
			"\u7ffc\u864e", "\u7ffc\u535a", "\u8fc8\u817e", "\u534e\u6668", "\u9a6c\u81ea\u8fbe", "\u4e30\u7530",
			"\u672c\u7530", "\u65e5\u4ea7", "\u4e09\u83f1", "\u541b\u5a01", "\u541b\u8d8a", "\u7ffc\u795e",
			"\u89c2\u81f4", "\u5e1d\u8c6a", "\u7279\u65af\u62c9", "\u8363\u5a01", "\u8363\u8000", "\u5c0f\u7c73",
			"\u798f\u514b\u65af", "\u4e0a\u6c7d", "\u603b\u88c1", "\u51ef\u8d8a", "\u73b0\u4ee3", "\u8d77\u4e9a",
			"\u4e09\u661f", "\u542f\u8fb0", "\u6807\u81f4", "\u9038\u52a8", "\u6717\u52a8", "\u96f7\u51cc",
			"\u51cc\u6d3e", "\u51cc\u6e21", "\u98ce\u795e", "\u91ce\u9a6c", "\u9ec4\u8702", "\u5766\u514b",
			"\u5965\u8fea" };
    GameRecord gameRecord;
    /**
     * Save data singleton; most screens change it and then call save().
     */
    SaveData gameData = SaveData.getInstance();
    /**
     * Bullets (Debris) in flight; the battle updates test each against the actors of the other
     * team.
     */
    Vector bullets = new Vector<>();
    /**
     * Grenades (Jumper) in flight; the throw button works only while fewer than three are.
     */
    Vector bulletList = new Vector<>();
    /**
     * Pickups on the map (Enemy objects): kind 10 is the weapon crate, 2..9 are items.
     */
    Vector effects = new Vector<>();
    /**
     * Every fighter. In battle the player is added first and stays at index 0 while alive, which
     * the AI loops and the cameras depend on.
     */
    Vector actors = new Vector<>();
    /**
     * Temporary allies, also present in actors; the battle updates drop them after a fixed number
     * of frames.
     */
    Vector allySoldiers = new Vector<>();
    Vector currentList = new Vector();
    /**
     * Opponents built before an online or challenge start; startLevel moves them into actors.
     */
    Vector enemies;
    /**
     * Particles (Feather) thrown off by hits.
     */
    Vector coinList = new Vector<>();
    /**
     * Shell casings (Coin) drawn with coinBitmaps by their type.
     */
    Vector coinDrops = new Vector<>();
    boolean isNetworkReady;
	/**
	 * Price and name of each shop pack cell, indexed by the values in buffer: 0..3 coin packs,
	 * 4..7 gift packs.
	 */
	String[] payPrices = new String[] { "2元", "6元", "8元", "10元", "10元", "10元", "10元", "10元" };
	String[] payItemNames = new String[] { "3000金币", "9000金币", "12000金币", "金币礼包", "超值礼包", "毁灭者礼包", "狙击手礼包",
			"散弹枪礼包" };
    Vector itemList;
    /**
     * Surface holder; its monitor guards each frame's drawing and the back-key handling in
     * onKeyDown.
     */
    private SurfaceHolder holder;
    /**
     * Last touch in layout units, written by onTouchEvent.
     */
    GPoint touchPoint;
    /**
     * Where the current drag began, to tell a tap from a drag on release; zeroed when a drag ends.
     */
    GPoint dragPoint;
    /**
     * Camera target worked out each battle frame before cameraX2 and cameraY2 ease toward it.
     */
    GPoint touchPoint2;
    int frameCount;
    // 1 jump, 2 fire, 3 grenade, 4 random item, 7 pause
    byte selectedButton;
    Thread gameThread;
    /**
     * Tutorial position: 1..12 for the battle tutorial of level 1, 9..11 for the item buttons of
     * level 3, 20..24 for the shop tour after level 1, 0 for none.
     */
    byte tutorialStep;
    /**
     * Lobby request gate: 0 while a match request is out, set to 1 by onResult on any reply; the
     * start button reacts only while it is not 0.
     */
    byte lastDir;
    //屏幕震动偏移
    // per-frame screen shake offsets
    private byte[] shakeX;
    private byte[] shakeY;
    /**
     * Cell layout of the shop's pack tab, built by buildMenuItems.
     */
    byte[] buffer;
    /**
     * Index into shakeX and shakeY: a grenade explosion sets 0 and the battle updates raise it
     * back to 6, where both offsets are 0, so one explosion shakes the view for six frames.
     */
    private byte idleTicks;
    /**
     * Handler created in surfaceCreated; touch handlers send it message codes after putting the
     * text to edit in inputText.
     */
    Handler handler;
    /**
     * Sign-in dialog day 1..7, 0 when closed; the demo fight in updateAutoBattle pauses while it
     * is set.
     */
    byte dailyDay;
    byte jumpCount;
    // 向上箭头的形状
    Path arrowPath;
    /**
     * Open pay dialog: 0..6 selects its frame and its SMS item (4 + type); -1 when none is open. 5
     * and 6 are the revive offers.
     */
    byte dialogType;
    /**
     * X of the tip banner text: setTip starts it at the right edge and drawFrame moves it 16 px
     * left per frame until it is a full screen width past the left edge.
     */
    short offsetX;
    /**
     * Card-flip reward shown after a first clear or an online win.
     */
    GameState cardPicker;

	NoDrawEditText et = new NoDrawEditText(MainActivity.instance, this, this);

	Bitmap cachedBitmap = null;

	long lastTime = 0L;

	Bitmap[] bitmaps = new Bitmap[2];

	Vector list = new Vector<>();

	boolean active = false;
    Sprite menuSprite;
    Sprite dialogAction;
    Sprite buttonAction;
    short frameCounter;
    byte selectedTab;
    byte requestState;
    // last match reply {"arr":[[name,skin,gun],...]} (sid=4)
    JSONObject pvpData;
    // a match reply is waiting: updateLevelScroll starts the match once pvpDelay runs out
    boolean pvpReady;
    /**
     * Stars won in the last battle, 0 for a loss.
     */
    byte stars;
    public byte pendingAction;
    byte frameIndex = 0;
    Vector blasts = new Vector<>();
    Vector sprites = new Vector<>();
	Sprite bg2Action;
	Sprite bg3Action;
	byte powerup;
	public static boolean lighter;
	PaintFlagsDrawFilter pdf1 = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//抗锯齿
    Sprite gunSprite;
    static float scale;
    byte selectedOption;

	public GameView(Context context) {
		super(context);
		// Shake offsets for idleTicks 0..6, shrinking to 0 at index 6.
		shakeX = new byte[] { -3, 3, 2, -2, -1, 1, 0 };
		shakeY = new byte[] { -3, 3, -2, 2, -1, 1, 0 };
		// Starts at the rest index, so the view does not shake.
		idleTicks = 6;
		this.setKeepScreenOn(true);
		setFocusableInTouchMode(true);// 设置可获得焦点
		setFocusable(true);
		holder = getHolder();
		// The view handles its own surface callbacks; surfaceCreated makes the message handler.
		holder.addCallback(this);
		// The static instance always refers to the view built last.
		instance = this;
		touchPoint = new GPoint(0, 0);
		dragPoint = new GPoint(0, 0);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.LEFT);
		touchPoint2 = new GPoint(0, 0);
		frameCount = -1;
		touchState = TouchState.TOUCH_NONE;
		selectedButton = 0;
		// The game loop starts here while the rest of this constructor is still running; state is
		// still 0, the logo screen, at that point.
		gameThread = new Thread(this);
		gameThread.start();
		tutorialStep = 0;
		// Sets state 0 with the logo image and restarts the logo timer.
		showLogo();
		loadSounds();
		HttpFetchThread.warmUp();
		lastDir = 0;
		// opponents an online start prepares for startLevel
		enemies = new Vector();
		dailyDay = 0;
		jumpCount = 0;
		// Scales red, green and blue by half and keeps alpha, the pressed look of the buy button.
		colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1);
		arrowPath = new Path();
		arrowPath.moveTo(14, 0);
		arrowPath.lineTo(0, 18);
		arrowPath.lineTo(9, 18);
		arrowPath.lineTo(9, 40);
		arrowPath.lineTo(19, 40);
		arrowPath.lineTo(19, 18);
		arrowPath.lineTo(28, 18);
		arrowPath.lineTo(14, 0);
		dialogType = -1;
		// Puts the tip banner past the left edge, so nothing shows until setTip.
		offsetX = (short) -screenWidth;
		cardPicker = new GameState();
		// Prices of the five recommended guns, which sit at entries[id + 5]: id 12 reads
		// entries[17].
		coinLabels[0] = gameData.entries[itemIds[0] + 5].getValue() + "金币";
		coinLabels[1] = gameData.entries[itemIds[1] + 5].getValue() + "金币";
		coinLabels[2] = gameData.entries[itemIds[2] + 5].getValue() + "金币";
		coinLabels[3] = gameData.entries[itemIds[3] + 5].getValue() + "金币";
		coinLabels[4] = gameData.entries[itemIds[4] + 5].getValue() + "金币";
	}

	// Shop screen: weapons, roles, skills and coin packs.
	void updateSelectTouch() {
		// The shop tour takes every touch while it runs.
		if (tutorialStep > 0) {
			onTutorialTouch();
		} else if (dialogType >= 0) {
			handleGiftTouch();
		} else
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				// Top bar: back (1), the four tabs (2..5, each 175 px wide and 176 apart from x
				// 51) and the pay corner (10).
				if (hitTest(0.0F, 0.0F, 100.0F, 60.0F))
					selectedButton = 1;
				else if (hitTest(51.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 2;
				else if (hitTest(227.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 3;
				else if (hitTest(403.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 4;
				else if (hitTest(579.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 5;
				else if (hitTest(screenWidth - 80, 0.0F, 62.0F, 80.0F))
					selectedButton = 10;
				// Tabs 0..2 have a list that can be dragged plus an info (6) and a buy (7) button;
				// tab 3 has the pack grid.
				if (chosenMode < 3) {
					if (hitTest(68.0F, 142.0F, 308.0F, 295.0F)) {
						// Drag anchor, and the press point that the release compares against to
						// tell a tap.
						angle = touchPoint.y;
						dragPoint.x = touchPoint.x;
						dragPoint.y = touchPoint.y;
					} else if (hitTest(412.0F, 370.0F, 120.0F, 94.0F)) {
						selectedButton = 6;
					} else if (hitTest(531.0F, 370.0F, 225.0F, 94.0F)) {
						selectedButton = 7;
					}
				} else if (chosenMode == 3) {
					for (byte b = 0; b < 8; b++) {
						// Pack buttons: 4 columns 178 px apart, 2 rows 172 px apart; b = 5 is
						// column 1, row 1, at (320, 407), recorded as 16.
						if (hitTest((b % 4 * 178 + 142), (b / 4 * 172 + 235), 66.0F, 50.0F)) {
							selectedButton = (byte) (b + 11);
							break;
						}
					}
				}
				// Click sound for any recorded button.
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				}
				break;
			case 4:
				// A drag scrolls the list while the finger stays inside it, keeping scrollOffset
				// between -140 and 40.
				if (chosenMode < 3 && angle != -1.0F) {
					if (hitTest(68.0F, 142.0F, 308.0F, 295.0F)) {
						scrollOffset += touchPoint.y - angle;
						angle = touchPoint.y;
						if (scrollOffset > 40.0F) {
							scrollOffset = 40.0F;
						} else if (scrollOffset < -140.0F) {
							scrollOffset = -140.0F;
						}
					} else {
						// Leaving the list ends the drag as a fling: a last step of 20 px gives 10
						// px per frame.
						dragPoint.x = 0.0F;
						dragPoint.y = 0.0F;
						System.out.println("here?" + angle);
						scrollVelocity = (touchPoint.y - angle) / 2.0F;
						angle = -1.0F;
					}
				}
				break;
			case 3:
				// On release each button acts only if it is still under the finger.
				if (selectedButton == 1 && hitTest(0.0F, 0.0F, 100.0F, 60.0F)) {
					// Back returns to the screen before the shop, reloads the sprite of the
					// equipped gun and sends the score.
					setState(mode2);
					gunAction = Tool.loadGun("gun" + gameData.gunType);
					sendScore(0);
				} else if (selectedButton == 2 && hitTest(51.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 0;
					selectedIndex = 0;
					// Guns use entries 5..19, so the stat bars show entries[selectedIndex + 5].
					setBarTarget(gameData.entries[selectedIndex + 5]);
				} else if (selectedButton == 3 && hitTest(227.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 1;
					selectedIndex = gameData.roleId;
					// no role chosen yet (-1): the tab opens on role 0
					if (selectedIndex < 0)
						selectedIndex = 0;
					// Roles 0..9 share stats by selectedIndex % 5: role 7 shows entries[2].
					setBarTarget(gameData.entries[selectedIndex % 5]);
				} else if (selectedButton == 4 && hitTest(403.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 2;
					selectedIndex = 0;
				} else if (selectedButton == 5 && hitTest(579.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 3;
					selectedIndex = 0;
				} else if (selectedButton == 10 && hitTest(screenWidth - 80, 0.0F, 62.0F, 80.0F)) {
					// The pay corner opens the coin pack dialog.
					setPayTip(0);
				}
				// For list tabs a release first ends a drag; without one it checks the info and
				// buy buttons.
				if (chosenMode < 3) {
					if (angle != -1.0F) {
						// Less than 3 px between press and release counts as a tap on a list cell.
						if (GPoint.length(touchPoint.x - dragPoint.x, touchPoint.y - dragPoint.y) < 3.0F) {
							if (chosenMode == 0) {
								// Gun grid: 3 columns of 112 x 64 from (59, 133), 5 rows; b = 4 is
								// column 1, row 1, at (171, 197).
								for (byte b = 0; b < 15; b++) {
									if (hitTest((b % 3 * 112 + 59), (b / 3 * 64 + 133), 112.0F, 64.0F)) {
										selectedIndex = b;
										setBarTarget(gameData.entries[selectedIndex + 5]);
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "武器_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							} else if (chosenMode == 1) {
								for (byte b = 0; b < 12; b++) {
									// Role grid: 110 px columns, rows 105 px apart and moved by
									// scrollOffset. Cell 5 is a gap after role 4, so cells above 4
									// step down one: cell 5 picks role 4, cell 6 role 5, and cell
									// 11, past role 9, keeps the old choice.
									if (hitTest((b % 3 * 110 + 60), (scrollOffset + 143.0F + (b / 3 * 105)), 110.0F, 90.0F)) {
										if (b > 4)
											b--;
										if (b < 10)
											selectedIndex = b;
										setBarTarget(gameData.entries[selectedIndex % 5]);
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "角色_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							} else if (chosenMode == 2) {
								// Skill grid: 3 columns of 107 x 70, rows 80 px apart.
								for (byte b = 0; b < 5; b++) {
									if (hitTest((b % 3 * 107 + 90), (b / 3 * 80 + 140), 107.0F, 70.0F)) {
										selectedIndex = b;
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "技能_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							}
						} else {
							// Moved too far for a tap: the release flings the list instead.
							scrollVelocity = (touchPoint.y - angle) / 2.0F;
						}
						dragPoint.x = 0.0F;
						dragPoint.y = 0.0F;
						angle = -1.0F;
					} else if (selectedButton == 6 && hitTest(412.0F, 370.0F, 120.0F, 94.0F)) {
						// The info button opens the next gift offer.
						updatePayTip();
					} else if (selectedButton == 7 && hitTest(531.0F, 370.0F, 225.0F, 94.0F)) {
						if (chosenMode == 0) {
							// An owned gun is equipped as gunType index + 5; otherwise it is
							// bought for entries[index + 5].getCount() coins, or the coin dialog
							// opens.
							if (gameData.gunsOwned[selectedIndex]) {
								gameData.gunType = (byte) (selectedIndex + 5);
								gameData.save();
							} else if (SaveData.getCoins() >= gameData.entries[selectedIndex + 5].getCount()) {
								SaveData.addCoins(-gameData.entries[selectedIndex + 5].getCount());
								gameData.gunType = (byte) (selectedIndex + 5);
								gameData.gunsOwned[selectedIndex] = true;
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("type", "武器_" + selectedIndex);
								MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								// Owning guns 6, 8 and 9 is what gift pack 3 holds, so it is
								// marked bought and the pack grid is rebuilt with it moved last.
								if (gameData.gunsOwned[6] && gameData.gunsOwned[8] && gameData.gunsOwned[9]) {
									gameData.packsBought[3] = 1;
									buildMenuItems();
								}
								gameData.save();
							} else {
								setPayTip(0);
							}
						} else if (chosenMode == 1) {
							if (gameData.rolesOwned[selectedIndex]) {
								gameData.roleId = selectedIndex;
								// gunType under 5 means the role's own gun, which then follows the
								// new role: role 7 gets gun 2.
								if (gameData.gunType < 5)
									gameData.gunType = (byte) (selectedIndex % 5);
								gameData.save();
							} else {
								// Roles 4 and 9 are sold only by SMS, item 3.
								if (selectedIndex % 5 == 4)
									requestUse(3);
								else if (SaveData.getCoins() >= gameData.entries[selectedIndex % 5].getCount()) {
									SaveData.addCoins(-gameData.entries[selectedIndex % 5].getCount());
									gameData.roleId = selectedIndex;
									if (gameData.gunType < 5)
										gameData.gunType = (byte) (selectedIndex % 5);
									gameData.rolesOwned[selectedIndex] = true;
									gameData.save();
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("type", "角色_" + selectedIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								} else {
									setPayTip(0);
								}
							}
						} else if (chosenMode == 2) {
							// An owned skill is equipped; skills 2 and 3 are SMS items 13 and 14,
							// the others cost their itemPrices value in coins.
							if (gameData.skillsOwned[selectedIndex]) {
								gameData.skillId = selectedIndex;
								gameData.save();
							} else if (selectedIndex == 2) {
								requestUse(13);
							} else if (selectedIndex == 3) {
								requestUse(14);
							} else {
								if (SaveData.getCoins() >= Integer.valueOf(itemPrices[selectedIndex]).intValue()) {
									SaveData.addCoins(-Integer.valueOf(itemPrices[selectedIndex]).intValue());
									gameData.skillId = selectedIndex;
									gameData.skillsOwned[selectedIndex] = true;
									gameData.save();
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("type", "技能_" + selectedIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								} else {
									setPayTip(0);
								}
							}
						}
					}
				} else if (chosenMode == 3) {
					// Pack cells: buffer values 0..2 buy coins by SMS directly, 3..7 open pay
					// dialog value - 3; a cell holding 5 opens dialog 2.
					for (byte b = 0; b < 8; b++) {
						if (selectedButton == b + 11 && hitTest((b % 4 * 178 + 142), (b / 4 * 172 + 235),
								66.0F, 50.0F)) {
							if (buffer[b] > 2) {
								setPayTip(buffer[b] - 3);
							} else {
								requestUse(buffer[b]);
							}
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("type", "金币_" + b);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
							break;
						}
					}
				}
				// The press ends here whatever it hit.
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			}
	}

	// First-start role selection and naming.
	void updateStartMenuTouch() {
		// A pay dialog takes the touches first.
		if (dialogType >= 0) {
			handleGiftTouch();
		} else
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				// The three role cards select on the press itself, without a release check.
				if (hitTest(208.0F, 153.0F, 124.0F, 134.0F))
					connectState = 0;
				else if (hitTest(341.0F, 153.0F, 124.0F, 134.0F))
					connectState = 1;
				else if (hitTest(477.0F, 153.0F, 124.0F, 134.0F))
					connectState = 2;
				else if (hitTest(301.0F, 281.0F, 194.0F, 74.0F))
					selectedButton = 1;
				else if (hitTest(305.0F, 103.0F, 175.0F, 56.0F))
					selectedButton = 2;
				else if (hitTest(482.0F, 103.0F, 65.0F, 56.0F))
					selectedButton = 3;
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				}
				break;
			case 3:
				// Start with the free card: role 0 is owned and chosen, saved and sent, the role
				// art is freed and the level pages open.
				if (selectedButton == 1 && hitTest(301.0F, 281.0F, 194.0F, 74.0F)) {
					if (connectState == 0) {
						gameData.roleId = 0;
						gameData.rolesOwned[gameData.roleId] = true;
						gameData.save();
						pageIndex2 = 3;
						connectState = 0;
						sendSaveData();
						Tool.releaseImg(actionDir + "ui_role" + imageExt);
						roleSprite.recycle();
						setState((byte) 6);
					} else if (connectState == 1) {
						// Card 1 buys role 4 by SMS; smsReslut case 3 finishes the choice while
						// still on this screen.
						requestUse(3);
					} else if (connectState == 2) {
						// Card 2 leads to SMS item 6: directly when flags[3] is set, otherwise
						// through gift dialog 2, whose confirm sends 4 + 2.
						if ((flags[3]) != 0)
							requestUse(6);
						else
							setPayTip(2);
					}
				} else if (selectedButton == 2 && hitTest(305.0F, 103.0F, 175.0F, 56.0F)) {
					// Name button: handler message 1, with inputText holding the current name;
					// afterTextChanged writes edits back.
					inputText = gameData.nickName;
					handler.sendEmptyMessage(1);
				} else if (selectedButton == 3 && hitTest(482.0F, 103.0F, 65.0F, 56.0F)) {
					// Dice button: a new random name from the two name arrays.
					gameData.nickName = nameFirstParts[(int) (Math.random() * nameFirstParts.length)]
							+ nameSecondParts[(int) (Math.random() * nameSecondParts.length)];
				}
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			}
	}

	// Scrollable list screen with a close button.
	void updateScrollTouch() {
		// Help screen touches.
		switch (touchStateMap()[touchState.ordinal()]) {
		case 2:
			// Press on the row drawn at y 98 + scrollOffset, taken only while the list is scrolled
			// up by less than 30 px.
			if (scrollOffset > -30.0F && hitTest(198.0F, 98.0F + scrollOffset, 172.0F, 50.0F))
				bulletType = 2;
			// A press in the list starts a drag; the close button sits top right.
			if (hitTest(48.0F, 90.0F, 704.0F, 338.0F)) {
				angle = touchPoint.y;
				dragPoint.x = touchPoint.x;
				dragPoint.y = touchPoint.y;
			} else if (hitTest(694.0F, 27.0F, 70.0F, 58.0F))
				bulletType = 1;
			touchState = TouchState.TOUCH_NONE;
			break;
		case 4:
			// A drag keeps the list between -450 and 40; leaving the list flings it and drops the
			// row press.
			if (angle != -1.0F)
				if (hitTest(48.0F, 90.0F, 704.0F, 338.0F)) {
					scrollOffset += touchPoint.y - angle;
					angle = touchPoint.y;
					if (scrollOffset > 40.0F) {
						scrollOffset = 40.0F;
					} else if (scrollOffset < -450.0F) {
						scrollOffset = -450.0F;
					}
				} else {
					dragPoint.x = 0.0F;
					dragPoint.y = 0.0F;
					scrollVelocity = (touchPoint.y - angle) / 2.0F;
					angle = -1.0F;
					bulletType = 0;
				}
			break;
		case 3:
			// Close returns to the main menu.
			if (bulletType == 1 && hitTest(694.0F, 27.0F, 70.0F, 58.0F)) {
				setState((byte) 3);
			} else if (bulletType == 2 && java.lang.Math.abs(dragPoint.y - angle) < 3) {
				handler.sendEmptyMessage(5);
			}
			bulletType = 0;
			// A release that ends a drag also flings.
			if (angle != -1.0F)
				scrollVelocity = (touchPoint.y - angle) / 2.0F;
			angle = -1.0F;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}

	// Main menu, including the daily login reward dialog.
	void updateMainMenuTouch() {
		// A damaged install takes no touches on the main menu.
		if (!corrupted) {
			// The exit dialog comes first.
			if (exitConfirmed) {
				handleExitTouch();
			} else {
				// The sign-in dialog is modal: only its claim (11) and close (12) buttons react.
				if (dailyDay > 0)
					switch (touchStateMap()[touchState.ordinal()]) {
					case 2:
						touchState = TouchState.TOUCH_NONE;
						if (hitTest(300.0F, 390.0F, 202.0F, 80.0F)) {
							selectedButton = 11;
						} else if (hitTest(697.0F, 34.0F, 60.0F, 60.0F)) {
							selectedButton = 12;
						}
						return;
					case 3:
						if (selectedButton == 11 && hitTest(300.0F, 390.0F, 202.0F, 80.0F)) {
							// Already signed in today: the claim button buys all seven days by SMS
							// item 23.
							if (dailyPaid) {
								// Day 1 closes without an offer; later days follow the claim with
								// a gift offer.
								if (dailyDay != 1)
									updatePayTip();
								dailyDay = 0;
								requestUse(23);
								MobclickAgent.onEvent(MainActivity.instance, "Day_AllGet");
								Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
								dailyPaid = false;
							} else {
								// Free claim: 100 coins plus 50 per day after the first, so day 3
								// gives 200, matching the grid's labels.
								SaveData.addCoins((dailyDay - 1) * 50 + 100);
								gameData.save();
								if (dailyDay != 1)
									updatePayTip();
								dailyDay = 0;
								Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
								MobclickAgent.onEvent(MainActivity.instance, "Day_Free");
							}
						} else if (selectedButton == 12 && hitTest(697.0F, 34.0F, 60.0F, 60.0F)) {
							Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
							dailyPaid = false;
							if (dailyDay != 1)
								updatePayTip();
							dailyDay = 0;
						}
						selectedButton = 0;
						touchState = TouchState.TOUCH_NONE;
						return;
					default:
						return;
					}
				else if (dialogType >= 0) {
					handleGiftTouch();
					return;
				} else if (menuState == 4) {
					onTouchOptions();
					return;
				}
			}
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				// Four mode buttons 200 x 70 at the right edge, 90 px apart from y 64; the press
				// also moves the mode banner.
				for (byte b = 0; b < 4; b++) {
					if (hitTest((screenWidth - 200), (b * 90 + 64), 200.0F, 70.0F)) {
						selectedButton = (byte) (1 + b);
						chosenMode = b;
						break;
					}
				}
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				} else {
					// Otherwise the five bottom icons in 100 px cells, and the help corner (10).
					for (byte b = 0; b < 5; b++) {
						if (hitTest((b * 100), (screenHeight - 100), 100.0F, 100.0F)) {
							selectedButton = (byte) (b + 5);
							break;
						}
					}
					if (hitTest((screenWidth - 180), screenHeight - 80, 180.0F, 80.0F)) {
						selectedButton = 10;
					}
					if (selectedButton != 0) {
						Sound.instance.playSound((byte) 36, 1.0F, 0);
					}
				}
				break;
			case 3:
				// On release every button checks its own rectangle again; the bottom icons need
				// the finger in the lower-left 80 px square of their cell.
				if (selectedButton == 1 && hitTest((screenWidth - 200), 64.0F, 200.0F, 70.0F)) {
					mode = 0;
					// Campaign: the level pages open at the carousel's page, and without a role
					// the role select comes first.
					pageIndex = (byte) ((int) distance / 100);
					if (gameData.roleId < 0) {
						setState((byte) 2);
					} else {
						setState((byte) 6);
					}
				} else if (selectedButton == 2 && hitTest((screenWidth - 200), 154.0F, 200.0F, 70.0F)) {
					// Online needs a star on level 3, endless a star on level 7.
					if (gameData.levelStars[2] == 0) {
						// locked: the press is dropped, so the next tap counts
						selectedButton = 0;
						break;
					}
					setState((byte) 5);
				} else if (selectedButton == 3 && hitTest((screenWidth - 200), 244.0F, 200.0F, 70.0F)) {
					if (gameData.levelStars[6] == 0) {
						selectedButton = 0;
						break;
					}
					mode = 2;
					setState((byte) 7);
				} else if (selectedButton == 4 && hitTest((screenWidth - 200), 334.0F, 200.0F, 70.0F)) {
					// The shop opens on its pack tab.
					setState((byte) 4);
					chosenMode = 3;
				} else if (selectedButton == 5 && hitTest(0.0F, screenHeight - 80, 80.0F, 80.0F)) {
					inputText = "";
					// Icon 5 sends handler message 2 with inputText emptied first.
					handler.sendEmptyMessage(2);
				} else if (selectedButton == 6 && hitTest(100.0F, screenHeight - 80, 80.0F, 80.0F)) {
					setOpenUI(true);
				} else if (selectedButton == 7 && hitTest(200.0F, screenHeight - 80, 80.0F, 80.0F)) {
					setState((byte) 9);
				} else if (selectedButton == 8 && hitTest(300.0F, screenHeight - 80, 80.0F, 80.0F)) {
					updatePayTip();
				} else if (selectedButton == 9 && hitTest(400.0F, screenHeight - 80, 80.0F, 80.0F)) {
					SmsHelper.moreGame();
				} else if (selectedButton == 10 && hitTest(screenWidth - 180.0F, screenHeight - 80, 180.0F, 80.0F)) {
					handler.sendEmptyMessage(5);
				}
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			case 4:
				// Moving across the mode buttons moves the highlight and the banner with the
				// finger.
				for (byte b = 0; b < 4; b++) {
					if (hitTest((screenWidth - 200), (b * 90 + 64), 200.0F, 70.0F)) {
						selectedButton = (byte) (1 + b);
						chosenMode = b;
					}
				}
				break;
			}
		}
	}

    /**
     * Level pages (state 6): a carousel of five page cards with the page's five level buttons
     * below.
     */
    void onTouchMenu() {
        if (this.dialogType >= 0) {
            this.handleGiftTouch();
            return;
        }
        switch (this.touchState) {
            case TOUCH_DOWN: {
                this.touchState = TouchState.TOUCH_NONE;
                // A press in the carousel starts a page drag anchored at the finger's x.
                if (this.hitTest(0.0f, 60.0f, screenWidth, 346.0f)) {
                    this.angle = (short)this.touchPoint.x;
                } else if (this.hitTest(10.0f, 1.0f, 120.0f, 70.0f)) {
                    this.selectedButton = 1;
                } else if (this.hitTest(GameView.screenWidth - 80, 0.0f, 62.0f, 80.0f)) {
                    this.selectedButton = 10;
                } else {
                    // Level buttons, 90 x 92, 95 px apart from x 125; all five are tested and the
                    // last hit wins.
                    for (byte i = 0; i < 5; i = (byte)(i + 1)) {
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
                    // Example: on page 1 a drag that leaves distance at 135 goes to page 2, one at
                    // 85 stays.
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
                        // A level opens only on an unlocked page and once the level before it has
                        // a star; the very first level is always open. Page 1, slot 2 is level 8
                        // and needs levelStars[6].
                        if (!this.hitTest(i * 95 + 125, screenHeight - 102, 90.0f, 92.0f) || this.selectedButton != i + 2 || pageIndex > this.iconState || ((pageIndex * 5 + i != 0) && this.gameData.levelStars[pageIndex * 5 + i - 1] == 0)) {
                            continue;
                        }
                        // connectState carries the slot to the level panel.
                        this.connectState = i;
                        this.touchState = TouchState.TOUCH_NONE;
                        this.setState((byte) 7);
                    }
                }
                this.selectedButton = 0;
                break;
            }
            case TOUCH_MOVE: {
                // Moves of 2 px or less are ignored; the page position moves opposite the finger
                // at a quarter of its travel and stays within 0..400, so a 40 px swipe left adds
                // 10.
                if (this.angle >= 0.0f && Math.abs(this.touchPoint.x - this.angle) > 2.0f) {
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

    /**
     * Level panel (state 7) touches.
     */
    void onTouchLevelSelect() {
        if (this.tutorialStep > 0) {
            this.onTutorialTouch();
            return;
        }
        if (this.dialogType >= 0) {
            this.handleGiftTouch();
            return;
        }
        // While a trial offer shows, only a release counts: it closes the offer and turns 1..4
        // into 11..14 for startLevel; the offer image is dropped.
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
                // The description box can be dragged between -70 and 0.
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
                    // Back: endless came from the main menu, the campaign from the level pages.
                    if (this.mode == 2) {
                        this.setState((byte) 3);
                    } else {
                        this.setState((byte) 6);
                    }
                } else if (this.selectedButton == 2 && this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                    if (this.mode == 2) {
                        // Endless costs one try; with none left the press is dropped. hintTimer
                        // restarts the kill count.
                        if (this.gameData.remainingTries <= 0) {
                            this.selectedButton = 0;
                            break;
                        }
                        --this.gameData.remainingTries;
                        this.loadStage((byte) 0);
                        this.hintTimer = 0;
                    } else {
                        // Campaign level from page and slot: page 2, slot 3 is level 14.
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
                    this.inputText = this.gameData.nickName;
                    this.handler.sendEmptyMessage(1);
                } else if (this.selectedButton == 8 && this.hitTest(281.0f, 411.0f, 90.0f, 30.0f)) {
                    // Recommended gun: if affordable the shop opens on the gun tab with it chosen
                    // (setState(4) sets the bars for selectedIndex + 5 first), otherwise the coin
                    // dialog.
                    if (this.recommendIndex < 5) {
                        this.selectedIndex = this.itemIds[this.recommendIndex];
                        if (SaveData.coins() < this.gameData.entries[this.selectedIndex + 5].price()) {
                            this.setPayTip(0);
                        } else {
                            this.setState((byte) 4);
                            this.chosenMode = 0;
                        }
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "选关推荐武器" + (this.selectedIndex + 5));
                        MobclickAgent.onEvent(MainActivity.instance, "TopItem_Count", map);
                    } else {
                        this.setPayTip(0);
                    }
                } else if (this.selectedButton == 9 && this.hitTest(644.0f, 337.0f, 90.0f, 32.0f)) {
                    // Recommended skill: 2 and 3 by SMS, 5 (all owned) opens the coin dialog, the
                    // rest cost coins, skill 1 costing 3000; after a purchase the next unowned
                    // skill is recommended.
                    if (this.giftIndex == 2) {
                        this.requestUse(13);
                    } else if (this.giftIndex == 3) {
                        this.requestUse(14);
                    } else if (this.giftIndex == 5) {
                        this.setPayTip(0);
                    } else if (SaveData.coins() >= Integer.valueOf(this.itemPrices[this.giftIndex])) {
                        SaveData.addCoins(-Integer.valueOf(this.itemPrices[this.giftIndex]));
                        this.gameData.skillId = this.giftIndex;
                        this.gameData.skillsOwned[this.giftIndex] = true;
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
                    this.scrollOffset += this.touchPoint.y - this.angle;
                    this.angle = this.touchPoint.y;
                    if (this.scrollOffset > 0.0f) {
                        this.scrollOffset = 0.0f;
                        break;
                    }
                    if (this.scrollOffset < -70.0f) {
                        this.scrollOffset = -70.0f;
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
                // Step 20: the rectangle that opens the shop's gun tab on the level panel.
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
                    // Step 21: the first gun cell.
                    if (this.hitTest(59.0f, 133.0f, 112.0f, 64.0f)) {
                        this.tutorialStep = (byte)(this.tutorialStep + 1);
                        this.tipLines = Tool.getStringArray("点击获取 ", 126);
                        break;
                    }
                    break;
                }
                case 22: {
                    // Step 22: the buy button gives the first gun, gunType 5, for free; its press
                    // is recorded below.
                    if (this.selectedButton == 7 && this.hitTest(531.0f, 370.0f, 225.0f, 94.0f)) {
                        this.gameData.gunType = 5;
                        this.gameData.gunsOwned[0] = true;
                        this.gameData.save();
                        ++this.tutorialStep;
                        this.tipLines = Tool.getStringArray("点击返回\n退出商店 ", 128);
                        break;
                    }
                    break;
                }
                case 23: {
                    // Step 23: back, returning to the level panel through mode2.
                    if (this.hitTest(0.0f, 0.0f, 85.0f, 64.0f)) {
                        this.setState(this.mode2);
                        ++this.tutorialStep;
                        this.tipLines = Tool.getStringArray("点击开始,继续完成关卡 ", 90);
                        break;
                    }
                    break;
                }
                case 24: {
                    // Step 24: starts the same level slot and ends the tour.
                    if (this.selectedButton == 2 && this.hitTest(412.0f, 370.0f, 225.0f, 94.0f)) {
                        this.loadStage((byte)(this.pageIndex * 5 + this.connectState + 1));
                        this.tutorialStep = 0;
                        break;
                    }
                    break;
                }
            }
            this.touchState = TouchState.TOUCH_NONE;
        } else if (this.touchState == TouchState.TOUCH_DOWN) {
            // Presses are recorded only for the steps that check them on release.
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
     * Recommended gun from the result or pause panel: equipped if owned, bought if affordable,
     * otherwise the coin dialog; the running battle's player switches to it at once.
     */
    void rewardTopWeapon() {
        if (this.recommendIndex == 5) {
            this.setPayTip(0);
        } else if (this.gameData.gunsOwned[this.itemIds[this.recommendIndex]]) {
            this.gameData.gunType = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.player.switchGun((byte)(this.itemIds[this.recommendIndex] + 5));
        } else if (SaveData.coins() >= this.gameData.entries[this.itemIds[this.recommendIndex] + 5].price()) {
            SaveData.addCoins(-this.gameData.entries[this.itemIds[this.recommendIndex] + 5].price());
            this.gameData.gunType = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.gameData.gunsOwned[this.itemIds[this.recommendIndex]] = true;
            // A bought gun also becomes the player's start gun.
            this.player.startGunType = (byte)(this.itemIds[this.recommendIndex] + 5);
            this.player.switchGun((byte)(this.itemIds[this.recommendIndex] + 5));
            this.gameData.save();
        } else {
            this.setPayTip(0);
        }
    }

    /**
     * Result panel: continue (1) and the recommended gun (2).
     */
    void onTouchResult() {
        switch (this.touchState) {
            case TOUCH_DOWN: {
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
                            // Continue rebuilds the menu before leaving the battle.
                            this.loadResources();
                            // After the first clear of level 1, which starts the shop tour, the
                            // panel opens on level 2.
                            if (this.tutorialStep == 20) {
                                this.connectState = 1;
                                this.pageIndex = 0;
                            } else if (this.stars != 0 && GameView.difficulty2 < 25) {
                                this.connectState = (byte)(GameView.difficulty2 % 5);
                                this.pageIndex = (byte)(GameView.difficulty2 / 5);
                            }
                            this.setState((byte) 7);
                            break;
                        }
                        case 1: {
                            // Online returns to the lobby, endless to its panel.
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

    /**
     * Pause panel: quit (1), options (2), resume (3), recommended gun (4).
     */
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
                    // Quit rebuilds the menu and opens the screen of the mode played.
                    this.loadResources();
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

    /**
     * Options panel: music, sound and vibration toggles, and close (4).
     */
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
                    Sound.instance.offMisuc = !Sound.instance.offMisuc;
                    // When the flag becomes true the music resumes, when it becomes false the
                    // music pauses.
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
                    // Close returns to the pause panel in battle or to no panel on the menu, and
                    // saves the settings.
                    this.setOpenUI(false);
                    this.gameData.save();
                }
                this.bulletType = 0;
                this.touchState = TouchState.TOUCH_NONE;
                break;
            }
        }
    }

    /**
     * Card picker: while the cards are face down, any release picks the card under it.
     */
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
                if (this.cardPicker.stage == 0) {
                    // Cards 110 x 158, 118 px apart from x 49; a pick starts the flip at stage 1.
                    for (byte i = 0; i < 6; i = (byte)(i + 1)) {
                        if (this.hitTest(i * 118 + 49, 136.0f, 110.0f, 158.0f)) {
                            this.cardPicker.pick(i);
                            this.cardPicker.stage = 1;
                            break;
                        }
                    }
                } else if (this.selectedIndex == 1 && this.hitTest(338.0f, 400.0f, 125.0f, 48.0f)) {
                    this.cardPicker.showing = false;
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

    void drawCardFlip() {
        if (this.cardPicker.showing) {
            // 1996488704 is 0x77000000, a translucent black over the battle.
            GameView.paint.setColor(1996488704);
            Tool.fillRect(0.0f, 0.0f, GameView.screenWidth, GameView.screenHeight, GameView.paint);
            GameView.paint.setColor(-1);
            this.cardSheet.drawCell(0, 0, 0.0f, 0.0f, (byte)0);
            if (this.cardPicker.stage == 0) {
                for (byte i = 0; i < 6; ++i) {
                    // Six card backs, cell 3, 118 px apart.
                    this.cardSheet.drawCellScaled(0, 3, i * 118 + 100, 150.0f, 1.0f, 1.0f);
                }
                GameView.paint.setColor(-2379116);
                GameView.paint.setTextSize(22.0f);
                Tool.drawString("点击选择一张牌，获取道具奖励", 400.0f, 363.0f, 3, GameView.paint);
            } else {
                // From stage 10 on all faces show, cells cardKinds + 4, with the buy and close
                // buttons.
                if (this.cardPicker.stage >= 10) {
                    for (byte i = 0; i < 6; ++i) {
                        this.cardSheet.drawCell(0, this.cardPicker.cardKinds[i] + 4, i * 118 + 100, 150.0f, (byte)0);
                    }
                    GameView.paint.setColor(-7829368);
                    GameView.paint.setTextSize(17.0f);
                    this.cardSheet.drawCellFiltered(0, 1, 0.0f, 0.0f, this.selectedIndex == 2);
                    if (this.cardPicker.pickedCount != 1) {
                        Tool.drawString("只需10元，点击确定获取全部道具", GameView.screenWidth / 2, 360.0f, 3, GameView.paint);
                    }
                    this.cardSheet.drawCellFiltered(0, 2, 0.0f, 0.0f, this.selectedIndex == 1);
                    this.cardSheet.drawCell(1, (int) GameView.frameCount2, 0.0f, 0.0f, (byte)0);
                    return;
                }
                // flip animation: stages 1-4 shrink the card backs, stages 5-9 grow the faces
                if (this.cardPicker.stage < 5) {
                    for (byte i = 0; i < 6; ++i) {
                        // Back width 1 - 0.2 * stage: 0.8 at stage 1, 0.2 at stage 4; the faces
                        // then grow 0, 0.2 .. 0.8 over stages 5..9, so the flip takes nine frames.
                        this.cardSheet.drawCellScaled(0, 3, i * 118 + 100, 150.0f, (float)(1.0 - this.cardPicker.stage * 0.2), 1.0f);
                    }
                } else {
                    for (byte i = 0; i < 6; ++i) {
                        this.cardSheet.drawCellScaled(0, this.cardPicker.cardKinds[i] + 4, i * 118 + 100, 150.0f, (float)((this.cardPicker.stage - 5) * 0.2), 1.0f);
                    }
                }
                // Each drawn frame advances the flip by one stage.
                ++this.cardPicker.stage;
                GameView.paint.setColor(-7829368);
                GameView.paint.setTextSize(17.0f);
            }
        }
    }

    void handleGameTouch() {
        // The exit dialog, pay dialogs, card picker and panels take touches first; the handlers
        // that do not return clear touchState, so the switch below then finds no case.
        if (exitConfirmed) {
            handleWaitingTouch();
        } else {
            if (dialogType >= 0) {
                handleGuideTouch();
                return;
            }
            if (cardPicker.showing) {
                handleDialogTouch();
            } else if (menuState != 0) {
                switch (menuState) {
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
        switch (touchStateMap()[touchState.ordinal()]) {
            case 2:
                // Controls react only while the player has lives.
                if (player.lives >= 0) {
                    if (isTouched(699.0F, 260.0F, 100.0F, 100.0F)) {
                        player.jump();
                        selectedButton = 1;
                    } else if (!isTouched(672.0F, 359.0F, 100.0F, 100.0F) && !isTouched(659.0F, 355.0F, 56.0F, 52.0F)) {
                        if (isTouched(561.0F, 384.0F, 100.0F, 100.0F)) {
                            // Grenade button, only while fewer than three grenades are in flight.
                            if (bulletList.size() < 3) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u624b\u96f7");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                // When setThrowing returns true a grenade is bought: 100 coins add
                                // one and the throw is tried again; short of coins, the coin
                                // dialog if canPay, else SMS item 13.
                                if (player.setThrowing(true)) {
                                    if (SaveData.getCoins() >= 100) {
                                        SaveData.addCoins(-100);
                                        player.reserve++;
                                        player.setThrowing(true);
                                    } else if (player.canPay) {
                                        setPayTip(0);
                                    } else {
                                        showDialog(13);
                                    }
                                }
                                selectedButton = 3;
                            }
                        } else {
                            if (isTouched(445.0F, 384.0F, 100.0F, 100.0F)) {
                                selectedButton = 4;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u968f\u673a\u9053\u5177");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                // Tutorial step 9: the random item is free and is an ally beside
                                // the player; step 10 follows.
                                if (tutorialStep == 9) {
                                    Enemy2 ally = new Enemy2(player.playerId, player.gunType, "\u589e\u5458", this, 60.0F + player.posX,
                                            player.posY, player.team, stage, (byte) 2);
                                    ally.facing = player.facing;
                                    allySoldiers.add(ally);
                                    actors.add(ally);
                                    tutorialStep++;
                                    Tool.setFontSize(22);
                                    tipLines = Tool.getStringArray("\u8d85\u7ea7\u6b66\u5668:\u88ab\u51fb\u4e2d3\u79d2\u540e\u7206\u70b8",
                                            170);
                                } else {
                                    // Otherwise item 0 is used from stock or offered.
                                    showItemOffer(0);
                                }
                                touchState = TouchState.TOUCH_NONE;
                                break;
                            }
                            if (isTouched(6.0F, 151.0F, 100.0F, 100.0F)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "\u8d85\u7ea7\u6b66\u5668");
                                MobclickAgent.onEvent(MainActivity.instance, "GameItem_Use", map);
                                // Step 10: the super weapon, gun 20, is free; step 11 follows.
                                if (tutorialStep == 10) {
                                    tutorialStep = 11;
                                    Tool.setFontSize(21);
                                    spawnEffect(player.posX, player.posY, highlightEffect, (byte) 0);
                                    player.switchGun((byte) 20);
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
                                // Step 11: the shield is free and the tutorial ends.
                                if (tutorialStep == 11) {
                                    tutorialStep = 0;
                                    player.applyItem((byte) 2);
                                } else {
                                    showItemOffer(1);
                                }
                                touchState = TouchState.TOUCH_NONE;
                                break;
                            }
                            // Pause button top right, acting on release.
                            if (isTouched(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
                                selectedButton = 7;
                            }
                        }
                    } else {
                        player.setFiring(true);
                        selectedButton = 2;
                    }
                    touchState = TouchState.TOUCH_NONE;
                }
                break;
            case 3:
                {
                    // Release: pause only if the finger is still on the pause button; every hold
                    // ends here.
                    if (selectedButton == 7 && isTouched(screenWidth - 80, 0.0F, 80.0F, 80.0F)) {
                        setGamePause(true);
                    } else if ((selectedButton != 4 || !isTouched(445.0F, 384.0F, 100.0F, 100.0F)) && selectedButton == 5) {
                        isTouched(703.0F, 156.0F, 100.0F, 100.0F);
                    }
                    selectedButton = 0;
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
     * Runs whenever a fighter leaves the round, and ends the round once one side is empty.
     */
    void checkGameOver() {
        // Player out of lives: the revive offer, dialog 6 (free) the first time, dialog 5 once a
        // revive was used.
        if (player.lives == -1) {
            if (gameData.reviveUsed) {
                setPayTip(5);
            } else {
                setPayTip(6);
            }
        } else if (dialogType != 3 || player.lives == -2) {
            byte enemyCount = 0;
            byte teamCount = 0;
            // Team 1 is the player's side.
            for (byte index = 0; index < actors.size(); index++) {
                if (((Player) actors.elementAt(index)).team == 1) {
                    teamCount++;
                } else {
                    enemyCount++;
                }
            }
            // the round goes on while both sides still have fighters
            if (enemyCount != 0 && teamCount != 0) {
                return;
            }
            // Stars: 0 when team 1 is gone, else by lives left: more than 2 gives 3, exactly 2
            // gives 2, fewer gives 1.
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
            // elapsedSeconds held the start time set in startLevel; here it becomes the battle
            // length.
            elapsedSeconds = System.currentTimeMillis() / 1000L - elapsedSeconds;
            switch (mode) {
                case 0:
                    {
                        map.put("type", "\u5173\u5361\u6a21\u5f0f");
                        if (stars == 0) {
                            UMGameAgent.failLevel("\u5173\u5361" + (int) difficulty2);
                            break;
                        }
                        UMGameAgent.finishLevel("\u5173\u5361" + (int) difficulty2);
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
            // Ends every hold and opens the result panel; energy 0 restarts its star count.
            bulletType = 0;
            player.touchHeld = false;
            player.setThrowing(false);
            player.setFiring(false);
            selectedButton = 0;
            touchState = TouchState.TOUCH_NONE;
            menuState = 1;
            energy = 0;
            if (mode == 0) {
                // Campaign coins: 10 per star above the best so far plus 100 on a first clear;
                // best 1 and now 3 gives 20, a first clear with 2 stars gives 120.
                int starGain = stars - gameData.levelStars[difficulty2 - 1];
                if (starGain > 0) {
                    rewardCoins += starGain * 10;
                }
                System.out.println("soff:" + starGain);
                if (stars > 0 && gameData.levelStars[difficulty2 - 1] == 0) {
                    rewardCoins += 100;
                    // First clears of levels 1, 3 and 7 start the shop tour or announce the online
                    // and endless modes.
                    if (difficulty2 == 1) {
                        tutorialStep = 20;
                        paint.setTextSize(21.0F);
                        tipLines = Tool.getStringArray("\u70b9\u51fb\u533a\u57df\u8fdb\u5165\u6b66\u5668\u5546\u5e97\u754c\u9762",
                                126);
                    } else if (difficulty2 == 3) {
                        isNetworkReady = true;
                        setTip("\u606d\u559c\u60a8\uff0c\u5f00\u542f\u4e86\u8054\u7f51\u5bf9\u6218\u6a21\u5f0f\uff01");
                    } else if (difficulty2 == 7) {
                        setTip("\u606d\u559c\u60a8\uff0c\u5f00\u542f\u4e86\u65e0\u5c3d\u6311\u6218\u6a21\u5f0f\uff01");
                    }
                    showReward(0);
                } else if (stars == 0) {
                    // Losses in a row on one level are counted; startLevel weakens that level's
                    // enemies once the count passes min(6, level), so level 3 needs four.
                    if (gameData.lastFailedLevel == difficulty2) {
                        gameData.failCount++;
                    } else {
                        gameData.lastFailedLevel = difficulty2;
                        gameData.failCount = 1;
                    }
                }
                SaveData.addCoins(rewardCoins);
                // Keeps the best star count.
                gameData.levelStars[difficulty2 - 1] = (byte) Math.max(gameData.levelStars[difficulty2 - 1], stars);
            } else if (mode == 1) {
                if (stars != 0) {
                    // Online win: 100 coins plus 10 per life left; each win raises rank, up to 4,
                    // and with it the next match fee, 300 at rank 4.
                    rewardCoins = (short) (player.lives * 10 + 100);
                    SaveData.addCoins(rewardCoins);
                    showReward(rewardCoins);
                    if (gameData.rank < 4) {
                        gameData.rank++;
                    }
                }
            } else if (mode == 2) {
                // Endless pays what spawnWave collected.
                SaveData.addCoins(rewardCoins);
            }
            gameData.save();
            return;
        }
    }

    /**
     * Logo timer: on frame 50 it leaves for the main menu.
     */
    public void updateLoading() {
        if (cursorX != 1 && cursorX == 50) {
            // A returning player: the rank list is requested and the menu starts.
            if (gameData.checkSignIn()) {
                new HttpFetchThread(this, "&sid=3");
                requestState = 0;
                initMenu();
                setState((byte) 3);
                // A new day past the recorded count opens sign-in day signInDays + 1 while under 7
                // and resets the online rank; first day 10, today 12 and a recorded 1 open day 3.
                if (gameData.today - gameData.firstDay > gameData.signInDays) {
                    gameData.signInDays = (short) (gameData.today - gameData.firstDay);
                    gameData.save();
                    gameData.rank = 0;
                    if (gameData.signInDays < 7) {
                        dailyDay = (byte) (gameData.signInDays + 1);
                    }
                } else {
                    onSignInChecked();
                }
            } else {
                // First start: the hints show and sign-in day 1 opens.
                isReady = true;
                initMenu();
                setState((byte) 3);
                dailyDay = 1;
            }
        }
        // The counter stops at 100, so 50 is passed only once.
        if (cursorX < 100) {
            cursorX++;
        }
    }

    /**
     * Help list motion after a release (angle -1): pulled past the top or below -405 it returns a
     * third of the way per frame, otherwise the fling slows by 2 px per frame; 10 moves 10, 8, 6,
     * 4, 2, 30 px in all.
     */
    public void updateScroll() {
        if (angle == -1.0F) {
            if (scrollOffset > 0.0F) {
                scrollOffset -= scrollOffset / 3.0F;
                // Snaps once within 1 px of the edge.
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
     * The same motion for the shop's role list, only on tab 1, within -110..0.
     */
    public void updatePanelScroll() {
        if (angle == -1.0F && chosenMode == 1) {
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
     * Lobby rank list motion: range -2820..0, and a fling loses a fifteenth per frame and stops
     * below 0.5, so 15 becomes 14, then about 13.07.
     */
    public void updateLevelScroll() {
        if (angle == -1.0F) {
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
        // A found match waits: after the decrement it returns while more than 2 are left, so 60
        // waits 58 frames, about 3 seconds.
        if (pvpDelay > 0) {
            pvpDelay--;
            if (pvpDelay > 2) {
                return;
            }
        }
        try {
            // start the online match once the opponent data has arrived
            if (pvpReady) {
                // The match fee is paid only now.
                SaveData.addCoins(-coinsSpent);
                mode = 1;
                // Level 0 in mode 1; startLevel moves the enemies added below into actors when
                // loading ends.
                loadLevel((byte) 0);
                try {
                    JSONArray jsonArray = pvpData.getJSONArray("arr");
                    // One entry is a single opponent (1V1); otherwise entry 0 joins the player's
                    // team and entries 1 and 2 are opponents, the last with delay 15. Each gets a
                    // random level 3..5.
                    if (jsonArray.length() == 1) {
                        Enemy2 bot = new Enemy2((byte) jsonArray.getJSONArray(0).getInt(1),
                                (byte) jsonArray.getJSONArray(0).getInt(2), jsonArray.getJSONArray(0).getString(0),
                                this, Stage.stageWidth / 2 + 140, -130.0F, (byte) 2, stage, (byte) (Math.random() * 3.0 + 3.0));
                        enemies.add(bot);
                    } else {
                        Enemy2 bot1 = new Enemy2((byte) jsonArray.getJSONArray(0).getInt(1),
                                (byte) jsonArray.getJSONArray(0).getInt(2), jsonArray.getJSONArray(0).getString(0),
                                this, Stage.stageWidth / 2 - 140, -130.0F, (byte) 1, stage, (byte) (Math.random() * 3.0 + 3.0));
                        enemies.add(bot1);
                        Enemy2 bot2 = new Enemy2((byte) jsonArray.getJSONArray(1).getInt(1),
                                (byte) jsonArray.getJSONArray(1).getInt(2), jsonArray.getJSONArray(1).getString(0),
                                this, Stage.stageWidth / 2 + 170, -130.0F, (byte) 2, stage, (byte) (Math.random() * 3.0 + 3.0));
                        enemies.add(bot2);
                        Enemy2 bot3 = new Enemy2((byte) jsonArray.getJSONArray(2).getInt(1),
                                (byte) jsonArray.getJSONArray(2).getInt(2), jsonArray.getJSONArray(2).getString(0),
                                this, Stage.stageWidth / 2 + 130, -130.0F, (byte) 2, stage, (byte) (Math.random() * 3.0 + 3.0));
                        enemies.add(bot3);
                        bot3.delay = 15;
                    }
                } catch (Exception e) {}
                gameData.save();
                // The reply is used once.
                pvpReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("PVP\u8bf7\u6c42\u89e3\u6790\u9519\u8bef");
        }
    }

    /**
     * Main menu setup: empties every battle list, frees images and actions, loads the menu art and
     * builds a demo fight of two bots that updateAutoBattle runs behind the menu.
     */
    public void initMenu() {
        Sound.instance.releaseMusicAll();
        Sound.instance.loadMusic((byte) 100);
        bullets.removeAllElements();
        bulletList.removeAllElements();
        effects.removeAllElements();
        actors.removeAllElements();
        allySoldiers.removeAllElements();
        blasts.removeAllElements();
        coinDrops.removeAllElements();
        coinList.removeAllElements();
        sprites.removeAllElements();
        Tool.releaseAllImgge();
        Tool.releaseAllAction();
        // Camera centred horizontally on the stage.
        cameraX2 = (Stage.stageWidth - screenWidth) >> 1;
        cameraY2 = 0.0F;
        scrollOffset = 0.0F;
        selectedTab = 0;
        chosenMode = 0;
        // The shop tour, 20 and up, survives a return to the menu; battle tutorial steps do not.
        if (tutorialStep < 20) {
            tutorialStep = 0;
        }
        // Cleared so updateAutoBattle loads the sign-in sheet again when needed.
        jumpButton = null;
        selectedButton = 0;
        digitSheet = Tool.LoadImage("ui/sSkill" + imageExt);
        numberImages = new Bitmap[2];
        numberImages[0] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num0").append(imageExt).toString());
        numberImages[1] = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("num1").append(imageExt).toString());
        cardImages = new Bitmap[5];
        for (byte i = 0; i < 5; i++) {
            cardImages[i] = Tool.LoadImage("ui/map" + i + imageExt);
        }
        bulletAction = Tool.loadAction("ui_libao",
                new String[]{"libao_0", "libao_8", "libao_3", "libao_4", "libao_5", "libao_6", "libao_7", "ui_1"});
        shopAction = Tool.loadAction("ui_shop", new String[]{"ui_shop"});
        pauseAction = Tool.loadAction("ui_pause", new String[]{"ui_pause"});
        // Loads the five role guns and the ten role images so later draws find them; only the last
        // gun stays in gunAction.
        for (byte i = 0; i < 5; i++) {
            gunAction = Tool.loadGun("gun" + i);
            Tool.LoadImage(new StringBuilder(String.valueOf(actionDir)).append("player").append(i).append(imageExt).toString());
            Tool.LoadImage(new StringBuilder(String.valueOf(actionDir)).append("player").append(i + 5).append(imageExt).toString());
        }
        // digitSprite holds guns 5..19 as frames 0..14, drawn at gunType - 5.
        String[] gunNames = new String[15];
        for (byte i = 0; i < 15; i++) {
            gunNames[i] = "gun" + (i + 5);
        }
        digitSprite = Tool.loadAction("gun", gunNames);
        effectSheet = Tool.loadAction("ui_gun", new String[]{"ui_gun"});
        gunAction = Tool.loadGun("gun" + (int) gameData.gunType);
        menuSprite = Tool.loadAction("ui0", new String[]{"ui_0", "ui_1"});
        Sound.instance.playMusic((byte) 100, true);
        menuState = 0;
        stage = new Stage((byte) 0, (byte) 0);
        // A player without a role yet uses role 0.
        player = new Player(gameData.roleId < 0 ? (byte) 0 : gameData.roleId, gameData.gunType, gameData.nickName, this,
                Stage.stageWidth / 2 - 160, -160.0F, (byte) 1, stage);
        // lives -1 keeps the player out of actors, so the AI loops start at index 0 and both bots
        // are AI-driven.
        player.lives = -1;
        Enemy2 bot1 = new Enemy2((byte) (Math.random() * 10.0), (byte) (Math.random() * 15.0 + 5.0),
                brandNames[(int) (Math.random() * brandNames.length)], this, Stage.stageWidth / 2 + 160, -150.0F, (byte) 2, stage, (byte) 4);
        Enemy2 bot2 = new Enemy2((byte) (Math.random() * 10.0), (byte) (Math.random() * 15.0 + 5.0),
                brandNames[(int) (Math.random() * brandNames.length)], this, Stage.stageWidth / 2 - 160, -150.0F, (byte) 1, stage, (byte) 4);
        bannerGroup = Tool.loadAction("effect", new String[]{"daoju", "texiao", "wupin"});
        bulletAction2 = Tool.loadAction("zidan", new String[]{"zidan-5", "zidan-1", "zidan-2", "zidan-3", "zidan-4"});
        actors.add(bot1);
        actors.add(bot2);
        bombImage = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("bomb").append(imageExt).toString());
        bloodPoolImage = Tool.LoadImage(imageDir + "xuedi" + imageExt);
        coinBitmaps = new Bitmap[2];
        coinBitmaps[0] = Tool.LoadImage(imageDir + "danke0" + imageExt);
        coinBitmaps[1] = Tool.LoadImage(imageDir + "danke1" + imageExt);
        hitImage = Tool.LoadImage(new StringBuilder(String.valueOf(imageDir)).append("hit").append(imageExt).toString());
        animFrames = new Bitmap[1];
        animFrames[0] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
    }

	// Per-frame update routines for the automatic and manual battle modes: bullets, jumpers, pickups,
	// actors, floating effects and the camera.
	public void updateAutoBattle(){
		// The demo fight pauses while the sign-in dialog is up; its sheet is loaded once here.
		if(dailyDay > 0){
			if(jumpButton == null){
				jumpButton = Tool.loadAction("ui_denglu", new String[]{
					"ui_0","ui_denglu"		
				});	
		  }
		}else{
			// The shake settles one step per frame.
			if(idleTicks<6){
				idleTicks++;
			}
			
			// The lists are walked backward so removing an element keeps the remaining indexes
			// valid.
			for(int i=bullets.size()-1;i>=0;i--)
			{
				Debris debris = (Debris)bullets.elementAt(i);
				boolean hit = false;
				for (int j = 0; j < actors.size(); j++) {
					Player elementAt3 = (Player)actors.elementAt(j);
					// A bullet can hit only actors whose team differs from its layer value.
					if(elementAt3.team!=debris.layer){
						if(elementAt3.checkHit(debris)){
							hit = true;
							elementAt3.comboTimer = 30;
							elementAt3.comboCount++;
							// Hit feedback: combo number, spark, two particles, and a third on
							// even frames.
							sprites.add(new FloatingDigit(elementAt3.posX,elementAt3.posY,elementAt3.comboCount));
							spawnEffect(elementAt3.posX,elementAt3.posY-36, kind15, (byte)0);
							coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
							coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
							if(frameCount2%2==0){
								coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
							}
							break;
						}		
					}
				}
				if(hit){
					bullets.remove(i);
					continue;
				}
				// update returning true means the bullet is done.
				if(debris.update()){
					bullets.remove(i);
				}
			}
			for(int i=bulletList.size()-1;i>=0;i--)
			{
				
				Jumper jumper = (Jumper)bulletList.elementAt(i);
				// Grenade explosion: everyone within 170 px is pushed away. 100 px to the right at
				// the same height gives an x push of (170 - 100) * 0.28 + 10 = 29.6, under the cap
				// of 44, and no y push; on the thrower's team it is 0.7 of that, 20.72.
				if(jumper.update(stage.nodeLayers)){
					bulletList.remove(i);
					Sound.instance.playSound((byte)34,0.7f,0);
					spawnEffect(jumper.x,jumper.y-30, explosionSize, (byte)0);
					idleTicks = 0;
					for (byte j = 0; j < actors.size(); j++) {
						Player elementAt2 = (Player)actors.elementAt(j);
						if(GPoint.length(elementAt2.posX-jumper.x,elementAt2.posY-jumper.y)<170){
							float stumbleX = elementAt2.posX-jumper.x;
							float stumbleY = elementAt2.posY-jumper.y;
							if(stumbleY<0){
								// y push: 50 px above gives (-170 + 50) * 0.1 = -12, capped at
								// -20.
								stumbleY=Math.max((-170-stumbleY)*0.1f, -20);
							}else if(stumbleY>0){
								stumbleY = Math.min((170-stumbleY)*0.1f, 20);
							}
							if(stumbleX<0){
								stumbleX = Math.max((-170-stumbleX)*0.28f-10, -44);
							}else if(stumbleX>0){
								stumbleX = Math.min((170-stumbleX)*0.28f+10, 44);
							}
							// Any vertical push cuts the horizontal one to 0.7.
							if(stumbleY!=0){
								stumbleX*=0.7f;
							}
							if(jumper.spacing==elementAt2.team){
								stumbleX *= 0.7f;
								stumbleY *= 0.7f;
							}
							elementAt2.setVelXHalved(stumbleX);
							elementAt2.setVelY(stumbleY);	
						}
					}
					
				}
			}
			for(int i=effects.size()-1;i>=0;i--)
			{
				// A pickup goes to the first actor touching it.
				Enemy effect = (Enemy)effects.elementAt(i);
				boolean hitted = false;
				for (byte j = 0; j < actors.size(); j++) {
					Player elementAt2 = (Player)actors.elementAt(j);
					if(effect.collidesWith(elementAt2)){
						elementAt2.applyPickup(effect.kind);
						// Kind 6 adds an ally copy of the taker; kind 10, the crate, gives gun
						// playerState.
						if(effect.kind==6){
							Enemy2 master = new Enemy2(elementAt2.playerId,elementAt2.gunType,elementAt2.playerName, this, elementAt2.posX,elementAt2.posY,elementAt2.team, stage ,(byte)2);
							master.groundLayer = elementAt2.groundLayer;
							allySoldiers.add(master);
							actors.add(master);
						}else if(effect.kind==10){
							elementAt2.switchGun(playerState);
						}
						hitted = true;
						break;
					}
				}
				if(hitted){
					effects.remove(i);
				}else if(effect.update()){
					effects.remove(i);
				}
			}
			for(int i=coinList.size()-1;i>=0;i--)
			{
				Feather coin = (Feather)coinList.elementAt(i);			
				if(coin.update()){
					coinList.remove(i);
				}
			}
			for(int i=coinDrops.size()-1;i>=0;i--)
			{
				Coin elementAt = (Coin)coinDrops.elementAt(i);
				if(elementAt.update()){
					coinDrops.remove(i);
				}
			}
			for(int i=sprites.size()-1;i>=0;i--)
			{
				FloatingDigit digit = (FloatingDigit)sprites.elementAt(i);
				if(digit.step()){
					sprites.remove(i);
				}
			}
			for(int i=blasts.size()-1;i>=0;i--)
			{
				
				if(((Effect)blasts.elementAt(i)).isFinished()){
					blasts.remove(i);
				}
			}
			// Each AI actor locks onto a close jumper, else the first pickup, else the opponent on the nearest layer
			for(byte i=(byte)(actors.size()-1);i>=(player.lives>=0?1:0);i--)
			{
				Jumper island2 = null;
				Enemy2 actor = (Enemy2)actors.elementAt(i);
				float dist = 10000;
				if(bulletList.size()>0){
					// Actors of kind above 1 dodge the nearest grenade once its timer reaches 14 -
					// kind and it is within 160 px horizontally; kind 4 reacts at 10.
					if(actor.kind>1){						
						float dist0;
						for (int j = 0; j < bulletList.size(); j++) {
							dist0 =  GPoint.length(actor.posX-((Jumper)bulletList.get(j)).x, actor.posY-((Jumper)bulletList.get(j)).y);
							if(dist0<dist){
								island2 = (Jumper)bulletList.get(j);
								dist = dist0;
							}
						}
						if(island2.timer>=(14-actor.kind)){
							if(Math.abs(island2.x-actor.posX)<=160){
								actor.lockOn(island2);
							}else{
								island2 = null;
							}
						}else{
							island2 = null;
						}
					}
				}
				Enemy target = null;
				if(island2==null){
					if(effects.size()>0){
						target = (Enemy)effects.elementAt(0);
						if(!allySoldiers.contains(actor)){
							// Non-allies go for the first pickup once it has lain 120 - 20 * kind
							// frames; kind 4 waits 40.
							if(target.tick>=120-(actor.kind*20)){
								actor.lockOn(target);
							}else{
								target = null;
							}
						}else{
							target = null;
						}
					}
				}
				if(island2 == null&& target == null){
					// Otherwise the opponent closest in layers; those above or below the map, or
					// hidden and not flashing, are skipped, and one on the same layer replaces any
					// earlier pick. It can stay null.
					Player minDistAct = null;
					for (int j2 = 0; j2 < actors.size(); j2++) {
						Player activeActor = (Player)actors.elementAt(j2);
						if(activeActor.team!=actor.team){
							if(activeActor.posY>Stage.mapOffset+stage.nodeLayers.length*Stage.maxFrames)continue;
							if(activeActor.posY<Stage.mapOffset-160)continue;
							if(activeActor.ghostTimer>0&&activeActor.flashTimer==0)continue;
							int distLayers = Math.abs(activeActor.groundLayer-actor.groundLayer);
							if(distLayers==0||minDistAct==null||distLayers<Math.abs(minDistAct.groundLayer-actor.groundLayer)){
								minDistAct = activeActor;
							}
						}
					}
					actor.lockOn(minDistAct);
				}
				// step returning true: an ally leaves, anyone else restarts after 5..19.
				if(actor.step(actor.inputDir)){
					//target die
					if(allySoldiers.contains(actor)){
						actors.remove(actor);
						allySoldiers.remove(actor);
					}else{
						actor.setCooldown( (byte)(Math.random()*15+5));
					}
				}
			}
			//----------------------------< create effects >-----------------------------\\
			
			boolean none = true;
			// none stays true while no crate lies on the map, none2 while no other pickup does.
			boolean none2 = true;
			for (byte j = 0; j < effects.size(); j++) {
				Enemy e = (Enemy)effects.get(j);
				if(e.kind==10){
					none = false;
				}else{
					none2 = false;
				}
				
			}
			if(none){
				bombTimer++;
			}
			if(none2){
				recruitTimer++;
			}

			// A crate after 278 frames, about 14 seconds, with a random gun 5..19; otherwise an
			// item 2..9 after 167 frames; at most one drop per frame.
			if(bombTimer>=278){
				playerState = (byte)(5+Math.random()*15);
				effects.add(new Enemy(10,stage));
				bombTimer=0;
			}else if(recruitTimer>=167){
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,stage));
				recruitTimer = 0;
			}
			for(int i=allySoldiers.size()-1;i>=0;i--)	{
				Enemy2 ally = (Enemy2)allySoldiers.elementAt(i);
				// Allies stay 250 frames, about 12 seconds.
				if(ally.age>=250){
					allySoldiers.remove(i);
					actors.remove(ally);
				}
			}
			// Aim the camera halfway between the first actor and the actor farthest from it
			Player first = (Player)actors.elementAt(0);
			float maxXValue0 = 0;
			float maxYValue0 = 0;
			float maxDistX = 0;
			float maxDistY = 0;
			// Finds the other actor farthest from actor 0 on each axis.
			for (byte j = 1; j < actors.size(); j++) {
				Player p = (Player)actors.elementAt(j);
					if(Math.abs(p.posX-first.posX)>maxDistX){
						maxDistX = Math.abs(p.posX-first.posX);
						maxXValue0 = p.posX;
					}
					if(Math.abs(p.posY-first.posY)>maxDistY){
						maxDistY = Math.abs(p.posY-first.posY);
						maxYValue0 = p.posY;
					}
			}
			// A result of 0 falls back to actor 0's own position.
			if(maxXValue0==0){
				maxXValue0 = first.posX;
			}
			if(maxYValue0==0){
				maxYValue0 = first.posY;
			}
			float cameraXOffset = (maxXValue0-first.posX)/2;
			float cameraYOffset = (maxYValue0-first.posY)/2;
			// Offset clamp: on an 800-wide screen with actor 0 at x 500 and the farthest at 1300,
			// the offset 400 is cut to 380, the focus is 880 and the target x 480.
			if(cameraXOffset<-screenWidth/2+20){
				cameraXOffset = -screenWidth/2+20;
			}else if(cameraXOffset>screenWidth/2-20){
				cameraXOffset = (screenWidth/2-20);
			}
			if(cameraYOffset<-screenHeight/2){
				cameraYOffset = -screenHeight/2;
			}
			float focusX = first.posX + cameraXOffset;
			float focusY = first.posY + cameraYOffset;
			// The target is clamped to the stage, vertically against Stage.screenHeight.
			touchPoint2.x = Math.max(0, focusX-screenWidth/2);
			touchPoint2.y = Math.max(0,focusY-screenHeight/2);
			touchPoint2.x = Math.min(touchPoint2.x,Stage.stageWidth-screenWidth);
			touchPoint2.y = Math.min(touchPoint2.y,Stage.screenHeight-screenHeight);
			// Horizontal easing takes a third per frame; vertical a fifth while more than 50 px
			// away, else a third.
			cameraX2 += (touchPoint2.x-cameraX2)/3;
			if(Math.abs(touchPoint2.y-cameraY2)>50){
				cameraY2+=(touchPoint2.y-cameraY2)/5;
			}else{
				cameraY2+=(touchPoint2.y-cameraY2)/3;
			}
		}
	}

	public void updateManualBattle() {
		// Result panel star count.
		if(menuState==1){
			if(energy<stars*10){
				energy++;
			}
		}
		// Online keeps simulating under pause and dialogs and stops only at the result panel;
		// other modes stop under any panel or dialog.
		if(mode==1){
			if(menuState==1){
				return;
			}
		}else if(menuState!=0||dialogType>=0){
			return;
		}
		// The exit dialog stops every mode.
		if(exitConfirmed)return;
		if(idleTicks<6){
			idleTicks++;
		}
		for(int i2 = blasts.size()-1;i2>=0;i2--){
			if(((Effect)blasts.elementAt(i2)).isFinished()){
				blasts.remove(i2);
			}
		}
		for(int i=bullets.size()-1;i>=0;i--){
			Debris debris = (Debris)bullets.elementAt(i);
			boolean hit = false;
			for (int j = 0; j < actors.size(); j++) {
				Player elementAt3 = (Player)actors.elementAt(j);
				if(elementAt3.team!=debris.layer){
					if(elementAt3.checkHit(debris)){
						hit = true;
						elementAt3.comboTimer = 30;
						elementAt3.comboCount++;
						sprites.add(new FloatingDigit(elementAt3.posX,elementAt3.posY,elementAt3.comboCount));
						spawnEffect(elementAt3.posX,elementAt3.posY-36, kind15, (byte)0);
						coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
						coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
						if(frameCount2%2==0){
							coinList.add(new Feather(elementAt3.posX,elementAt3.posY-40));
						}
						break;
					}		
				}
			}
			if(hit){
				bullets.remove(i);
				continue;
			}
			if(debris.update()){
				bullets.remove(i);
			}
		}
		for(int i=bulletList.size()-1;i>=0;i--)
		{
			
			Jumper jumper = (Jumper)bulletList.elementAt(i);
			if(jumper.update(stage.nodeLayers)){
				bulletList.remove(i);
				Sound.instance.playSound((byte)34,0.7f,0);
				spawnEffect(jumper.x,jumper.y-30, explosionSize, (byte)0);
				idleTicks = 0;
				for (byte j = 0; j < actors.size(); j++) {
					Player elementAt2 = (Player)actors.elementAt(j);
					if(GPoint.length(elementAt2.posX-jumper.x,elementAt2.posY-jumper.y)<170){
						float stumbleX = elementAt2.posX-jumper.x;
						float stumbleY = elementAt2.posY-jumper.y;
						if(stumbleY<0){
							stumbleY=Math.max((-170-stumbleY)*0.1f, -20);
						}else if(stumbleY>0){
							stumbleY = Math.min((170-stumbleY)*0.1f, 20);
						}
						if(stumbleX<0){
							// Pushes here are weaker than in the menu fight: 0.26 per px with a
							// cap of 40, and half on the thrower's team; 100 px gives 28.2.
							stumbleX = Math.max((-170-stumbleX)*0.26f-10, -40);
						}else if(stumbleX>0){
							stumbleX = Math.min((170-stumbleX)*0.26f+10, 40);
						}
						if(stumbleY!=0){
							stumbleX*=0.7f;
						}
						if(jumper.spacing==elementAt2.team){
							stumbleX *= 0.5f;
							stumbleY *= 0.5f;
						}
						elementAt2.setVelXHalved(stumbleX);
						elementAt2.setVelY(stumbleY);			
					}
				}
				
			}
		}
		for(int i=effects.size()-1;i>=0;i--)
		{
			Enemy effect = (Enemy)effects.elementAt(i);
			boolean hitted = false;
			for (byte j = 0; j < actors.size(); j++) {
				Player elementAt2 = (Player)actors.elementAt(j);
				if(effect.collidesWith(elementAt2)){
					elementAt2.applyPickup(effect.kind);
					if(effect.kind==6){
						Enemy2 master = new Enemy2(elementAt2.playerId,elementAt2.gunType,"\u589e\u5458", this, elementAt2.posX,elementAt2.posY,elementAt2.team, stage ,(byte)2);
						master.groundLayer = elementAt2.groundLayer;
						allySoldiers.add(master);
						actors.add(master);
					}else if(effect.kind==10){
						elementAt2.switchGun(playerState);
					}
					hitted = true;
					break;
				}
			}
			if(hitted){
				effects.remove(i);
			}else if(effect.update()){
				effects.remove(i);
			}
		}
		for(int i=coinList.size()-1;i>=0;i--)
		{
			Feather coin = (Feather)coinList.elementAt(i);			
			if(coin.update()){
				coinList.remove(i);
			}
		}
		for(int i=coinDrops.size()-1;i>=0;i--)
		{
			Coin elementAt = (Coin)coinDrops.elementAt(i);
			if(elementAt.update()){
				coinDrops.remove(i);
			}
		}
		for(int i=sprites.size()-1;i>=0;i--)
		{
			FloatingDigit digit = (FloatingDigit)sprites.elementAt(i);
			if(digit.step()){
				sprites.remove(i);
			}
		}
		// Joystick: a dead zone of ±5 px on x; pulling down more than 32 px calls applyLanding.
		GPoint joyPos = joystick.getPostion();
		if(joyPos.x<-5){
			player.inputDir = -1;
		}else if(joyPos.x>5){
			player.inputDir = 1;
		}else{
			player.inputDir = 0;
		}
		if(joyPos.y>32){
			player.applyLanding();
		}
		// When the player's update reports an end with lives below 0, the player leaves and the
		// round is checked.
		if(player.update(player.inputDir)){
			if(player.lives<0){
				actors.remove(player);
				endRound();
			}
		}
		// Tutorial steps 1..11 replace the AI, the pickup timers and the allies' timeout, and
		// return before the camera update, so the camera stays where it was.
		if(tutorialStep>0&&tutorialStep<12){
			updateTutorial();
			return;
		}else{
	   // Each AI actor locks onto a close jumper, else the first pickup, else the opponent on the nearest layer
	   for(byte i=(byte)(actors.size()-1);i>=(player.lives>=0?1:0);i--)
		{
			Jumper island2 = null;
			Enemy2 actor = (Enemy2)actors.elementAt(i);
			float dist = 10000;
			if(bulletList.size()>0){
				if(actor.kind>1){						
					float dist0;
					for (int j = 0; j < bulletList.size(); j++) {
						dist0 =  GPoint.length(actor.posX-((Jumper)bulletList.get(j)).x, actor.posY-((Jumper)bulletList.get(j)).y);
						if(dist0<dist){
							island2 = (Jumper)bulletList.get(j);
							dist = dist0;
						}
					}
					// Dodging here starts at timer 11 - kind, three frames sooner than in the menu
					// fight.
					if(island2.timer>=(11-actor.kind)){
						if(Math.abs(island2.x-actor.posX)<=160){
							actor.lockOn(island2);
						}else{
							island2 = null;
						}
					}else{
						island2 = null;
					}
				}
			}
			Enemy target = null;
			if(island2==null){
				if(effects.size()>0){
					target = (Enemy)effects.elementAt(0);
					if(!allySoldiers.contains(actor)){
						if(target.tick>=120-(actor.kind*20)){
							actor.lockOn(target);
						}else{
							target = null;
						}
					}else{
						target = null;
					}
				}
			}
			if(island2 == null&& target == null){
				Player minDistAct = null;
				for (int j2 = 0; j2 < actors.size(); j2++) {
					Player activeActor = (Player)actors.elementAt(j2);
					if(activeActor.team!=actor.team){
						if(activeActor.posY>Stage.mapOffset+stage.nodeLayers.length*Stage.maxFrames)continue;
						if(activeActor.posY<Stage.mapOffset-160)continue;
						if(activeActor.ghostTimer>0&&activeActor.flashTimer==0)continue;
						int distLayers = Math.abs(activeActor.groundLayer-actor.groundLayer);
						if(distLayers==0||minDistAct==null||distLayers<Math.abs(minDistAct.groundLayer-actor.groundLayer)){
							minDistAct = activeActor;
						}
					}
				}
				actor.lockOn(minDistAct);
			}
			// step returning true: downed team-2 fighters are counted.
			if(actor.step(actor.inputDir)){
				//target die
				if(actor.team==2){
					bossCount++;
				}
				// Endless: the enemy leaves and the next one is sent; allies just leave.
				if(mode==2){
					if(allySoldiers.contains(actor)){
						actors.remove(actor);
						allySoldiers.remove(actor);
					}else{
						actors.remove(actor);
						spawnWave();
					}
				}else{
					// Campaign and online: allies leave, enemies leave once out of lives, and both
					// check the round end.
					if(allySoldiers.contains(actor)){
						actors.remove(actor);
						allySoldiers.remove(actor);
						endRound();
					}else if(actor.lives<0){
						actors.remove(actor);
						endRound();
					}
				}
			}
		}
		boolean none = true;
		boolean none2 = true;
		for (byte j = 0; j < effects.size(); j++) {
			Enemy e = (Enemy)effects.get(j);
			if(e.kind==10){
				none = false;
			}else{
				none2 = false;
			}
			
		}
		if(none){
			bombTimer++;
		}
		if(none2){
			recruitTimer++;
		}
		// Campaign: a crate after 300 frames on levels 1..4, 410 later; on level 8 resetSpawnDelay
		// gives 0 and the timer is not reset, so it counts on past the mark.
		if(mode==0){
			if(bombTimer==(difficulty2<5?300:410)){
				resetSpawnDelay();
				if(playerState != 0){
					effects.add(new Enemy(10,stage));
					bombTimer = 0;
				}
			}
			// Items after 380 frames on levels 1..4, 500 later.
			if(recruitTimer==(difficulty2<5?380:500)){
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,stage));
				recruitTimer = 0;
			}
		}else if(mode==1){
			// Online: a crate at 420 frames and items at 520; endless gets neither.
			if(bombTimer ==420){
				bombTimer = 0;
				playerState = (byte)(5+Math.random()*15);
				effects.add(new Enemy(10,stage));
			}
			if(recruitTimer==520){
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,stage));
				recruitTimer = 0;
			}
		}
		for(int i=allySoldiers.size()-1;i>=0;i--)	{
			Enemy2 ally = (Enemy2)allySoldiers.elementAt(i);
			// Allies leave after 240 frames, which can end the round.
			if(ally.age>=240){
				allySoldiers.remove(i);
				actors.remove(ally);
				endRound();
			}
		}
		}
		// Follow the player (or the first actor once the player is out), leading in the facing direction
		Player first;
		if(player.lives>=0){
			first = player;
		}else{
			first = (Player)actors.elementAt(0);
		}
		// Leads by a fifth of the screen toward the facing direction; y is kept at 20 or more.
		touchPoint2.x = Math.max(0, first.posX-screenWidth/2+first.facing*screenWidth/5);
		touchPoint2.y = Math.max(20,first.posY-screenHeight/2);
		touchPoint2.y = Math.min(touchPoint2.y,Stage.screenHeight-screenHeight);
		touchPoint2.x = Math.min(touchPoint2.x,Stage.stageWidth-screenWidth);
		// Eases a twelfth of the gap horizontally and a seventh vertically per frame.
		cameraX2 += (touchPoint2.x-cameraX2)/12;
		cameraY2 += (touchPoint2.y-cameraY2)/7;
	}

	/**
	 * Per-frame logic of the screens that have any; the other screens only animate inside their
	 * draw code.
	 */
	void updateState() {
		switch (state) {
		case 0:
			updateStateTimer();// 游戏启动Logo
			break;

		case 3:
			updateAutoBattle();
			break;

		case 4:
			updateWorldMap();
			break;

		case 5:
			updateScrollAndPvp();
			break;
		case 8:
			updateManualBattle();// 游戏中画面

			break;
		case 9:
			updateVerticalScroll();
			break;
		default:
			break;
		}
		// 每5帧来回摆动
		if ((frameCount2 % 10) < 5)
			bannerOffset++;
		else
			bannerOffset--;
	}

	void showLogo() {

		setState((byte) 0);
		// The logo is the only image of state 0.
		backgroundImages = new Bitmap[1];
		backgroundImages[0] = Tool.LoadImage("ui/logo.jpg");

		cursorX = 0;

	}

	/**
	 * Loading screen: the bar moves 15 px per frame below 380 and 40 after; from 0 it reaches 390
	 * in 26 frames and an 800 width in 11 more.
	 */
	void drawLoading() {
		Tool.drawImage(loadingImages[0], 0, 0, 20);

		Tool.drawImage(loadingImages[1], loadFrame, 313, 24);

		if (loadFrame < 380)
			loadFrame += 15;
		else
			loadFrame += 40;
		if (loadFrame >= screenWidth) {
			// The level is built inside this frame's draw, under the holder lock.
			startLevel();
			Tool.releaseImg("ui/loading1.jpg");
			Tool.releaseImg("ui/loading2.png");
			loadingImages[0] = null;
			loadingImages[1] = null;

			loadFrame = 0;
		}
	}

	/**
	 * Builds the battle for difficulty2 and mode and switches to state 8.
	 */
	void startLevel() {

		
		// Start time in seconds for checkGameOver.
		elapsedSeconds = System.currentTimeMillis() / 1000;
		HashMap<String, String> map = new HashMap<>();
		switch (mode) {

		case 0:
			map.put("type", "关卡模式");

			UMGameAgent.startLevel("关卡"+difficulty2);

			break;
		case 1:
			map.put("type", "联网模式");

			break;
		case 2:
			map.put("type", "无尽模式");

			break;
		default:
			break;
		}
		
		MobclickAgent.onEvent(MainActivity.instance,"GameType_Count",map);
		
		isNetworkReady = false;

		// Furthest level started, which picks the level page next time.
		if (difficulty2 > gameData.levelProgress) {
			gameData.levelProgress = difficulty2;
		}
		// The first battle after a first start clears the hint flag.
		if (isReady) {
			isReady = false;
		} else {
			this.cardPicker.pickedCount = 1;
			// 查找最后一个有记录的关卡（结果未使用）
			for (byte i = 23; i >= 0 && gameData.levelStars[i] == 0; i--) {
			}
		}
		sendScore(0);
		// One of three battle tracks, 101..103.
		byte musicId2 = (byte) (101 + Math.random() * 3);
		Sound.instance.loadMusic(musicId2);

		tutorialStep = 0;// 默认没有新手引导
		offsetX = (short) (-screenWidth);
		bombTimer = 0;
		recruitTimer = 0;
		cameraX2 = Stage.stageWidth - screenWidth >> 1;
		cameraY2 = 0;
		this.rewardCoins = 0;
		this.bossCount = 0;
		this.menuState = 0;
		this.bulletList.removeAllElements();
		this.bullets.removeAllElements();
		this.effects.removeAllElements();
		this.actors.removeAllElements();
		this.allySoldiers.removeAllElements();
		this.coinDrops.removeAllElements();
		this.coinList.removeAllElements();
		this.sprites.removeAllElements();
		this.blasts.removeAllElements();// 清空列表

		// 同一关多次重试后，敌人等级减一
		int temp;
		if (gameData.lastFailedLevel == difficulty2
				&& gameData.failCount > Math.min(6, difficulty2)) {
			temp = 1;
		} else {
			temp = 0;
		}
			
		// These levels use stage variant 1.
		switch (difficulty2) {

		case 3:
		case 10:
		case 15:
		case 17:
		case 20:
		case 24:
			stage = new Stage(difficulty2, (byte) 1);
			break;
		default:
			stage = new Stage(difficulty2, (byte) 0);
			break;
		}

		if (mode ==0) {
			// Trial items are used once: role 9 (13), jetpack (12), gun 18 (11) and gun 17 (14).
			if(menuMode==13){
				 player = new Player((byte) 9,gameData.gunType, gameData.nickName, this,
							Stage.stageWidth / 2 - 160, -160, (byte) 1, stage);
				 menuMode=0;
			}else{
				player = new Player(gameData.roleId, gameData.gunType, gameData.nickName, this,
						Stage.stageWidth / 2 - 160, -160, (byte) 1, stage);
			}
		
			if (this.menuMode == 12) {
				player.setJetpackActive(true);
				this.menuMode = 0;
			} else if (this.menuMode == 11) {
				player.switchGun((byte) 18);
				this.menuMode = 0;
			}else if(this.menuMode == 14){
				player.switchGun((byte) 17);
				this.menuMode = 0;	
			}
		} else {
			player = new Player(gameData.roleId, gameData.gunType,
					gameData.nickName, this, Stage.stageWidth / 2 - 160, -160, (byte) 1,
					stage);
		}
		
		powerup = 0;
		shopAction = Tool.loadAction("ui_shop", new String[] { "ui_shop" });
		effectSheet = Tool.loadAction("ui_gun", new String[] { "ui_gun" });
		bulletAction = Tool
				.loadAction(
						"ui_libao",
						new String[] { "libao_0", "libao_8", "libao_3", "libao_4",
								"libao_5", "libao_6", "libao_7", "ui_1"});
		bannerGroup = Tool
				.loadAction("effect", new String[] { "daoju", "texiao",
								"wupin" });
		bulletAction2 = Tool.loadAction("zidan", new String[] {"zidan-5","zidan-1","zidan-2","zidan-3","zidan-4" });

		switch (gameData.skillId) {// 根据购买状况开局
		case 0:
			player.setLowHPRegenEnabled(true);
			break;
		case 1:
			player.setJetpackActive(true);
			break;
		case 2:
			player.unlimitedLives = true;
			break;

		case 3:
			player.unlimitedAmmo = true;
			break;
		case 4:
			player.doubleJumpEnabled = true;
			break;
		default:
			break;
		}
		// Added first, so the player is actors index 0.
		actors.add(player);

		// 加载我方图片资源
		Bitmap j1 = Tool.LoadImage("ui/j1" + imageExt);
		Bitmap j2 = Tool.LoadImage("ui/j2" + imageExt);
		// Joystick centre at (140, 380).
		joystick = new Joystick(140, 380, j2, j1);


		// 加载敌方图片资源
		
		bombImage = Tool.LoadImage(imageDir + "bomb" + imageExt);
		bloodPoolImage = Tool.LoadImage(imageDir + "xuedi" + imageExt);
		coinBitmaps = new Bitmap[2];
		coinBitmaps[0] = Tool.LoadImage(imageDir + "danke0" + imageExt);
		coinBitmaps[1] = Tool.LoadImage(imageDir + "danke1" + imageExt);

		numberImages = new Bitmap[2];
		numberImages[0] = Tool.LoadImage(imageDir + "num0" + imageExt);
		numberImages[1] = Tool.LoadImage(imageDir + "num1" + imageExt);

		hitImage = Tool.LoadImage(imageDir + "hit" + imageExt);
		
		buttonSprite = Tool.loadAction("ui1", new String[] {"ui1"});
		pauseAction = Tool.loadAction("ui_pause", new String[] {"ui_pause"});
		endAction = Tool.loadAction("ui_end", new String[] {"ui_end"});

		setState((byte) 8);
		// First play of level 1: tutorial step 1 with its art, unlimitedLives on, and the step
		// counters cleared.
		if (difficulty2 == 1 && gameData.levelStars[0] == 0) {
			this.tutorialStep = 1;
			Tool.setFontSize(22);
			tipLines = Tool.getStringArray("按住摇杆滑动控制人物移动",
					170);
			animFrames = new Bitmap[3];
			player.unlimitedLives = true;
			
			animFrames[0] = Tool.LoadImage(imageDir + "qipao" + imageExt);
			animFrames[1] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
			animFrames[2] = Tool.LoadImage(imageDir + "target" + imageExt);

			touchBuffer[2] = touchBuffer[1] = touchBuffer[0] = (byte) 0;
		} else if (difficulty2 == 3 && gameData.levelStars[2] == 0) {
			tutorialStep = 9;

			animFrames = new Bitmap[2];
		
			animFrames[0] = Tool.LoadImage(imageDir + "qipao" + imageExt);
			animFrames[1] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
			Tool.setFontSize(22);
			tipLines = Tool.getStringArray("点击按钮,免费体验一次获得随机道具",
					170);
		} else {
			animFrames = null;
		}

		switch (difficulty2) {
		case 0:// 开局难度,仅设置开局位置及难度
			if (mode != 2) {
				// Online opponents were built with the previous stage, so their battleStage moves
				// to this one.
				for (byte i = 0; i < enemies.size(); i++) {

					((Enemy2) enemies.get(i)).battleStage=stage;
					actors.add(((Player) (enemies.get(i))));// 加载锁定的的敌人
				}
				enemies.clear();
			} else {
				// Endless sends its first enemy; with no kills yet no coins are added.
				spawnWave();
			}
			break;

		case 1: {
			// Opponents per level: Enemy2(role, gun, name, this, x, y, team 2, stage, last
			// argument), the last lowered by temp after repeated losses.
			Enemy2 b1 = ((Enemy2) new Enemy2((byte)1, (byte) 0, "敌人1",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) 0));
			
			actors.add(b1);
			break;
		}

		case 2: {
			Enemy2 b2 = ((Enemy2) new Enemy2((byte)2, (byte) 1, "敌人2",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) 0));
			actors.add(b2);
			break;
		}
		case 3: {
			Enemy2 b3 = ((Enemy2) new Enemy2((byte)7, (byte) 2, "敌人3", this,
					Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) (1-temp)));
			actors.add(b3);
			if (gameData.levelStars[2] == 0) {
				this.setTip("完成本关，可开启联网对战模式！");
			}
			break;
		}
		case 4: {
			Enemy2 b4 = ((Enemy2) new Enemy2((byte)6, (byte) 1, "敌人3", this,
					Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (2-temp)));
			actors.add(b4);
			Enemy2 enemy1 = (Enemy2) new Enemy2((byte)9, (byte) 2, "敌人4", this,
					Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) 1);
			actors.add(enemy1);
			enemy1.rank = 12;
			break;
		}

		case 5: {
			Enemy2 boss = ((Enemy2) new Enemy2((byte)8, (byte) 7, "敌人5",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(boss);
			boss.rank = 12;
			if (gameData.levelStars[4] == 0) {
				this.setTip("通过本关，将开启新的场景！！！");
			}

			break;
		}
		case 6: {
			Enemy2 b6 = ((Enemy2) new Enemy2((byte)3, (byte) 6, "敌人5",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b6);
			b6.rank = 12;
			break;
		}

		case 7: {
			Enemy2 b7a = ((Enemy2) new Enemy2((byte)4, (byte) 8, "敌人9",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (2-temp)));
			b7a.setJetpackActive(true);
			actors.add(b7a);
			Enemy2 b7b = ((Enemy2) new Enemy2((byte)0, (byte) 5, "敌人10",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b7b);
			b7b.rank = 12;
			if (gameData.levelStars[6] == 0) {
				this.setTip("完成第本关，可开启无尽挑战模式！");
			}
			break;
		}

		case 8: {
			Enemy2 b1 = ((Enemy2) new Enemy2((byte)2, (byte) 0, "敌人3",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (2-temp)));
			actors.add(b1);
			player.unlimitedLives = true;
			setTip("本关可有无限使用手雷，尽情狂炸吧！");
	
			break;
		}
		case 9: {
			Enemy2 b2 = ((Enemy2) new Enemy2((byte)5, (byte) 11, "敌人5",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			b2.setShielded(true);
			actors.add(b2);
			
			break;
		}
		case 10: {
			Enemy2 b3 = ((Enemy2) new Enemy2((byte)5, (byte) 0, "敌人5",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b3);
			
			Enemy2 b4 = ((Enemy2) new Enemy2((byte)6, (byte) 1, "敌人3",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b4);
			b4.rank = 10;
			if (gameData.levelStars[9] == 0) {
				this.setTip("通过本关，将开启新的场景！！！");
			}
			break;
		}
			
		case 11: {
			Enemy2 b5 = ((Enemy2) new Enemy2((byte)5, (byte) 7, "敌人3",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b5);
			b5.setAgile(true);
			b5.rank = 13;
			break;
		}
			
		case 12: {
			Enemy2 b6 = ((Enemy2) new Enemy2((byte)3, (byte) 9, "敌人4",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b6);
			b6.rank = 10;
			break;
		}
		case 13: {
			Enemy2 b7 = ((Enemy2) new Enemy2((byte)2, (byte) 6, "敌人2",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b7);
			Enemy2 b7a = ((Enemy2) new Enemy2((byte)8, (byte) 7, "敌人8",
					this, Stage.stageWidth / 2 + 170, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b7a);
			b7a.rank = 13;
			break;
		}
		case 14: {
			Enemy2 b8 = ((Enemy2) new Enemy2((byte)9, (byte) 11, "敌人9",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (4-temp)));
			actors.add(b8);
			break;
		}
		case 15: {
			Enemy2 b9 = ((Enemy2) new Enemy2((byte)6, (byte) 15, "敌人6",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			actors.add(b9);
			b9.rank = 13;
			if (gameData.levelStars[14] == 0) {
				this.setTip("通过本关，将开启新的场景！！！");
			}
			break;
		}
		case 16: {
			Enemy2 b10 = ((Enemy2) new Enemy2((byte)8, (byte) 12, "敌人8",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (3-temp)));
			b10.doubleJumpEnabled=true;
			actors.add(b10);
			break;
		}
		case 17: {
			Enemy2 b11 = ((Enemy2) new Enemy2((byte)2, (byte) 7, "敌人2",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (4-temp)));
			b11.setBerserk(true);
			actors.add(b11);
			break;
		}
		case 18: {
			Enemy2 b12 = ((Enemy2) new Enemy2((byte)4, (byte) 8, "敌人4",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (4-temp)));
			actors.add(b12);
			b12.setShielded(true);
			b12.rank = 10;
			break;
		}
		case 19: {
			Enemy2 b13 = ((Enemy2) new Enemy2((byte)8, (byte) 3, "敌人2",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) (4-temp)));
			b13.setInvisible(true);
			actors.add(b13);
			b13.rank = 12;
			break;
		}
		case 20: {
			Enemy2 b14a = ((Enemy2) new Enemy2((byte)7, (byte) 4, "敌人7",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte)(4-temp)));
			actors.add(b14a);
			b14a.setShielded(true);
			b14a.setAgile(true);
			if (gameData.levelStars[19] == 0) {
				this.setTip("通过本关，将开启新的场景！！！");
			}
			break;
		}
		case 21: {
			Enemy2 b14b = ((Enemy2) new Enemy2((byte)6, (byte) 9, "敌人6",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (4-temp)));
			b14b.doubleJumpEnabled=true;
			b14b.setJetpackActive(true);
			actors.add(b14b);
		
			break;
		}
		case 22: {
			Enemy2 b15a = ((Enemy2) new Enemy2((byte)5, (byte) 6, "敌人5",
					this, Stage.stageWidth / 2 + 140, -150, (byte) 2, stage, (byte) (4-temp)));
			actors.add(b15a);
			b15a.setJetpackActive(true);
			b15a.setShielded(true);
			Enemy2 b15b = ((Enemy2) new Enemy2((byte)1, (byte) 12, "敌人1",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) (4-temp)));
			b15b.setJetpackActive(true);
			actors.add(b15b);
			b15b.rank = 15;
			break;
		}
		case 23: {
			Enemy2 b16 = ((Enemy2) new Enemy2((byte)4, (byte) 18, "敌人4",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte) (4-temp)));
			b16.doubleJumpEnabled=true;
			b16.setAgile(true);
			actors.add(b16);
			break;
		}
		case 24: {
			Enemy2 b18 = ((Enemy2) new Enemy2((byte)8, (byte) 18, "敌人8",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte)(4-temp)));
			b18.setInvisible(true);
			actors.add(b18);
			break;
		}
		case 25: {
			Enemy2 b19 = ((Enemy2) new Enemy2((byte)9, (byte) 19, "敌人9",
					this, Stage.stageWidth / 2 + 160, -150, (byte) 2, stage, (byte)(4-temp)));
			b19.setBerserk(true);
			b19.doubleJumpEnabled=true;
			actors.add(b19);
			break;
		}
		default:
			break;
		}

		Sound.instance.playMusic(musicId2, true);
	
	}

	void loadSounds() {
		Sound.instance.loadSound((byte) 0);
		Sound.instance.loadSound((byte) 1);
		Sound.instance.loadSound((byte) 2);
		Sound.instance.loadSound((byte) 3);
		Sound.instance.loadSound((byte) 5);
		Sound.instance.loadSound((byte) 6);
		Sound.instance.loadSound((byte) 7);
		Sound.instance.loadSound((byte) 8);
		Sound.instance.loadSound((byte) 9);
		Sound.instance.loadSound((byte) 10);
		Sound.instance.loadSound((byte) 11);
		Sound.instance.loadSound((byte) 12);
		Sound.instance.loadSound((byte) 13);
		Sound.instance.loadSound((byte) 15);
		Sound.instance.loadSound((byte) 16);
		Sound.instance.loadSound((byte) 31);
		Sound.instance.loadSound((byte) 32);
		Sound.instance.loadSound((byte) 33);
		Sound.instance.loadSound((byte) 30);
		Sound.instance.loadSound((byte) 34);
		Sound.instance.loadSound((byte) 35);
		Sound.instance.loadSound((byte) 36);
		Sound.instance.loadSound((byte) 37);
	}
	/**
	 * Main menu frame: the demo fight, the mode banner, the icons, the sign-in dialog and the
	 * overlays.
	 */
	void drawGame() {
		if (!corrupted) {	
		Tool.save();
		// World space: camera plus the shake offset.
		Tool.canvas.translate(-cameraX2+shakeX[idleTicks],-cameraY2+shakeY[idleTicks]);
		stage.drawStage();

		Tool.setFontSize(22);
		for (int i = bullets.size()-1; i >= 0; i--) {					
			Debris oBullet = (Debris)( bullets.elementAt(i));
			oBullet.draw(bulletAction2);
		}	
			
		// Smoothed drawing for actors and effects.
		Tool.canvas.setDrawFilter(pdf1);
		float arrowY=0;
		for (int i = actors.size() - 1; i >= 0; i--) {
			((Player)actors.elementAt(i)).draw();
			Player actor2 = ((Player)actors.elementAt(i));
			if (actor2.justLanded==1)continue;
			// Number shown beside an off-screen actor: (Stage.screenHeight + 200 - posY) / 2, so
			// posY equal to Stage.screenHeight gives 100.
			int playerIdx = (int) (Stage.screenHeight + 200 - actor2.posY) / 2;
			paint.setColor(0xffffffff);

			float arrowX;
			// Off-screen marker: tested above, left, right, below in that order; an actor on
			// screen gets none.
			if (actor2.posY < cameraY2 + 80) {
				arrowX=actor2.posX;
				arrowY=cameraY2+120;
				Tool.drawString(playerIdx+"",arrowX + 14, arrowY + 28, 3, paint);
			} else if (actor2.posX < cameraX2 + 80) {
				arrowX=cameraX2 + 100;
				arrowY=cameraY2 + 300;
				Tool.drawString(playerIdx+"",arrowX + 10, arrowY, 4, paint);
			} else if (actor2.posX >=cameraX2 + screenWidth - 80 ) {
				arrowX=cameraX2 + screenWidth - 100;
				arrowY=cameraY2 + 300;
				Tool.drawString(playerIdx+"",arrowX - 20, arrowY, 8, paint);
			} else if (actor2.posY >= cameraY2 + screenHeight - 80 ) {
				arrowX=actor2.posX;
				arrowY=cameraY2 + screenHeight - 120;
				Tool.drawString(playerIdx+"",arrowX + 14, arrowY - 5, 3, paint);
			} else {
				arrowX=0;
			}
			if (arrowX!=0) {

				// The Stage.screenHeight terms cancel, so the angle is atan2(dx, arrowY - posY): 0
				// for an actor straight above, which turns the up-pointing arrow toward it.
				float distance = (float)Math.atan2( actor2.posX- arrowX,   Stage.screenHeight - actor2.posY - Stage.screenHeight + arrowY );
				Tool.save();
				Tool.canvas.translate(arrowX, arrowY);
				Tool.canvas.rotate((float)(distance / Math.PI * 180));
				if (actor2.team==1) {
					paint.setColor(0xff00ff00);
				}else {
					paint.setColor(0xffff0000);
				}
				Tool.canvas.drawPath(arrowPath, paint);
				Tool.restore();
			}
		}
		for (int i = blasts.size() - 1; i >= 0; i--) {
			((Effect)blasts.elementAt(i)).draw();
		}

		for (int i = effects.size() - 1; i >= 0; i--) {
            Enemy bullet = ((Enemy)effects.elementAt(i));
			bullet.draw();
		}        
		for (int i = bulletList.size() - 1; i >= 0; i--) {		   	
			Jumper oBlood = (Jumper)(bulletList.elementAt(i));
			oBlood.draw(bombImage);
		}
		for (int i = sprites.size() - 1; i >= 0; i--) {
			FloatingDigit oNumber = (FloatingDigit)sprites.elementAt(i);
			oNumber.draw(numberImages[1],hitImage);

		}
        Tool.canvas.setDrawFilter(null); 

		for (int i = coinList.size()-1; i >= 0; i--) {					
			Feather oCoin = (Feather )( coinList.elementAt(i));
			oCoin.draw(bloodPoolImage);

		}			
		for (int i = coinDrops.size()-1; i >= 0; i--) {					
			Coin oSpirit = (Coin )( coinDrops.elementAt(i));

			oSpirit.draw(coinBitmaps[oSpirit.type]);
		}   		               
		Tool.restore();		
	
		// Weather in screen space.
		stage.drawWeather();
		Tool.canvas.setDrawFilter(pdf1);
 
		// 绘制选择菜单
		
		Tool.save();		
		paint.setColor(0x90000000);
		// Banner strip beside the selected mode button, tilted 8 degrees.
		Tool.canvas.translate(screenWidth,80*chosenMode+42);
		Tool.canvas.rotate(-8f);
		
		Tool.fillRect(-screenWidth-80, 0, screenWidth+80, 75,paint);
		paint.setColor(0x72ffffff);
		paint.setTextSize(26);
		switch (chosenMode) {
		case 0: {
				Tool.drawString("完成街机枪战的任务",-screenWidth+10, 55,
						4, paint);
		        break;
		}
		case 1: {
			if(gameData.levelStars[2]==0){
				Tool.drawString("网络在线玩家对战,完成第三关开启",-screenWidth+10, 52,
						4, paint);
			}else {
				Tool.drawString("消耗金币联网战斗获取积分奖励",-screenWidth+10, 52,
						4, paint);
			}
			break;
	}
		case 2: {
			if(gameData.levelStars[6]==0){
				Tool.drawString("挑战获取大量金币,完成第七关开启",-screenWidth+10, 52,
						4, paint);
			}else {
				Tool.drawString("每场战斗消耗1点体力",-screenWidth+10, 52,
						4, paint);
			}
			break;
	}
				default:
					break;
				}
				Tool.restore();
					paint.setColor(0xffffffff);	
		menuSprite.drawFrame(1, chosenMode, 0,0,(byte)0);
		// Icons 5..9 drawn pressed when selected.
		for (byte i = 5; i < 10; ++i) {
			if (selectedButton == i) {					
				menuSprite.drawButton(1, i - 1, 0, 0, true);
			}else {menuSprite.drawButton(1, i-1, 0,0,false);
			}					
		}
		// Two trails of three shrinking markers swinging on a 34 px circle around (355, 431).
		for (byte i2 = 0; i2 < 3; i2++) {
			Tool.save();
			float degree=(float)(Math.sin(Tool.toRadians(frameCount2*4L)+i2*0.22f)*Math.PI+Math.PI) ;
			float x=(float)(Math.cos(degree)*34.0)+355;
			float y=(float)(Math.sin(degree)*34.0)+431;				
			Tool.canvas.translate(x,y);		
			Tool.canvas.scale(0.7f-i2*0.1f, 0.7f-i2*0.1f);
			menuSprite.drawPart(62,0,0,(byte)0);
			Tool.restore();
		}	
		for (byte i2 = 0; i2 < 3; i2++) {
				Tool.save();
				float degree=(float)((Math.sin(Tool.toRadians(frameCount2*4L)+i2*0.22f)*Math.PI )) ;
				float x=(float)(Math.cos(degree)*34.0)+355;
				float y=(float)(Math.sin(degree)*34.0)+431;				
				Tool.canvas.translate(x,y);		
				Tool.canvas.scale(0.7f-i2*0.1f, 0.7f-i2*0.1f);
				menuSprite.drawPart(62,0,0,(byte)0);
				Tool.restore();
		}			

		Tool.setFontSize(20);
		paint.setColor(0xffdbd90a);
		Tool.drawString("客服QQ群："+supportId, screenWidth-260, screenHeight-8,4 ,paint ); 
		if (isReady) {
			paint.setColor(0x99ffffff);
			// Pulse radius 5..33 px, repeating every 15 frames.
			Tool.canvas.drawCircle(690, 91, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[0], 660, bannerOffset + 35, 20);
		}	
					drawResultDialog();
					switch (menuState) {
					case 4:
						pauseAction.drawButton(0,1,0,0,false);
						pauseAction.drawButton(2, Sound.instance.offMisuc?0:3, 0,0,bulletType==1);
						pauseAction.drawButton(2, Sound.instance.offSound?1:4, 0,0,bulletType==2);
						pauseAction.drawButton(2, Sound.instance.offVibrator?2:5, 0,0,bulletType==3);

						break;
					default:
						break;
					}
					// The sign-in sheet is loaded by the update after the frame that opens it.
					if (dailyDay > 0 && jumpButton != null) {
					
						jumpButton.drawPart(0, 0, 0, (byte)0);
						paint.setColor(0xff000000);
						Tool.fillRect(49, 91, 701, 340, paint);
						paint.setTextSize(26);
						// Claimed-day mark on the cell of dailyDay.
						jumpButton.drawPart( 2, 53 + ((dailyDay - 1) % 4) * 176+ ((dailyDay-1) / 4 * 93),((dailyDay - 1) / 4) * 140+ 116, (byte)0);	
						for (byte i = 0; i <7 ; ++i) {
							// Cells 176 px apart, four per row; the second row is 140 px lower and
							// 93 px further right, so day 5 (i = 4) sits at (146, 256). Each label
							// is drawn four times 1 px apart for a heavier look.
							jumpButton.drawPart(1, 53 + i % 4 * 176+ ((i / 4) *93), 116+ ((i / 4) * 140), (byte) 0);	
							Tool.drawString(dayNames2[i], 132+ i % 4 * 176 + ( (i / 4) *93), 142+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 133+ i % 4 * 176 + ( (i / 4) *93), 142+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 132+ i % 4 * 176 + ( (i / 4) *93), 143+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 133+ i % 4 * 176 + ( (i / 4) *93), 143+  ( (i / 4) * 140),
									3, paint);
							// Labels 100 plus 50 per day, as the free claim pays.
							Tool.drawString((i*50+100)+"金币", 132+i % 4 * 176 + ((i / 4) *93),224+ ((i / 4)*140),
									3, paint);
							Tool.drawString((i*50+100)+"金币", 133+i % 4 * 176 + ((i / 4) *93),224+ ((i / 4)*140),
									3, paint);	
							Tool.drawString((i*50+100)+"金币", 132+i % 4 * 176 + ((i / 4) *93),225+ ((i / 4)*140),
									3, paint);	
							Tool.drawString((i*50+100)+"金币", 133+i % 4 * 176 + ((i / 4) *93),225+ ((i / 4)*140),
									3, paint);	
						}			
						// Paid mode shows claim-all and close; the free mode one claim button.
						if (dailyPaid) {
							paint.setTextSize(16);
							paint.setColor(0xff888888);
							Tool.drawString("2元即可全部领取,资费由运营商代收",
									screenWidth / 2, 390, 3, paint);
							jumpButton.drawButton(0, 1, 0, 0, selectedButton == 11);
							jumpButton.drawButton(0, 2, 0, 0, selectedButton == 12);
						} else {
							jumpButton.drawButton(0, 0, 0, 0, selectedButton == 11);
						}
					}		

					drawPauseDialog();
		

         Tool.canvas.setDrawFilter(null);
		} else {
			paint.setColor(0xff000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);	
			paint.setColor(0xffffffff);
			Tool.drawString("游戏损坏,请从其他渠道重新下载", screenWidth / 2, screenHeight / 2, 3, paint);
		}
	}	
	/**
	 * Pay dialog grown from the centre by cameraX: 0.5 at open plus 0.1 per frame, about five
	 * frames.
	 */
	void drawResultDialog(){
		if (dialogType >= 0) {
			Tool.save();
			Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
			Tool.canvas.scale(cameraX, cameraX);
			bulletAction.drawFrame(0, dialogType, 0, 0, (byte) 0);
			// Confirm art: cell 0 when flags[3] is 0 and the dialog is not 6, else cell 4.
			bulletAction.drawButton(1,flags[3]==0&&dialogType!=6 ? 0  : 4, 0, 0,confirmChoice == 2);
			bulletAction.drawButton(1, 1, 0, 0,confirmChoice == 1);
			if (cameraX < 1.0f)
				cameraX=(float)(cameraX+0.1);
			Tool.restore();
		}
	}

	
	void drawPauseDialog(){//暂停时弹出的窗口
		// Drawn while exitConfirmed; buttons 1..3 light up as handleExitTouch records them.
		if (exitConfirmed) {	
			Tool.save();
			Tool.canvas.translate(screenWidth / 2, screenHeight / 2);			
			bulletAction.drawFrame(0, 1, 0, 0, (byte)0);
			bulletAction.drawButton(1, 3, 0, 0, bulletType == 1);
			bulletAction.drawButton(1, 2, 0, 0, bulletType == 2);
			bulletAction.drawButton(1, 1, 0, 0, bulletType == 3);
			Tool.restore();
		}
	}
	/**
	 * Role select: the stage behind a dark veil, the three cards with the chosen one marked,
	 * previews of roles 0 and 4, and the name.
	 */
	void drawRoleSelect() {
		Tool.canvas.setDrawFilter(pdf1);
		Tool.save();
		Tool.canvas.translate(-cameraX2, -cameraY2);
		stage.drawStage();	
		Tool.restore();
		paint.setColor(0x99000000);
		Tool.fillRect(0, 0, screenWidth, screenHeight, paint);	
		paint.setColor(0xffffffff);
		roleSprite.drawFrame(0, 0, 0, 0, (byte)0);
		roleSprite.drawFrame(0, connectState + 1, 0, 0, (byte)0);
		roleSprite.drawButton(0, 5, 0, 0 ,selectedButton == 3);
		roleSprite.drawButton(0, 4, 0, 0, selectedButton == 1);
		gunAction.drawActionFrame(0, (int)frameCount2, 269, 245, (byte)0, 	Tool.LoadImage(actionDir + "player0" + imageExt));
		gunAction.drawActionFrame(0, (int)frameCount2, 403, 245, (byte)0,	Tool.LoadImage(actionDir + "player4" + imageExt));
		Tool.setFontSize(28);
		paint.setColor(0xffffffff);
		Tool.drawString(gameData.nickName, screenWidth >> 1, 140, 3, paint);
		drawResultDialog();
		Tool.canvas.setDrawFilter(null);
	}
	/**
	 * Help screen: text list with a scroll thumb, clipped to the box.
	 */
	void drawCredits() {
		Tool.save();
		Tool.canvas.translate( -cameraX2, -cameraY2);
		stage.drawStage();
		Tool.restore();		
		Tool.canvas.setDrawFilter(pdf1);
		menuSprite.drawFrame(1, 9, 0, 0, (byte) 0);				
		paint.setColor(0xff000000);
		Tool.fillRect(48, 90, 704, 338,paint);			
		paint.setColor(0xff00201c);
		Tool.fillRect(695, 120, 7, 270,paint);
		float scrollOffset = this.scrollOffset > 0 ? 0 : this.scrollOffset;
		if (scrollOffset < -260.0f) {
			scrollOffset = 260.0f;
		} else
			scrollOffset = -scrollOffset;
		menuSprite.drawPart(55, 699, (scrollOffset / 260.0f) * 270 + 120, (byte)0);
		// the text below follows the list's own offset, not the thumb's
		scrollOffset = this.scrollOffset;
		Tool.setClip(100, 98, 650, 320);
		paint.setColor(0xffdbd90a);
		paint.setTextSize(20);
		Tool.drawString(supportId, 280, 126+scrollOffset, 3, paint);  
		Tool.canvas.drawLine(210, 127 + scrollOffset, 350, 127 + scrollOffset, paint); 
		Tool.drawStringArray(helpTexts,105,
				188 + scrollOffset, 26, 20, 0xffa7a7a7);
		Tool.drawString(" 客服QQ群:", 105, 126 + scrollOffset,4, paint);
		Tool.drawString("  开 发 商: 示例游戏工作室", 105, 786 + scrollOffset,4, paint);
		Tool.canvas.setDrawFilter(null);
	}

    // Shop screen; shopTab 0: guns, 1: characters, 2: items, 3: packs
    void drawShop() {
        Tool.canvas.setDrawFilter(drawFilter);
        menuSprite.drawButton(0, 0, 0.0F, 0.0F, false);
        for (byte tab = 1; tab < 5; tab++) {
            // The selected tab is drawn pressed.
            if (chosenMode + 1 == tab) {
                menuSprite.drawButton(0, tab, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, tab, 0.0F, 0.0F, false);
            }
        }
        if (chosenMode == 0) {
            paint.setColor(-16777216);
            Tool.fillRect(410.0F, 269.0F, 344.0F, 112.0F, paint);
            if (selectedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            // Selection frame on the chosen gun cell.
            float x = selectedIndex % 3 * 112 + 59;
            float y = selectedIndex / 3 * 64 + 133;
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 112.0F + x, 64.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 110.0F, y + 62.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 15; i++) {
                digitSprite.drawFrame(i, i % 3 * 112 + 115, i / 3 * 64 + 165, (byte) 0);
                if (gameData.gunsOwned[i]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 106, i / 3 * 64 + 160, (byte) 0);
                }
            }
            // Preview of the chosen gun in the role's hands, switching between two animations
            // every 40 frames.
            gunSprite = Tool.loadGun("gun" + (selectedIndex + 5));
            if (frameCount2 % 80L < 40L) {
                gunSprite.drawAnimation(1, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.roleId + imageExt));
            } else {
                gunSprite.drawAnimation(4, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.roleId + imageExt));
                gunSprite.drawAnimation(9, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.roleId + imageExt));
            }
            // Held buy button drawn at half brightness; the filter is removed after so other draws
            // are not dimmed.
            if (selectedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            // Label frame: 8 equipped, 7 owned, 6 buy.
            if (gameData.gunsOwned[selectedIndex]) {
                if (gameData.gunType == selectedIndex + 5) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            if (selectedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (chosenMode == 1) {
            paint.setColor(-16777216);
            Tool.fillRect(410.0F, 269.0F, 344.0F, 112.0F, paint);
            if (selectedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            Tool.setClip(68.0F, 142.0F, 308.0F, 295.0F);
            float x;
            float y;
            // Roles 5..9 form a second block 210 px lower.
            if (selectedIndex < 5) {
                x = selectedIndex % 3 * 110 + 75;
                y = scrollOffset + 143.0F + selectedIndex / 3 * 105;
            } else {
                x = (selectedIndex - 5) % 3 * 110 + 75;
                y = scrollOffset + 353.0F + (selectedIndex - 5) / 3 * 105;
            }
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 82.0F + x, 90.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 80.0F, y + 88.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 5; i++) {
                gunSprite = Tool.loadGun("gun" + i);
                gunSprite.drawAnimation(0, (int) frameCount2, i % 3 * 110 + 115, scrollOffset + 223.0F + i / 3 * 105, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + i + imageExt));
                if (gameData.rolesOwned[i]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 90, scrollOffset + 200.0F + i / 3 * 105, (byte) 0);
                }
                gunSprite.drawAnimation(0, (int) frameCount2, i % 3 * 110 + 115, scrollOffset + 433.0F + i / 3 * 105, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + (i + 5) + imageExt));
                if (gameData.rolesOwned[i + 5]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 90, scrollOffset + 410.0F + i / 3 * 105, (byte) 0);
                }
            }
            Tool.restore();
            gunSprite = Tool.loadGun("gun" + selectedIndex % 5);
            if (frameCount2 % 80L < 40L) {
                gunSprite.drawAnimation(1, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
            } else {
                gunSprite.drawAnimation(4, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
                gunSprite.drawAnimation(9, (int) frameCount2, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
            }
            // scroll bar
            paint.setColor(-16768996);
            Tool.fillRect(377.0F, 175.0F, 7.0F, 230.0F, paint);
            float offset;
            if (scrollOffset > 0.0F) {
                offset = 0.0F;
            } else {
                offset = scrollOffset;
            }
            // Thumb: scroll 0..-110 maps to 0..110, y 175..405; -55 puts it at 290.
            float thumb = offset < -110.0F ? 110.0F : -offset;
            menuSprite.drawFrame(55, 381.0F, thumb / 110.0F * 230.0F + 175.0F, (byte) 0);
            if (selectedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            if (gameData.rolesOwned[selectedIndex]) {
                if (gameData.roleId == selectedIndex) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else if (selectedIndex % 5 == 4) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("4\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("4\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            if (selectedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (chosenMode == 2) {
            if (selectedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            if (selectedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            if (gameData.skillsOwned[selectedIndex]) {
                if (gameData.skillId == selectedIndex) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else if (selectedIndex == 2) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("6\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("6\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else if (selectedIndex == 3) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("8\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("8\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            float x = selectedIndex % 3 * 107 + 88;
            float y = selectedIndex / 3 * 80 + 144;
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 64.0F + x, 70.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 62.0F, y + 68.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 5; i++) {
                // Skill icons are 50 x 50 columns of digitSheet at i * 50.
                Tool.drawRegion(digitSheet, i * 50, 0, 50, 50, 1.0F, 1.0F, i % 3 * 107 + 118, i / 3 * 80 + 180);
                if (gameData.skillsOwned[i]) {
                    menuSprite.drawActionFrame(0, 9, i % 3 * 107 + 100, i / 3 * 80 + 188, (byte) 0);
                }
            }
            Tool.drawRegion(digitSheet, selectedIndex * 50, 0, 50, 50, 1.4F, 1.4F, 578.0F, 206.0F);
            if (selectedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (chosenMode == 3) {
            paint.setColor(-16777216);
            Tool.fillRect(49.0F, 121.0F, 702.0F, 340.0F, paint);
            paint.setColor(-2560);
            paint.setTextSize(24.0F);
            // Pack cells take name and price from buffer's values.
            for (byte i = 0; i < buffer.length; i++) {
                shopAction.drawActionFrame(0, buffer[i] + 1, i % 4 * 178 + 56, i / 4 * 172 + 126, (byte) 0);
                shopAction.drawButton(0, 0, i % 4 * 178 + 56, i / 4 * 172 + 126, i + 11 == selectedButton);
                Tool.drawString(payItemNames[buffer[i]], i % 4 * 178 + 130, i / 4 * 172 + 152, 3, paint);
                Tool.drawString(payPrices[buffer[i]], i % 4 * 178 + 105, i / 4 * 172 + 267, 3, paint);
                if (i == 1) {
                    Tool.drawString("\u90011000", i % 4 * 178 + 151, i / 4 * 172 + 228, 3, paint);
                } else if (i == 2) {
                    Tool.drawString("\u90012000", i % 4 * 178 + 151, i / 4 * 172 + 228, 3, paint);
                }
            }
        }
        if (chosenMode < 2) {
            paint.setColor(-20457);
            Tool.setFontSize(20);
            Tool.drawString("\u5a01\u529b", 475.0F, 286.0F, 8, paint);
            Tool.drawString("\u5c04\u901f", 475.0F, 311.0F, 8, paint);
            Tool.drawString("\u5b50\u5f39", 475.0F, 336.0F, 8, paint);
            Tool.drawString("\u540e\u5ea7\u529b", 475.0F, 361.0F, 8, paint);
            byte goodsIndex;
            if (chosenMode == 0) {
                // Entry shown in the stats panel: guns at index + 5, roles at index % 5; entry 4
                // shows a money price instead of coins.
                goodsIndex = (byte) (selectedIndex + 5);
            } else {
                goodsIndex = (byte) (selectedIndex % 5);
            }
            if (goodsIndex == 4) {
                Tool.drawString("4\u5143", 734.0F, 151.0F, 8, paint);
            } else {
                Tool.drawString("\u91d1\u5e01:" + gameData.entries[goodsIndex].getPrice(), 734.0F, 151.0F, 8, paint);
            }
            Tool.drawString("" + gameData.entries[goodsIndex].text, 433.0F, 153.0F, 4, paint);
            paint.setColor(-16698835);
            Tool.fillRect(485.0F, 270.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 295.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 320.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 345.0F, 235.0F, 18.0F, paint);
            Tool.canvas.drawCircle(720.0F, 279.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 304.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 329.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 354.0F, 9.0F, paint);
            paint.setColor(-16646146);
            // stat bars grow or shrink towards their target width
            for (byte i = 0; i < 4; i++) {
                Tool.fillRect(485.0F, i * 25 + 270, barWidths[i], 18.0F, paint);
                // The round end cap is clipped to a 19 px square at the bar's end.
                Tool.setClip(484.0F + barWidths[i], i * 25 + 270, 19.0F, 19.0F);
                Tool.canvas.drawCircle(484.0F + barWidths[i], i * 25 + 279, 9.0F, paint);
                Tool.restore();
                if (barWidths[i] < barTargets[i]) {
                    // Each bar moves by its step until it reaches the target; setBarTarget makes
                    // the step a fifth of the gap, so five frames.
                    barWidths[i] += barSteps[i];
                    if (barWidths[i] > barTargets[i]) {
                        barWidths[i] = barTargets[i];
                    }
                } else if (barWidths[i] > barTargets[i]) {
                    barWidths[i] += barSteps[i];
                    if (barWidths[i] < barTargets[i]) {
                        barWidths[i] = barTargets[i];
                    }
                }
            }
        } else if (chosenMode == 2) {
            paint.setColor(-20457);
            Tool.setFontSize(20);
            if (selectedIndex != 2 && selectedIndex != 3) {
                Tool.drawString("\u91d1\u5e01:" + itemPrices[selectedIndex], 734.0F, 151.0F, 8, paint);
            }
            Tool.drawString(itemNames[selectedIndex], 432.0F, 153.0F, 4, paint);
            Tool.drawString(skillDescs[selectedIndex], 440.0F, 335.0F, 4, paint);
            Tool.drawString("\u9053\u5177\u63cf\u8ff0", 432.0F, 300.0F, 4, paint);
        }
        paint.setColor(-1);
        Tool.setFontSize(28);
        Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(), screenWidth - 84, 18, 10, 2, 0);
        if (chosenMode < 3) {
            // four shrinking markers running around the buy button's border
            float dy = 0.0F;
            float dx = 0.0F;
            for (byte i = 0; i < 4; i++) {
                // Markers run round a 110 x 70 rectangle from (415, 386) in 80 frames, 20 per
                // side, 4 frames apart and shrinking 0.8..0.5; at frame 30 the first is on side 1
                // at (110, 35).
                int step = (int) ((frameCount2 + i * 4) % 80L);
                Tool.save();
                int progress = step % 20;
                switch (step / 20) {
                    case 0:
                        dx = progress / 20.0F * 110.0F;
                        dy = 0.0F;
                        break;
                    case 1:
                        dy = progress / 20.0F * 70.0F;
                        dx = 110.0F;
                        break;
                    case 2:
                        dy = 70.0F;
                        dx = (20.0F - progress) / 20.0F * 110.0F;
                        break;
                    case 3:
                        dy = (20.0F - progress) / 20.0F * 70.0F;
                        dx = 0.0F;
                        break;
                    default:
                        break;
                }
                Tool.canvas.translate(415.0F + dx, 386.0F + dy);
                Tool.canvas.scale(0.8F - i * 0.1F, 0.8F - i * 0.1F);
                menuSprite.drawFrame(62, 0.0F, 0.0F, (byte) 0);
                Tool.restore();
            }
        }
        // Tour tips cover dialogs.
        if (tutorialStep > 0) {
            drawToast();
        } else if (dialogType >= 0) {
            drawDialog();
        }
        Tool.canvas.setDrawFilter(null);
    }

    /**
     * Battle frame: the same world pass as drawGame, then the HUD, the panels and the dialogs.
     */
    void drawGame2() {
        Tool.save();
        Tool.canvas.translate((-cameraX2) + shakeX[idleTicks], (-cameraY2) + shakeY[idleTicks]);
        stage.drawStage();
        float ty = 0;
        Tool.setFontSize(22);
        for (int i = bullets.size() - 1; i >= 0; i--) {
            ((Debris) bullets.elementAt(i)).draw(bulletAction2);
        }
        Tool.canvas.setDrawFilter(drawFilter);
        for (int i = actors.size() - 1; i >= 0; i--) {
            ((Player) actors.elementAt(i)).draw();
            Player p = (Player) actors.elementAt(i);
            if (p.justLanded != 1) {
                // distance label and arrow for actors outside the visible area
                float tx = 0;
                int d = (int) (Stage.screenHeight + 200 - p.posY) / 2;
                paint.setColor(-1);
                if (p.posY < cameraY2 + 80.0f) {
                    tx = p.posX;
                    ty = cameraY2 + 120.0f;
                    Tool.drawString(d + "", tx + 14.0f, ty + 28.0f, 3, paint);
                } else if (p.posX < cameraX2 + 80.0f) {
                    tx = cameraX2 + 100.0f;
                    ty = cameraY2 + 300.0f;
                    Tool.drawString(d + "", 10.0f + tx, ty, 4, paint);
                } else if (p.posX >= (cameraX2 + screenWidth) - 80.0f) {
                    tx = (cameraX2 + screenWidth) - 100.0f;
                    ty = cameraY2 + 300.0f;
                    Tool.drawString(d + "", tx - 20.0f, ty, 8, paint);
                } else if (p.posY >= (cameraY2 + screenHeight) - 80.0f) {
                    tx = p.posX;
                    ty = (cameraY2 + screenHeight) - 120.0f;
                    Tool.drawString(d + "", tx + 14.0f, ty - 5.0f, 3, paint);
                }
                if (tx != 0.0f) {
                    float angle = (float) Math.atan2(p.posX - tx, Stage.screenHeight - p.posY - Stage.screenHeight + ty);
                    Tool.save();
                    Tool.canvas.translate(tx, ty);
                    Tool.canvas.rotate((float) (angle / 3.141592653589793d * 180.0d));
                    if (p.team == 1) {
                        paint.setColor(-16711936);
                    } else {
                        paint.setColor(-65536);
                    }
                    Tool.canvas.drawPath(arrowPath, paint);
                    Tool.restore();
                }
            }
        }
        for (int i2 = effects.size() - 1; i2 >= 0; i2--) {
            ((Enemy) effects.elementAt(i2)).draw();
        }
        for (int i3 = bulletList.size() - 1; i3 >= 0; i3--) {
            ((Jumper) bulletList.elementAt(i3)).draw(bombImage);
        }
        for (int i4 = sprites.size() - 1; i4 >= 0; i4--) {
            ((FloatingDigit) sprites.elementAt(i4)).draw(numberImages[1], hitImage);
        }
        // Banner for tutorial steps 6..8.
        if (tutorialStep > 5 && tutorialStep < 9) {
            drawBanner();
        }
        for (int i5 = blasts.size() - 1; i5 >= 0; i5--) {
            ((Effect) blasts.elementAt(i5)).draw();
        }
        Tool.canvas.setDrawFilter(null);
        for (int i6 = coinList.size() - 1; i6 >= 0; i6--) {
            ((Feather) coinList.elementAt(i6)).draw(bloodPoolImage);
        }
        for (int i7 = coinDrops.size() - 1; i7 >= 0; i7--) {
            Coin c = (Coin) coinDrops.elementAt(i7);
            c.draw(coinBitmaps[c.type]);
        }
        Tool.restore();
        stage.drawWeather();
        // Joystick in screen space.
        joystick.draw();
        paint.setColor(-16777216);
        Tool.canvas.setDrawFilter(drawFilter);
        // HUD buttons lit by selectedButton.
        buttonSprite.drawCell(0, 0, 0.0f, 0.0f, false);
        buttonSprite.drawCell(0, 1, 0.0f, 0.0f, selectedButton == 1);
        buttonSprite.drawCell(0, 2, 0.0f, 0.0f, selectedButton == 2);
        buttonSprite.drawCell(0, 3, 0.0f, 0.0f, selectedButton == 3);
        paint.setColor(-331520);
        paint.setTextSize(16.0f);
        buttonSprite.drawCell(0, 4, 0.0f, 0.0f, selectedButton == 4);
        // Item labels: free in its tutorial step, else the stock count, else the SMS offer.
        if (tutorialStep == 9) {
            Tool.drawString("免费", 493.0f, 464.0f, 3, paint);
        } else if (gameData.counts[0] > 0) {
            Tool.drawString(gameData.counts[0] + "个", 495.0f, 463.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 495.0f, 463.0f, 3, paint);
        }
        buttonSprite.drawCell(0, 5, 0.0f, 0.0f, selectedButton == 5);
        if (tutorialStep == 10) {
            Tool.drawString("免费", 50.0f, 235.0f, 3, paint);
        } else if (gameData.counts[2] > 0) {
            Tool.drawString(gameData.counts[2] + "个", 53.0f, 230.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 53.0f, 230.0f, 3, paint);
        }
        // Out of grenades: the coin price when 100 coins are there, else the SMS label.
        if (player.reserve == 0) {
            if (SaveData.getCoins() >= 100) {
                Tool.drawString("100金币", 612.0f, 464.0f, 3, paint);
            } else {
                Tool.drawString("6元无限", 612.0f, 464.0f, 3, paint);
            }
        }
        buttonSprite.drawCell(0, 7, 0.0f, 0.0f, selectedButton == 6);
        if (tutorialStep == 11) {
            Tool.drawString("免费", 750.0f, 235.0f, 3, paint);
        } else if (gameData.counts[1] > 0) {
            Tool.drawString(gameData.counts[1] + "个", 753.0f, 230.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 753.0f, 230.0f, 3, paint);
        }
        paint.setColor(-4325632);
        paint.setTextSize(40.0f);
        // Unlimited ammo draws two dashes instead of a number.
        if (player.unlimitedAmmo) {
            Tool.fillRect(200.0f, 25.0f, 10.0f, 2.0f, paint);
            Tool.fillRect(212.0f, 25.0f, 10.0f, 2.0f, paint);
        } else {
            Tool.drawNumReturnWidth(numberImages[0], player.ammo, 205, 14, 10, 0, 0);
        }
        if (player.unlimitedLives) {
            Tool.fillRect(123.0f, 25.0f, 10.0f, 2.0f, paint);
            Tool.fillRect(135.0f, 25.0f, 10.0f, 2.0f, paint);
        } else {
            Tool.drawNumReturnWidth(numberImages[0], player.reserve, 128, 14, 10, 0, 0);
        }
        Tool.drawNumReturnWidth(numberImages[0], player.lives, 55, 14, 10, 0, 0);
        paint.setColor(-16777216);
        paint.setTextSize(36.0f);
        if (tutorialStep > 0 && tutorialStep < 13) {
            drawStage();
        }
        // Endless shows kills; other modes show each enemy's lives, 74 px apart, with a separator
        // after the first.
        if (mode == 2) {
            paint.setColor(-88343551);
            paint.setTextSize(30.0f);
            Tool.drawString("+", 582.0f, 38.0f, 4, paint);
            Tool.drawNumReturnWidth(numberImages[0], hintTimer - 1, 602, 15, 10, 0, 0);
        } else {
            int i8 = 0;
            byte j = 1;
            while (j < actors.size()) {
                Player p2 = (Player) actors.elementAt(j);
                if ((!allySoldiers.contains(p2)) && p2.team == 2) {
                    if (i8 > 0) {
                        buttonSprite.drawCellTransformed(0, 6, 0.0f, 0.0f, (byte) 0);
                    }
                    Tool.drawNumReturnWidth(numberImages[0], p2.lives, (i8 * 74) + 588, 15, 10, 0, 0);
                    i8++;
                }
                j++;
            }
        }
        switch (menuState) {
            case 1:
                // Result title for online or other modes.
                if (mode == 1) {
                    endAction.drawCellTransformed(0, 11, 0.0f, 0.0f, (byte) 0);
                } else {
                    endAction.drawCellTransformed(0, 4, 0.0f, 0.0f, (byte) 0);
                }
                endAction.drawCellTransformed(0, energy / 10, 0.0f, 0.0f, (byte) 0);
                endAction.drawCell(0, flags[3] == 0 ? 10 : 7, 0.0f, 0.0f, bulletType == 2);
                endAction.drawCell(0, stars == 0 ? 8 : 6, 0.0f, 0.0f, bulletType == 1);
                paint.setTextSize(16.0f);
                paint.setColor(-10066330);
                if (recommendIndex < 5) {
                    Tool.drawString(coinLabels[recommendIndex], 277.0f, 338.0f, 4, paint);
                    effectSheet.drawFrameScaled(recommendIndex, 397.0f, 313.0f, 0.5f + (((float) (frameCount2 % 20)) * 0.005f), (byte) 0);
                    if (gameData.gunsOwned[itemIds[recommendIndex]]) {
                        Tool.save();
                        Tool.canvas.translate(422.0f, 310.0f);
                        Tool.canvas.rotate(-30.0f);
                        paint.setColor(-1048576);
                        Tool.drawRect(-10, 2, 74, 30, paint);
                        Tool.drawRect(-9, 3, 72, 28, paint);
                        paint.setTextSize(22.0f);
                        Tool.drawString("已购买", -7.0f, 24.0f, 4, paint);
                        Tool.restore();
                    }
                } else {
                    Tool.drawString("10元", 277.0f, 338.0f, 4, paint);
                    shopAction.drawFrame(9, 400.0f, 313.0f, (byte) 0);
                }
                paint.setColor(-1);
                paint.setTextSize(30.0f);
                // Stats: bossCount, 3 - lives clamped to 0..4, coins earned.
                Tool.drawString("" + bossCount, 355.0f, 167.0f, 4, paint);
                Tool.drawString("" + Math.min(Math.max(3 - player.lives, 0), 4), 355.0f, 213.0f, 4, paint);
                Tool.drawString("" + rewardCoins, 355.0f, 256.0f, 4, paint);
                break;
            case 2:
                endAction.drawCellTransformed(0, 5, 0.0f, -26.0f, (byte) 0);
                pauseAction.drawCell(0, 0, 0.0f, 0.0f, false);
                pauseAction.drawCell(1, 0, 0.0f, 0.0f, bulletType == 1);
                pauseAction.drawCell(1, 1, 0.0f, 0.0f, bulletType == 2);
                pauseAction.drawCell(1, 2, 0.0f, 0.0f, bulletType == 3);
                endAction.drawCell(0, 9, 0.0f, -26.0f, bulletType == 4);
                paint.setTextSize(16.0f);
                paint.setColor(-10066330);
                if (recommendIndex < 5) {
                    Tool.drawString(coinLabels[recommendIndex], 277.0f, 375.0f, 4, paint);
                    effectSheet.drawFrameScaled(recommendIndex, 397.0f, 342.0f, 0.5f + (((float) (frameCount2 % 20)) * 0.005f), (byte) 0);
                    if (gameData.gunsOwned[itemIds[recommendIndex]]) {
                        Tool.save();
                        Tool.canvas.translate(422.0f, 342.0f);
                        Tool.canvas.rotate(-30.0f);
                        paint.setColor(-1048576);
                        Tool.drawRect(-10, 2, 74, 30, paint);
                        Tool.drawRect(-9, 3, 72, 28, paint);
                        paint.setTextSize(22.0f);
                        Tool.drawString("已购买", -7.0f, 24.0f, 4, paint);
                        Tool.restore();
                        break;
                    }
                } else {
                    Tool.drawString("10元", 277.0f, 375.0f, 4, paint);
                    shopAction.drawFrame(9, 400.0f, 342.0f, (byte) 0);
                    break;
                }
                break;
            case 4:
                pauseAction.drawCell(0, 1, 0.0f, 0.0f, false);
                pauseAction.drawCell(2, Sound.instance.offMisuc ? 0 : 3, 0.0f, 0.0f, bulletType == 1);
                pauseAction.drawCell(2, Sound.instance.offSound ? 1 : 4, 0.0f, 0.0f, bulletType == 2);
                pauseAction.drawCell(2, Sound.instance.offVibrator ? 2 : 5, 0.0f, 0.0f, bulletType == 3);
                break;
            default:
                break;
        }
        // Card flip, pay dialog and exit dialog on top, in that order.
        drawCardFlip();
        drawResultDialog();
        drawPauseDialog();
        Tool.canvas.setDrawFilter(null);
    }

    @Override
    public void run() {
        while (true) {
            // In the background it only sleeps; an interrupt lets one frame through.
            if (backStage) {
                try {
                    Thread.sleep(1000L);
                    continue;
                } catch (Exception e) {
                    // an interrupted pause falls through to one frame
                }
            }
            long cur_time = System.currentTimeMillis();
            try {
                // Frame order: touch, draw, logic. Drawing holds the holder lock that onKeyDown
                // also takes.
                runState();
                synchronized (this.holder) {
                    drawFrame();
                }
                try {
                    updateState();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                long elapsed = System.currentTimeMillis() - cur_time;
                // A 20 ms frame sleeps 30 ms.
                if (elapsed < frameDelay) {
                    Thread.sleep(frameDelay - elapsed);
                }
                this.touchX = 1000L / (System.currentTimeMillis() - cur_time);
                frameCount2++;
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

	// 新手引导提示
	void drawStage() {
		// Bubble and pointer for each tutorial step; steps 3, 4, 5, 8 and 12 sit in world
		// coordinates minus the camera, the others beside fixed HUD controls, and 20..24 mark the
		// shop tour's control.
		switch (tutorialStep) {
		case 1:
			Tool.drawImage(animFrames[0], 150, 240, 20);
			Tool.drawStringArray(tipLines, 160, 280, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(139, 378, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 102 + frameCount2 % 26 * 3, 320, 20);
			break;
		case 2:
			Tool.canvas.save();
			Tool.canvas.translate(710, 170);
			// scale(-1, 1) mirrors the bubble so its tail points the other way.
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();
			Tool.drawStringArray(tipLines, 504, 210, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(748, 305, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 726, 225 + bannerOffset, 20);
			break;
		case 3:
			Tool.drawImage(animFrames[0], 380 - cameraX2, -cameraY2 + GameMap.mapOffset - 236, 20);
			Tool.drawStringArray(tipLines, 390 - cameraX2, -cameraY2 + GameMap.mapOffset - 208, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[2], 365 - cameraX2, -cameraY2 + GameMap.mapOffset - 120 + bannerOffset, 3);
			break;
		case 4:
			Tool.canvas.save();
			Tool.canvas.translate(328 - cameraX2, -cameraY2 + GameMap.mapOffset - 155);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 122 - cameraX2, -cameraY2 + GameMap.mapOffset - 120, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[2], 365 - cameraX2, -cameraY2 + GameMap.mapOffset - 180 + bannerOffset, 3);
			break;
		case 5:
			Tool.drawImage(animFrames[0], 150, 240, 20);
			Tool.drawImage(animFrames[2], 470 - cameraX2, -cameraY2 + GameMap.mapOffset + 48 + bannerOffset, 3);
			Tool.drawStringArray(tipLines, 160, 280, 24, 21, 0xff000000);
			break;
		case 6:
			Tool.canvas.save();
			Tool.canvas.translate(690, 250);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 484, 280, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[1], 703, 310 + bannerOffset, 20);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(724, 408, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			break;
		case 7:
			Tool.canvas.save();
			Tool.canvas.translate(580, 280);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 375, 310, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(610, 432, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 583, 345 + bannerOffset, 20);
			break;
		case 8:
			Tool.canvas.save();
			Tool.canvas.translate(315 - cameraX2, -cameraY2 + GameMap.mapOffset - 180);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 110 - cameraX2, -cameraY2 + GameMap.mapOffset - 150, 24, 21, 0xff000000);
			break;
		case 9:
			Tool.canvas.save();
			Tool.canvas.translate(480, 265);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 273, 297, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(493, 434, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 470, 348 + bannerOffset, 20);
			break;
		case 10:
			Tool.canvas.save();
			Tool.canvas.translate(58, 60);
			Tool.canvas.scale(1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			paint.setColor(0xff000000);
			paint.setTextSize(21);
			Tool.drawString("点击免费获得一次", 77, 90, 4, paint);
			Tool.drawStringArray(tipLines, 77, 114, 24, 21, 0xffef0000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(58, 200, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 24, 110 + bannerOffset, 20);
			break;
		case 11:
			Tool.canvas.save();
			Tool.canvas.translate(720, 60);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 515, 90, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(751, 200, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 727, 110 + bannerOffset, 20);
			break;
		case 12:
			Tool.drawImage(animFrames[0], 560 - cameraX2, -cameraY2 + GameMap.mapOffset - 190, 20);
			Tool.drawStringArray(tipLines, 570 - cameraX2, -cameraY2 + GameMap.mapOffset - 160, 24, 21, 0xff000000);
			break;
		case 20:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(308, 283, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(300, 310, 474, 409), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(304, 314, 470, 405), 9, 9, paint);
			Tool.drawStringArray(tipLines, 310, 340, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 286, 205 + bannerOffset, 20);
			break;
		case 21:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(116, 162, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(150, 180, 284, 259), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(154, 184, 280, 255), 9, 9, paint);
			Tool.drawStringArray(tipLines, 160, 215, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 95, 75 + bannerOffset, 20);
			break;
		case 22:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(644, 428, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(568, 304, 718, 363), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(572, 308, 714, 359), 9, 9, paint);
			Tool.drawStringArray(tipLines, 588, 338, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 618, 375 + bannerOffset, 20);
			break;
		case 23:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(46, 30, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(60, 55, 184, 114), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(64, 59, 180, 110), 9, 9, paint);
			Tool.drawStringArray(tipLines, 72, 80, 24, 21, 0xffffffff);
			// The pointer drawn flipped vertically to point up at the back button.
			Tool.drawRegion(animFrames[0], 0, 0, animFrames[0].getWidth(), animFrames[0].getHeight(), 1, -1, 30, 100
					- bannerOffset);
			break;
		case 24:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(519, 428, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(438, 300, 612, 379), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(442, 304, 608, 375), 9, 9, paint);
			Tool.drawStringArray(tipLines, 450, 330, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 500, 376 + bannerOffset, 20);
			break;
		}
	}

	@Override
	public void setBackStage(boolean onOff) {
		if (backStage != onOff) {
			backStage = onOff;
		}
	}

	/**
	 * Pause opens only from no panel and closes only from the pause panel.
	 */
	void setGamePause(boolean onOff) {
		if (onOff) {
			if (menuState == 0) {
				bulletType = 0;
				menuState = 2;
			}
		} else {
			if (menuState == 2) {
				menuState = 0;
			}
		}
	}

	/**
	 * In battle options open over the pause panel and close back to it; on the menu they close to
	 * no panel.
	 */
	void setOpenUI(boolean onOff) {
		if (state == 8) {
			bulletType = 0;
			if (onOff) {
				menuState = 4;
			} else {
				menuState = 2;
			}
		} else if (state == 3) {
			if (onOff) {
				menuState = 4;
			} else {
				menuState = 0;
			}
		}
	}

	void setPayTip(int type) {
		// Dialogs 1..4 are gift packs and open only while pack type - 1 is unbought; 0 and 5 and
		// above always open.
		if (type == 0 || type >= 5 || gameData.packsBought[type - 1] == 0) {
			dialogType = (byte) type;
			// Starts the zoom.
			cameraX = 0.5f;
			cameraY = 0.2f;
			confirmChoice = 0;
			if (type != 6) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Analytics label priceTexts[type + 4]: type 2 reads priceTexts[6]; dialog 6 sends
				// none.
				map.put("type", priceTexts[type + 4]);
				MobclickAgent.onEvent(MainActivity.instance, "LiBao_Count", map);
			}
		}
	}

    void setState(byte stateFlag) {
        // The screen being left; the shop's back returns there.
        mode2 = state;
        angle = -1.0F;
        switch (stateFlag) {
            case 2:
                // The role select starts with a random name and preloads the two preview roles.
                gameData.nickName = nameFirstParts[(int) (Math.random() * nameFirstParts.length)] + nameSecondParts[(int) (Math.random() * nameSecondParts.length)];
                gunAction = Tool.loadGun("gun0");
                Tool.LoadImage(actionDir + "player0" + imageExt);
                Tool.LoadImage(actionDir + "player4" + imageExt);

                roleSprite = Tool.loadAction("ui_role", new String[]{"ui_role"});
                connectState = 0;
                break;
            case 4:
                scrollVelocity = 0.0F;
                // Shop: the list stops, the bars show the gun at selectedIndex, and the pack grid
                // is built.
                setBarTarget(gameData.entries[selectedIndex + 5]);
                MobclickAgent.onEvent(MainActivity.instance, "Shop_Count");
                buildMenuItems();
                break;
            case 5:
                isLoaded = false;
                chosenMode = 0;
                matchMode = 1;
                gunAction = Tool.loadGun("gun" + gameData.gunType);
                // Rank 2 costs 200.
                coinsSpent = (short) (100 + gameData.rank * 50);
                setTip("本次联网对战消耗" + coinsSpent + "金币");
                // the lobby is set before its rank request, so a reply that fails at once still
                // finds state 5 and shows its tip
                state = stateFlag;
                requestRank();
                break;
            case 6:
                iconState = 0;
                // The highest page i whose last level (i * 5 + 4) has a star opens page i + 1; a
                // star on level 10 gives 2.
                for (byte i = 4; i >= 0; i--) {
                    if (gameData.levelStars[i * 5 + 4] > 0) {
                        iconState = (byte) (i + 1);
                        break;
                    }
                }
                // Pages open at the furthest level started: level 12 gives page 2, level 25 gives
                // 5, held to 4.
                pageIndex = (byte) (gameData.levelProgress / 5);
                if (pageIndex > 4) {
                    pageIndex = 4;
                }
                break;
            case 7:
                // Recommendations for the panel.
                nextUnlockedSlot();
                nextPaySlot();
                paint.setTextSize(20);
                // Endless shows its reward rules instead of a description.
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
                // Campaign: a description per level; some levels also open a gift offer, and
                // levels 4, 6, 8 and 10 may show a trial offer (menuMode 1..4) while its item is
                // not owned.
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
        // The lobby (5) alone sets it before its rank request.
        state = stateFlag;
    }

    /**
     * Banner text, started at the right edge.
     */
    void setTip(String s) {
        this.pendingOrder = s;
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
                    // Role 4 bought on the role select finishes the first choice and opens the
                    // main menu.
                    if (state == 2) {
                        gameData.rolesOwned[4] = true;
                        gameData.roleId = 4;
                        connectState = 0;
                        sendSaveData();
                        Tool.releaseImg(actionDir + "ui_role" + imageExt);
                        roleSprite.recycle();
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
                    // Pack of SMS item 5: gun 13 equipped as 18, role 8, skill 1; it also closes
                    // the exit dialog, which offers this item.
                    gameData.gunsOwned[13] = true;
                    gameData.gunType = 18;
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
                    // Pack of item 6: role 9 and gun 14 (19); on the role select it completes the
                    // choice.
                    gameData.rolesOwned[9] = true;
                    gameData.roleId = 9;
                    gameData.gunsOwned[14] = true;
                    gameData.gunType = 19;
                    gameData.packsBought[1] = 1;
                    if (state == 2) {
                        connectState = 0;
                        sendSaveData();
                        Tool.releaseImg(actionDir + "ui_role" + imageExt);
                        roleSprite.recycle();
                        setState((byte) 3);
                    } else if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 7:
                    // Pack of item 7: guns 11 and 12, role 3.
                    gameData.gunsOwned[12] = true;
                    gameData.gunsOwned[11] = true;
                    gameData.gunType = 17;
                    gameData.rolesOwned[3] = true;
                    gameData.roleId = 3;
                    gameData.packsBought[2] = 1;
                    if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 8:
                    // Pack of item 8: guns 6, 8 and 9.
                    gameData.gunsOwned[6] = true;
                    gameData.gunsOwned[8] = true;
                    gameData.gunsOwned[9] = true;
                    gameData.gunType = 14;
                    gameData.packsBought[3] = 1;
                    action = "散弹枪礼包";
                    if (state == 4) {
                        buildMenuItems();
                    }
                    break;
                case 9:
                    // Revive: 4 lives, the super weapon, and the player back at actors index 0.
                    player.lives = 4;
                    player.switchGun((byte) 20);
                    actors.insertElementAt(player, 0);
                    action = "复活礼包";
                    break;
                case 10:
                    // Five more of the HUD item that showItemOffer uses.
                    gameData.counts[0] += 5;
                    break;
                case 11:
                    gameData.counts[1] += 5;
                    break;
                case 12:
                    gameData.counts[2] += 5;
                    break;
                case 13:
                    // In battle the grenade skill works at once with 3 in reserve.
                    gameData.skillsOwned[2] = true;
                    gameData.skillId = 2;
                    if (state == 8) {
                        player.reserve = 3;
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
            HashMap<String, String> values2 = new HashMap<String, String>();
            values2.put("type", action);
            MobclickAgent.onEvent(MainActivity.instance, "pay_Success", values2);
            gameData.save();
            sendScore(0);
        } else if (difficulty == 9) {
            player.lives = -2;
            endRound();
        }
        // The dialog closes in every case.
        dialogType = -1;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Handler for dialog messages, created once the surface exists.
        handler = new MessageHandler(this);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    void drawBanner() {
        // Banner at x 620 for step 6 or 700 for step 7, at height Stage.maxFrames +
        // Stage.mapOffset.
        switch (tutorialStep) {
            case 6:
                bannerGroup.drawFrameScaled(bannerId, (int) frameCount2, 620, Stage.maxFrames + Stage.mapOffset, (byte) 0);
                break;
            case 7:
                bannerGroup.drawFrameScaled(bannerId, (int) frameCount2, 700, Stage.maxFrames + Stage.mapOffset, (byte) 0);
                break;
        }
    }

    /**
     * Logo screen: white fill, logo centred at 0.8 scale.
     */
    void drawTitleScreen() {

        Tool.canvas.setDrawFilter(drawFilter);
        paint.setAntiAlias(true);
        Tool.fillRect(-1, 0, 0, screenWidth, screenHeight, paint);

        Tool.canvas.save();
        Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
        Tool.canvas.scale(0.8f, 0.8f);

        Tool.drawImage(backgroundImages[0], 0, 0, 3);

        Tool.restore();

        paint.setTextSize(32);
        Tool.canvas.setDrawFilter(null);
    }

	/**
	 * Level pages: a carousel of five page cards and the level buttons of the current page.
	 */
	void drawMainMenu() {
		Tool.canvas.setDrawFilter(drawFilter);
		menuSprite.drawFrame(2, 10, 0, 0, (byte) 0);
		paint.setColor(Color.BLACK);
		Tool.fillRect(49, 121, 702, 340, paint);
		menuSprite.drawFrame(2, 11, 0, 0, (byte) 0);

		if (angle == -1)
			distance += (pageIndex * 100 - distance) / 2.0f;
		Tool.setFontSize(33);
		Tool.setClip(49, 121, 702, 340);
		for (byte i = 0; i < 5; i++) {
			Tool.canvas.save();
			// Scale 1.0 at the centre, 0.45 from 100 away; 50 away gives 0.725.
			float scale = (100 - Math.min(Math.abs(i * 100 - distance), 100)) * 0.0055f + 0.45f;
			// 320 px per page, 3.2 px per unit of distance.
			Tool.canvas.translate(screenWidth / 2 + i * 320 - distance * 3.2f,
					screenHeight / 2 + 5);
			Tool.canvas.scale(scale, scale);
			Tool.drawImage(cardImages[i], 0, 0, 3);
			// Locked pages are dimmed and marked.
			if (i > iconState) {
				paint.setColor(0x77000000);
				Tool.fillRect(-200, -115, 400, 228, paint);
				paint.setColor(Color.WHITE);
				menuSprite.drawFrame(3, 5, 0, 0, (byte) 0);
			}
			menuSprite.drawFrame(3, i, 0, -12, (byte) 0);
			Tool.canvas.restore();
			// Same unlock rule as onTouchMenu; star frame levelStars + 6.
			if (!(pageIndex > iconState)
					&& (pageIndex * 5 + i == 0 || gameData.levelStars[pageIndex * 5 + i
							- 1] != 0)) {
				menuSprite.drawFrame(2, (gameData.levelStars[pageIndex * 5 + i] + 6), 95 * i
						+ 170, screenHeight - 100, (byte) 0);
				menuSprite.drawFrame(2, i, 95 * i + 170, screenHeight - 100, (byte) 0);
			} else
				menuSprite.drawFrame(2, 5, 95 * i + 170, screenHeight - 100, (byte) 0);
		}

		Tool.restore();

		if (isReady) {
			paint.setColor(0x99FFFFFF);
			Tool.canvas
					.drawCircle(207, 340 + 79, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(Color.WHITE);
			Tool.drawImage(animFrames[0], 180, 340 + bannerOffset, 0x14);
		}
		drawResultDialog();
		Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(),
				screenWidth - 84, 18, 10, 2, 0);
		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * Level panel: player and gear, description or endless rules, tries, recommendations and
	 * start.
	 */
	void drawRewardPanel() {
		Tool.canvas.setDrawFilter(drawFilter);
		if (mode == 0) {
			menuSprite.drawFrame(2, 10, 0, 0, (byte) 0);
		} else
			menuSprite.drawFrame(2, 14, 0, 0, (byte) 0);
		paint.setColor(Color.BLACK);
		Tool.fillRect(49, 121, 355, 340, paint);
		menuSprite.drawFrame(2, 12, 0, 0, (byte) 0);
		Tool.setFontSize(22);
		paint.setColor(0xFFFFB017);
		// The name is drawn offset for a shadow.
		Tool.drawString(gameData.nickName, 155, 184, 3, paint);
		Tool.drawString(gameData.nickName, 154, 183, 3, paint);
		Tool.drawString(gameData.nickName, 154, 183, 3, paint);
		paint.setColor(0xFFFFB017);
		Tool.setFontSize(0x14);
		String text = "关卡说明";
		if (mode == 2) {
			int time1 = (int) ((System.currentTimeMillis() / 1000) % (24 * 60 * 60 * 1000));
			// one try comes back per full hour, up to 6
			if (time1 - gameData.refillTime>=3600)
			{
				// A try returns per whole hour since refillTime, up to 6, and refillTime moves by
				// whole hours only; 2 tries after 7300 s become 4 and refillTime gains 7200.
				gameData.remainingTries=(byte) Math.min(6, gameData.remainingTries+((time1 - gameData.refillTime)/3600));
				gameData.refillTime += (time1 - gameData.refillTime) / 3600 * 3600;
			}
			// Seconds to the next try, shown as minutes:seconds below 6; 100 s shows (1:40).
			int time=(gameData.refillTime+3600 - time1);
			String subTxt = "";
			if (gameData.remainingTries < 6)
				subTxt = "(" + (time / 60) + ":"
						+ (time % 60) + ")";
			text = ("剩余次数:" + gameData.remainingTries + subTxt);
			Tool.drawString(text, 590, 103, 4, paint);

			text = "奖励说明";
		}
		Tool.drawString(text, 427, 153, 4, paint);
		if (mode == 2) {
			Tool.setClip(430, 167, 290, 87);
			Tool.drawStringArray(dayNames, 438, 183 + scrollOffset, 0x16,
					18, 0xFFFFFFFF);
			Tool.restore();
			paint.setColor(0xFF00201C);
			Tool.fillRect(724, 155, 7, 95, paint);
			// Thumb moves down from y 155 by -scrollOffset / 75 * 95.
			menuSprite.drawModule(55, 728, 155 + -scrollOffset / 75.0f * 95, (byte) 0);
		} else
			Tool.drawStringArray(dayNames, 437, 183, 0x16, 20, 0xffffffff);
		if (selectedButton == 3)
			menuSprite.drawButton(0, 5, 220, 0, true);
		else
			menuSprite.drawButton(0, 5, 220, 0, false);
		if (selectedButton == 2)
			menuSprite.drawButton(2, 13, 0, 0, true);
		else
			menuSprite.drawButton(2, 13, 0, 0, false);
		// Trial previews: role 9, guns 18 and 17 as icon frames 13 and 12, and the jetpack as
		// skill icon 1.
		if (menuMode == 13 || menuMode == 3)
			gunAction.drawFrameWithImage(0, (int) frameCount2, 150, 285, (byte) 0,
					Tool.LoadImage(actionDir + "player" + 9 + imageExt));
		else
			gunAction.drawFrameWithImage(0, (int) frameCount2, 150, 285, (byte) 0,
					Tool.LoadImage(actionDir + "player"
							+ gameData.roleId + imageExt));
		if (menuMode == 11) {
			Tool.fillRect(0xFF211C19, 268, 270, 100, 36, paint);
			digitSprite.drawModule(13, 310, 288, (byte) 0);
		} else if (menuMode == 14) {
			Tool.fillRect(0xFF211C19, 268, 270, 100, 36, paint);
			digitSprite.drawModule(12, 310, 288, (byte) 0);
		} else if (gameData.gunType > 4)
			digitSprite.drawModule(gameData.gunType - 5, 310, 288, (byte) 0);
		if (menuMode == 12) {
			Tool.fillRect(0xFF211C19, 268, 177, 100, 42, paint);
			Tool.drawRegion(digitSheet, 50, 0, 50, 50, 1.0f, 1.0f, 313, 198);
		} else if (gameData.skillId >= 0) {
			Tool.fillRect(0xFF211C19, 268, 177, 100, 42, paint);
			Tool.drawRegion(digitSheet, gameData.skillId * 50, 0, 50, 50, 1.0f, 1.0f,
					313, 198);
		}
		Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(),
				screenWidth - 84, 18, 10, 2, 0);

		paint.setColor(0xFFFFB017);
		// Recommended skill; 5 shows the coin pack.
		if (giftIndex == 5) {
			text = "金币礼包";
			Tool.drawString(text, 427, 300, 4, paint);
			shopAction.drawModule(9, 580, 330, (byte) 0);
		} else {
			text = itemNames[giftIndex];
			Tool.drawString(text, 427, 300, 4, paint);
			Tool.drawRegion(digitSheet, giftIndex * 50, 0, 50, 50, 1.3f, 1.3f,
					580, 330);
			text = itemPrices[giftIndex];
			paint.setColor(Color.BLACK);
			Tool.drawString(text, 426, 365, 4, paint);
		}

		paint.setColor(0xFFFFB017);
		if (recommendIndex < 5) {
			text = "推荐武器";
			Tool.drawString(text, 66, 371, 4, paint);
			paint.setColor(Color.BLACK);
			Tool.drawString(coinLabels[recommendIndex], 68, 439, 4, paint);
			effectSheet.drawModuleScaled(recommendIndex, 225, 395, 0.8f, (byte) 0);
		} else {
			Tool.drawString("金币礼包", 66, 371, 4, paint);
			paint.setColor(Color.BLACK);
			Tool.drawString("10元", 68, 439, 4, paint);
			shopAction.drawModule(9, 225, 395, (byte) 0);
		}

		// Buy buttons for the two recommendations, 8 and 9 in onTouchLevelSelect.
		menuSprite.drawButtonScaled(0, 12, 286, 410, 0.85f, selectedButton == 8);
		menuSprite.drawButtonScaled(0, 12, 644, 335, 0.85f, selectedButton == 9);
		if (isReady) {
			paint.setColor(0x99FFFFFF);
			Tool.canvas
					.drawCircle(529, 345 + 77, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(Color.WHITE);
			Tool.drawImage(animFrames[0], 500, 345 + bannerOffset, 0x14);
		}

		else if (menuMode > 0 && menuMode <= 10) {
			paint.setColor(0x99000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			Tool.drawImage(background, screenWidth / 2, screenHeight / 2, 0x03);
		}

		int time;

		// four markers running round the edge of a 110 x 70 rectangle
		float x = 0;
		float y = 0;
		for (byte i = 0; i < 4; i++) {
			time = (int) ((frameCount2 + i * 4) % 80);
			Tool.save();
			int subTime = time % 20;
			switch (time / 20) {
			case 0:
				x = 0;
				y = 110 * (subTime / 20.0f);
				break;
			case 1:
				x = 70 * (subTime / 20.0f);
				y = 110;
				break;
			case 2:
				x = 70;
				y = 110 * ((20 - subTime) / 20.0f);
				break;
			case 3:
				x = 70 * ((20 - subTime) / 20.0f);
				y = 0;
				break;
			}
			// Here y carries the horizontal offset and x the vertical one: 110 across, 70 down
			// from (635, 386).
			Tool.canvas.translate(635 + y, 386 + x);
			Tool.canvas.scale(0.8f - i * 0.1f, 0.8f - i * 0.1f);
			menuSprite.drawModule(62, 0, 0, (byte) 0);
			Tool.restore();
		}

		if (tutorialStep>0)
			drawStage();
		else if (dialogType >= 0)
			drawResultDialog();

		Tool.canvas.setDrawFilter(null);
	}

	/**
	 * Online lobby touches.
	 */
	void handleMainTouch() {
		if (dialogType >= 0) {
			handleGiftTouch();
			return;
		}
		switch (touchState) {
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if (hitTest(0, 0, 100, 56))
				selectedButton = 1;
			else if (hitTest(58, 131, 113, 45))
				selectedButton = 2;
			else if (hitTest(169, 131, 113, 45))
				selectedButton = 3;
			else if (hitTest(280, 131, 113, 45))
				selectedButton = 4;
			else if (lastDir != 0 && (hitTest(412, 370, 225, 94)))
				selectedButton = 5;
			else if (hitTest(632, 370, 120, 94))
				selectedButton = 6;
			else if (hitTest(441, 197, 153, 113))
				selectedButton = 7;
			else if (hitTest(605, 235, 129, 84))
				selectedButton = 8;
			else if (hitTest(605, 146, 129, 84))
				selectedButton = 9;
			else if (hitTest(441, 150, 156, 77))
				selectedButton = 10;
			else if (hitTest(screenWidth - 80, 0, 62, 80))
				selectedButton = 11;
			else if (hitTest(441, 337, 137, 48))
				matchMode = 1;
			else if (hitTest(586, 337, 137, 48))
				matchMode = 3;
			else if (hitTest(60, 180, 340, 270)) {
				angle = touchPoint.y;

				dragPoint.x = touchPoint.x;
				dragPoint.y = touchPoint.y;
			}
			if (selectedButton != 0) {
				Sound.instance.playSound((byte) 36, 1f, 0);
			}
			break;
		case TOUCH_UP:
			if (selectedButton == 1 && hitTest(0, 0, 100, 56)) {
				setState((byte) 3);
			} else if (selectedButton == 2 && hitTest(58, 131, 113, 45)) {
				chosenMode = 0;
			} else if (selectedButton == 3 && hitTest(169, 131, 113, 45)) {
				chosenMode = 1;
			} else if (selectedButton == 4 && hitTest(280, 131, 113, 45)) {
				chosenMode = 2;
				MobclickAgent.onEvent(MainActivity.instance, "Dekaron_Count");
			} else if (selectedButton == 5 && hitTest(412, 370, 225, 94)) {
				// Start: with the fee available, sends the match request with the size and waits;
				// the fee is paid when the match starts.
				if (SaveData.getCoins() < coinsSpent) {
					setPayTip(0);
				} else {
					pvpDelay = 60;
					lastDir = 0;
					new HttpFetchThread(this, "&sid=4&cs=[" + matchMode + "]");
				}
			} else if (selectedButton == 6 && hitTest(632, 370, 120, 94)) {
				updatePayTip();
			} else if (selectedButton == 7 && hitTest(441, 197, 153, 113)) {
				chosenMode = 1;
				setState((byte) 4);
			} else if (selectedButton == 8 && hitTest(605, 235, 129, 84)) {
				chosenMode = 0;
				setState((byte) 4);
			} else if (selectedButton == 9 && hitTest(605, 146, 129, 84)) {
				chosenMode = 2;
				setState((byte) 4);
			} else if (selectedButton == 10 && hitTest(441, 150, 156, 77))
			{
				inputText=gameData.nickName;
				handler.sendEmptyMessage(1);
			}else if (selectedButton == 11
					&& hitTest(screenWidth - 80, 0, 62, 80)) {
				setPayTip(0);
			} else if (angle != -1) {
				// a tap (no drag) on a rank row starts a challenge against that entry
				if (chosenMode == 2 && touchPoint.x > 300 && touchPoint.x < 385&&
						GPoint.length(touchPoint.x-dragPoint.x, touchPoint.y-dragPoint.y)<2) {
					if (SaveData.getCoins() < coinsSpent)
						setPayTip(0);
					else {
						SaveData.addCoins(-coinsSpent);
						// Row from the touch: 31 px per row from y 212 plus scroll; y 300 with
						// scroll -31 gives row 3; clamped to 0..99.
						byte index = (byte) ((touchPoint.y - 212 - scrollOffset) / 31);
						gameData.save();
						if (index < 0)
							index = 0;
						else if (index > 99)
							index = 99;
						try {
							JSONArray data = rankData.getJSONArray("rank");
							data = data.getJSONArray(index);
							mode=1;
							loadStage((byte)0);
							// Rank row [name, score, skin, gun]; a random level 2..5.
							Enemy2 enemy=new Enemy2((byte) data.getInt(2),(byte) data.getInt(3),data.getString(0), this, Stage.stageWidth/2+140,-130,(byte) 2, stage,(byte) (2+Math.random()*4));
							enemies.add(enemy);
						} catch (Exception e) {
						e.printStackTrace();
						// no entry to challenge: the coins go back
						SaveData.addCoins(coinsSpent);
						gameData.save();
					}
					}
				} else
					scrollVelocity = (touchPoint.y - angle) / 2;
				dragPoint.x=dragPoint.y=0;
				angle = -1;
			}
			selectedButton = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		case TOUCH_MOVE:
			if (angle != -1) {
				if (hitTest(60, 180, 340, 270)) {
					scrollOffset += touchPoint.y - angle;
					angle = touchPoint.y;
					// Range -2870..40; updateLevelScroll eases a list past -2820 back.
					if (scrollOffset > 40)
						scrollOffset = 40;
					else if (scrollOffset < -2870)
						scrollOffset = -2870;
				} else {
					dragPoint.x=dragPoint.y=0;
					scrollVelocity = (touchPoint.y - angle) / 2;
					angle = -1;
				}

			}
			break;
		}

	}

	/**
	 * Pay dialog: close at (200, 110), confirm at (441, 315), each acting on release over the same
	 * button.
	 */
	void handleGiftTouch() {
		switch (touchState) {
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if (hitTest(200, 110, 58, 52))
				confirmChoice = 0x01;
			else if (hitTest(441, 315, 125, 52))
				confirmChoice = 0x02;
			if (confirmChoice != 0)
				Sound.instance.playSound((byte) 36, 1f, 0);
			break;
		case TOUCH_UP:
			if (confirmChoice == 1 && hitTest(200, 110, 58, 52)) {
				// Closing a revive offer ends the round.
				if (dialogType == 5 || dialogType == 6) {
					player.lives = -2;
					endRound();
				}
				if (dialogType != 6) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", priceTexts[dialogType + 4]);
					MobclickAgent.onEvent(MainActivity.instance,
							"LiBao_Cancel", map);
				}
				dialogType = -1;
			} else if (confirmChoice == 2 && hitTest(441, 315, 125, 52)) {
				if (dialogType != 6) {
					// Confirm buys item 4 + type: dialog 2 buys 6, which smsReslut handles as case
					// 6.
					requestUse(4 + dialogType);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", priceTexts[dialogType + 4]);
					MobclickAgent.onEvent(MainActivity.instance,
							"LiBao_Enter", map);
				} else {
					// Dialog 6 is a free revive, once.
					gameData.reviveUsed = true;
					player.lives=4;
					player.switchGun((byte)20);
					actors.insertElementAt(player, 0);
				}
				dialogType = -1;
			}
			confirmChoice = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}

	/**
	 * Exit dialog: quit (1), close (3) and SMS item 5 (2).
	 */
	void handleExitTouch() {
		switch (touchState) {
		case TOUCH_DOWN:
			touchState = TouchState.TOUCH_NONE;
			if (hitTest(232, 310, 127, 61))
				bulletType = 0x01;
			else if (hitTest(199, 100, 66, 56))
				bulletType = 0x03;
			else if (hitTest(439, 310, 127, 61))
				bulletType = 0x02;
			break;
		case TOUCH_UP:
			if (bulletType == 1 && hitTest(232, 310, 127, 61)) {
				// Quit ends the analytics session and leaves through SmsHelper.exit.
				UMGameAgent.onKillProcess(MainActivity.instance);
				SmsHelper.exit();
			} else if (bulletType == 3 && hitTest(199, 100, 66, 56)) {
				exitConfirmed = false;
			} else if (bulletType == 2 && hitTest(439, 310, 127, 61))
				requestUse(5);
			bulletType = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}
    /** The touch switches number the states from 1: 2 is TOUCH_DOWN, 3 TOUCH_UP, 4 TOUCH_MOVE. */
    static int[] touchStateMap() {
        return new int[] { 1, 2, 3, 4 };
    }

    // 当前状态的触控处理, 每帧一次
    void runState() {
        switch (state) {
        case 2:
            updateStartMenuTouch();
            break;
        case 3:
            updateMainMenuTouch();
            break;
        case 4:
            updateSelectTouch();
            break;
        case 5:
            handleMainTouch();
            break;
        case 6:
            onTouchMenu();
            break;
        case 7:
            onTouchLevelSelect();
            break;
        case 8:
            handleGameTouch();
            break;
        case 9:
            updateScrollTouch();
            break;
        default:
            break;
        }
        // A touch is handled once.
        touchState = TouchState.TOUCH_NONE;
    }

    // 绘制当前状态的画面, 按800x480布局缩放到屏幕
    void drawFrame() {
        // Null while the surface is not ready; the frame is skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // Every Tool draw call uses this canvas.
        Tool.canvas = canvas;
        int saved = canvas.save();
        try {
            canvas.scale(scaleX, scaleY);
            switch (state) {
            case 0:
                drawTitleScreen();
                break;
            case 1:
                drawLoading();
                break;
            case 2:
                drawRoleSelect();
                break;
            case 3:
                drawGame();
                break;
            case 4:
                drawShop();
                break;
            case 5:
                drawLobby();
                break;
            case 6:
                drawMainMenu();
                break;
            case 7:
                drawRewardPanel();
                break;
            case 8:
                drawGame2();
                break;
            case 9:
                drawCredits();
                break;
            default:
                break;
            }
            // 提示条: setTip 的文字从右向左滚过屏幕
            if (pendingOrder != null && offsetX > -screenWidth) {
                paint.setColor(0xAA000000);
                Tool.fillRect(0, 212, screenWidth, 44, paint);
                paint.setColor(0xFFFFFF00);
                Tool.setFontSize(24);
                Tool.drawString(pendingOrder, offsetX, 242, 4, paint);
                // On an 800-wide screen the banner crosses in 100 frames, 5 seconds.
                offsetX -= 16;
            }
        } finally {
            // Restores and posts in finally, so a throwing draw still hands the canvas back.
            canvas.restoreToCount(saved);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on the UI thread and only sets touchPoint and touchState; a later event before the
        // next frame replaces them.
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        for (int i = 0; i < event.getPointerCount(); i++) {
            // Only the pointer that changed, except on moves, which report every pointer; the last
            // one processed wins.
            if (action != MotionEvent.ACTION_MOVE && i != index) {
                continue;
            }
            // Back to layout units.
            float x = event.getX(i) / scaleX;
            float y = event.getY(i) / scaleY;
            // In battle the joystick keeps the finger that landed on it.
            if (state == 8 && joystick != null && joystick.onTouch(action, event.getPointerId(i), x, y)) {
                continue;
            }
            touchPoint.x = x;
            touchPoint.y = y;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                touchState = TouchState.TOUCH_DOWN;
            } else if (action == MotionEvent.ACTION_MOVE) {
                touchState = TouchState.TOUCH_MOVE;
            } else {
                touchState = TouchState.TOUCH_UP;
            }
        }
        return true;
    }

    // 触点是否在矩形 (x, y, w, h) 内
    boolean hitTest(float x, float y, float w, float h) {
        // Edges count: (100, 60) is inside a rectangle at (0, 0) of 100 x 60.
        return touchPoint.x >= x && touchPoint.x <= x + w && touchPoint.y >= y && touchPoint.y <= y + h;
    }

    // Other names the screens call these by.
    boolean isTouched(float x, float y, float w, float h) {
        return hitTest(x, y, w, h);
    }

    void endRound() {
        checkGameOver();
    }

    void loadResources() {
        initMenu();
    }

    void updateStateTimer() {
        updateLoading();
    }

    void updateWorldMap() {
        updatePanelScroll();
    }

    void updateScrollAndPvp() {
        updateLevelScroll();
    }

    void updateVerticalScroll() {
        updateScroll();
    }

    void handleWaitingTouch() {
        handleExitTouch();
    }

    void handleGuideTouch() {
        handleGiftTouch();
    }

    void handleDialogTouch() {
        onTouchCards();
    }

    void handleResultTouch() {
        onTouchResult();
    }

    void handleSecondPanelTouch() {
        onTouchPause();
    }

    void handleFourthPanelTouch() {
        onTouchOptions();
    }

    void drawToast() {
        drawStage();
    }

    void drawDialog() {
        drawResultDialog();
    }

    void loadLevel(byte level) {
        loadStage(level);
    }

    void showDialog(int id) {
        requestUse(id);
    }

    // ---- Battlefield ----

    public void spawnEffect(float x, float y, byte kind, byte trans) {
        blasts.add(new Effect(x, y, kind, trans));
    }

    public void addBullet(Debris bullet) {
        bullets.add(bullet);
    }

    public void addGrenade(Jumper grenade) {
        bulletList.add(grenade);
    }

    public void addShell(Coin shell) {
        coinDrops.add(shell);
    }

    // ---- battle ----

    /**
     * Opens the loading screen of level (1..25 campaign, 0 online, rank challenge and endless);
     * drawLoading then builds it with startLevel. Callers set mode first, and online callers add
     * their opponents to enemies after this.
     */
    void loadStage(byte level) {
        difficulty2 = level;
        // Loading art, freed by drawLoading.
        loadingImages = new Bitmap[]{Tool.LoadImage("ui/loading1.jpg"), Tool.LoadImage("ui/loading2.png")};
        loadFrame = 0;
        // No crate gun until resetSpawnDelay picks one.
        playerState = 0;
        // No shake.
        idleTicks = 6;
        setState((byte) 1);
    }

    /**
     * Endless mode, at the start and after every kill: counts the kill, pays its coins into score
     * (as the endless info in setState(7) says: 10 each up to 10 kills, then 15/20/25/30 up to
     * 15/20/25/30 kills and beyond, plus kills x 20 on every fifth) and sends the next enemy,
     * smarter every five kills.
     */
    void spawnWave() {
        hintTimer++;
        int kills = hintTimer - 1;
        if (kills > 0) {
            // Kill 5 pays 10 + 100 = 110; kill 11 pays 15.
            rewardCoins += kills <= 10 ? 10 : kills <= 15 ? 15 : kills <= 20 ? 20 : kills <= 25 ? 25 : 30;
            if (kills % 5 == 0) {
                rewardCoins += kills * 20;
            }
        }
        // Gun 5 up to 4 + min(15, 3 + kills): the first enemy gets 5..7. Level min(6, 1 + kills /
        // 5): kill 12 gives 3.
        Enemy2 enemy = new Enemy2((byte) (Math.random() * 10), (byte) (5 + Math.random() * Math.min(15, 3 + kills)),
                "敌人" + (kills + 1), this, Stage.stageWidth / 2 + 140 + (int) (Math.random() * 30), -150,
                (byte) 2, stage, (byte) Math.min(6, 1 + kills / 5));
        actors.add(enemy);
    }

    /**
     * Campaign weapon crate: the gun it holds (5..19) into playerState, or 0 for no crate on
     * level 8, which is grenades only.
     */
    void resetSpawnDelay() {
        playerState = difficulty2 == 8 ? 0 : (byte) (5 + Math.random() * 15);
    }

    /**
     * Tutorial steps 1..11, each frame instead of the AI: the enemies only stand (and fall);
     * steps 1..8 of level 1 move on when the player has done what the tip asks (9..11 move on
     * in handleGameTouch). touchBuffer[0..1] count within the step.
     */
    void updateTutorial() {
        // Enemies get no target and no input, so they only stand and fall.
        for (int i = actors.size() - 1; i >= (player.lives >= 0 ? 1 : 0); i--) {
            Enemy2 actor = (Enemy2) actors.elementAt(i);
            actor.lockOn(null);
            if (actor.step((byte) 0)) {
                if (actor.team == 2) {
                    bossCount++;
                }
                if (allySoldiers.contains(actor) || actor.lives < 0) {
                    actors.remove(actor);
                    allySoldiers.remove(actor);
                    endRound();
                }
            }
        }
        switch (tutorialStep) {
            case 1: // move
                if (player.inputDir != 0) {
                    touchBuffer[0]++;
                }
                // 20 frames with input, about a second.
                if (touchBuffer[0] >= 20) {
                    nextTip(2, "点击跳跃按钮，人物就会跳起来");
                }
                break;
            case 2: // jump and land
                if (!player.onGround) {
                    touchBuffer[0] = 1;
                } else if (touchBuffer[0] == 1) {
                    nextTip(3, "跳到目标的位置上去");
                }
                break;
            case 3: // the target 120 px over the top floor
                if (reachedTarget(365, Stage.mapOffset - 120)) {
                    nextTip(4, "在空中再点一次跳跃，可以跳得更高");
                }
                break;
            case 4: // 180 px up needs the air jump
                if (reachedTarget(365, Stage.mapOffset - 180)) {
                    nextTip(5, "向下拉摇杆，可以跳到下一层平台");
                }
                break;
            case 5: // drop to the layer below
                if (player.onGround && player.groundLayer >= 1) {
                    nextTip(6, "按住射击按钮，向敌人开火");
                }
                break;
            case 6: // shoot
                if (player.firing) {
                    touchBuffer[0]++;
                }
                if (touchBuffer[0] >= 20) {
                    nextTip(7, "点击手雷按钮，扔出手雷");
                }
                break;
            case 7: // a grenade thrown and gone off
                if (bulletList.size() > 0) {
                    touchBuffer[1] = 1;
                } else if (touchBuffer[1] == 1) {
                    nextTip(8, "把敌人打出平台，他就会失去一条生命");
                }
                break;
            case 8: // read, then the fight starts
                // 60 frames, about 3 seconds; step 12 ends the takeover, since updateManualBattle
                // hands over below 12.
                if (++touchBuffer[0] >= 60) {
                    nextTip(12, "消灭敌人，赢得胜利吧！");
                }
                break;
            default:
                break;
        }
    }

    private void nextTip(int step, String tip) {
        tutorialStep = (byte) step;
        touchBuffer[0] = touchBuffer[1] = touchBuffer[2] = 0;
        Tool.setFontSize(22);
        tipLines = Tool.getStringArray(tip, 170);
    }

    // the tutorial target at world (x, y) is within the player's body
    private boolean reachedTarget(float x, float y) {
        // The step-3 target at mapOffset - 120 counts with posY anywhere from mapOffset - 120 down
        // to mapOffset - 40.
        return Math.abs(player.posX - x) < 30 && y >= player.posY - 80 && y <= player.posY;
    }

    /**
     * HUD item buttons outside the tutorial (0 random item, 1 shield, 2 super weapon): uses one
     * owned item, or offers five for sale (priceTexts 10..12).
     */
    void showItemOffer(int item) {
        if (gameData.counts[item] <= 0) {
            // Out of stock: SMS item 10 + item, which adds five.
            requestUse(10 + item);
            return;
        }
        gameData.counts[item]--;
        gameData.save();
        if (item == 0) {
            // Same kinds 2..9 as map items; kind 6 adds an ally.
            byte kind = (byte) (2 + Math.random() * 8);
            player.applyPickup(kind);
            if (kind == 6) {
                Enemy2 ally = new Enemy2(player.playerId, player.gunType, "增员", this, player.posX + 60, player.posY,
                        player.team, stage, (byte) 2);
                ally.facing = player.facing;
                ally.groundLayer = player.groundLayer;
                allySoldiers.add(ally);
                actors.add(ally);
            }
        } else if (item == 1) {
            player.applyItem((byte) 2);
        } else {
            spawnEffect(player.posX, player.posY, highlightEffect, (byte) 0);
            player.switchGun((byte) 20);
        }
    }

    /**
     * Opens the card-flip reward (first clear of a level, online win): deals the cards; coins > 0
     * also show in the tip banner.
     */
    void showReward(int coins) {
        if (cardSheet == null) {
            cardSheet = Tool.loadAction("card", new String[]{"card"});
        }
        cardPicker.show();
        if (coins > 0) {
            setTip("获得" + coins + "金币");
        }
    }

    // Shop stat bars (power, rate of fire, ammo, recoil) head for the entry's x, y, width and
    // height, 0..100 of the 235-px track, in 5 frames.
    void setBarTarget(ListEntry entry) {
        short[] stats = {entry.x, entry.y, entry.width, entry.height};
        for (byte i = 0; i < 4; i++) {
            // A stat of 80 is 188 px; from 94 the step is 18.8.
            barTargets[i] = stats[i] * 2.35f;
            barSteps[i] = (barTargets[i] - barWidths[i]) / 5;
        }
    }

    // Shop tab 3, always 8 cells (the touch loop reads buffer[0..7]): coin packs 0..3, then the
    // gift packs 4..7 not bought yet, the bought ones last.
    void buildMenuItems() {
        // With packsBought [1, 0, 0, 0] the order is 0, 1, 2, 3, 5, 6, 7, 4.
        buffer = new byte[8];
        byte n = 0;
        for (byte id = 0; id < 4; id++) {
            buffer[n++] = id;
        }
        for (byte id = 4; id < 8; id++) {
            if (gameData.packsBought[id - 4] == 0) {
                buffer[n++] = id;
            }
        }
        for (byte id = 4; id < 8; id++) {
            if (gameData.packsBought[id - 4] != 0) {
                buffer[n++] = id;
            }
        }
    }

    // Recommended weapon: the first gun of itemIds not owned yet, 5 (coin pack) when all are.
    void nextUnlockedSlot() {
        recommendIndex = 0;
        while (recommendIndex < 5 && gameData.gunsOwned[itemIds[recommendIndex]]) {
            recommendIndex++;
        }
    }

    // Recommended skill: the first skill not owned yet, 5 (coin pack) when all are.
    void nextPaySlot() {
        giftIndex = 0;
        while (giftIndex < 5 && gameData.skillsOwned[giftIndex]) {
            giftIndex++;
        }
    }

    // Gift offer: the first pack not bought yet (dialogs 1..4), else the coin pack (0).
    void updatePayTip() {
        // With packs 0 and 1 bought, dialog 3 opens.
        for (byte type = 1; type < 5; type++) {
            if (gameData.packsBought[type - 1] == 0) {
                setPayTip(type);
                return;
            }
        }
        setPayTip(0);
    }

    // A start on a day already rewarded: within the seven days the sign-in dialog offers all
    // rewards by SMS ("2元即可全部领取"); later the login offer ("VIP-登陆弹出").
    void onSignInChecked() {
        if (gameData.signInDays < 7) {
            dailyDay = (byte) (gameData.signInDays + 1);
            dailyPaid = true;
        } else {
            updatePayTip();
        }
    }

    // Starts an SMS purchase of priceTexts[id]; smsReslut gives it when paid.
    void requestUse(int id) {
        if (id == 22) {
            // The card picker's "get all" has no priceTexts entry and no smsReslut case: its own
            // callback gives the other cards.
            SmsHelper.pay(id, "翻牌全部道具", new SmsCallBack() {
                @Override
                public void smsReslut(boolean paid) {
                    if (paid) {
                        cardPicker.grantAll();
                    }
                }
            });
            return;
        }
        if (id == 23) {
            // The sign-in dialog's "all": the seven days' rewards, 100..400, at once.
            SmsHelper.pay(id, "签到全部领取", paid -> {
                if (paid) {
                    SaveData.addCoins(1750);
                    gameData.save();
                }
            });
            return;
        }
        // Stored for smsReslut, which switches on it.
        difficulty = (byte) id;
        SmsHelper.pay(id, priceTexts[id], this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // The hidden name field changed: the name follows it (at most 8 characters, never empty).
    @Override
    public void afterTextChanged(Editable s) {
        // "  abcdefghij " becomes "abcdefgh".
        inputText = s.toString().trim();
        if (inputText.length() > 8) {
            inputText = inputText.substring(0, 8);
        }
        if (inputText.length() > 0) {
            gameData.nickName = inputText;
        }
    }

    // Done on the name keyboard: saves the name, tells the server, hides the keyboard.
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done action, or an Enter key press.
        if (actionId != EditorInfo.IME_ACTION_DONE && (event == null
                || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        gameData.save();
        // The profile goes out only once a role exists.
        if (gameData.roleId >= 0) {
            sendSaveData();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // back-key events come to this view again
        requestFocus();
        return true;
    }

    // Back key: closes the open dialog or panel, else goes one screen back; the main menu opens
    // the exit dialog and a battle pauses. Runs between frames.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        synchronized (holder) {
            if (state < 2) {
                // logo and loading ignore it
            } else if (exitConfirmed) {
                exitConfirmed = false;
            } else if (dialogType >= 0) {
                // as the dialog's close button: refusing a revive ends the round
                if (dialogType == 5 || dialogType == 6) {
                    player.lives = -2;
                    checkGameOver();
                }
                dialogType = -1;
            } else if (state == 8) {
                if (cardPicker.showing) {
                    cardPicker.showing = false;
                } else if (menuState == 4) {
                    setOpenUI(false);
                    gameData.save();
                } else if (menuState == 2) {
                    setGamePause(false);
                } else if (menuState == 0) {
                    setGamePause(true);
                }
            } else if (state == 3) {
                if (dailyDay > 0) {
                    // as the sign-in dialog's close button
                    Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
                    dailyPaid = false;
                    if (dailyDay != 1) {
                        updatePayTip();
                    }
                    dailyDay = 0;
                } else if (menuState == 4) {
                    setOpenUI(false);
                    gameData.save();
                } else {
                    exitConfirmed = true;
                }
            } else if (tutorialStep >= 20) {
                // the shop tour waits for its own taps
            } else if (state == 4) {
                // Same as the shop's own back button.
                setState(mode2);
                gunAction = Tool.loadGun("gun" + gameData.gunType);
                sendScore(0);
            } else if (state == 7) {
                if (menuMode > 0 && menuMode <= 10) {
                    // closes the trial offer, as a tap does
                    menuMode += 10;
                    background = null;
                } else {
                    setState(mode == 2 ? (byte) 3 : (byte) 6);
                }
            } else {
                // 2 role select, 5 lobby, 6 level pages, 9 help
                setState((byte) 3);
            }
        }
        return true;
    }

    // Server reply, on the fetch thread; null when the request failed. Any answer arms the
    // lobby's start button again.
    @Override
    public void onResult(String data) {
        try {
            if (data == null) {
                if (state == 5) {
                    setTip("网络连接失败,请稍后再试");
                }
            } else {
                JSONObject json = new JSONObject(data);
                // Rank replies are kept on any screen; match replies only in the lobby.
                if (json.has("rank")) {
                    rankData = json;
                    isLoaded = true;
                } else if (json.has("arr") && state == 5) {
                    if (json.getJSONArray("arr").length() > 0) {
                        pvpData = json;
                        pvpReady = true;
                    } else {
                        setTip("暂时没有匹配到对手,请稍后再试");
                    }
                } else if (json.has("ex") && handler != null) {
                    // exchange code taken: ask for the phone number
                    handler.sendEmptyMessage(MessageHandler.MSG_PHONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastDir = 1;
    }

    // A query value, URL-encoded.
    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    // Rank list; the reply {"rank":[[name,score,skin,gun],...]} goes to rankData.
    void requestRank() {
        new HttpFetchThread(this, "&sid=5");
    }

    // Profile and score (points plus 100 per campaign star), once a role is chosen.
    void sendScore(int points) {
        if (gameData.roleId < 0) {
            return;
        }
        int score = points;
        // Stars 3, 2 and 1 with points 0 give 600.
        for (byte levelStars : gameData.levelStars) {
            score += levelStars * 100;
        }
        new HttpFetchThread(this, "&sid=2&name=" + urlEncode(gameData.nickName) + "&skin=" + gameData.roleId
                + "&gun=" + gameData.gunType + "&score=" + score);
    }

    // Profile: name, role and gun.
    void sendSaveData() {
        new HttpFetchThread(this, "&sid=1&name=" + urlEncode(gameData.nickName) + "&skin=" + gameData.roleId
                + "&gun=" + gameData.gunType);
    }

    // Exchange code from the code dialog (inputText); an accepted one gets the phone dialog.
    void sendExchangeCode() {
        new HttpFetchThread(this, "&sid=6&code=" + urlEncode(inputText));
    }

    // Phone number from the phone dialog (inputText, 11 digits).
    void sendResultCode() {
        new HttpFetchThread(this, "&sid=7&phone=" + urlEncode(inputText));
    }

    // Online lobby (state 5): rank list on the left, the player, match size and start on the right.
    void drawLobby() {
        Tool.canvas.setDrawFilter(drawFilter);
        // the endless screen's art with its own back button; its title covered by the lobby's
        menuSprite.drawFrame(2, 14, 0, 0, (byte) 0);
        paint.setColor(0xFF2C3C50);
        Tool.fillRect(150, 0, 400, 60, paint);
        paint.setColor(0xFFFFFFFF);
        Tool.setFontSize(30);
        Tool.drawString("联网对战", 350, 32, 3, paint);
        if (selectedButton == 1) {
            paint.setColor(0x55000000);
            Tool.fillRect(10, 0, 118, 70, paint);
        }
        // tabs
        Tool.setFontSize(22);
        String[] tabs = {"对战说明", "排行榜", "挑战"};
        for (byte i = 0; i < 3; i++) {
            paint.setColor(chosenMode == i ? 0xFFFFB017 : 0xFF3A3A3A);
            Tool.fillRect(58 + i * 111, 131, 109, 45, paint);
            paint.setColor(chosenMode == i ? 0xFF000000 : 0xFFFFFFFF);
            Tool.drawString(tabs[i], 58 + i * 111 + 55, 153, 3, paint);
        }
        paint.setColor(0xFF000000);
        Tool.fillRect(60, 180, 340, 270, paint);
        Tool.setFontSize(17);
        if (chosenMode == 0) {
            String[] rules = {"每场联网对战消耗" + coinsSpent + "金币", "今天每胜一场,下场多消耗50金币",
                    "获胜奖励: 剩余生命x10+100金币", "1V1: 与一名玩家对战", "2V2: 与一名队友对战两名玩家",
                    "挑战: 在排行榜上选择对手"};
            paint.setColor(0xFFA7A7A7);
            for (byte i = 0; i < rules.length; i++) {
                Tool.drawString(rules[i], 72, 215 + i * 34, 4, paint);
            }
        } else {
            Tool.setClip(60, 180, 340, 270);
            // Rows only once a rank reply has come in.
            JSONArray rows = isLoaded && rankData != null ? rankData.optJSONArray("rank") : null;
            if (rows == null || rows.length() == 0) {
                paint.setColor(0xFFA7A7A7);
                Tool.drawString(lastDir == 0 ? "正在获取排行榜..." : "暂无排行数据", 230, 300, 3, paint);
            } else {
                // row i spans 31 px from y 212 + scrollY, as the touch code reads it
                for (int i = 0; i < rows.length() && i < 100; i++) {
                    float top = 212 + scrollOffset + i * 31;
                    JSONArray row = rows.optJSONArray(i);
                    // Rows outside the visible box are skipped.
                    if (row == null || top < 181 || top > 450) {
                        continue;
                    }
                    if (i % 2 == 0) {
                        paint.setColor(0xFF1C1C1C);
                        Tool.fillRect(60, top, 340, 31, paint);
                    }
                    paint.setColor(i < 3 ? 0xFFFFB017 : 0xFFFFFFFF);
                    Tool.drawString(String.valueOf(i + 1), 82, top + 16, 3, paint);
                    Tool.drawString(row.optString(0), 106, top + 22, 4, paint);
                    // The score column moves left when the challenge button shows.
                    Tool.drawString(String.valueOf(row.optInt(1)), chosenMode == 2 ? 292 : 390, top + 22, 8, paint);
                    if (chosenMode == 2) {
                        paint.setColor(0xFFB03020);
                        Tool.fillRect(304, top + 3, 78, 25, paint);
                        paint.setColor(0xFFFFFFFF);
                        Tool.drawString("挑战", 343, top + 16, 3, paint);
                    }
                }
            }
            // header, over rows scrolled up under it
            paint.setColor(0xFF00201C);
            Tool.fillRect(60, 180, 340, 32, paint);
            paint.setColor(0xFFFFB017);
            Tool.drawString("排名", 82, 196, 3, paint);
            Tool.drawString("玩家", 106, 202, 4, paint);
            Tool.drawString("积分", chosenMode == 2 ? 292 : 390, 202, 8, paint);
            if (chosenMode == 2) {
                Tool.drawString(coinsSpent + "金币", 343, 196, 3, paint);
            }
            Tool.restore();
        }
        // the player: name, role, skill and gun (taps open the name editor and the shop tabs)
        paint.setColor(0xFF1C1C1C);
        Tool.fillRect(441, 150, 156, 44, paint);
        Tool.fillRect(441, 197, 153, 113, paint);
        Tool.fillRect(605, 146, 129, 84, paint);
        Tool.fillRect(605, 235, 129, 84, paint);
        paint.setColor(0xFFFFB017);
        Tool.setFontSize(22);
        Tool.drawString(gameData.nickName, 519, 172, 3, paint);
        Tool.setFontSize(15);
        paint.setColor(0xFFA7A7A7);
        Tool.drawString("角色", 446, 215, 4, paint);
        Tool.drawString("技能", 610, 163, 4, paint);
        Tool.drawString("武器", 610, 252, 4, paint);
        gunAction.drawFrame(0, (int) frameCount2, 517, 300, (byte) 0,
                Tool.LoadImage(actionDir + "player" + Math.max(0, gameData.roleId) + imageExt));
        if (gameData.skillId >= 0) {
            Tool.drawRegion(digitSheet, gameData.skillId * 50, 0, 50, 50, 1.0f, 1.0f, 669, 192);
        } else {
            Tool.drawString("无", 669, 192, 3, paint);
        }
        if (gameData.gunType > 4) {
            digitSprite.drawFrame(gameData.gunType - 5, 669, 282, (byte) 0);
        } else {
            Tool.drawString("角色武器", 669, 282, 3, paint);
        }
        paint.setColor(0xFFFFFFFF);
        Tool.setFontSize(16);
        Tool.drawString("本次对战消耗" + coinsSpent + "金币", 587, 328, 3, paint);
        // match size
        for (byte i = 0; i < 2; i++) {
            // 1V1 is matchMode 1, 2V2 is 3.
            boolean chosen = matchMode == (i == 0 ? 1 : 3);
            paint.setColor(chosen ? 0xFFFFB017 : 0xFF3A3A3A);
            Tool.fillRect(441 + i * 145, 337, 137, 48, paint);
            paint.setColor(chosen ? 0xFF000000 : 0xFFFFFFFF);
            Tool.setFontSize(24);
            Tool.drawString(i == 0 ? "1V1" : "2V2", 441 + i * 145 + 68, 361, 3, paint);
        }
        // start; dimmed with the match status while no request may be sent
        menuSprite.drawButton(2, 13, 0, 0, selectedButton == 5);
        if (lastDir == 0 || pvpReady) {
            paint.setColor(0x99000000);
            Tool.fillRect(412, 370, 225, 94, paint);
            paint.setColor(0xFFFFFFFF);
            Tool.setFontSize(22);
            String status;
            if (pvpReady) {
                // pvpDelay 40 shows 3.
                status = "匹配成功 " + (pvpDelay / 20 + 1);
            } else if (pvpDelay > 0) {
                // Zero to three dots, one more every 5 frames.
                status = "匹配中" + "...".substring(0, (int) (frameCount2 / 5 % 4));
            } else {
                status = "连接服务器...";
            }
            Tool.drawString(status, 524, 417, 3, paint);
        }
        // gift offer, coins and the pay tip corner
        menuSprite.drawButton(0, 5, 220, 0, selectedButton == 6);
        paint.setColor(0xFFFFFFFF);
        Tool.setFontSize(40);
        Tool.drawString("+", screenWidth - 49, 40, 3, paint);
        Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(), screenWidth - 84, 18, 10, 2, 0);
        if (dialogType >= 0) {
            drawResultDialog();
        }
        Tool.canvas.setDrawFilter(null);
    }

}
