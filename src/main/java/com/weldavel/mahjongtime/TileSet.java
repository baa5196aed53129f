/*
 * Holds one meld or pair: an ordered list of tiles, its kind, and a concealed flag. That flag
 * starts true, and none of the factory methods change it. The static factories build each kind
 * from a starting tile, while the copy constructor clones every tile of the source.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;

public class TileSet {
    public enum TileSetType { PAIR, CHOW, PUNG, KONG, ANKONG };
    private TileSetType _type;
    private ArrayList<Tile> _tiles = new ArrayList<Tile>();
    private boolean _concealed = true;

    public TileSet() {
        super();
    }

    public TileSet (TileSet ts) {
        setType(ts.getType());
        setConcealed(ts.getConcealed());
        for (Tile t: ts.getTiles()) {
            _tiles.add(t.clone());
        }
    }

    public TileSetType getType() {
        return _type;
    }

    public void setType(TileSetType type) {
        this._type = type;
    }

    public int getTileValue(int idx) {
        return getTiles().get(idx).getValue();
    }

    public boolean getIsConcealed() {
        return getConcealed();
    }

    public void setIsConcealed(boolean _concealed) {
        setConcealed(_concealed);
    }

    public void add(Tile t) {
        getTiles().add(t);
    }

    /**
     * Adds the same Tile instance twice, as MakePung and both kong factories do three and four
     * times, so those entries share one object.
     */
    public static TileSet MakePair(Tile t) {
        TileSet ts = new TileSet();
        ts.setType(TileSetType.PAIR);
        ts.add(t);
        ts.add(t);
        return ts;
    }

    /**
     * The second and third tiles are new Tiles with values one and two above t; for example, 3
     * gives 3, 4, 5.
     */
    public static TileSet MakeChow(Tile t) {
        TileSet ts = new TileSet();
        ts.setType(TileSet.TileSetType.CHOW);
        ts.add(t);
        ts.add(new Tile(t.getValue()+1));
        ts.add(new Tile(t.getValue()+2));
        return ts;
    }

    public static TileSet MakePung(Tile t) {
        TileSet ts = new TileSet();
        ts.setType(TileSet.TileSetType.PUNG);
        ts.add(t);
        ts.add(t);
        ts.add(t);
        return ts;
    }

    public static TileSet MakeKong(Tile t) {
        TileSet ts = new TileSet();
        ts.setType(TileSet.TileSetType.KONG);
        ts.add(t);
        ts.add(t);
        ts.add(t);
        ts.add(t);
        return ts;
    }

    /**
     * Holds the same four tiles as MakeKong; only the type differs.
     */
    public static TileSet MakeAnKong(Tile t) {
        TileSet ts = new TileSet();
        ts.setType(TileSet.TileSetType.ANKONG);
        ts.add(t);
        ts.add(t);
        ts.add(t);
        ts.add(t);
        return ts;
    }

    public ArrayList<Tile> getTiles() {
        return _tiles;
    }

    /**
     * Stores the given list itself, so later changes to that list show in this set.
     */
    public void setTiles(ArrayList<Tile> _tiles) {
        this._tiles = _tiles;
    }

    public boolean getConcealed() {
        return _concealed;
    }

    public void setConcealed(boolean _concealed) {
        this._concealed = _concealed;
    }
}
