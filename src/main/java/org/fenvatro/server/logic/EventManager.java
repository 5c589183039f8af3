/*
 * Provides the /event REST resource that creates events and competitions, adds members and
 * invitations, records scores, and answers leaderboard and hall-of-fame queries. Every method
 * opens its own EntityManager from DatabaseLayer and closes it in finally, so entities handed
 * between methods are detached and must be merged or re-queried to be written. A score submission
 * runs addOneOnlyScore, then getUserScores, then addScore or a merge, then addDailyScore.
 * addDailyScore reaches getDaily, which calls createDailies when no daily is running for the
 * group. Ranking calls are built from smaller ones: getScoresAroundUser uses getUserScores,
 * getRankByScore and getScoresByRank, and getHOFAroundUser uses getUserHOFRank, which uses
 * getPlayerHOFScore.
 */
package org.fenvatro.server.logic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.fenvatro.server.connection.ServerConstants.Flag;
import org.fenvatro.server.connection.ServerConstants.Tag;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.UData;
import org.fenvatro.games.DefaultGame;
import org.fenvatro.model.Event;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.UserGroupRole;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Leaderboard;
import org.fenvatro.model.competition.Score;
import org.fenvatro.model.competition.ScoreElement;
import org.fenvatro.server.DatabaseLayer;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.IntegerList;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.connection.UserList;

@Path("/event")
public class EventManager {
	/**
	 * Shared Jackson mapper. It reads the integer "type" discriminator and deserializes request
	 * bodies into the concrete Event subclass.
	 */
	private ObjectMapper objMapper = new ObjectMapper();

	@PUT
	@Path("update")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response updateEvent(String eventJSON) {
		Response response = null;
		try {
			JsonNode node = objMapper.readTree(eventJSON);
			response = Utils.update(eventJSON,
					Event.TYPE_CLASSES[node.get("type").getIntValue()]);
		} catch (Exception e) {
			e.printStackTrace();
			response = Response.serverError().build();
		}
		return response;
	}

	@PUT
	@Path("create")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response createEvent(String eventJSON) {
		Response resp;
		try {
			// Map the deserialized object to the event on server side
			int type = objMapper.readTree(eventJSON).get("type").getIntValue();
			@SuppressWarnings("unchecked")
			Event event = objMapper.readValue(eventJSON,
					(Class<Event>) Event.TYPE_CLASSES[type]);
			event = createEvent(event);
			resp = (event == null ? Response.serverError() : Response.ok(event)).build();
		} catch (Exception e) {
			e.printStackTrace();
			resp = Response.serverError().build();
		}
		return resp;
	}

	/**
	 * Persists the event together with a new UGroup that acts as its membership group. Both are
	 * written by one transaction and one commit. Any exception makes the method return null rather
	 * than throw, and the EntityManager is closed only if still open.
	 */
	public Event createEvent(Event event) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// The creator arrives as a client-side object that may carry only an id. It is
			// replaced by the User loaded in this EntityManager, before the transaction begins, so
			// the persisted event references a loaded entity.
			if (event.getCreator() != null) {
				event.setCreator(Utils.getOneElementById(em, User.class, event
						.getCreator().getId().intValue()));
			}
			em.getTransaction().begin();
			// Always create a new Group for the event
			UGroup eventGroup = new UGroup();
			eventGroup.setType(1);
			// The group name is derived from the event name. For example, an event named "Cup"
			// gets a group named "Cup_eventgroup".
			eventGroup.setName(event.getName() + "_eventgroup");
			eventGroup.setCreated(new Date());
			eventGroup.setCreator(event.getCreator());
			// Starts with an empty role list, so addUserToEvent can append to getUserGroupRole()
			// without a null check.
			eventGroup.setUserGroupRole(new ArrayList<UserGroupRole>());
			event.setEventGroup(eventGroup);

