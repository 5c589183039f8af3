/*
 * Runs a long-jump discipline as a chain of screen states. The camera flies to the jump site, the
 * player taps to build run-up speed, holds a touch inside the take-off zone to jump, and the
 * landing distance is scored, shown and submitted. The constructor resolves marker nodes from the
 * scene, builds the HUD and wires seven anonymous ScreenState objects that share the outer fields
 * speed, velY, loxPos, clickCounter and currentStatBean. show() starts the chain at
 * stateFlyToScene, which leads into stateBeforeTry. Every try ends in stateJumpFault or
 * stateJumpSuccess.
 */
package meltevan.starter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.utils.AnimatedModel;
import com.badlogic.gdx.utils.CameraNode;
import com.badlogic.gdx.utils.FollowController;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Label;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.ScreenState;
import com.badlogic.gdx.utils.SoundUtils;
import com.badlogic.gdx.utils.State;
import com.badlogic.gdx.utils.TextButton;

import gdxe.ui.EnergyView;
import gdxe.ui.ExtStage;

import java.util.Date;

import meltevan.ModelLoaderNode;
import meltevan.NewUI;
import meltevan.TheGame;

import org.fenvatro.data.UniversalData;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;

public class LongJumpGS extends DisciplinGamescreen {
	/**
	 * Upward speed given at take-off; stateInJump also uses it as the cap on falling speed.
	 */
	static final float JUMP_Y_VEL = 3;
	/**
	 * Forward speed given to a jump that starts while speed is exactly zero.
	 */
	static final float MINIMUM_SPEED = 2f;
	/**
	 * Added for each valid tap release; taps from a second finger or a non-primary button subtract
	 * it instead.
	 */
	static final float SPEED_PER_CLICK = .4f;
	/**
	 * Seconds a touch must be held inside the zone before the jump starts.
	 */
	static final float TIME_PRESSED_UNTIL_JUMP = .290f;
	private Button btnIngameBack;
	private EnergyView energy;

	TextButton exit;



	public State guistateFault;
	public State guistateSuccess;
	// --- STAGES ---
	public ExtStage hudStage;
	public Button instructionImage;

	Label lblSpeed;
	/**
	 * Set when stateFlyToScene is entered; updatePlayerPosition and the jump update change it and
	 * then pass it to lox.setPosition.
	 */
	Vector3 loxPos;
	Node loxStart;
	public ScreenState readyState;
	/**
	 * Longest distance in this session, replaced only on a strictly longer jump and reset to 0 by
	 * onLogout.
	 */
	public float currentBest = 0;

	StringBuffer stb = new StringBuffer();
	/**
	 * Last integer written to lblSpeed, so the label text is rebuilt only when (int)(speed*2)
	 * changes.
	 */
	int currentShowSpeed = 0;
	/**
	 * Counts taps in the running and zone states, penalised taps included; copied into
	 * currentStatBean when the zone state exits, then reset.
	 */
	int clickCounter = 0;

	float negativeDelta = 0f;
	float speed = 0;
	float velY = 0;
	/**
	 * Added to loxPos.y to get the height that the landing test compares with ground level 0.
	 */
	float yOffset = 1.5f;
	String currentBestTxt = "";
	String yourBestTxt = "";

	Vector3 lastLoxPos=new Vector3();
	/**
	 * Holds the stats of one try; value1 is the tap count, which stateJumpSuccess checks before
	 * submitting.
	 */
	UniversalData currentStatBean = new UniversalData();

	/**
	 * Speed before the latest change; setRunAnimation uses it to detect the step from moving to
	 * standing.
	 */
	float lastSpeed=0f;

	Node scene;

	public Node longJumpStart;
	/**
	 * Crossing this marker's z while moving toward smaller z switches the run into stateTryInZone.
	 */
	public Vector3 weitMarkeAnfang;
	/**
	 * Its z is the foul line: passing it before the hold completes is a fault, and the jump
	 * distance is measured from it.
	 */
	public Vector3 weitMarkeEnde;
	public Node cam_longJumpStart;
	Node cam_longJumpStart_lookat;
	public ModelLoaderNode lox;

	public AnimatedModel loxAnim;
	CameraNode cameraNode;

	FollowController camFollow;

