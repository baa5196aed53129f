/*
 * Decodes tile bitmaps, two icons and four wind images from app resources into one shared
 * instance, then hands them out by list position. loadImages must run once with a Resources object
 * before any getter. Until then, getTileImage, getTileBackImage and getGameWindImage throw
 * NullPointerException, and the icon getters return null. The list is a flat table whose positions
 * are the lookup keys: slot 0 is the tile back, tile runs follow with null gaps between them, and
 * slots 49 to 52 hold the wind images.
 */
package com.weldavel.mahjongtime;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class ImagesController {
	/**
	 * Assigned only on the first getInstance call and reused by every later call; nothing in the
	 * class resets it.
	 */
	private static ImagesController instance			= null;
	
	/**
	 * Protected, so same-package code or a subclass can still construct instances beside the
	 * shared one.
	 */
	protected ImagesController(){
		
	}
	
	public static ImagesController getInstance(){
		if (instance == null) {
			instance = new ImagesController();
		}
		
		return instance;
	}
	
	/**
	 * Both icons are set only by the two image-set loaders and stay null until loadImages runs.
	 */
	private Bitmap _dealerIcon;
	private Bitmap _hintIcon;
	/**
	 * Index-keyed table: a tile's value is used directly as its position, so the order of add
	 * calls is the contract with getTileImage and getGameWindImage.
	 */
	private ArrayList<Bitmap> _images;
	
	/**
	 * Slot 0 is shared, so getTileImage for a tile whose value is 0 would also return the back
	 * image.
	 */
	public Bitmap getTileBackImage(){
		return _images.get(0);
	}
	
	/**
	 * No range or null check: values 10, 20, 30 and 38 to 40 hit null placeholders, and values
	 * below 0 or above 52 throw IndexOutOfBoundsException.
	 */
	public Bitmap getTileImage(Tile t){
		return _images.get(t.getValue());
	}
	
	public void loadImages(Resources res){
		// A fresh list on each call makes a second load replace the table instead of appending
		// behind the first 53 entries, which would shift every index.
		_images = new ArrayList<Bitmap>();
		LoadDefaultImageSet(res);
	}
	
	/**
	 * Builds the same 53-slot layout as LoadDefaultImageSet, with other drawables in slots 1 to
	 * 48, the same null gaps and the wind images at 49. The index-based getters therefore work
	 * unchanged with either set.
	 */
	private void LoadHongKongImageSet(Resources res){
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t0) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_1) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_2) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_3) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_4) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_5) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_6) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_7) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_8) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_circle_9) );
		
		// Placeholder that keeps the next run starting at index 11; removing any null shifts every
		// later lookup.
		_images.add(null);
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_1) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_2) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_3) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_4) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_5) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_6) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_7) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_8) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_bamboo_9) );
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_1) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_2) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_3) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_4) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_5) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_6) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_7) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_8) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_character_9) );
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_wind_east) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_wind_south) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_wind_west) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_wind_north) );
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_dragon_red) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_dragon_green) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_dragon_white) );
		
		// Three placeholders fill 38 to 40 so the next run starts at 41.
		_images.add(null);
		_images.add(null);
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_season_spring) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_season_summer) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_season_autumn) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_season_winter) );
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_flower_plum) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_flower_orchid) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_flower_chrysanthemum) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.t2_flower_bamboo) );
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.we) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.ws) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.ww) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.wn) );
		
		_hintIcon = BitmapFactory.decodeResource(res, R.drawable.flag_ipad);
		_dealerIcon = BitmapFactory.decodeResource(res, R.drawable.zhuang_22);
	}
	
	/**
	 * Fills slots in strict order: back at 0, runs at 1-9, 11-19, 21-29, 31-37 and 41-48, nulls at
	 * 10, 20, 30 and 38-40, then wind images at 49-52. It also sets both icons. Drawable numbers
	 * match positions, e.g. a tile value of 23 returns the lg_t23 bitmap.
	 */
	private void LoadDefaultImageSet(Resources res){

		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t0) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t1) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t2) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t3) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t4) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t5) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t6) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t7) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t8) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t9) );
		
		// This gap keeps each drawable number equal to its list position for the following run.
		_images.add(null);
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t11) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t12) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t13) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t14) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t15) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t16) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t17) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t18) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t19) );
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t21) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t22) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t23) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t24) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t25) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t26) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t27) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t28) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t29) );
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t31) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t32) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t33) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t34) );
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t35) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t36) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_t37) );
		
		_images.add(null);
		_images.add(null);
		_images.add(null);
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_41) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_42) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_43) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_44) );
		
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_45) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_46) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_47) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.lg_48) );
		
		// Slots 49 to 52 match the offset getGameWindImage adds to its argument, so inserting
		// entries above this point breaks that constant.
		_images.add( BitmapFactory.decodeResource(res, R.drawable.we) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.ws) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.ww) );
		_images.add( BitmapFactory.decodeResource(res, R.drawable.wn) );
		
		_hintIcon = BitmapFactory.decodeResource(res, R.drawable.flag_ipad);
		_dealerIcon = BitmapFactory.decodeResource(res, R.drawable.zhuang_22);
		
		
	}
	
	/**
	 * Both loaders decode the same two drawables here, so these results do not depend on which set
	 * was loaded.
	 */
	public Bitmap getHintIcon(){return _hintIcon;}
	public Bitmap getDealerIcon(){return _dealerIcon;}
	// the game wind images start at index 49
	public Bitmap getGameWindImage(int wind){ return _images.get( 49 + wind); }
}