			event.setCreated(new Date());
			// The group is persisted before the event inside the same transaction, so the event's
			// group reference points to an entity already scheduled for insert.
			em.persist(eventGroup);
			em.persist(event);
			em.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
			event = null;
		} finally {
			if(em.isOpen())
				em.close();
		}
		return event;
	}

	@PUT
	@Path("addusertoevent/eventid/{eventid}/userid/{userid}")
	@Consumes(MediaType.TEXT_PLAIN)
	public void addUserToEvent(@PathParam("eventid") long eventId,
			@PathParam("userid") long userid) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			em.getTransaction().begin();
			User user = Utils.getOneElementById(em, User.class, userid);
			Event evt = Utils.getOneElementById(em, Event.class, eventId);
			if (user != null && evt != null) {
				UGroup grp = evt.getEventGroup();
				// Create role and persist
				UserGroupRole ugr = new UserGroupRole();
				ugr.setUser(user);
				ugr.setCreated(new Date());
				ugr.setGroup(grp);
				ugr.setRole(DefaultGame.userRole);
				// Both sides of the relation are updated in memory. Only the new role is persisted
				// explicitly, while the user and group were loaded in this EntityManager, so their
				// changes are flushed at commit.
				grp.getUserGroupRole().add(ugr);
				user.getUserEvents().add(evt);
				em.persist(ugr);
			}
			em.getTransaction().commit();
		} finally {
			em.close();
		}
	}

	/**
	 * Builds a Leaderboard that has not been stored yet. It has two score elements, "minor_score"
	 * and "result", both with sorting 0. Callers persist it with createLeaderboard before
	 * attaching it to a competition.
	 */
	public static Leaderboard getStandardLeaderBoard() {
		Leaderboard leaderboard = new Leaderboard();
		ArrayList<ScoreElement> scoreDescription = new ArrayList<ScoreElement>();
		ScoreElement minorScoreElement = new ScoreElement();
		minorScoreElement.setElementName("minor_score");
		minorScoreElement.setSorting(0);
		scoreDescription.add(minorScoreElement);

		ScoreElement resultScoreElement = new ScoreElement();
		resultScoreElement.setElementName("result");
		resultScoreElement.setSorting(0);
		scoreDescription.add(resultScoreElement);

		leaderboard.setScoreDescription(scoreDescription);
		return leaderboard;
	}

	/**
	 * Adds a score to the running daily competition of the given game group, but only when the
	 * score's MODE context entry equals the daily's. A score with no context or no MODE never
	 * counts. Each user keeps one daily score, replaced only when value1 is strictly higher. For
	 * example, a stored 120 becomes 150 when 150 arrives, and stays 120 when 120 arrives again.
	 */
	public void addDailyScore(int groupId, Score s) {
		// Search for daily corresponding to Group
		Competition daily = ServerLogic.eventManager.getDaily(Integer
				.toString(groupId));
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			if (daily.getContext() != null) {
				Integer dailyMode = (Integer) daily.getContext().get(Tag.MODE);
				Integer scoreMode = null;
				if (s.getContext() != null) {
					scoreMode = (Integer) s.getContext().get(Tag.MODE);
				}
				// Only scores in the daily's mode count for the daily
				if (scoreMode != null && dailyMode != null
						&& scoreMode.equals(dailyMode)) {
					// A new Score filled from s through set goes into the daily leaderboard,
					// rather than s itself.
					Score scoreDaily = new Score();
					scoreDaily.set(s);
					ScoreList currentScores = ServerLogic.eventManager
							.getUserScores(daily, s.getUser(), 1);
					if (currentScores != null && currentScores.size() > 0) {
						Score currentScore = currentScores.get(0);
						// User has already posted a score, check if
						// new one is better
						if (currentScore.getValue1() < scoreDaily.getValue1()) {
							currentScore.set(scoreDaily);
							// currentScore came from getUserScores, whose EntityManager is already
							// closed. The change therefore has to be merged in this EntityManager
							// to reach the database.
							em.getTransaction().begin();
							em.merge(currentScore);
							em.getTransaction().commit();
						}
					} else {
						ServerLogic.eventManager.addScore(daily, scoreDaily);
					}
				}
			}
		} finally {
			em.close();
		}
	}

	/**
	 * Keeps one best score per user in the competition. A user's first score is appended with
	 * addScore. Later scores overwrite the stored one through a merge only when value1 is strictly
	 * higher. In both branches the submitted score is also offered to the group's daily, even when
	 * it did not beat the stored best. The return value is null on every path.
	 */
	public Score addOneOnlyScore(Competition comp, Score score) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			ScoreList currentScores = ServerLogic.eventManager.getUserScores(
					comp, score.getUser(), 1);
			if (currentScores != null && currentScores.size() > 0) {
				// User has already posted a score, check if new one is better
				Score currentScore = currentScores.get(0);
				if (currentScore.getValue1() < score.getValue1()) {
					currentScore.set(score);
					em.getTransaction().begin();
					em.merge(currentScore);
					em.getTransaction().commit();
					System.out.println("Merge!");
				}
				ServerLogic.eventManager.addDailyScore(comp.getGameGroup().getId(), score);
			} else {
				ServerLogic.eventManager.addScore(comp, score);
				ServerLogic.eventManager.addDailyScore(comp.getGameGroup().getId(), score);
				System.out.println("new score");
			}
		} finally {
			em.close();
		}
		return null;
	}

	public Score addScore(Competition comp, Score score) {
		return addScore(comp.getId().intValue(), score);
	}

	/**
	 * Stamps the score with the current time, then loads the competition's leaderboard with JPQL
	 * and appends the score to its collection inside a transaction. If no competition has that id,
	 * getSingleResult throws and the exception leaves the method after the EntityManager is
	 * closed.
	 */
	public Score addScore(int compId, Score score) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			score.setDate(new Date());
			em.getTransaction().begin();
			Query q = em
					.createQuery(
							"select comp.leaderboard from Competition comp where comp.id=?1")
					.setParameter(1, compId);
			Leaderboard ld = (Leaderboard) q.getSingleResult();
			ld.getScores().add(score);
			em.getTransaction().commit();
		} finally {
			em.close();
		}
		return score;
	}

	public <T extends Event> T createEvent(
			Class<T> clazz,
			User creator, String name, String displayName, int visibility,
			UGroup gameGroup) {
		T newEvent;
		try {
			newEvent = clazz.newInstance();
			newEvent.setCreator(creator);
			newEvent.setName(name);
			newEvent.setDisplayName(displayName);
			newEvent.setVisibility(visibility);
			newEvent.setGameGroup(gameGroup);
			if (newEvent instanceof Competition) {
				Leaderboard ld = getStandardLeaderBoard();
				// The returned value is ignored, and the same ld instance passed in is attached to
				// the competition.
				createLeaderboard(ld);
				((Competition) newEvent).setLeaderboard(ld);
			}
			return (T) ServerLogic.eventManager.createEvent(newEvent);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Stores the leaderboard through Utils.create in a separate EntityManager that is closed right
	 * afterwards.
	 */
	public Leaderboard createLeaderboard(Leaderboard ld) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			return Utils.create(em, ld);
		} finally {
			em.close();
		}
	}

	@PUT
	@Path("inviteuser/eventid/{eventid}/userid/{userid}")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response inviteUserToEvent(@PathParam("eventid") long eventId,
			@PathParam("userid") long userid) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		Response resp = null;
		try {
			User user = Utils.getOneElementById(em, User.class, userid);
			Event evt = Utils.getOneElementById(em, Event.class, eventId);
			if (user != null && evt != null) {
				em.getTransaction().begin();
				evt.getOpeninvitations().add(user);
				em.getTransaction().commit();
				resp = Response.ok().build();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resp = Response.serverError().build();
		} finally {
			em.close();
		}
		return resp;
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public EventList getAllEvents(
			@QueryParam("type") @DefaultValue("-1") int type,
			@QueryParam("userid") @DefaultValue("-1") long userId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		Query q = null;
		EventList list;
		try {
			// The four branches cover every combination of present and absent filters, so q is
			// always set before getResultList.
			if (type == -1 && userId == -1) {
				q = em.createQuery("SELECT event from Event event");
			} else if (type != -1 && userId != -1) {
				q = em
						.createQuery(
								"SELECT event from Event event left join event.users as t where event.type=?1 and t.id=?2")
						.setParameter(1, type).setParameter(2, (int) userId);
			} else if (type != -1) {
				q = em.createQuery("SELECT event from Event event where event.type=?1").setParameter(1, type);
			} else if (userId != -1) {
				q = em.createQuery("SELECT event from Event event left join event.users as t where t.id=?1").setParameter(1, (int) userId);
			}
		
			list = new EventList();
			list.addAll(q.getResultList());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			em.close();
		}
		return list;
	}

	@GET
	@Path("{eventid}/groupId/{groupId}")
	@Produces(MediaType.APPLICATION_JSON)
	public Event getEventById(@PathParam("eventid") String eventid,
			@PathParam("groupId") int grpId) {
		// Looks the event up by its "id" attribute, with the path value placed into the query as a
		// quoted string literal.
		return getEventByType("id", eventid, grpId);
	}

	@GET
	@Path("geteventbytype")
	@Produces(MediaType.APPLICATION_JSON)
	public Event getEventByType(@QueryParam("type") String type,
			@QueryParam("typevalue") String typeValue,
			@QueryParam("groupId") int grpId) {

		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// Only plain attribute names are allowed; quotes in the value are escaped
			if (type == null || !type.matches("[A-Za-z_][A-Za-z0-9_.]*"))
				return null;
			// For example, a typevalue of O'Neil becomes O''Neil, giving event.name='O''Neil'. A
			// null typevalue is concatenated as the text null inside the quotes.
			String safeValue = typeValue == null ? null : typeValue.replace("'", "''");
			Query q = em.createQuery("select event from Event event where event."
					+ type + "='" + safeValue + "' and " + "event.gameGroup.id=:gameGrpId");
			q.setParameter("gameGrpId",grpId);
			
			List<Event> evts = q.getResultList() ;
			if(evts.size() == 0)
				return null;
			return evts.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			em.close();
		}
		return null;
	}

	@GET
	@Path("{eventid}/retrieveusers")
	@Produces(MediaType.APPLICATION_JSON)
	public UserList getEventUsers(@PathParam("eventid") @DefaultValue("-1") int eventid) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		// The default -1 throws before the try block, so this exception reaches the caller instead
		// of becoming a null result.
		if (eventid == -1)
			throw new RuntimeException("No EVENTID SPECIFIED!");
		UserList list;
		try {
			// getSingleResult throws NoResultException when no event has this id. The catch below
			// turns that into a null return.
			Event evt = (Event) em.createQuery("SELECT event from Event event left join event.users where event.id=?1").setParameter(1, eventid).getSingleResult();
			if (evt == null)
				new RuntimeException("Didn't find Event with ID:" + eventid);
			list = new UserList();
			if (evt.getUsers() != null) {
				List<User> u = evt.getUsers();
				list.addAll(u);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			em.close();
		}
		return list;
	}

	/*
	 * Get the Current Daily. Depending on the GAME GROUP
	 * 
	 */
	@GET
	@Path("getdaily")
	@Produces(MediaType.APPLICATION_JSON)
	public Competition getDaily(@QueryParam("groupId") String grpId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			UGroup grp = Utils.getOneElementByType(em, UGroup.class, "id",
					grpId);
			List<Event> runningEvents = getRunningEvents(grp, Tag.DAILY_COMPETITION);
			Integer anzModes = (Integer) grp.getContext().get(Flag.AMOUNT_MODES);
			if (anzModes == null)
				anzModes = 10;
			if (runningEvents.size() == 0) {
				createDailies(17, anzModes,
						Tag.DAILY_COMPETITION, grp);
				runningEvents = getRunningEvents(grp, Tag.DAILY_COMPETITION);
			}
			if (runningEvents.size() == 0)
				return null;
			// When several dailies run at once this is only logged, and the first result is used.
			if (runningEvents.size() > 1)
				System.out.println("TOO MUCH RUNNING DAILIES FOR "
						+ grp.getName());
			Competition competition = (Competition) runningEvents.get(0);
			Calendar c = Calendar.getInstance();
			c.setTime(competition.getStartDate());
			// The start date's day of year picks a context entry. For example, day 120 gives
			// "payonly"="yes", and day 121 gives "free"="1". The entry is added to this detached
			// object only; no transaction is opened, so it is not written back here.
			int dayofyear = c.get(Calendar.DAY_OF_YEAR);
			if (dayofyear % 4 == 0) {
				competition.addContext("payonly", "yes");
			} else {
				competition.addContext("free", Integer.toString(dayofyear % 4));
			}
			return competition;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			em.close();
		}
	}

	

	/**
	 * Short form with no admin creator and no replacement context.
	 */
	public void createDailies(int startHour, int amount, String dailyTag,
			UGroup gameGroup) {
		createDailies(startHour, amount, dailyTag, null, gameGroup, null);
	}

	@GET
	@Path("getscoresbyrank")
	@Produces(MediaType.APPLICATION_JSON)
	public ScoreList getScoresByRank(@QueryParam("eventid") int compId,
			@QueryParam("rank") int rank, @QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			int firstRank;
			if (amount >= 0) {
				firstRank = rank - (amount / 2) - 1;
				// Clamping keeps the offset valid near the top. For example, rank 2 and amount 6
				// give 2-3-1=-2, which becomes 0, covering ranks 1 to 6.
				if (firstRank < 0) {
					firstRank = 0;
				}
			} else {
				firstRank = rank - 1;
				amount *= -1;
			}
			Query q;
			if (rank != 0) {
				q = em
						.createQuery(
								"select score from Competition comp, IN(comp.leaderboard.scores) score "
										+ "where comp.id=:compid "
										+ "group by score.user.id "
										+ "order by score.value1 desc")
						.setParameter("compid", compId).setMaxResults(amount)
						.setFirstResult(firstRank);
			} else {
				q = em
						.createQuery(
								"select score from Competition comp, IN(comp.leaderboard.scores) score "
										+ "where comp.id=:compid "
										+ "group by score.user.id "
										+ "order by score.value1 desc").setParameter("compid", compId);
			}

			List<Score> scores = q.getResultList();
			ScoreList sc = new ScoreList();
			for (int i = 0; i < scores.size(); i++) {
				Score s = scores.get(i);
				s.ToPublic();
				// value5 carries the 1-based rank to the client. For example, offset 6 and i=0
				// give rank 7.
				s.setValue5(new Double(i + firstRank + 1));
				sc.add(s);
			}
			return sc;
		} finally {
			em.close();
		}
	}

	public ScoreList getScoresByRank(Competition competiton, int rank, int amount) {
		return getScoresByRank(competiton.getId().intValue(), rank, amount);
	}

	public int getRankByScore(Competition competition, Score s) {
		// Ranks the given score by its value1 and unwraps the NewInteger.
		return getRankByScore(competition.getId().intValue(), s.getValue1()).getValue();
	}

	@GET
	@Path("getrankbyscore")
	@Produces(MediaType.APPLICATION_JSON)
	public NewInteger getRankByScore(@QueryParam("eventid") int compId,
			@QueryParam("score") Double score) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Query q = em
					.createQuery(
							"select count(score) from Competition comp, IN(comp.leaderboard.scores) score "
									+ " where comp.id=:compid"
									+ " and score.value1 > :userscore")
					.setParameter("compid", compId)
					.setParameter("userscore", score);
			Number r = (Number) q.getSingleResult();
			return new NewInteger(r.intValue() + 1);
		} finally {
			em.close();
		}
	}

	@GET
	@Path("getuserscores")
	@Produces(MediaType.APPLICATION_JSON)
	public ScoreList getUserScores(@QueryParam("eventid") int compId,
			@QueryParam("userid") int userId, @QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Query q = em
					.createQuery(
							"select score from Competition comp, IN(comp.leaderboard.scores) score "
									+ "where score.user.id=:userid and comp.id=:compid "
									+ "order by score.value1 desc")
					.setMaxResults(amount).setParameter("compid", compId)
					.setParameter("userid", userId);

			List<Score> userScores = q.getResultList();
			ScoreList sc = new ScoreList();
			for (Score s : userScores) {
				s.ToPublic();
				sc.add(s);
			}
			return sc;
		} finally {
			em.close();
		}
	}

	public ScoreList getUserScores(Competition competiton, User user, int amount) {
		return getUserScores(competiton.getId().intValue(), user.getId().intValue(), amount);
	}

	@GET
	@Path("usermedals")
	@Produces(MediaType.APPLICATION_JSON)
	public IntegerList getUserMedals(@QueryParam("userid") int userid,
			@QueryParam("medalnr") int medal) {
		IntegerList result = new IntegerList();
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// The medals are saved in typeint uint1,uint2 or uint3 depending on
			// place
			Query q = em.createQuery("SELECT ud.type2 FROM UData ud "
					+ "where ud.type=2 and "
					+ "ud.uint" + medal + "=:userid group by ud.type2");
			q.setParameter("userid", userid);
			List<Integer> udatas = q.getResultList();
			for (Integer u : udatas)
				result.add(u);
			return result;
		} finally {
			em.close();
		}
	}

	@GET
	@Path("halloffamescore")
	@Produces(MediaType.APPLICATION_JSON)
	public HallOfFame getHallOfFameScore(@QueryParam("groupId") int gameGroupId,@QueryParam("MODE") int mode, @QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		HallOfFame result = new HallOfFame();
		try {
			Query q = em.createQuery("select u from UData u, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=u.user and u.type=3 and "
					+ "u.type2=:mode order by u.uint4 desc," +
						"u.uint1 desc," +
						"u.uint2 desc," +
						"u.uint3 desc," +
						"u.user.id asc");
			q.setParameter("mode", mode) ;
			q.setParameter("gameGroupId", gameGroupId);
			if(amount != -1)
				q.setMaxResults(amount);
			List<UData> udatas = q.getResultList();
			int rank= 0;
			for (UData u : udatas) {
				rank++;
				// Build HOFElement out of UData
				HOFElement hofElement = new HOFElement(u.getUser().getId(),u.getUser().getDisplayName());
				hofElement.rank = rank;
				hofElement.gold = u.getUint1();
				hofElement.silver = u.getUint2();
				hofElement.bronze = u.getUint3();
				hofElement.score = u.getUint4();
				// imageUrl holds a flag rather than a link: "p" when the user's didPay is true,
				// otherwise "n".
				hofElement.imageUrl = u.getUser().isDidPay() ? "p" : "n";
				result.add(hofElement);
			}
			return result;
		} finally {
			em.close();
		}
	}
	
	@GET
	@Path("get_user_hof_score")
	@Produces(MediaType.APPLICATION_JSON)
	public HOFElement getPlayerHOFScore(@QueryParam("userid") int userId,@QueryParam("MODE") int mode, @QueryParam("groupId") int gameGroupId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Query q = em.createQuery("select u from UData u, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=u.user and u.type=3 and "
					+ "u.type2=:mode and u.user.id=:userid " +
						"order by u.uint4 desc");
			q.setParameter("mode", mode) ;
			q.setParameter("userid", userId) ;
			q.setParameter("gameGroupId",gameGroupId);
			List<UData> udatas = q.getResultList();
			if(udatas.size() == 0)
				return null;
			if(udatas.size() != 1)
				throw new RuntimeException("Hmm,...user:" + userId + " got multiple entries for hof in mode:" + mode+" gamegroup:"+gameGroupId);
			UData u = udatas.get(0);
			// Build HOFElement out of UData
			HOFElement hofElement = new HOFElement(u.getUser().getId(),u.getUser().getDisplayName());
			hofElement.rank = -1;
			hofElement.gold = u.getUint1();
			hofElement.silver = u.getUint2();
			hofElement.bronze = u.getUint3();
			hofElement.score = u.getUint4();
			hofElement.imageUrl = u.getUser().isDidPay() ? "p" : "n";
			return hofElement;
		} finally {
			em.close();
		}
	}
	
	@GET
	@Path("get_user_hof_rank")
	@Produces(MediaType.APPLICATION_JSON)
	public NewInteger getUserHOFRank(@QueryParam("userid") int userId,@QueryParam("MODE") int mode, @QueryParam("groupId") int gameGroupId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		HallOfFame result = new HallOfFame();
		try {
			HOFElement userScore = getPlayerHOFScore(userId,mode, gameGroupId);
			if(userScore == null)
				return new NewInteger(-1);
			Query q = em.createQuery("select u.user.id from UData u, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=u.user and u.type=3 and "
					+ "u.type2=:mode and " +
						"u.uint4 >=:userscore " +
						"order by u.uint4 desc," +
						"u.uint1 desc," +
						"u.uint2 desc," +
						"u.uint3 desc," +
						"u.user.id asc");
			q.setParameter("mode", mode) ;
			q.setParameter("gameGroupId",gameGroupId);
			q.setParameter("userscore",userScore.score);
			List<Integer> hofElems = q.getResultList();
			// Scans from the end because the user's score is the lowest allowed in the list, so
			// their id sits among the last entries.
			for(int i=hofElems.size()-1;i>=0;i--){
				int curId = hofElems.get(i);
				if(curId == userId)
					return new NewInteger(i+1);
			}
			
			return new NewInteger(-1);
		} finally {
			em.close();
		}
	}
	
	@GET
	@Path("get_user_hof_around")
	@Produces(MediaType.APPLICATION_JSON)	
	public HallOfFame getHOFAroundUser(@QueryParam("userid") int userId, @QueryParam("MODE") int mode, @QueryParam("groupId") int gameGroupId,@QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			NewInteger userRank = getUserHOFRank(userId, mode, gameGroupId);
			if(userRank == null)
				return null;
			int rank = userRank.getValue();	
			int firstRank;
			// Get the rank of the user and get the scores around the user
			if (amount >= 0) {
				firstRank = rank - (amount / 2) - 1;
				if (firstRank < 0) {
					firstRank = 0;
				}
			} else {
				firstRank = rank - 1;
				amount *= -1;
			}
			Query q = em.createQuery("select u from UData u, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=u.user and u.type=3 and "
					+ "u.type2=:mode  " +
						"order by u.uint4 desc," +
						"u.uint1 desc," +
						"u.uint2 desc," +
						"u.uint3 desc," +
						"u.user.id asc");
			q.setParameter("mode", mode) ;
			q.setParameter("gameGroupId",gameGroupId);
			q.setMaxResults(amount);
			q.setFirstResult(firstRank);
			HallOfFame result = new HallOfFame();
			List<UData> udatas = q.getResultList();
			for (UData u : udatas) {
				// Incrementing before use turns the zero-based offset into a 1-based rank. For
				// example, offset 6 makes the first element rank 7.
				firstRank++;
				// Build HOFElement out of UData
				HOFElement hofElement = new HOFElement(u.getUser().getId(),u.getUser().getDisplayName());
				hofElement.rank = firstRank;
				hofElement.gold = u.getUint1();
				hofElement.silver = u.getUint2();
				hofElement.bronze = u.getUint3();
				hofElement.score = u.getUint4();
				hofElement.imageUrl = u.getUser().isDidPay() ? "p" : "n";
				result.add(hofElement);
			}
			return result;
		} finally {
			em.close();
		}
	}

	@GET
	@Path("halloffamemedals")
	@Produces(MediaType.APPLICATION_JSON)
	public HallOfFame getHallOfFameMedals(@QueryParam("groupId") int gameGroupId,@QueryParam("MODE") int mode, @QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		HashMap<Integer,HOFElement> hofUserMapping = new HashMap<Integer, HOFElement>();
		HallOfFame result = new HallOfFame();
		try {
			Query q;
			if(mode == -1){
				// Build query to get general HOFMedals 
				q = em.createQuery("select d.user.id,d.user.displayName, d.uint1, count(d),d.user.didPay from UData d, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=d.user and uint1<4 and d.type=1" +  
					" group by d.uint1,d.user.id order by d.uint1 asc, count(d) desc");
				q.setParameter("gameGroupId",gameGroupId);
			} else {
				// Build query to get HOFMedals for the given mode
				q = em.createQuery("select d.user.id,d.user.displayName, d.uint1, count(d),d.user.didPay from UData d, UserGroupRole ugr where ugr.group.id=:gameGroupId and ugr.user=d.user and d.uint1<4 and d.type=1" + 
					" and d.uint2=:mode group by d.uint1,d.user.id order by d.uint1 asc, count(d) desc").setParameter("mode",mode);
				q.setParameter("gameGroupId",gameGroupId);
			}
			// Query the Objects
			List rows = q.getResultList();
			for(Object o:rows){
				// Merge the result
				Object[] objArray = (Object[])o;
				Integer userId = (Integer)objArray[0];
				String displayName = (String) objArray[1];
				Integer rank = (Integer)objArray[2];
				Long rankAmount = (Long)objArray[3];
				Boolean userImg = (Boolean)objArray[4];
				HOFElement hof = hofUserMapping.get(userId);
				if(hof == null){
					// Skip users once the requested amount is reached
					if(amount != -1 && result.size() >= amount)
						continue;
					// Create new element and add it to the result
					hof = new HOFElement(userId, displayName);
					hof.imageUrl = userImg.booleanValue() ? "p": "n";
					hofUserMapping.put(userId, hof);
					result.add(hof);
				} else {
					hof.imageUrl = userImg.booleanValue() ? "p": "n";
				}
				// A place outside 1 to 3 matches no case, though it still creates the user's
				// element above.
				switch(rank){
					case(1):{
						hof.gold = rankAmount.intValue();
						break;
					}
					case(2):{
						hof.silver=rankAmount.intValue();
						break;
					}
					case(3):{
						hof.bronze= rankAmount.intValue();
						break;
					}
				}
			}
			return result;
			
		} finally {
			em.close();
		}
	}

	/**
	 * Get Scores around the user (less(more points scored) and more(less points
	 * scored))
	 * 
	 * @param compId
	 *            : the competition id
	 * @param userId
	 *            : the user's ID
	 * @param amount
	 *            : the amount: if amount >= 0 :: amount/2 users will be output
	 *            before the user and amount/2 users after the user
	 *            <p>
	 *            if amount < 0, -amount scores are shown, starting with the
	 *            searched user's rank
	 * @return the scores around the user, empty if the user has no score
	 */
	@GET
	@Path("getscoresarounduser")
	@Produces(MediaType.APPLICATION_JSON)
	public ScoreList getScoresAroundUser(@QueryParam("eventid") int compId,
			@QueryParam("userid") int userId, @QueryParam("amount") int amount) {
		// For example, a best score of 250 with two higher scores stored gives rank 3. With amount
		// 4 the offset is 3-2-1=0, so ranks 1 to 4 are returned.
		ScoreList userScores = getUserScores(compId, userId, 1);
		ScoreList scoresByRank;
		if (userScores != null && userScores.size() > 0) {
			Score userScore = userScores.get(0);
			int userRank = getRankByScore(compId, userScore.getValue1())
					.getValue();
			scoresByRank = getScoresByRank(compId, userRank, amount);
		} else {
			scoresByRank = new ScoreList();
		}
		return scoresByRank;
	}

	public ScoreList getScoresAroundUser(Competition competiton, User user,
			int amount) {
		return getScoresAroundUser(competiton.getId().intValue(), user.getId().intValue(), amount);
	}

	public void createDailies(int startHour, int amount, String dailyTag,
			User admin, UGroup gameGroup, HashMap<String, Object> context) {
		// Uses a calendar for the German locale in the default time zone. The first competition
		// runs from now until the next occurrence of startHour. For example, at 18:30 with
		// startHour 17 it ends tomorrow at 17:00:00, while at 09:00 it ends today at 17:00:00.
		Calendar nextStart = Calendar.getInstance(Locale.GERMANY);
		if (startHour <= nextStart.get(Calendar.HOUR_OF_DAY)) {
			// the daily would start today but has already passed
			nextStart.add(Calendar.DATE, 1);
		}
		nextStart.set(Calendar.HOUR_OF_DAY, startHour);
		// Minutes and seconds are zeroed so each end falls on the hour; milliseconds keep their
		// current value.
		nextStart.set(Calendar.MINUTE, 0);
		nextStart.set(Calendar.SECOND, 0);
		Date startDate = new Date();
		// This default of 1 differs from getDaily's 10. It only keeps the modulo below from
		// dividing by zero when the context lacks AMOUNT_MODES.
		Integer anzModes = (Integer) gameGroup.getContext().get(Flag.AMOUNT_MODES);
		if (anzModes == null)
			anzModes = 1;
		for (int i = 0; i < amount; i++) {

			Competition c = new Competition();
			c.setName(dailyTag);
			c.setCreated(new Date());
			c.setStartDate(startDate);
			c.setEndDate(nextStart.getTime());
			c.setDisplayName("24h");
			c.setCreator(admin);
			c.setGameGroup(gameGroup);
			Leaderboard ld = getStandardLeaderBoard();
			createLeaderboard(ld);
			c.setLeaderboard(ld);
			// The mode is taken from the end date's day of year modulo the mode count. For
			// example, day 45 with 10 modes gives mode 5, which is also stored as the description
			// "5".
			c.addContext(Tag.MODE,
					new Integer(nextStart.get(Calendar.DAY_OF_YEAR) % anzModes));
			c.setDescription(Integer.toString(nextStart.get(Calendar.DAY_OF_YEAR) % anzModes) );
			if (context != null)
				c.setContext(context);
			Competition competition = (Competition) ServerLogic.eventManager
					.createEvent(c);
			// Each following competition starts where the previous one ended and lasts exactly one
			// day, so the batch covers time without gaps or overlaps.
			startDate = nextStart.getTime();
			nextStart.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	public List<Event> getRunningEvents(int groupId, String name) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// Both comparisons are strict, so an event is running only strictly between its start
			// and end. At the exact instant one daily ends and the next starts, neither matches.
			Query q = em
					.createQuery(
							"SELECT event from Event event where event.name=:name and event.gameGroup.id=:groupId and event.startDate < :currentDate and event.endDate > :currentDate")
					.setParameter("currentDate", new Date())
					.setParameter("name", name).setParameter("groupId", groupId);
			return q.getResultList();
		} finally {
			em.close();
		}
	}

	public List<Event> getRunningEvents(UGroup gameGroup, String name) {
		return getRunningEvents(gameGroup.getId().intValue(), name);
	}

	@GET
	@Path("getchamps")
	@Produces(MediaType.APPLICATION_JSON)
	public CurrentChamps getCurrentChamps(@QueryParam("MODE") int mode) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try{
			// Only the newest type-2 row for the mode, by eventDate, is read. When none exists,
			// null is returned and the mode is logged.
			Query q = em.createQuery("select data from UData data where type=:type and type2=:mode order by data.eventDate desc").setMaxResults(1);
			q.setParameter("type",2);
			q.setParameter("mode",mode);
			List<UData> result = (List<UData>) q.getResultList();
			if(result.size() == 0){
				System.out.println("NO RESULT FOR CHAMPS FOR MODE:"+mode);
				return null;
			}
			if(result.size() >1){
				System.out.println("More than one result for champs mode:"+mode);
				return null;
			}
			UData champs = result.get(0);
			return new CurrentChamps(champs);
		} finally {
			em.close();
		}
	}
	
}
