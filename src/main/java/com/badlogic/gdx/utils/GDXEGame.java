/*
 * Runs the main game loop on top of libgdx's Game. create builds an inactive default UI stage and
 * a perspective camera, then wires them into the input multiplexer. Each frame, render updates the
 * camera and draws the current screen through super.render. It then draws and advances every
 * registered stage, drains the shared execution queues, and runs ray triggers and pairwise
 * bounding-box checks when GameStatics enables them. setGameScreen switches screens and keeps the
 * multiplexer in step with the active one. Per-frame state lives in GameStatics.i, and the loop
 * counters i and j are fields shared by render and both processing methods.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.collision.BoundingBox;

import gdxe.component.StandardPlayerNode;
import gdxe.ui.ExtStage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brasaro.client.Adverts;
import org.tt.springman.nodes.BoundingBoxNode;
import org.tt.springman.nodes.Collider;
import org.tt.springman.nodes.FireNode;
import org.tt.springman.nodes.MeshAnimNode;
import org.tt.springman.nodes.NPTrigger;
import org.tt.springman.nodes.ParticleNode;
import org.tt.springman.nodes.PlantNode;
import org.tt.springman.nodes.RotatorNode;
import org.tt.springman.nodes.WaterNode;
import org.tt.springman.nodes.WaterSpray;

public class GDXEGame extends Game implements InputProcessor {
	/**
	 * Static callback slots set from outside. Within this class only startDebug and stopDebug are
	 * read, and each is null-checked, so an unset slot is skipped.
	 */
	public static class Hooks {
		public static Runnable appletInit;
		public static IExecutor checkOnline;
		public static ValueExecutor<Boolean> showAdvert;
		public static ValueExecutor<List<String>> persistUserdata;
		public static ValueExecutor<Map<String, String>> retrieveUserdata;
		public static IExecutor finishGame;
		public static IExecutor finishTheGame;
		public static IExecutor wantToVote;
		public static IExecutor gotoPaidMarket;
		public static IExecutor showEula;
		public static IExecutor reallyWantToExitDialog;
		public static IExecutor showResetPassword;
		public static IExecutor initTopUpdate;
		public static IExecutor noServerDialog;
		public static ValueExecutor<String> infoDialog;
		public static ValueExecutor<String> showToast;
		public static ValueExecutor<String> gotoURL;
		public static ValueExecutor<IExecutor> executeInMainThread;
		public static ValueExecutor<Object> storeLocal;
		public static ValueExecutor<Object> sendMessageToMainHandler;
		public static IExecutor startDebug;
		public static IExecutor stopDebug;
		public static ValueExecutor<String> readLocal;
		public static ValueExecutor<Adverts.LocalAdvertPersistance> persistAdvertData;
		public static ValueExecutor<Adverts.LocalAdvertPersistance> retrieveAdvertData;
	}

	/** Debug switches; with DRAW_BOUNDING_BOX set, bounding boxes are drawn while they are processed. */
	public static class Debug {
		public static boolean DRAW_BOUNDING_BOX = true;
	}

	public static final String CHARACTER_PATH = "ingame/models/chars/";
	public static ExecutionQueue mainThreadQueue = new ExecutionQueue();

	public ObjectMap<String, AnimatedModel> animModels = new ObjectMap<String, AnimatedModel>();
	public ExtStage additionalStage;
	/**
	 * Once true, render returns right after the startDebug hook, so nothing is drawn, queued work
	 * is not run and no collisions are processed.
	 */
	public boolean finishing = false;

	public static CameraNode cameraNode;
	public PerspectiveCamera camera;

	/**
	 * Static so screens can reach it; GameScreen.activateInputPad adds its pad here.
	 */
	public static ExtStage defaultStage;

	public static long startGameMilli;

	public GameScreen currentGameScreen;

	public static final boolean debugPhysics = false;

	/** registers the scene object types known to the scene loader and enables culling */
	static {
		// Maps short type codes to node classes in IrrSceneLoader.objectMapping; runs once when
		// the class loads, before create.
		IrrSceneLoader.objectMapping.put("c", CameraNode.class);
		IrrSceneLoader.objectMapping.put("p", PhysicsNode.class);
		IrrSceneLoader.objectMapping.put("pp", StandardPlayerNode.class);
		IrrSceneLoader.objectMapping.put("part", ParticleNode.class);
		IrrSceneLoader.objectMapping.put("vanim", MeshAnimNode.class);
		IrrSceneLoader.objectMapping.put("fire", FireNode.class);
		IrrSceneLoader.objectMapping.put("water", WaterNode.class);
		IrrSceneLoader.objectMapping.put("rot", RotatorNode.class);
		IrrSceneLoader.objectMapping.put("col", Collider.class);
		IrrSceneLoader.objectMapping.put("spray", WaterSpray.class);
		IrrSceneLoader.objectMapping.put("bb", BoundingBoxNode.class);
		IrrSceneLoader.objectMapping.put("plant", PlantNode.class);
		IrrSceneLoader.objectMapping.put("w", WayNode.class);
		IrrSceneLoader.objectMapping.put("wp", WayPoint.class);
		IrrSceneLoader.objectMapping.put("rot", RotatorNode.class);
		IrrSceneLoader.objectMapping.put("trig", NPTrigger.class);
		GameStatics.culling = true;
	}

	@Override
	public void create() {
		// GameStatics is constructed before anything below reads GameStatics.i or the screen size
		// set by setScreenData.
		new GameStatics();
		GameStatics.setScreenData();

		// Sized from GameStatics.screenX/screenY and left inactive until a screen activates it, as
		// activateInputPad does.
		defaultStage = new ExtStage(GameStatics.screenX, GameStatics.screenY, false);
		defaultStage.setActive(false);
		defaultStage.setDeactivateDrag(false);
		GameStatics.i.addStage(defaultStage);
		// The stage joins the multiplexer before this game and before any screen that
		// setGameScreen adds later.
		GameStatics.i.inputMultiplexer.addProcessor(defaultStage);
		TextureManager.reset();
		initCamera();
		Gdx.input.setInputProcessor(GameStatics.i.inputMultiplexer);
		GameStatics.i.inputMultiplexer.addProcessor(this);
	}

	void initAdditionalStage() {
		additionalStage = new ExtStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}

	/**
	 * Places the camera at (0, 10, 100) with a 60-degree field of view and a 1 to 1000 depth
	 * range, sizes the viewport to the window, and publishes it as GameStatics.i.currentCamera.
	 */
	void initCamera() {
		camera = new PerspectiveCamera();
		camera.position.set(0, 10, 100);
		camera.fieldOfView = 60f;
		camera.near = 1f;
		camera.far = 1000f;
		camera.viewportWidth = Gdx.graphics.getWidth();
		camera.viewportHeight = Gdx.graphics.getHeight();
		camera.update();
		GameStatics.i.currentCamera = camera;
	}

	private float timer;

	@Override
	public void render() {
		// Accumulates even on frames that are skipped further down.
		this.timer += Gdx.graphics.getDeltaTime();
		if (Hooks.startDebug != null) {
			Hooks.startDebug.execute();
		}
		if (this.finishing) {
			return;
		}

		// Runs before the delta check, so the buffer is cleared on dropped frames too.
		Node.clearTexturePuffer();

		// A frame whose delta exceeds one second, e.g. 1.5 s after the app was suspended, is
		// dropped entirely, so nodes never take one huge step; stopDebug is not called on this
		// return or the finishing one.
		if (Gdx.graphics.getDeltaTime() > 1f) {
			return;
		}

		// The matrix saved here is restored only after every stage has drawn, so the screen and
		// the stages all draw inside it.
		this.camera.update();
		this.camera.apply(Gdx.gl10);
		Gdx.gl10.glPushMatrix();

		Node.currentRenderPassNodes = 0;

		// Game.render forwards to the current screen's render with this frame's delta.
		super.render();

		// Each stage is drawn before it acts, so it shows last frame's actor state and then
		// advances for the next frame.
		for (this.i = 0; this.i < GameStatics.i.stages.size(); this.i++) {
			GameStatics.i.stages.get(this.i).draw();
			GameStatics.i.stages.get(this.i).act(Gdx.graphics.getDeltaTime());
		}

		Gdx.gl10.glPopMatrix();

		// Queued work runs after all drawing, so anything it changes shows up next frame.
		GameStatics.i.iexes.executeQueue();
		GameStatics.i.iTimerExe.executeQueue();
		// / execute all ray checks
		if (GameStatics.doProcessTriggers) {
			processRayTriggers();
		}
		if (GameStatics.doProcessBoundingBoxes) {
			processBoundingBoxes();
		}
		if (Hooks.stopDebug != null) {
			Hooks.stopDebug.execute();
		}
	}

	/**
	 * Shared counters: render, processBoundingBoxes and processRayTriggers all loop on i, so none
	 * of them may be called from inside another's loop.
	 */
	private int i, j;

	/**
	 * Tests every ordered pair of registered boxes, so 3 boxes give 9 pairs, 3 of them self-pairs
	 * that are skipped. When the test holds in both orders, each node's onBoundingCollision is
	 * called twice for that pair in one pass. Callbacks happen only when both userObjects are
	 * Nodes.
	 */
	public void processBoundingBoxes() {
		for (this.i = 0; this.i < GameStatics.i.boundingBoxes.size(); this.i++) {
			this.tmpFrom = GameStatics.i.boundingBoxes.get(this.i);
			if (Debug.DRAW_BOUNDING_BOX) {
				this.tmpFrom.draw();
			}
			for (this.j = 0; this.j < GameStatics.i.boundingBoxes.size(); this.j++) {
				this.tmpTo = GameStatics.i.boundingBoxes.get(this.j);
				// A null tmpFrom is skipped, and the reference check keeps a box from being tested
				// against itself.
				if (this.tmpFrom != null && this.tmpFrom != this.tmpTo && this.tmpFrom.intersectsBoundingBox(this.tmpTo)) {
					if (this.tmpFrom.userObject != null && this.tmpFrom.userObject instanceof Node && this.tmpTo.userObject instanceof Node) {
						((Node) this.tmpFrom.userObject).onBoundingCollision(((Node) this.tmpTo.userObject));
						((Node) this.tmpTo.userObject).onBoundingCollision(((Node) this.tmpFrom.userObject));
					}
				}
			}
		}
	}

	private BoundingBox tmpFrom;
	private BoundingBox tmpTo;

	/**
	 * Every registered ray check runs first; afterCheck is then called only on active triggers,
	 * after all ray checks of the frame.
	 */
	public void processRayTriggers() {
		for (this.tempIterator = GameStatics.i.rayChecks.values(); this.tempIterator.hasNext();) {
			((IExecutor) this.tempIterator.next()).execute();
		}
		for (this.i = 0; this.i < GameStatics.i.triggerList.size(); this.i++) {
			this.tempTrigger = GameStatics.i.triggerList.get(this.i);
			if (this.tempTrigger.isActive()) {
				this.tempTrigger.afterCheck();
			}
		}
	}

	private Iterator tempIterator;
	private NPTrigger tempTrigger;

	/**
	 * Blocks whichever thread executes it for one second; an interrupt is printed and ends the
	 * wait early.
	 */
	public static IExecutor waiter = new IExecutor() {
		@Override
		public void execute() {
			try {
				Thread.sleep(1000l);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};

	public static IExecutor onInternetJustLost = new IExecutor() {
		@Override
		public void execute() {
			System.out.println("INTERNET HOORAY");
		}
	};
	public static IExecutor onInternetJustGained = new IExecutor() {
		@Override
		public void execute() {
			System.out.println("LOST INTERNET! SHIT");
		}
	};

	/**
	 * Clears fired on every trigger in the list, active or not.
	 */
	public void resetTriggers() {
		for (NPTrigger tr : GameStatics.i.triggerList) {
			tr.fired = false;
		}
	}

	public void setGameScreen(GameScreen gs) {
		// The early return keeps the current screen from being added to the multiplexer twice.
		if (gs == this.currentGameScreen) {
			return;
		}
		if (this.currentGameScreen != null) {
			GameStatics.i.inputMultiplexer.removeProcessor(this.currentGameScreen);
			// onLeave runs before setScreen, so GameScreen.currentGameScreen still refers to the
			// leaving screen while it runs.
			this.currentGameScreen.onLeave();
		}
		this.currentGameScreen = gs;
		GameStatics.i.inputMultiplexer.addProcessor(this.currentGameScreen);
		// Game.setScreen hides the old screen and shows the new one, whose show makes it
		// GameScreen.currentGameScreen.
		setScreen(this.currentGameScreen);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first. Shared state and the screen registry are
		// reset afterwards, and onExit runs last.
		super.dispose();
		GameStatics.i.reset();
		GameScreen.allGameScreens.clear();
		onExit();
	}

	/**
	 * Empty hooks for subclasses; onExit is called at the end of dispose.
	 */
	public void back() {
	}

	public void onExit() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// Key and scroll events are never consumed here, so they pass on to later processors.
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
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Offers the touch to each registered stage in list order and reports it handled at the
		// first stage that accepts it; later stages never see it.
		for (ExtStage eS : GameStatics.i.stages) {
			if (eS.touchDown(x, y, pointer, button)) { return true; }
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Follows the same first-taker rule as touchDown.
		for (int i = 0; i < GameStatics.i.stages.size(); i++) {
			ExtStage eS = GameStatics.i.stages.get(i);
			if (eS.touchDragged(x, y, pointer)) { return true; }
		}
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		for (int i = 0; i < GameStatics.i.stages.size(); i++) {
			ExtStage eS = GameStatics.i.stages.get(i);
			if (eS.touchMoved(x, y)) { return true; }
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		for (int i = 0; i < GameStatics.i.stages.size(); i++) {
			ExtStage eS = GameStatics.i.stages.get(i);
			if (eS.touchUp(x, y, pointer, button)) { return true; }
		}
		return false;
	}
}
