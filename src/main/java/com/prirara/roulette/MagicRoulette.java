/*
 * Entry point of the game. create builds a camera sized from Constants and the SpriteBatch shared
 * with screens, then hands control to the roulette screen.
 */
package com.prirara.roulette;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MagicRoulette extends Game {

	public OrthographicCamera camera;
	public SpriteBatch batch;
	public BitmapFont font;
	
	@Override
	public void create () {
		camera = new OrthographicCamera(Constants.width, Constants.height);
		batch = new SpriteBatch();

		setScreen(new MagicRouletteScreen(this));

	}
}
