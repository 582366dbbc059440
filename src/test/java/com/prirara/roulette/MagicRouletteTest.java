/*
 * Runs MagicRoulette on libGDX's headless backend and checks its layout, the start-and-stop spin
 * with keypad digits, the random landing, and the FAQ dialog. Device installs a mocked GL, a fixed
 * screen and an input that keeps its processor, and it does so inside mainLoop, before
 * super.mainLoop runs the game. start reads the Stage the game set as its input processor. Every
 * read or tap goes through onGdx, which posts the job to the loop thread and blocks for its
 * result. stop exits and joins that thread, so the static Gdx fields are free for the next test.
 */
package com.prirara.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the game on libGDX's headless backend; taps reach the stage at screen coordinates, as a finger's would. */
public class MagicRouletteTest {

    /** The device: a 1080 x 1920 screen at density 3 whose frames last 1/30 s, a GL whose shaders compile
     *  and link, and input that hands touches to the processor that the game sets. */
    static class Device extends HeadlessApplication {
        Device(MagicRoulette game) {
            super(game);
        }

        @Override
        protected void mainLoop() {
            // Every glCreate* call returns handle 1 instead of 0. For a three-argument call with
            // an IntBuffer, such as glGetShaderiv(s, GL_COMPILE_STATUS, buf), it writes 1 into
            // buf[0] for the compile and link status queries and 0 for anything else. All other
            // calls get Mockito's defaults. stubOnly records no invocations, so memory does not
            // grow over the frames.
            Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(call -> {
                if (call.getMethod().getName().startsWith("glCreate")) return 1;
                if (call.getArguments().length == 3 && call.getArgument(2) instanceof IntBuffer) {
                    int name = call.getArgument(1);
                    ((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                }
                return RETURNS_DEFAULTS.answer(call);
            }));
            Graphics screen = mock(Graphics.class, withSettings().stubOnly());
            doReturn(1080).when(screen).getWidth();
            doReturn(1920).when(screen).getHeight();
            doReturn(3f).when(screen).getDensity();
            // A 1/30 s delta makes 90 frames equal 3 s of game time.
            doReturn(1 / 30f).when(screen).getDeltaTime();
            Gdx.graphics = screen;
            Gdx.input = new MockInput() {
                InputProcessor processor;

                @Override
                public void setInputProcessor(InputProcessor processor) {
                    this.processor = processor;
                }

                @Override
                public InputProcessor getInputProcessor() {
                    return processor;
                }
            };
            super.mainLoop();
        }

        void stop() throws InterruptedException {
            exit();
            // The join is bounded at 10 s so that a loop that hangs cannot block the suite.
            mainLoopThread.join(10000);
        }
    }

    private MagicRoulette game;
    private Device device;
    private Stage stage;
    private Actor wheel;
    private TextButton button;

    @Before
    public void start() throws Exception {
        game = new MagicRoulette();
        device = new Device(game);
        stage = onGdx(() -> (Stage) Gdx.input.getInputProcessor());
        // These indexes depend on the order in which the game adds its actors.
        wheel = stage.getActors().get(1);
        button = (TextButton) stage.getActors().get(3);
    }

    @After
    public void stop() throws InterruptedException {
        device.stop();
    }

    @Test
    public void createShowsTheScreenLaidOutFromTheScreenSize() throws Exception {
        assertEquals(300, game.camera.viewportWidth, 0);
        assertEquals(500, game.camera.viewportHeight, 0);
        assertTrue(game.getScreen() instanceof MagicRouletteScreen);
        Array<Actor> actors = stage.getActors();
        assertEquals(8, actors.size);
        for (int i = 0; i < actors.size; i++) assertEquals(i < 5, actors.get(i).isVisible());
        // margin 108, wheel 864 square under the top margin, button 630 high at 70 dp.
        assertEquals(948, wheel.getY(), 0.01);
        assertEquals(864, wheel.getWidth(), 0.01);
        assertEquals(210, button.getY(), 0.01);
        assertEquals(630, button.getHeight(), 0.01);
        assertEquals("START", button.getText().toString());
    }

