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
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher,
		SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback,
		Battlefield, Runnable, SmsCallBack {

	static int screenWidth;

	static Bitmap bombImage;
	static Bitmap bloodPoolImage;
	static Bitmap[] coinBitmaps;
	static byte difficulty2;

	public static Paint paint;

	public static float cameraX;
	public static float cameraY;

	static long globalFrame = 0;

	public static GameView instance = null;

	public static int frameDelay = 50;

	public static String imageDir = "image/";
	public static String imageExt = ".png";

	static Sprite bannerGroup = null;
	static Sprite bg1Action = null;

	public static byte menuMode = 0;

	Bitmap[] backgroundImages;
	short cursorX;

	Sprite buttonSprite;
	Sprite pauseAction;
	Sprite endAction;
	Sprite bg2Action;
	Sprite bg3Action;
	Sprite effectSheet;
	Sprite bulletSprite;
	Sprite dialogAction;
	Sprite shopAction;

	Bitmap[] animFrames;
	Bitmap[] numberImages;
	Bitmap bulletHitImage;
	Joystick joystick;
	Stage stage;
	Player player;
	byte menuState;
	short shakeTimer;
	short shakeOffset;
	String[] currentLines;
	byte gameMode;
	short score;
	short bossCount;

	/**
	 * Game state machine
	 * 
	 */
	public byte state;
	public byte subState;
	public boolean isReady;

	Handler handler;

	byte bannerOffset = 0;

	byte[] buf = new byte[3];

	SaveData copy = SaveData.getInstance();

	Vector projectiles = new Vector<>();
	Vector bullets = new Vector<>();
	Vector effects = new Vector<>();
	Vector actors = new Vector<>();
	Vector allies = new Vector<>();
	Vector coinDrops = new Vector<>();
	Vector coinList = new Vector<>();
	Vector effectList = new Vector<>();
	Vector blasts = new Vector<>();

	long elapsedSeconds;
	Bitmap[] loadingImages;
	Vector enemies;
	boolean isNetworkReady;
	GPoint touchPoint;
	byte powerup;
	byte tutorialStep;
	short scrollSpeed;
	CardPicker cardPicker;

	/**
	 * Only states 0, 3, 4, 5, 8 and 9 have per-frame updates. The banner offset still moves in
	 * every state.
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
		if ((globalFrame % 10) < 5)
			bannerOffset++;
		else
			bannerOffset--;
	}

	/**
	 * Uses a one-element background array holding only the logo, and resets the cursor.
	 */
	void showLogo() {

		setState((byte) 0);
		backgroundImages = new Bitmap[1];
		backgroundImages[0] = Tool.LoadImage("ui/logo.jpg");

		cursorX = 0;

	}

	short loadFrame;

	void drawLoading() {
		Tool.drawImage(loadingImages[0], 0, 0, 20);

		Tool.drawImage(loadingImages[1], loadFrame, 313, 24);

		// The bar moves 15 per frame until it reaches 380, then 40 per frame. Starting from 0, it
		// takes 26 frames to pass 380 (390). With an 800-wide screen, 11 more frames reach 830.
		if (loadFrame < 380)
			loadFrame += 15;
		else
			loadFrame += 40;
		// Once the bar passes the screen width, the level is built and both loading images are
		// released. Their slots are nulled, and loadFrame is reset so the next loading screen
		// starts from the left edge.
		if (loadFrame >= screenWidth) {
			startLevel();
			Tool.releaseImg("ui/loading1.jpg");
			Tool.releaseImg("ui/loading2.png");
			loadingImages[0] = null;
			loadingImages[1] = null;

			loadFrame = 0;
		}
	}

	/**
	 * Resets every per-level list and counter, builds the stage and the player, applies start
	 * options and bonuses, then spawns the enemies for difficulty2. State 8 is set before the
	 * tutorial setup.
	 */
	void startLevel() {

		
		// Start time is stored in whole seconds, so durations derived from it are truncated to
		// seconds.
		elapsedSeconds = System.currentTimeMillis() / 1000;
		HashMap<String, String> map = new HashMap<>();
		switch (gameMode) {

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
		
		// For an unknown gameMode, the event is still sent, but with an empty map.
		MobclickAgent.onEvent(MainActivity.instance,"GameType_Count",map);
		
		isNetworkReady = false;

		// The highest level is raised as soon as a level starts, not when it is cleared.
		if (difficulty2 > copy.highestLevel) {
			copy.highestLevel = difficulty2;
		}
		// isReady is a one-shot flag. When it is set, the card picker keeps its selection and the
		// flag is cleared. Otherwise, the picker is reset to index 1.
		if (isReady) {
			isReady = false;
		} else {
			this.cardPicker.selectedIndex = 1;
			// 查找最后一个有记录的关卡（结果未使用）
			for (byte i = 23; i >= 0 && copy.levelResults[i] == 0; i--) {
			}
		}
		sendScore(0);
		// Math.random() is in [0, 1), and the byte cast truncates, so the id is always 101, 102 or
		// 103. For example, 0.99 * 3 = 2.97 gives 103. The same id is loaded here and played at
		// the end of the method.
		byte musicId2 = (byte) (101 + Math.random() * 3);
		Sound.instance.loadMusic(musicId2);

		tutorialStep = 0;// 默认没有新手引导
		// Scroll starts one full screen width to the left.
		scrollSpeed = (short) (-screenWidth);
		shakeOffset = 0;
		shakeTimer = 0;
		// The subtraction binds before the shift, so this is (stageWidth - screenWidth) / 2 and
		// the view starts centred on the stage. For example, a 1600-wide stage and an 800-wide
		// screen give cameraX = 400.
		cameraX = Stage.stageWidth - screenWidth >> 1;
		cameraY = 0;
		this.score = 0;
		this.bossCount = 0;
		this.menuState = 0;
		this.projectiles.removeAllElements();
		this.bullets.removeAllElements();
		this.effects.removeAllElements();
		// actors was cleared above, so the player is always the first actor. Enemies are added
		// only after this point.
		this.actors.removeAllElements();
		this.allies.removeAllElements();
		this.coinDrops.removeAllElements();
		this.coinList.removeAllElements();
		this.effectList.removeAllElements();
		this.blasts.removeAllElements();// 清空列表

		// 同一关多次重试后，敌人等级减一
		int temp;
		// Retry easing applies only when the last failure was on this same level and the fail
		// count is above min(6, level). Level 3 needs at least 4 failures; level 10 or higher
		// needs at least 7. temp is then subtracted from the last Enemy2 argument wherever the
		// code writes "n-temp", and fixed values stay unchanged.
		if (copy.failedLevel == difficulty2
				&& copy.failCount > Math.min(6, difficulty2)) {
			temp = 1;
		} else {
			temp = 0;
		}
			
		// These six levels build their Stage with 1 as the second argument; all other levels use
		// 0.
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

		// menuMode is consumed only in mode 0. Each branch resets it to 0 so the one-off start
		// option does not carry into the next level. Mode 13 is reset before the 12/11/14 checks,
		// so only one of these options applies per start. Other modes leave menuMode unchanged.
		if (gameMode ==0) {
			if(menuMode==13){
				 player = new Player((byte) 9,copy.playerGun, copy.playerSkin, this,
							Stage.stageWidth / 2 - 160, -160, (byte) 1, stage);
				 menuMode=0;
			}else{
				player = new Player(copy.playerType, copy.playerGun, copy.playerSkin, this,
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
			player = new Player(copy.playerType, copy.playerGun,
					copy.playerSkin, this, Stage.stageWidth / 2 - 160, -160, (byte) 1,
					stage);
		}
		
		powerup = 0;
		shopAction = Tool.loadAction("ui_shop", new String[] { "ui_shop" });
		effectSheet = Tool.loadAction("ui_gun", new String[] { "ui_gun" });
		bulletSprite = Tool
				.loadAction(
						"ui_libao",
						new String[] { "libao_0", "libao_8", "libao_3", "libao_4",
								"libao_5", "libao_6", "libao_7", "ui_1"});
		bannerGroup = Tool
				.loadAction("effect", new String[] { "daoju", "texiao",
								"wupin" });
		bg1Action = Tool.loadAction("zidan", new String[] {"zidan-5","zidan-1","zidan-2","zidan-3","zidan-4" });

		// The purchased start bonus must be applied after the player exists. Only one of these
		// effects is chosen.
		switch (copy.startBonus) {// 根据购买状况开局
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
			player.grenadeActive = true;
			break;
		case 4:
			player.doubleJumpEnabled = true;
			break;
		default:
			break;
		}
		actors.add(player);

		// 加载我方图片资源
		Bitmap j1 = Tool.LoadImage("ui/j1" + imageExt);
		Bitmap j2 = Tool.LoadImage("ui/j2" + imageExt);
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

		bulletHitImage = Tool.LoadImage(imageDir + "hit" + imageExt);
		
		buttonSprite = Tool.loadAction("ui1", new String[] {"ui1"});
		pauseAction = Tool.loadAction("ui_pause", new String[] {"ui_pause"});
		endAction = Tool.loadAction("ui_end", new String[] {"ui_end"});

		setState((byte) 8);
		// The tutorial runs only when the level's result slot is still 0. Level n checks
		// levelResults[n - 1], the same convention the tips below use. The first tutorial also
		// grants unlimited lives.
		if (difficulty2 == 1 && copy.levelResults[0] == 0) {
			this.tutorialStep = 1;
			Tool.setFontSize(22);
			currentLines = Tool.getStringArray("按住摇杆滑动控制人物移动",
					170);
			animFrames = new Bitmap[3];
			player.unlimitedLives = true;
			
			animFrames[0] = Tool.LoadImage(imageDir + "qipao" + imageExt);
			animFrames[1] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
			animFrames[2] = Tool.LoadImage(imageDir + "target" + imageExt);

			// Clears the per-step tutorial counters before step 1 begins.
			buf[2] = buf[1] = buf[0] = (byte) 0;
		} else if (difficulty2 == 3 && copy.levelResults[2] == 0) {
			tutorialStep = 9;

			animFrames = new Bitmap[2];
		
			animFrames[0] = Tool.LoadImage(imageDir + "qipao" + imageExt);
			animFrames[1] = Tool.LoadImage(imageDir + "shouzhi" + imageExt);
			Tool.setFontSize(22);
			currentLines = Tool.getStringArray("点击按钮,免费体验一次获得随机道具",
					170);
		} else {
			animFrames = null;
		}

		switch (difficulty2) {
		// Outside mode 2, the enemies vector holds prebuilt opponents. Each is bound to the newly
		// created stage and moved into actors. Every element must cast to both Enemy2 and Player,
		// or a ClassCastException is thrown. The vector is cleared so the same opponents are not
		// added again on the next start.
		case 0:// 开局难度,仅设置开局位置及难度
			if (gameMode != 2) {
				for (byte i = 0; i < enemies.size(); i++) {

					((Enemy2) enemies.get(i)).battleStage=stage;
					actors.add(((Player) (enemies.get(i))));// 加载锁定的的敌人
				}
				enemies.clear();
			} else {
				spawnWave();
			}
			break;

		case 1: {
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
			if (copy.levelResults[2] == 0) {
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
			if (copy.levelResults[4] == 0) {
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
			if (copy.levelResults[6] == 0) {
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
			if (copy.levelResults[9] == 0) {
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
			if (copy.levelResults[14] == 0) {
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
			if (copy.levelResults[19] == 0) {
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
}
