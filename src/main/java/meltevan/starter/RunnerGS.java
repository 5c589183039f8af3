/*
 * Runs one track discipline as a screen on top of DisciplinGamescreen. The constructor wires scene
 * nodes, UI stages, screen states and two global events. The inherited statemachine then moves
 * from fly-in to pre-run, then to running or throwing, then to finish. While running, followNodes
 * moves the character at the shared speed field and walks the track's waypoints, ending laps and
 * finally the run. Button taps, touch releases, trigger contacts and the landing and jumpwait
 * events all write the same speed, maxSpeed and power fields, so their effects add up frame by
 * frame. Throwing builds throwResult, and stateFinish submits either runningTime or throwResult.
 */
package meltevan.starter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Animator;
import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.utils.AnimatedModel;
import com.badlogic.gdx.utils.CameraNode;
import com.badlogic.gdx.utils.FollowController;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.ITriggerConsumer;
import com.badlogic.gdx.utils.Label;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.ScreenState;
import com.badlogic.gdx.utils.SoundUtils;
import com.badlogic.gdx.utils.Statemachine;
import com.badlogic.gdx.utils.UpdateState;
import com.badlogic.gdx.utils.Utils;
import com.badlogic.gdx.utils.ValueExecutor;
import com.badlogic.gdx.utils.WayNode;
import com.badlogic.gdx.utils.WayPoint;

import gdxe.component.CharacterComponent;
import gdxe.component.LookAtComponent;
import gdxe.component.RayComponent;
import gdxe.event.ChangeScreenStateEvent;
import gdxe.event.IEvent;
import gdxe.ui.CountdownLabel;
import gdxe.ui.EnergyView;
import gdxe.ui.ExtStage;
import gdxe.ui.UIPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import meltevan.LetThroughButton;
import meltevan.ModelLoaderNode;
import meltevan.NewUI;
import meltevan.TheGame;
import meltevan.ThrowOverview;
import meltevan.components.RunComponent;

import org.fenvatro.model.competition.Competition;

import social.ISocialSession;
import social.SocialSessionFake;

/**
 * One instance serves every track. activateRun switches between tracks, and behaviour is then read
 * from the current RunComponent's flags (sprint, throw, bia, credits, jump, roll).
 */
