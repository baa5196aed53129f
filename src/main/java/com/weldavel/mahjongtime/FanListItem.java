package com.weldavel.mahjongtime;

/**
 * A fan as the score rules list shows it: its full "English(Chinese)" name and its fan number.
 */
public class FanListItem {
	private String _name;
	/**
	 * A fan number, as in IConst and the list getBestFanNames returns.
	 */
	private int _id;

	public FanListItem(String name, int id) {
		_name = name;
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public int getID() {
		return _id;
	}
}
