package com.ns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The online scoreboard. Opened plain it shows both boards, best first. With survivorPost or
 * speedPost set it first asks for a name and an email (InputDialog) and sends the player's stored
 * best for that board to the score server.
 */
public class Connector extends Activity {
	static boolean survivorPost = false;
	static boolean speedPost = false;
	/** Address of the score server; the stand-in in stubs/ listens here by default. */
	static String server = "http://localhost:8089";
	private static final int FORM = 1;

	TextView status;
	TextView survivorScores;
	TextView speedScores;
	int score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scores);
		status = (TextView) findViewById(R.id.status);
		survivorScores = (TextView) findViewById(R.id.score1);
		speedScores = (TextView) findViewById(R.id.score2);

		if (survivorPost || speedPost) {
			String name = getSharedPreferences("currentPlayer", Context.MODE_PRIVATE).getString("currentPlayer", "null");
			InputDialog.boardName = survivorPost ? "survivor" : "speed";
			score = getSharedPreferences(name, Context.MODE_PRIVATE).getInt(survivorPost ? "topSurvivorTime" : "pointsSpeed", 0);
			survivorPost = false;
			speedPost = false;
			InputDialog.inEmail = null;
			startActivityForResult(new Intent(this, InputDialog.class), FORM);
		} else {
			loadScores(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FORM) {
			String post = null;
			// The form leaves inEmail unset when it is cancelled; then nothing is sent.
			if (InputDialog.inEmail != null) {
				String name = getSharedPreferences("currentPlayer", Context.MODE_PRIVATE).getString("currentPlayer", "Guest");
				post = "board=" + encode(InputDialog.boardName) + "&name=" + encode(name)
						+ "&email=" + encode(InputDialog.inEmail) + "&score=" + score;
			}
			loadScores(post);
		}
	}

	/**
	 * Sends post, when given, then fetches both boards off the UI thread and shows them.
	 */
	private void loadScores(final String post) {
		status.setText("Loading scores...");
		new Thread() {
			public void run() {
				try {
					if (post != null) {
						request("/submit", post);
					}
					final String survivor = request("/scores?board=survivor", null);
					final String speed = request("/scores?board=speed", null);
					runOnUiThread(new Runnable() {
						public void run() {
							survivorScores.setText(survivor);
							speedScores.setText(speed);
							status.setText(post == null ? "Top scores" : "Score submitted");
						}
					});
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							status.setText("Can't reach the scoreboard server. Please try again later.");
						}
					});
				}
			}
		}.start();
	}

	private static String request(String path, String post) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		if (post != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(post.getBytes("UTF-8"));
			out.close();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			text.append(line).append('\n');
		}
		in.close();
		return text.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}
}
