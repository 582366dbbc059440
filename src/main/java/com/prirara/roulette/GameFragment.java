/*
 * Runs the libGDX game MagicRoulette inside an Android fragment, so the activity can place it
 * beside native views such as the ad banner. onCreateView builds the backend configuration and
 * returns the game's view.
 */
package com.prirara.roulette;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class GameFragment extends AndroidFragmentApplication {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AndroidApplicationConfiguration androidApplicationConfiguration = new AndroidApplicationConfiguration();
        // The accelerometer and compass are switched off, since the wheel never reads sensor
        // input.
        androidApplicationConfiguration.useAccelerometer = false;
        androidApplicationConfiguration.useCompass = false;
        return initializeForView(new MagicRoulette(), androidApplicationConfiguration);
    }
}
