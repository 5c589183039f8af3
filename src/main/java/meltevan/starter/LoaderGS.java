/*
 * Runs the loading screen: a timer queue works through the level-loading jobs while a scene2d
 * stage plays an intro. The intro shows a presents logo, then the title, a progress bar and
 * finally a touch prompt. The loader ScreenState queues the jobs in onEnter and drains the queue
 * in update. render draws the stage, advances the tweens and derives the progress-bar width from
 * the number of jobs left. The intro steps are driven both by a countdown in render and by
 * touchDown. Once the queue is empty, ready is set and the game switches to the starter screen
 * that the last job builds.
 */
package meltevan.starter;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenGroup;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.utils.AnimatedModel;
import com.badlogic.gdx.utils.CameraNode;
import com.badlogic.gdx.utils.FollowController;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.IrrSceneLoader;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.ScreenState;
import com.badlogic.gdx.utils.TextureManager;
import com.badlogic.gdx.utils.TimerExecutionQueue;
import com.badlogic.gdx.utils.TweenableActor;
import com.badlogic.gdx.utils.Utils;
import com.badlogic.gdx.utils.WayNode;

import gdxe.component.CharacterComponent;
import gdxe.component.LookAtComponent;
import gdxe.component.RayComponent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import meltevan.ModelLoaderNode;
import meltevan.NewUI;
import meltevan.TheGame;
import meltevan.components.RunComponent;

import org.brasaro.client.Adverts;
import org.brasaro.client.Policy;
import org.brasaro.client.ServerSettings;

public class LoaderGS extends GameScreen {

	private Image touch;
	
	IrrSceneLoader irrM;




	
	/**
	 * Holds the loading jobs; its size is both the completion test in the loader state and the
	 * divisor for the progress-bar width in render.
	 */
	final TimerExecutionQueue loaderQueue=new TimerExecutionQueue(1);
	/**
	 * Advances every tween started by tweenTo; render calls its update once per frame, so the
	 * animations only progress while render runs.
	 */
	private final TweenManager manager=new TweenManager();

	private Stage loadStage;
	private Image brasaroPresents;

	private Image title;
	private Image progress;

	private Label infoLabel;
	private Label.LabelStyle lblStyle;
	private Pane pane;
	private TweenableActor taPresents;
	private TweenableActor taTitle;
	private TweenableActor taTouch;
	private TweenableActor taProgress;

	/**
	 * Replaced by a fresh group on every tweenTo call, so only the most recently started move is
	 * referenced here.
	 */
	private TweenGroup tweenGroup=new TweenGroup();
	
	/**
	 * Set by the loader state once the queue is empty; showTitle and touchDown read it to decide
	 * whether the touch prompt and the switch to the starter screen are allowed yet.
	 */
	private boolean ready=false;


	@Override
	public String getGameScreenId() {
		return "loaderGS";
	}


	@Override
	public void onLeave() {
		
		super.onLeave();
	}


