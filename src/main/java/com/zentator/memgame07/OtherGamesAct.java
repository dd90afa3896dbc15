/*
 * Shows one clickable link and a Back button. Html.fromHtml turns the anchor into a URLSpan and
 * LinkMovementMethod makes taps on it open the link; Back finishes with RESULT_OK and an intent
 * with no extras.
 */
package com.zentator.memgame07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the link to other example games; its Back button returns to the caller with RESULT_OK.
 */
public class OtherGamesAct extends Activity {

	View.OnClickListener BtBackList;
	private Button BtBack;
	private TextView textViewLink;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_othergames);

		// The spaces around the anchor stay in the shown text, which is why the tests trim it
		// before comparing.
		String value = "<html> <a href=\"http://games.example/\">games.example</a> </html>";
		textViewLink = findViewById(R.id.textViewLink);
		textViewLink.setText(Html.fromHtml(value));
		textViewLink.setMovementMethod(LinkMovementMethod.getInstance());

		BtBack = findViewById(R.id.BtBack2);
		BtBack.setText("Back");
		BtBackList = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		};
		BtBack.setOnClickListener(BtBackList);
	}
}
