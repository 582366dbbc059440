/*
 * Draws a roulette wheel with one START/STOP button and a help dialog, and decides where the wheel
 * stops. show builds everything once: the angle table, a layout scaled to the screen, the font and
 * the listeners, all placed on one Stage that render acts on and draws each frame. Each tap on the
 * main button flips rouletteRun, which either starts an endless clockwise spin or replaces it with
 * an eased stop. Taps also read a hidden keypad: the digits from the start tap and the stop tap
 * form a number that the wheel lands on if it is 36 or less; otherwise the number is random.
 */
package com.prirara.roulette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.FloatArray;

import java.util.Random;

public class MagicRouletteScreen implements Screen {

    MagicRoulette game;

    private float scWidth, scHeight;
    private BitmapFont font;
    /**
     * True between a START tap and the next STOP tap; each click on the main button flips it.
     */
    private boolean rouletteRun = false;
    /**
     * Digits read from the keypad during one start/stop cycle. It is cleared after each stop, so
     * it holds at most two characters.
     */
    private String magicNumber = "";
    private String magicNumberPart = "";
    private float margin;
    private float mbWidth, mbHeight;
    private FloatArray arrNumbers;
    private Random random;
    private Skin skin;
    private TextureAtlas buttonAtlas;
    private Stage stage;
    private Texture  textureRoulette;
    private Image roulette, fon, arrow;
    private Image faq_dlg, dlg_shadow;
    private ImageButton btnFaq, dlg_close;
    private TextButton mButton;
    private TextButton.TextButtonStyle mButtonStyle;
    /**
     * Number from 0 to 36 that the wheel was last sent to, also used as the index into arrNumbers.
     */
    private int mIndex;
    /**
     * The action currently on the wheel, kept so that the next tap can remove it before adding its
     * own.
     */
    private Action action;

    public MagicRouletteScreen(MagicRoulette game) {
        super();
        this.game = game;
    }

