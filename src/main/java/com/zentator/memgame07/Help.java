package com.zentator.memgame07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

/**
 * Help screen whose only control returns to the caller with RESULT_OK and no extras.
 */
public class Help extends Activity {

	View.OnClickListener BtBackList;
	private Button BtBack;



	int StigaoScore = 0;
	String mIntentString = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);


		BtBack = findViewById(R.id.BtBack2);
		BtBack.setText("Back");
		BtBackList = new View.OnClickListener() {
			public void onClick(View v) {




				Intent intent = new Intent();  

				// The menu opens this screen with request code 102, which its onActivityResult
				// does not act on.
				setResult(RESULT_OK, intent);  

				finish();
			}               
		};         
		BtBack.setOnClickListener(BtBackList);      






	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
