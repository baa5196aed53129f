package com.weldavel.mahjongtime;

public enum ChiType {
	// take tile from left player
	Chi,
	// take tile from other player or centre
	Pung,

	// gang,
	Kong;

}
