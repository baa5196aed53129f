package com.weldavel.mahjongtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RotateImageView extends ImageView implements IConst {
    private int direction;
    private boolean _imageSet = false;

    public RotateImageView(Context context, int direction) {
        super(context);
        this.direction = direction;
    }

    /**
     * SOUTH shows the bitmap unrotated. WEST, EAST and NORTH rotate it by 90, 270 and 180 degrees;
     * any other value rotates by 0. Each call builds a new rotated copy.
     */
    public void setTileImage(Bitmap bmp) {
        int rotation;
        if (this.direction == SOUTH) {
            setImageBitmap(bmp);
            this._imageSet = true;
            return;
        }
        if (this.direction == WEST) {
            rotation = 90;
        } else if (this.direction == EAST) {
            rotation = 270;
        } else if (this.direction == NORTH) {
            rotation = 180;
        } else {
            rotation = 0;
        }
        Bitmap newBmp = Utils.CreateRotatedImage(bmp, rotation);
        setImageBitmap(newBmp);
        this._imageSet = true;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int newDirection) {
        this.direction = newDirection;
        invalidate();
    }
}
