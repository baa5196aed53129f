/*
 * A single action, Invoke, taking no arguments and returning nothing.
 */
package com.weldavel.mahjongtime;

public interface IMethodInvoker {
	void Invoke();
}
