/*
 * Mutable page window: limit items starting at offset.
 */
package com.selrovia.listview;

public final class PageRange {
   public int limit;
   public int offset;
}
