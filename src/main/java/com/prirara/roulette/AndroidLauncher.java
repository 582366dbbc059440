/*
 * Hosts the game inside an Android activity. onCreate inflates the main layout, puts a
 * GameFragment into the GameView container and then sets up the banner ad. The ad is requested at
 * once and only shown with its slide-up animation after the first ad loads.
 */
package com.prirara.roulette;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AndroidLauncher extends FragmentActivity implements AndroidFragmentApplication.Callbacks {
	AdView adView;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		GameFragment fragment = new GameFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.GameView, fragment);
		transaction.commit();
		setAdMob();
	}

	@Override
	public void exit() {

	}

	private void setAdMob () {
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		adView = findViewById(R.id.adView);
		ViewGroup.LayoutParams params = adView.getLayoutParams();
		// The banner height is forced to wrap its content, whatever the layout file says.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		adView.setLayoutParams(params);

		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		// Slide the banner in once the first ad has loaded
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The listener is cleared after the first load, so later ad refreshes don't replay
				// the slide-in animation.
				adView.setAdListener(null);
				adView.startAnimation(anim);
			}
		});
	}
}