    @Test
    public void startThenStopOnTheKeypadDigitsEndsOnThatNumber() throws Exception {
        // The fractions are taken from the button's bottom-left corner. 1/6 and 1/2 are the
        // centres of its left and middle thirds, and 7/8, 5/8 and 3/8 are the centres of its top
        // three quarters.
        tap(button, 1 / 6f, 7 / 8f); // 1
        assertEquals("STOP", onGdx(() -> button.getText().toString()));
        // 3 s of frames: past the 2.5 s speed-up, the wheel goes on turning.
        for (int frame = 0; frame < 90; frame++) onGdx(() -> null);
        float turning = onGdx(wheel::getRotation);
        // The two reads come from separate posted jobs, so a difference shows that the wheel is
        // still moving.
        float stoppedAt = onGdx(wheel::getRotation);
        assertTrue(stoppedAt != turning);

        tap(button, 1 / 6f, 3 / 8f); // 7
        assertEquals("START", onGdx(() -> button.getText().toString()));
        float rest = restingRotation();
        // Rotation only falls while spinning, so stopping still costs at least three more full
        // turns.
        assertTrue(rest <= stoppedAt - 360 * 3);
        // 282.17 = 29 × 9.73, so the wheel rests a whole number of turns from that position.
        assertEquals(0, Math.IEEEremainder(rest + 282.17f, 360), 0.01);
    }

    @Test
    public void noDigitOrANumberAbove36EndsOnARandomNumber() throws Exception {
        float[][] taps = {{3 / 4f, 1 / 8f, 3 / 4f, 1 / 8f}, {1 / 6f, 5 / 8f, 1 / 2f, 5 / 8f}}; // none, none; 4, 5
        for (float[] pair : taps) {
            tap(button, pair[0], pair[1]);
            tap(button, pair[2], pair[3]);
            // The angle past whole turns, from -1 up to 359 so that 0 does not read as 360.
            double angle = (-restingRotation() + 361) % 360 - 1;
            // The wheel's numbers stand 9.73 degrees apart from 0.
            assertEquals(0, Math.IEEEremainder(angle, 9.73), 0.01);
        }
    }

    @Test
    public void faqOpensTheDialogAndCloseHidesIt() throws Exception {
        Array<Actor> actors = stage.getActors();
        tap(actors.get(4), 0.5f, 0.5f);
        for (int i = 5; i < 8; i++) assertTrue(actors.get(i).isVisible());
        tap(actors.get(7), 0.5f, 0.5f);
        for (int i = 5; i < 8; i++) assertFalse(actors.get(i).isVisible());
    }

    private void tap(Actor actor, float xPart, float yPart) throws Exception {
        onGdx(() -> {
            // The point goes from the actor's local coordinates, with y up, to screen coordinates,
            // with y down from the top, which is what stage.touchDown expects.
            Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() * xPart, actor.getHeight() * yPart));
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            return stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    /** Runs frames until the wheel rests, checking that it only ever turns one way, and returns its rotation. */
    private float restingRotation() throws Exception {
        float rotation = onGdx(wheel::getRotation);
        for (int frame = 0; onGdx(wheel::hasActions); frame++) {
            float next = onGdx(wheel::getRotation);
            // The 1000-frame cap makes a wheel that never settles fail the test instead of hanging
            // it.
            assertTrue(next <= rotation && frame < 1000);
            rotation = next;
        }
        return rotation;
    }

    private static <T> T onGdx(Callable<T> job) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Scene2d and the game state are touched only on the loop thread. A throw, including a
        // failed assertion, is handed back through the future, and get rethrows it wrapped in an
        // ExecutionException, or throws a TimeoutException after 10 s.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
