/*
 * Holds one candidate list of swap steps with its points and tile count. It compares candidates
 * and builds an order-independent numeric key from the steps, cached after first use.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.Collections;

public class HuStep {
	private ArrayList<SwapStep>  _steps;
	private int points;
	private int tilesCount;
	private long _key;
	
	public HuStep() {
		_steps = new ArrayList<SwapStep>();
	}
	
	public HuStep(ArrayList<SwapStep> cards) {
		setSteps(cards);
	}
	
	/**
	 * More points with at least as many tiles wins, and no more points with no more tiles loses.
	 * Mixed cases weigh the points ratio against tile counts: 20 points and 4 tiles against 10 and
	 * 6 give ratio 2.0, and 6 < 8, so true.
	 */
	public boolean isBetterThan(HuStep s) {
		boolean better = false;
		
		if (getPoints() > s.getPoints() 
			&& getTilesCount() >= s.getTilesCount()) {
				better = true;
		} else if (getPoints() <= s.getPoints()
			&& getTilesCount() <= s.getTilesCount()) {
				better = false;
		} else if (getPoints() > s.getPoints()
			&& getTilesCount() < s.getTilesCount()) {
				float r1 = (getPoints()* 1.0f)/s.getPoints();
				better = (s.getTilesCount() < r1 * getTilesCount());
		} else if (getPoints() < s.getPoints()
			&& getTilesCount() > s.getTilesCount()) {
				float r2 = (s.getPoints()*1.0f) / getPoints();
				better = (getTilesCount() > r2 * s.getTilesCount());				
		} 
		return better;
	}
	
	/**
	 * Zero means not yet computed. Each step becomes old*100+new, and the sorted values are packed
	 * four decimal digits apiece, smallest value most significant. Steps 12→34 and 5→7 give 507
	 * and 1234, so the key is 5071234.
	 */
	public long getKey() {
		if (_key != 0) {
			return _key;
		} else {

			long key = 0;
			long multi = 1;
			
			ArrayList<Long> alist = new ArrayList<Long>();
			
			for (SwapStep step : getSteps()) {
					alist.add(step.getOldTile().getValue() * 100L + step.getNewTile().getValue());
			}
			
			Collections.sort(alist);
		
			// four decimal digits per step, in sorted order
			for (int i=alist.size() - 1; i >= 0; i--) {
				key += alist.get(i) * multi;
				multi *= 10000L;
			}				
			_key = key;
			return _key;
		}
	}
	
	public SwapStep getStep(int idx) {
		return getSteps().get(idx);
	}
	
	public ArrayList<SwapStep> getSteps() {
		return _steps;
	}
	public void setSteps(ArrayList<SwapStep> cards) {
		this._steps = cards;
	}
	public int getTilesCount() {
		return tilesCount;
	}
	public void setTilesCount(int tilesCount) {
		this.tilesCount = tilesCount;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
}
