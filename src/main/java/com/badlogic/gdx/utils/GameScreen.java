/*
 * Base for a game screen: each instance registers itself by id and owns a scene graph under root
 * and a state machine whose current state gets touch input and a per-frame update. render clears
 * the buffers, updates the scene unless paused and draws it, and steps the one Box2D world all
 * screens share when physics is on. It then draws collected transparent nodes in a second pass,
 * drains the shared exeQueue and updates the current state. show does one-time GL and physics
 * setup. Touch input can be cut off for all screens with setBlocked or for one screen with
 * blockInput.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import gdxe.ui.InputPad;

import java.util.ArrayList;

public abstract class GameScreen implements Screen, InputProcessor {
	public static GameScreen currentGameScreen;

	/**
	 * Static, so blocking stops touch input on every screen at once, unlike the per-screen
	 * blockInput.
	 */
	public static void setBlocked(boolean b) {
		GameScreen.blocked = b;
	}

	public static boolean isBlocked() {
		return GameScreen.blocked;
	}

	private static boolean blocked = false;

	/**
	 * The regions are read only when a screen first builds its pad in activateInputPad; setting
	 * them later does not change pads already built.
	 */
	public static void setPadRegions(TextureRegion base, TextureRegion stick) {
		GameScreen.inputPadBase = base;
		GameScreen.inputPadStick = stick;
	}

	private static TextureRegion inputPadBase;
	private static TextureRegion inputPadStick;

	public InputPad inputPad;
	/**
	 * Shared by all screens and drained once in each render of whichever screen is drawing.
	 */
	public static final ExecutionQueue exeQueue = new ExecutionQueue();

	/**
	 * Filled by the constructor; a second screen with the same id replaces the earlier entry.
	 */
	public static ObjectMap<String, GameScreen> allGameScreens = new ObjectMap<String, GameScreen>();

	/**
	 * One physics world for all screens, created by the first show that runs with physics on.
	 */
	public static World world;
	private int i;
	private Box2DDebugRenderer box2dRenderer = new Box2DDebugRenderer();

	/**
	 * Called from the base constructor before subclass fields are initialized, so the id must not
	 * depend on them.
	 */
	public abstract String getGameScreenId();

	private boolean pause = false;

	protected boolean blockInput = false;

	protected final Statemachine<ScreenState> statemachine = new Statemachine<ScreenState>();
	public ScreenState stateInactive = new ScreenState("inactive");
	/**
	 * Guards the one-time setup in show.
	 */
	private boolean isInitalized = false;

	public void setScreenState(ScreenState screenState) {
		// Delegates with force set to false.
		setScreenState(screenState, false);
	}

	public void setScreenState(ScreenState screenState, boolean force) {
		this.statemachine.changeState(screenState, force);
	}

	public void setScreenState(String screenstateName) {
		this.statemachine.changeState(screenstateName);
	}

	public ScreenState getCurrentScreenState() {
		return this.statemachine.getCurrentState();
	}

	/**
	 * Calls onLogout on every registered screen, including screens not currently shown.
	 */
	public static void logoutAllScreens() {
		for (GameScreen gs : allGameScreens.values()) {
			gs.onLogout();
		}
	}

	public boolean isPause() {
		return this.pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	protected Node root = new Node("root-node");

	public GameScreen() {
		allGameScreens.put(getGameScreenId(), this);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		GL10 gl = Gdx.graphics.getGL10();
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glClear((GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT));
		// A paused screen still draws and still steps physics; only the node update and the state
		// update are skipped.
		if (!this.pause) {
			this.root.update(delta);
		}

		this.root.updateWorldVectors(true);
		gl.glPushMatrix();
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		this.root.render(false);
		gl.glPopMatrix();

		// The debug renderer draws the world before it is stepped. The step uses the graphics
		// delta rather than the delta argument, with 3 velocity and 3 position iterations.
		if (GameStatics.PHYSICS_ENABLED) {
			this.box2dRenderer.render(world);
			world.step(Gdx.app.getGraphics().getDeltaTime(), 3, 3);
		}

		// Transparent nodes gathered this frame are drawn with render(true) after the opaque pass
		// and then cleared, so none carry over to the next frame.
		for (this.i = 0; this.i < GameStatics.i.transparentBucket.size(); this.i++) {
			GameStatics.i.transparentBucket.get(this.i).render(true);
		}
		GameStatics.i.transparentBucket.clear();
		exeQueue.executeQueue();
		// The state update runs last, after the queued work, and is skipped when there is no state
		// or the screen is paused.
		if (this.statemachine.getCurrentState() != null) {
			if (!this.pause) {
				this.statemachine.getCurrentState().update(delta);
			}
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// Setup runs once per instance; every call makes this the current screen.
		GameScreen.currentGameScreen = this;
		if (!this.isInitalized) {
			// Enables back-face culling and treats clockwise-wound faces as front faces.
			Gdx.gl10.glEnable(GL10.GL_CULL_FACE);
			Gdx.gl10.glFrontFace(GL10.GL_CW);
			// The null check lets the first screen create the world and every later screen reuse
			// it.
			if (GameStatics.PHYSICS_ENABLED && world == null) {
				world = new World(new Vector2(0, -10), true);
				world.setContactListener(new ContactListener() {

					@Override
					public void endContact(Contact contact) {
						// Each body that carries a PhysicsNode as user data is told. Any exception is
						// swallowed, and if the first call throws, the second node is not told.
						try{
							if (contact.getFixtureA().getBody().getUserData() instanceof PhysicsNode)
							((PhysicsNode) contact.getFixtureA().getBody().getUserData()).onCollisionEnd(contact.getFixtureA(), contact.getFixtureB(), contact.getFixtureB().getBody().getUserData());
							if (contact.getFixtureB().getBody().getUserData() instanceof PhysicsNode)
							((PhysicsNode) contact.getFixtureB().getBody().getUserData()).onCollisionEnd(contact.getFixtureB(), contact.getFixtureA(), contact.getFixtureA().getBody().getUserData());
						}
						catch(Exception e){}
					}

					@Override
					public void beginContact(Contact contact) {
						// Same rule as endContact: each body with a PhysicsNode is told, and a
						// failure in the first call skips the second.
						try {
							if (contact.getFixtureA().getBody().getUserData() instanceof PhysicsNode)
							((PhysicsNode) contact.getFixtureA().getBody().getUserData()).onCollisionStart(contact.getFixtureA(), contact.getFixtureB(), contact.getFixtureB().getBody().getUserData());
							if (contact.getFixtureB().getBody().getUserData() instanceof PhysicsNode)
							((PhysicsNode) contact.getFixtureB().getBody().getUserData()).onCollisionStart(contact.getFixtureB(), contact.getFixtureA(), contact.getFixtureA().getBody().getUserData());
						}
						catch (Exception e) {
						}
					}

					@Override
					public void postSolve(Contact contact, ContactImpulse impulse) {
					}

					@Override
					public void preSolve(Contact contact, Manifold oldManifold) {
					}
				});
			}
			Gdx.app.log("info", "In GameScreen SHOW");

			GL10 gl = Gdx.gl10;
			// Resets the texture matrix, then switches back to modelview so later matrix calls act
			// on the scene transforms.
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			this.isInitalized = true;
		}
	}

	public ArrayList<InputProcessor> inputListeners = new ArrayList<InputProcessor>();

	// input processing
	@Override
	public boolean keyDown(int keycode) {
		// Every listener gets the key whatever it returns, and false is always returned so the
		// event continues to later processors.
		for (InputProcessor inp : this.inputListeners) {
			inp.keyDown(keycode);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Checks run in this order: the global block, then a missing state, then the per-screen
		// block; any of them leaves the event unconsumed.
		if (GameScreen.blocked) { return false; }
		if (this.statemachine.getCurrentState() == null) { return false; }
		if (this.blockInput) { return false; }
		return this.statemachine.getCurrentState().touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (GameScreen.blocked) { return false; }
		if (this.statemachine.getCurrentState() == null) { return false; }
		if (this.blockInput) { return false; }
		return this.statemachine.getCurrentState().touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (GameScreen.blocked) { return false; }
		if (this.statemachine.getCurrentState() == null) { return false; }
		if (this.blockInput) { return false; }
		return this.statemachine.getCurrentState().touchUp(x, y, pointer, button);
	}

	public void addInputListener(InputProcessor inputprocessor) {
		this.inputListeners.add(inputprocessor);
	}

	public void removeInputListener(InputProcessor inputprocessor) {
		this.inputListeners.remove(inputprocessor);
	}

	public Node getRoot() {
		return this.root;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	public void onBackButton() {
	}

	public void onContinue() {
	}

	public void onLogout() {
	}

	public void onLeave() {
		// Sets the state on the static current screen rather than on this one; when called from
		// setGameScreen, that is still the leaving screen.
		setScreenState(GameScreen.currentGameScreen.stateInactive);
	}

	@Override
	public void resize(int width, int height) {
	}

	public void afterInstruction() {

	}

	/**
	 * The first activation builds the pad at (5 × sX, 5 × sY), adds it to the default stage and
	 * activates that stage; later activations only make it visible again.
	 */
	public void activateInputPad(boolean activate) {
		if (activate) {
			if (this.inputPad == null) {
				this.inputPad = new InputPad("ip", inputPadBase, inputPadStick);
				this.inputPad.x = GameStatics.sX * 5;
				this.inputPad.y = GameStatics.sY * 5;
				GDXEGame.defaultStage.addActor(this.inputPad);
				GDXEGame.defaultStage.setActive(true);
			}
			else {
				this.inputPad.visible = true;
			}

		}
		else {
			// Hiding only clears visible: the pad stays on the stage and the stage stays active.
			if (this.inputPad != null) {
				this.inputPad.visible = false;
			}
		}
	}

}
