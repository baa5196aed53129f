/*
 * Lays out one seat's tiles on the mahjong table and animates their moves, mirroring the same slot
 * arithmetic for the south, north, west and east seats. Four view lists hold the closed hand,
 * flower tiles, discards on the table and open melds; a tile moves between them by leaving one
 * list and joining another, and its screen slot is then worked out again from its new index. Tile
 * selection is stored in one field whose setter notifies the owning view controller. setPlayer
 * must be called before any method that checks whether the player is the computer.
 */
package com.weldavel.mahjongtime;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

public class TileLayoutController implements IConst {

    private ScreenConfig _screenConfig;
    private int _tileHeight;
    private int _tileWidth;
    /**
     * Static, so every controller's constructor and onOrientationChange overwrite the row
     * positions shared by all seats, and each seat reads whichever values were written last.
     */
    public static int TILE_NORMAL_POS = 388;
    public static int TILE_SELECTED_POS = 374;
    public static int HAND_ICON_POS = 430;
    public static int MARGIN_BOTTOM = 20;
    private mahjongViewController _tableView;
    private RotateImageView _selectedTile;
    /**
     * Closed-hand views in slot order; an index here is also the slot passed to
     * calcCloseTilePosition.
     */
    private ArrayList<RotateImageView> _closeTilesView = new ArrayList<RotateImageView>();
    private ArrayList<ImageView> _flowerTilesView = new ArrayList<ImageView>();
    private ArrayList<ImageView> _tableTilesView = new ArrayList<ImageView>();
    private ArrayList<ImageView> _openTilesView = new ArrayList<ImageView>();
    /**
     * Kongs already laid out; showOpenTiles subtracts it so a kong's fourth tile takes no slot in
     * the open row.
     */
    private int _kongCount = 0;
    private TileSelectView _discardLabel;
    // 0 = east, 1 = south, 2 = west, 3 = north
    private int _layoutType;
    private IDiscardTileSelectedListener _discardTileSelectedListener;
    private Player _player;

    public boolean IsSouth() {
        return _layoutType == SOUTH;
    }

    public boolean IsNorth() {
        return _layoutType == NORTH;
    }

    public boolean IsEast() {
        return _layoutType == EAST;
    }

    public boolean IsWest() {
        return _layoutType == WEST;
    }

    /**
     * Side seats show tiles turned sideways, so width and height are swapped for east and west.
     */
    public Point getCloseTileSize() {
        if (IsEast() || IsWest()) {
            return new Point(_screenConfig.getTileHeight(), _screenConfig.getTileWidth());
        }
        return new Point(_screenConfig.getTileWidth(), _screenConfig.getTileHeight());
    }

    public Point getTableTileSize() {
        if (IsEast() || IsWest()) {
            return new Point(_screenConfig.getTableTileHeight(), _screenConfig.getTableTileWidth());
        }
        return new Point(_screenConfig.getTableTileWidth(), _screenConfig.getTableTileHeight());
    }

    /**
     * The view controller is the screen-config source, the parent of every tile view and also the
     * discard-selection listener. The player is not set here.
     */
    public TileLayoutController(mahjongViewController tableView, TileSelectView label, int location) {
        _screenConfig = tableView.getScreenConfig();
        _tileHeight = _screenConfig.getTileHeight();
        _tileWidth = _screenConfig.getTileWidth();
        TILE_NORMAL_POS = _screenConfig.getTileNormalPosition();
        TILE_SELECTED_POS = _screenConfig.getTileSelectedPosition();
        setTableView(tableView);
        setDiscardLabel(label);
        setLocation(location);
        this._discardTileSelectedListener = tableView;
    }

