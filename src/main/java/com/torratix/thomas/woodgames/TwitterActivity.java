/*
 * Shows a fixed Twitter page in the WebView of the infoview layout, zoomed out to the farthest
 * default zoom. Its back button finishes the activity, which returns the user to the previous
 * screen.
 */
package com.torratix.thomas.woodgames;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class TwitterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoview);
		WebView view = (WebView) this.findViewById(R.id.webview);
		view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		view.loadUrl("http://twitter.com/examplegamer");

		Button back = (Button) this.findViewById(R.id.infobackToWood);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwitterActivity.this.finish();
			}
		});
		
		
	}
}
