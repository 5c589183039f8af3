/*
 * Runs as the libGDX application for the game: create() loads the sounds and music, registers
 * scene-loader and component mappings and the camera events, and opens the loader screen. Static
 * fields hold state that the screens and UI share, such as sounds, the hall-of-fame list, the
 * king-seven scores and the social session. Blocking server work (hall of fame, name checks,
 * autologin, stat upload) is queued on the LowPriorityThread queue instead of running inline.
 * Local storage goes through the Hooks.storeLocal and Hooks.readLocal executors that the
 * constructor installs, which keep JSON strings in libGDX preferences. render() also polls the
 * server for medal awards on a timer.
 */
package meltevan;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.utils.AnimatedModel;
import com.badlogic.gdx.utils.FollowController;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.IrrSceneLoader;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.TextureManager;
import com.badlogic.gdx.utils.Utils;
import com.badlogic.gdx.utils.ValueExecutor;
import com.badlogic.gdx.utils.WayNode;
import com.badlogic.gdx.utils.WayPoint;

import gdxe.component.CharacterComponent;
import gdxe.component.LookAtComponent;
import gdxe.component.RayComponent;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import meltevan.components.RunComponent;
import meltevan.events.CameraLookAt;
import meltevan.events.CameraMoveEvent;
import meltevan.starter.LoaderGS;
import meltevan.starter.LongJumpGS;
import meltevan.starter.RunnerGS;
import meltevan.starter.StarterGS;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.UniversalData;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.IntegerList;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.games.WoodOlympicsConstants;
import org.brasaro.client.Adverts;
import org.brasaro.client.Client;
import org.brasaro.client.IMiscManager;
import org.brasaro.client.Policy;
import org.brasaro.client.serverManager.ClientSession;
import org.brasaro.client.serverManager.NetworkManager;

import social.SocialSessionFake;

/**
 * The static `instance` is set at the start of create(), so members that read it, such as
 * onStartGamePlayRequest, need create() to have run first.
 */
public class TheGame extends GDXEGame {

	public static final String THESTART = "" + ((char) 1);
	
	public static final String CHARACTER_PATH = "ingame/models/chars/";
	
	public static final boolean culling = true;

	public static final boolean debugPhysics = false;
	
	public static final boolean ADVERT_ALWAYS_VISIBLE = true;
	
	public static boolean force_advert = false;
	
	public static boolean isApplet = false;

	public static final String COMMENT_PAGE = "http://www.studio.example/?page_id=23";
	public static final String TWITTER_PAGE = "http://twitter.com/examplestudio";

	public static final String PREFS_NAME = "woodolympicsprefs";

	/** VALUES FOR LONGJUMPING **/
	public static final float JUMP_POWER = 15f;

	public static final float JUMP_VALUE = 5f;

	public static final float RUN_VALUE = 6f;

	public static final float BIATHLON_MAX_TIMEBONUS = 15;

	public static final float TOASTTIME_RUN = 5f;

	public static final float SPEED_FACTOR = 0.3f;

	public static final float SLING_ARROWSPEED = 1f;
	
	public static final int SL_GAMEMODE_NORMAL = 0;
	public static final int SL_GAMEMODE_SLOW = 1;

	public static final String LOX_PATH = CHARACTER_PATH + "lox2/";

	/**
	 * Set once in create() to a value from 0 to 99999.
	 */
	public static int RANDOM_ONLINE_ID;

	public static IExecutor finishTheGame;
	
	public static boolean useSound = true;

	public IExecutor showInfoPage;
	public IExecutor showTwitterPage;

	public IExecutor showDashboard;

	/**
	 * Shares its name with the static loadImages(id, url, run) method but is a separate member;
	 * its execute() has an empty body, so running it does nothing.
	 */
	public static ValueExecutor<String> loadImages = new ValueExecutor<String>("") {

		@Override
		public void execute() {
		}
	};

	public ValueExecutor<Integer> showHighscore;
	public ValueExecutor<String> showChallenge;
	public ValueExecutor showLocalLeaderboard;

	public IExecutor activateButton;

	public IExecutor showAchievements;

	/**
	 * Filled in create() with four step sounds and indexed by nextFootSound in the frame events
	 * that loadLox registers.
	 */
	public static Sound[] footSound;

	public static Sound click, woosh, sfxSprung, sfxFail, sfxThrow;

	/**
	 * Redrawn after each step sound until it differs from the one just played, so the same step
	 * sample never plays twice in a row.
	 */
	public static int nextFootSound = 0;

	public static float musicVolume = .8f;

	public static float sfxVolume = .8f;

	public static Adverts.Advert currentAdvert = null;

	public static Texture currenttAdvertTexture = null;

	public static String infoText = null;

	public static int hallOfFameAmount = 12 + 1;

	// Name of preferences for local storage
	public static String prefName = "woodgames";

	public LongJumpGS longJumpGS;

	public StarterGS startGS;

	public LoaderGS loaderGS;

	public RunnerGS runnerGS;

	public boolean inChallenge;

	public IExecutor checkForceinstructions;

	public static NewsList dynImages;

