/*
 * Holds a fan's name, point value and ID, set once in the constructor and exposed only through
 * getters.
 */
package com.weldavel.mahjongtime;

public class FanEntry {
	private String _name;
	private int _points;
	private int _fanID;
	
	public FanEntry(String name, int pts, int id)
	{
		_name = name;
		_points = pts;
		_fanID = id;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public int getPoints()
	{
		return _points;
	}
	
	public int getFanID()
	{
		return _fanID;
	}
}
