/*
 * Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv, not served by a registry): the slide
 * menu of the rows. The app adds no menu items, so its rows do not slide open.
 */
package com.yydcdut.sdlv;

public class Menu {
    private final boolean mWannaOver;
    private final boolean mWannaTransition;

    public Menu(boolean wannaOver, boolean wannaTransition) {
        mWannaOver = wannaOver;
        mWannaTransition = wannaTransition;
    }
}
