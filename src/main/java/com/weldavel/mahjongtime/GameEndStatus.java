/*
 * Plain record of how a round ended: winner and seat wind, source and identity of the winning
 * tile, self-draw and last-tile flags, flower count and game wind. Only setters fill it and
 * nothing cross-checks the fields, so flags stay false, numbers 0 and the tile null until set.
 */
package com.weldavel.mahjongtime;

public class GameEndStatus {
	private boolean isSelfDrew;
	/**
	 * The three last-tile flags are independent; setting one leaves the others unchanged.
	 */
	private boolean isLastTileDraw;
	private boolean isLastTileClaim;
	private int flowerTilesCount;
	private boolean isLastTile;
	private int gameWind;
	private int winnerSeatWind;
	/**
	 * hasWinner is read through isHasWinner; the winner fields keep their defaults unless set.
	 */
	private boolean hasWinner;
	private int winnerID;
	private int winningTileFromPlayerID;
	private Tile winningTile;

	public Tile getWinningTile() {
		return winningTile;
	}

	public void setWinningTile(Tile winningTile) {
		this.winningTile = winningTile;
	}

	public int getWinningTileFromPlayerID() {
		return winningTileFromPlayerID;
	}

	public void setWinningTileFromPlayerID(int winningTileFromPlayerID) {
		this.winningTileFromPlayerID = winningTileFromPlayerID;
	}

	public int getGameWind() {
		return gameWind;
	}

	public void setGameWind(int gameWind) {
		this.gameWind = gameWind;
	}

	public int getWinnerSeatWind() {
		return winnerSeatWind;
	}

	public void setWinnerSeatWind(int winnerSeatWind) {
		this.winnerSeatWind = winnerSeatWind;
	}

	public boolean isHasWinner() {
		return hasWinner;
	}

	public void setHasWinner(boolean hasWinner) {
		this.hasWinner = hasWinner;
	}

	public boolean isSelfDrew() {
		return isSelfDrew;
	}

	public void setSelfDrew(boolean isSelfDrew) {
		this.isSelfDrew = isSelfDrew;
	}

	public boolean isLastTileDraw() {
		return isLastTileDraw;
	}

	public void setLastTileDraw(boolean isLastTileDraw) {
		this.isLastTileDraw = isLastTileDraw;
	}

	public boolean isLastTileClaim() {
		return isLastTileClaim;
	}

	public void setLastTileClaim(boolean isLastTileClaim) {
		this.isLastTileClaim = isLastTileClaim;
	}

	public int getFlowerTilesCount() {
		return flowerTilesCount;
	}

	public void setFlowerTilesCount(int flowerTilesCount) {
		this.flowerTilesCount = flowerTilesCount;
	}

	public boolean isLastTile() {
		return isLastTile;
	}

	public void setLastTile(boolean isLastTile) {
		this.isLastTile = isLastTile;
	}

	public int getWinnerID() {
		return winnerID;
	}

	public void setWinnerID(int winnerID) {
		this.winnerID = winnerID;
	}

}
