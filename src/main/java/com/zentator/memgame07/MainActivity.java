package com.zentator.memgame07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pairs game on a currlvlkey x currlvlkey grid. It returns LvlEnd "4" with LvlEndType 2 when
 * every pair is found, 1 when the misses reach the number of pairs, and LvlEnd "3" on Back; Score
 * goes with each.
 */
public class MainActivity extends Activity {

	View.OnClickListener CardList;
	private TextView TVScore;
	private GridLayout GridCards;

	int currlvl = 4;
	int Pairs = 0;
	int Found = 0;
	int Misses = 0;
	int Score = 0;
	Button FirstCard = null;
	boolean Wait = false;
	final Handler myHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Bundle extras = getIntent().getExtras();
		currlvl = extras != null ? extras.getInt("currlvlkey") : 4;
		Pairs = currlvl * currlvl / 2;

		// Every value stands on two cards, shuffled anew for each game.
		List<Integer> values = new ArrayList<Integer>();
		for (int i = 0; i < currlvl * currlvl; i++) {
			values.add(i / 2 + 1);
		}
		Collections.shuffle(values);

		TVScore = findViewById(R.id.TVScore);
		GridCards = findViewById(R.id.GridCards);
		GridCards.setColumnCount(currlvl);

		CardList = new View.OnClickListener() {
			public void onClick(View v) {
				final Button card = (Button) v;
				// Open and found cards, and every card while a wrong pair waits to turn back,
				// ignore clicks.
				if (Wait || !card.getText().equals("?")) {
					return;
				}
				card.setText(String.valueOf(card.getTag()));
				if (FirstCard == null) {
					FirstCard = card;
					return;
				}
				final Button first = FirstCard;
				FirstCard = null;
				if (first.getTag().equals(card.getTag())) {
					first.setEnabled(false);
					card.setEnabled(false);
					Score = Score + 5;
					Found++;
					if (Found == Pairs) {
						kraj("4", 2);
					}
				} else {
					Misses++;
					if (Misses == Pairs) {
						kraj("4", 1);
					}
					Wait = true;
					myHandler.postDelayed(new Runnable() {
						public void run() {
							first.setText("?");
							card.setText("?");
							Wait = false;
						}
					}, 1000);
				}
				pisiScore();
			}
		};

		for (int i = 0; i < currlvl * currlvl; i++) {
			Button card = new Button(this);
			card.setText("?");
			card.setTag(values.get(i));
			card.setMinWidth(0);
			card.setMinimumWidth(0);
			card.setOnClickListener(CardList);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
					GridLayout.spec(GridLayout.UNDEFINED, 1f));
			lp.width = 0;
			lp.height = 0;
			GridCards.addView(card, lp);
		}
		pisiScore();
	}

	void pisiScore() {
		TVScore.setText("Score: " + String.valueOf(Score) + "   Misses left: " + String.valueOf(Pairs - Misses));
	}

	/**
	 * Finishes with the extras that the menu reads from every result.
	 */
	void kraj(String LvlEnd, int LvlEndType) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("LvlEnd", LvlEnd);
		b.putInt("LvlEndType", LvlEndType);
		b.putInt("Score", Score);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		kraj("3", 0);
	}
}