    /**
     * Only the stored sizes and row positions are refreshed here. Open tiles are not placed again,
     * so they keep their old frames until they are next moved.
     */
    public void onOrientationChange() {
        this._tileHeight = _screenConfig.getTileHeight();
        this._tileWidth = _screenConfig.getTileWidth();
        TILE_NORMAL_POS = _screenConfig.getTileNormalPosition();
        TILE_SELECTED_POS = _screenConfig.getTileSelectedPosition();
        View view;
        Point pt;
        Point sz;
        for (int i = 0; i < getFlowerTilesView().size(); i++) {
            view = getFlowerTilesView().get(i);
            pt = calcFlowerTilePosition(i);
            sz = getCloseTileSize();
            getTableView().SetViewFrame(view, pt.x, pt.y, sz.x, sz.y);
        }
        for (int i = 0; i < getCloseTilesView().size(); i++) {
            view = getCloseTilesView().get(i);
            pt = calcCloseTilePosition(i);
            sz = getCloseTileSize();
            getTableView().SetViewFrame(view, pt.x, pt.y, sz.x, sz.y);
        }
        for (int i = 0; i < getTableTilesView().size(); i++) {
            view = getTableTilesView().get(i);
            pt = calcTableTilePosition(i);
            sz = getTableTileSize();
            getTableView().SetViewFrame(view, pt.x, pt.y, sz.x, sz.y);
        }
    }

    /**
     * The null check stops the listener from getting an extra unselect notice when nothing is
     * selected.
     */
    public void reset() {
        if (getSelectedTile() != null) {
            setSelectedTile(null);
        }
        setKongCount(0);
        cleanTileViewArray(getFlowerTilesView());
        cleanClosedTileViewArray(getCloseTilesView());
        cleanTileViewArray(getTableTilesView());
        cleanTileViewArray(getOpenTilesView());
    }

    /**
     * The slot one tile height toward the table centre from closed slot index, used as the start
     * of the slide when a tile is drawn.
     */
    public Point calcPickTilePosition(int index) {
        Point pt = calcCloseTilePosition(index);
        if (_layoutType == SOUTH) {
            pt.y -= _tileHeight;
        } else if (_layoutType == NORTH) {
            pt.y += _tileHeight;
        } else if (_layoutType == WEST) {
            pt.x += _tileHeight;
        } else if (_layoutType == EAST) {
            pt.x -= _tileHeight;
        }
        return pt;
    }

    /**
     * South runs left to right from a 4 px margin on the normal row; north mirrors it from the
     * right edge near the top, under the ad height. With width 800 and tw 30, north slot 0 gets x
     * = 796 - 0 - 30 = 766. West counts downward and east counts upward from offsetL.
     */
    public Point calcCloseTilePosition(int index) {
        int y = 0;
        int x = 0;
        int th = _screenConfig.getTileHeight();
        int tw = _screenConfig.getTileWidth();
        int startOffset = th * 2 + _screenConfig.getAdMobHeight();
        // Half of the vertical space left after three tile heights, the ad and 15 tile widths.
        // With TILE_NORMAL_POS 388, th 40, ad 0 and tw 16, gap = (388 - 120 - 240) / 2 = 14.
        int gap = (TILE_NORMAL_POS - th * 3 - _screenConfig.getAdMobHeight() - tw * 15) / 2;
        // A negative gap, for example -16 when tw is 20, is dropped so a side column never starts
        // above the two top rows.
        int offsetL = Math.max(startOffset, startOffset + gap);

        if (_layoutType == SOUTH) {
            x = 4 + index * tw;
            y = TILE_NORMAL_POS;
        } else if (_layoutType == NORTH) {
            x = (_screenConfig.getWidth() - 4) - (index * tw) - tw;
            y = _screenConfig.getAdMobHeight() + 1;
        } else if (_layoutType == WEST) {
            x = 0;
            y = offsetL + index * tw;
        } else if (_layoutType == EAST) {
            x = _screenConfig.getWidth() - th;
            y = TILE_NORMAL_POS - offsetL - index * tw;
        }
        return new Point(x, y);
    }

