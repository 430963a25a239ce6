package com.alrilix.drio;

import android.graphics.Bitmap;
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
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher,SurfaceHolder.Callback,TextView.OnEditorActionListener,ResultCallback, Battlefield ,Runnable,SmsCallBack{//游戏主视图线程
	static   int screenWidth,
					   screenHeight;
	Bitmap[] animFrames;
	Bitmap[] numberImages;
	Bitmap hitImage;
	 Stage stage2;
	static  Bitmap bombImage,
					bloodPoolImage,coinBitmaps[];//对象动画图片
	static float scaleY;
	public static boolean lighter;
	public static GameView instance=null;
	byte mode2;
	static long frameCount2=0;
	byte menuState;
	PaintFlagsDrawFilter pdf1 = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//抗锯齿
	public static int frameDelay = 50;
	public static String actionDir = "action/";//动作目录
	public static String imageDir = "image/"; //图像目录
	public static String imageExt = ".png";//图像后缀
    public static boolean corrupted = false;
    public static byte[] flags = new byte[10];//游戏标识
	static Sprite bulletAction2=null;
	Sprite gunAction;
	Sprite buttonSprite;
	Sprite pauseAction;
	Sprite menuSprite;	
	Sprite jumpButton;
	Sprite bulletAction;
	public static float cameraX2,//canvas的x左坐标
				cameraY2;//canvas的y上坐标
	float cameraX,
				scrollY,
				angle;
	public byte state,
				subState;
	
	public boolean isReady;
	public boolean paused;
	Handler handler;
	byte bannerOffset = 0;
	byte connectState,
		 pageIndex2;
	boolean dailyPaid;
	byte confirmChoice,
		 chosenMode,//选择的类型
		 bulletType;//暂停窗口
	String supportId = "123456789";
	String[] dayNames2 = {"第一天", "第二天", "第三天", "第四天",
			"第五天", "第六天", "第七天"};
	GameData gameData = GameData.getInstance();

	public static Paint paint;
	 Vector bullets =new Vector(),
			         bulletList =new Vector(),
			         effects =new Vector(),
			         actors =new Vector(),
			         coinList =new Vector(),
			         coinDrops =new Vector(),
			         sprites =new Vector(),
			         blasts =new Vector();	
	//屏幕震动偏移
	private byte[] shakeX;
	private byte[] shakeY;
	private byte shakeIndex;
	GPoint touchPoint2;
	byte touchedButton;
	byte dailyDay;
	Path arrowPath;

	/**
	 * Only these sound ids are preloaded.
	 */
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
	void drawGame() {
		if (!corrupted) {	
		Tool.save();
		// The shake offset is added to the camera translation, so shakeX, shakeY and shakeIndex
		// must be valid before any frame is drawn.
		Tool.canvas.translate(-cameraX2+shakeX[shakeIndex],-cameraY2+shakeY[shakeIndex]);
		stage2.drawStage();

		Tool.setFontSize(22);
		for (int i = bullets.size()-1; i >= 0; i--) {					
			Debris oBullet = (Debris)( bullets.elementAt(i));
			oBullet.draw(bulletAction2);
		}	
			
		// Filtering applies to actors, effects and numbers only; it is switched off again before
		// coins are drawn.
		Tool.canvas.setDrawFilter(pdf1);
		float arrowY=0;
		for (int i = actors.size() - 1; i >= 0; i--) {
			((Player)actors.elementAt(i)).draw();
			Player actor2 = ((Player)actors.elementAt(i));
			// The player is still drawn; only the off-screen indicator is skipped.
			if (actor2.justLanded==1)continue;
			// Number shown beside the arrow, from the player's height; for example, a screenHeight
			// of 480 and y = 300 give (480 + 200 - 300) / 2 = 190.
			int playerIdx = (int) (Stage.screenHeight + 200 - actor2.y) / 2;
			paint.setColor(0xffffffff);

			float arrowX;
			// The edge tests run top, left, right, bottom in that order, so a player past a corner
			// gets the first matching arrow; arrowX = 0 means the player is on screen and no arrow
			// is drawn.
			if (actor2.y < cameraY2 + 80) {
				arrowX=actor2.x;
				arrowY=cameraY2+120;
				Tool.drawString(playerIdx+"",arrowX + 14, arrowY + 28, 3, paint);
			} else if (actor2.x < cameraX2 + 80) {
				arrowX=cameraX2 + 100;
				arrowY=cameraY2 + 300;
				Tool.drawString(playerIdx+"",arrowX + 10, arrowY, 4, paint);
			} else if (actor2.x >=cameraX2 + screenWidth - 80 ) {
				arrowX=cameraX2 + screenWidth - 100;
				arrowY=cameraY2 + 300;
				Tool.drawString(playerIdx+"",arrowX - 20, arrowY, 8, paint);
			} else if (actor2.y >= cameraY2 + screenHeight - 80 ) {
				arrowX=actor2.x;
				arrowY=cameraY2 + screenHeight - 120;
				Tool.drawString(playerIdx+"",arrowX + 14, arrowY - 5, 3, paint);
			} else {
				arrowX=0;
			}
			if (arrowX!=0) {

				// Only the sign of arrowY - actor2.y matters here, as the two Stage.screenHeight
				// terms cancel; the result is an angle in radians, which rotate() needs in
				// degrees.
				float distance = (float)Math.atan2( actor2.x- arrowX,   Stage.screenHeight - actor2.y - Stage.screenHeight + arrowY );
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
		// Ends the world translation; weather and menus after this are drawn in screen
		// coordinates.
		Tool.restore();		
	
		stage2.drawWeather();
		Tool.canvas.setDrawFilter(pdf1);
 
		// 绘制选择菜单
		
		Tool.save();		
		paint.setColor(0x90000000);
		// Highlight band follows the chosen mode, 80 px per entry; mode 2 starts at y = 202,
		// tilted 8 degrees about the right edge.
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
			// levelPassed is indexed from 0, so index 2 is the third level and index 6 the
			// seventh, as the texts say.
			if(gameData.levelPassed[2]==0){
				Tool.drawString("网络在线玩家对战,完成第三关开启",-screenWidth+10, 52,
						4, paint);
			}else {
				Tool.drawString("消耗金币联网战斗获取积分奖励",-screenWidth+10, 52,
						4, paint);
			}
			break;
	}
		case 2: {
			if(gameData.levelPassed[6]==0){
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
		buttonSprite.drawFrame(1, chosenMode, 0,0,(byte)0);
		// Buttons 5 to 9 use images 4 to 8 and are highlighted while touched.
		for (byte i = 5; i < 10; ++i) {
			if (touchedButton == i) {					
				buttonSprite.drawButton(1, i - 1, 0, 0, true);
			}else {buttonSprite.drawButton(1, i-1, 0,0,false);
			}					
		}
		for (byte i2 = 0; i2 < 3; i2++) {
			Tool.save();
			// Two trios of dots orbit (355, 431) at radius 34; this trio adds PI, so it stays
			// opposite the other, and the scales 0.7, 0.6 and 0.5 make a fading tail.
			float degree=(float)(Math.sin(Tool.toRadians(frameCount2*4L)+i2*0.22f)*Math.PI+Math.PI) ;
			float x=(float)(Math.cos(degree)*34.0)+355;
			float y=(float)(Math.sin(degree)*34.0)+431;				
			Tool.canvas.translate(x,y);		
			Tool.canvas.scale(0.7f-i2*0.1f, 0.7f-i2*0.1f);
			buttonSprite.drawPart(62,0,0,(byte)0);
			Tool.restore();
		}	
		for (byte i2 = 0; i2 < 3; i2++) {
				Tool.save();
				float degree=(float)((Math.sin(Tool.toRadians(frameCount2*4L)+i2*0.22f)*Math.PI )) ;
				float x=(float)(Math.cos(degree)*34.0)+355;
				float y=(float)(Math.sin(degree)*34.0)+431;				
				Tool.canvas.translate(x,y);		
				Tool.canvas.scale(0.7f-i2*0.1f, 0.7f-i2*0.1f);
				buttonSprite.drawPart(62,0,0,(byte)0);
				Tool.restore();
		}			

		Tool.setFontSize(20);
		paint.setColor(0xffdbd90a);
		Tool.drawString("客服QQ群："+supportId, screenWidth-260, screenHeight-8,4 ,paint ); 
		if (isReady) {
			paint.setColor(0x99ffffff);
			// Pulse radius cycles from 5 to 33 every 15 frames.
			Tool.canvas.drawCircle(690, 91, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[0], 660, bannerOffset + 35, 20);
		}	
					drawResultDialog();
					switch (menuState) {
					case 4:
						pauseAction.drawButton(0,1,0,0,false);
						// Each toggle switches between two images by its off flag; bulletType 1 to
						// 3 marks which one is selected.
						pauseAction.drawButton(2, Sound.instance.offMisuc?0:3, 0,0,bulletType==1);
						pauseAction.drawButton(2, Sound.instance.offSound?1:4, 0,0,bulletType==2);
						pauseAction.drawButton(2, Sound.instance.offVibrator?2:5, 0,0,bulletType==3);

						break;
					default:
						break;
					}
					if (dailyDay > 0) {
					
						jumpButton.drawPart(0, 0, 0, (byte)0);
						paint.setColor(0xff000000);
						Tool.fillRect(49, 91, 701, 340, paint);
						paint.setTextSize(26);
						// Highlight cell for the current day, four cells per row with columns 176
						// apart; the second row is shifted 93 right and 140 down, so day 6 lands
						// at x = 53 + 176 + 93 = 322, y = 256.
						jumpButton.drawPart( 2, 53 + ((dailyDay - 1) % 4) * 176+ ((dailyDay-1) / 4 * 93),((dailyDay - 1) / 4) * 140+ 116, (byte)0);	
						for (byte i = 0; i <7 ; ++i) {
							jumpButton.drawPart(1, 53 + i % 4 * 176+ ((i / 4) *93), 116+ ((i / 4) * 140), (byte) 0);	
							// Each label is drawn four times at 1 px offsets to fake bold text.
							Tool.drawString(dayNames2[i], 132+ i % 4 * 176 + ( (i / 4) *93), 142+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 133+ i % 4 * 176 + ( (i / 4) *93), 142+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 132+ i % 4 * 176 + ( (i / 4) *93), 143+  ( (i / 4) * 140),
									3, paint);
							Tool.drawString(dayNames2[i], 133+ i % 4 * 176 + ( (i / 4) *93), 143+  ( (i / 4) * 140),
									3, paint);
							// Reward grows by 50 per day, from 100 on day one to 400 on day seven.
							Tool.drawString((i*50+100)+"金币", 132+i % 4 * 176 + ((i / 4) *93),224+ ((i / 4)*140),
									3, paint);
							Tool.drawString((i*50+100)+"金币", 133+i % 4 * 176 + ((i / 4) *93),224+ ((i / 4)*140),
									3, paint);	
							Tool.drawString((i*50+100)+"金币", 132+i % 4 * 176 + ((i / 4) *93),225+ ((i / 4)*140),
									3, paint);	
							Tool.drawString((i*50+100)+"金币", 133+i % 4 * 176 + ((i / 4) *93),225+ ((i / 4)*140),
									3, paint);	
						}			
						if (dailyPaid) {
							paint.setTextSize(16);
							paint.setColor(0xff888888);
							Tool.drawString("2元即可全部领取,资费由运营商代收",
									screenWidth / 2, 390, 3, paint);
							jumpButton.drawButton(0, 1, 0, 0, touchedButton == 11);
							jumpButton.drawButton(0, 2, 0, 0, touchedButton == 12);
						} else {
							jumpButton.drawButton(0, 0, 0, 0, touchedButton == 11);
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
	void drawResultDialog(){
		// A negative mode2 hides the result dialog.
		if (mode2 >= 0) {
			Tool.save();
			Tool.canvas.translate(screenWidth / 2, screenHeight / 2);
			// The dialog pops in by growing its scale by 0.1 per frame until it reaches 1.0; the
			// last step can overshoot by less than 0.1.
			Tool.canvas.scale(cameraX, cameraX);
			bulletAction.drawFrame(0, mode2, 0, 0, (byte) 0);
			// Button image 4 replaces 0 when flags[3] is set or mode2 is 6.
			bulletAction.drawButton(1,flags[3]==0&&mode2!=6 ? 0  : 4, 0, 0,confirmChoice == 2);
			bulletAction.drawButton(1, 1, 0, 0,confirmChoice == 1);
			if (cameraX < 1.0f)
				cameraX=(float)(cameraX+0.1);
			Tool.restore();
		}
	}

	
	void drawPauseDialog(){//暂停时弹出的窗口
		if (paused) {	
			Tool.save();
			Tool.canvas.translate(screenWidth / 2, screenHeight / 2);			
			bulletAction.drawFrame(0, 1, 0, 0, (byte)0);
			bulletAction.drawButton(1, 3, 0, 0, bulletType == 1);
			bulletAction.drawButton(1, 2, 0, 0, bulletType == 2);
			bulletAction.drawButton(1, 1, 0, 0, bulletType == 3);
			Tool.restore();
		}
	}
	void drawMainMenu() {
		Tool.canvas.setDrawFilter(pdf1);
		Tool.save();
		Tool.canvas.translate(-cameraX2, -cameraY2);
		stage2.drawStage();	
		Tool.restore();
		paint.setColor(0x99000000);
		Tool.fillRect(0, 0, screenWidth, screenHeight, paint);	
		paint.setColor(0xffffffff);
		menuSprite.drawFrame(0, 0, 0, 0, (byte)0);
		menuSprite.drawFrame(0, connectState + 1, 0, 0, (byte)0);
		menuSprite.drawButton(0, 5, 0, 0 ,touchedButton == 3);
		menuSprite.drawButton(0, 4, 0, 0, touchedButton == 1);
		gunAction.drawActionFrame(0, (int)frameCount2, 269, 245, (byte)0, 	Tool.LoadImage(actionDir + "player0" + imageExt));
		gunAction.drawActionFrame(0, (int)frameCount2, 403, 245, (byte)0,	Tool.LoadImage(actionDir + "player4" + imageExt));
		Tool.setFontSize(28);
		paint.setColor(0xffffffff);
		Tool.drawString(gameData.playerName, screenWidth >> 1, 140, 3, paint);
		drawResultDialog();
		Tool.canvas.setDrawFilter(null);
	}
	void drawCredits() {
		Tool.save();
		Tool.canvas.translate( -cameraX2, -cameraY2);
		stage2.drawStage();
		Tool.restore();		
		Tool.canvas.setDrawFilter(pdf1);
		buttonSprite.drawFrame(1, 9, 0, 0, (byte) 0);				
		paint.setColor(0xff000000);
		Tool.fillRect(48, 90, 704, 338,paint);			
		paint.setColor(0xff00201c);
		Tool.fillRect(695, 120, 7, 270,paint);
		// Scrollbar thumb position: positive scroll counts as 0 and anything past -260 pins the
		// thumb at the bottom; for example, scrollY = -130 puts the thumb at 130 / 260 * 270 + 120
		// = 255.
		float scrollOffset = scrollY > 0 ? 0 : scrollY;
		if (scrollOffset < -260.0f) {
			scrollOffset = 260.0f;
		} else
			scrollOffset = -scrollOffset;
		buttonSprite.drawPart(55, 699, (scrollOffset / 260.0f) * 270 + 120, (byte)0);
		// Help text scrolls with scrollY, so it is clipped to the panel.
		Tool.setClip(100, 98, 650, 320);
		paint.setColor(0xffdbd90a);
		paint.setTextSize(20);
		Tool.drawString(supportId, 280, 126+scrollY, 3, paint);  
		Tool.canvas.drawLine(210, 127 + scrollY, 350, 127 + scrollY, paint); 
		Tool.drawStringArray(helpTexts,105,
				188 + scrollY, 26, 20, 0xffa7a7a7);
		Tool.drawString(" 客服QQ群:", 105, 126 + scrollY,4, paint);
		Tool.drawString("  开 发 商: 示例游戏工作室", 105, 786 + scrollY,4, paint);
		Tool.canvas.setDrawFilter(null);
	}

	}
