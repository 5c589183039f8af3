/*
 * Shows the infoview layout, loads ServerSettings.HTML_URL into its web view, and finishes the
 * activity when the back-to-game button is pressed.
 */
package com.torratix.thomas.woodgames;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import org.brasaro.client.ServerSettings;

/** The info page: the game server's pages in a web view, and a button back to the game. */
public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoview);
		((WebView) findViewById(R.id.webview)).loadUrl(ServerSettings.HTML_URL);
		findViewById(R.id.infobackToWood).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