	public ScreenState stateFlyToScene;
	ScreenState stateBeforeTry;
	ScreenState stateTryRunning;
	ScreenState stateTryInZone;
	ScreenState stateInJump;
	ScreenState stateJumpFault;
	ScreenState stateJumpSuccess;

	/**
	 * Adds the scene to root, builds the HUD and reads the start, marker and camera nodes by name
	 * from the scene before the states are built.
	 */
	public LongJumpGS(Node scene) { 
		this.scene = scene;
		root.addNode(scene);
		initHudStage();
		initGUIStates();
		currentMusic = TheGame.musicSpeed;
		longJumpStart = scene.descendentMatch("weitstart");
		weitMarkeAnfang = scene.descendentMatch("weitmarke1")
				.getWorldPosition();
		weitMarkeEnde = scene.descendentMatch("weitmarke2")
				.getWorldPosition();
		cam_longJumpStart = scene.descendentMatch("weitstart-cam");
		cam_longJumpStart_lookat = scene
				.descendentMatch("weitstart-cam-lookat");

		lox = TheGame.instance.lox;
		loxAnim = TheGame.instance.loxAnimNode;

		cameraNode = TheGame.cameraNode;
		camFollow = TheGame.instance.camFollow;
		// The follow controller is attached once here, so later states only toggle it on and off.
		camFollow.setActive(false);
		cameraNode.addController(camFollow);

		// Puts the runner at the start facing -z, points the camera at the look-at node and starts
		// the way controller moving toward the start camera node.
		stateFlyToScene = new ScreenState("flyToLongJump") {
			public void onEnter() {
				super.onEnter();
				GameStatics.currentGroups = 5;
				TheGame.instance.camWayController.setSpeed(TheGame.speedFly);
				NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP);
				if (currentMusic != null) {
					SoundUtils.fadeMusicTo(currentMusic, 0, 1, true);
				}
				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, .25f, 1f, false);
				// the daily competition's description holds its game mode
				int dailyMode = -1;
				// Any exception while reading the daily competition, such as a missing session or
				// a description that is not a number, is caught and leaves dailyMode at -1, which
				// keeps the daily panel hidden.
				try {
					Competition daily = TheGame.socialSession.getFAWClientSession().daily;
					dailyMode = Integer.parseInt(daily.getDescription());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dailyMode == TheGame.HIGHSCORE_LONGJUMP.intValue()) {
					NewUI.i.showDailyCompetition(true);
				}
				TheGame.instance.loxRayComponent.setActive(false);
				camFollow.setActive(false);
				TheGame.instance.camWayController
						.setDynamicTarget(
								cam_longJumpStart.getWorldPosition());
				TheGame.instance.camWayController.setActive(true);
				cameraNode.setLookAt(cam_longJumpStart_lookat
						.getWorldPosition());
				lox.setPosition(longJumpStart.getWorldPosition());
				// Facing -z matches the run direction, because updatePlayerPosition lowers z.
				lox.getRotation().lookAt(new Vector3(0, 0, -1), Vector3.UP);
				loxAnim.setAnimation("idle");
				// Captured after the runner is placed; the later states move the runner only by
				// editing this vector.
				loxPos = lox.getWorldPosition();
				TheGame.instance.loxWayController.setActive(false);
				speed = 0;
			}

