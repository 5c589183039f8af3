/*
 * Declares the server session the game talks to, together with AbsAllData, the per-mode score
 * cache the session fills. A load fills top10, player5 and history, then runs the matching
 * UpdateScore callbacks with their mode set. PersistedData is written and read as JSON through the
 * game's local-storage hooks.
 */
package social;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brasaro.client.serverManager.ClientSession;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.ScoreList;

import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.ValueExecutor;

/**
 * The game's session with the server: the logged-in player, scores and the data shown from them.
 */
public interface ISocialSession {

	/** A callback for one mode's data; mode is set before each run. */
	static abstract class UpdateScore implements Runnable {
		/**
		 * Written just before run, so one callback object can serve every mode.
		 */
		public int mode;
	}

	/**
	 * The data kept per mode (the key is the mode). NewUI reads it after the matching callback:
	 * top10 (top10Update): the ten best scores, from rank 1; player5 (top5Update): the five scores
	 * around the player; history (historyUpdate): the player's own scores, best first (the server
	 * keeps one per player). In each Score, value2 is the result shown, value5 the rank and
	 * userName the player's name. A mode stays absent until it has been loaded.
	 */
	static abstract class AbsAllData {
		/**
		 * storeData and restoreData both use this key, so restoreData reads the entry storeData
		 * wrote.
		 */
		private static final String KEY = "social";
		/** The mode being played; null before the first one. */
		public static Integer currentMode;
		public UpdateScore top5Update, top10Update, historyUpdate;
		public Runnable king7Submit;
		public PersistedData persistedData = new PersistedData();
		/**
		 * These are concurrent maps because loads write them on the low-priority thread while the
		 * render thread reads them.
		 */
		public final Map<Integer, ScoreList> top10 = new ConcurrentHashMap<Integer, ScoreList>();
		public final Map<Integer, ScoreList> player5 = new ConcurrentHashMap<Integer, ScoreList>();
		public final Map<Integer, ScoreList> history = new ConcurrentHashMap<Integer, ScoreList>();

		/** Reloads the current mode's data. */
		public abstract void retrieve();

		/** Reloads the data of mode, then runs the callbacks. */
		public abstract void updateCurrentRanks(int mode);

		/** Stored on the device through the game's storeLocal/readLocal hooks. */
		public static class PersistedData {
			public boolean gotJump;
			/** Modes whose instructions have been shown once. */
			public ArrayList<Integer> instructionsShown = new ArrayList<Integer>();
		}

		/**
		 * Does nothing without a storeLocal hook; the value and the key are set before execute,
		 * which does the write.
		 */
		public void storeData() {
			if (GDXEGame.Hooks.storeLocal != null) {
				GDXEGame.Hooks.storeLocal.setValue(persistedData);
				GDXEGame.Hooks.storeLocal.setAdditional(KEY);
				GDXEGame.Hooks.storeLocal.execute();
			}
		}

		/** Nothing stored or unreadable data keeps the current data. */
		public void restoreData() {
			if (GDXEGame.Hooks.readLocal != null) {
				GDXEGame.Hooks.readLocal.setValue(KEY);
				GDXEGame.Hooks.readLocal.execute();
				String json = GDXEGame.Hooks.readLocal.getValue();
				if (json != null && json.length() > 0) {
					try {
						// Jackson maps the JSON fields onto a new PersistedData, which replaces
						// the old object rather than merging into it.
						persistedData = new ObjectMapper().readValue(json, PersistedData.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/** True until the instructions of mode have been shown once. */
		public boolean showForceInstructions(int mode) {
			return !persistedData.instructionsShown.contains(mode);
		}

		/**
		 * Adds and stores only on the first call per mode: for mode 2 the first call adds 2 and
		 * writes, and a second call finds 2 present and does nothing, so the list never holds
		 * duplicates.
		 */
		public void setForceInstructionShowed(int mode) {
			if (showForceInstructions(mode)) {
				persistedData.instructionsShown.add(mode);
				storeData();
			}
		}
	}

	AbsAllData getAllData();

	/** Null when not logged in. */
	ClientSession getFAWClientSession();

	User getUser();

	String getUserId();

	boolean login(String displayName, String md5pw, String groupName, boolean acceptPolicy);

	void changeData(String name, String md5pw, String eMail, Runnable onOk, ValueExecutor<String> onError);

	void submitScore(double result, double sortValue, int gold, int mode, Object gameData, boolean b, Runnable onDone);

	void award(String id, boolean b);

	void submitAwards();

	boolean inChallenge();
}
