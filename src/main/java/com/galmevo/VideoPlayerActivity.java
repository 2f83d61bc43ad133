/*
 * Plays a looping video from the URL in the "name" extra, with a banner ad strip and an
 * interstitial ad loaded alongside it. A close button that hides the banner strip appears 65
 * seconds after onCreate. onResume posts its reveal for closeButtonAt and onPause cancels it, so
 * it only appears while the screen is in the foreground. Every pause also pauses the player and
 * advances a persisted COUNT_VIDEO counter that decides when the interstitial is shown. The
 * EasyVideoCallback methods only log or show toasts.
 */
package com.galmevo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aapbd.utils.storage.PersistData;
import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class VideoPlayerActivity extends AppCompatActivity implements EasyVideoCallback {
	/**
	 * Main-thread handler used only for the close-button reveal. It is created in onCreate, before
	 * onResume first uses it.
	 */
	Handler handler;
	/**
	 * Uptime at which the close button shows, 65 s after onCreate.
	 */
	long closeButtonAt;
	private EasyVideoPlayer player;
	private String videoURL;
	private ImageView cross_button;
	private LinearLayout adsLayout;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_layout);

		player = findViewById(R.id.player);
		// Falls back to a fixed mp4 URL when the extras hold no "name" entry.
		videoURL = getIntent().getExtras().getString("name",
				"https://media.tenor.com/videos/e3d02f7107a283fc4066ab420b6a4042/mp4");

		player.setSource(Uri.parse(videoURL));
		player.setCallback(this);
		// Playback starts by itself once the player is ready and restarts at the end of the video.
		player.setAutoPlay(true);
		player.setLoop(true);

		adsLayout = findViewById(R.id.adsLayout);
		cross_button = findViewById(R.id.cross_button);
		adView = findViewById(R.id.adView);

		// The close button hides the whole ad strip. It becomes visible only once the 65000 ms (65
		// s) delay below has passed; onResume posts it.
		cross_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adsLayout.setVisibility(View.GONE);
			}
		});

		loadAds();

		handler = new Handler();
		closeButtonAt = SystemClock.uptimeMillis() + 65000;
		requestInterstitialAds();
	}

	private void loadAds() {
		// Both ad builders register the same test devices: a hardcoded id and the admob_device_id
		// string resource.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getResources().getString(R.string.admob_device_id))
				.build();
		adView.loadAd(adRequest);
	}

	InterstitialAd mInterstitialAd;

	private void requestInterstitialAds() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getResources().getString(R.string.admob_device_id))
				.build();
		// A new interstitial is created and loaded once per onCreate. Its listener only forwards
		// to AdListener's defaults.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}
		});
		mInterstitialAd.loadAd(adRequest);
	}


	public void showFullScreenAds() {

		// Nothing is shown if the load has not finished or has failed.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/********************
	 * LIFECYCLE
	 ********************/

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume, since onPause drops it; a time already past shows it at once.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				cross_button.setVisibility(View.VISIBLE);
			}
		}, closeButtonAt);
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.pause();

		// Cancels the pending reveal of the close button; onResume posts it again.
		handler.removeCallbacksAndMessages(null);
		// The counter is persisted, so it counts pauses across every video watched, not only this
		// one.
		PersistData.setIntData(this, AppConstant.COUNT_VIDEO, PersistData.getIntData(this, AppConstant.COUNT_VIDEO) + 1);

		// After the increment, counts 3, 8, 13 and so on leave remainder 3, so the interstitial is
		// shown on those pauses if it has loaded.
		if (PersistData.getIntData(this, AppConstant.COUNT_VIDEO) % 5 == 3) {
			showFullScreenAds();
		}
	}

	/********************
	 * EasyVideoCallback METHODS
	 ********************/

	@Override
	public void onStarted(EasyVideoPlayer player) {
	}

	@Override
	public void onPaused(EasyVideoPlayer player) {
	}

	@Override
	public void onPreparing(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onPreparing()");
	}

	@Override
	public void onPrepared(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onPrepared()");
	}

	@Override
	public void onBuffering(int percent) {
		Log.d("EVP-Sample", "onBuffering(): " + percent + "%");
	}

	@Override
	public void onError(EasyVideoPlayer player, Exception e) {
		Log.d("EVP-Sample", "onError(): " + e.getMessage());
	}

	@Override
	public void onCompletion(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onCompletion()");
	}

	@Override
	public void onRetry(EasyVideoPlayer player, Uri source) {
		// Retry and submit only raise a toast; the source Uri is not used.
		Toast.makeText(this, "Retry", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubmit(EasyVideoPlayer player, Uri source) {
		Toast.makeText(this, "Submit", Toast.LENGTH_SHORT).show();
	}

}
