/*
 * Implements the game's server session on the client library, keeping the login session and a
 * per-mode cache of score lists. Score submits and refreshes both end in AllData.load on the
 * low-priority thread. load fetches the top ten, the five scores around the player and the
 * player's own scores, stores them, updates the static best and world-record results, and queues
 * the three update callbacks to the render thread.
 */
package social;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brasaro.client.Client;
import org.brasaro.client.serverManager.ClientSession;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.games.WoodOlympicsConstants;

import meltevan.TheGame;

import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.ValueExecutor;

/**
 * The session over the client library. The constructor and login() call the server on the
 * caller's thread; changeData, submitScore and the data loads run on the low-priority thread and
 * hand their callbacks to the render thread through GameStatics.i.iexes.
 */
public class SocialSessionFake implements ISocialSession {

	/** Per mode: the player's best result and the world record (Score.value2, as shown). */
	public static final Map<Integer, Double> bestResult = new ConcurrentHashMap<Integer, Double>();
	/**
	 * Both maps are static, so every session shares them; an entry is removed when the matching
	 * list comes back empty.
	 */
	public static final Map<Integer, Double> worldRecordResult = new ConcurrentHashMap<Integer, Double>();

	/**
	 * Volatile because login writes it on the caller's thread while the low-priority jobs read it.
	 */
	private volatile ClientSession session;
	private final AllData allData = new AllData();
	private final Set<String> awards = new HashSet<String>();

	/**
	 * Logs in by display name. A display name that nobody has yet is first created as a user
	 * and joined to the game group (TheGame.autoCreate relies on this). acceptPolicy is handed to
	 * the login. modes is not needed: the data grows per mode. When the login fails,
	 * getFAWClientSession() and getUser() are null.
	 */
	public SocialSessionFake(int modes, String username, String displayName, String eMail, String groupName, String md5pw,
			boolean acceptPolicy) {
		try {
			// The user is created only when this answers true; a null answer or false goes
			// straight to login.
			NewBoolean free = Client.userManager.displayNameExist(displayName);
			if (free != null && free.getValue()) {
				User u = new User();
				u.setUsername(username);
				u.setDisplayName(displayName);
				u.seteMail(eMail);
				u.setPassword(md5pw);
				u.setCreated(new Date());
				// The user the server returns, not the local one, is added to the group found by
				// type "name" and groupName.
				u = Client.userManager.createUser(u);
				Client.groupManager.addUserToGroup(Client.groupManager.getGroupByType("name", groupName), u);
			}
		} catch (Exception e) {
			// A failure anywhere in creating the user is printed, and the login below is still
			// tried.
			e.printStackTrace();
		}
		login(displayName, md5pw, groupName, acceptPolicy);
	}

