/*
 * Loads the url extra in a WebView with JavaScript enabled. A plain WebViewClient keeps link
 * navigation inside the view, and the empty initial title is replaced by each page title the
 * chrome client reports.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jiudu.jdmsdoc.R;

/**
 * 网页: 加载 "url", 标题取网页标题
 */
public class WebViewActivity extends BaseActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview, "");
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				title_name.setText(title);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