    @Override
    public void show() {
        random = new Random();

        // Wheel rotation angle for each number 0..36
        arrNumbers = new FloatArray();
        // The list index is the number itself, so this order must match roulette.png. Entry 0 is 0
        // degrees, so number 0 ends up at rotation 0 modulo 360.
        arrNumbers.add(0f);
        arrNumbers.add(136.22f);
        arrNumbers.add(301.63f);
        arrNumbers.add(19.46f);
        arrNumbers.add(321.09f);
        arrNumbers.add(175.14f);
        arrNumbers.add(262.71f);
        arrNumbers.add(58.38f);
        arrNumbers.add(204.33f);
        arrNumbers.add(97.3f);
        arrNumbers.add(184.87f);
        arrNumbers.add(223.79f);
        arrNumbers.add(38.92f);
        arrNumbers.add(243.25f);
        arrNumbers.add(116.76f);
        arrNumbers.add(340.55f);
        arrNumbers.add(155.68f);
        arrNumbers.add(282.17f);
        arrNumbers.add(77.84f);
        arrNumbers.add(330.82f);
        arrNumbers.add(126.49f);
        arrNumbers.add(311.36f);
        arrNumbers.add(87.57f);
        arrNumbers.add(194.6f);
        arrNumbers.add(165.41f);
        arrNumbers.add(291.9f);
        arrNumbers.add(9.73f);
        arrNumbers.add(252.98f);
        arrNumbers.add(48.65f);
        arrNumbers.add(68.11f);
        arrNumbers.add(214.06f);
        arrNumbers.add(107.03f);
        arrNumbers.add(350.28f);
        arrNumbers.add(145.95f);
        arrNumbers.add(272.44f);
        arrNumbers.add(29.19f);
        arrNumbers.add(233.52f);


        stage = new Stage();
        stage.clear();
        // The stage takes all touch input, which is what lets the buttons' ClickListeners fire.
        Gdx.input.setInputProcessor(stage);

        FileHandle fileHandle = Gdx.files.internal("fonts/BrushMagic.ttf");

        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(fileHandle);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // The button size and shadow offset scale with screen density, so they keep about the same
        // physical size on every device.
        float buttonSize = Gdx.graphics.getDensity() * 50;
        float shadow = Gdx.graphics.getDensity() * 5;

        scWidth = Gdx.graphics.getWidth();
        scHeight = Gdx.graphics.getHeight();
        // Example: a 1080x1920 screen with density 3 gives margin 108, mbWidth 864 and mbHeight
        // 1920-864-216-210 = 630.
        margin = scWidth / 10;
        mbWidth = scWidth - (margin * 2);
        mbHeight = (scHeight - mbWidth - (2 * margin)) - (70 * Gdx.graphics.getDensity());

        textureRoulette = new Texture(Gdx.files.internal("roulette.png"));
        roulette = new Image(textureRoulette);
        // The wheel is a square of side mbWidth, one margin in from the left and from the top
        // edge.
        roulette.setBounds(margin, scHeight - mbWidth - margin, mbWidth, mbWidth);
        // The origin is set to the centre so that rotateBy and rotateTo spin the wheel around its
        // middle.
        roulette.setOrigin(mbWidth / 2, mbWidth / 2);

        arrow = new Image(new Texture(Gdx.files.internal("arrow.png")));
        // The arrow is 1.5 margins square, centred horizontally and flush with the top edge, so it
        // overlaps the top of the wheel.
        arrow.setBounds(((scWidth - margin * 1.5f) / 2), scHeight - margin * 1.5f, margin * 1.5f, margin * 1.5f);

        fon = new Image(new Texture(Gdx.files.internal("fon.png")));
        fon.setBounds(0, 0, scWidth, scHeight);

        dlg_shadow =  new Image(new Texture(Gdx.files.internal("dlg_shadow.png")));
        // The shadow reaches one shadow width past each side and three past the top, so no screen
        // edge shows around it.
        dlg_shadow.setBounds(-shadow, -shadow, scWidth + shadow * 2, scHeight + shadow * 3);
        dlg_shadow.setVisible(false);

        faq_dlg = new Image(new Texture(Gdx.files.internal("faq_dlg.png")));
        faq_dlg.setBounds(margin, scHeight - mbWidth * 1.1f - margin * 2, mbWidth, mbWidth * 1.1f);
        faq_dlg.setVisible(false);
        ImageButton.ImageButtonStyle imgStyle = new ImageButton.ImageButtonStyle();
        imgStyle.imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("faq.png"))));
        imgStyle.imageDown = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("faq_on.png"))));
        btnFaq = new ImageButton(imgStyle);
        btnFaq.setBounds(scWidth - buttonSize - shadow, scHeight - buttonSize - shadow, buttonSize, buttonSize);

        ImageButton.ImageButtonStyle imgStyle2 = new ImageButton.ImageButtonStyle();
        imgStyle2.imageUp = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("dlg_close.png"))));
        imgStyle2.imageDown = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("dlg_close_on.png"))));
        dlg_close = new ImageButton(imgStyle2);
        dlg_close.setBounds(scWidth - buttonSize - margin, scHeight - buttonSize - margin * 2, buttonSize, buttonSize);
        dlg_close.setVisible(false);

        // The glyph size is 32 density units, generated once for the button text.
        parameter.size = (int) (32 * Gdx.graphics.getDensity());
        font = fontGenerator.generateFont(parameter);

        buttonAtlas = new TextureAtlas(Gdx.files.internal("mbutton/mbutton.atlas"));
        skin = new Skin();
        skin.addRegions(buttonAtlas);
        mButtonStyle = new TextButton.TextButtonStyle();
        mButtonStyle.font = font;
        // The atlas must contain regions named mbutton and mbutton_on, or these lookups fail.
        mButtonStyle.up = skin.getDrawable("mbutton");
        mButtonStyle.down = skin.getDrawable("mbutton_on");

        mButton = new TextButton("START", mButtonStyle);
        mButton.setHeight(mbHeight);
        mButton.setWidth(mbWidth);
        // The button sits 70 density units above the bottom, and its top edge stops one margin
        // below the wheel.
        mButton.setPosition(margin, (70 * Gdx.graphics.getDensity()));
        mButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // These sizes are re-read on every click so the keypad grid follows the current
                // screen size; margin keeps the value set in show.
                scWidth = Gdx.graphics.getWidth();
                scHeight = Gdx.graphics.getHeight();
                mbWidth = scWidth - (margin * 2);
                mbHeight = ((scHeight - mbWidth - (2 * margin)) - (70 * Gdx.graphics.getDensity()));
                rouletteRun = !rouletteRun;

                // The button is split into a hidden keypad grid: the touch position picks a digit
                if (y > mbHeight * 3 / 4) {
                    if (x > 0 && x <= mbWidth / 3) {
                        magicNumberPart = "1";
                    } else if (x > mbWidth / 3 && x <= mbWidth * 2 / 3) {
                        magicNumberPart = "2";
                    } else {
                        magicNumberPart = "3";
                    }
                } else if (y > mbHeight / 2 && y <= mbHeight * 3 / 4) {
                    if (x > 0 && x <= mbWidth / 3) {
                        magicNumberPart = "4";
                    } else if (x > mbWidth / 3 && x <= mbWidth * 2 / 3) {
                        magicNumberPart = "5";
                    } else {
                        magicNumberPart = "6";
                    }
                } else if (y > mbHeight / 4 && y <= mbHeight / 2) {
                    if (x > 0 && x <= mbWidth / 3) {
                        magicNumberPart = "7";
                    } else if (x > mbWidth / 3 && x <= mbWidth * 2 / 3) {
                        magicNumberPart = "8";
                    } else {
                        magicNumberPart = "9";
                    }
                } else {
                    // The bottom quarter has only 0, on its left half; a tap on the right half
                    // adds no digit.
                    if (x > 0 && x <= mbWidth / 2) {
                        magicNumberPart = "0";
                    } else {
                        magicNumberPart = "";
                    }
                }

                // Both the START tap and the STOP tap append a digit. For example, tapping the 1
                // area to start and the 0 area to stop gives "10".
                if(rouletteRun) {
                    magicNumber = magicNumber + magicNumberPart;
                    // Speeds up over 900 degrees, then turns once every 0.2 s until stopped.
                    // Negative angles turn clockwise. A stop rotation still running is removed
                    // first, so that only this action drives the wheel.
                    roulette.removeAction(action);
                    action = Actions.sequence(Actions.rotateBy(-900, 2.5f, Interpolation.exp10In),
                            Actions.forever(Actions.rotateBy(-360, 0.2f)));
                    roulette.addAction(action);
                    mButton.setText("STOP");
                } else {
                    magicNumber = magicNumber + magicNumberPart;
                    // Removing the endless spin leaves the wheel at its current angle, which the
                    // stop target is worked out from.
                    roulette.removeAction(action);
                    mButton.setText("START");
                    if (magicNumber.equals("")) {
                        // With no digits entered, nextInt(37) picks one of 0..36.
                        mIndex = random.nextInt(37);
                    } else {
                            // magicNumber holds only digit characters, two at most, so parsing
                            // cannot overflow. For example, "5" then "9" gives 59, which is over
                            // 36, so a random number is used instead.
                            mIndex = Integer.parseInt(magicNumber);

                        if (mIndex > 36) mIndex = random.nextInt(37);
                    }
                    // The target is the full turn at or below the current angle, minus the
                    // number's angle, minus three more turns, so the wheel always turns clockwise
                    // more than three times. For example, rotation -1250 and mIndex 3 give -1440 -
                    // 19.46 - 1080 = -2539.46, which is -19.46 modulo 360.
                    action = Actions.rotateTo(((int) Math.floor(roulette.getRotation() / 360) * 360) - arrNumbers.get(mIndex) - (360 * 3), 3f,
                            Interpolation.exp10Out);
                    roulette.addAction(action);
                    // Cleared here so that the next cycle starts reading digits afresh.
                    magicNumber = "";
                }
            }
        });

        btnFaq.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening help shows the shadow, the dialog and its close button together;
                // dlg_close hides all three again.
                dlg_shadow.setVisible(true);
                faq_dlg.setVisible(true);
                dlg_close.setVisible(true);
            }
        });

        dlg_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dlg_shadow.setVisible(false);
                faq_dlg.setVisible(false);
                dlg_close.setVisible(false);
            }
        });

        // Actors added later are drawn on top and receive touches first, so the visible
        // full-screen shadow covers the wheel and buttons, while dlg_close, added last, stays
        // reachable.
        stage.addActor(fon);
        stage.addActor(roulette);
        stage.addActor(arrow);
        stage.addActor(mButton);
        stage.addActor(btnFaq);
        stage.addActor(dlg_shadow);
        stage.addActor(faq_dlg);
        stage.addActor(dlg_close);

        // The generator is only needed to build the font and is released once the font exists.
        fontGenerator.dispose();
    }

    @Override
    public void render(float delta) {
        // Clears to dark blue before the stage draws.
        Gdx.gl.glClearColor(0, 0, 0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.begin();
        // act() with no argument advances every action by the frame time libGDX reports, which is
        // what moves the wheel.
        stage.act();
        stage.draw();
        game.batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
