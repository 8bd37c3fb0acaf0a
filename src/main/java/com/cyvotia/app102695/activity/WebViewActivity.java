/*
 * Shows one feed entry as HTML and turns the page's special links into actions here: an audio bar
 * driven by a streaming player, a full-screen video that swaps the content view, and a map screen.
 * The entry is looked up in the feed cache by the url and index extras, so the feed must already
 * be cached when the activity opens. Audio state lives in player and watcher. stopAudio clears
 * both before new audio starts, before video, on close and in onDestroy. Back while the video
 * shows puts the kept page back instead of finishing.
 */
package com.cyvotia.app102695.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.feed.FeedFormatter;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.media.BufferAwareMediaPlayer;
import com.cyvotia.app102695.media.MediaPlayerWatcher;
import com.cyvotia.app102695.message.Messages;

/**
 * The page of one feed entry, opened with the feed's "url" and the entry's "index". Its
 * playaudio://, playvideo:// and showmap:// links play the audio in the audio bar, play the video
 * full screen and show the map; other links open in the browser.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

	/**
	 * Set once in onCreate and read by every media, map and menu action.
	 */
	private FeedEntry entry;
	private View page;
	private View controlPanel;
	private View spinner;
	private View playButton;
	private View pauseButton;
	private ProgressBar progress;
	/**
	 * Non-null only while the video layout is shown; onKeyDown uses this to tell the video from
	 * the page.
	 */
	private VideoView videoView;
	/**
	 * Null whenever no audio is loaded; playAudio creates it and stopAudio releases and clears it.
	 */
	private BufferAwareMediaPlayer player;
	/**
	 * Created only in onPrepared, so it stays null while the stream is still preparing.
	 */
	private MediaPlayerWatcher watcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page is kept so Back from the video shows it again as it was.
		page = getLayoutInflater().inflate(R.layout.feed_web_view, null);
		setContentView(page);

		String url = getIntent().getExtras().getString(Messages.KEY_URL);
		int index = getIntent().getExtras().getInt(Messages.KEY_INDEX);
		Feed feed = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url).getFeed();
		entry = feed.getEntries().get(index);

		WebView webView = (WebView) findViewById(R.id.feed_entry_webview);
		webView.setWebViewClient(new EntryWebViewClient());
		// The feed's base url resolves relative links and images in the formatted HTML.
		webView.loadDataWithBaseURL(feed.getBaseUrl(), new FeedFormatter().format(this, entry), "text/html", "UTF-8", null);

		controlPanel = findViewById(R.id.web_control_panel);
		spinner = findViewById(R.id.audiobar_spinner);
		playButton = findViewById(R.id.audiobar_play);
		pauseButton = findViewById(R.id.audiobar_pause);
		progress = (ProgressBar) findViewById(R.id.audiobar_progress);
		// The activity listens to all three audio bar buttons itself, and onClick tells them apart
		// by view id.
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.audiobar_close).setOnClickListener(this);

		LinearLayout marker = (LinearLayout) findViewById(R.id.web_ad_marker);
		// With ads on, the ad is added to the marker before its update is triggered. With ads off,
		// the marker is hidden so it takes no room.
		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
			View ad = SystemManager.getInstance().getAdSystem().createAd(this, adType);
			marker.addView(ad);
			SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
		} else {
			marker.setVisibility(View.GONE);
		}
	}

	private final class EntryWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("playaudio://")) {
				playAudio();
			} else if (url.startsWith("playvideo://")) {
				playVideo();
			} else if (url.startsWith("showmap://")) {
				showMap();
			} else {
				// Any other link goes to whichever app handles ACTION_VIEW for it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// True for every url, so the WebView never leaves the entry page on its own.
			return true;
		}
	}

	/**
	 * Streams the entry's audio in the audio bar; the spinner shows until it is prepared.
	 */
	private void playAudio() {
		// Releasing any earlier player first keeps two streams from playing at once.
		stopAudio();
		controlPanel.setVisibility(View.VISIBLE);
		// Only the spinner shows until onPrepared swaps it for the pause button.
		spinner.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.GONE);
		// Both bars restart from 0 for the new stream; the secondary bar shows how much is
		// buffered.
		progress.setProgress(0);
		progress.setSecondaryProgress(0);

		player = new BufferAwareMediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(entry.getPlayableAudioUrl());
			// prepareAsync returns at once, so the UI thread is not blocked; onPrepared runs when
			// the stream is ready.
			player.prepareAsync();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			// A failed source or prepare releases the half-set player and hides the bar.
			stopAudio();
		}
	}

	public void onPrepared(MediaPlayer mp) {
		spinner.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		mp.start();
		// The watcher reports position as a fraction, and the bar update is posted to m_Handler.
		// For example, 0.25 becomes 25.
		watcher = new MediaPlayerWatcher(mp) {
			@Override
			public void onPositionChange(final float percent) {
				m_Handler.post(new Runnable() {
					public void run() {
						progress.setProgress((int) (percent * 100));
					}
				});
			}
		};
		watcher.start();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percent goes both to the player and to the secondary bar.
		player.setBufferedPercent(percent);
		progress.setSecondaryProgress(percent);
	}

	public void onCompletion(MediaPlayer mp) {
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		// Guarded because watcher is set only once onPrepared has run.
		if (watcher != null) {
			watcher.reset();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audiobar_play:
			// Play and pause use player and watcher directly; their buttons show only after
			// onPrepared has created both.
			player.start();
			watcher.unpause();
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			break;
		case R.id.audiobar_pause:
			player.pause();
			watcher.pause();
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			break;
		case R.id.audiobar_close:
			stopAudio();
			break;
		}
	}

	/**
	 * Releases the player and hides the audio bar.
	 */
	private void stopAudio() {
		if (watcher != null) {
			// The watcher is finished before the player it watches is released.
			watcher.finish();
			watcher = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		controlPanel.setVisibility(View.GONE);
	}

	private void playVideo() {
		stopAudio();
		// Replacing the content view takes the page out of the window; the page field still holds
		// it for Back.
		setContentView(R.layout.feed_video_view);
		videoView = (VideoView) findViewById(R.id.feed_video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(entry.getPlayableVideoUrl()));
		videoView.start();
	}

	private void showMap() {
		Intent map = new Intent(this, MapViewActivity.class);
		map.putExtra(Messages.KEY_LAT, entry.getGeoPointLat());
		map.putExtra(Messages.KEY_LONG, entry.getGeoPointLong());
		map.putExtra(Messages.KEY_CAPTION, entry.getTitle());
		startActivity(map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the video returns to the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && videoView != null) {
			videoView.stopPlayback();
			// Clearing the field makes the next Back fall through to the default handling.
			videoView = null;
			setContentView(page);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false, so other handlers may take them.
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.mnu_share:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			// The share text fills the share_content string with the entry's title and link.
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getLink()));
			startActivity(Intent.createChooser(send, getString(R.string.share_title)));
			handled = true;
			break;
		case R.id.mnu_link:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getLink())));
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Releases the player so the audio stops with the activity.
		stopAudio();
		super.onDestroy();
	}
}