public class RunnerGS extends DisciplinGamescreen {
	/**
	 * The scene is stored first because initNodes attaches it to root and looks up its marker
	 * nodes.
	 */
	public RunnerGS(Node scene) {
		this.scene = scene;

		// initStates must run after initStage: the throwing state's instance initializer reads
		// throwScheibeImg and calls throwOverview.init while it is being constructed.
		initNodes();
		initStage();
		initStates();
		initEvents();

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
		}
	}

	/**
	 * Registers two handlers with GameStatics.i, each keyed by the ID its getEventID returns, so
	 * they can be fired by name.
	 */
	public void initEvents() {

		GameStatics.i.addEvent(new IEvent() {

			@Override
			public void executeEvent(Object parameter) {
				// Landing restores the jump-phase cap and drops speed to 0.75, so followNodes then
				// accelerates back up toward JUMPER_SPEED.
				maxSpeed=JUMPER_SPEED;
				speed = 0.75f;
			}

			@Override
			public String getEventID() {
				return "landing";
			}
		});
		GameStatics.i.addEvent(new IEvent() {

			@Override
			public String getEventID() {

				return "jumpwait";
			}

			@Override
			public void executeEvent(Object parameter) {
				// The parameter must be a numeric string, otherwise parseFloat throws before speed
				// is touched. Zeroing both speed and maxSpeed makes followNodes hold the character
				// still until the jump is charged.
				final float speedJump = Float.parseFloat((String) parameter);
				speed = 0;
				maxSpeed = 0;
				

				// Checked on every pass of the execution queue. Once power reaches
				// JUMPER_POWER_TO_JUMP, the speed given with the event is restored, the character
				// jumps and power resets. With the defaults PLUS 1 and threshold 2, two charging
				// presses are enough.
				exeQueue.addRepeatingExecution(new IExecutor() {

					@Override
					public void execute() {
						if (power >= JUMPER_POWER_TO_JUMP) {
							maxSpeed = speedJump;
							speed = speedJump;

							loxCharComp.jump();
							power = 0f;
							// Inside the nested anonymous class below, this would mean the inner
							// executor, so the outer one is captured as o. Its removal is handed
							// to a one-time execution instead of being done inside the running
							// callback.
							final IExecutor o = this;

							exeQueue.addOneTimeExecution(new IExecutor() {
								@Override
								public void execute() {
									exeQueue.removeRepeatingExectur(o);
								}
							});

						}
					}
				});

			}
		});
	}

	/**
	 * Optional hook run after each plus press outside the jumper state; it is skipped while null.
	 */
	private IExecutor onButtonPlus;
	/**
	 * Compared with the current screen state to send button presses into power instead of speed,
	 * and to keep the button stage on in onContinue.
	 */
	public ScreenState stateJumper;

	/**
	 * Picks the slot count from the current speed, clamped to 3..5 and truncated: speed 0.8 gives
	 * 3 slots, 4.6 gives 4 and 7 gives 5.
	 */
	private void setNewX(Button b) {

		int anzB = (int) FastMath.clamp(speed, 3, 5f);
		setNewX(b, anzB);

	}

	/**
	 * Puts b in a random slot and retries until the slot differs from the one the other button
	 * last took, so both never share a slot. The offset counts button widths from the screen's
	 * middle. With anz 5, slot 0 lands 2 widths right and slot 4 lands 2 widths left. With anz 4
	 * the range is +2 to -1 widths. Callers pass at least 3, so a free slot always exists and the
	 * loop ends.
	 */
	private void setNewX(Button b, int anz) {
		int slot;
		while (true) {
			slot = random.nextInt(anz);
			if (b == buttonPlus) {
				if (slot == minusSlot) {continue;}

				b.x = GameStatics.screenX2 + (anz / 2 - slot) * b.width;

				plusSlot = slot;

			} else {
				if (slot == plusSlot) {continue;}

				b.x = GameStatics.screenX2 + (anz / 2 - slot) * b.width;

				minusSlot = slot;

			}
			break;
		}
	}

	/**
	 * Tuning values are static and public, so every instance shares them and outside code can
	 * change them. PLUS and MINUS are overwritten with the running values each time stateRunning
	 * is entered.
	 */
	public static float ROLL_SPEED_LOSS = 0.75F;
	public static float IN_WATER_SPEED = 0.3f;
	public static float PLUS = 1;
	public static float MINUS = 1;
	/**
	 * Counters that activateRun resets and that the button listener and checkJump count up.
	 */
	public static int statsPlus = 0;
	public static int statsMinus = 0;
	public static int statsJumps = 0;
	public static float RUNNING_PLUS_SPEED = 1f;
	public static float RUNNING_MINUS_SPEED = 1f;
	public static float CLIMB_PLUS_SPEED = 0.6f;
	public static float CLIMB_MINUS_SPEED = 1.0f;
	/**
	 * Power needed before the jumpwait executor releases a jump; setJumpPower replaces it from a
	 * string.
	 */
	public static float JUMPER_POWER_TO_JUMP = 2f;
	public static float JUMPER_SPEED =2f;
	public static float FENCE_SPEED = 0.5f;
	public static float SCHLAMM_SPEED = 1.5f;
	public static float RUNNING_MAX_SPEED = 3F;
	/**
	 * Speed change for each sprint touch release. The gain is divided by max(speed*0.3, 1), so it
	 * shrinks once speed passes about 3.33.
	 */
	protected static final float SPEED_PER_CLICK = 0.4f;

	private CameraNode cameraNode;
	private FollowController camFollow;
	private ExtStage menuStage;
	private ExtStage hudStage;
	private ExtStage buttonStage;
	private ExtStage throwStage;
	private ExtStage tutorialStage;
	private Button buttonPlus;
	private Button buttonMinus;
	public ScreenState stateThrowing;
	UIPage uiIngameMenu;
	private EnergyView energy;
	private Node superHecke;
	private Node goal;
	private Node sand;
	private Node markerStartLookAt;
	private Label speedLabel;
	private Label timeLabel;
	private Label rankLabel;
	/**
	 * Laps still to run. -1 means unlimited, because onLapEnded only counts down when the value is
	 * not -1.
	 */
	private int laps = 0;
	private Node currentTrack = null;
	private RunComponent currentTrackRC = null;
	private int lastSlotCheck = 0;
	/**
	 * Last integer written to speedLabel, so the text is rebuilt only when the shown value
	 * changes.
	 */
	private int currentShowSpeed = 0;
	/**
	 * Jump charge. Presses in the jumper state raise and lower it, it is floored at 0, and it
	 * resets after a jump.
	 */
	private float power = 0;
	/**
	 * Run seconds, counted only while measureTime is set and stateRunning updates. Bia throwing
	 * also adds to it and subtracts its bonus. For throw tracks, stateFinish overwrites it with
	 * throwResult.
	 */
	private float runningTime = 0;
	/**
	 * Slot indexes of the two buttons, -1 before the first placement, which setNewX uses to keep
	 * them apart.
	 */
	private int plusSlot = -1;
	private int minusSlot = -1;
	/**
	 * Shared speed in world units per second that followNodes moves the character by; the
	 * animation plays at half of this.
	 */
	private float speed = 0;
	/**
	 * Target that followNodes accelerates or decelerates toward on tracks that are not sprint
	 * tracks.
	 */
	private float maxSpeed = 3f;
	private int clickCounter = 0;
	private List<WayPoint> wayPoints;
	private WayPoint currentWayPointTarget;
	/**
	 * Index of the current target in wayPoints. It starts at 1 because activateRun puts the
	 * character on waypoint 0.
	 */
	private int currentWaypoint = 1;
	private Random random = new Random();
	private float lastSpeed = 0;
	/**
	 * Running cap saved when stateRunning is entered, so setMaxSpeed("normal") can bring it back.
	 */
	private float currentMaxSpeed = 0;
	public boolean cameFromIngameMenu = true;
	private Button btnIngameBack;
	/**
	 * Gate for adding time in stateRunning. initNewRun sets it, and the last lap clears it.
	 */
	public boolean measureTime = false;
	/**
	 * True while the finish state is showing.
	 */
	public boolean blockBack = false;
	private Image throwScheibeImg;
	/**
	 * Half the target image's width: the largest distance from the image origin that still scores
	 * anything in getResult.
	 */
	private float throwMaxX;
	/**
	 * Aim-line speed in pixels per second. It equals one image width, so one sweep across takes
	 * one second.
	 */
	private float throwSpeed = 0;
	private float timer = 0;
	private float interval = 0.1F;
	private String speedTxt = "";
	private CountdownLabel countDown;
	private CountdownLabel biaCountdown;
	/**
	 * Sum of all shot scores in the current throwing round.
	 */
	float throwResult = 0;
	/**
	 * Bia result slots, where -1 means not filled yet. onShotEnding fills the first, then the
	 * second.
	 */
	float throwBiaResult1 = 0;
	float throwBiaResult2 = 0;
	private Label throwQuickResult;
	/**
	 * Seconds until the next reminder toast in followNodes; several states reset it to 5.
	 */
	private float toastTimer = 1.5f;
	private ScreenState stateBiaThrowing;
	private ScreenState stateCredits;
	private Image throwVertical;
	private Image throwHorizontal;
	private Image iconGoOn;

	ThrowOverview throwOverview;

	private int touchX;
	private int touchY;
	public ScreenState stateClimbing;
	private ScreenState stateBeforeRun;
	public ScreenState stateRunning;
	public ScreenState stateFinish;
	public ScreenState stateFlyToScene;
	public static String RUNNER_HIGHSCORE_ID = "655144";
	private int lastYDif = 0;
	/**
	 * Buffer reused by stateFinish, which clears it with setLength(0); stateRunning has its own.
	 */
	final StringBuffer stb = new StringBuffer();

	/**
	 * Builds four stages and their actors, sets them to orders 5, 10 and 15, registers each with
	 * GameStatics.i and leaves all of them inactive. The screen states switch them on as needed.
	 */
	public void initStage() {
		throwStage = new ExtStage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);
		throwStage.setOrder(5);
		throwStage.setActive(false);
		GameStatics.i.addStage(throwStage);

		iconGoOn = new Image("goon", NewUI.atlas.findRegion("icontouchscreen"));
		iconGoOn.width = NewUI.iconWidth / 1.5f;
		iconGoOn.height = NewUI.iconWidth / 1.5f;
		// Starts fully transparent; stateShot fades it in after each shot and out again when it
		// exits.
		iconGoOn.color.a = 0;
		iconGoOn.x = GameStatics.sX * 80f;
		iconGoOn.y = GameStatics.sY * 10f;

		throwStage.addActor(iconGoOn);

		throwScheibeImg = new Image("throwScheibe",
				NewUI.atlas.findRegion("scheibegross"));
		NewUI.i.adjustScreenPercentageWidth(throwScheibeImg, 35f);

		throwMaxX = throwScheibeImg.width * 0.5f;
		throwSpeed = throwScheibeImg.width / 1;
		// Centres the target image by moving it back from the screen centre by its origin.
		throwScheibeImg.x = GameStatics.screenX2 - throwScheibeImg.originX;
		throwScheibeImg.y = GameStatics.screenY2 - throwScheibeImg.originY;

		throwStage.addActor(throwScheibeImg);

		// Horizontal aim line; the up-down phase of the throwing state moves it vertically.
		throwHorizontal = new Image("throwHorizontal", NewUI.atlas.findRegion("uniwhite"));
		throwHorizontal.width = throwScheibeImg.width;
		throwHorizontal.height = 2;
		throwHorizontal.scaleY = 1f;
		throwHorizontal.color.set(Color.ORANGE);

		
		// Vertical aim line; the left-right phase moves it horizontally.
		throwVertical = new Image("throwVertical", NewUI.atlas.findRegion("uniwhite"));
		throwVertical.scaleX = 1f;
		throwVertical.width = 2;
		throwVertical.color.set(Color.ORANGE);

		throwVertical.height = throwScheibeImg.height;
		throwVertical.y = GameStatics.screenY2 - throwScheibeImg.originY;


		throwOverview = new ThrowOverview((int) GameStatics.sX * 5,
				(int) GameStatics.sY * 17, 3, 5, throwStage);

		throwStage.addActor(throwHorizontal);
		throwStage.addActor(throwVertical);

		throwQuickResult = new Label("throwresultquick", NewUI.font, "");
		throwQuickResult.x = GameStatics.screenX2;
		throwQuickResult.y = GameStatics.screenY2;

		throwStage.addActor(throwQuickResult);

		hudStage = new ExtStage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);
		hudStage.setOrder(15);
		hudStage.setPassInputInPause(true);

		GameStatics.i.addStage(hudStage);
		hudStage.setActive(false);

		menuStage = new ExtStage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);
		menuStage.setOrder(10);
		menuStage.setPassInputInPause(true);

		GameStatics.i.addStage(menuStage);
		menuStage.setActive(false);

		// initRunMenu adds its pages to menuStage, so it has to come after menuStage is created.
		initRunMenu();
		buttonStage = new ExtStage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);

		buttonStage.setOrder(5);
		buttonStage.setActive(false);

		GameStatics.i.addStage(buttonStage);

		buttonPlus = new LetThroughButton("plus", NewUI.atlas.findRegion("btnplus"));
		buttonPlus.color.a = 0.7F;
		buttonPlus.width = NewUI.iconWidth * 0.8f;
		buttonPlus.height = NewUI.iconWidth * 0.8f;

		buttonPlus.y = buttonPlus.originY;
		// buttonMinus does not exist yet and minusSlot is still -1, so any slot is allowed for
		// plus here.
		setNewX(buttonPlus);
		buttonPlus.action(ScaleTo.$(1.0f, 1.0f, 0.1f));

		buttonStage.addActor(buttonPlus);

		// Shared by both buttons and told apart by name. Outside the jumper state a press changes
		// speed; inside it a press changes power. Each press disables the button and shrinks it.
		// When the shrink ends, both buttons get new slots and the pressed one grows back, so a
		// second press must chase the new position.
		Button.ClickListener buttonClickListener = new Button.ClickListener() {

			@Override
			public void clicked(final Button b) {
				// The button stays untouchable until the shrink completes, which blocks repeated
				// presses on the same spot.
				b.touchable=false;
				touchX = -1;

				if (getCurrentScreenState() != stateJumper) {
					if (b.name.equals("plus")) {
						statsPlus++;
						// The gain is PLUS divided by max(speed*0.2, 1). It stays at full PLUS up
						// to speed 5 and shrinks above: at speed 10 a press adds PLUS/2. The
						// compound assignment narrows the double result back to float.
						speed += PLUS / Math.max(speed * 0.2, 1);
						if (onButtonPlus != null) {
							onButtonPlus.execute();

						}
					} else {
						statsMinus++;
						// Minus takes off a flat MINUS, floored at zero.
						speed -= MINUS;

						if (speed < 0) {
							speed = 0;
						}
					}
				} else {
					// In the jumper state, presses charge power for the jumpwait executor. Power
					// is floored at 0 but has no upper limit.
					if (b.name.equals("plus")) {
						statsPlus++;
						power += PLUS;

					} else {
						statsMinus++;
						power -= MINUS;
						if (power < 0) {
							power = 0;
						}
					}

				}

				// The button scales almost to nothing first; new slots are chosen only once that
				// action completes.
				b.action(ScaleTo.$(0.01f, 0.01f, 0.1f).setCompletionListener(new OnActionCompleted() {

							@Override
							public void completed(Action action) {

								// Minus is placed first, avoiding the old plus slot, and plus then
								// avoids the fresh minus slot. Both buttons move on every press,
								// not only the pressed one.
								setNewX(buttonMinus);

								setNewX(buttonPlus);
								b.action(ScaleTo.$(1.0F, 1.0F,
										0.1f));
								b.touchable=true;
								action.setCompletionListener(null);

							}
						}));

				

			}
		};

		buttonPlus.downclickListener = buttonClickListener;
		buttonMinus = new LetThroughButton("minus", NewUI.atlas.findRegion("btnminus"));

		buttonMinus.action(ScaleTo.$(1.0f, 1.0f, 0.1f));
		buttonMinus.y = buttonMinus.originY;
		buttonMinus.width = NewUI.iconWidth * 0.8f;
		buttonMinus.height = NewUI.iconWidth * 0.8f;

		// Plus already holds a slot, so minus is kept off it.
		setNewX(buttonMinus);
		buttonMinus.downclickListener = buttonClickListener;
		buttonMinus.color.a = 0.7F;

		buttonStage.addActor(buttonMinus);

		energy = new EnergyView("energy", GameStatics.sX * 35, GameStatics.sY * 5,

		NewUI.atlas.findRegion("uniwhite"), 13, 0);
		energy.setXY(GameStatics.sX * 2, GameStatics.sY * 2);
		hudStage.addActor(energy);

		speedLabel = new Label("speedlbl", NewUI.font, "Speed:0");
		speedLabel.x = GameStatics.sX * 2;
		speedLabel.y = GameStatics.sY * 2 + speedLabel.height + 2;
		speedLabel.visible=true;
		hudStage.addActor(speedLabel);

		// Placed from its width with this first text; stateBeforeRun replaces the text with best
		// and world-record lines.
		rankLabel = new Label("speedlbl", NewUI.monoNormal, "Your Best: 11.000000");
		rankLabel.x = GameStatics.screenX - rankLabel.width;
		rankLabel.y = rankLabel.height * 2.2f + GameStatics.sY * 2;

		hudStage.addActor(rankLabel);

		timeLabel = new Label("timelbl", NewUI.font, "Time: 0.000");
		timeLabel.x = GameStatics.screenX2 - GameStatics.sX * 5;
		timeLabel.y = timeLabel.height + GameStatics.sY * 2;

		hudStage.addActor(timeLabel);

		btnIngameBack = new Button("btn_ingameback", NewUI.atlas.findRegion("menuback"));
		btnIngameBack.width = GameStatics.sX * 6;
		btnIngameBack.height = GameStatics.sX * 6;
		btnIngameBack.x = GameStatics.screenX - btnIngameBack.width;
		btnIngameBack.y = GameStatics.screenY - btnIngameBack.height;
		btnIngameBack.clickListener = new Button.ClickListener() {

			@Override
			public void clicked(Button b) {
				System.out.println("BACK");
				NewUI.i.firstBack();
			}
		};

		hudStage.addActor(btnIngameBack);

		// Runs before each run. When it finishes it starts running, or throwing on throw tracks.
		countDown = new CountdownLabel(100, 100, NewUI.font64, 4, 0.5f);
		countDown.sound = TheGame.woosh;
		countDown.x = GameStatics.screenX2;
		countDown.y = GameStatics.screenY2;

		countDown.onFinish = new IExecutor() {

			@Override
			public void execute() {
				// currentTrackRC must already be set by activateRun before this countdown can
				// finish.
				if (!currentTrackRC.getThrowmode()) {
					statemachine.changeState(stateRunning);

					NewUI.i.showInfotext("GoGoGo!!!", true, 500, Color.GREEN);
				} else {
					statemachine.changeState(stateThrowing);
				}
			}
		};

		hudStage.addActor(countDown);

		// Separate countdown for the bia throwing pause. It always leads into stateThrowing and
		// stays hidden until that state shows it.
		biaCountdown = new CountdownLabel(100, 100, NewUI.font64, 4, 0.5f);
		biaCountdown.onFinish = new IExecutor() {

			@Override
			public void execute() {
				statemachine.changeState(stateThrowing);

			}
		};
		biaCountdown.visible = false;

		biaCountdown.x = GameStatics.screenX2;
		biaCountdown.y = GameStatics.screenY2;

		hudStage.addActor(biaCountdown);
	}

	private Animator.AnimationListener rollListener;
	/**
	 * Speed saved by roll(), which rollListener scales by ROLL_SPEED_LOSS when the roll ends.
	 */
	private float beforeRollSpeed;
	private Node scene;
	/**
	 * Built in initNodes and given to lox as its external trigger consumer when the fly-in starts.
	 */
	private ITriggerConsumer loxTriggerConsumer;
	private IExecutor onJumpStart;
	private IExecutor onStartJumpHook;
	private IExecutor onEndJumpHook;
	private AnimatedModel loxAnim;
	private LookAtComponent loxLookAtComponent;
	private CharacterComponent loxCharComp;
	private ModelLoaderNode lox;
	private RayComponent loxRayComp;
	private Node markerClimbCamStart;
	private Vector3 loxPos;
	private Node markerLoxStart;
	private Node markerCamStart;
	private WayNode runnerWay;

	/**
	 * Finds the run mode whose highscore mode equals mode; the loop does not break, so the last
	 * match wins. It then awards that mode's slow and fast achievements. This only happens on
	 * Android, online and with a session. A slow threshold of -1 skips both awards.
	 */
	public static void checkAwards(int mode, Double result) {
		if (Gdx.app.getType() == Application.ApplicationType.Android && GameStatics.isOnline && TheGame.socialSession != null) {
			RunComponent currentTrackRC = null;
			for (RunComponent n : TheGame.instance.runModes) {

				if (n.getHighscoreMode() == mode) {
					currentTrackRC = n;
				}

			}

			if (currentTrackRC.getSlowAchievement() == -1) {
				return;
			}

			// Mode 5 rewards larger results and every other mode rewards smaller ones. For
			// example, with a slow threshold of 60, a fast threshold of 40 and result 50, only the
			// slow award is given.
			if (mode != 5) {
				if (result < currentTrackRC.getSlowAchievement()) {
					TheGame.socialSession.award(currentTrackRC.getSlowAchievementName(), false);

				}

				if (result < currentTrackRC.getFastAchievement()) {
					TheGame.socialSession.award(currentTrackRC.getFastAchievementName(), false);
				}
			} else {
				if (result > currentTrackRC.getSlowAchievement()) {
					TheGame.socialSession.award(currentTrackRC.getSlowAchievementName(), false);

				}

				if (result > currentTrackRC.getFastAchievement()) {
					TheGame.socialSession.award(currentTrackRC.getFastAchievementName(), false);
				}
			}
		}

	}

	private static StringBuilder speedTxtBld = new StringBuilder();

	private ValueExecutor<Double> retrieveScoreRank;
	UIPage uiRunMenu;
	UIPage uiFinishedScreen;

	/**
	 * Activates the parent node of the first run mode with this highscore mode; throws
	 * RuntimeException when none matches.
	 */
	public void activateRun(int mode) {
		for (RunComponent n : TheGame.instance.runModes) {
			if (n.getHighscoreMode() == mode) {
				activateRun(n.getParentNode());
				return;
			}

		}
		throw new RuntimeException("Tried to activate run with mode=" + mode + " but didn't find any!");
	}
	/**
	 * Prepares a track for a new run without changing screen state. It makes the node's
	 * RunComponent current, resets bia results to -1, puts the character on waypoint 0 facing
	 * waypoint 1, moves the goal to the last waypoint, aims the camera and swaps which track node
	 * is shown. restart() follows this with the fly-in state.
	 */
	public void activateRun(final Node n) {
		RunComponent runC = n.getController(RunComponent.class);
		currentTrackRC = runC;

		NewUI.i.currentInstructionImageName = currentTrackRC.getInstructionImage();
		throwBiaResult1 = -1;
		throwBiaResult2 = -1;
		TheGame.setCurrentGameMode(runC.getHighscoreMode());

		// The session is told the current mode so its ranks refer to this track.
		if (TheGame.socialSession != null) {
			TheGame.socialSession.getAllData();
			ISocialSession.AbsAllData.currentMode = currentTrackRC.getHighscoreMode();
			TheGame.socialSession.getAllData().updateCurrentRanks(currentTrackRC.getHighscoreMode());

		}

		laps = currentTrackRC.getLaps();
		// Any exception here, such as a track with fewer than two waypoints (index 1 is read),
		// leaves wayPoints null. The camera and visibility steps below still run, and the fly-in
		// exit then sets no waypoint target.
		try {
			wayPoints = runC.getWayNode().getWaypoints();
			lox.setPosition(wayPoints.get(0).getWorldPosition());
			lox.updateWorldTranslation();

			if (currentTrackRC.getThrowmode()) {
				goal.setHidden(true);
			} else {
				goal.setHidden(false);
			}

			goal.setPosition(wayPoints.get(wayPoints.size() - 1).getWorldPosition());

			// Turns the character toward waypoint 1, using a temporary copy so the waypoint's own
			// position is not changed.
			lox.getRotation().lookAt(wayPoints.get(1).getWorldPosition().tmp().sub(lox.getWorldPosition()), Vector3.UP);
			lox.rotationDirty = true;
			lox.updateWorldRotation();

			loxAnim.setAnimation("idle");

			loxPos = lox.getWorldPosition();
			loxRayComp.setMode(RayComponent.MODE_SET_TO_GROUND);
			TheGame.instance.loxWayController.setActive(false);

		} catch (Exception e) {
			wayPoints = null;

		}

		// The camera path heads to the track's camera start; stateFlyToScene waits until this
		// controller turns inactive.
		TheGame.instance.camWayController.setDynamicTarget(runC.getCameraStart().getWorldPosition());
		TheGame.instance.camWayController.setActive(true);
		// Running tracks look at the character or at the named look-at node. Throw tracks look at
		// the first entry of scheiben.
		if (!runC.getThrowmode()) {
			if (runC.getLookat() == null) {
				cameraNode.setLookAt(lox.getWorldPosition());
			} else {

				Node n2 = root.descendentMatch(runC.getLookat());

				// A look-at name that matches no node stops activation with a RuntimeException.
				if (n2 == null) {
					throw new RuntimeException("UNKNOWN CAMERALOOKAT FOR RUNCOMPONENT:" + runC.getLookat());

				}

				cameraNode.setLookAt(n2.getWorldPosition());
			}
		} else {
			cameraNode.setLookAt(TheGame.instance.scheiben.get(0).getWorldPosition());
		}
		loxLookAtComponent.setActive(false);
		n.setActive(true);
		n.setVisible(true);
		n.setHidden(false);

		// The previous track is hidden only when it is a different node, so reactivating the same
		// track keeps it shown.
		if (currentTrack != null && currentTrack != n) {
			currentTrack.setVisible(false);
			currentTrack.setActive(false);
			currentTrack.setHidden(true);
		}
		this.currentTrack = n;

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
		}

		statsMinus = 0;
		statsPlus = 0;
		statsJumps = 0;

	}

	/**
	 * Attaches the scene to root and caches shared character and camera objects from TheGame. It
	 * looks up marker nodes by name and builds the jump-start hook, trigger consumer and roll
	 * listener. It must run before activateRun, which uses lox, goal and the camera.
	 */
	public void initNodes() {
		root.addNode(scene);

		cameraNode = TheGame.cameraNode;
		camFollow = TheGame.instance.camFollow;

		lox = TheGame.instance.lox;
		loxAnim = TheGame.instance.loxAnimNode;
		loxLookAtComponent = TheGame.instance.loxLookAtComponent;
		loxCharComp = TheGame.instance.loxCharComp;
		loxRayComp = TheGame.instance.loxRayComponent;

		// Installed as the character component's jump-start hook. It plays runjump forward, then
		// runs onJumpStart when one is set.
		onStartJumpHook = new IExecutor() {

			@Override
			public void execute() {
				loxAnim.setAnimation("runjump", 1);
				loxAnim.getCurrentAnimator().setAnimationDirection((byte) 1);
				if (onJumpStart != null) {
					onJumpStart.execute();
				}

			}
		};

		loxCharComp.onJumpStartHook = onStartJumpHook;
		superHecke = scene.descendentMatch("superhecke");
		goal = scene.descendentMatch("goal");
		sand = scene.descendentMatch("sand");

		markerClimbCamStart = scene.descendentMatch("climb_cam_start");
		markerLoxStart = scene.descendentMatch("run_lox_start");
		markerCamStart = scene.descendentMatch("run_cam_start");
		markerStartLookAt = scene.descendentMatch("run2");
		// A node named runway of another type throws ClassCastException here; a missing one just
		// leaves null.
		runnerWay = (WayNode) scene.descendentMatch("runway");

		// Contacts only change speed while the jump state machine is idle, so touching an obstacle
		// mid-jump has no effect. Nodes without a tag are ignored.
		loxTriggerConsumer = new ITriggerConsumer() {

			@Override
			public void onTriggerStay(Node collider, Vector3 intersectionPoint) {
				if (collider.getTag() == null) {
					return;
				}
				// While touching a fence, speed is pinned to FENCE_SPEED every frame;
				// onTriggerEnter sets it to 0 first.
				if (collider.getTag().equals("fence")) {

					if (loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {
						speed = FENCE_SPEED;
					}
				}

				if (collider.getTag().equals("schlamm")) {

					if (loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {
						speed = SCHLAMM_SPEED;
					}
				}

				// Water takes 10 per second of frame time off speed, but only while the result
				// stays above maxSpeed. It pulls speed down toward the cap without crossing it. At
				// 60 fps, speed 4 and cap 3, each frame removes about 0.167.
				if (collider.getTag().equals("water")) {

					if (loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {
						float minusSpeed = Gdx.graphics.getDeltaTime() * 10;

						if (speed - minusSpeed > maxSpeed) {

							speed -= minusSpeed;

						}
					}
				}

			}

			@Override
			public void onTriggerExit(Node collided) {

			}

			@Override
			public void onTriggerEnter(Node collided, Vector3 intersectionPoint) {
				if (collided.getTag() == null) {
					return;
				}
				if (collided.getTag().equals("fence")
						&& loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {

					speed = 0;

				}
			}
		};

		this.rollListener = new Animator.AnimationListener() {

			@Override
			public void onAnimationEnd(Animator animator) {
				loxAnim.setAnimation("fastrun", 0);
				loxAnim.setSpeed(beforeRollSpeed * ROLL_SPEED_LOSS);

			}
		};

	}
	/**
	 * Builds each screen state as an anonymous ScreenState. Their fields and instance initializers
	 * run here, so stage actors and throwOverview must already exist. Only five states are
	 * registered with addState at the end; the others are used by direct reference.
	 */
	public void initStates() {

		// Moves the camera in a straight line from credits_start toward credits_end at 0.175 units
		// per second, looping when the distance runs out. Any touch release returns to the main
		// menu.
		stateCredits = new ScreenState("credits") {

			// Looked up once, when the state is built.
			Node creditsEnd = TheGame.instance.scene.descendentMatch("credits_end");
			Node creditsStart = TheGame.instance.scene.descendentMatch("credits_start");
			float dist = 0;
			final Vector3 direction = new Vector3();

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				
				NewUI.i.showMMBack=true;
				breakGS();

				NewUI.i.sm.changeState(NewUI.i.stateMainMenu);
				return super.touchUp(x, y, pointer, button);
			}

			@Override

			public void update(float delta) {
				super.update(delta);

				// dist counts down the remaining path at the same rate the camera moves along it.
				dist -= (delta * 0.175f);

				TheGame.cameraNode.getPosition().add(direction.tmp().mul(0.175f * delta));
				TheGame.cameraNode.translationDirty = true;

				// Calling onEnter again recomputes direction and dist from the start, so the path
				// repeats without end.
				if (dist < 0) {

					TheGame.cameraNode.setPosition(creditsStart.getWorldPosition());
					TheGame.cameraNode.translationDirty = true;
					onEnter();

				}

			}
			@Override
			public void onEnter() {
				super.onEnter();
				
				NewUI.i.hideHighscoreStage();
				TheGame.instance.loxWayController.setActive(false);
				TheGame.instance.loxAnimNode.setAnimation("idle");
				TheGame.instance.loxAnimNode.setSpeed(1f);
				TheGame.instance.loxCharComp.smMove.changeState(TheGame.instance.loxCharComp.stateIdle);
				TheGame.cameraNode.setLookAt(null);

				direction.set(creditsEnd.getWorldPosition()).sub(creditsStart.getWorldPosition());
				dist = direction.len();
				direction.nor();

			}

			@Override
			public void onExit() {
				super.onExit();
				NewUI.i.showMMBack=false;
			}
		};

		// Pause before bia throwing. It shows and starts biaCountdown, which then changes to
		// stateThrowing. It also stops the character at throw point 0 and aims the camera at
		// target 0.
		stateBiaThrowing = new ScreenState("biathrowing") {
			@Override
			public void onEnter() {
				hudStage.setActive(true);
				biaCountdown.visible = true;
				biaCountdown.restart();
				biaCountdown.start();
				speed = 0;
				TheGame.instance.loxAnimNode.setAnimation("idle");
				TheGame.instance.loxCharComp.smMove.changeState(TheGame.instance.loxCharComp.stateIdle);

				lox.setPosition(TheGame.instance.throwPoints.get(0).getWorldPosition());
				lox.updateWorldTranslation();

				cameraNode.setLookAt(TheGame.instance.scheiben.get(0).descendentMatch(".*_rot").getWorldPosition());

				loxLookAtComponent.setActive(false);
				toastTimer = 5f;

				throwQuickResult.setText("");
				throwQuickResult.clearActions();
			}

			@Override
			public void onExit() {
				toastTimer = 5f;
			}
		};
		// Stored under biathrowing in ChangeScreenStateEvent's fallback map.
		ChangeScreenStateEvent.fallbackScreenStates.put("biathrowing", stateBiaThrowing);

		// A shot runs in three phases inside sm. First the horizontal line sweeps; a release fixes
		// it and the vertical line sweeps. The next release scores the shot, and the one after
		// moves to the next lane. After the last lane the row advances and the target is halved.
		// Normal tracks play maxRows rows, bia tracks one.
		stateThrowing = new ScreenState("stateThrowing") {

			final int maxRows = 3;
			// One float[5] per row, indexed [row][nr], and handed to throwOverview for display.
			ArrayList<float[]> results = new ArrayList<float[]>();
			private int nr = 0;
			private int row = 0;
			private Statemachine<UpdateState> sm = new Statemachine<UpdateState>();
			// Aim point in pixels from the image's lower-left placement, kept within 0..width and
			// 0..height by the sweep phases.
			public float relX = 0;
			public float relY = 0;
			// Current target scale. It is halved each new row and starts at 0.5 on bia tracks.
			public float size = 1F;

			private UpdateState stateBefore;
			private Vector3 saveCameraPosition = new Vector3();

			// Measures the distance from the image origin to the aim point and divides it by size.
			// It then maps that linearly so distance 0 scores 143 and throwMaxX or beyond scores
			// 0. With width 200 (throwMaxX 100), an aim 50 px off scores 71.5 at size 1. At size
			// 0.5 the same aim counts as 100 and scores 0.
			public float getResult() {

				vec2.set(relX - throwScheibeImg.originX, relY - throwScheibeImg.originY);
				float result = 143f * ((throwMaxX - vec2.len() * (1f / size)) / throwMaxX);
				result = result > 0 ? result : 0;

				return result;

			}
			// Linear map from a bia throw total to seconds: 357.5 gives 0, 715 gives +15 and 0
			// gives -15.
			public float calculateBiaSecs(float biaResult) {
				return ((biaResult - 357.5f) / 357.5f) * 15;
			}
			// Clears the round and puts back three zeroed rows. The row count shown by
			// throwOverview follows the bia flag and is left alone while no track is active, as
			// during construction.
			public void resetValues() {
				results.clear();
				results.add(new float[] { 0, 0, 0, 0, 0 });
				results.add(new float[] { 0, 0, 0, 0, 0 });
				results.add(new float[] { 0, 0, 0, 0, 0 });
				relX = 0;
				relY = 0;
				nr = 0;
				row = 0;
				throwResult = 0;
				size = 1;
				
				if (currentTrackRC != null) {
					if (currentTrackRC.getIsBia()) {
						throwOverview.setRows(1);
					} else {
						throwOverview.setRows(3);
					}

				}
				
				
			}

			{
				// Runs at construction, before activateRun has set currentTrackRC, which is why
				// resetValues checks for null.
				resetValues();
				throwOverview.init(results);
				stateBefore = new UpdateState("throwidle");
			}
			private float startY;
			// Bounces relY between 0 and the image height at throwSpeed, clamping at each end and
			// flipping richtung.
			private UpdateState stateUpDown = new UpdateState("throwupdown") {
				private int richtung = 1;

				public void update(float delta) {
					super.update(delta);
					relY += richtung * delta * throwSpeed;
					if (richtung > 0 && relY > throwScheibeImg.height) {
						richtung = -1;
						relY = throwScheibeImg.height;

					} else if (richtung < 0 && relY < 0) {
						richtung = 1;
						relY = 0;
					}

					throwHorizontal.y = startY + relY;

				}

				public void onEnter() {
					super.onEnter();

					currentArrowSpeed = 1.0f;
					throwOverview.setResults(results);
					richtung = 1;
					loxAnim.setAnimation("idle");

					throwHorizontal.x = GameStatics.screenX2
							- throwScheibeImg.originX;
					startY = GameStatics.screenY2 - throwScheibeImg.originY;
					throwHorizontal.y = startY;

				}
			};

			private float startX;
			// Same bounce for relX across the image width, moving the vertical line.
			private UpdateState stateLeftRight = new UpdateState("throwleftright") {
				private int richtung = 1;
				public void update(float delta) {
					super.update(delta);
					relX += richtung * delta * throwSpeed;
					if (richtung > 0 && relX > throwScheibeImg.width) {
						richtung = -1;
						relX = throwScheibeImg.width;
					} else if (richtung < 0 && relX < 0) {
						richtung = 1;
						relX = 0;
					}

					throwVertical.x = startX + relX;

				}

				public void onEnter() {
					super.onEnter();
					richtung = 1;
					startX = GameStatics.screenX2
							- throwScheibeImg.originX;
					throwVertical.x = startX;

				}
			};
			private float currentArrowSpeed;
			// Records a shot: the score goes into results[row][nr] and is added to throwResult. A
			// label near the aim point then shows the score in green, or FAIL in red, and drifts
			// 30 px up and right while fading over one second.
			private UpdateState stateShot = new UpdateState("stateshot") {
				@Override
				public void onEnter() {
					super.onEnter();
					if (GameStatics.playSounds) {
						TheGame.sfxThrow.play(TheGame.sfxVolume);
					}
					
					throwQuickResult.clearActions();

					float result = getResult();

					results.get(row)[nr] = result;

					throwResult += result;

					throwOverview.update();

					throwQuickResult.x = GameStatics.screenX2 + relX
							- throwScheibeImg.originX + 10;

					throwQuickResult.y = GameStatics.screenY2 + relY
							- throwScheibeImg.originY + 10;

					throwQuickResult.color.a = 1;

					if (result > 0) {
						throwQuickResult.setText(Float.toString(result));
						throwQuickResult.color.set(Color.GREEN);

					} else {
						throwQuickResult.color.set(Color.RED);
						throwQuickResult.setText("FAIL!");
					}

					throwQuickResult.action(Parallel.$(MoveBy.$(30, 30, 1),
							FadeOut.$(1)));

					iconGoOn.action(FadeIn.$(0.3f));
				}

				public void onExit() {
					super.onExit();
					iconGoOn.action(FadeOut.$(0.3f));
				};
			};

			{

				// Instance initializers run in source order, so this one comes after stateUpDown
				// is assigned; any earlier and it would be null.
				sm.changeState(stateUpDown);

			}
			@Override
			public void update(float delta) {
				super.update(delta);
				sm.getCurrentState().update(delta);

				// On bia tracks the clock keeps running while throwing, so throwing time counts
				// toward the run.
				if (currentTrackRC.getIsBia()) {
					runningTime += delta;
				}

			}

			// Advances nr while nr+1 < throwPoints.size()-1, so with 6 throw points nr runs 0..4
			// and then wraps. A wrap halves size and moves to the next row. After maxRows rows, or
			// after the first row on bia tracks, the round ends.
			public void showNextLane() {
				if (nr + 1 < TheGame.instance.throwPoints.size() - 1) {
					nr++;
					showLane(nr, size );

				} else {
					nr = 0;
					size *= 0.5f;
					row++;
					if (row < maxRows && !currentTrackRC.getIsBia()) {
						showLane(nr, size );

					} else {
						onShotEnding();
						
					}
				}
			}
			// Queued as a one-time execution instead of changing state inside the touch handler.
			// Normal tracks go to finish. Bia tracks store throwResult in the first free slot, and
			// on the second slot also queue the camera's move back. They then turn the total into
			// seconds taken off runningTime and resume running.
			private void onShotEnding() {
				
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
					
					@Override
					public void execute() {
						if (!currentTrackRC.getIsBia()) {
							statemachine.changeState(stateFinish);
							
						} else {
							
							// -1 marks an empty first slot, as set by activateRun, so the first
							// round fills slot 1 and any later round fills slot 2.
							if(throwBiaResult1==-1){
								throwBiaResult1=throwResult;
							}else{
								throwBiaResult2=throwResult;
								
								
								GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
									
									@Override
									public void execute() {
										TheGame.instance.cameraMoveEvent.executeEvent("afterthrow-10-wait");
										TheGame.cameraNode.setLookAt(TheGame.instance.lox.getWorldPosition());
										TheGame.cameraNode.setActivateLook(true);
										TheGame.instance.camWayController.setActive(true);
										
									}
								});
							}
							float throwResult2 = throwResult;
							float addSecs = calculateBiaSecs(throwResult2); 
							// A positive bonus lowers the time. A total of 500 gives
							// (500-357.5)/357.5*15, about 5.98 s off; totals below 357.5 add time.
							runningTime = runningTime - addSecs;
							
							if(addSecs>=0){
								NewUI.i.showInfotext("TIME BONUS:" + Utils.round2Decimals(addSecs), true, 1500, Color.GREEN);

							}else{
								NewUI.i.showInfotext("TIME LOST:" + Utils.round2Decimals(addSecs), true, 1500, Color.RED);
							}

							statemachine.changeState(stateRunning);
							
						}
					}
				});
				
			}

			// Each release advances the phase. From stateShot it first moves to the next lane,
			// puts both lines back and restarts the up-down sweep.
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				if (sm.getCurrentState() == stateUpDown) {
					sm.changeState(stateLeftRight);
				} else if (sm.getCurrentState() == stateLeftRight) {
					sm.changeState(stateShot);
				} else if (sm.getCurrentState() == stateShot) {
					showNextLane();
					resetPositions();
					sm.changeState(stateUpDown);
					
				}
				
				
				return super.touchUp(x, y, pointer, button);
			}
			
			// Puts both lines back at their start edges, using the start values stored by the
			// phase onEnter methods.
			public void resetPositions() {
				relX =0;
				relY=0;
				throwHorizontal.y = startY;

				throwVertical.x = startX;

			}
			private Vector2 vec2 = new Vector2();

			// Look-at target saved on entry and restored in onExit.
			private Node lookAtBackup=null;
			// Turns off the ray component and the character's look-at, resets the round and shows
			// the first lane. Bia rounds leave the music alone; others switch it.
			@Override
			public void onEnter() {
				super.onEnter();
				if (GDXEGame.Hooks.showAdvert != null) {
					GDXEGame.Hooks.showAdvert.setValue(false);
					GDXEGame.Hooks.showAdvert.execute();
				}
				TheGame.instance.loxRayComponent.setActive(false);
				TheGame.instance.loxAnimNode.setAnimation("idle");
				lookAtBackup = TheGame.instance.loxLookAtComponent.getLookAt();
				TheGame.instance.loxLookAtComponent.setLookAt((Node) null);

				countDown.visible = true;
				sm.changeState(stateUpDown);
				resetValues();
				throwOverview.update();

				// resetValues has just set size to 1, so the bia override to 0.5 must come after
				// it.
				if (currentTrackRC != null && currentTrackRC.getIsBia()) {
					size = 0.5f;
				} else {
					GameStatics.currentMusic.clear();
					SoundUtils.fadeMusicTo(TheGame.musicShoot, TheGame.musicVolume, 3.0f, true);
					SoundUtils.fadeMusicTo(TheGame.musicNature, TheGame.musicVolume, 3.0f, true);
				}
				camFollow.setActive(true);
				throwStage.setActive(true);
				showLane(nr, size);

			}

			// Lane 0 uses throw point 0 and lane n uses point n+1, so point 1 is never a lane
			// position. The target image grows from 1% to the given scale in 0.25 s.
			public void showLane(int nr, float scale) {
				if (nr == 0) {
					lox.setPosition(TheGame.instance.throwPoints.get(0)
							.getWorldPosition());
				} else {
					lox.setPosition(TheGame.instance.throwPoints.get(nr + 1)
							.getWorldPosition());
				}

				lox.updateWorldTranslation();

				cameraNode.setLookAt(TheGame.instance.scheiben.get(nr).descendentMatch(".*_rot").getWorldPosition());

				throwScheibeImg.scaleX = 0.01f;
				throwScheibeImg.scaleY = 0.01f;
				throwScheibeImg.action(ScaleTo.$(scale, scale, 0.25f));

			}

			// Restores what onEnter turned off and shows the run HUD again.
			@Override
			public void onExit() {
				super.onExit();
				if (GDXEGame.Hooks.showAdvert != null) {
					GDXEGame.Hooks.showAdvert.setValue(true);
					GDXEGame.Hooks.showAdvert.execute();
				}
				TheGame.instance.loxRayComponent.setActive(true);
				energy.visible = true;

				timeLabel.visible = true;
				speedLabel.visible = true;
				throwStage.setActive(false);
				cameraNode.setLookAt(lox.getWorldPosition());
				TheGame.instance.loxLookAtComponent.setLookAt(lookAtBackup);
				
				if (currentTrackRC != null && !currentTrackRC.getIsBia()) {
					SoundUtils.fadeMusicTo(TheGame.musicShoot, 0, 5f, true);

				}
			}

		};

		// The camera flies along its way controller to the track while touches are swallowed. When
		// the controller goes inactive, update moves to stateBeforeRun, or to stateCredits on
		// credit tracks.
		stateFlyToScene = new ScreenState("stateFlyscene") {

			// Every release is consumed here, and the tap counters are cleared.
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				statsMinus = 0;
				statsPlus = 0;

				return true;
			}

			@Override
			public void onEnter() {
				GameStatics.currentGroups = 5;

				speed = 0;
				TheGame.instance.camWayController.setSpeed(TheGame.speedFly);
				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, 0.25f, 1.0f, false);
				if (currentMusic != null) {
					SoundUtils.fadeMusicTo(currentMusic, 0, 1, true);
				}
				// dailyMode stays -1 when there is no session or the daily description is not a
				// number; the exception is printed and ignored.
				int dailyMode = -1;

				// show daily competition
				try {

					Competition daily = TheGame.socialSession.getFAWClientSession().daily;
					dailyMode = Integer.parseInt(daily.getDescription());

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dailyMode == currentTrackRC.getHighscoreMode()) {
					NewUI.i.showDailyCompetition(true);
				}

				NewUI.i.sm.changeState(NewUI.i.stateClear);
				if (!currentTrackRC.getIsCredits()) {
					NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());

				}else{
					NewUI.i.hideHighscoreStage();
				}
				TheGame.instance.loxRayComponent.setActive(true);
				TheGame.instance.loxWayController.setActive(false);
				TheGame.instance.loxCharComp.smMove.changeState(TheGame.instance.loxCharComp.stateIdle);

				camFollow.setActive(false);
				countDown.restart();
			
				runningTime = 0;
				setPause(false);
				lox.setExternalTriggerConsumer(loxTriggerConsumer);
				

			};

			@Override
			public void onExit() {

				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, 1, false);
				
				// Aims at waypoint 1 for the coming run; this is skipped when activateRun could
				// not load waypoints.
				if(wayPoints!=null&&wayPoints.size()>0){
					currentWaypoint = 1;
					currentWayPointTarget = wayPoints.get(currentWaypoint);
					loxLookAtComponent.setLookAt(currentWayPointTarget);
				}
				
				
				
				// Sets measureTime, but time only adds up once stateRunning updates.
				initNewRun();
			}

			// Polls the camera controller every frame until it reports inactive.
			public void update(float delta) {
				super.update(delta);
				if (!TheGame.instance.camWayController.isActive()) {
					if (!currentTrackRC.getIsCredits()) {
						setScreenState(stateBeforeRun);

					} else {
						setScreenState(stateCredits);
					}

				}

			};
		};

		// Waits for the player. It hides HUD parts the track type does not use, then either forces
		// the instruction screen or shows the before-game menu. The first touch that finds the
		// countdown not started fills the rank label, starts the countdown and shows the HUD.
		stateBeforeRun = new ScreenState("stateBeforeRun") {
			public void onEnter() {
				super.onEnter();
				// Throw tracks hide energy and speed; bia tracks keep the time label because their
				// time still counts.
				if (currentTrackRC.getThrowmode()) {

					energy.visible = false;
					speedLabel.visible = false;
					if (!currentTrackRC.getIsBia()) {
						timeLabel.visible = false;
					}

				} else {
					energy.visible = true;
					speedLabel.visible = true;
					timeLabel.visible = true;
				}

				countDown.visible = false;
				buttonStage.setActive(false);
				menuStage.setActive(false);
				
				Gdx.app.log("HIGHSCOREMODE:", "" + currentTrackRC.getHighscoreMode());
				// Instructions are forced only when the session asks for it for this mode, and are
				// then marked as shown through the session.
				if (TheGame.socialSession != null
						&& TheGame.socialSession.getAllData().showForceInstructions(currentTrackRC.getHighscoreMode())) {
					NewUI.i.showInstructions(currentTrackRC.getInstructionImage());
					TheGame.socialSession.getAllData().setForceInstructionShowed(currentTrackRC.getHighscoreMode());

				} else {
					NewUI.i.sm.changeState(NewUI.i.stateBeforeGame);

				}
			};

			@Override
			public void onExit() {
				super.onExit();
			}

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				SoundUtils.fadeMusicTo(TheGame.musicFunk, 0, 1, true);
				if (!countDown.isStarted()) {
					String infos = "";
					
					// Best and world-record values come from static maps keyed by highscore mode;
					// missing entries show N/A.
					Double worldRec = SocialSessionFake.worldRecordResult.get(currentTrackRC.getHighscoreMode());
					
					Double yours = SocialSessionFake.bestResult.get(currentTrackRC.getHighscoreMode());

					if (yours != null) {
						infos += "Your Best: " + Utils.round2Decimals(yours) + "\n";
					} else {
						infos += "Your Best: N/A\n";
					}
					if (worldRec != null) {
						infos += "Worldrecord: " + Utils.round2Decimals(worldRec) + "\n";
					} else {
						infos += "Worldrecord: N/A\n";
					}

					if (GDXEGame.Hooks.showAdvert != null) {
						GDXEGame.Hooks.showAdvert.setValue(false);
						GDXEGame.Hooks.showAdvert.execute();
					}
					
					rankLabel.setText(infos, false);
					countDown.visible = true;

					NewUI.i.sm.changeState(NewUI.i.stateClear);
					countDown.start();
					hudStage.setActive(true);
					NewUI.i.hideHighscoreStage();
					
					NewUI.i.hideDailyCompetition();

				}
				return super.touchDown(x, y, pointer, button);
			}

		};

		// Running input. On sprint tracks each touch release is a step: the first pointer or
		// button 0 adds speed and any other subtracts. On other tracks speed comes from the plus
		// and minus buttons. A vertical drag by the tracked pointer can trigger a jump.
		stateRunning = new ScreenState("stateRunning") {

			private float dragTime = 0;

			private int dragPointer = -1;
			private int dragIterations = 0;
			final Vector3 tmpVec = new Vector3();

			@Override
			public boolean touchDragged(int x, int y, int pointer) {

				// Drags count only after the pointer has been down longer than TheGame.DRAG_TIME
				// and while no jump is running. Only the pointer that went down last is tracked.
				if (dragTime > TheGame.DRAG_TIME && loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {

					if (dragPointer == -1) {
						dragPointer = pointer;

					}
					
					if(pointer ==dragPointer){
						// The first qualifying drag point becomes the reference y for checkJump.
						if (touchY == -1) {
							touchY = y;
						}
						dragIterations++;
						checkJump(x, y, dragIterations);
					}
	
				}
				return true;

			}

			// Every touch down restarts the drag timing and forgets the reference point.
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {

				dragPointer = pointer;
				dragIterations = 0;
				dragTime = 0;
				touchY = -1;

				
				// A second finger on Android, or any button other than 0 elsewhere, only brings up
				// a warning.
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					if (pointer != 0) {
						NewUI.i.showTwoFingerViolation();
					}
				} else {
					if (button != 0) {
						NewUI.i.showTwoFingerViolation();
					}
				}
				
				
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				if (pointer == dragPointer) {
					dragPointer = -1;
					touchY = -1;
				}

				// Sprint step. The gain is SPEED_PER_CLICK over max(speed*0.3, 1): 0.4 at speed 2,
				// about 0.267 at speed 5. A loss is a flat 0.4 with no floor here; followNodes
				// clamps speed to 0 on sprint tracks.
				if (currentTrackRC.getSprintmode()) {
					if (Gdx.app.getType() == Application.ApplicationType.Android) {
						if (pointer == 0) {
							speed = speed + SPEED_PER_CLICK / Math.max(speed * 0.3f, 1);
						} else {
							speed -= SPEED_PER_CLICK;
						}
					} else {
						if (button == 0) {
							speed = speed + SPEED_PER_CLICK / Math.max(speed * 0.3f, 1);
						} else {
							speed -= SPEED_PER_CLICK;
						}
					}
				}

				
				return true;
			}

			// Shadows the outer stb and is reused so the label text is built without new buffers.
			StringBuffer stb = new StringBuffer();

			@Override
			public void update(float delta) {
				super.update(delta);

				// Drag time grows only while a pointer is being tracked.
				if (dragPointer != -1) {
					dragTime += delta;
				}

				followNodes(delta);

				// The shown speed is speed*2 truncated, so speed 1.74 shows 3.
				int newSpeed = (int) (speed * 2);

				if (newSpeed != currentShowSpeed) {

					stb.setLength(0);
					stb.append("Speed: ").append(newSpeed);
					speedLabel.setText(stb.toString(), false);
					currentShowSpeed = newSpeed;

				}

				energy.setValue(speed);

				setAnimation("fastrun");
				if (measureTime) {
					runningTime += delta;

				}

			}

			// Sets the running limits: maxSpeed and the saved cap from RUNNING_MAX_SPEED, PLUS and
			// MINUS from the running values, and a starting speed of 1. Click sound is muted
			// during the run and restored in onExit.
			@Override
			public void onEnter() {
				currentMusic = (currentTrackRC.getSprintmode()) ? TheGame.musicSpeed : TheGame.musicDur;
				Button.clickSound = null;

				
				GameStatics.currentMusic.clear();
				SoundUtils.fadeMusicTo(currentMusic, 0, TheGame.musicVolume, 3.0f, true);
				SoundUtils.fadeMusicTo(TheGame.musicNature, 0, TheGame.musicVolume, 3.0f, true);

				toastTimer = 5f;

				loxLookAtComponent.setSlerpSpeed(3f);

				cameraNode.lookAtUpdater.setActive(true);

				NewUI.i.sm.changeState(NewUI.i.stateClear);

				touchX = -1;
				touchY = -1;
				maxSpeed = RUNNING_MAX_SPEED;
				currentMaxSpeed = maxSpeed;

				PLUS = RUNNING_PLUS_SPEED;
				MINUS = RUNNING_MINUS_SPEED;

				speed = 1;
				camFollow.setActive(true);
				
				// With a track look-at node the camera's look target is cleared; without one the
				// camera looks at the character.
				if (currentTrackRC.getLookat() == null) {
					cameraNode.setLookAt(lox.getWorldPosition());
				}else{
					cameraNode.setLookAt(null);
				}
				loxLookAtComponent.setActive(true);

				// Plus and minus buttons appear only on tracks that are not sprint tracks.
				if (!currentTrackRC.getSprintmode()) {
					buttonStage.setActive(true);
				} else {
					buttonStage.setActive(false);

				}

			};

			@Override
			public void onExit() {
				loxLookAtComponent.setSlerpSpeed(1f);
				buttonStage.setActive(false);
				Button.clickSound = TheGame.click;
			};
		};

		// Shows the score screen and submits the result. Running tracks send runningTime with
		// 50000 minus it as the second value. Throw tracks send throwResult with 50000 plus it.
		// Either way, the second value is higher for better results.
		stateFinish = new ScreenState("stateFinish") {
			@Override
			public void onEnter() {
				super.onEnter();
				if (GDXEGame.Hooks.showAdvert != null) {
					GDXEGame.Hooks.showAdvert.setValue(true);
					GDXEGame.Hooks.showAdvert.execute();
				}
				SoundUtils.fadeMusicTo(TheGame.musicVictory, 0, 0.55f, 1.0f, false);
				if (currentMusic != null) {
					SoundUtils.fadeMusicTo(currentMusic, 0, 1, true);
				}
				NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());
				hudStage.setActive(false);
				stb.setLength(0);

				Double worldRec = null;
				// Running tracks report time; throw tracks take the else branch and report score.
				if (!currentTrackRC.getThrowmode()) {
					worldRec = new Double(50000 - runningTime);
					if(TheGame.playKingSeven){
						TheGame.putKingSevenScore(TheGame.getCurrentGameMode(), new Double(runningTime));	
					}
					
					
					if(TheGame.playKingSeven){
						NewUI.i.showScoreStage("Your Time:", new Double(runningTime), worldRec,TheGame.KingScore.calculateKingScore(currentTrackRC.getHighscoreMode(), new Double(runningTime)),currentTrackRC.getHighscoreMode());		

					}else{
						NewUI.i.showScoreStage("Your Time:", new Double(runningTime), worldRec,null,currentTrackRC.getHighscoreMode());
					}
					
				} else {
					worldRec = new Double(50000 + throwResult);
					// runningTime takes the throw score so the submits below send it.
					runningTime = throwResult;
					
					if(TheGame.playKingSeven){
						TheGame.putKingSevenScore(TheGame.getCurrentGameMode(), new Double(runningTime));	
						NewUI.i.showScoreStage("Your Score:", new Double(runningTime), worldRec,TheGame.KingScore.calculateKingScore(currentTrackRC.getHighscoreMode(), new Double(runningTime)),currentTrackRC.getHighscoreMode());		
					}else{
						NewUI.i.showScoreStage("Your Score:", new Double(throwResult), worldRec,null,currentTrackRC.getHighscoreMode());
					}
						
				}
				
				// A bia track that arrives here with its first slot still -1 submits 0 through the
				// main-thread hook instead of its result.
				if (currentTrackRC.getIsBia() && throwBiaResult1 == -1) {
					if (GDXEGame.Hooks.infoDialog != null) {
						GDXEGame.Hooks.executeInMainThread.setValue(new IExecutor() {
							
							@Override
							public void execute() {
								GDXEGame.Hooks.infoDialog.setValue("Sry,because of a bug the sling-part was left out!It would be nice if you could leave a reply what disciplines you tried until now! Sry for that!");
								
								if (TheGame.socialSession != null) // a logged-out player submits nothing
								TheGame.socialSession.submitScore(new Double(0), 0, 0,
										currentTrack.getController(RunComponent.class).getHighscoreMode(), null, false, new Runnable() {

											@Override
											public void run() {
												if (!currentTrackRC.getIsCredits()) {
													NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());

												}else{
													NewUI.i.hideHighscoreStage();
													
												}
											}
										});
							}
						});
						
						
					}

				} else if (Gdx.app.getType() == Application.ApplicationType.Android) {

					// On Android a score is submitted only at a frame rate of at least
					// TheGame.minimalFPS; below it an info dialog is shown.
					if (Gdx.graphics.getFramesPerSecond() >= TheGame.minimalFPS) {

						// A zero or negative value is not submitted. Instead any pending
						// king7Submit runnable runs once and is cleared.
						if (runningTime > 0 && TheGame.socialSession != null) {
							TheGame.socialSession.submitScore(new Double(runningTime), worldRec, 0,
									currentTrack.getController(RunComponent.class).getHighscoreMode(), null, false,
									new Runnable() {

										@Override
										public void run() {
											if (!currentTrackRC.getIsCredits()) {
												NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());

											}else{
												NewUI.i.hideHighscoreStage();
												
											}

										}
									});

						} else {
							if (TheGame.socialSession != null && TheGame.socialSession.getAllData().king7Submit != null) {
								try {
									TheGame.socialSession.getAllData().king7Submit.run();
									TheGame.socialSession.getAllData().king7Submit=null;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						
					} else {
						if (GDXEGame.Hooks.infoDialog != null) {
							GDXEGame.Hooks.infoDialog.setValue("Sry, scores are only submitted with FPS>=" + TheGame.minimalFPS);

						}
					}

				} else {
					if (runningTime > 0 && TheGame.socialSession != null) {

						TheGame.socialSession.submitScore(new Double(runningTime), worldRec, 0,
								currentTrack.getController(RunComponent.class).getHighscoreMode(), null, false,
								new Runnable() {

									@Override
									public void run() {
										if (!currentTrackRC.getIsCredits()) {
											NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());

										}else{
											NewUI.i.hideHighscoreStage();
											
										}

									}
								});

					}

				}

				// Stays set until onExit, where it is cleared.
				blockBack = true;

			};

			// Closes the finished page and lifts the back block.
			@Override
			public void onExit() {
				super.onExit();
				uiFinishedScreen.back();
				blockBack = false;

			};
		};

		statemachine.addState(stateFlyToScene);
		statemachine.addState(stateBeforeRun);
		statemachine.addState(stateRunning);
		statemachine.addState(stateThrowing);
		statemachine.addState(stateBiaThrowing);

	}

	void setAnimation(String anim) {
		setAnimation(anim, true);
	}
	/**
	 * Changes the clip only while not jumping and not rolling, so those clips finish undisturbed.
	 * With fallToIdle, speeds of 0.1 or less show idle instead. The playback speed is set to half
	 * of speed in every case, even when the clip is left alone.
	 */
	void setAnimation(String anim, boolean fallToIdle) {

		if (loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle && !loxAnim.getAnimationName().equals("roll")) {
			if (!fallToIdle || speed > 0.1f) {
				loxAnim.setAnimation(anim, 0);

			} else {
				loxAnim.setAnimation("idle");
			}
		}
		loxAnim.setSpeed(speed / 2);

	}

	@Override
	public String getGameScreenId() {
		return "runner";
	}

	/**
	 * Each show starts again at the fly-in state and shows or hides the 7K hint to match the
	 * current mode.
	 */
	@Override
	public void show() {
		super.show();
		
		if(TheGame.playKingSeven){
			NewUI.i.showK7Hint();

		}else{
			NewUI.i.hideK7Hint();
		}
		TheGame.instance.loxRayComponent.setActive(true);

		setScreenState(stateFlyToScene, true);
		TheGame.instance.loxWayController.setActive(false);

	}

	/**
	 * Steps to the next waypoint and wraps to 0 past the end, counting a lap; onLapEnded may
	 * switch to stateFinish before the new target is set. With 4 waypoints the targets go 1, 2, 3,
	 * and index 4 then wraps to 0 and ends a lap.
	 */
	public void headToNextWaypoint() {

		currentWaypoint++;
		if (currentWaypoint >= wayPoints.size()) {
			currentWaypoint = 0;
			onLapEnded();
		}

		currentWayPointTarget = wayPoints.get(currentWaypoint);
		loxLookAtComponent.setLookAt(currentWayPointTarget);

	}

	/**
	 * Runs the online-check hook when one is set.
	 */
	public void sendStats() {
		
		
		if(GDXEGame.Hooks.checkOnline!=null){
			GDXEGame.Hooks.checkOnline.execute();
		}

		boolean isOnline = GameStatics.isOnline;
	}

	/**
	 * Counts laps down when limited. At zero it stops timing, halts the character and ends the
	 * run, so laps 2 finishes on the second wrap.
	 */
	public void onLapEnded() {
		if (laps != -1) {
			laps--;
			if (laps <= 0) {
				measureTime = false;
				sendStats();

				speed=0;
				setAnimation("idle");
				statemachine.changeState(stateFinish);
			}

		}
	}

	/**
	 * Leaves the shared scene with sand shown and goal hidden, and turns off the character's
	 * look-at and the HUD.
	 */
	@Override
	public void onLeave() {
		super.onLeave();
		
		loxLookAtComponent.setActive(false);
		
		hudStage.setActive(false);
		sand.setHidden(false);
		goal.setHidden(true);
		NewUI.i.hideK7Hint();
	}

	/**
	 * Saves speed for rollListener and restarts the roll clip at playback speed 1. setAnimation
	 * leaves it alone while its name is roll.
	 */
	public void roll() {

		beforeRollSpeed = speed;

		loxAnim.setAnimation("roll", 1);
		loxAnim.getCurrentAnimator().reinit();
		loxAnim.setSpeed(1);

	}
	/**
	 * Per-frame speed rule and movement. Sprint tracks lose 1 per second down to 0 and remind the
	 * player every 5 s while stopped. Other tracks gain 1 per second up to maxSpeed, reminding
	 * while below it, and lose 0.75 per second when above it. The character then moves along the
	 * third column of its world rotation by speed*delta.
	 */
	public void followNodes(float delta) {
		lastSpeed = speed;

		if (currentTrackRC.getSprintmode()) {

			speed = speed - 1 * delta;
			if (speed < 0) {
				speed = 0;
				// The reminder fires once toastTimer has dropped below 0 and the hook exists;
				// otherwise the timer counts down.
				if(toastTimer<0&& GDXEGame.Hooks.showToast!=null){
					GDXEGame.Hooks.showToast.setValue("Tap the screen as fast as possible!!");
					toastTimer = 5f;
				}else{
					toastTimer-=delta;
				}
			}
			

		} else {

			// With speed 2, maxSpeed 3 and 60 fps, each frame adds about 0.0167, so the cap is
			// reached in about a second.
			if (speed < maxSpeed) {
				speed = speed + 1 * delta;
				
				
				if(toastTimer<0&& GDXEGame.Hooks.showToast!=null){
					GDXEGame.Hooks.showToast.setValue("Tap the + Button as fast as possible!!");
					
					toastTimer = 5f;
				}else{
					toastTimer-=delta;
				}

			} else
				if (speed > maxSpeed) {
					// Above the cap, for example after a jump or the landing event, speed eases
					// down at 0.75 per second.
					speed = speed - 0.75f * delta;
					
					if(speed<0){
						speed =0;
					}

				}
		}
		lox.getPosition().add(
				lox.getWorldRotation().getRotationColumn(2)
						.mul(speed * delta));
		lox.translationDirty = true;

		// Squared distance avoids a square root. Non-strict waypoints count as reached within
		// sqrt(15), about 3.87, and strict ones within 1.
		float dist2 = currentWayPointTarget.getWorldPosition().dist2(
				lox.getWorldPosition());

		if (!currentWayPointTarget.isStrict() && dist2 < 15) {

			// Waypoint events fire before the target moves on, so an event handler sees the old
			// target.
			if (currentWayPointTarget.eventStrings != null) {
				currentWayPointTarget.fireEvent();

			}
			headToNextWaypoint();
		} else {

			if (currentWayPointTarget.isStrict() && dist2 < 1) {
				

				if (currentWayPointTarget.eventStrings != null) {
					currentWayPointTarget.fireEvent();
				}
				
				headToNextWaypoint();
			}

		}

		

	}

	/**
	 * Refreshes the time label about every 0.1 s instead of every frame, then renders through the
	 * superclass.
	 */
	@Override
	public void render(float delta) {
		updateSpeed(delta);

		if (speedTimer > 0.100f) {

			timeLabel.setText(Float.toString(Utils.round2Decimals(runningTime)), false);

			speedTimer = 0;
		} else {
			speedTimer += delta;
		}
		super.render(delta);
	}

	public void updateSpeed(float delta) {

	}

	private float speedTimer = 0;

	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	/**
	 * "normal" restores the cap saved at run start. Anything else is parsed as a float and throws
	 * NumberFormatException if it is not numeric.
	 */
	public void setMaxSpeed(String st) {
		if (st.equals("normal")) {
			setMaxSpeed(currentMaxSpeed);
		} else {
			setMaxSpeed(new Float(st));
		}
	}

	/**
	 * Back acts only on the finish screen, where it ends the screen and returns to the main menu;
	 * in other states it does nothing.
	 */
	@Override
	public void onBackButton() {

		if (statemachine.getCurrentState() == stateFinish) {
			NewUI.i.showMMBack=true;
			breakGS();
			
			NewUI.i.sm.changeState(NewUI.i.stateMainMenu);

		}
	}

	/**
	 * Running and both throwing states count as active play; pause uses this to decide the 7K zero
	 * score.
	 */
	@Override
	public boolean inActiveGameState() {
		return (
				(statemachine.getCurrentState() == stateBiaThrowing)||(statemachine.getCurrentState() == stateRunning)||(statemachine.getCurrentState() == stateThrowing)

				);
	};
	/**
	 * Click sound plays in pause menus and is muted again on unpause only while running.
	 */
	@Override
	public void setPause(boolean pause) {
		super.setPause(pause);
		
		if(pause){
			Button.clickSound=TheGame.click;
			
		}else 		if (!pause&&statemachine.getCurrentState() == stateRunning) {
			Button.clickSound = null;
		}
	}

	/**
	 * Buttons come back for the running, climbing and jumper states. The finish state shows its
	 * page again; other states resume the countdown and close the in-game menu when one exists.
	 */
	@Override
	public void onContinue() {
		setPause(false);

		Button.clickSound = null;

		if (statemachine.getCurrentState() == stateRunning || statemachine.getCurrentState() == stateClimbing
				|| statemachine.getCurrentState() == stateJumper) {

			buttonStage.setActive(true);

		} else {
			buttonStage.setActive(false);

		}

		if (statemachine.getCurrentState() == stateFinish) {
			uiFinishedScreen.show();
		} else {

			countDown.resume();

			if (uiIngameMenu != null)
				uiIngameMenu.back();

		}
	}

	public void initNewRun() {

		runningTime = 0;

		measureTime = true;

	}

	public void finishRun() {

		measureTime = false;

	}

	/**
	 * A jump needs a jump-enabled track and a reference point. It also needs an upward drag larger
	 * than TheGame.DRAG_JUMP, where touchY - y is the upward distance because screen y grows
	 * downward, and more than two drag events. Clearing touchY means the next jump needs a new
	 * reference from a later drag.
	 */
	public boolean checkJump(int x, int y, int dragIterations) {
		boolean jumped = false;
		if (currentTrackRC.getJump() && touchY != -1 && touchY - y > TheGame.DRAG_JUMP && dragIterations > 2) {
				
			touchY = -1;
			statsJumps++;

			if (GameStatics.playSounds) {
				TheGame.sfxSprung.play();
			}

			loxCharComp.jump();
			lastYDif=0;
			jumped = true;

		} else {
			lastYDif = x;
		}

		return jumped;
	}
	/**
	 * A roll needs a downward drag of more than 25 pixels on roll-enabled tracks. The reference is
	 * used up and true is returned even when a running jump blocks the roll itself.
	 */
	public boolean checkRoll(int x, int y) {
		boolean rolled = false;
		if (currentTrackRC.getRoll()) {
			if (touchY != -1 && touchY - y < -25) {

				if (loxCharComp.smJump.getCurrentState() == loxCharComp.stateIdle) {
					roll();
				}

				touchY = -1;
				rolled = true;
			}
		}

		return rolled;
	}

	/**
	 * Creates the finished-screen and run-menu pages on menuStage; the finished page starts closed
	 * through back().
	 */
	public void initRunMenu() {

		uiFinishedScreen = new UIPage("FinishedScreen") {

			public void init() {
				width = GameStatics.sX * 80;
				toY -= GameStatics.sY * 30;

				this.y = toY;
			}
		};

		uiFinishedScreen.back();
		menuStage.addActor(uiFinishedScreen);

		uiRunMenu = new UIPage("RunMenu") {
			public void show() {

				super.show();
			}

			public void init() {
				width = GameStatics.sX * 70;

				y = (y - GameStatics.sY * 30);
				toY = y;
			}
		};
		menuStage.addActor(uiRunMenu);

	}

	/**
	 * After the instruction screen, menuStage is turned on and show() starts again from the
	 * fly-in.
	 */
	@Override
	public void afterInstruction() {
		super.afterInstruction();

		menuStage.setActive(true);
		show();
	}

	/**
	 * Leaving mid-challenge on Android submits a zero score and shows a loss toast. Otherwise,
	 * leaving during active play in 7K mode records a zero 7K score, but only when the toast hook
	 * exists.
	 */
	@Override
	public void pause() {

		super.pause();
		

		if (Gdx.app.getType() == Application.ApplicationType.Android&&TheGame.socialSession != null&&TheGame.socialSession.inChallenge()) {
			TheGame.socialSession.submitScore(0, 0, 0,
					currentTrack.getController(RunComponent.class).getHighscoreMode(), null, false,
					Gdx.app.getType() == Application.ApplicationType.Android ? null : new Runnable() {

						@Override
						public void run() {
							if (!currentTrackRC.getIsCredits()) {
								NewUI.i.showHighscoreStage(currentTrackRC.getHighscoreMode());

							}else{
								NewUI.i.hideHighscoreStage();
								
							}

						}
					});
			
			
			if(GDXEGame.Hooks.showToast!=null){
				GDXEGame.Hooks.showToast.setValue("Sry, but you lost the Challenge!! Why did you leave? :(");
			}
			
		}else{
			if(TheGame.playKingSeven&& inActiveGameState()){
				if(GDXEGame.Hooks.showToast!=null ){
					GDXEGame.Hooks.showToast.setValue("Sry, but you got no score for the 7K-Discipline!Why did you leave? :(");
					k7GiveNullScore();
				}
			}
			
			
		}
	}

	/**
	 * Changes the static threshold shared by every instance; input that is not numeric throws
	 * NumberFormatException.
	 */
	public void setJumpPower(String jp) {

		RunnerGS.JUMPER_POWER_TO_JUMP = Float.parseFloat(jp);

	}

	/**
	 * Reloads the current track and flies in again.
	 */
	@Override
	public void restart() {
		activateRun(currentTrack);
		setScreenState(stateFlyToScene);
	}
	public void k7GiveNullScore() {
		
		TheGame.putKingSevenScore(TheGame.getCurrentGameMode(), new Double(0));	
		
		
	}
	/**
	 * Stops speed and animation at once, so the character halts before the queued switch.
	 */
	@Override
	public void quitK7() {
		speed=0;
		setAnimation("idle");
		
		// The switch to stateFinish is queued as a one-time execution rather than done
		// immediately; the result is cleared there, after the last frame has added its time.
		GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
			
			@Override
			public void execute() {
				throwResult=0;
				runningTime=0;
				statemachine.changeState(stateFinish);
				
			}
		});
		
	};
}
