/*
 * Stack whose add is capped at 30 entries: once 30 are held, add first removes the element at
 * index size - 30, which is the oldest when exactly 30 are held.
 */
package com.calrovia.ble.business.detect.common;

import java.util.Stack;

public class ActionStack<E> extends Stack<E> {

	private static final long serialVersionUID = 1L;

	private int MAX_STACK_SIZE = 30;

	@Override
	public synchronized boolean add(E object) {

		int size = size();

		if (size >= MAX_STACK_SIZE) {

			remove(size - MAX_STACK_SIZE);
		}
		return super.add(object);
	}

}
