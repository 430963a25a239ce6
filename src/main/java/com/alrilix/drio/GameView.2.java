package com.alrilix.drio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;

/**
 * Game surface that is also its own game-loop Runnable and its own listener for text edits,
 * surface changes, results and SMS callbacks. Each constructor call replaces the static instance
 * and paint.
 */
public class GameView extends SurfaceView
		implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
	public static GameView instance = null;

	private SurfaceHolder holder;
	public static Paint paint;

	int frameCount;

	public static int frameDelay = 50;

	static int screenWidth;

	private byte idleTicks = 6;
	// 半亮度的颜色矩阵
	public static ColorMatrix colorMatrix = new ColorMatrix();
	Thread gameThread;

	TouchState touchState = TouchState.TOUCH_NONE;// 触控状态

	GPoint touchPoint;

	GPoint dragPoint;

	GPoint touchPoint2;

	byte lastDir;

	byte selectedButton;

	byte mode2;

	public byte mode;

	short offsetX;

	byte jumpCount;

	byte dialogType;

	byte tutorialStep;

	Handler handler;

	SaveData gameData = SaveData.getInstance();

	private byte[] saveBuffer = new byte[] { -3, 3, 2, -2, -1, 1, 0 };

	private byte[] loadBuffer = new byte[] { -3, 3, -2, 2, -1, 1, 0 };

	byte dailyDay;

	/**
	 * Field initializers run before the constructor body, so MainActivity.instance must already be
	 * set when this view is created.
	 */
	NoDrawEditText et = new NoDrawEditText(MainActivity.instance, this, this);

	/**
	 * Five ids, one per entry of coinLabels; both arrays must keep the same length and order.
	 */
	byte itemIds[] = new byte[] { 5, 9, 12, 13, 14 };

	// 道具的金币价格文本
	String coinLabels[] = new String[5];

	// 向上箭头的形状
	Path arrowPath;

	/**
	 * Entries repeat and one is empty; both are kept as they stand.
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
	 * Same entries, in the same order, as the tail of nameSecondParts, from the entry at 5b9d 9a6c
	 * to the end.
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

	Bitmap cachedBitmap = null;

	long lastTime = 0L;

	Bitmap[] bitmaps = new Bitmap[2];

	byte[] buffer = null;

	/**
	 * Parallel to payItemNames: index i gives the price text of item i, eight entries each.
	 */
	String[] payPrices = new String[] { "2元", "6元", "8元", "10元", "10元", "10元", "10元", "10元" };

	String[] payItemNames = new String[] { "3000金币", "9000金币", "12000金币", "金币礼包", "超值礼包", "毁灭者礼包", "狙击手礼包",
			"散弹枪礼包" };

	Vector list = new Vector<>();

	boolean active = false;

	GameState cardPicker;

	public GameView(Context context) {
		super(context);
		this.setKeepScreenOn(true);
		setFocusableInTouchMode(true);// 设置可获得焦点
		setFocusable(true);
		holder = getHolder();
		// Surface lifecycle callbacks come back to this view.
		holder.addCallback(this);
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
		// The loop thread starts here, before the remaining fields below are assigned.
		gameThread = new Thread(this);
		gameThread.start();
		tutorialStep = 0;
		showLogo();
		loadSounds();
		HttpFetchThread.warmUp();
		lastDir = 0;
		dailyDay = 0;
		jumpCount = 0;
		// Halves red, green and blue and keeps alpha, e.g. a channel of 200 draws as 100. The
		// matrix is static, so every view shares it.
		colorMatrix.setScale(0.5f, 0.5f, 0.5f, 1);
		arrowPath = new Path();
		// Arrow 28 wide and 40 tall: tip at (14,0), head down to y=18, shaft from x=9 to x=19. The
		// last line returns to the tip to close the shape.
		arrowPath.moveTo(14, 0);
		arrowPath.lineTo(0, 18);
		arrowPath.lineTo(9, 18);
		arrowPath.lineTo(9, 40);
		arrowPath.lineTo(19, 40);
		arrowPath.lineTo(19, 18);
		arrowPath.lineTo(28, 18);
		arrowPath.lineTo(14, 0);
		dialogType = -1;
		// screenWidth is static and set elsewhere, so this starts one screen width to the left
		// only if the width is known by now; otherwise the offset is 0. The short cast wraps
		// widths above 32767.
		offsetX = (short) -screenWidth;
		cardPicker = new GameState();
		// The price of item k is read from values[itemIds[k] + 5], e.g. itemIds[0] = 5 reads
		// values[10]; the largest id, 14, needs values to hold at least 20 entries. Labels are
		// built once here, so later value changes do not show until a new view is made.
		coinLabels[0] = gameData.values[itemIds[0] + 5].getValue() + "金币";
		coinLabels[1] = gameData.values[itemIds[1] + 5].getValue() + "金币";
		coinLabels[2] = gameData.values[itemIds[2] + 5].getValue() + "金币";
		coinLabels[3] = gameData.values[itemIds[3] + 5].getValue() + "金币";
		coinLabels[4] = gameData.values[itemIds[4] + 5].getValue() + "金币";
	}
}
