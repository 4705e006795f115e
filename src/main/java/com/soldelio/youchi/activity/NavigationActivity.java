/*
 * Splash screen: one second after creation it opens IndexActivity and finishes. The delay is
 * posted on mHandler, and onDestroy clears the handler so the jump cannot fire after the activity
 * is destroyed. The file also holds a page-change listener that slides an indicator image between
 * three pages. It also holds a click handler that marks first login in preferences before starting
 * the home page.
 */
package com.soldelio.youchi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.util.List;

/**
 * 巡更系统-引导页面
 */
public class NavigationActivity extends BaseActivity {
	
	private Context mContext;
	private ViewPager vpWelcome;
	private List<View> mListViews;
	/**
	 * Created during activity construction on the main thread, so the posted runnable runs on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler();
	private RelativeLayout rlShapes;
	private ImageView ivShape;
	private RelativeLayout rlShapeBg;
	private int mOffset =  0;
	private int mCurrIndex = 0;
	private int mBmpW;
	private Button btnStart3;
	private LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		init();
		initWelcomePage();
		
	}
	
	private void init() {
		mContext = this;
		
	}
	
	private void initWelcomePage() {
		// 延时1秒后跳转首页
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doStart(false);
			}

		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, including the delayed doStart,
		// for example when the user leaves within the first second.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * @param isFirstLogin
	 *            true:第一次登录false：再次启动App
	 */
	private void doStart(boolean isFirstLogin) {
		// Always opens IndexActivity, then finishes so that Back from the home page does not
		// return to the splash.
		Intent homeIntent = new Intent(mContext, IndexActivity.class);
		startActivity(homeIntent);
		finish();
	}
	
	/**
	 * 动态圆点淡入淡出动画
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is constructed, from mOffset and mBmpW as they are at
		 * that moment. For example, offset 10 and bitmap width 40 give one = 60 and two = 120.
		 */
		int one = mOffset * 2 + mBmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The start and end positions depend on both the new page and the previous page held
			// in mCurrIndex, so each case switches on where the indicator comes from.
			Animation animation = null;
			switch (position) {
			case 0:
				if (mCurrIndex == 1) {
					animation = new TranslateAnimation(mOffset, 0, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}

				break;

			case 1:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(0, mOffset, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(mOffset * 2, mOffset, 0, 0);
				}
				break;
			case 2:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(mOffset, two, 0, 0);
				} else if (mCurrIndex == 1) {
					animation = new TranslateAnimation(mOffset, mOffset * 2, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated before the animation starts so that the next selection knows which page the
			// indicator is leaving.
			mCurrIndex = position;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			// The indicator slides over 300 ms.
			animation.setDuration(300);
			ivShape.startAnimation(animation);
		}
	}

	/**
	 * 引导页面（事件监听）
	 */
	private class ViewOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == btnStart3.getId()) {// 跳转首页
				// The first-login flag is written before the home page opens.
				PreferenceHelper.isFirstLogin(true);
				doStart(true);
			}
		}
	}

}
