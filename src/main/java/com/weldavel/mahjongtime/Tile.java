/*
 * Represents a tile by one integer value. setValue derives the rank as value % 10 and the brand
 * from the tens range. Equality, hash code and ordering all depend on the value alone, so tiles
 * with the same value are interchangeable in sets and maps and sort ascending by value.
 */
package com.weldavel.mahjongtime;

public class Tile implements Comparable<Tile>{

	private int _value = 0;
	private int _rank = 0;    
	private BrandType _brand = BrandType.NONE;
	
	public enum BrandType {
		NONE,
		BING,
		TIAO,
		WAN,
		ZI,
		FLOWER
	}
	
	/**
	 * A default tile has value 0, rank 0 and brand NONE.
	 */
	public Tile() {}
	
	public Tile(int n) {
		this.setValue(n);
	}

	/**
	 * @return the _value
	 */
	public int getValue() {
		return _value;
	}

	/**
	 * @return the _rank
	 */
	public int getRank() {
		return _rank;
	}

	/**
	 * @return the _brand
	 */
	public BrandType getBrand() {
		return _brand;
	}

	/**
	 * @param _value the _value to set
	 */
	public void setValue(int _value) {
		this._value = _value;
		// For example, 23 gives rank 3 and WAN, 35 gives rank 5 and ZI, and 10 gives rank 0 and
		// TIAO. Any value of 40 or more is FLOWER, and so is any negative value.
		this._rank = _value % 10;
		
		if (_value==0)
			_brand = BrandType.NONE;
		else if (_value<10)
			_brand = BrandType.BING;
		else if (_value<20)
			_brand = BrandType.TIAO;
		else if (_value<30)
			_brand = BrandType.WAN;
		else if (_value<40)
			_brand = BrandType.ZI;
		else
			_brand = BrandType.FLOWER;
	}


	@Override
	public int compareTo(Tile t) {
		// Returns the difference of values: negative, zero or positive in ascending value order.
		return getValue()- t.getValue();
	}
	

	@Override
	public Tile clone() {
		// Copies only the value, since rank and brand are re-derived from it.
		return new Tile(this.getValue());
	}

	@Override
	public boolean equals(Object aThat) {
		if ( this == aThat ) return true;
		if ( !(aThat instanceof Tile) ) return false;
		Tile that = (Tile)aThat;
		return (that.getValue()==this.getValue()); 
	}

	@Override
	public int hashCode() {
		return this.getValue();
	}
	
}
