/*
 * Shows a notice or news item: the Title extra fills the header, the Content extra is loaded into
 * a WebView as HTML in UTF-8, and the back icon closes the screen.
 */
package com.soldelio.youchi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldelio.youchianbao.R;

/**
 * 公告新闻详情
 */
public class ContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("Title"));
		((WebView) findViewById(R.id.web_content)).loadData(getIntent().getStringExtra("Content"),
				"text/html; charset=UTF-8", null);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
