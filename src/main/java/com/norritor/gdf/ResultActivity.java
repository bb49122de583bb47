/*
 * Builds the end-of-game screen from the launching Intent: the boolean "win", a JSON string
 * "result" whose "p" names an image under imgs/ in the assets and whose "n" is the solution text,
 * and, on a win, the elapsed "seconds". The replay button hands control back to the caller with
 * result code 777 and finishes, while back presses are swallowed, so that button is the way out of
 * this screen.
 */
package com.norritor.gdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends Activity {

	boolean canPlayFb = false;
	TextView btnPlayFB;

	// Back navigation is disabled on the result screen
	@Override
	public void onBackPressed() {
		return;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		boolean win = getIntent().getBooleanExtra("win", false);

		try {
			// A malformed "result" string throws here and skips every view update below, but the
			// replay button is still wired after the catch.
			JSONObject sol = new JSONObject(getIntent().getStringExtra("result"));
			ImageView imgF = findViewById(R.id.avatar);
			imgF.setImageDrawable(loadDrawableFromAssets(this,"imgs/" + sol.getString("p")));

			TextView greeting = findViewById(R.id.resultGreeting);
			String result = getApplicationContext().getResources().getString(win?R.string.result_win:R.string.result_lose);
			greeting.setText(result);

			TextView txtSoluzione = findViewById(R.id.solution);
			txtSoluzione.setText(sol.getString("n"));

			View rootView = findViewById(R.id.resultLayout);
			TextView txtTime = findViewById(R.id.time);
			if(win){
				rootView.setBackgroundResource(R.drawable.winner_bg);
				int seconds = getIntent().getIntExtra("seconds", 0);
				// The seconds go after a fixed 00 minutes field as two digits, so 7 becomes 00:07.
				txtTime.setText(String.format("00:%02d", seconds));
				txtTime.setVisibility(View.VISIBLE);
			}else{
				rootView.setBackgroundResource(R.drawable.loser_bg);
				txtTime.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TextView btnPlayCeleb = findViewById(R.id.btnReplay);
		btnPlayCeleb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", "rigioca");

				// Result code 777 with MESSAGE set to "rigioca" is what the calling activity
				// receives when the player asks to replay.
				setResult(777, intent);
				finish();
			}
		});



	}

	/**
	 * Returns null when the asset cannot be opened or decoded, because every exception is
	 * swallowed, and the stream is closed in finally either way.
	 */
	public Drawable loadDrawableFromAssets(Context context, String path) {
		InputStream stream = null;
		Drawable drawable = null;
		try {
			stream = context.getAssets().open(path);
			drawable = Drawable.createFromStream(stream, null);
		} catch (Exception e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return drawable;
	}

	/**
	 * Decodes an asset straight into a Bitmap, closing the stream after decoding.
	 */
	public Bitmap getBitmapFromAssets(String fileName) {
		AssetManager am = getAssets();
		InputStream istr = null;
		try {
			istr = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			istr.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
