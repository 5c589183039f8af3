/*
 * Holds the program's global settings and shared runtime state: static flags, screen metrics,
 * audio lists and a table from short keys to node component classes. One live instance is reached
 * through the static field i. Constructing an instance registers the built-in events and publishes
 * it as i, so the constructor must run before anything reads i. setScreenData fills the screen
 * metrics from the current window size, and reset empties most of the instance's per-scene
 * collections.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actors.Button;

import gdxe.component.AWSDComponent;
import gdxe.component.CharacterComponent;
import gdxe.component.CollisionComponent;
import gdxe.component.FollowComponent;
import gdxe.component.LookAtComponent;
import gdxe.component.MultitexComponent;
import gdxe.component.RayComponent;
import gdxe.component.Rotator;
import gdxe.component.TextureMover;
import gdxe.component.TransparentComponent;
import gdxe.event.ChangeScreenStateEvent;
import gdxe.event.GSFunctionCall;
import gdxe.event.IEvent;
import gdxe.event.NodeFunctionCall;
import gdxe.event.SetGroupsEvent;
import gdxe.event.ToastEvent;
import gdxe.ui.ExtStage;

import java.util.ArrayList;
import java.util.Collections;

import org.tt.springman.nodes.NPTrigger;

public class GameStatics {
	/**
	 * Bit mask with the low eight bits set (255), so currentGroups starts with every group
	 * selected.
	 */
	public static final int ALL_GROUPS = 0b11111111;
	public static final String PAID_MARKET_URL ="market://details?id=org.tt.full";
	public static final String FREE_MARKET_URL ="market://details?id=org.tt";
	public static final boolean IS_FULL_VERSION = true;
	public static final boolean SEND_STATS = false;
	public static final boolean debugPhysics = true;
	public static final int LEADERBOARD_MODE_MONTHLY = 0;
	public static final int LEADERBOARD_MODE_GLOBAL = 1;
	/**
	 * Indexed by LEADERBOARD_MODE: index 0 gives the monthly name and index 1 the global one.
	 */
	public static final String[] LEADERBOARDNAME ={"Hot 10","Alltime Best"};
	public static int LEADERBOARD_MODE = LEADERBOARD_MODE_MONTHLY;
	public static String LEVEL_TEX_PATH = null;
	public static boolean debug = false;
	public static boolean culling = true;
	public static float globalScaleX = 1;
	public static float globalScaleY = 1;
	/**
	 * Set by the constructor, so it refers to the most recently constructed instance and stays
	 * null until one exists.
	 */
	public static GameStatics i;
	/**
	 * Filled once in the static block below, so looking up a key yields its component class; for
	 * example "texmove" gives TextureMover.
	 */
	public static final ObjectMap<String, Class<? extends NodeComponent>> nodeComponentMapping = new ObjectMap<>();
	public PerspectiveCamera currentCamera;
	public static boolean PHYSICS_ENABLED = false;
	public static float smallWidth=0;
	public static int screenX, screenY;
	public static float screenX2,screenY2;
	public static float sX,sY;
	public static boolean isOnline=false;
	public static boolean doProcessTriggers = true,doProcessBoundingBoxes=false;
	public static int currentGroups = ALL_GROUPS;
	public static float hoficonxy = 16;
	public static float LOW_PROFILE_X_OFFSET = 0,LOW_PROFILE_Y_OFFSET=0;
	public static boolean playMusic = true,playSounds = true;
	public static ArrayList<Music> allMusic = new ArrayList<Music>();
	public static ArrayList<Sound> allSFX = new ArrayList<Sound>();
	public static ArrayList<Music> currentMusic = new ArrayList<Music>();
	public static boolean LOAD_SERIALS = true;
	public World world;
	public final static String version ="1.3";
	static{
		// buttons stay silent when sounds are disabled
		Button.mute = !playSounds;
		// The Button.mute assignment above runs once, when the class initializes. Each key below
		// maps to one component class, and putting the same key again would replace the earlier
		// class.
		nodeComponentMapping.put("rotator", Rotator.class);
		nodeComponentMapping.put("awsd", AWSDComponent.class);
		nodeComponentMapping.put("ray", RayComponent.class);
		nodeComponentMapping.put("lookat", LookAtComponent.class);
		nodeComponentMapping.put("collision", CollisionComponent.class);
		nodeComponentMapping.put("character", CharacterComponent.class);
		nodeComponentMapping.put("transp", TransparentComponent.class);
		nodeComponentMapping.put("texmove", TextureMover.class);
		nodeComponentMapping.put("multitex", MultitexComponent.class);
		nodeComponentMapping.put("follow", FollowComponent.class);
	}
	/**
	 * Advert settings kept as statics; both networks start disabled while live starts true.
	 */
	public static class Adverts {
		public static String admobId, mobfoxId;
		public static boolean live = true;
		public static boolean enableAdmob = false;
		public static boolean enableMobfox = false;
	}
	public static class Startup {
		public static boolean showNotConnectedWarning = false;
		public static String showNotConnectedWarningText = "";
		/**
		 * Stores the text and turns the warning on in one step; nothing in this method turns the
		 * warning back off.
		 */
		public static void setShowNotConnectedText(String st){
			showNotConnectedWarningText = st;
			showNotConnectedWarning = true;
		}
	}
	public InputMultiplexer inputMultiplexer = new InputMultiplexer();
	public ExecutionQueue			iexes = new ExecutionQueue();
	public TimerExecutionQueue		iTimerExe = new TimerExecutionQueue(500L);
	public final ObjectMap<String,ArrayList<RayComponent.CollisionInfo>>	rayCollisionMeshes = new ObjectMap<String, ArrayList<RayComponent.CollisionInfo>>();
	/**this is just a cache for CollisionInfo objects for triggers (faster access to its components)*/
	public final ObjectMap<String,RayComponent.CollisionInfo>	rayTriggerMeshes = new ObjectMap<String, RayComponent.CollisionInfo>();
	/**Stores Raylistener-Controllers by id*/ 
	public final ObjectMap<String, IExecutor> rayChecks		= new ObjectMap<String, IExecutor>();
	public final ArrayList<NPTrigger> triggerList		  	= new ArrayList<NPTrigger>();
	public final ArrayList<BoundingBox> boundingBoxes		  	= new ArrayList<BoundingBox>();
	public final ObjectMap<String,IEvent> events  			= new ObjectMap<String, IEvent>();
	public final ArrayList<ExtStage> stages = new ArrayList<ExtStage>();
	public final ArrayList<Node> transparentBucket = new ArrayList<Node>();
	/**
	 * Registers five built-in events under their own IDs, then publishes this instance as i,
	 * replacing any earlier instance there.
	 */
	public GameStatics() {
		addEvent(new ChangeScreenStateEvent());
		addEvent(new GSFunctionCall());
		addEvent(new NodeFunctionCall());
		addEvent(new ToastEvent());
		addEvent(new SetGroupsEvent());
		i = this;
	}
	/**
	 * Silences each track in allMusic through its volume only. playMusic is left unchanged, and
	 * nothing is stopped or paused here.
	 */
	public static void muteMusic() {
		for (int i =0; i<allMusic.size();i++) {
			allMusic.get(i).setVolume(0);
		}
	}
	/**
	 * Cycles between the two modes: 0 becomes 1, and 1 steps to 2, which wraps back to 0.
	 */
	public static void toggleLeaderbordMode() {
		LEADERBOARD_MODE++;
		if (LEADERBOARD_MODE>LEADERBOARD_MODE_GLOBAL){
			LEADERBOARD_MODE=LEADERBOARD_MODE_MONTHLY;
		}
	}
	/**
	 * Events are keyed by their own ID, so adding a second event with the same ID replaces the
	 * first.
	 */
	public void addEvent(IEvent e){
		this.events.put(e.getEventID(), e);
	}
	/**
	 * Needs Gdx.graphics to be ready. sX and sY are one percent of the width and height, and the
	 * scales compare the screen to an 800x480 base. For example, a 1280x720 screen gives sX 12.8,
	 * sY 7.2, a centre of 640,360, globalScaleX 1.6 and globalScaleY 1.5.
	 */
	public static void setScreenData(){
		sX=Gdx.graphics.getWidth()/100f;
		sY=Gdx.graphics.getHeight()/100f;
		screenX=Gdx.graphics.getWidth();
		screenY=Gdx.graphics.getHeight();
		screenX2=screenX/2f;
		screenY2=screenY/2f;
		GameStatics.globalScaleX = screenX/800f;
		GameStatics.globalScaleY = screenY/480f;
	}
	public void reset(){
		// Swaps in a fresh multiplexer instead of clearing the old one, so any holder of the old
		// reference keeps it. triggerList, boundingBoxes, events and the timer queue are not
		// touched here.
		inputMultiplexer = new InputMultiplexer();
		iexes.clearQueue();
		rayCollisionMeshes.clear();
		rayTriggerMeshes.clear();
		rayChecks.clear();
		stages.clear();
		this.transparentBucket.clear();
		TextureManager.reset();
	}
	/**
	 * Ignores a stage that is already present and re-sorts after each add, so stages stays in
	 * ExtStage's natural order.
	 */
	public void addStage(ExtStage stage) {
		if(!stages.contains(stage)) {
			stages.add(stage);
			Collections.sort(stages);
		}
	}
	/**
	 * Removing an element keeps the remaining stages in order, so no re-sort is needed.
	 */
	public void removeStage(ExtStage stage) {
		if(stages.contains(stage)) {
			stages.remove(stage);
		}
	}
}