    public Point calcOpenTilePosition(int idx, boolean isKong, OpenTileType openType) {
        int tw = _screenConfig.getTileWidth();
        int th = _screenConfig.getTileHeight();
        // Open melds take the closed slots from the far end backwards, so open index 0 uses slot
        // 14.
        Point pt = calcCloseTilePosition(14 - idx);
        if (!isKong) {
            if (_layoutType == SOUTH) {
                // Shifts into the space left after 15 tiles and two 4 px margins. For south, open
                // index 0 lands at 4 + 14tw + width - 15tw - 8 = width - tw - 4, flush with the
                // right margin.
                pt.x += (_screenConfig.getWidth() - 15 * tw - 8);
            } else if (_layoutType == NORTH) {
                pt.x -= (_screenConfig.getWidth() - 15 * tw - 8);
            } else if (_layoutType == WEST) {
                pt.y -= 0.75 * tw;
            } else if (_layoutType == EAST) {
                pt.y += 0.75 * tw;
            }
        } else {
            // A kong's fourth tile gets no full-width shift; it is moved 2.5 tiles along the row
            // and half a tile height off it, toward the table centre.
            int offset = (int) (2.5 * tw);
            if (_layoutType == SOUTH) {
                pt.x += offset;
                pt.y -= th/2;
            } else if (_layoutType == NORTH) {
                pt.x -= offset;
                pt.y += th/2;
            } else if (_layoutType == WEST) {
                pt.x += th/2;
                pt.y += (int) (0.5 * tw);
            } else if (_layoutType == EAST) {
                pt.x -= th/2;
                pt.y -= (int) (0.5 * tw);
            }
        }
        return pt;
    }

    /**
     * Flowers sit one tile height inward from the closed slot with the same index, forming a
     * second row in front of the hand.
     */
    public Point calcFlowerTilePosition(int index) {
        Point pt = calcCloseTilePosition(index);
        if (_layoutType == SOUTH) {
            pt.y -= _screenConfig.getTileHeight();
        } else if (_layoutType == NORTH) {
            pt.y += _screenConfig.getTileHeight();
        } else if (_layoutType == WEST) {
            pt.x += _screenConfig.getTileHeight();
        } else if (_layoutType == EAST) {
            pt.x -= _screenConfig.getTileHeight();
        }
        return pt;
    }

    /**
     * Discards fill rows of numPerRow, wrapping to the next row. numPerRow must be positive, so
     * the free space must fit at least one table tile, or the modulo below throws.
     */
    public Point calcTableTilePosition(int index) {
        int y = 0;
        int x = 0;
        int tw = _screenConfig.getTableTileWidth();
        int th = _screenConfig.getTableTileHeight();
        int GAP = tw / 2;
        int numPerRow;
        if (_layoutType == WEST || _layoutType == EAST) {
            int vSpace = TILE_NORMAL_POS - _screenConfig.getTileHeight() * 3 - th*6 - GAP*4 - _screenConfig.getAdMobHeight();
            numPerRow = vSpace / tw;
        } else {
            // Example: width 800, tile height 40, table tile width 24 and GAP 12 give wSpace = 800
            // - 160 - 24 = 616 and numPerRow = 25, so index 30 is col 5, row 1, and south x = 80 +
            // 12 + 5 * 24 = 212.
            int wSpace = _screenConfig.getWidth() - _screenConfig.getTileHeight()*4 - GAP*2;
            numPerRow = wSpace / tw;
        }
        int col = index % numPerRow;
        int row = index / numPerRow;
        if (_layoutType == SOUTH) {
            x = _screenConfig.getTileHeight()*2+GAP + col * tw;
            // South rows step down with row; north, west and east step the other way so that every
            // seat's discards grow toward the middle.
            y = TILE_NORMAL_POS - _screenConfig.getTileHeight() - th * 3 + row * th - GAP;
        } else if (_layoutType == NORTH) {
            x = _screenConfig.getWidth() - _screenConfig.getTileHeight()*2 - ((col + 1) * tw) - GAP;
            y = _screenConfig.getTileHeight()*2+GAP + th*2 - row * th + _screenConfig.getAdMobHeight();
        } else if (_layoutType == WEST) {
            x = _screenConfig.getTileHeight()*2 + th*2 - row * th + GAP;
            y = _screenConfig.getTileHeight()*2 + th*3+GAP + col * tw + GAP + _screenConfig.getAdMobHeight();
        } else if (_layoutType == EAST) {
            x = _screenConfig.getWidth() - _screenConfig.getTileHeight()*2 - th*3 + row * th - GAP;
            y = TILE_NORMAL_POS - _screenConfig.getTileHeight() - th*4 -GAP - col * tw - GAP;
        }
        return new Point(x, y);
    }