	private static Map<String, Image> playerImages = new HashMap<String, Image>();

	/**
	 * Single shared instance, changed in place by putKingSevenScore and resetKingScore and saved
	 * under the "king7" key through Hooks.storeLocal.
	 */
	public static final KingServerModeScore kingServerModeScores = new KingServerModeScore();

	public static SocialSessionFake socialSession;

	public static boolean playKingSeven = false;

	public static final Calendar calendar = Calendar.getInstance(Locale.GERMANY);
	
	// The client instance
	public static IMiscManager brasaroClient = Client.miscManager;

	public static final Integer HIGHSCORE_LONGJUMP = 0;

	public static final int HIGHSCORE_SLINGSHOTRUN = 3;

	private static int currentGameMode = 0;

	public static int minimalFPS = 13;

	private static final int checkForWardTimeInMin = 5;

	/**
	 * Overwritten in create() with GameStatics.sY * 20, truncated to int; with sY = 2 it becomes
	 * 40.
	 */
	public static int DRAG_JUMP = 120;

	public static float DRAG_TIME = 0.025f;
	
	public static float speedFly = 65f;
	public static float startFly = 25f;

	public static boolean saveEULA = false;

	public static boolean sessionActive = false;

	public static boolean achievmentsLoaded = false;

	public static int K7Mode = 7;

	public static Music musicNature, musicFunk, musicSpeed, musicDur, musicVictory, musicWind, musicShoot;
	
	public static final String[] MODE_NAMES = { 
		"Long Jump",
		""
		};

	public static TheGame instance;

	public static ArrayList<HallOfFameElement> hallOfFameElements = new ArrayList<HallOfFameElement>();

	public static HallOfFameElement selectedHallOfFameElement = null;

	// 0 = Overall hall of fame
	public static int hallOfFameIdx = -1;

	/**
	 * Seconds left until the next medal query. checkForWCAwards resets it to 300 and subtracts
	 * each frame's delta time.
	 */
	private static float awardTimer = 0;

	/**
	 * Set to true both by a HallOfFameElement that receives a server list and at the end of
	 * loadHallOfFame's queued task.
	 */
	protected static boolean hallOfFameLoaded = false;

	public boolean track1Unlocked = true;
	public boolean track2Unlocked = true;
	public boolean track3Unlocked = true;
	public boolean track4Unlocked = true;
	public boolean track5Unlocked = true;

	public ArrayList<Node> scheiben = new ArrayList<Node>(), throwPos = new ArrayList<Node>();
	public List<WayPoint> throwPoints;

	public ModelLoaderNode lox;
	public AnimatedModel loxAnimNode;
	public CharacterComponent loxCharComp;
	public LookAtComponent loxLookAtComponent;
	public RayComponent loxRayComponent;

	public WayNode.WayController loxWayController, camWayController;

	public static boolean show_accept_new_policy_dialog = false;

	public CameraMoveEvent cameraMoveEvent;

	public CameraLookAt cameraLookAtEvent;
	
	public static boolean finishedAutologin = false;

	public Node scene;

	public FollowController camFollow;
	public Node runHedge, lookAtThrowing, runThrowing, runMillHill, runCross, runCredits, windMill, runSprint, runSlingshotRun;

	public NewUI nUI;
	public IExecutor checkInternetAccess;

	public Color backColor = new Color(0.8f, 0.149f, 0, 1);

	public boolean forceShowLongJumpInstructions = true;
	
	public boolean forceShowRunningInstructions = true;

	public boolean menuActive = false;

	public boolean scoreLoopInUse = false;

	public int lastStepSound = -1;

	private Mesh mesh;

	private Texture tex1;

	private Texture tex2;
	
	/**
	 * Seeded with the current time and used by CreateRandomName for the numeric suffix.
	 */
	public static Random rand = new Random(new Date().getTime());
	

	/**
	 * Returns a string whose length is exactly fixsize: shorter names are padded with spaces, and
	 * longer ones are cut to fixsize minus the postfix length before the postfix is appended.
	 * Example: "alexander", 6, ".." gives cutamount 4 and "alex..". A postfix longer than fixsize
	 * gives a negative cut length, and substring then throws.
	 */
	public static String cutUsernameToFixSize(String username, int fixsize, String tooLongPostfix) {
		if (username.length() <= fixsize) {
			// Appends one space per missing character, so "ab" with fixsize 5 becomes "ab"
			// followed by three spaces.
			for (int fillup = fixsize - username.length(); fillup > 0; --fillup)
				username += ' ';
			}
		else {
			int cutamount = fixsize - tooLongPostfix.length();
			String cutOut = username.substring(0, cutamount);
			cutOut = cutOut + tooLongPostfix;
			username = cutOut;
		}
		return username;
	}

	/**
	 * Absolute difference in whole hours, truncated, so argument order does not matter; 23 h 59
	 * min gives 23.
	 */
	private static int hourDifference(Date a, Date b) {
		long diffInMillies = Math.abs(a.getTime() - b.getTime());
		long diff = TimeUnit.HOURS.convert(diffInMillies, TimeUnit.MILLISECONDS);
		return (int) diff;
	}

