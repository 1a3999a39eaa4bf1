/*
 * Links processing steps into a doubly linked list through the public prev and next fields.
 * process recurses to the head through prev and applies each link on the way back, so the head
 * runs first. processTyped applies its own applyChecked before passing the result toward the head,
 * stops on a null result and casts to Task. attach, linkAfter and linkBefore splice a link in by
 * updating both neighbours.
 */
package com.igexin.base64;

import apkmanager.stringen.v1.H1e7ab8b2;
import com.igexin.base.util.scheduler.task.Task;

import java.io.IOException;
import java.util.Objects;

public abstract class ChainLink {
  public static final class Kind {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;

    private Kind(String s, int i) {}
    private static int[] values() {
        return VALUES.clone();
    }

    private static final int[] VALUES = new int[]{FIRST, SECOND, THIRD};
  }

  public final Object process(UrlRequest url, Object obj) {
    // A null input is rejected before any link runs.
    Objects.requireNonNull(obj, H1e7ab8b2._se_v1("").intern());
    if (prev != null) {
      obj = prev.process(url, obj);
    }
    return apply(obj);
  }

  private static int kindCode(){
      return Kind.THIRD;
  }

  public abstract Object apply(Object obj);

  /**
   * Inserts this link just before chain; if chain had prev A, after B.attach(C) the order is A, B,
   * C.
   */
  public final void attach(ChainLink chain){
    if (chain == null) {
      return;
    }
    ChainLink parent = chain.prev;
    chain.prev = this;
    this.next = chain;
    this.prev = parent;
    if (parent != null) {
      parent.next = this;
    }
  }

  private static int fallbackKind(){
      return Kind.THIRD;
  }

  public final Task processTyped(UrlRequest url, Object obj) throws IOException {
    obj = applyChecked(obj);
    // A null result ends the walk, and null is returned as the Task.
    if (prev != null && obj != null) {
      obj = prev.processTyped(url, obj);
    }
    return (Task)obj;
  }

  private ChainLink(String name) {
    this.name = name;
  }

  public ChainLink(String name, byte b){
    this.name = name;
    this.locked = true;
  }

  /**
   * If link itself carries anchorName, link2 goes right after it; otherwise it goes after the
   * first match found forward from link.next, or after the last link when none matches. link2 is
   * renamed even when link is null.
   */
  private static void linkAfter(ChainLink link, String anchorName, String newName, ChainLink link2) {
    Objects.requireNonNull(newName, H1e7ab8b2._se_v1("").intern());

    if (link != null) {
      ChainLink child = link.next;

      if (link.name.equals(anchorName)) {
        link2.prev = link;
        link.next = link2;

        link2.next = child;
        if (child != null) {
          child.prev = link2;
        }

      } else {
        while (child.next != null && !child.name.equals(anchorName)) {
          child = child.next;
        }

        ChainLink tmp = child.next;
        if (tmp == null) {
          child.next = link2;
          link2.prev = child;
        } else {
          link2.next = tmp;
          child.next.prev = link2;
          link2.prev = child;
          child.next = link2;
        }

      }
    }

    link2.name = newName;
  }

  private String getName(){
      return name;
  }

  public abstract Object applyChecked(Object obj) throws IOException;

  /**
   * Mirrors linkAfter backward: link2 goes before the first match found from link.prev toward the
   * head, or before the head when nothing matches.
   */
  private static void linkBefore(ChainLink link, String anchorName, String newName, ChainLink link2) {
    Objects.requireNonNull(newName, H1e7ab8b2._se_v1("").intern());

    if (link != null) {
      ChainLink parent = link.prev;

      if (link.name.equals(anchorName)) {
        link.prev = link2;
        link2.next = link;
        link2.prev = parent;
        if (parent != null) {
          parent.next = link2;
        }

      } else {
        while (parent.prev != null && !parent.name.equals(anchorName)) {
          parent = parent.prev;
        }

        ChainLink ancestor = parent.prev;
        if (ancestor == null) {
          parent.prev = link2;
          link2.next = parent;
        } else {
          ancestor.next = link2;
          link2.prev = ancestor;
          link2.next = parent;
          parent.prev = link2;
        }

      }
    }

    link2.name = newName;
  }

  public String name;
  public ChainLink prev;
  public ChainLink next;
  /**
   * Set only by the (String, byte) constructor; a locked link's detach does nothing.
   */
  public boolean locked;

  /**
   * Walks toward the head, clearing each predecessor's prev pointer; this.prev ends null while
   * next pointers stay as they were.
   */
  public final void detach(){
      if (locked) return;

      while (true) {
          if (prev == null) {
              return;
          }

          ChainLink oldPrev = prev.prev;
          prev.prev = null;
          prev = oldPrev;
      }
  }
}
