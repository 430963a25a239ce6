package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import org.json.JSONObject;

/**
 * One instance serves as its own surface callback, text watcher, editor-action listener, result
 * and SMS callback, and the Runnable for its game thread.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodPoolImage;
    static Bitmap[] coinBitmaps;
    static byte difficulty2;
    static float scaleX;
    private static int[] pixelBuffer;
    static float scaleY;
    public static Paint paint;
    /**
     * Starts null, so static callers must check it before use.
     */
    public static GameView instance = null;
    public static boolean backStage;
    /**
     * Byte fields hold only -128 to 127, so limits above 127 need a wider type.
     */
    public static byte maxBullets = 25;
    public static byte maxHealth = 25;
    public static int frameDelay = 50;
    /**
     * The trailing slash and leading dot let paths be joined by plain concatenation, e.g. "image/"
     * + "bg" + ".png" gives "image/bg.png".
     */
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    public static String imageExt = ".png";
    public static boolean corrupted = false;
    public static byte[] flags = new byte[10];
    /**
     * These values run from 0 to 19 with no gaps, the named ones included. They are not final, so
     * an assignment changes them for every reader.
     */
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
    public static byte bannerId = 11;
    public static byte explosionSize = 12;
    public static byte kind13 = 13;
    public static byte kind14 = 14;
    public static byte kind15 = 15;
    public static byte kind16 = 16;
    public static byte effectGrenade = 17;
    public static byte effectSize = 18;
    public static byte kind19 = 19;
    static Sprite bannerGroup = null;
    static Sprite bulletAction2 = null;
    public static ColorMatrix colorMatrix = new ColorMatrix();
    public static byte menuMode = 0;
    /**
     * Several labels repeat, so only the index tells those entries apart.
     */
    public static final String[] shopLabels = new String[]{
            "商城点击", "VIP-主页礼包按钮", "VIP-关卡礼包按钮", "VIP-商店礼包按钮", "VIP-登陆弹出"
            , "VIP-选关弹出", "VIP-联网弹出", "VIP-无尽弹出", "VIP-游戏返回弹出"
            , "推荐-退出游戏"
            , "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足", "金币-战斗金币不足"
            , "金币-商店金币不足", "金币-商店内金币不足", "金币-商店内金币不足"
            , "金币-联网消耗", "金币-推荐武器", "金币-推荐技能"
    };
    static long frameCount2 = 0L;
    float touchX;
    float touchY;
    Bitmap background;
    Bitmap[] backgroundImages;
    short cursorX;
    Bitmap[] loadingImages;
    Bitmap[] cardImages;
    Sprite gunAction;
    Sprite buttonSprite;
    Bitmap[] animFrames;
    Sprite digitSprite;
    Sprite pauseAction;
    Sprite endAction;
    Sprite retryAction;
    Sprite jumpButton;
    Sprite effectSheet;
    Sprite bulletAction;
    Sprite cardSheet;
    Sprite shopAction;
    short distance;
    byte selectedIndex;
    float cameraX;
    float cameraY;
    float scrollY;
    Bitmap digitSheet;
    Bitmap[] numberImages;
    float angle;
    byte pageIndex;
    byte connectState;
    JSONObject rankData;
    boolean isLoaded;
    byte pageIndex2;
    boolean dailyPaid;
    byte difficulty;
    byte modeIndex;
    byte energy;
    byte matchMode;
    byte recommendIndex;
    byte giftIndex;
    byte confirmChoice;
    byte cooldown;
    String[] dayNames;
    byte chosenMode;
    byte iconState;
    byte bulletType;
    Bitmap hitImage;
    Joystick joystick;
    Stage world;
    String inputText;
    Player player;
    byte menuState;
    public static float cameraX2;
    public static float cameraY2;
    byte playerState;
    short recruitTimer;
    short bombTimer;
    String[] tipLines;
    byte bannerOffset = 0;
    byte mode;
    short hintTimer;
    byte[] touchBuffer = new byte[3];
    TouchState touchState = TouchState.TOUCH_NONE;
    short score;
    short coinsSpent;
    short bossCount;
    String pendingOrder;
    short loadFrame;
    short gameTimeSec;
    public byte state;
    public byte mode2;
    public boolean isReady;
    public boolean exitConfirmed;
    /**
     * Clears no flags and sets 3, which is anti-aliasing (1) plus bitmap filtering (2), on every
     * paint drawn through this filter.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    String supportId = "123456789";
    /**
     * Empty strings mark breaks between sections, and leading spaces indent entries under each
     * heading.
     */
    String[] helpTexts = {
            "主菜单说明", "   战役模式: 完成街机枪战的任务", "   联网模式: 网络在线玩家对战,通过战役模式第3关后开启"
            , "   无限模式: 可以获得大量金币,通过战役模式第7关后开启", "   商        店: 这里有你想要的武器装备", ""
            , "道具", "   红    心: 立即增加1条生命", "   手    雷: 立即增加3颗手雷道具", "   加    速: 15秒内移动速度增加80%", "   护    盾: 15秒内伤害减少30的伤害"
            , "   隐    身: 15秒内隐身,使敌人发现不到", "   缩    小: 15秒内身体变小,使敌人难以击中自己", "   增    援: 呼叫小伙伴,获得一个增员持续20秒", "   飞行器:火箭飞行器可以在空中飞行3秒", ""
            , "技能", "    手雷+3: 增加3颗手雷携带", "    弹药+33%: 增加33%的子弹数量", "    无限手雷: 战斗中无限制使用手雷", "    无限自动: 战斗中子弹数量无限不会打光子弹",
            "    三 级 跳: 可以跳跃三次,救命很有帮助", ""
    };
    String[] priceTexts = {
            "金币3000", "金币10000", "金币14000", "角色gold", "金币礼包"
            , "超值礼包", "毁灭者礼包", "狙击手礼包", "散弹枪礼包", "复活礼包"
            , "随机道具", "护盾5个", "超级武器5个", "无限手雷", "无限子弹"
    };
    /**
     * Both arrays have nine entries paired by index, e.g. 4.0 with 4000.0, so edit them together.
     */
    float[] priceValues = {4.0F, 8.0F, 15.0F, 20.0F, 29.0F, 18.0F, 30.0F, 28.0F, 0.1F};
    float[] priceCoins = {4000.0F, 9000.0F, 20000.0F, 25000.0F, 50000.0F, 10000.0F, 25000.0F, 25000.0F, 200.0F};
    byte[] itemIds = {5, 9, 12, 13, 14};
    String[] coinLabels = new String[5];
    String[] dayNames2 = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};
    /**
     * These three arrays share length 4 and are read by the same index.
     */
    float[] barFrom = new float[4];
    float[] barTarget = new float[4];
    float[] barStep = new float[4];
    /**
     * itemNames, skillDescs and itemPrices each hold five entries matched by index.
     */
    String[] itemNames = {"手雷+3", "子弹+33%", "无限手雷", "无限子弹", "三级跳"};
    String[] skillDescs = {"增加3颗手雷可以使用", "子弹数量增加33%", "无限使用手雷技能,可以尽情轰炸", "子弹无限制,永远不会打光", "获得三次跳跃的能力."};
    long elapsedSeconds;
    String[] itemPrices = {"1000", "3000", "6元", "8元", "8000"};
    String[] nameFirstParts;
    String[] hintTexts;
    String[] brands;
    GameRecord gameRecord;
    /**
     * Runs at construction, before the constructor body.
     */
    SaveData gameData = SaveData.getInstance();
    /**
     * Vector locks each call, but a loop over elements still needs to hold the vector's lock if
     * another thread can change it.
     */
    Vector bullets = new Vector();

    Vector bulletList = new Vector();
    Vector effects = new Vector();
    Vector actors = new Vector();
    Vector allySoldiers = new Vector();
    Vector currentList = new Vector();
    Vector enemies = new Vector();
    Vector coinList = new Vector();
    Vector coinDrops = new Vector();
    boolean isNetworkReady;
    String[] messageTexts;
    String[] noticeTexts;
    Vector itemList;
    private SurfaceHolder holder;
    GPoint touchPoint;
    GPoint dragPoint;
    GPoint touchPoint2;
    int frameCount;
    byte selectedButton;
    Thread gameThread;
    byte tutorialStep;
    byte lastDir;
    private byte[] saveBuffer;
    private byte[] loadBuffer;
    byte[] buffer;
    private byte idleTicks;
    Handler handler;
    byte dailyDay;
    byte jumpCount;
    Path arrowPath;
    byte dialogType;
    short offsetX;
    GameState gameState;

}
