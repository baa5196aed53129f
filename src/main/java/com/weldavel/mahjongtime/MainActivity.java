/*
 * Runs the game full-screen without a title bar: it loads the tile images, builds a ScreenConfig
 * from the default display and the resources, and shows a mahjongViewController made from both. On
 * a configuration change it passes the new pixel size to the ScreenConfig before telling the view
 * controller.
 */
package com.weldavel.mahjongtime;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher: loads the tile images, measures the screen and shows the game's view, which opens
 * on the main menu.
 */
public class MainActivity extends Activity {
	private ScreenConfig screenConfig;
	private mahjongViewController viewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImagesController.getInstance().loadImages(getResources());
		screenConfig = new ScreenConfig(getWindowManager().getDefaultDisplay(), getResources());
		viewController = new mahjongViewController(this, screenConfig);
		setContentView(viewController);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Updated before the view controller is told, so it finds the new size.
		screenConfig.OnOrientationChanged(metrics.widthPixels, metrics.heightPixels);
		viewController.OnOrientationChanged();
	}
}