	/**
	 * Chooses at most one advert per call. It first refreshes Adverts.i through the
	 * retrieveAdvertData hook and returns null if the last advert was shown less than 24 hours
	 * ago. Otherwise it takes the first advert in list order whose number of showings is below
	 * max_amount and whose latest showing is at least timeout_hours old, records the showing and
	 * persists it. It returns null when the hook is unset or no advert qualifies; force_advert
	 * skips every time and count check.
	 */
	public static Adverts.Advert GetAdvert() {
		if (Hooks.retrieveAdvertData != null) {
			Hooks.retrieveAdvertData.execute();

			Date currentDate = new Date();
			int diff = hourDifference(currentDate, Adverts.i.localAdvertPersistance.lastSeen);
			// Global gate: if any advert was shown 10 hours ago, diff is 10, which is below 24, so
			// no advert is returned.
			if (!force_advert && diff < 24) {
				return null;
			}

			for (Adverts.Advert advert : Adverts.i.adverts) {
				ArrayList<Date> dates = Adverts.i.localAdvertPersistance.data.get(advert.name);
				if (force_advert || dates == null || dates.size() < advert.max_amount) {
					// A first showing creates the date list and puts it into the persistence map,
					// so the date added below is kept with the advert's name.
					if (dates == null) {
						dates = new ArrayList<Date>();
						Adverts.i.localAdvertPersistance.data.put(advert.name, dates);
					}
					if (dates.size() > 0) {
						Date lastSeen = dates.get(dates.size() - 1);
						diff = hourDifference(currentDate, lastSeen);
						// Example: with timeout_hours 48 and a last showing 30 hours ago, diff is
						// 30 and this advert is skipped for the next one in the list.
						if (!force_advert && diff < advert.timeout_hours) {
							continue;
						}
					}
					// This lastSeen value is what the 24-hour gate at the top compares against on
					// the next call.
					Adverts.i.localAdvertPersistance.lastSeenAdvert = advert.name;
					Adverts.i.localAdvertPersistance.lastSeen = new Date();
					dates.add(currentDate);
					Hooks.persistAdvertData.execute();
					return advert;
				}
			}
		}
		return null;
	}

	public ArrayList<RunComponent> runModes = new ArrayList<RunComponent>();

	/**
	 * Returns null until a loadImages call for this id has run its deferred step.
	 */
	public static Image getPlayerImage(String id) {
		return playerImages.get(id);
	}


