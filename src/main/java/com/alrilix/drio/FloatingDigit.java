/*
 * A digit sprite that appears above a point, tilted by a random angle between -45 and 45 degrees,
 * then swells and shrinks away: draw renders it each frame, and step advances its scale and
 * reports when it has faded out.
 */
package com.alrilix.drio;

import android.graphics.Bitmap;

import lzy.tool.Tool;

public class FloatingDigit {
  float x;
  float y;
  byte angle;
  byte digit;
  float speed;
  float scale;

  public FloatingDigit(final float x, final float y, final int digit) {
    this.angle = (byte) ((int) ((Math.random() * 90.0D) - 45.0D));
    this.digit = (byte) digit;
    this.speed = 0.3F;
    this.scale = 1.0F;

    this.x = x;
    // The digit starts 80 units up, plus up to 30 more the less it is tilted; for example, angle 0
    // gives y - 110.
    this.y = y - 80.0F - (float) (30.0D * Math.cos((this.angle / 180.0D * 3.141592653589793D)));
  }

  public void draw(final Bitmap digitBmp, final Bitmap headBmp) {
    Tool.canvas.save();

    Tool.canvas.translate(this.x, this.y);
    Tool.canvas.rotate(this.angle);
    Tool.canvas.scale(this.scale, this.scale);
    Tool.drawNumReturnWidth(digitBmp, this.digit, 0, -15, 10, 2, 1);
    Tool.canvas.drawBitmap(headBmp, -2.0F, -20.0F, GameView.paint);

    Tool.canvas.restore();
  }

  /**
   * Speed starts at 0.3 and drops by 0.1 per step until near -0.2, so scale climbs from 1 to about
   * 1.6 and then shrinks; true means the scale is at most 0.1 and the digit can be dropped.
   */
  public boolean step() {
    this.scale += this.speed;
    if (this.speed > -0.2D) {
      this.speed = (float) (this.speed - 0.1D);
    }
    return this.scale <= 0.1D;
  }
}
