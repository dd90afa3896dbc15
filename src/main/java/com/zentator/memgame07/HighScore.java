package com.zentator.memgame07;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Shows the high-score list kept in the private file HiScoTxt.txt and receives the finished game's
 * TotalScore extra.
 */
public class HighScore extends Activity {

	/**
	 * This screen logs under MainActivity's class name.
	 */
	private static final String TAG = MainActivity.class.getName();
	View.OnClickListener BtSubmitList;
	View.OnClickListener BtResetList;
	View.OnClickListener BtBackList;
	private Button BtSubmit,BtReset,BtBack;

	private TextView HiScoreLab;

	EditText ETName,HSarea;
	InputMethodManager imm;

	int MaxHSNumb = 8;

	/**
	 * Each array holds 18 entries (8 + 10), and StringToHSArea fills one slot per '#' record.
	 */
	String[] HSName = new String[MaxHSNumb+10];
	int[] HSNumber = new int[MaxHSNumb+10];
	int HSNumOf = 0;
	String s;
	String buffer = ""; 
	private static final String FILENAME = "HiScoTxt.txt";

	String HiScoTxt = "HiScoTxt.txt";

	String FName = "AAA";

	Boolean SubmitLock = false;


	int StigaoScore = 0;
	String mIntentString = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		if (savedInstanceState == null) {
			StigaoScore = 0;
		} else {
			StigaoScore = savedInstanceState.getInt("TotalScore", StigaoScore);
		}
		Bundle extras = getIntent().getExtras();
		// The intent extra replaces any value restored from the saved state, and the score is 0
		// when there are no extras.
		StigaoScore = extras != null ? extras.getInt("TotalScore") 
				: 0;

		System.out.println("MAinActivity Primioooooooooooooooooooooooooooooooooooo HS");
		System.out.println(mIntentString);
		System.out.println("MAinActivity PrimiooAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaAAAA lvl HS");
		System.out.println(StigaoScore);


		// This is set before the check further down, so the submit button always starts enabled.
		SubmitLock = true; 
		setContentView(R.layout.activity_hiscore);




		BtBack = findViewById(R.id.BtBack2);
		BtBack.setText("BAck");
		BtSubmit = findViewById(R.id.BtSubmit2);
		BtSubmit.setText("Dodaj");
		BtReset = findViewById(R.id.BtReset2);
		BtReset.setText("Reset");

		BtBackList = new View.OnClickListener() {
			public void onClick(View v) {




				Intent intent = new Intent();  
				setResult(RESULT_OK, intent);  
				finish();   
			}               
		};         
		BtBack.setOnClickListener(BtBackList);      

		BtResetList = new View.OnClickListener() {
			public void onClick(View v) {

				// Each record is "rank. name@score#". The reset list has seven entries with scores
				// from 55 down to 25.
				String tempSt = "1. aaa@55#2. bbb@50#3. ccc@45#4. ddd@40#5. eee@35#6. fff@30#7. ggg@25#";
				StringToHSArea(tempSt);
				// The screen is refreshed first, and then the stored file is overwritten with the
				// same text.
				writeToFile(tempSt);

			}               
		};         
		BtReset.setOnClickListener(BtResetList);   


		BtSubmitList = new View.OnClickListener() {
			public void onClick(View v) {

				if(SubmitLock == true){
					// The three spaces are the room for the rank "N. " that each stored name starts with.
					FName = "   "+ETName.getText().toString();

					// The list runs from the highest score down: the new entry goes after every
					// entry whose score is equal or higher.
					int poz = 0;
					while(poz <= HSNumOf && HSNumber[poz] >= StigaoScore){
						poz++;
					}
					for(int i = HSNumOf; i >= poz; i--){
						HSName[i+1] = HSName[i];
						HSNumber[i+1] = HSNumber[i];
					}
					HSName[poz] = FName;
					HSNumber[poz] = StigaoScore;
					HSNumOf++;

					String tempSt = "";
					for(int i = 0; i <= HSNumOf && i < MaxHSNumb; i++){
						tempSt = tempSt + String.valueOf(i+1) + ". " + HSName[i].substring(3) + "@" + String.valueOf(HSNumber[i]) + "#";
					}
					StringToHSArea(tempSt);
					writeToFile(tempSt);

					SubmitLock = false;
					BtSubmit.setEnabled(false);
				}
			}               
		};         
		BtSubmit.setOnClickListener(BtSubmitList); 



		HiScoreLab = findViewById(R.id.HiScoLab2);
		HiScoreLab.setText("Unesi ime");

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
					// Three leading spaces are kept in front of the typed name.
					FName = "   "+ETName.getText().toString();
					return true;
				}
				return false;
			}
		});     


		HSarea = findViewById(R.id.editText1);
		HSarea.setMaxWidth(200);
		HSarea.setMinHeight(200);
		// These calls make the area display-only, so the list cannot be edited or focused.
		HSarea.setFocusable(false);
		HSarea.setFocusableInTouchMode(false);
		HSarea.setClickable(false);
		HSarea.setMaxLines(10);
		HSarea.setKeyListener(null);
		HSarea.setEnabled(false);



		if(SubmitLock == true){
			BtSubmit.setEnabled(true);
		}else{
			BtSubmit.setEnabled(false);
		}
		RefreshHSArea();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	/**
	 * Parses "name@score#" records into HSName, HSNumber and the display area. For example, "1.
	 * aaa@55#2. bbb@50#" gives HSName[0]="1. aaa", HSNumber[0]=55, the line "1. aaa\t55\n", and
	 * HSNumOf=1. Text between '@' and '#' must be a decimal integer, or parseInt throws.
	 */
	void StringToHSArea(String tempSt){


		int br = 0;
		int i = 0;
		int Mylength =  tempSt.length();
		String tempL = "";
		String SmallString = "";
		String BigString = "";
		if(HSarea != null){
			HSarea.setText("");
		}
		for(i = 0; i < Mylength; i++){

			tempL = tempSt.substring(i , i+1);
			if(tempL.equals("@") || tempL.equals("#")){
				if(tempL.equals("@")){
					// Only the first '@' of a record sets the stored name. A later '@' changes
					// only the displayed text.
					if(BigString.equals("")){
						HSName[br] = SmallString;
					}
					BigString = SmallString;
					SmallString = "";
				}
				if(tempL.equals("#")){
					HSNumber[br] = Integer.parseInt(SmallString);
					br++;
					BigString = BigString + "\t" + SmallString +"\n";
					if(HSarea != null){
						HSarea.append(BigString);
					}
					BigString = "";
					SmallString = "";
				}

			}else{
				SmallString = SmallString + tempL;
			}
		}	
		// This is the index of the last parsed entry, so empty input gives -1.
		HSNumOf = br-1;
	}

	void RefreshHSArea(){

		String tempSt = "";


		// Returns "" when the file is missing or unreadable, which leaves the area empty.
		tempSt = readFromFile();


		StringToHSArea(tempSt);

	}




	/**
	 * Replaces the whole file. A write failure is only logged, so the screen and the file can then
	 * differ.
	 */
	private void writeToFile(String data) {

		try {
			// NAPRAVI fajl a stari se ionako obrise pa pise
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e(TAG, "File write failed: " + e.toString());

		}




	}


	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(FILENAME);

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// readLine drops line breaks, so records are separated by '#' alone.
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
			Log.e(TAG, "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "Can not read file: " + e.toString());
		}

		return ret;
	}





}
