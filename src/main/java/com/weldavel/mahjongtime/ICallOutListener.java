/*
 * A single callback, onFinished, that hands a ChiType to the listener.
 */
package com.weldavel.mahjongtime;

public interface ICallOutListener {
	void onFinished(ChiType chiType);
}
