/*
 * A scene2d Stage that sizes and animates a screen's UI in screen percentages and draws a
 * per-frame status line. The constructor first stores one percent of the screen width and height
 * in the static sX and sY, which every static sizing helper and animation here reads. Each frame,
 * draw renders the stage's actors, then runs the queued UI drawing, then the node and FPS line.
 * The renderStage flag gates both actor drawing and touch handling together.
 */
package meltevan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.LinearGroup;
import com.badlogic.gdx.utils.ExecutionQueue;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.State;
import com.badlogic.gdx.utils.Statemachine;
import com.badlogic.gdx.utils.TextButton;

import gdxe.ui.InputPad;

public class GUI extends Stage {

    private float xF, yF;

    public LinearGroup menuPageMain;

    public Button exit;

    public InputPad pad;

    public static float sX, sY, screenX, screenY;

    private Statemachine statemachine;

    private State stateInvisible, stateVisible;
    public SpriteBatch uiBatch;

    public ExecutionQueue uiBatchQueue = new ExecutionQueue();
    private boolean renderStage = true;
    public BitmapFont font;
    public TextureAtlas atlas;
    public TextButton tb;

    public SpriteBatch infoBatch;

    public GUI(float width, float height, boolean isDirectApplication) {
        super(width, height, isDirectApplication);
        // These are static, so every GUI and every static helper shares them, and each new GUI
        // overwrites them with the current screen size.
        sX = Gdx.graphics.getWidth() / 100.0f;
        sY = Gdx.graphics.getHeight() / 100.0f;
        screenX = Gdx.graphics.getWidth();
        screenY = Gdx.graphics.getHeight();

        uiBatch = new SpriteBatch();
        infoBatch = new SpriteBatch();

        font = new BitmapFont(Gdx.files.internal("fonts/yourgone.fnt"), Gdx.files.internal("fonts/yourgone.png"),
                false);
        atlas = new TextureAtlas(Gdx.files.internal("textures/pack"));

        tb = new TextButton("tb", font, atlas, "jump");
        // The jump button sits 100 pixels in from the right edge and 100 up from the bottom,
        // whatever the screen size.
        tb.x = screenX - 100;
        this.tb.y = 100;

        addActor(tb);
    }

    public static float getScreenFactor(float size, float percentage) {
        // This converts the size into a percentage of screen width; the percentage wanted divided
        // by that gives the scale. With an 800-pixel screen (sX 8), width 160 is 20 percent, so
        // asking for 10 percent returns 0.5.
        size = size / sX;
        return percentage / size;
    }

    public static void adjustScreenPercentageWidth(Actor act, float percentage) {
        float sa;
        sa = getScreenFactor(act.width, percentage);
        // Width and height are scaled by the same factor, so the aspect ratio stays the same; the
        // origin is then recentred. A 160x80 actor at factor 0.5 becomes 80x40 with origin (40,
        // 20).
        act.width *= sa;
        act.originX = act.width / 2.0f;
        act.height *= sa;
        act.originY = act.height / 2.0f;
    }

    public static void adjustScreenPercentageHeight(Actor act, float percentage) {
        float sa;
        // a percentage of the screen's height: one percent of it is sY
        sa = percentage / (act.height / sY);
        act.width *= sa;
        act.originX = act.width / 2.0f;
        act.height *= sa;
        act.originY = act.height / 2.0f;
    }

    @Override
    public void draw() {
        if (renderStage)
            super.draw();
        uiBatch.begin();
        // The queued work runs between begin and end, so anything it draws into uiBatch is drawn
        // on top of the stage's actors.
        uiBatchQueue.executeQueue();
        uiBatch.end();
        infoBatch.begin();
        String st = "Nodes:" + Node.currentRenderPassNodes + "(" + Node.culledElements + ") "
                + Gdx.graphics.getFramesPerSecond() + " FPS";
        font.draw(infoBatch, st, Gdx.graphics.getWidth() - font.getBounds(st).width, 30);
        infoBatch.end();
    }

    /**
     * When renderStage is false these touch methods return false without reaching the actors, so a
     * hidden stage handles no touches.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return renderStage ? super.touchDown(x, y, pointer, button) : false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return renderStage ? super.touchDragged(x, y, pointer) : false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return renderStage ? super.touchUp(x, y, pointer, button) : false;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void bringOutLeft(Actor act) {
        // The bring-in and bring-out moves all target the same height, 30 percent of the screen
        // height below its middle, and each takes 0.5 seconds.
        act.action(MoveTo.$(-act.width / 2.0f, screenY / 2 - 30 * sY, 0.5f));
    }

    public void bringOutRight(Actor act) {
        act.action(MoveTo.$(screenX + act.width / 2.0f, screenY / 2 - 30 * sY, 0.5f));
    }

    public void bringIn(Actor act) {
        act.action(MoveTo.$(screenX / 2.0f, screenY / 2 - 30 * sY, 0.5f));
    }

    public void smallLeftUp(Actor act, final float size, final float time) {
        // The target is computed from the scaled size, half of it in from the left and down from
        // the top. Width 200 at size 0.5 gives x = 50.
        act.action(Parallel.$(MoveTo.$(act.width * size * .5f, screenY - act.height * size * .5f, time),
                ScaleTo.$(size, size, time)));
    }

    public void fadeIn(Actor act, final float time) {
        // The fade of time seconds is wrapped in a Delay with 1 as its duration, so it starts only
        // after that delay.
        act.action(Delay.$(FadeIn.$(time), 1));
    }

    public void fadeOut(Actor act, final float time) {
        act.action(Delay.$(FadeOut.$(time), 1));
    }

    public void smallUp(Actor act, final float size, final float time) {
        // The actor moves to the horizontal centre and to a height above the top edge equal to its
        // own width, while it scales.
        act.action(Parallel.$(MoveTo.$(screenX / 2, screenY + act.width, time), ScaleTo.$(size, size, time)));
    }
}
