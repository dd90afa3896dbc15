package com.zentator.memgame07;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks for a player name and returns it in the "MyStr" extra with RESULT_OK. Back returns an empty
 * string.
 */
public class NameInput extends Activity{

	View.OnClickListener BtSubmitList;
	View.OnClickListener BtBackList;
	private Button BtSubmit;
	private Button BtBack;


	EditText ETName;
	InputMethodManager imm;

	String FName;


	int StigaoScore = 0;
	String mIntentString = "";
	String MyStr ="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nameinput);




		BtBack = findViewById(R.id.BtBack2);
		BtBack.setText("Back");
		BtSubmit = findViewById(R.id.Btsubmit);




		BtBackList = new View.OnClickListener() {
			public void onClick(View v) {




				Intent intent = new Intent();  

				intent.putExtra("MyStr", "");


				setResult(RESULT_OK, intent);  

				finish();
			}               
		};         
		BtBack.setOnClickListener(BtBackList);      





		BtSubmitList = new View.OnClickListener() {
			public void onClick(View v) {

				// The three-space prefix means even an empty field returns "   ". Back returns "",
				// so an empty result means the user went back.
				FName = "   "+ETName.getText().toString();
				MyStr = FName;

				Intent intent = new Intent();  



				intent.putExtra("MyStr", MyStr);
				setResult(RESULT_OK, intent);  
				finish();   



			}               
		};         
		// ETName is assigned after this listener is set. The listener reads it only on a click,
		// when onCreate has already finished.
		BtSubmit.setOnClickListener(BtSubmitList); 




		ETName = findViewById(R.id.editText2);
		ETName.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{		
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ETName.getApplicationWindowToken(), 0);
					// Enter only hides the keyboard and stores FName. Submit reads the field again
					// itself.
					FName = "   "+ETName.getText().toString();
					return true;
				}
				return false;
			}
		}); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Gives the same result as the Back button, RESULT_OK with an empty MyStr, so callers must
	 * check the string rather than the result code.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();  

		intent.putExtra("MyStr", "");



		setResult(RESULT_OK, intent);  

		finish();   
	}

}
