/*
 * Stand-in for SlideAndDragListView's Menu under its obfuscated name (com.yydcdut.sdlv.c, not
 * served by a registry).
 */
package com.yydcdut.sdlv;

public class c extends Menu {
    public c(boolean wannaOver, boolean wannaTransition) {
        super(wannaOver, wannaTransition);
    }
}
