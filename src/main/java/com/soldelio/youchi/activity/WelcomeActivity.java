package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchianbao.R;

/**
 * @Description: 首页
 */

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only the security tile opens a screen; the other three tiles show a "coding now" toast.
	 */
	private ImageView ivSecurity,
			ivCleaner, ivService, ivProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
	}

	private void initView() {
		ivSecurity = (ImageView) findViewById(R.id.tv_security);
		ivCleaner = (ImageView) findViewById(R.id.tv_cleaner);
		ivService = (ImageView) findViewById(R.id.tv_service);
		ivProject = (ImageView) findViewById(R.id.tv_project);

		ivSecurity.setOnClickListener(this);
		ivCleaner.setOnClickListener(this);
		ivService.setOnClickListener(this);
		ivProject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_security:
			Intent intentToAnbao=new Intent();
			intentToAnbao.setClass(context, HomePageActivity.class);
			startActivity(intentToAnbao);
			break;

		case R.id.tv_cleaner:
			Toast.makeText(context, context.getText(R.string.coding_now),
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.tv_service:
			Toast.makeText(context, context.getText(R.string.coding_now),
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.tv_project:
			Toast.makeText(context, context.getText(R.string.coding_now),
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Time of the last back press that showed the prompt. Starting at 0 means the first press
	 * always prompts.
	 */
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Double press to exit. A second back within 2000 ms of the prompt stops GpsService
			// and ends the process; otherwise it prompts again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				Intent intent = new Intent(context,
						GpsService.class);
				stopService(intent);
				finish();
				System.exit(0);

			}
			// Consuming the back key keeps the default handling from finishing the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