	/** Replaces the session when the login succeeds; otherwise the session stays as it was. */
	public boolean login(String displayName, String md5pw, String groupName, boolean acceptPolicy) {
		try {
			ClientSession s = (ClientSession) Client.userManager.login(displayName, md5pw, groupName, acceptPolicy);
			if (s != null) {
				session = s;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public ClientSession getFAWClientSession() {
		return session;
	}

	public User getUser() {
		return session == null ? null : session.getSessionUser();
	}

	public String getUserId() {
		User u = getUser();
		return u == null ? null : String.valueOf(u.getId());
	}

	public AbsAllData getAllData() {
		return allData;
	}

	/** onOk or onError (its value the reason) run on the render thread. */
	public void changeData(final String name, final String md5pw, final String eMail, final Runnable onOk,
			final ValueExecutor<String> onError) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				// The reason advances as the call proceeds: it stays "not logged in" if there is
				// no session, becomes "change_data refused" once the server has answered without
				// true, or becomes the exception text.
				String fault = "not logged in";
				try {
					if (session != null) {
						NewBoolean ok = session.changeData(name, md5pw, eMail);
						fault = "change_data refused";
						if (ok != null && ok.getValue()) {
							// the server keeps display names longer than 3 characters
							if (name.length() > 3)
								getUser().setDisplayName(name);
							// Only the local copy of the user is renamed; a name of three
							// characters or fewer, such as "Ann", leaves it unchanged, though onOk
							// still runs.
							toRenderThread(onOk);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					fault = e.toString();
				}
				onError.setValue(fault);
				// onError itself is queued as the render-thread job, after its value is set.
				GameStatics.i.iexes.addOneTimeExecution(onError);
			}
		});
	}

	/**
	 * Submits the score (value1 = sortValue, higher is better; value2 = result) to the mode's
	 * global competition, reloads the mode's data (and with it bestResult and worldRecordResult),
	 * then runs the update callbacks and onDone on the render thread. gold, gameData and the
	 * boolean are not used.
	 */
	public void submitScore(final double result, final double sortValue, int gold, final int mode, Object gameData,
			boolean b, final Runnable onDone) {
		LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
			public void execute() {
				try {
					// When logged out nothing is sent, yet the reload and onDone below still
					// happen.
					if (session != null) {
						Score score = new Score();
						score.setUser(session.getSessionUser());
						score.setValue1(sortValue);
						score.setValue2(result);
						score.addContext("MODE", mode);
						// The mode indexes the array of competition names, so it has to be a valid
						// index into it.
						session.addScore(WoodOlympicsConstants.Modes.modeGlobalCompetition[mode], score);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// load runs right here on the low-priority thread, so its update callbacks are
				// queued to the render thread before onDone is.
				allData.load(mode);
				toRenderThread(onDone);
			}
		});
	}

	/** There is no achievements service: awards stay in the session. */
	public void award(String id, boolean b) {
		awards.add(id);
	}

	public void submitAwards() {
	}

	/** The challenge state the game keeps. */
	public boolean inChallenge() {
		return TheGame.instance != null && TheGame.instance.inChallenge;
	}

	private static void toRenderThread(final Runnable r) {
		if (r != null)
			GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
				public void execute() {
					r.run();
				}
			});
	}

	private class AllData extends AbsAllData {
		/**
		 * Holds the competition found for each mode and reuses it. Only load touches this map, on
		 * the low-priority thread, so a plain HashMap serves.
		 */
		private final Map<Integer, Competition> competitions = new HashMap<Integer, Competition>();

		public void retrieve() {
			if (currentMode != null)
				updateCurrentRanks(currentMode);
		}

		public void updateCurrentRanks(final int mode) {
			LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
				public void execute() {
					load(mode);
				}
			});
		}

		/** Runs on the low-priority thread. */
		void load(int mode) {
			User user = getUser();
			if (user == null)
				return;
			try {
				Competition comp = competitions.get(mode);
				// When there is no competition of that name, nothing changes and no callbacks run;
				// the lookup is tried again on the next load.
				if (comp == null) {
					comp = Client.eventManager.getEventByType(Competition.class, "name",
							WoodOlympicsConstants.Modes.modeGlobalCompetition[mode], session.getGameGroup().getId());
					if (comp == null)
						return;
					competitions.put(mode, comp);
				}
				ScoreList top = Client.eventManager.getScoresByRank(comp, 1, -10);
				ScoreList around = Client.eventManager.getScoresAroundUser(comp, user, 5);
				ScoreList own = Client.eventManager.getUserScores(comp, user, 10);
				if (top != null) {
					top10.put(mode, top);
					keepFirst(worldRecordResult, mode, top);
				}
				if (around != null)
					player5.put(mode, around);
				if (own != null) {
					// the server ranks only ranked lists: the player's own score takes its rank from the list around them
					if (around != null)
						for (Score s : own)
							for (Score a : around)
								if (s.getId().equals(a.getId()))
									s.setValue5(a.getValue5());
					// For example, an own score whose id matches an around-list score of rank 17
					// gets value5 17; own scores missing from that list keep their value5.
					history.put(mode, own);
					keepFirst(bestResult, mode, own);
				}
				// The callbacks are queued even when some lists came back null; an exception above
				// skips them.
				update(top10Update, mode);
				update(top5Update, mode);
				update(historyUpdate, mode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** The result of the list's first (best) score, or none for an empty list. */
		private void keepFirst(Map<Integer, Double> results, int mode, ScoreList l) {
			// An empty list or a missing result removes the entry; otherwise a first value2 of
			// 12.5 makes 12.5 the stored result.
			if (l.isEmpty() || l.get(0).getValue2() == null)
				results.remove(mode);
			else
				results.put(mode, l.get(0).getValue2());
		}

		private void update(final UpdateScore u, final int mode) {
			if (u != null)
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
					public void execute() {
						// Set on the render thread just before run, because one callback object
						// serves every mode.
						u.mode = mode;
						u.run();
					}
				});
		}
	}
}