	/**
	 * Drives the loading: onEnter queues three jobs in a fixed order, and update runs the queue
	 * each frame until nothing is left.
	 */
	private ScreenState loaderScreenState=new ScreenState(
			"loader") {

		@Override
		public void update(float delta) {
			loaderQueue.executeQueue();
			// When the last job has run, the screen switches straight to startGS, which the third
			// job created.
			if (loaderQueue.getSize() == 0) {
				ready=true;
				TheGame.instance.setGameScreen(TheGame.instance.startGS);
			}
		}

		public void onEnter() {

			// Job order matters: the second job assigns TheGame.instance.scene and the third
			// resolves nodes inside it, so swapping them would run the lookups before the scene is
			// assigned.
			loaderQueue.addOneTimeExecution(new IExecutor() {
				
				@Override
				public void execute() {
					TheGame.instance.loadLox();
				}
			});
			
			// Set before the loader is constructed, so IrrSceneLoader already sees this queue when
			// its constructor runs.
			IrrSceneLoader.exeQueue = loaderQueue;

			
			irrM = new IrrSceneLoader(GameStatics.i.currentCamera,"ingame/models/level/",Gdx.files.internal("ingame/models/level/Scene.irr"));
		
			loaderQueue.addOneTimeExecution(new IExecutor() {

				@Override
				public void execute() {
					TheGame.instance.scene = irrM.getScene();

				
					final Node scene = TheGame.instance.scene;
				

					

					


					// The mesh mapper is dropped and TextureManager reset only after getScene has
					// returned the scene.
					irrM.meshMapper = null;
					TextureManager.reset();
					
					

				}
			});
			

			loaderQueue.addOneTimeExecution(new IExecutor() {
				
				@Override
				public void execute() {					
					// load policy-data
					try {
						// Both downloads sit in one try: a malformed URL or an I/O failure in the
						// policy load skips the advert request. The node lookups below still run
						// because the exceptions are caught here.
						Policy.i.loadPolicyDate(ServerSettings.POLICY_JSON_URL);
						Adverts.i.loadAdverts(ServerSettings.ADV_JSON_URL, new Runnable() {
							
							@Override
							public void run() {
								// the images come in on the download thread; the texture is built on the render thread
								GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
								@Override
								public void execute() {
								TheGame.currentAdvert=TheGame.GetAdvert();
								if(TheGame.currentAdvert!=null)
								{
								try {
									// The advert bytes are decoded as an encoded image; on any
									// failure currenttAdvertTexture is left unchanged and only the
									// trace is printed.
									Pixmap p=new Pixmap(TheGame.currentAdvert.data, 0, TheGame.currentAdvert.data.length);									
									TheGame.currenttAdvertTexture=new Texture(p);																
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								}
								}
								});
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The five nodes found by name are appended to scheiben in order one to five.
					TheGame.instance.scheiben.add(TheGame.instance.scene.descendentMatch("scheibe1"));
					TheGame.instance.scheiben.add(TheGame.instance.scene.descendentMatch("scheibe2"));
					TheGame.instance.scheiben.add(TheGame.instance.scene.descendentMatch("scheibe3"));
					TheGame.instance.scheiben.add(TheGame.instance.scene.descendentMatch("scheibe4"));
					TheGame.instance.scheiben.add(TheGame.instance.scene.descendentMatch("scheibe5"));
					
					TheGame.instance.lookAtThrowing=TheGame.instance.scene.descendentMatch("tlook");
					
					// get belt-waypoints
					TheGame.instance.runMillHill = TheGame.instance.scene.descendentMatch("w1_run");
					// Of the seven run nodes looked up here, only runThrowing is left active.
					TheGame.instance.runMillHill.setActive(false);

					TheGame.instance.runThrowing = TheGame.instance.scene.descendentMatch("run_throw");
					TheGame.instance.runThrowing.setActive(true);

					TheGame.instance.runHedge = TheGame.instance.scene.descendentMatch("run_hedge");
					TheGame.instance.runHedge.setActive(false);

					TheGame.instance.runCross = TheGame.instance.scene.descendentMatch("cross_run");
					TheGame.instance.runCross.setActive(false);

					TheGame.instance.runSprint = TheGame.instance.scene.descendentMatch("run_sprint");
					TheGame.instance.runSprint.setActive(false);

					TheGame.instance.runSlingshotRun = TheGame.instance.scene.descendentMatch("run_bia");
					TheGame.instance.runSlingshotRun.setActive(false);

					TheGame.instance.runCredits = TheGame.instance.scene.descendentMatch("run_credits");
					TheGame.instance.runCredits.setActive(false);

					// throwPoints is read through runThrowing's RunComponent, so the run_throw
					// node must carry that controller with a way node.
					TheGame.instance.throwPoints = TheGame.instance.runThrowing.getController(RunComponent.class).getWayNode().getWaypoints();

					// NewUI is both drawn as a stage and given input through the multiplexer.
					TheGame.instance.nUI = new NewUI();
					GameStatics.i.addStage(TheGame.instance.nUI);
					GameStatics.i.inputMultiplexer.addProcessor(TheGame.instance.nUI);

					TheGame.instance.loxWayController = WayNode.wayControllers.get("loxmodel");
					TheGame.instance.camWayController = WayNode.wayControllers.get("camera");
					TheGame.instance.camWayController.setIgnoreY(false);

					TheGame.instance.windMill = TheGame.instance.scene.descendentMatch("windm");

					// The casts assume the camera node is a CameraNode and loxmodel a
					// ModelLoaderNode whose model is an AnimatedModel; any other type throws
					// ClassCastException here.
					TheGame.cameraNode=(CameraNode) TheGame.instance.scene.descendentMatch("camera");
					
					TheGame.instance.lox = (ModelLoaderNode) TheGame.instance.scene.descendentMatch("loxmodel");

					TheGame.instance.loxAnimNode = (AnimatedModel) TheGame.instance.lox.getModel();

					TheGame.instance.loxRayComponent = TheGame.instance.lox.getController(RayComponent.class);

					// The follow controller and the look-at component start inactive; StarterGS
					// turns the look-at and ray components on when its state is entered.
					TheGame.instance.camFollow = new FollowController(TheGame.cameraNode, TheGame.instance.lox, null);

					TheGame.instance.camFollow.setActive(false);

					TheGame.instance.loxLookAtComponent = new LookAtComponent(TheGame.instance.lox);
					TheGame.instance.loxAnimNode.addController(TheGame.instance.loxLookAtComponent);
					TheGame.instance.loxLookAtComponent.setActive(false);

					TheGame.instance.loxCharComp = TheGame.instance.lox.getController(CharacterComponent.class);

					
					// StarterGS later uses camWayController, windMill, cameraNode and the lox
					// components set above, so the screens are built only after all of them are
					// assigned; each screen gets the same scene node.
					TheGame.instance.startGS=new StarterGS(TheGame.instance.scene);
					
					
					TheGame.instance.longJumpGS = new LongJumpGS(TheGame.instance.scene);
					
					TheGame.instance.runnerGS=new RunnerGS(TheGame.instance.scene);
		
			
				}
			});
			

		}

		@Override
		public void onExit() {
			
			super.onExit();
		}

	};


	@Override
	public void render(float delta) {
		super.render(delta);
		manager.update();
		// The tweens are advanced before the stage is drawn, so each frame shows the latest
		// positions.
		loadStage.draw();
		// brasaroTimer counts down the 4 seconds set in showBrasaroPresents.
		if (brasaroTimer>0) {
			brasaroTimer-=delta;
			
		}
		// Fires once the countdown has gone below zero after check was set; showTitle's own state
		// test stops repeated frame calls from restarting the tweens.
		if (check&&brasaroTimer<0) {
			showTitle();
		}
		if (loaderQueue.getSize()>0) {
			// The width grows as jobs finish, using integer division: on an 800-pixel screen, 4
			// jobs left give 200 and 1 job left gives 800.
			progress.width=Gdx.graphics.getWidth()/loaderQueue.getSize();
		}
		
		// Tried once, when the queue first empties; showTouch only acts in the title state, and if
		// the title comes later, showTitle shows the prompt because ready is then set.
		if (!onceFireTouch&&loaderQueue.getSize()==0) {
			onceFireTouch=true;
			showTouch();
		}
	}



	@Override
	public void show() {
		super.show();
		
		// The atlas and fonts are set on NewUI statics here, before any image or label below looks
		// up regions or fonts.
		NewUI.atlas=new TextureAtlas(Gdx.files.internal("ingame/textures/pack"));
		
		NewUI.initFonts();
		
		loadStage=new Stage(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),false);
		
		 brasaroPresents = new Image("presents",NewUI.atlas.findRegion("tomagapresents"));
		
		Utils.adjustScreenPercentageWidth(brasaroPresents,50,false);
		taPresents = new TweenableActor(brasaroPresents);

		brasaroPresents.x=(Gdx.graphics.getWidth()/2.0f-brasaroPresents.originX);
		// The logo is placed one image height above the top edge, off screen, so that
		// showBrasaroPresents can bounce it down to the middle.
		brasaroPresents.y=(Gdx.graphics.getHeight()+brasaroPresents.height);
		
		title = new Image("title",NewUI.atlas.findRegion("starterBG"));

		Utils.adjustScreenPercentageWidth(title, 65);
		taTitle = new TweenableActor(title);

		title.x=Gdx.graphics.getWidth()/2.0f-title.originX;
		// The title also starts above the top edge until showTitle drops it in.
		title.y=Gdx.graphics.getHeight()+title.height;
		
		loadStage.addActor(brasaroPresents);
		loadStage.addActor(title);

		lblStyle = new Label.LabelStyle(NewUI.monoNormal, Color.WHITE);

		Label.LabelStyle lblVer = new Label.LabelStyle(NewUI.monoNormal,new Color(0.4f, 0.4f, 0.4f, 1));

		Label versionLabel=new Label("info",GameStatics.version,lblVer);
		// The version text sits in the top-right corner, offset by its own width and height.
		versionLabel.x = GameStatics.screenX-versionLabel.width;
		versionLabel.y = GameStatics.screenY-versionLabel.height;
		
		loadStage.addActor(versionLabel);
		
		
		// All nine patches of the window skin use the same region.
		NewUI.windowAlphaNP = new NinePatch(NewUI.atlas.findRegion("skin-win-mm"),
				NewUI.atlas.findRegion("skin-win-mm"), NewUI.atlas.findRegion("skin-win-mm"), NewUI.atlas.findRegion("skin-win-mm"),
				NewUI.atlas.findRegion("skin-win-mm"), NewUI.atlas.findRegion("skin-win-mm"), NewUI.atlas.findRegion("skin-win-mm"),
				NewUI.atlas.findRegion("skin-win-mm"), NewUI.atlas.findRegion("skin-win-mm"));

		
		Pane.PaneStyle paneStyle=new Pane.PaneStyle(NewUI.windowAlphaNP);
		
		// The pane is 50 sY units tall and placed 30 sY units up; it stays hidden unless the
		// notice below is added.
		pane = new Pane("infopane",loadStage,GameStatics.screenX, (int) GameStatics.sY*50, paneStyle);

		pane.visible = false;

		pane.y = GameStatics.sY * 30;
		Date d = new Date(115, 6, 10);
		// The notice is shown only while the current time is before a fixed cutoff; after that the
		// pane stays invisible.
		if (System.currentTimeMillis() < d.getTime()) {
			infoLabel = new Label(

					"info",
					"Due to scoreloop,our 3rd party leaderboard/score-service, went offline\n"
							+ " we sadly lost most of the scores.\n"
							+ "We had to do an open heart surgery to bring Wood Games back to life again.\n"
							+ " We are sorry for the loss of scores but at least our baby is back alife!\n"
							+ "We wrote a Server on our own and hope that this will do the job!\n"
							+ " Again: sry!sry!sry!sry!sry!sry!sry!sry!sry!sry!sry!sry! :(", lblStyle);
			
			pane.add(infoLabel).expand(true, false).align(1);
			pane.invalidate();
			pane.visible = true;

		}
		
		loadStage.addActor(pane);
		
		// The progress bar starts 20 pixels below the screen, fully hidden; showTitle lifts it to
		// y 30 if loading is still running, and render resizes its width.
		progress=new Image("white",NewUI.atlas.findRegion("uniwhite"));
		progress.width=100;
		progress.height=20;
		progress.color.set(Color.GREEN);
		progress.x=0;
		progress.y=-20;
		loadStage.addActor(progress);		
		
		taProgress=new TweenableActor(progress);
		

		touch = new Image("touch",NewUI.atlas.findRegion("touchscreen"));
		
		Utils.adjustScreenPercentageWidth(touch,50);
		taTouch = new TweenableActor(touch);
		
		// The touch prompt starts beyond the right edge until showTouch moves it in.
		touch.x=(Gdx.graphics.getWidth()+touch.originX);
		loadStage.addActor(touch);
		
		
		
		// The loader state is set first. showBrasaroPresents then moves currentState to
		// statePresents straight away.
		setScreenState(loaderScreenState);
		showBrasaroPresents();
	}
	/**
	 * Makes render call showTouch only on the first frame with an empty queue.
	 */
	private boolean onceFireTouch=false;

	public void showBrasaroPresents() {

		// Acts only from the initial state, so the call from show and a later touch can't both
		// start the drop.
		if (currentState==stateNoPresents) {
			tweenTo(taPresents, (int)(Gdx.graphics.getWidth()/2.0f-brasaroPresents.originX), (int)(Gdx.graphics.getHeight()/2.0f), Bounce.OUT, 1500);
			brasaroTimer=4;
			check=true;
			currentState=statePresents;
		}
	}
	private float brasaroTimer=0;
	
	private  boolean check=false;

	public void showTouch() {
		
		if (currentState==stateTitle) {
			// Centres the prompt horizontally and places it 30 pixels plus its originY above the
			// bottom edge.
			tweenTo(taTouch, (int)(Gdx.graphics.getWidth()/2.0f-touch.originX), (int)(30.0f+touch.originY), Bounce.OUT, 1500);
		}
	}
	
	public void showTitle() {
		if (currentState==statePresents) {
			// The logo slides off the left edge in 500 ms while the title drops until its top
			// meets the top of the screen.
			tweenTo(taPresents, (int)(-brasaroPresents.width), (int)(Gdx.graphics.getHeight()/2.0f), Expo.OUT, 500);
			tweenTo(taTitle, (int)(Gdx.graphics.getWidth()/2.0f-title.originX), (int)(Gdx.graphics.getHeight()-title.height), Elastic.OUT, 1500);
			currentState=stateTitle;
			// If loading has already finished, the touch prompt comes in at once; otherwise the
			// progress bar rises into view.
			if (ready) {
				showTouch();
			}
			else		
			tweenTo(taProgress, 0, 30, Elastic.INOUT, 500);
		}
	}

	/**
	 * The states only move forward, 0 to 1 to 2, via showBrasaroPresents and showTitle.
	 */
	private int stateNoPresents=0;
	private int statePresents=1;
	private int stateTitle=2;
	
	/**
	 * Advanced only by showBrasaroPresents and showTitle; showTouch and touchDown only read it.
	 */
	private int currentState=stateNoPresents;

	// tween type 2 moves the actor to the target x/y position
	private void tweenTo(TweenableActor act, int x, int y, TweenEquation eq,int speed) {
		// speed is passed to Tween.to as the tween duration. Each move gets its own group, so the
		// earlier moves are not packed and started again.
		this.tweenGroup = new TweenGroup();
		this.tweenGroup.pack(Tween.to(act, 2, speed, eq).target(x, y));
		this.manager.add(this.tweenGroup.start());
	}
	

	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Each touch moves the intro one step forward; at the title it leaves for startGS only
		// when ready, and otherwise the touch changes nothing.
		if (currentState==stateNoPresents) {
			showBrasaroPresents();
		}else
		if (currentState==statePresents) {
			showTitle();
		}else
		if (currentState==stateTitle&&ready) {
			TheGame.instance.setGameScreen(TheGame.instance.startGS);
		}
	
		
		// Always returns true, so the touch counts as handled at every stage.
		return true;
	}
}