    public void AddCloseTile(Tile tile) {
        // A computer's closed tiles show only their back image until they are revealed.
        boolean canSee = !getPlayer().getIsComputer();
        Bitmap tileImage;
        if (canSee)
            tileImage = ImagesController.getInstance().getTileImage(tile);
        else
            tileImage = ImagesController.getInstance().getTileBackImage();
        RotateImageView tileView = new RotateImageView(getTableView().getContext(), getLocation());
        tileView.setScaleType(ImageView.ScaleType.FIT_XY);
        tileView.setTileImage(tileImage);
        tileView.setTag(tile);
        // Added first so that size - 1 is the new tile's slot for both the start and end points.
        getCloseTilesView().add(tileView);
        Point ptFrom = calcPickTilePosition(getCloseTilesView().size() - 1);
        if (_layoutType == WEST || _layoutType == EAST)
            getTableView().addViewToLocation(tileView, ptFrom.x, ptFrom.y, _tileHeight,
                    _tileWidth);
        else
            getTableView().addViewToLocation(tileView, ptFrom.x, ptFrom.y, _tileWidth,
                    _tileHeight);
        // The tile is placed at the pick position, then slid into its slot with a duration
        // argument of 200.
        Point ptTo = calcCloseTilePosition(getCloseTilesView().size() - 1);
        tileView.setVisibility(View.VISIBLE);
        getTableView().MoveView(tileView, ptTo.x, ptTo.y, 200);
    }

    public void AddFlowerTile(Tile tile) {
        Bitmap tileImage = ImagesController.getInstance().getTileImage(tile);
        RotateImageView tileView = new RotateImageView(getTableView().getContext(), getLocation());
        tileView.setScaleType(ImageView.ScaleType.FIT_XY);
        tileView.setTileImage(tileImage);
        tileView.setTag(tile);
        // The flower list size is read before the add at the end, so it equals the new flower's
        // slot.
        Point ptFrom = calcPickTilePosition(getFlowerTilesView().size());
        if (_layoutType == WEST || _layoutType == EAST)
            getTableView().addViewToLocation(tileView, ptFrom.x, ptFrom.y, _tileHeight,
                    _tileWidth);
        else
            getTableView().addViewToLocation(tileView, ptFrom.x, ptFrom.y, _tileWidth,
                    _tileHeight);
        Point pt = calcFlowerTilePosition(getFlowerTilesView().size());
        tileView.setVisibility(View.VISIBLE);
        getTableView().MoveView(tileView, pt.x, pt.y, 200);
        getFlowerTilesView().add(tileView);
    }

    public void replaceFlowerTile(Tile flowerTile, Tile tile) {
        // The copy keeps the closed list's order, so idx is also valid for the real list.
        int idx = findTileIn(getCloseTilesViewAsImageView(), flowerTile);
        if (idx != -1) {
            RotateImageView rmView = getCloseTilesView().remove(idx);
            getFlowerTilesView().add(rmView);
            // Flowers are always shown face up, so a computer's hidden tile gets its face image
            // here.
            if (getPlayer().getIsComputer()) {
                rmView.setTileImage(ImagesController.getInstance().getTileImage(flowerTile));
            }
            Point pt = calcFlowerTilePosition(getFlowerTilesView().size() - 1);
            getTableView().MoveView(rmView, pt.x, pt.y);
            // The replacement draw goes to the end of the closed row through the normal draw
            // animation.
            AddCloseTile(tile);
        }
    }

    /**
     * Reveals every closed tile face up, including a computer's, after sorting, and moves each one
     * to its sorted slot.
     */
    public void showCloseTiles() {
        SortTiles();
        int i = 0;
        Tile t;
        for (RotateImageView tv : getCloseTilesView()) {
            t = (Tile) tv.getTag();
            tv.setTileImage(ImagesController.getInstance().getTileImage(t));
            Point pt = calcCloseTilePosition(i);
            getTableView().MoveView(tv, pt.x, pt.y);
            i++;
        }
    }

    /**
     * Slots from startIndex on are computed again, so tiles after a removed one each shift back by
     * one.
     */
    public void ReArangeTilesFromIndex(int startIndex) {
        for (int i = startIndex; i < getCloseTilesView().size(); i++) {
            ImageView tv = getCloseTilesView().get(i);
            Point pt = calcCloseTilePosition(i);
            getTableView().MoveView(tv, pt.x, pt.y);
        }
    }

