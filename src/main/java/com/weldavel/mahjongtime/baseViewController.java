/*
 * Places child views at absolute pixel positions by setting the left and top margins of
 * RelativeLayout.LayoutParams, then moves them either instantly or with a slide. The animated
 * moves commit the new margins first and then run a TranslateAnimation that starts at the old spot
 * and ends at zero offset, so the view slides into its new layout position. Any view passed to a
 * move method must already hold RelativeLayout.LayoutParams, or the cast fails.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class baseViewController extends RelativeLayout {


    public baseViewController(Context context) {
        super(context);
    }

    public void addViewToLocation(View v,int x, int y,
                                  int w, int h)
    {
        RelativeLayout.LayoutParams layparams = new LayoutParams (
                w, h);
        layparams.leftMargin = x;
        layparams.topMargin = y;
        this.addView(v,layparams);
    }

    public void addViewToLocation(View v,Rect frame)
    {
        RelativeLayout.LayoutParams layparams = new LayoutParams (
                frame.width(), frame.height() );
        layparams.leftMargin = frame.left;
        layparams.topMargin = frame.top;
        this.addView(v,layparams);
    }

    /**
     * Keeps the current width and height; only the margins change.
     */
    public void MoveViewWithoutAnm(View v,int x, int y){
        LayoutParams rl = (LayoutParams) v.getLayoutParams();
        rl.leftMargin = x;
        rl.topMargin = y;
        v.setLayoutParams(rl);
    }

    /**
     * Replaces the params outright, so any earlier layout rules on the view are dropped.
     */
    public void SetViewFrame(View v,int x,int y,int w,int h){
        LayoutParams layparams = new LayoutParams(w, h);
        layparams.leftMargin = x;
        layparams.topMargin = y;
        v.setLayoutParams(layparams);
    }

    public void MoveView(View v,int newX,int newY,int duration)
    {
        MoveView(v,newX,newY,duration,null);
    }

    public void MoveView(View v,int newX,int newY,int duration,Animation.AnimationListener listener){

        RelativeLayout.LayoutParams rl = (LayoutParams) v.getLayoutParams();


        // Example: with leftMargin 100 and newX 40 the delta is -60, so the animation starts at
        // +60, the old x of 100, and ends at 0.
        int toXDelta = newX - rl.leftMargin;
        int toYDelta = newY - rl.topMargin;

        rl.leftMargin = newX;
        rl.topMargin = newY;
        v.setLayoutParams(rl);

        // Start from the old position and slide into the new one
        TranslateAnimation ta = new TranslateAnimation(-toXDelta, 0, -toYDelta, 0);
        ta.setDuration(duration);
        if (listener != null) {
            ta.setAnimationListener(listener);
        }
        v.startAnimation(ta);
    }

    public void MoveView(View v,int newX,int newY){
        // Uses a default duration of 300 ms.
        MoveView(v,newX,newY,300);
    }

    /**
     * Width and height change at once without animation; only the position slides, over a fixed
     * 200 ms with no listener.
     */
    public void MoveView(View v,int newX,int newY,int newW,int newH) {
        LayoutParams rl = (LayoutParams) v.getLayoutParams();
        rl.width = newW;
        rl.height = newH;
        int toXDelta = newX - rl.leftMargin;
        int toYDelta = newY - rl.topMargin;

        rl.leftMargin = newX;
        rl.topMargin = newY;
        v.setLayoutParams(rl);

        TranslateAnimation ta = new TranslateAnimation(-toXDelta, 0, -toYDelta, 0);
        ta.setDuration(200);
        v.startAnimation(ta);
    }

}
