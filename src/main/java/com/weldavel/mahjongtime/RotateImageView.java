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
     * Direction 1 shows the bitmap unrotated. Directions 2, 0 and 3 rotate it by 90, 270 and 180
     * degrees; any other value rotates by 0. Each call builds a new rotated copy.
     */
    public void setTileImage(Bitmap bmp) {
        int rotation;
        if (this.direction == 1) {
            setImageBitmap(bmp);
            this._imageSet = true;
            return;
        }
        if (this.direction == 2) {
            rotation = 90;
        } else if (this.direction == 0) {
            rotation = 270;
        } else if (this.direction == 3) {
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
