/*
 * Robolectric tests that launch ResultActivity with intent extras (seconds, result JSON, optional
 * win flag) and check what it shows and returns. Helpers run the full lifecycle, read text views
 * and find which drawable resource the layout background came from. assertReplays clicks replay
 * and expects result code 777 with MESSAGE "rigioca" and a finishing activity. Cases cover a win,
 * an absent win flag treated as a loss, bad result JSON, the back press and asset decoding.
 */
package com.norritor.gdf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * The "p" key names a picture file and "n" holds the text expected in the solution view.
	 */
	static final String RESULT = "{\"p\":\"placeholder.png\",\"n\":\"Mario\"}";

	ResultActivity start(Boolean win, String result) {
		// Seven seconds is what the win test expects to see as 00:07.
		Intent intent = new Intent().putExtra("seconds", 7).putExtra("result", result);
		// With a null win, the extra is left out so the activity's missing-flag path runs.
		if (win != null)
			intent.putExtra("win", win);
		// setup() drives create, start and resume, so views are filled in before any assertion.
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	String text(ResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	int background(ResultActivity activity) {
		// The shadow records the resource id the background was loaded from, so it can be compared
		// with R.drawable ids.
		return shadowOf(activity.findViewById(R.id.resultLayout).getBackground()).getCreatedFromResId();
	}

	void assertReplays(ResultActivity activity) {
		activity.findViewById(R.id.btnReplay).performClick();
		assertEquals(777, shadowOf(activity).getResultCode());
		assertEquals("rigioca", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void winShowsNamePictureAndTime() {
		ResultActivity activity = start(true, RESULT);
		assertEquals(activity.getString(R.string.result_win), text(activity, R.id.resultGreeting));
		assertEquals("Mario", text(activity, R.id.solution));
		assertNotNull(((ImageView) activity.findViewById(R.id.avatar)).getDrawable());
		assertEquals(R.drawable.winner_bg, background(activity));
		assertEquals("00:07", text(activity, R.id.time));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.time).getVisibility());
	}

	@Test
	public void missingWinShowsLoserWithoutTime() {
		ResultActivity activity = start(null, RESULT);
		assertEquals(activity.getString(R.string.result_lose), text(activity, R.id.resultGreeting));
		assertEquals(R.drawable.loser_bg, background(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.time).getVisibility());
	}

	@Test
	public void replayReturns777Rigioca() {
		assertReplays(start(true, RESULT));
	}

	@Test
	public void badResultStillOpensAndReplays() {
		assertReplays(start(true, "not json"));
		// JSON with no "n" and a picture absent from assets must leave the avatar empty yet still
		// allow replay.
		ResultActivity activity = start(true, "{\"p\":\"missing.png\"}");
		assertNull(((ImageView) activity.findViewById(R.id.avatar)).getDrawable());
		assertReplays(activity);
	}

	@Test
	public void backIsDisabled() {
		ResultActivity activity = start(true, RESULT);
		activity.onBackPressed();
		// isFinishing staying false shows the back press did not close the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void getBitmapFromAssetsDecodesPicture() {
		assertNotNull(start(true, RESULT).getBitmapFromAssets("imgs/placeholder.png"));
	}
}