    /**
     * Bubble sort on Tile.getValue, ascending. A pass with no swap ends it early, and only strict
     * less-than swaps, so equal values keep their order.
     */
    public void SortTiles() {
        int numLength = getCloseTilesView().size();
        int i, j, x, y;
        int flag = 1;
        for (i = 1; (i <= numLength) && flag == 1; i++) {
            flag = 0;
            for (j = 0; j < (numLength - 1); j++) {
                x = ((Tile) getCloseTilesView().get(j + 1).getTag()).getValue();
                y = ((Tile) getCloseTilesView().get(j).getTag()).getValue();
                if (x < y) {
                    Collections.swap(getCloseTilesView(), j + 1, j);
                    flag = 1;
                }
            }
        }
    }

    /**
     * The views must already be in the open list, appended by moveTileFromCloseToOpen; this method
     * only moves them on screen.
     */
    public void showOpenTiles(OpenTileType openType) {
        if (getOpenTilesView().size() == 0)
            return;
        if (openType == OpenTileType.AddKong || openType == OpenTileType.DarkKong) {
            // The selected tile may be the one just moved out of the hand, so the selection is
            // cleared.
            if (getSelectedTile() != null) {
                setSelectedTile(null);
            }
        }

        int i, j;
        ImageView tv;
        Point pt;
        // An added kong tile is the last open view. It goes to the kong spot just past the third
        // earlier view with an equal tag, and no other view moves.
        if (openType == OpenTileType.AddKong) {
            ImageView kongTileView = getOpenTilesView().get(getOpenTilesView().size() - 1);
            for (i = j = 0; i < getOpenTilesView().size(); i++) {
                tv = getOpenTilesView().get(i);
                if (tv.getTag().equals(kongTileView.getTag())) {
                    j++;
                    if (j == 3) {
                        pt = calcOpenTilePosition(i + 1, true, OpenTileType.AddKong);
                        getTableView().MoveView(kongTileView, pt.x, pt.y);
                        break;
                    }
                }
            }
            _kongCount++;
            return;
        }

        int startIdx, size = 3;
        if (openType == OpenTileType.Kong || openType == OpenTileType.DarkKong)
            size = 4;
        // Only the newest meld of size views is placed.
        startIdx = getOpenTilesView().size() - size;
        for (i = startIdx; i < getOpenTilesView().size(); i++) {
            tv = getOpenTilesView().get(i);
            if (size == 4 && i == (getOpenTilesView().size() - 1))
                pt = calcOpenTilePosition(i - getKongCount(), true, openType);
            else
                pt = calcOpenTilePosition(i - getKongCount(), false, openType);
            getTableView().MoveView(tv, pt.x, pt.y);
        }
        if (openType == OpenTileType.Kong || openType == OpenTileType.DarkKong)
            _kongCount++;
    }

    /**
     * Only moves the view between lists and reveals it for a computer; it stays at its old frame
     * until showOpenTiles moves it.
     */
    public void moveTileFromCloseToOpen(Tile tile) {
        RotateImageView view;
        Bitmap tileImage;
        int idx = findTileIn(getCloseTilesViewAsImageView(), tile);
        if (idx != -1) {
            view = getCloseTilesView().remove(idx);
            if (getPlayer().getIsComputer()) {
                // because of computer does not show tiles
                tileImage = ImagesController.getInstance().getTileImage(tile);
                view.setTileImage(tileImage);
            }
            getOpenTilesView().add(view);
        }
    }

    public void removeTableTile(Tile tile) {
        ImageView rmView;
        int idx = findTileIn(getTableTilesView(), tile);
        if (idx != -1) {
            rmView = getTableTilesView().remove(idx);
            getTableView().removeView(rmView);
        }
    }

    /**
     * Lets a caller discard a known tile by selecting its first matching closed view before
     * discarding it.
     */
    public void discardSelectedTileWithTile(Tile tile) {
        int idx = findTileIn(getCloseTilesViewAsImageView(), tile);
        if (idx != -1) {
            setSelectedTile(getCloseTilesView().get(idx));
            discardSelectedTile();
        }
    }

