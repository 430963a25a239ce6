/*
 * An EditText that never draws and ignores touches, serving as a hidden keyboard target whose text
 * changes and editor actions go to the listeners given at construction.
 */
package com.alrilix.drio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("ClickableViewAccessibility")
public class NoDrawEditText extends EditText {

  public void setStr(String str) {
    this.setText(str);
    // Putting the cursor at the end makes further typing append; str must not be null.
    this.setSelection(str.length());
  }

  // Draws nothing; the view only captures keyboard input.
  @Override
  public void draw(Canvas canvas) {
  }

  public NoDrawEditText(Context context, final TextWatcher tw,
      final OnEditorActionListener listener) {
    super(context);
    this.addTextChangedListener(tw);
    this.setOnEditorActionListener(listener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false declines every touch, so tapping can neither focus it nor move the cursor.
    return false;
  }
}
