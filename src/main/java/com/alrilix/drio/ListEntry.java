/*
 * A positioned, labelled list item that stores its count plus one; every getter subtracts the one
 * again, so all four return the count passed to the constructor.
 */
package com.alrilix.drio;

public class ListEntry {
  public int getCount() {
    // A default-constructed entry holds 0 here, so it reports -1.
    return this.count - 1;
  }

  // Other names the screens read the price by.
  public int getValue() {
    return getCount();
  }

  public int price() {
    return getCount();
  }

  public int getPrice() {
    return getCount();
  }

  private short count;

  public ListEntry() {
  }

  public ListEntry(final String text, final int x, final int y, final int width, final int height,
      final int count, final int level) {
    this.text = text;
    this.x = (short) x;
    this.y = (short) y;
    this.width = (short) width;
    this.height = (short) height;
    this.level = (byte) level;
    // The short cast wraps any count above 32766.
    this.count = (short) (count + 1);
    this.flag = 0;
  }

  byte flag;
  String text;
  short x;
  short y;
  short width;
  short height;
  byte level;
}