    /**
     * With no selection, this only tries to select the tile under the discard label's centre and
     * returns null; a second call then discards it.
     */
    public Tile discardSelectedTile() {
        Tile tile = null;
        if (getSelectedTile() == null) {
            testSelectTile(Utils.getCenter(getDiscardLabel()));
        } else {
            tile = (Tile) getSelectedTile().getTag();
            // Reflow starts at the removed slot. When the last tile is removed, it starts one slot
            // earlier, at the new last index.
            int lastIdx = getCloseTilesView().indexOf(getSelectedTile());
            if (lastIdx == getCloseTilesView().size() - 1)
                lastIdx = lastIdx - 1;
            getCloseTilesView().remove(getSelectedTile());
            // Only tile values below 40 get their face image swapped in here.
            if (getPlayer().getIsComputer() && tile.getValue() < 40) {
                // because of computer does not show tiles
                Bitmap tileImage = ImagesController.getInstance().getTileImage(tile);
                getSelectedTile().setTileImage(tileImage);
            }

            getTableTilesView().add(getSelectedTile());

            Point pt = calcTableTilePosition(getTableTilesView().size() - 1);
            // Side seats swap the table tile width and height here too, and the move also resizes
            // the view to table-tile size.
            if (_layoutType == WEST || _layoutType == EAST)
                getTableView().MoveView(getSelectedTile(), pt.x, pt.y,
                        _screenConfig.getTableTileHeight(), _screenConfig.getTableTileWidth());
            else
                getTableView().MoveView(getSelectedTile(), pt.x, pt.y,
                        _screenConfig.getTableTileWidth(), _screenConfig.getTableTileHeight());
            // Cleared before the reflow so that the listener sees the selection gone.
            setSelectedTile(null);
            ReArangeTilesFromIndex(lastIdx);
        }
        return tile;
    }

    /**
     * Returns the index of the first view whose tag equals t, skips views with a null tag, and
     * returns -1 if none matches.
     */
    public int findTileIn(ArrayList<ImageView> arr, Tile t) {
        int i;
        ImageView v;
        for (i = 0; i < arr.size(); i++) {
            v = arr.get(i);
            if (v.getTag() != null) {
                Tile tag = (Tile) v.getTag();
                if (tag.equals(t))
                    return i;
            }
        }
        return -1;
    }

    public void pickTile(Tile tile) {
        if (getSelectedTile() != null) {
            // Any previous selection is lowered back to the normal row first.
            getTableView().MoveView(getSelectedTile(), getSelectedTile().getLeft(), TILE_NORMAL_POS);
            setSelectedTile(null);
        }
        RotateImageView tv;
        // Searches from the end, so when tiles are equal the last one, such as a just-drawn tile,
        // is raised.
        for (int i = getCloseTilesView().size() - 1; i >= 0; i--) {
            tv = getCloseTilesView().get(i);
            if (tv.getTag().equals(tile)) {
                Point pt = calcCloseTilePosition(i);
                int x = pt.x + _screenConfig.getTileWidth() / 2;
                int labelWidth = getDiscardLabel().getWidth();
                // The anchor range spans 14 tiles plus the 4 px margin; CalcAnchorAndViewLocation
                // returns the arrow anchor in x and the label's left edge in y.
                int anchorWidth = _screenConfig.getTileWidth() * 14 + 4;
                Point loc = TileSelectView.CalcAnchorAndViewLocation(anchorWidth, labelWidth, x);
                getDiscardLabel().setAnchorPoint(loc.x);
                getTableView().MoveView(getDiscardLabel(), loc.y, _screenConfig.getSelectTileViewPosition(),
                        200);
                tv.bringToFront();
                getTableView().MoveView(tv, pt.x, _screenConfig.getTileSelectedPosition());
                setSelectedTile(tv);
                break;
            }
        }
    }

    /**
     * The current frame of the first matching discard, or (0, 0) when no discard matches.
     */
    public Point getHintPosition(Tile tile) {
        int x = 0, y = 0;
        for (ImageView v : getTableTilesView()) {
            if (v.getTag().equals(tile)) {
                x = v.getLeft();
                y = v.getTop();
                break;
            }
        }
        return new Point(x, y);
    }

