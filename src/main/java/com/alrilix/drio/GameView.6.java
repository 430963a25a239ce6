package com.alrilix.drio;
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
import lzy.tool.Sound;
import lzy.tool.Tool;

// Per-frame update routines for the automatic and manual battle modes: bullets, jumpers, pickups,
// actors, floating effects and the camera.
public class GameView extends SurfaceView implements TextWatcher,SurfaceHolder.Callback,TextView.OnEditorActionListener,ResultCallback,Battlefield,Runnable , SmsCallBack{
	byte dailyDay;
	public boolean exitConfirmed;
	public byte state;
	byte playerState;
	
	public static GameView instance = null;
	static long frameCount2 = 0;
	
	public static float cameraX2, cameraY2;
	short bossCount;
	byte mode, mode2;
	static byte difficulty2;
	Joystick joystick;
	Stage world;
	private byte idleTicks;
	GPoint touchPoint2;
	Vector bullets = new Vector();
	Vector bulletList = new Vector();
	Vector effects = new Vector();
	Vector actors = new Vector();
	Vector allySoldiers = new Vector();
	Vector coinList = new Vector();
	Vector coinDrops = new Vector();
	Vector sprites = new Vector();
	Vector blasts = new Vector();
	Handler handler;

	Player player;
	byte tutorialStep;
	byte dialogType;
	Sprite shopAction;
	Sprite bulletAction;
	Sprite cardSheet;
	Sprite digitSprite;

	static int screenWidth, screenHeight;
	byte menuState;
	public static byte explosionSize = 12;
	public byte selectedButton;
	public static int frameDelay = 50;
	byte energy;
	Sprite jumpButton;
	short recruitTimer;
	short bombTimer;
	byte iconState;
	float angle;
	static float scaleY;
	public static byte kind15 = 15;
	