			public void onExit() {
				super.onExit();
				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, 1, false);
			}

			// Any touch during the flight resets the way controller to speedFly and consumes the
			// event.
			public boolean touchUp(int x, int y, int pointer,
					int button) {
				TheGame.instance.camWayController.setSpeed(TheGame.speedFly);
				return true;
			}

			public void update(float delta) {
				super.update(delta);
				// Once the camera way controller is inactive, the flight is treated as finished
				// and the pre-try state begins.
				if (!TheGame.instance.camWayController.isActive()) {
					setScreenState(stateBeforeTry);
				}
			}
		};

		// Waits for the first touch; the first visit per mode shows the forced instructions, and
		// later visits show the pre-game UI.
		stateBeforeTry = new ScreenState("BeforeTry") {

			public boolean touchDown(int x, int y, int pointer,
					int button) {
				boolean ret = false;
				// While the UI is in its instruction state the touch is returned unhandled and the
				// run does not start.
				if (NewUI.i.sm.getCurrentState() != NewUI.i.stateInstructions) {
					setScreenState(stateTryRunning);
					ret = true;
				}
				return ret;
			}

			public void onEnter() {
				super.onEnter();
				resetPositions();
				if (TheGame.socialSession != null) {
					if (TheGame.socialSession.getAllData()
							.showForceInstructions(
									TheGame.HIGHSCORE_LONGJUMP)) {
						NewUI.i.showInstructions(NewUI.i.currentInstructionImageName);
						TheGame.socialSession.getAllData()
								.setForceInstructionShowed(
										TheGame.HIGHSCORE_LONGJUMP);
					} else {
						NewUI.i.sm
								.changeState(NewUI.i.stateBeforeGame);
					}
				}

				TheGame.instance.camWayController
						.setSpeed(TheGame.speedFly);
				cameraNode.setLookAt(null);
				camFollow.setActive(false);
				loxAnim.setAnimation("idle");
			}

			// Leaving clears the UI overlays and hides the highscore and daily panels before the
			// run.
			public void onExit() {
				super.onExit();
				NewUI.i.sm.changeState(NewUI.i.stateClear);
				NewUI.i.hideHighscoreStage();
				NewUI.i.hideDailyCompetition();
			}
		};

		stateTryRunning = new ScreenState("InTryRunning") {
			// Hint-toast countdown. It decreases only on frames where speed fell below zero and is
			// reset to 5 after each toast. It is kept per state object, so its value carries over
			// between tries.
			private float toastTimer=5f;
			public boolean touchDown(int x, int y, int pointer,
					int button) {
				// Speed is gained only on release, so touchDown leaves the event unhandled.
				return false;
			}

			public boolean touchUp(int x, int y, int pointer,
					int button) {
				// On Android, pointer 0 is a valid tap and any other pointer is a penalised second
				// finger. On other platforms, button 0 is valid. For example, three valid taps
				// from rest give 1.2 before decay.
				lastSpeed=speed;
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
	                if(pointer == 0) {
						speed = speed + SPEED_PER_CLICK;
					} else {
	                	speed = speed - SPEED_PER_CLICK;
                        NewUI.i.showTwoFingerViolation();
					}
				} else {
					if(button == 0) {
						speed = speed + SPEED_PER_CLICK;
					} else {
						speed = speed - SPEED_PER_CLICK;
                        NewUI.i.showTwoFingerViolation();
					}
				}
				clickCounter++;
				return super.touchUp(x, y, pointer, button);
			}

			public void update(float delta) {
				// While the screen is blocked, nothing moves and speed does not decay.
				if (GameScreen.isBlocked()) {
					return;
				}
				super.update(delta);
				lastSpeed=speed;
				// Speed decays by 1 unit per second, so about 2.5 taps per second (2.5 × 0.4) hold
				// a steady speed.
				speed = speed - 1 * delta;
				negativeDelta = negativeDelta + delta;
				if (speed < 0) {
					if(toastTimer<0 && GDXEGame.Hooks.showToast!=null){
						GDXEGame.Hooks.showToast.setValue("Tap the screen as fast as possible to get speed and keep the screen touched to jump a bit before the marker");
						toastTimer = 5f;
					} else {
						toastTimer-=delta;
					}
					speed = 0; 
				}

				// The zone test uses the position from the previous frame; movement for this frame
				// is applied afterwards.
				if (playerInZone()) {
					setScreenState(stateTryInZone);
				}

				updatePlayerPosition();

				setRunAnimation();

				// The label shows speed doubled and truncated; for example, speed 1.3 shows
				// "Speed: 2".
				int newSpeed = (int) (speed * 2);
				if (newSpeed != currentShowSpeed) {
					stb.setLength(0);
					stb.append("Speed: ").append(newSpeed);
					lblSpeed.setText(stb.toString(), false);
					currentShowSpeed = newSpeed;
				}
				energy.setValue(speed);
			}

			boolean playerInZone() {
				// The runner moves toward smaller z, so being in the zone means its z is below
				// marker 1's z.
				return loxPos.z < weitMarkeAnfang.z;
			}

			@Override
			public void onEnter() {
				// Each run start counts as a try and is stored at once, before its outcome is
				// known.
				TheGame.kingServerModeScores.longjumpTries++;
				TheGame.storeKing7Scores();
				SoundUtils.fadeMusicTo(currentMusic, 0, TheGame.musicVolume,
						4, true);
				SoundUtils.fadeMusicTo(TheGame.musicFunk, 0, .15f, true);
				camFollow.setActive(true);
				TheGame.cameraNode.setPosition(cam_longJumpStart
						.getWorldPosition());
				hudStage.setActive(true);
				// The advert hook receives false here and true in both end states.
				if(GDXEGame.Hooks.showAdvert!=null){
					GDXEGame.Hooks.showAdvert.setValue(false);
					GDXEGame.Hooks.showAdvert.execute();
				}
			}
		};

		stateTryInZone = new ScreenState("InZone") {
			// Hold timer: pressTime grows only while a touch is down and returns to 0 on every
			// release.
			boolean touchDownstate = false;
			float pressTime = 0f;

			@Override
			public void onEnter() {
				super.onEnter();
			}

			@Override
			public boolean touchDown(int x, int y, int pointer,
					int button) {
				touchDownstate = true;
				return super.touchDown(x, y, pointer, button);
			}

			@Override
			public boolean touchUp(int x, int y, int pointer,
					int button) {
				touchDownstate = false;
				// A release in the zone still adds speed but restarts the hold, so the jump needs
				// one continuous hold.
				speed = speed + SPEED_PER_CLICK;
				pressTime = 0;
				clickCounter++;
				return super.touchUp(x, y, pointer, button);
			}

			@Override
			public void update(float delta) {
				if (GameScreen.isBlocked()) {
					return;
				}
				super.update(delta);
				lastSpeed=speed;
				if (touchDownstate) {
					pressTime = pressTime + delta;
				}
				// At 60 fps the hold passes 0.29 s on about the 18th frame, and the jump starts.
				if (pressTime > TIME_PRESSED_UNTIL_JUMP) {
					setScreenState(stateInJump);
				} else {
					speed = speed - 1 * delta;
					if (speed < 0) {
						speed = 0; 
					}

					updatePlayerPosition();

					// Passing marker 2 before the hold completes ends the try as a fault.
					if (loxPos.z < weitMarkeEnde.z) {
						setScreenState(stateJumpFault);
					} else {
						setRunAnimation();

						int newSpeed = (int) (speed * 2);
						if (newSpeed != currentShowSpeed) {
							stb.setLength(0);
							stb.append("Speed: ").append(newSpeed);
							lblSpeed.setText(stb.toString(), false);
							currentShowSpeed = newSpeed;
						}
						energy.setValue(speed);
					}
				}
			}

			@Override
			public void onExit() {
				touchDownstate = false;
				pressTime = 0f;
				currentStatBean.setValue1(new Double(clickCounter));
				currentStatBean.setValue2(new Double(Gdx.graphics
						.getFramesPerSecond()));
				currentStatBean.setExtra1("JMP-PNT:"+(loxPos.z - weitMarkeEnde.z));
				currentStatBean.setExtra2("Speed:"+speed);
				clickCounter = 0;
			}
		};
		stateInJump = new ScreenState("InJump") {
			@Override
			public void onEnter() {
				super.onEnter();
				TheGame.sfxSprung.play(TheGame.sfxVolume);
				SoundUtils.fadeMusicTo(currentMusic, 0, 3.5f, true);
				SoundUtils.fadeMusicTo(TheGame.musicWind, .30f, .025f, true);
				loxAnim.setAnimation("jump",1);
				loxAnim.setSpeed(1f);
				// velY starts the vertical arc; a jump from zero speed gets MINIMUM_SPEED so it
				// still moves forward.
				velY = JUMP_Y_VEL;
				if (speed == 0) {
					speed = MINIMUM_SPEED;
				}
			}

			@Override
			public void onExit() {
				super.onExit();
				hudStage.setActive(false);
			}

			@Override
			public void update(float delta) {
				if (GameScreen.isBlocked()) {
					return;
				}
				lastSpeed=speed;
				// Gravity is 2 units/s² and falling speed is capped at 3; starting from velY 3,
				// the apex comes after 1.5 s.
				loxPos.y = loxPos.y + velY * delta;
				velY = velY - (2 * delta);
				if (velY < -JUMP_Y_VEL) {
					velY = -JUMP_Y_VEL;
				}

				updatePlayerPosition();

				// Landing happens when the runner is falling and loxPos.y + yOffset is at or below
				// ground level 0.
				if (velY < 0 && (loxPos.y + yOffset) <= 0) {
					// place the landing point exactly on the ground
					float pY = loxPos.y + yOffset;
					float pX = loxPos.z;
					float dX = speed * delta;
					float dY = -velY * delta;
					// pY ≤ 0 and dY > 0, so ratio ≤ 0. For example, pY -0.02 and dY 0.05 give
					// ratio -0.4, which sets pY to exactly 0 and shifts pX by -0.4 × dX.
					float ratio = -pY / dY;
					float weiteBefore=(int)((Math.abs(loxPos.z)-Math.abs(weitMarkeEnde.z))*100/3.0)/100f;
					pY += ratio * dY;
					pX += ratio * dX;

					loxPos.z = pX;
					loxPos.y = pY - yOffset;
					float weiteAfter=(int)((Math.abs(loxPos.z)-Math.abs(weitMarkeEnde.z))*100/3.0)/100f;
					setScreenState(stateJumpSuccess);
				}
				// Horizontal speed loses a third of itself per second but never drops below 0.5.
				speed = speed - (speed / 3) * delta;
				if (speed < 0.5f) {
					speed = .5f;
				}
			}
		};

		// Foul result: plays the fall animation, submits a zero score and shows the score panel
		// after a short delay.
		stateJumpFault = new ScreenState("stateJumpFault") {
			float faultTimer = 0;
			boolean scoreVisible = false;

			@Override
			public void onEnter() {
				if (GameStatics.playSounds) {
					TheGame.sfxFail.play();
				}
				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, .025f, false);
				SoundUtils.fadeMusicTo(TheGame.musicSpeed, 0, 5, true);
				if(GDXEGame.Hooks.showAdvert!=null){
					GDXEGame.Hooks.showAdvert.setValue(true);
					GDXEGame.Hooks.showAdvert.execute();
				}
				if(TheGame.socialSession!=null && !TheGame.socialSession.getAllData().persistedData.gotJump){
					// hint for jump
					NewUI.i.showDialog("- Jump earlier!\n- Press display at about the stone!\n- Keep it pressed until you jump!", new Runnable(){
						public void run() { 
							NewUI.i.hideDialog(NewUI.i.taK7ResetDialog);
						}
					}, null); 
				}
				loxAnim.setAnimation("fall", 1);
				// Delay in seconds before the score panel appears.
				faultTimer = .75f;
				scoreVisible = false;
				// The zero score is submitted on the low-priority queue. Only non-Android
				// platforms get a callback that refreshes the highscore stage.
				LowPriorityThread.getInstance().getQueue()
						.addOneTimeExecution(new IExecutor() {

							@Override
							public void execute() {
								// a logged-out player has no session to submit to
								if (TheGame.socialSession != null)
								TheGame.socialSession.submitScore(0d, 0d, 0,
										TheGame.HIGHSCORE_LONGJUMP.intValue(), null, false, 
										(Gdx.app.getType() == Application.ApplicationType.Android?null:
										new Runnable(){
											public void run() { 
												   NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP); 
											}
										}));
							}
						});

				// In king mode, a 0 is stored at index 0 only while tries remain and no score
				// exists there yet.
				if(TheGame.playKingSeven && 
	                TheGame.kingServerModeScores.longjumpTries < TheGame.kingServerModeScores.longJumpMaxTries &&
	                TheGame.kingServerModeScores.scores.get(0) == null) {
					TheGame.putKingSevenScore(0, 0d);
				}


			}

			@Override
			public void onExit() {
				speed = 0;
				camFollow.setActive(false);
			}

			public void update(float delta) {
				if (GameScreen.isBlocked()) {
					return;
				}

				updatePlayerPosition();

				// The runner slides to a stop at 8 units/s²; for example, speed 4 reaches 0 in 0.5
				// s.
				speed = speed - 8 * delta;
				if (speed < 0) {
					speed = 0;
				}

				// scoreVisible latches, so the panel is shown once when the timer falls below
				// zero.
				if (faultTimer < 0 && !scoreVisible) {
	                NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP);
					if(TheGame.socialSession!=null && TheGame.socialSession.inChallenge()){
						NewUI.i.showScoreStage("Score:",0d,0d,null,0);
					} else if(TheGame.playKingSeven){
						NewUI.i.showScoreStage("Score:",0d,0d,TheGame.KingScore.calculateKingScore(TheGame.HIGHSCORE_LONGJUMP, 0d),0);
		                } else {
						NewUI.i.showScoreStage("Score:",0d,0d,null,0);
	                }
					scoreVisible = true;
				} else {
					faultTimer = faultTimer - delta;
				}
			}
		};
		// Successful landing: computes the distance, shows it and decides whether to submit it and
		// store it for king mode.
		stateJumpSuccess = new ScreenState("stateJumpSuccess") {
			private boolean saveScore;

			@Override
			public void onEnter() {
				if (GameStatics.playSounds) {
					TheGame.sfxSprung.play(TheGame.sfxVolume);
				}
				SoundUtils.fadeMusicTo(TheGame.musicVictory, 0, .55f, 1,
						false);
				SoundUtils.fadeMusicTo(TheGame.musicWind, 0, .025f, false);
				if(GDXEGame.Hooks.showAdvert!=null){
					GDXEGame.Hooks.showAdvert.setValue(true);
					GDXEGame.Hooks.showAdvert.execute();
				}

				if(TheGame.socialSession!=null && !TheGame.socialSession.getAllData().persistedData.gotJump){
					TheGame.socialSession.getAllData().persistedData.gotJump = true;
					TheGame.socialSession.getAllData().storeData();
				}
				NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP);
				// Distance is (|z| − |foul z|) / 3, truncated to two decimals. For example, 40.5
				// and 20 give 20.5 × 100 / 3 = 683.33, truncated to 683, which is 6.83.
				float weite=(int)((Math.abs(loxPos.z)-Math.abs(weitMarkeEnde.z))*100/3.0)/100f;
				saveScore = true;
				if(TheGame.playKingSeven){
					// The accumulated score passed along is the distance plus 32000.
					NewUI.i.showScoreStage("Score",new Double(weite),new Double(weite)+32000.0,TheGame.KingScore.calculateKingScore(TheGame.HIGHSCORE_LONGJUMP, new Double(weite)),0);
				} else {
					NewUI.i.showScoreStage("Score",new Double(weite),new Double(weite)+32000.0,null,0);
				}
				// implausibly long jumps with too few taps are not submitted
				if(currentStatBean.getValue1()<25 && weite>10){
					// Blocks both the server submission and the king-mode storage below, but the
					// panel has already shown the distance.
					saveScore = false;
					if(GDXEGame.Hooks.showToast!=null){
						GDXEGame.Hooks.showToast.setValue("Sry, there was a problem with submitting your excellent jump! Please try again!");
					}
				}
				currentStatBean.setType(TheGame.HIGHSCORE_LONGJUMP+" - LONGJUMP");
				currentStatBean.setValue3(new Double(weite));
				currentStatBean.setDate(new Date());
				User u = TheGame.socialSession==null?null:TheGame.socialSession.getUser();
				// Uses the logged-in user's id, or the random online id when there is no session
				// user.
				currentStatBean.setUser1(u==null?"NO USER ID:"+TheGame.RANDOM_ONLINE_ID:""+u.getId());
				if(GDXEGame.Hooks.checkOnline!=null){
					GDXEGame.Hooks.checkOnline.execute();
				}
				boolean isOnline = GameStatics.isOnline;
				// OnNewCurrentBest runs before currentBest is replaced, so during the call it
				// still holds the old best.
				if(weite>currentBest){
					OnNewCurrentBest();
		            currentBest = weite;
		            currentBestTxt = "Current Best:"+currentBest;
		        }
		        // Uses <= because tries are counted at run start, so the last allowed try has
		        // already raised longjumpTries to the maximum.
		        if(TheGame.playKingSeven && TheGame.kingServerModeScores.longjumpTries <= TheGame.kingServerModeScores.longJumpMaxTries){
			        Double currentScore = null;
			        if(saveScore){
	                  // Stores the distance for the current game mode if there is no score yet or
	                  // the new distance is longer.
	                  if(TheGame.kingServerModeScores.scores.get(TheGame.getCurrentGameMode())!=null){
	                          currentScore = TheGame.kingServerModeScores.scores.get(TheGame.getCurrentGameMode()).score;
	                  }
	                  if(currentScore==null){
	                          TheGame.putKingSevenScore(TheGame.getCurrentGameMode(), new Double(weite));
	                  } else {
	                          if(currentScore < weite) { 
			TheGame.putKingSevenScore(TheGame.getCurrentGameMode(), new Double(weite));
	                          }
	                  }
			    }
		        }
		        if(saveScore && TheGame.socialSession!=null)
                TheGame.socialSession.submitScore(new Double(weite),  // max score
		                new Double(weite)+32000.0,  //accumulated scores
		                0,                               //gold
		                TheGame.HIGHSCORE_LONGJUMP.intValue(),             //mode
		                null,                            //gamedata
		                false, 
		                new Runnable() {
		                   public void run() {
		                	   System.out.println("Submit score found");
		                       NewUI.i.setTop10(0);
		                       NewUI.i.setPlayer5(0);
		                   }
		                 });
			}

			void OnNewCurrentBest() {
			}

			@Override
			public void onExit() {
				speed = 0;
				camFollow.setActive(false);
			}
		};

		setScreenState(stateInactive); // <- activate this screen state
	}
	
	/**
	 * Each threshold from 5 to 11 that the distance exceeds awards its own achievement; for
	 * example, 8.5 awards four. Awards are submitted only if at least one was granted and dosubmit
	 * is true.
	 */
	public static void checkAchievment(float weite, boolean dosubmit) {
		boolean submit = false;
		if(weite > 5) {
			TheGame.socialSession.award("org.tt.ls.greater5", false);
			submit = true;
		}
		if(weite > 6) {
			TheGame.socialSession.award("org.tt.ls.greater6", false);
			submit = true;
		}
		if(weite > 7) {
			TheGame.socialSession.award("org.tt.ls.greater7", false);
			submit = true;
		}
		if(weite > 8) {
			TheGame.socialSession.award("org.tt.ls.greater8", false);
			submit = true;
		}
		if(weite > 9) {
			TheGame.socialSession.award("org.tt.ls.greater9", false);
			submit = true;
		}
		if(weite > 10) {
			TheGame.socialSession.award("org.tt.ls.greater10", false);
			submit = true;
		}
		if(weite > 11) {
			TheGame.socialSession.award("org.tt.ls.greater11", false);
			submit = true;
		}
		if(submit && dosubmit)
			TheGame.socialSession.submitAwards();
	}
	
	void updatePlayerPosition() {
		// Uses the frame's delta time, not the state's delta argument; at speed 4 and 1/60 s the
		// runner moves 0.067 units toward -z.
		loxPos.z = loxPos.z - (Gdx.graphics.getDeltaTime() * speed);
		lox.setPosition(loxPos);
	}

	void setRunAnimation() {
		// Animation playback speed follows half the run speed.
		loxAnim.setSpeed(speed/2, 2.5f);

		// fastrun is set only when it is not already playing, so it is not restarted every frame;
		// idle is set only on the step from moving to zero.
		if (speed > 0
				&& !loxAnim.getAnimationName()
						.equals("fastrun")) {
			loxAnim.setAnimation("fastrun",0);
            } else if (speed == 0 && lastSpeed>0) {
			loxAnim.setAnimation("idle");
		}
	}

	public void resetPositions() {
		// Writes the start position into lox's own position and refreshes its world vectors;
		// loxPos is not changed here.
		lox.getPosition().set(longJumpStart.getWorldPosition());
		lox.updateWorldVectors(false);
	}

	public void show() {
		// Sets the current mode and instruction image, then enters stateFlyToScene with the extra
		// flag.
		super.show();
		if(TheGame.playKingSeven) {
			NewUI.i.showK7Hint();
		} else {
			NewUI.i.hideK7Hint();
		}
		TheGame.setCurrentGameMode(TheGame.HIGHSCORE_LONGJUMP);
		if (TheGame.socialSession != null){
			TheGame.socialSession.getAllData().currentMode = TheGame.HIGHSCORE_LONGJUMP;
		}
		NewUI.i.currentInstructionImageName = "instrlongjump";
		TheGame.instance.loxRayComponent.setActive(false);
		TheGame.instance.loxCharComp.smMove.changeState(TheGame.instance.loxCharComp.stateIdle);
		setScreenState(stateFlyToScene, true);
	}

	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void setScreenState(ScreenState screenState) {
		super.setScreenState(screenState);
	}

	public void onContinue() {
		setPause(false);
	}

	@Override
	public void onLeave() {
		setPause(false);
		speed = 0;
		super.onLeave();
		hudStage.setActive(false);
		NewUI.i.hideK7Hint();
	}

	public void initGUIStates() {
	}
	
	@Override
	public void onLogout() {
		super.onLogout();
		currentBest = 0;
	}

	@Override
	public String getGameScreenId() {
		return "longjumpgs";
	}
	
	@Override
	public void pause() {
		super.pause();
		if(Gdx.app.getType()==Application.ApplicationType.Android && TheGame.socialSession!=null && TheGame.socialSession.inChallenge()){
			TheGame.socialSession.submitScore(0d, 0d, 0,
					TheGame.HIGHSCORE_LONGJUMP.intValue(), null, false, 
					(Gdx.app.getType() == Application.ApplicationType.Android?null:
					new Runnable(){
						public void run() { 
							   NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP); 
						}
					}));
              if(GDXEGame.Hooks.showToast!=null)
                   GDXEGame.Hooks.showToast.setValue("Sry, but you lost the Challenge!! Why did you leave? :(");
		} else if(TheGame.playKingSeven && inActiveGameState() && GDXEGame.Hooks.showToast!=null) {
			GDXEGame.Hooks.showToast.setValue("Sry, but you got no score for the 7K-Discipline!! Why did you leave? :(");
			if(TheGame.socialSession!=null)
			TheGame.socialSession.submitScore(0d, 0d, 0,
					TheGame.HIGHSCORE_LONGJUMP.intValue(), null, false, 
					(Gdx.app.getType() == Application.ApplicationType.Android?null:
						new Runnable(){
							public void run() { 
								NewUI.i.showHighscoreStage(TheGame.HIGHSCORE_LONGJUMP); 
							}
						}));
		}
	}

	/**
	 * HUD stage at order 30, inactive until a run starts; sizes and positions are scaled by sX and
	 * sY.
	 */
	public void initHudStage() {
		hudStage = new ExtStage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);
		hudStage.setOrder(30);
		hudStage.setActive(false);
		GameStatics.i.addStage(hudStage);

		energy = new EnergyView("energy", GameStatics.sX * 35, GameStatics.sY * 5,
				NewUI.atlas.findRegion("uniwhite"), 18, 0);
		energy.setXY(GameStatics.sX * 2, GameStatics.sY * 2);
		hudStage.addActor(energy);

		lblSpeed = new Label("speedlbl", NewUI.font, "Speed:0");
		lblSpeed.x = GameStatics.sX * 2;
		// Places the label just above the energy bar.
		lblSpeed.y = GameStatics.sY * 2 + lblSpeed.height + 2;
		lblSpeed.visible = true;
		hudStage.addActor(lblSpeed);

		btnIngameBack = new Button("btn_ingameback", NewUI.atlas.findRegion("menuback"));
		btnIngameBack.width = GameStatics.sX*6;
		btnIngameBack.height = GameStatics.sX*6;
		btnIngameBack.x = GameStatics.screenX - btnIngameBack.width;
		btnIngameBack.y = GameStatics.screenY - btnIngameBack.height;
		btnIngameBack.clickListener = new Button.ClickListener() {
			@Override public void clicked(Button button) { 
				System.out.println("BACK");
				NewUI.i.firstBack();
			}
		};
		hudStage.addActor(btnIngameBack);
	}


	/**
	 * Starts a new try from the camera flight.
	 */
	public void restart() {
		setScreenState(stateFlyToScene);
	}


	public void onBackButton() {
		// Acts only after a try has finished: it breaks the game screen and returns to the main
		// menu.
		if(statemachine.getCurrentState()==stateJumpFault || statemachine.getCurrentState()==stateJumpSuccess){
			NewUI.i.showMMBack = true;
			breakGS();
			NewUI.i.sm.changeState(NewUI.i.stateMainMenu);
		}
	}

	@Override
	public void quitK7() {
		// Forcing the fault state ends the try with a zero score.
		statemachine.changeState(stateJumpFault);
	}

	@Override
	public boolean inActiveGameState() {
		// True during the run-up, the zone and the jump; pause uses it to decide on the king-mode
		// penalty.
		return (statemachine.getCurrentState()==stateInJump || statemachine.getCurrentState()==stateTryInZone || statemachine.getCurrentState()==stateTryRunning);
	}
}
