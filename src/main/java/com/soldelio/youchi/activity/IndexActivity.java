/*
 * Launch screen that shows a splash image, then opens WelcomeActivity after ten seconds or on a
 * tap. Screen density picks a number from 1 to 4 that names the image downloaded on a background
 * thread. The download is saved to DataMgr.lunchPhotoPath and sets the FirstLunch preference, so
 * later launches show the cached file instead of the bundled drawable. isFinish stops the delayed
 * task from opening the next screen after a tap has done so.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.ImageUriUtil;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
* @Description: TODO(欢迎界面)
 */
public class IndexActivity extends BaseActivity {

	private boolean isFinish;
	private DisplayMetrics dm;
	private ImageView ivLunch;
	private boolean firstUse=true;
	private int type;
	private Handler mHandler= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		firstUse = (Boolean)PreferenceHelper.getFromSharedPreferences("FirstLunch", Boolean.class.getName());
		initView();
	}

	private void initView(){
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		float density = dm.density;
		System.out.println("--------------------->"+density);
		// Density buckets: up to 1.0 gives 1, up to 1.5 gives 2, up to 2.0 gives 3, above gives 4;
		// density 3.0 requests 4.jpg.
		if(density<=1.0){
			type = 1;
		}else if(density>1.0&&density<=1.5){
			type = 2;
		}else if(density>1.5&&density<=2.0){
			type = 3;
		}else if(density>2.0){
			type = 4;
		}
		
		ivLunch = (ImageView)findViewById(R.id.ivLunch);
		if(!firstUse){
			ivLunch.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point);
			mHandler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					if(!isFinish){
						gotoHomePage();
					}
				}
			}, 10000);
		}else{
			String imagePath = DataMgr.lunchPhotoPath;
			Bitmap bitMap = BitmapFactory.decodeFile(imagePath);
			ivLunch.setImageBitmap(bitMap);
			mHandler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					if(!isFinish){
						gotoHomePage();
					}
				}
			}, 10000);
		}
		
		ivLunch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoHomePage();
			}
		});
		// Download the launch image for this screen density and cache it locally
		new Thread(){
			public void run() {
				try {
					URL url = new URL(ImageUriUtil.ImageLaunchUri(type+".jpg"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					// A body that is no image keeps the cached image and the flag as they are
					if (bm == null) {
						return;
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(DataMgr.lunchPhotoPath);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} finally{
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// The flag is set only after the file is written, so a failed download leaves
					// the next launch on the bundled drawable.
					firstUse = true;
					PreferenceHelper.saveToSharedPreferences("FirstLunch", firstUse);
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending ten-second task so it cannot start WelcomeActivity after this screen
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void gotoHomePage(){
		Intent homeIntent = new Intent(context, WelcomeActivity.class);
		startActivity(homeIntent);
		isFinish = true;
		finish();
	}
}
