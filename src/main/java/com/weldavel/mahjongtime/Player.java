/*
 * Tracks one player's concealed tiles, flowers, discards and exposed sets, and keeps a
 * TileLayoutController in step with every change. For computer players it also decides whether to
 * claim a chow, pong, kong or win, and which tile to discard. Each method that changes the hand
 * edits the list first and then calls the layout controller, so a controller must be set before
 * tiles are added, discarded, claimed or reset. Claims go through pickTile, which moves the tile
 * off the discarder's table, and then a do* method turns matching concealed tiles into a TileSet.
 * Discard choice moves from a lone honor tile, to a swap search for winning hands, to a
 * connectedness score.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

public class Player  implements IConst {        
    private boolean _isHost = false;
    private boolean _isComputer = false;
    private boolean _isDealer = false;
    private int _id = 0;
    /**
     * Starting score; addPoints shifts it by signed amounts.
     */
    private int _points = 1000;
    /**
     * Compared with random draws in Chi (Utils.random_below(60)) and Pong
     * (Utils.random_below(50)); the claim goes ahead only when this level is not below the draw,
     * so a higher level claims more often.
     */
    private int _aiLevel = 0;
    /**
     * Concealed tiles in arrival order; replaceFlower relies on list positions and getLastTile on
     * the last entry.
     */
    private ArrayList<Tile> _closeHands = new ArrayList<Tile>();
    private ArrayList<Tile> _flowerTiles = new ArrayList<Tile>();
    private ArrayList<Tile> _tableTiles = new ArrayList<Tile>();
    private ArrayList<TileSet> _openTileSet = new ArrayList<TileSet>();   
    private Game _game ;
    private TileLayoutController tileLayoutController;
    private String _name;    
	
	/**
	 * Clears all four tile lists and the layout; id, points, flags and name are kept.
	 */
	public void reset(){
		getCloseHands().clear();
		getOpenTileSet().clear();
        getFlowerTiles().clear();
        getTableTiles().clear();
        getTileLayoutController().reset();
    }
	
	/**
	 * Values above 30 are never chowed. Neighbours must share value/10 with the claimed tile and
	 * differ by 1 or 2, and a neighbour value of 0 means "not held".
	 */
	public boolean Chi(Tile tile, Player fromPlayer){
		if(tile.getValue() > 30 ) return false;
		
        int b2, b1, a1, a2, x;
        int brand;

        b2 = b1 = a1 = a2 = 0;

        brand = tile.getValue() / 10;

        for (int i = 0; i < this.getCloseHands().size(); i++) {
            x = this.getCloseHands().get(i).getValue();
            if (x / 10 != brand){
                continue;
            }else if (x == tile.getValue() - 2) {
                b2 = x;
            } else if (x == tile.getValue() - 1) {
                b1 = x;
            } else if (x == tile.getValue() + 1) {
                a1 = x;
            } else if (x == tile.getValue() + 2) {
                a2 = x;
            }
        }

        // Builds up to three pairs that complete a run. Example: claiming 15 while holding 13, 14
        // and 16 gives pairs (13,14) and (14,16).
        int chai_idx = 0;
		int chi_choice[][] = new int[3][2];
		for(int i = 0; i < 3; i++) chi_choice[i][0] = chi_choice[i][1] = 0;
		if( b2 != 0 && b1 != 0){
			chi_choice[chai_idx][0] = b2;
			chi_choice[chai_idx][1] = b1;
			chai_idx += 1;
		}
		if( b1 != 0 && a1 != 0){
			chi_choice[chai_idx][0] = b1;
			chi_choice[chai_idx][1] = a1;
			chai_idx += 1;
		}
		if( a1 != 0 && a2 != 0){
			chi_choice[chai_idx][0] = a1;
			chi_choice[chai_idx][1] = a2;
			chai_idx += 1;
		}

		if( chai_idx == 0) return false;

		// Random gate: the claim goes ahead only if the level reaches the draw.
		int doIt = Utils.random_below(60);
		if( this.getAiLevel() < doIt ) return false; 

		int current_score = Utils.calcHandsScore(this.getCloseHands());

		// For each pair, one copy of each partner is dropped from a copy of the hand and the rest
		// is rescored. The first pair whose score does not rise above the current one is claimed.
		for(int i = 0; i < chai_idx; i++){
			int a = chi_choice[i][0];
			int b = chi_choice[i][1];
			ArrayList<Tile> acopy = new ArrayList();
			boolean droped_a = false;
			boolean droped_b = false;
			for(int j = 0; j < this.getCloseHands().size(); j++){ 
				x = this.getCloseHands().get(j).getValue(); 
				if( x == a && !droped_a){ 
					droped_a = true;
					continue;
				}
				if( x == b && !droped_b){ 
					droped_b = true ;
					continue;
				}
				acopy.add(new Tile(x));
			}		
			int new_score = Utils.calcHandsScore(acopy);
			if (new_score <= current_score){
				// pickTile puts the claimed tile into the concealed hand first, so doChiWithTiles
				// can remove all three tiles.
				this.pickTile(tile, fromPlayer);	
				this.doChiWithTiles(tile, new Tile(a), new Tile(b));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sorts the caller's list in place so element 0 is the lowest tile, which MakeChow builds the
	 * run from. Each tile is removed from the hand by equality, one copy each. Layout moves run
	 * from the highest tile down.
	 */
	public void doChiWithTiles(ArrayList<Tile> alist){
		Collections.sort(alist);
		TileSet ts = TileSet.MakeChow(alist.get(0));
		this.getOpenTileSet().add(ts);
		for(Tile x: alist){
			this.getCloseHands().remove(x);
		}
		for(int i = 2; i >= 0; i--){
			this.getTileLayoutController().moveTileFromCloseToOpen(alist.get(i));
		}
	}

	/**
	 * Callers may pass fresh Tile objects, because removal matches tiles by equality, not
	 * identity.
	 */
	public void doChiWithTiles(Tile a, Tile b, Tile c){
		ArrayList<Tile> t = new ArrayList<Tile>();
		t.add(a); t.add(b); t.add(c);
		this.doChiWithTiles(t);
	}

	/**
	 * Picks from a sorted copy, so the choice never reorders the real hand. The tile is then
	 * removed from the model and from the layout, in that order.
	 */
	public Tile discardOne(){
		ArrayList<Tile> acopy = Utils.MakeCopy(this.getCloseHands());
		Collections.sort(acopy);
		Tile x;
		// With the view controller's debug flag at 1, player 3 gets a fixed tile that is discarded
		// straight away, which leaves its hand as it was.
		if( mahjongViewController.debug == 1 && this.getID() == 3){
			x = new Tile(24);
			this.addTile(x);
		}else{
			x = this.findTileToDiscard(acopy);
		}
		this.discardTile(x);
        this.getTileLayoutController().discardSelectedTileWithTile(x);
		return x;
	}
	
	public Game getGame() { return _game; }
	public void setGame(Game _game) { this._game = _game; }
	
	/**
	 * Values above 40 are treated as flowers here and in replaceFlower.
	 */
	public boolean hasFlower(){
		for(Tile t: this.getCloseHands()){
			if( t.getValue() > 40 ) return true;
		}
		return false;
	}

	/**
	 * Swaps only the first flower found: it moves to the flower list and the drawn tile takes its
	 * index. If no flower is held, the passed tile is not added anywhere.
	 */
	public void replaceFlower(Tile tile){
        for(int i = 0; i < this.getCloseHands().size(); i++){
			Tile x = this.getCloseHands().get(i);
			if( x.getValue() > 40 ) {
				this.addFlowerTile(x);
				this.getCloseHands().set(i, tile);
				this.getTileLayoutController().replaceFlowerTile(x, tile);
				break;
			}
		}
	}

	/**
	 * Only the layout is sorted; the _closeHands list keeps its order.
	 */
	public void SortTiles(){
        if( this.getTileLayoutController() != null) {
            this.getTileLayoutController().SortTiles();
            this.getTileLayoutController().ReArangeTilesFromIndex(0);
        }
	}
	
	/**
	 * Model only; LayoutFlowerTile is the matching layout step.
	 */
	public void addFlowerTile(Tile tile){
        this.getFlowerTiles().add(tile);
	}

	public void LayoutFlowerTile(Tile tile){
        this.getTileLayoutController().AddFlowerTile(tile);
	}
	
	/**
	 * Removes the first equal tile. The tile is appended to the table list whether or not one was
	 * removed.
	 */
	public void discardTile(Tile t){
        this.getCloseHands().remove(t);
        this.getTableTiles().add(t);
	}
	
	/**
	 * A lone honor tile wins outright. Otherwise the value from calcHandScoreFullHand (1, 2 or 3)
	 * picks a search that swaps that many tiles for a winning hand. Each search runs only if the
	 * game's AI level ordinal reaches VeryEasy, Normal or Hard. Any other value, a level that is
	 * too low, or an empty search falls back to findByScore.
	 */
	private Tile findTileToDiscard(ArrayList<Tile> alist){
		Tile t = this.findSingleZ(alist);
		if( t != null) return t;
		
		Tile r = null;
		ArrayList<Tile> choices = this.getUsefulChoices(alist);

		int handsScore = Utils.calcHandScoreFullHand(alist);

		FindTileResult ft;
		switch(handsScore){
			case 1:
				if(this.getGame().getAILevel().ordinal() < GameLevelType.VeryEasy.ordinal())break;
				ft = this.findByReplaceOne(alist, choices);
				if( ft != null ) r = ft.getTile();
				break;
			case 2:
				if(this.getGame().getAILevel().ordinal() < GameLevelType.Normal.ordinal())break;
				ft = this.findByReplaceTwo(alist, choices);
				if( ft != null ) r = ft.getTile();
				break;
			case 3: 
				if(this.getGame().getAILevel().ordinal() < GameLevelType.Hard.ordinal())break;
				ft = this.findByReplaceThree(alist, choices);
				if( ft != null ) r = ft.getTile();
				break;
			default:
				r = this.findByScore(alist);
				break;
		}
		if( r == null ) r = this.findByScore(alist);
		return r;
	}
	
	/**
	 * Counts tiles of value 30 and up by value%10. The lowest such value that is held exactly once
	 * and has a positive count in the opened-tile array is returned as a new Tile. Example: one 33
	 * held and openedTiles[33] = 2 gives 33.
	 */
	public Tile findSingleZ(ArrayList<Tile> alist){
		int[] openedTiles = this.getGame().getOpenedTilesForPlayer(this,false);
		
		int sets[] = new int[8];
		for(int i = 0; i < 8; i++) sets[i] = 0;
		
		for(int i = 0; i < alist.size(); i++){
			int x = alist.get(i).getValue();
			if( x >= 30 ) sets[ x %10 ] ++;
		}
		
		for(int i = 0; i < 8; i++){
			if( sets[i] == 1 ){
				int t = i+30;
				if( openedTiles[t]> 0 ) return new Tile(t);
			}
		}	
		
		return null;
	}
	
	/**
	 * The returned tile has the lowest seqItemScore; a tie keeps the earlier index because the
	 * comparison is strict.
	 */
	private Tile findByScore(ArrayList<Tile> alist){		
		int length = alist.size();
        ArrayList<Tile> acopy = Utils.MakeCopy(alist);
		float[] score = new float[length];
		for(int i = 0 ; i < length; i++) score[i] = 0f;

        Collections.sort(acopy);

        int b = 0, t = 0, w = 0;
        for (int i = 0; i < length; i++) {
            int tile = acopy.get(i).getValue();
            if (tile < 10) {
                b++;
            } else if (tile < 20) {
                t++;
            } else if (tile < 30) {
                w++;
            }
        }
        for (int i = 0; i < length; i++) {
            int tile = acopy.get(i).getValue();
            if (tile < 10) {
                score[i] += b;
            } else if (tile < 20) {
                score[i] += t;
            } else if (tile < 30) {
                score[i] += w;
            }
            if( tile < 30){
            	int n = tile % 10;
            	if( n > 2 && n < 8) score[i] += 0.7;
            	else if( n != 1 && n != 9) score[i] += 0.5 ;
            }else if( tile < 35) score[i] += 4f;
            else score[i] += 7f;
		}
	
		// Scores are indexed over alist but the result comes from the sorted copy. The two line up
		// only when alist is already sorted, as it is when called from discardOne.
		for (int i = 0; i < length; i++) {
            score[i] = this.seqItemScore(alist, i);
		}	
		float lo = 999999;
        int lo_idx = 0;
		for(int i = 0 ; i < length; i++){
			if( score[i] < lo){
				lo = score[i];
				lo_idx = i;
			}
		}
		return acopy.get(lo_idx);
	}
	
	/**
	 * Connectedness of one tile: +5 for each equal tile, +10 for each tile of value 30 or less
	 * differing by 1, and +5 for each differing by 2 in the same value/10 group. Example: 14 with
	 * 13, 15 and 16 held scores 10+10+5 = 25.
	 */
	private int seqItemScore(ArrayList<Tile> alist, int pos){
        int add = 0, off_set;
		int t = alist.get(pos).getValue();
		int x;
		int t_brand = t / 10, x_brand;

		for(int i = 0; i < alist.size(); i++){
			if( i != pos ){
                x = alist.get(i).getValue();
                if( x == t) add += 5;
                if( x <= 30 ){
                    off_set = Math.abs(t - x);
                    if (off_set == 1)
                        add += 10;
                    else if (off_set == 2) {
						x_brand = x / 10;
					    if( t_brand == x_brand )
                            add += 5;
                    }
                }
			}
		}
		return add;		
	}

	/**
	 * Marks every value in the hand plus, for values up to 30, the neighbours within 1 or 2 ranks.
	 * It returns clones of the matching unique tiles as swap candidates.
	 */
	public ArrayList<Tile> getUsefulChoices(ArrayList<Tile> alist){
		ArrayList<Tile> choices = new ArrayList();
		int all[] = new int[34];
		for(int i = 0; i < 34; i++) all[i] = 0;
		int t, bidx, idx, length = alist.size();
		
		for(int i = 0 ; i < length; i++){
			t = alist.get(i).getValue();
			bidx = t % 10;
			// Packs values into 34 slots by skipping each multiple of ten: 1 becomes 0, 19 becomes
			// 17, 21 becomes 18 and 37 becomes 33. Only values 1–9, 11–19, 21–29 and 31–37 stay in
			// range.
			idx = t - (t/10) - 1;
			all[ idx ] = 1;
			if( t <= 30 ){
				if( bidx < 9) all[ idx + 1] = 1;
				if( bidx < 8) all[ idx + 2] = 1;
				if( bidx > 1) all[ idx - 1] = 1;
				if( bidx > 2) all[ idx - 2] = 1;
			}
		}
		
		ArrayList<Tile> allTiles = this.getGame().getUniqueTiles();
		// Slot i is taken to be allTiles.get(i), so getUniqueTiles must list tiles in this same
		// slot order.
		for(int i = 0; i < 34; i++) if( all[i] == 1) choices.add(allTiles.get(i).clone());
		
		return choices;
	}
	
	/**
	 * For each position that setKeepFlag leaves at 0, tries every candidate that differs from the
	 * current tile. Each swap that wins under isWinNew is recorded. The map removes duplicate
	 * solutions by HuStep key, and Game.findBestHuStep chooses among them.
	 */
	private FindTileResult findByReplaceOne(ArrayList<Tile> alist, ArrayList<Tile> choices){
		int length = alist.size();
		int[] flags = Utils.setKeepFlag(alist);
		Hashtable<Long, HuStep> map = new Hashtable<Long, HuStep>();
		
        ArrayList<Tile> acopy = Utils.MakeCopy(alist);
				
		for(int i = 0 ; i < length; i++){
			if( flags[i] != 0) continue;
			Tile x = acopy.get(i);
			
			for(Tile c: choices){
				if( x.equals(c)) continue;
				acopy.set(i, c);
                if (Utils.isWinNew(acopy)) {
					ArrayList<SwapStep> steps = new ArrayList<SwapStep>();
					steps.add(new SwapStep(x.clone(), c.clone()));
					this.addHuSteps(map, steps);
				}
			}
			// Restores the original tile before moving on, so each trial changes only one
			// position.
			acopy.set(i, x);
		}
		
		FindTileResult ft = null;
		
		if( map.size() > 0 ){
			HuStep[] sol = new HuStep[ map.size()];
			map.values().toArray(sol);
			ft = this.getGame().findBestHuStep(sol, this);
		}
		
		return ft;
	}
	
	/**
	 * Tries every pair of free positions against every unordered pair of candidates, skipping
	 * combinations where either original equals either candidate. The work grows with the square
	 * of both the hand size and the candidate count.
	 */
	public FindTileResult findByReplaceTwo(ArrayList<Tile> alist, ArrayList<Tile> choices){
		int length = alist.size();
		int[] flags = Utils.setKeepFlag(alist);
		Hashtable<Long, HuStep> map = new Hashtable<Long, HuStep>();
		
        ArrayList<Tile> acopy = Utils.MakeCopy(alist);
				
		for(int i = 0 ; i < length; i++){
			if( flags[i] != 0 ) continue;
			for(int j = i+1; j < length; j++){
				if( flags[j] != 0) continue;
				for(int m = 0; m < choices.size(); m++){
					for(int n = m + 1; n < choices.size(); n++){
						Tile a1 = acopy.get(i);
						Tile a2 = acopy.get(j);
						Tile c1 = choices.get(m);
						Tile c2 = choices.get(n);
						if( ! (a1.equals(c1) || a1.equals(c2) || a2.equals(c1) || a2.equals(c2) )
								){
							acopy.set(i, c1.clone());
							acopy.set(j, c2.clone());
                            if (Utils.isWinNew(acopy)) {
								ArrayList<SwapStep> steps = new ArrayList<SwapStep>();
								steps.add(new SwapStep(a1, c1));
								steps.add(new SwapStep(a2, c2));
								this.addHuSteps(map, steps);
							}
							// Both positions are restored after each trial, whether it won or not.
							acopy.set(i, a1);
							acopy.set(j, a2);
						}
					}
				}
			}
		}
		
		FindTileResult ft = null;
		
		if( map.size() > 0){
			HuStep[] sol = new HuStep[ map.size()];
			map.values().toArray(sol);
			ft = this.getGame().findBestHuStep( sol, this);
		}
		
		return ft;
	}
	
	/**
	 * Same search over triples of positions and candidates. Here each winning swap is stored as a
	 * separate integer key in a set instead of a grouped HuStep, and Game.findBestStep chooses
	 * from the set.
	 */
	private FindTileResult findByReplaceThree(ArrayList<Tile> alist, ArrayList<Tile> choices){
		int length = alist.size();
		int[] flags = Utils.setKeepFlag(alist);
		HashSet<Integer> map = new HashSet<Integer>();
        ArrayList<Tile> acopy = Utils.MakeCopy(alist);
				
		for(int i = 0 ; i < length; i++){
			if( flags[i] != 0 ) continue;
			for(int j = i+1; j < length; j++){
				if( flags[j] != 0) continue;
				for(int k = j+1; k < length; k++){
					if( flags[k] != 0) continue;
					
					for(int x = 0; x < choices.size(); x++){
						for(int y = x+1; y < choices.size(); y++){
							for(int z = y+1; z < choices.size(); z++){
								Tile a1 = acopy.get(i);
								Tile a2 = acopy.get(j);
								Tile a3 = acopy.get(k);
								Tile c1 = choices.get(x);
								Tile c2 = choices.get(y);
								Tile c3 = choices.get(z);
								if( ! ( a1.equals(c1) || a1.equals(c2) || a1.equals(c3) 
										|| a2.equals(c1) || a2.equals(c2) || a2.equals(c3)
										|| a3.equals(c1) || a3.equals(c2) || a3.equals(c3)
										)

										){
									acopy.set(i, c1.clone());
									acopy.set(j, c2.clone());
									acopy.set(k, c3.clone());
                                    if (Utils.isWinNew(acopy)) {
										this.addStep(map, a1, c1);
										this.addStep(map, a2, c2);
										this.addStep(map, a3, c3);
									}
									acopy.set(i, a1);
									acopy.set(j, a2);
									acopy.set(k, a3);
								}
							}
						}
					}
				}
			}
		}
		
		FindTileResult ft = null;
		
		if( map.size() > 0){
			ft = this.getGame().findBestStep(map, this);
		}
		
		return ft;
	}
	
	public void addTile(Tile tile){
        this.getCloseHands().add(tile);
        this.getTileLayoutController().AddCloseTile(tile);
	}

	/**
	 * Key is from*100 + to; for example 23 replaced by 25 gives 2325.
	 */
	private void addStep(HashSet<Integer> map, Tile x , Tile c){
		int key = x.getValue() * 100 + c.getValue();
		if ( !map.contains(key) ) map.add(key);
	}
	
	/**
	 * The first HuStep seen for a key is kept and later duplicates are dropped.
	 */
	private void addHuSteps(Hashtable<Long, HuStep> map, ArrayList<SwapStep> steps){
		HuStep sol = new HuStep(steps);
		long key = sol.getKey();
		if ( !map.containsKey(key) ) map.put(key, sol);
	}
	
	/**
	 * Goes through Hu, so for computer players this includes the choice to decline a win.
	 */
	public boolean canHu(Tile tile){
		return this.Hu(tile);
	}
	
	public boolean canChi(Tile tile){
        return Utils.canChi(tile, this.getCloseHands());
	}
	
	public boolean canPong(Tile tile){
        return Utils.canPong(tile, this.getCloseHands());
	}
	
	/**
	 * True when an exposed PUNG starts with a tile equal to the offered one.
	 */
	public boolean canAddKong( Tile tile){
		if( this.getOpenTileSet().size() == 0 ) return false;
		
		for(TileSet ts: this.getOpenTileSet()){
			if( ts.getType() ==  TileSet.TileSetType.PUNG
					&& ts.getTiles().get(0).equals(tile) ) return true;
		}
		
		return false;
	}
	
	public boolean canAnKong(){
        return (Utils.canAnKong(this.getCloseHands()) != null);
	}
	
	public boolean canKong(Tile tile){
        return Utils.canKong(tile, this.getCloseHands());
	}
	
	/**
	 * The tile must first complete a winning hand. For a computer player, base points come from
	 * Fan with setSelfDrew(false). Each other useful candidate that would also win, and has more
	 * than one unused copy left, is then scored the same way.
	 */
	public boolean Hu(Tile tile){
        ArrayList<Tile> acopy = Utils.MakeCopy(this.getCloseHands());

		acopy.add(tile);
        if (!Utils.isWinNew(acopy))
            return false;

        boolean result = true;
		
		if( this.getIsComputer() ){
			// The computer declines a win when another still available tile would score clearly more
            Fan fan = new Fan();
			fan.setWinningTile(tile);
			fan.setSelfDrew(false);
			fan.setCloseTiles(acopy);
			fan.setOpenTileSet(this.getOpenTileSet());
			fan.calc(true);
			int basePoints = fan.getBestPoints();
			
			ArrayList<Tile> choices = this.getUsefulChoices(this.getCloseHands());
			
			for(int j = 0; j < choices.size() && result; j++){
				if( choices.get(j).equals(tile)) continue;
				// The winning tile, added last, is swapped for each candidate; the rest of the hand
				// stays fixed.
				acopy.set(acopy.size() - 1, choices.get(j));
                if (Utils.isWinNew(acopy)) {
					int restTile = this.getGame().tileUnusedCount(choices.get(j));
					if( restTile <= 1 ) continue;
					fan.setCloseTiles(acopy);
					fan.calc(true);
					int newPoints = fan.getBestPoints();
					// Example: base 8 and alternative 12 give a gain of 4, so the win is declined.
					// From 12 points up the test is relative: base 20 against 27 is 0.35, which
					// also declines.
					if( (newPoints - basePoints) > 3 && basePoints < 12){
						result = false;
					}

					if( basePoints >= 12 ){
						float improve = 1f * (newPoints - basePoints) / basePoints;
						if( improve > 0.3f ) result = false;
					}

				}
						

			}
		}
		
		return result;
	}
	
	/**
	 * Scores the hand with every copy of the tile removed and a fixed Tile(31) added. Any removal
	 * that scores below 99 is enough to claim, and the kong is always formed exposed.
	 */
	public boolean Kong(Tile tile, Player fromPlayer){
		boolean bRet = false;
		if( this.canKong(tile)){
            ArrayList<Tile> acopy = new ArrayList();
			acopy.add(new Tile(31));
			for(Tile t: this.getCloseHands()){
				if( !tile.equals(t)) acopy.add(t.clone());
			}	
            Tile retTile = this.findByCalcSteps(acopy);
			if( retTile != null ){
				this.pickTile(tile, fromPlayer);
				this.doKong(tile, false);
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * Takes the tile off the discarder's table list and layout, then adds it to this hand and
	 * layout.
	 */
	public void pickTile(Tile tile, Player fromPlayer){
		fromPlayer.removeTableTile(tile);
        fromPlayer.getTileLayoutController().removeTableTile(tile);
		this.addTile(tile);
	}

	public void removeTableTile(Tile tile){
        this.getTableTiles().remove(tile);
	}

	/**
	 * Tries dropping each tile in turn and returns the one whose removal leaves the lowest
	 * calcHandsScore; a tie keeps the earlier tile. Returns null for an empty list or when no
	 * score is below 99.
	 */
	private Tile findByCalcSteps(ArrayList<Tile> alist){
		int lo_score = 99;
		Tile r = null;
		for(int i = 0; i < alist.size(); i++){
			ArrayList<Tile> acopy = new ArrayList<Tile>();
			for(int j = 0; j < alist.size(); j++){
				if ( j == i ) continue;
				acopy.add(alist.get(j).clone());
			}
			int newScore = Utils.calcHandsScore(acopy);
			if( newScore < lo_score){
				r = alist.get(i);
				lo_score = newScore;
			}
		}
		return r;
	}
		
	/**
	 * Upgrades the first matching exposed PUNG to an exposed KONG, then removes one equal tile
	 * from the concealed hand. That removal happens even if no PUNG matched.
	 */
	public void doAddKong(Tile tile){		
		for(TileSet ts: this.getOpenTileSet()){
			if( ts.getType() ==  TileSet.TileSetType.PUNG
					&& ts.getTiles().get(0).equals(tile)){
					ts.add(tile);				
					ts.setConcealed(false);
					ts.setType(TileSet.TileSetType.KONG);
					break;
			}
		}	

        this.getCloseHands().remove(tile);
        this.getTileLayoutController().moveTileFromCloseToOpen(tile);
	}

	/**
	 * Removes every equal concealed tile and moves each in the layout, so a claimed kong needs
	 * pickTile to run first to supply the fourth tile.
	 */
	public void doKong(Tile tile, boolean isAnKong){
		TileSet ts = TileSet.MakeKong(tile);
		ts.setConcealed(isAnKong);
		this.getOpenTileSet().add(ts);
		
		while(true){
			if( this.getCloseHands().remove(tile)) 
				this.getTileLayoutController().moveTileFromCloseToOpen(tile);
			else break;
		}
	}
	
	/**
	 * The random gate applies only to values below 30; higher values skip it. Two copies are
	 * dropped from a copy of the hand before findByCalcSteps checks that a discard remains.
	 */
	public boolean Pong(Tile tile, Player fromPlayer){
		boolean bRet = false;
		if( this.canPong(tile)){
			int doIt = Utils.random_below(50);
			if( tile.getValue() < 30 && this.getAiLevel() < doIt ) return false;
            ArrayList<Tile> acopy = new ArrayList();
			int cnt = 0;				
			for(Tile t: this.getCloseHands()){
				if( t.equals(tile) && cnt < 2){
					cnt += 1;
					continue;
				}
				acopy.add(t.clone());
			}	
            Tile retTile = this.findByCalcSteps(acopy);
			if( retTile != null ){
				this.pickTile(tile, fromPlayer);
				this.doPong(tile);
				bRet = true;
			}			   
		}                  
		return bRet;
	}
	
	/**
	 * Removes at most three equal tiles; after pickTile the hand holds the claimed tile plus the
	 * pair.
	 */
	public void doPong(Tile tile){
		TileSet ts = TileSet.MakePung(tile);	
		this.getOpenTileSet().add(ts);
			
		int cnt = 0;
		while(true){
			if( this.getCloseHands().remove(tile)) 
				this.getTileLayoutController().moveTileFromCloseToOpen(tile);
			else break;
			cnt += 1;
			if( cnt == 3) break;
		}	
	}
		
	public int getID() {
		return _id;
	}
	public void setID(int _id) {
		this._id = _id;
	}
	public int getPoints() {
		return _points;
	}
	public void setPoints(int _points) {
		this._points = _points;
	}
	public ArrayList<Tile> getCloseHands() {
		return _closeHands;
	}
	public void setCloseHands(ArrayList<Tile> _closeHands) {
		this._closeHands = _closeHands;
	}
	public ArrayList<Tile> getTableTiles() {
		return _tableTiles;
	}
	public void setTableTiles(ArrayList<Tile> _tableTiles) {
		this._tableTiles = _tableTiles;
	}
	public ArrayList<TileSet> getOpenTileSet() {
		return _openTileSet;
	}
	public void setOpenTileSet(ArrayList<TileSet> _openTileSet) {
		this._openTileSet = _openTileSet;
	}
	public ArrayList<Tile> getFlowerTiles() {
		return _flowerTiles;
	}
	public void setFlowerTiles(ArrayList<Tile> _flowerTiles) {
		this._flowerTiles = _flowerTiles;
	}
	public TileLayoutController getTileLayoutController() {
		return tileLayoutController;
	}
	/**
	 * A null controller throws here, because setPlayer is called on it before it is stored.
	 */
	public void setTileLayoutController(
			TileLayoutController tileLayoutController) {
        tileLayoutController.setPlayer(this);
		this.tileLayoutController = tileLayoutController;
	}

	public boolean getIsComputer() {
		return _isComputer;
	}

	public void setIsComputer(boolean _isComputer) {
		this._isComputer = _isComputer;
	}

	public boolean getIsDealer() {
		return _isDealer;
	}

	public void setIsDealer(boolean _isDealer) {
		this._isDealer = _isDealer;
	}

	public String getName() {
		return _name;
	}

	public void setName(String _name) {
		this._name = _name;
	}

	public int getAiLevel() {
		return _aiLevel;
	}

	public void setAiLevel(int _aiLevel) {
		this._aiLevel = _aiLevel;
	}
	
	/**
	 * The most recently appended concealed tile; an empty hand throws IndexOutOfBoundsException.
	 */
	public Tile getLastTile(){
		return this.getCloseHands().get(this.getCloseHands().size() - 1);
	}

    public void logHandsSorted(){
    }

	/**
	 * Negative values subtract.
	 */
	public void addPoints(int pt){
		this.setPoints(this.getPoints() + pt);
	}
}