	/**
	 * Downloads the image at url and stretches it into a square RGB565 pixmap of
	 * GameStatics.hoficonxy pixels on the calling thread. Creating the Texture, storing the Image
	 * under id, disposing both pixmaps and running the callback are deferred to GameStatics'
	 * one-time executions. If the download or scaling fails, the exception is printed, no image is
	 * stored and run is not called.
	 */
	public static void loadImages(final String id, String url, final Runnable run) {
		try {
			final Pixmap p = new Pixmap(new Utils.URLHandle(url));
			final Pixmap img = new Pixmap((int) GameStatics.hoficonxy, (int) GameStatics.hoficonxy, Pixmap.Format.RGB565);
			// Source and target rectangles differ, so the picture is scaled without keeping its
			// aspect ratio: a 100x50 source with hoficonxy 32 becomes 32x32.
			img.drawPixmap(p, 0, 0, p.getWidth(), p.getHeight(), 0, 0, (int) GameStatics.hoficonxy, (int) GameStatics.hoficonxy);
			GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {

				public void execute() {
					Texture tex = new Texture(img);
					Image playerImage = new Image("player" + id, tex);
					// A later load for the same id replaces the earlier Image in the map.
					playerImages.put(id, playerImage);
					p.dispose();
					img.dispose();
					if (run != null) {
						run.run();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used only by the storeLocal hook to turn values into JSON strings.
	 */
	private ObjectMapper objMapper = new ObjectMapper();

	public IExecutor persistData, resize;

	/**
	 * Jackson would otherwise write getOverallScore as a property named "overallScore", which has
	 * no setter for reading back; the annotation leaves it out when writing and ignores it when
	 * reading.
	 */
	@JsonIgnoreProperties("overallScore")
	public static class KingServerModeScore {

		/**
		 * storeKing7Scores clamps this to longJumpMaxTries before saving.
		 */
		public int longjumpTries = 0;

		public int longJumpMaxTries = 3;

		/**
		 * Keyed by mode (0 to 6, the modes calculateKingScore accepts); putKingSevenScore replaces
		 * any earlier entry for the same mode.
		 */
		public HashMap<Integer, KingScore> scores = new HashMap<Integer, KingScore>();

		/**
		 * Sums kingScore over all modes, so entries of 80.0 and 50.0 give 130.0 and an empty map
		 * gives 0.0.
		 */
		public Double getOverallScore() {
			Double result = 0.0;
			for (KingScore k : scores.values()) {
				result += k.kingScore;
			}
			return result;
		}


		/**
		 * True once seven mode entries exist and at least two long-jump tries have been counted.
		 */
		public boolean k7Finished() {
			return (scores.size() >= 7 && longjumpTries >= 2);
		}

		public int getLongjumpTries() {
			return longjumpTries;
		}


		public void setLongjumpTries(int longjumpTries) {
			this.longjumpTries = longjumpTries;
		}


		public int getLongJumpMaxTries() {
			return longJumpMaxTries;
		}


		public void setLongJumpMaxTries(int longJumpMaxTries) {
			this.longJumpMaxTries = longJumpMaxTries;
		}


		public HashMap<Integer, KingScore> getScores() {
			return scores;
		}


		public void setScores(HashMap<Integer, KingScore> scores) {
			this.scores = scores;
		}


		/**
		 * The scores map is assigned, not copied, so both objects share the same map afterwards.
		 */
		public void set(KingServerModeScore additional) {
			this.scores = additional.scores;
			this.longjumpTries = additional.longjumpTries;
			this.longJumpMaxTries = additional.longJumpMaxTries;
		}
	}

	/**
	 * Pairs a raw result with its normalized kingScore. The no-argument constructor leaves both
	 * null so that Jackson can create the object and then fill the public fields.
	 */
	public static class KingScore {

		public Double score;
		public Double kingScore;


		public KingScore() {}


		public KingScore(int mode, Double score) {
			this.score = score;
			this.kingScore = calculateKingScore(mode, score);
		}


		/**
		 * Turns a raw result into a percentage of a fixed per-mode reference. Modes 0 and 5 treat
		 * larger results as better (score / reference * 100); modes 1 to 4 and 6 treat smaller
		 * results as better (reference / score * 100). A result of zero or less returns 0.0 before
		 * the mode is checked, so even an unknown mode does not throw in that case.
		 */
		public static Double calculateKingScore(int mode, Double score) {
			if (score <= 0) {
				return 0.0;
			}

			Double kingScore = null;
			switch (mode) {
			// longjumping
			case 0:
				// Example: a 7.5 long jump gives 7.5 / 10 * 100 = 75.
				kingScore = (score <= 0 ? 0 : score / 10.0 * 100.0);
				break;
			case 1:
				// Example: 85 gives 68 / 85 * 100 = 80, and 34 gives 200, so beating the reference
				// scores above 100.
				kingScore = 68.0 / score * 100.0;
				break;
			case 2:
				kingScore = 14.5 / score * 100.0;
				break;
			case 3:
				kingScore = 78.0 / score * 100.0;
				break;
			case 4:
				kingScore = 13.2 / score * 100.0;
				break;
			case 5:
				kingScore = score / 1900.0 * 100.0;
				break;
			case 6:
				kingScore = 95.0 / score * 100.0;
				break;
			default:
				// Any mode outside 0 to 6 with a positive score throws, and the exception reaches
				// putKingSevenScore's caller.
				throw new RuntimeException("Unknown mode:" + mode);
			}

			return kingScore;
		}
	}

	/**
	 * Loads from the internal ingame/sound/ folder, so name must include the file extension.
	 */
	public Sound loadSound(String name) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle("ingame/sound/" + name, Files.FileType.Internal));
	}

	/**
	 * Installs the two local-storage hooks when the object is built, before create() runs; both
	 * use this instance's objMapper and the preferences named by prefName.
	 */
	public TheGame() {

		// The value is the object to store and the additional value is the preference key. A null
		// value stores nothing. On a serialization error the stack trace is printed and the
		// preferences are left unchanged.
		Hooks.storeLocal = new ValueExecutor<Object>(null) {

			@Override
			public void execute() {
				if (value != null) {
					try {
						String json = objMapper.writeValueAsString(getValue());
						Preferences settings = Gdx.app.getPreferences(prefName);
						// getAdditional() must hold a String key, or this cast throws.
						settings.putString((String) getAdditional(), json);
						settings.flush();
					} catch (JsonGenerationException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};

		// Works in and out: the value holds the key on entry and is replaced by the stored string;
		// a missing key yields the Preferences default.
		Hooks.readLocal = new ValueExecutor<String>(null) {

			@Override
			public void execute() {
				Preferences prefs = Gdx.app.getPreferences(prefName);
				String stg = prefs.getString(getValue());
				setValue(stg);
			}
		};

	}

	@Override
	public void create() {
		// The base class is set up first; instance is assigned next so that later code reading
		// TheGame.instance finds this object.
		super.create();
		instance = this;
		UniversalData.version = GameStatics.version;
		GDXEGame.startGameMilli = System.currentTimeMillis();

		footSound = new Sound[] { loadSound("step1.ogg"), loadSound("step2.ogg"), loadSound("step3.ogg"), loadSound("step4.ogg") };

		click = Gdx.audio.newSound(Gdx.files.getFileHandle("ingame/sound/click.ogg", Files.FileType.Internal));

		musicNature = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/music.ogg", Files.FileType.Internal));
		musicFunk = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/funkmusic.ogg", Files.FileType.Internal));
		// Funk, speed, decision and shooting music start muted at volume 0, while nature, victory
		// and wind keep their default volume.
		musicFunk.setVolume(0f);
		musicSpeed = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/firebrand.ogg", Files.FileType.Internal));
		musicSpeed.setVolume(0f);
		musicDur = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/decisions.ogg", Files.FileType.Internal));
		musicDur.setVolume(0f);
		musicVictory = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/victory_fanfare.ogg", Files.FileType.Internal));
		musicWind = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/wind.ogg", Files.FileType.Internal));
		musicShoot = Gdx.audio.newMusic(Gdx.files.getFileHandle("ingame/sound/nworld.ogg", Files.FileType.Internal));
		musicShoot.setVolume(0f);

		// Victory and wind music are not added to GameStatics.allMusic, and they are not set to
		// loop below.
		GameStatics.allMusic.add(musicNature);
		GameStatics.allMusic.add(musicFunk);
		GameStatics.allMusic.add(musicSpeed);
		GameStatics.allMusic.add(musicDur);
		GameStatics.allMusic.add(musicShoot);

		woosh = Gdx.audio.newSound(Gdx.files.getFileHandle("ingame/sound/whoosh.ogg", Files.FileType.Internal));
		
		sfxSprung = loadSound("sprung.ogg");
		sfxFail = loadSound("fail.ogg");
		sfxThrow = loadSound("throw.ogg");
		
		musicNature.setLooping(true);
		musicFunk.setLooping(true);
		musicSpeed.setLooping(true);
		musicDur.setLooping(true);
		musicShoot.setLooping(true);

		// Buttons use the click sound loaded above, so this assignment has to come after that
		// load.
		Button.clickSound = click;

		// Registered before the loader screen is shown, so that scene loading can map "ao" objects
		// and the "run" and "plant" names to these classes.
		IrrSceneLoader.objectMapping.put("ao", ModelLoaderNode.class);
		GameStatics.nodeComponentMapping.put("run", RunComponent.class);
		GameStatics.nodeComponentMapping.put("plant", PlantNode.class);

		GameStatics.i.addEvent(cameraMoveEvent = new CameraMoveEvent());
		GameStatics.i.addEvent(cameraLookAtEvent = new CameraLookAt());

		GameStatics.LEVEL_TEX_PATH = "ingame/models/level/tex";

		RANDOM_ONLINE_ID = FastMath.rand.nextInt(100000);
		// initSocial has an empty body, so on Android this call has no effect.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			initSocial();
		}
		
		
		this.loaderGS = new LoaderGS();
		// The loader screen is the first screen shown.
		setGameScreen(loaderGS);

		DRAG_JUMP = (int) (GameStatics.sY * 20);

		// a handler the app set (OpenFeintApplication: offline, no-server dialog) stays
		if (NetworkManager.onGetException == null) NetworkManager.onGetException = new Runnable() {

			public void run() {
				System.out.println("There was an NETWORKEXCEPTION!");
			}
		};
	}

	/**
	 * The queued task rebuilds the list: an "Overall" entry with mode -1, then one entry per
	 * global competition mode except the last array entry, each doing blocking server calls in its
	 * constructor. It then selects index 0, refreshes the hall-of-fame UI, runs the callback and
	 * marks the list as loaded. With eight mode names, seven modes plus "Overall" give eight
	 * entries.
	 */
	public static void loadHallOfFame(final int amount, final int userId, final Runnable run) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				System.out.println("start loading hall of fame!");
				// Clearing first keeps repeated loads from adding entries twice.
				hallOfFameElements.clear();
				try {
					TheGame.hallOfFameElements.add(new HallOfFameElement("Overall", -1, amount, ClientSession.gameGroupId, userId));
				} catch (Exception e) {
					// If reading ClientSession.gameGroupId throws, group id 1 is used.
					TheGame.hallOfFameElements.add(new HallOfFameElement("Overall", -1, amount, 1, userId));
				}

				for (int i = 0; i < WoodOlympicsConstants.Modes.modeGlobalCompetition.length - 1; i++) {
					String modeName = WoodOlympicsConstants.Modes.modeGlobalCompetition[i];
					try {
						TheGame.hallOfFameElements.add(new HallOfFameElement(modeName, i, amount, ClientSession.gameGroupId, userId));
					} catch (Exception e) {
						TheGame.hallOfFameElements.add(new HallOfFameElement(modeName, i, amount, 1, userId));
					}
				}
				hallOfFameIdx = 0;
				selectedHallOfFameElement = hallOfFameElements.get(hallOfFameIdx);
				try {
					// A UI failure is printed, and the callback and the loaded flag below still
					// run.
					NewUI.i.hallOfFame.refreshData();
					NewUI.i.hallOfFame.comboBox.setEntries(hallOfFameElements.toArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (run != null) {
					run.run();
				}
				hallOfFameLoaded = true;
			}
		});
	}

	/**
	 * One entry of the hall-of-fame combo box; toString supplies its label.
	 */
	public static class HallOfFameElement {

		public String name;

		// -1 = Overall!
		public int mode;
		public HallOfFame hof;


		public HallOfFameElement(String name, int mode, int amount, int gameId, int userId) {
			this.name = name;
			this.mode = mode;

			// Strips the 7-character "global_" prefix, so "global_run" becomes "run" and
			// "global_slinghot" becomes "slingshot".
			if (name.startsWith("global_")) {
				this.name = name.substring(7);
				if (this.name.equals("slinghot")) {
					this.name = "slingshot";
				}
			}

			HallOfFame userHOF = null;
			try {
				// where is the user?
				int userRank = Client.eventManager.getUserHOFRank(userId, mode, gameId).getValue();

				// -1 means the user has no rank in this mode.
				if (userRank != -1) {
					// If the user ranks below the requested top list, four places are given up and
					// the list around the user is fetched and appended after the top part.
					// Example: amount 13 and rank 40 give the top 9 followed by the around-user
					// list.
					if (userRank > amount) {
						amount -= 4;
						userHOF = Client.eventManager.getHOFAroundUser(userId, mode, gameId, 3);
					}
				}

				// Any exception from these calls is printed and leaves hof null.
				hof = Client.eventManager.getHallOfFame(gameId, mode, amount);
				if (hof != null) {
					hallOfFameLoaded = true;
					if (userHOF != null) {
						hof.addAll(userHOF);
					}

					LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {

						@Override
						public void execute() {
							HOFElement e;

							for (int i = 0; i < hof.size(); i++) {
								e = hof.get(i);
							}

						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		public String toString() {
			return name;
		}
	}

	void initSocial() {

	}

	/**
	 * On desktop, unless GameStatics.LOAD_SERIALS is set, it builds the model from the md5mesh and
	 * md5anim files and writes it out as lox.md5. In every case it then reads lox.md5, so other
	 * platforms need that file to exist already. The model gets a nearest-filtered, edge-clamped
	 * texture, starts in "fastrun" at speed 1.5, is cached as "lox" and plays step sounds on two
	 * animation frames.
	 */
	public void loadLox() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && !GameStatics.LOAD_SERIALS) {
			AnimatedModel lox = new AnimatedModel(LOX_PATH + "lox-idle.md5mesh");
			lox.addAnimation("jump", LOX_PATH + "lox-jump.md5anim");
			lox.addAnimation("fastrun", LOX_PATH + "lox-fastrun.md5anim");
			lox.addAnimation("idle", LOX_PATH + "lox-idle.md5anim");
			lox.addAnimation("fall", LOX_PATH + "lox-fall.md5anim");
			lox.addAnimation("runjump", LOX_PATH + "lox-runjump.md5anim");

			lox.writeSerial(LOX_PATH + "lox.md5");
		}

		AnimatedModel lox = AnimatedModel.readSerial(LOX_PATH + "lox.md5");
		lox.addTexture(TextureManager.loadTexture(Gdx.files.getFileHandle(LOX_PATH + "lox.jpg", Files.FileType.Internal), Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge));
		lox.setAnimation("fastrun", 0);
		lox.setName("lox");
		lox.setSpeed(1.5f);

		Models.cachedModel.put("lox", lox);

		// At animation frame 35 a step sound plays at half volume, unless sounds are off or the
		// starter screen is current.
		lox.addFrameEvent(35, new Runnable() {

			public void run() {
				if (GameStatics.playSounds && GameScreen.currentGameScreen != startGS) {
					footSound[nextFootSound].play(0.5f);
					int lastSndID = nextFootSound;
					// The loop ends only when footSound has at least two entries; with four it
					// usually ends after one or two draws.
					while (nextFootSound == lastSndID) {
						nextFootSound = FastMath.rand.nextInt(footSound.length);
					}
				}
			}
		});

		// Same step-sound handling as frame 35, for frame 77.
		lox.addFrameEvent(77, new Runnable() {

			public void run() {
				if (GameStatics.playSounds && GameScreen.currentGameScreen != startGS) {
					footSound[nextFootSound].play(0.5f);
					int lastSndID = nextFootSound;
					while (nextFootSound == lastSndID) {
						nextFootSound = FastMath.rand.nextInt(footSound.length);
					}
				}
			}
		});
	}

	public void pause() {
		super.pause();
	}

	/**
	 * After the app resumes, the online state is checked again if a checkOnline hook has been set.
	 */
	public void resume() {
		super.resume();

		// Check the online state again
		if (Hooks.checkOnline != null) {
			Hooks.checkOnline.execute();
		}
	}

	public static Competition dailyCompetition;
	
	/**
	 * The queued task builds a UniversalData record from type, msg and the session's user id and
	 * sends it. If the game is offline when the task runs, nothing is sent; socialSession must be
	 * set by then.
	 */
	public static void sendToBrasaro(final String type, final String msg) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				if (GameStatics.isOnline) {
					UniversalData currentStatBean = new UniversalData();
					currentStatBean.setType(type);
					currentStatBean.setExtra1(msg);
					currentStatBean.setUser1(TheGame.socialSession.getUserId());
					Client.miscManager.createUniversalData(currentStatBean);
				}
			}
		});
	}


	/**
	 * Mode 0 (long jump) switches to the long-jump screen, modes 1 to 6 activate that run on the
	 * runner screen, and any other mode changes nothing. The king-seven flag is cleared in every
	 * case, and both branches unblock input and clear the UI state.
	 */
	public void onStartGamePlayRequest(Integer mode) {
		playKingSeven = false;
		if (mode == HIGHSCORE_LONGJUMP) {
			GameScreen.setBlocked(false);
			instance.longJumpGS.setPause(false);
			instance.setGameScreen(instance.longJumpGS);
			longJumpGS.show();
			NewUI.i.sm.changeState(NewUI.i.stateClear);
			instance.currentGameScreen.show();
		} else if (mode > 0 && mode < 7) {
			GameScreen.setBlocked(false);
			instance.runnerGS.cameFromIngameMenu = false;
			instance.runnerGS.activateRun(mode);
			instance.setGameScreen(runnerGS);
			runnerGS.show();
			NewUI.i.sm.changeState(NewUI.i.stateClear);
			GameScreen.currentGameScreen.setPause(false);
		}
	}

	/**
	 * Returns false while the social session reports an active challenge; socialSession must not
	 * be null.
	 */
	public boolean onCanStartGamePlay() {
		if (socialSession.inChallenge()) {
			return false;
		}
		return true;
	}

	public void onWantingToBreakChallange() {
		Hooks.showToast.setValue("You are in a Challenge! Come on! Fight!!!");
		Gdx.app.log("BACKBUTTON", "Wanting to break challlange!");
		Gdx.app.log("BACKBUTTON", "Wanting to break challlange!");
		Gdx.app.log("BACKBUTTON", "Wanting to break challlange!");
	}

	public void back() {

	}

	/**
	 * The camera is updated before the resize hook runs, so the hook sees the new viewport.
	 */
	public void resize(int width, int height) {
		super.resize(width, height);
		camera.update();
		if (resize != null) {
			resize.execute();
		}
	}

	/**
	 * Award polling runs on every frame after the base render, subject to awardTimer.
	 */
	public void render() {
		super.render();
		checkForWCAwards();

	}

	/**
	 * Milliseconds modulo 6 give a value from 0 to 5; a time ending in ...1003 ms gives 1.
	 */
	public static int value() {
		return (int) (System.currentTimeMillis() % 6);
	}

	/**
	 * Builds the score first, so an unknown mode throws before the map is touched; otherwise the
	 * mode's entry is replaced and saved immediately.
	 */
	public static void putKingSevenScore(int mode, Double score) {
		KingScore ks = new KingScore(mode, score);

		kingServerModeScores.scores.put(mode, ks);

		storeKing7Scores();
	}

	/**
	 * Does nothing when no storeLocal hook is set, and then it does not clamp either. Example: 5
	 * tries with a maximum of 3 are saved as 3.
	 */
	public static void storeKing7Scores() {
		if (TheGame.Hooks.storeLocal != null) {
			if (kingServerModeScores.longjumpTries > kingServerModeScores.longJumpMaxTries) {
				kingServerModeScores.longjumpTries = kingServerModeScores.longJumpMaxTries;
			}

			// Value and key must both be set before execute(), because the hook reads them when it
			// runs.
			TheGame.Hooks.storeLocal.setValue(kingServerModeScores);
			TheGame.Hooks.storeLocal.setAdditional("king7");
			TheGame.Hooks.storeLocal.execute();
		}
	}

	/**
	 * Clears the scores and the try count in memory even without a storage hook; longJumpMaxTries
	 * stays as it is.
	 */
	public static void resetKingScore() {
		kingServerModeScores.scores.clear();
		kingServerModeScores.longjumpTries = 0;
		if (TheGame.Hooks.storeLocal != null) {
			TheGame.Hooks.storeLocal.setValue(kingServerModeScores);
			TheGame.Hooks.storeLocal.setAdditional("king7");
			TheGame.Hooks.storeLocal.execute();
		}
	}

	/**
	 * When NewUI.checkAwards is set and the timer has reached zero, it resets the timer to 300
	 * seconds and asks the server for the user's medals on the calling thread, that is, inside
	 * render(). Otherwise it subtracts the frame delta, and it keeps counting down while
	 * checkAwards is false, so the first check after enabling can run at once. Errors are printed
	 * and wait for the next interval.
	 */
	public static void checkForWCAwards() {
		if (NewUI.checkAwards && !(awardTimer > 0)) {
			awardTimer = 60 * 5f;

			try {
				IntegerList l = Client.eventManager.getUserMedals(socialSession.getFAWClientSession().getSessionUser().getId(), 1);

				boolean submit = false;
				for (int i = 0; i < l.size(); i++) {
					// The award id uses the loop index, not the list's values, so three medals
					// give ids ending in .0, .1 and .2.
					socialSession.award("org.tt.w." + i, false);
					submit = true;
				}

				if (submit) {
					socialSession.submitAwards();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			awardTimer -= Gdx.graphics.getDeltaTime();
		}
	}

	public static int getCurrentGameMode() {
		return currentGameMode;
	}

	public static void setCurrentGameMode(int currentGameMode) {
		TheGame.currentGameMode = currentGameMode;
	}

	public static void playWoosh() {
	}

	// Checks the display name on the server
	public static void checkName(final String newName, final Runnable onOk, final Runnable onAlreadyExists) {
		// The server query and whichever callback is chosen by the returned boolean run on the
		// low-priority worker thread; on an exception neither callback runs.
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {

			public void execute() {
				try {
					NewBoolean result = Client.userManager.displayNameExist(newName);
					if (result.getValue() && onOk != null) {
						onOk.run();
					}
					if (!result.getValue() && onAlreadyExists != null) {
						onAlreadyExists.run();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets show_accept_new_policy_dialog to true when the user has no context or when reading it
	 * fails. If the context has "accepted_policy", the flag follows the policy check on the last
	 * date in that list. A context without that key, no session or no user leaves the flag
	 * unchanged.
	 */
	public static void CheckForPolicy() {
		if (socialSession != null) {
			User fawUser = socialSession.getUser();
			if (fawUser != null) {
				try {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> context = fawUser.getContext();
					if (context == null) {
						show_accept_new_policy_dialog = true;
					} else {
						if (context.containsKey("accepted_policy")) {
							@SuppressWarnings("unchecked")
							ArrayList<Long> policyDates = (ArrayList<Long>) fawUser.getContext().get("accepted_policy");
							// An empty date list throws here, which the catch below turns into
							// showing the dialog.
							Date lastPolicy = new Date(policyDates.get(policyDates.size() - 1));
							show_accept_new_policy_dialog = !Policy.i.CheckValidPolicy(lastPolicy);
						}
					}
				} catch (Exception e) {
					show_accept_new_policy_dialog = true;
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Tries base plus a number from 10000 to 99998 (nextInt(89999) + 10000), such as
	 * "player53127", and asks the server for each try. It returns the first name that does not
	 * exist yet, or null after maxTries tries; -1 means unlimited tries and 0 returns null at
	 * once.
	 */
	private static String CreateRandomName(String base, int maxTries) {
		String username = null;

		int tryNr = 0;
		while (maxTries == -1 || tryNr < maxTries) {
			username = base + (rand.nextInt(89999) + 10000);
			boolean exists = Client.userManager.userExist(username).getValue();
			if (!exists) {
				break;
			} else {
				username = null;
			}
			tryNr++;
		}
		return username;
	}

	/**
	 * Appends length characters drawn with SecureRandom from 26 lowercase letters and 10 digits;
	 * "passwd" with 16 gives 22 characters.
	 */
	private static String createRandomPassword(String prefix, int length) {
		final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(prefix);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * Looks for a free name in up to 25 tries, then creates the session, stores the credentials
	 * locally and runs the initTopUpdate hook if set. Returns false, changing nothing, when no
	 * free name was found.
	 */
	public static boolean autoCreate() {
		String autoCreateUsername = CreateRandomName("player", 25);
		if (autoCreateUsername != null) {
			String autoPasswd = createRandomPassword("passwd", 16);
			socialSession = new SocialSessionFake(7, autoCreateUsername, autoCreateUsername, "", "woodolympics_game", autoPasswd, false);
			Utils.persistUserData(autoCreateUsername, autoPasswd);
			if (TheGame.Hooks.initTopUpdate != null) {
				TheGame.Hooks.initTopUpdate.execute();
			}
			return true;
		}
		return false;
	}

	/**
	 * Logs the player in with the user data from the local storage. Without user data a new user is created.
	 */
	public static void autologin() {
		// retrieveUserdata is executed without a null check, so this hook must be set before
		// autologin is called.
		TheGame.Hooks.retrieveUserdata.execute();
		@SuppressWarnings("unchecked")
		final Map<String, String> userData = TheGame.Hooks.retrieveUserdata.getValue();
		if (userData != null && userData.get("username") != null) {

			// An empty stored username queues nothing, so this call does not set
			// finishedAutologin.
			if (!userData.get("username").equals("")) {
				LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
					public void execute() {
						System.out.println("AUTOLOGIN:" + userData.get("username"));
						try {
							boolean login = false;
							// A rejected login only prints a message, while an exception marks the
							// server as not found and shows the no-server dialog if that hook is
							// set.
							login = Client.userManager.checkLogin(userData.get("username"), userData.get("passwd"), "woodolympics_game");
							if (login) {
								socialSession = new SocialSessionFake(7, userData.get("username"), userData.get("username"), "", "woodolympics_game",
										userData.get("passwd"), false);
								if (TheGame.Hooks.initTopUpdate != null) {
									TheGame.Hooks.initTopUpdate.execute();
								}
							} else {
								System.out.println("Autologin failed!");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Client.SetFoundServer(false);
							if (TheGame.Hooks.noServerDialog != null) {
								TheGame.Hooks.noServerDialog.execute();
							}
						} finally {
							// In the finally block, so the flag is set after success, rejection or
							// an exception.
							finishedAutologin = true;
						}
					}
				});
			}
		} else {
			// Without stored user data, a new account is created on the worker thread, and the
			// flag is set after autoCreate returns.
			LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
				public void execute() {
					autoCreate();
					System.out.println("AUTOLOGIN: NO USERDATA");
					finishedAutologin = true;
				}
			});
		}
	}

}