    /**
     * Hit-tests only touches within 10 px above the raised row. Like sameTile, the slot index
     * subtracts the 4 px margin.
     */
    public void testSelectTile(Point pos) {
        if (pos.y < _screenConfig.getTileSelectedPosition() - 10)
            return;
        // An x a tile or more left of the row gives a negative index that still passes the size
        // check, so get() would throw.
        int idx = (pos.x - 4) / _screenConfig.getTileWidth();
        if (idx < getCloseTilesView().size()) {
            RotateImageView tv = getCloseTilesView().get(idx);
            if (getSelectedTile() != null) {
                // Touching the tile already raised leaves it raised.
                if (getSelectedTile() == tv)
                    return;
                getTableView().MoveView(getSelectedTile(), getSelectedTile().getLeft(),
                        TILE_NORMAL_POS, 200);
                setSelectedTile(null);
            }

            tv.bringToFront();
            getTableView().MoveView(tv, tv.getLeft(), TILE_SELECTED_POS, 250);
            setSelectedTile(tv);
        }

    }

    /**
     * Views leave the table view before the list is cleared. Two versions exist because an
     * ArrayList<RotateImageView> cannot be passed as an ArrayList<ImageView>.
     */
    private void cleanTileViewArray(ArrayList<ImageView> a) {
        for (ImageView v : a) {
            getTableView().removeView(v);
        }
        a.clear();
    }

    private void cleanClosedTileViewArray(ArrayList<RotateImageView> a) {
        for (ImageView v : a) {
            getTableView().removeView(v);
        }
        a.clear();
    }

    public mahjongViewController getTableView() {
        return _tableView;
    }

    public void setTableView(mahjongViewController tableView) {
        this._tableView = tableView;
    }

    public RotateImageView getSelectedTile() {
        return _selectedTile;
    }

    /**
     * Every call notifies the listener, even when the value does not change.
     */
    public void setSelectedTile(RotateImageView selectedTile) {
        this._selectedTile = selectedTile;
        if (selectedTile == null)
            this._discardTileSelectedListener.onDiscardTileUnSelected();
        else this._discardTileSelectedListener.onDiscardTileSelected();
    }

    private int getKongCount() {
        return _kongCount;
    }

    private void setKongCount(int kongCount) {
        this._kongCount = kongCount;
    }

    public ArrayList<RotateImageView> getCloseTilesView() {
        return _closeTilesView;
    }

    /**
     * A new list each call: index lookups match the closed list, but changes to the copy do not
     * reach it.
     */
    public ArrayList<ImageView> getCloseTilesViewAsImageView() {
        return new ArrayList<>(_closeTilesView);
    }

    public void setCloseTilesView(ArrayList<RotateImageView> closeTilesView) {
        this._closeTilesView = closeTilesView;
    }

    public ArrayList<ImageView> getFlowerTilesView() {
        return _flowerTilesView;
    }

    public void setFlowerTilesView(ArrayList<ImageView> flowerTilesView) {
        this._flowerTilesView = flowerTilesView;
    }

    public ArrayList<ImageView> getTableTilesView() {
        return _tableTilesView;
    }

    public void setTableTilesView(ArrayList<ImageView> tableTilesView) {
        this._tableTilesView = tableTilesView;
    }

    public ArrayList<ImageView> getOpenTilesView() {
        return _openTilesView;
    }

    public void setOpenTilesView(ArrayList<ImageView> openTilesView) {
        this._openTilesView = openTilesView;
    }

    private TileSelectView getDiscardLabel() {
        return _discardLabel;
    }

    void setDiscardLabel(TileSelectView discardLabel) {
        this._discardLabel = discardLabel;
    }

    private int getLocation() {
        return _layoutType;
    }

    private void setLocation(int location) {
        this._layoutType = location;
    }

    public Player getPlayer() {
        return _player;
    }

    public void setPlayer(Player player) {
        this._player = player;
    }

    /**
     * The float-to-int cast truncates toward zero, so an x up to one tile left of the 4 px margin
     * still maps to slot 0.
     */
    public boolean sameTile(float x) {
        boolean result = false;
        if (getSelectedTile() != null) {
            int idx = (int) ((x - 4) / _screenConfig.getTileWidth());
            if (idx < getCloseTilesView().size() && getCloseTilesView().get(idx) == getSelectedTile()) {
                result = true;
            }
        }
        return result;
    }
}
