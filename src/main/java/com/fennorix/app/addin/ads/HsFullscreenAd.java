/*
 * Activity started by AdManager.showAd that fills the screen with the picture at the adPic path.
 * It turns to landscape when the picture is wider than tall, and to portrait otherwise. Taps on
 * the picture and on the close button go to FullscreenAdClickListener and
 * FullscreenAdCloseListener. Any failure while building the screen, such as an unreadable file
 * leaving a null bitmap, finishes the activity.
 */
package com.fennorix.app.addin.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.GameActivity;

public class HsFullscreenAd extends Activity {
	private Bitmap adBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			final String picPath = getIntent().getStringExtra("adPic");
			adBitmap = BitmapFactory.decodeFile(picPath);
			
			if(adBitmap.getWidth() > adBitmap.getHeight()){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			// requestFeature has to run before setContentView, because the window rejects it
			// afterwards.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			setContentView(GameActivity.fullscreenAdLayout);
				
			BitmapDrawable adDrawable = new BitmapDrawable(getResources(), adBitmap);
			View root = findViewById(GameActivity.fullscreenAdView);
			root.setBackgroundDrawable(adDrawable);
			root.setOnClickListener(new FullscreenAdClickListener(this));
			findViewById(GameActivity.fullscreenAdClose).setOnClickListener(new FullscreenAdCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The bitmap is freed here, since this activity decoded it.
		if(adBitmap != null){
			adBitmap.recycle();
			adBitmap = null;
		}
	}
}