	public void updateAutoBattle(){
		if(dailyDay > 0){
			if(jumpButton == null){
				jumpButton = Tool.loadAction("ui_denglu", new String[]{
					"ui_0","ui_denglu"		
				});	
		  }
		}else{
			if(idleTicks<6){
				idleTicks++;
			}
			
			// Walk backwards so that remove(i) never shifts an element that has not yet been
			// visited.
			for(int i=bullets.size()-1;i>=0;i--)
			{
				Debris debris = (Debris)bullets.elementAt(i);
				boolean hit = false;
				for (int j = 0; j < actors.size(); j++) {
					Player elementAt3 = (Player)actors.elementAt(j);
					// Debris only hits actors whose team differs from its layer.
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
							// A piece of debris hits at most one actor per frame. A hit piece is
							// removed before update() runs.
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
				if(jumper.update(world.nodeLayers)){
					bulletList.remove(i);
					Sound.instance.playSound((byte)34,0.7f,0);
					spawnEffect(jumper.x,jumper.y-30, explosionSize, (byte)0);
					idleTicks = 0;
					// Every actor within 170 px of the landing point is pushed away, the closer
					// the harder. Example: 50 px to the right gives (170-50)*0.28+10 = 43.6 px,
					// and 100 px to the right gives 29.6 px. The push is capped at 44 px.
					for (byte j = 0; j < actors.size(); j++) {
						Player elementAt2 = (Player)actors.elementAt(j);
						if(GPoint.length(elementAt2.posX-jumper.x,elementAt2.posY-jumper.y)<170){
							float stumbleX = elementAt2.posX-jumper.x;
							float stumbleY = elementAt2.posY-jumper.y;
							// An offset of exactly 0 stays 0. Being 50 px above gives
							// max((-170+50)*0.1, -20) = -12.
							if(stumbleY<0){
								stumbleY=Math.max((-170-stumbleY)*0.1f, -20);
							}else if(stumbleY>0){
								stumbleY = Math.min((170-stumbleY)*0.1f, 20);
							}
							if(stumbleX<0){
								stumbleX = Math.max((-170-stumbleX)*0.28f-10, -44);
							}else if(stumbleX>0){
								stumbleX = Math.min((170-stumbleX)*0.28f+10, 44);
							}
							// Any vertical push damps the horizontal push by 30%.
							if(stumbleY!=0){
								stumbleX*=0.7f;
							}
							// Actors on the jumper's spacing team are pushed only 70% as hard.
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
				Enemy effect = (Enemy)effects.elementAt(i);
				boolean hitted = false;
				for (byte j = 0; j < actors.size(); j++) {
					Player elementAt2 = (Player)actors.elementAt(j);
					if(effect.collidesWith(elementAt2)){
						elementAt2.applyPickup(effect.kind);
						if(effect.kind==6){
							Enemy2 master = new Enemy2(elementAt2.playerId,elementAt2.gunType,elementAt2.playerName, this, elementAt2.posX,elementAt2.posY,elementAt2.team, world ,(byte)2);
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
					if(actor.kind>1){						
						float dist0;
						for (int j = 0; j < bulletList.size(); j++) {
							dist0 =  GPoint.length(actor.posX-((Jumper)bulletList.get(j)).x, actor.posY-((Jumper)bulletList.get(j)).y);
							if(dist0<dist){
								island2 = (Jumper)bulletList.get(j);
								dist = dist0;
							}
						}
						// A higher kind reacts sooner. Kind 4 locks on once the nearest jumper's
						// timer reaches 10, and only if that jumper is within 160 px horizontally.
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
						// Allies never chase pickups. Other actors wait for the first pickup's
						// tick to reach 120-kind*20, which is 60 ticks for kind 3.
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
							// Opponents below the bottom layer, more than 160 px above the map, or
							// ghosting without flashing are ignored.
							if(activeActor.posY>Stage.mapOffset+world.nodeLayers.length*Stage.maxFrames)continue;
							if(activeActor.posY<Stage.mapOffset-160)continue;
							if(activeActor.ghostTimer>0&&activeActor.flashTimer==0)continue;
							int distLayers = Math.abs(activeActor.groundLayer-actor.groundLayer);
							// A same-layer opponent always replaces the current choice, so the
							// last one scanned wins. If no opponent qualifies, minDistAct stays
							// null.
							if(distLayers==0||minDistAct==null||distLayers<Math.abs(minDistAct.groundLayer-actor.groundLayer)){
								minDistAct = activeActor;
							}
						}
					}
					actor.lockOn(minDistAct);
				}
				if(actor.step(actor.direction)){
					//target die
					if(allySoldiers.contains(actor)){
						actors.remove(actor);
					}else{
						// Surviving enemies rest for 5 to 19 frames.
						actor.setCooldown( (byte)(Math.random()*15+5));
					}
				}
			}
			//----------------------------< create effects >-----------------------------\\
			
			boolean none = true;
			// none means no kind-10 pickup is on the field, and none2 means no other kind is. Each
			// timer counts only while its kind is absent.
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

			// At most one pickup spawns per frame, and the bomb takes priority. playerState, 5 to
			// 19, is later handed to switchGun.
			if(bombTimer>=278){
				playerState = (byte)(5+Math.random()*15);
				effects.add(new Enemy(10,world));
				bombTimer=0;
			}else if(recruitTimer>=167){
				// (byte)(2+random*8) truncates to a kind from 2 to 9.
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,world));
				recruitTimer = 0;
			}
			for(int i=allySoldiers.size()-1;i>=0;i--)	{
				Enemy2 ally = (Enemy2)allySoldiers.elementAt(i);
				// Allies expire after 250 frames and leave both lists.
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
			// 0 marks "no other actor found". An actor sitting exactly at 0 is treated the same
			// way.
			if(maxXValue0==0){
				maxXValue0 = first.posX;
			}
			if(maxYValue0==0){
				maxYValue0 = first.posY;
			}
			float cameraXOffset = (maxXValue0-first.posX)/2;
			float cameraYOffset = (maxYValue0-first.posY)/2;
			// Keeps the first actor at least 20 px inside the screen horizontally. The vertical
			// offset is clamped only from above.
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
			// The camera is clamped to the stage bounds.
			touchPoint2.x = Math.max(0, focusX-screenWidth/2);
			touchPoint2.y = Math.max(0,focusY-screenHeight/2);
			touchPoint2.x = Math.min(touchPoint2.x,Stage.screenWidth-screenWidth);
			touchPoint2.y = Math.min(touchPoint2.y,Stage.screenHeight-screenHeight);
			// Each frame closes a third of the gap. Vertical gaps over 50 px close by a fifth
			// instead: a gap of 90 gives 18 px.
			cameraX2 += (touchPoint2.x-cameraX2)/3;
			if(Math.abs(touchPoint2.y-cameraY2)>50){
				cameraY2+=(touchPoint2.y-cameraY2)/5;
			}else{
				cameraY2+=(touchPoint2.y-cameraY2)/3;
			}
		}
	}

	public void updateManualBattle() {
		// While menuState is 1, energy refills by one per frame up to iconState*10.
		if(menuState==1){
			if(energy<iconState*10){
				energy++;
			}
		}
		// Mode 1 pauses only for menu 1. Other modes pause for any menu or open dialog (dialogType
		// >= 0).
		if(mode==1){
			if(menuState==1){
				return;
			}
		}else if(menuState!=0||dialogType>=0){
			return;
		}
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
			if(jumper.update(world.nodeLayers)){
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
							// The push here is slightly weaker than in the automatic mode, at most
							// 40 px. Teammates get half strength.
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
						Enemy2 master = new Enemy2(elementAt2.playerId,elementAt2.gunType,"\u589e\u5458", this, elementAt2.posX,elementAt2.posY,elementAt2.team, world ,(byte)2);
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
		GPoint joyPos = joystick.getPostion();
		// A dead zone of ±5 on x. Pulling y past 32 triggers a landing.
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
		if(player.update(player.inputDir)){
			// The player leaves the actor list and the round ends once lives drop below 0.
			if(player.lives<0){
				actors.remove(player);
				endRound();
			}
		}
		// During tutorial steps 1 to 11, AI, pickup spawning, ally expiry and camera movement are
		// all skipped for the frame.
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
					// Here kind 4 needs a timer of only 7.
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
						if(activeActor.posY>Stage.mapOffset+world.nodeLayers.length*Stage.maxFrames)continue;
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
			if(actor.step(actor.direction)){
				//target die
				if(actor.team==2){
					bossCount++;
				}
				// In mode 2, each defeated non-ally is replaced by a new wave, so the round
				// continues.
				if(mode==2){
					if(allySoldiers.contains(actor)){
						actors.remove(actor);
						allySoldiers.remove(actor);
					}else{
						actors.remove(actor);
						spawnWave();
					}
				}else{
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
		if(mode==0){
			// The timers are compared with ==, so spawning happens only on the exact frame. Below
			// difficulty 5 the bomb comes at 300 and the recruit at 380; otherwise at 410 and 500.
			if(bombTimer==(difficulty2<5?300:410)){
				resetSpawnDelay();
				// With playerState 0, no bomb is added and bombTimer is not reset here.
				if(playerState != 0){
					effects.add(new Enemy(10,world));
					bombTimer = 0;
				}
			}else if(recruitTimer==(difficulty2<5?380:500)){
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,world));
				recruitTimer = 0;
			}
		}else if(mode==1){
			if(bombTimer ==420){
				bombTimer = 0;
				playerState = (byte)(5+Math.random()*15);
				effects.add(new Enemy(10,world));
			}else if(recruitTimer==520){
				byte pick = (byte)(2+Math.random()*8);
				effects.add(new Enemy(pick,world));
				recruitTimer = 0;
			}
		}
		for(int i=allySoldiers.size()-1;i>=0;i--)	{
			Enemy2 ally = (Enemy2)allySoldiers.elementAt(i);
			// Manual-mode allies expire after 240 frames, which also ends the round.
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
		// The camera leads by a fifth of the screen in the facing direction and never rises above
		// y 20.
		touchPoint2.x = Math.max(0, first.posX-screenWidth/2+first.facing*screenWidth/5);
		touchPoint2.y = Math.max(20,first.posY-screenHeight/2);
		touchPoint2.y = Math.min(touchPoint2.y,Stage.screenHeight-screenHeight);
		touchPoint2.x = Math.min(touchPoint2.x,Stage.screenWidth-screenWidth);
		// Easing is slower than in the automatic mode: 1/12 horizontally and 1/7 vertically.
		cameraX2 += (touchPoint2.x-cameraX2)/12;
		cameraY2 += (touchPoint2.y-cameraY2)/7;
	}
}
