/*
 * Manages game sessions and score submission under /session. newSession stores a Session that ties
 * a user to a group under a random key, and getSession finds it again by that key. The addscore
 * endpoint uses the session to confirm who is submitting before passing the score to EventManager.
 * The internal addScore overload records a score and also mirrors it into the group's daily
 * competition when the modes match, keeping only the best value1 per user. The lazily created
 * singleton, mapper, logger and random generator are static and shared.
 */
package org.fenvatro.server.logic;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.fenvatro.server.connection.ServerConstants.Tag;

import javax.persistence.EntityManager;
import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.Session;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.DatabaseLayer;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.ScoreList;

@Path("/session")
public class SessionManager
{
	public static SessionManager instance;
	private static ObjectMapper objMapper = new ObjectMapper();
	public static Logger logger=Logger.getLogger("SessionManager");
	private static final SecureRandom secureRandom = new SecureRandom();

	/**
	 * Creates the instance on the first call; later calls return that same instance.
	 */
	public static SessionManager getInstance()
	{
		if (instance == null)
		{
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Persists with the caller's em and neither begins nor commits a transaction, so the caller
	 * owns the transaction and its commit.
	 */
	public Session newSession(EntityManager em, UGroup gameGroup, User u) {
		Session s = new Session();
		s.setCreated(new Date());
		String newSessionID = getSessionKey();
		s.setSessionID(newSessionID);
		s.setSessionUser(u);
		s.setGameGroup(gameGroup);

		em.persist(s);

		return s;
	}

	/**
	 * Returns null when the lookup throws.
	 */
	public Session getSession(String sesid) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			return Utils.getOneElementByType(em, Session.class,
					"sessionID", sesid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			em.close();
		}
		return null;
	}

	public void addScore(int groupId, Competition comp, Score s) {
		// The score always goes to comp first, whatever happens with the daily competition
		// afterwards.
		ServerLogic.eventManager.addScore(comp, s);
		
		Competition daily = ServerLogic.eventManager.getDaily(Integer.toString(groupId));
		EntityManager em = DatabaseLayer.getInstance().getEM();
		
		try {
			// The score is mirrored only when the daily context and the score context both hold a
			// MODE and the two values are equal. A missing context or a missing MODE on either
			// side skips the daily step.
			if (daily.getContext() != null) {
				Integer dailyMode = (Integer) daily.getContext().get(Tag.MODE);
				Integer scoreMode = null;
				if (s.getContext() != null)
					scoreMode = (Integer) s.getContext().get(
							Tag.MODE);
				if (scoreMode!=null&&dailyMode!=null&&scoreMode.equals(dailyMode))
				{
					Score scoreDaily = new Score();
					// Copies the submitted score into a new Score so the daily entry is a separate
					// object from the one stored in comp.
					scoreDaily.set(s);
					ScoreList currentScores = ServerLogic.eventManager
							.getUserScores(daily, s.getUser(), 1);
					if (currentScores!=null&&currentScores.size()>0)
					{
						Score currentScore = currentScores.get(0);
						// Only a higher value1 replaces the user's existing daily entry. For
						// example, a stored 120 is overwritten by 150 but kept against 100. A user
						// with no daily entry gets the copy added instead.
						if (currentScore.getValue1()<scoreDaily.getValue1())
						{
							currentScore.set(scoreDaily);
							em.getTransaction().begin();
							em.merge(currentScore);
							em.getTransaction().commit();
						}
					}
					else
					{
						ServerLogic.eventManager.addScore(daily, scoreDaily);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			em.close();
		}
	}

	
	@PUT
	@Path("addscore/sessionId/{sessionId}/groupId/{groupId}/eventName/{eventName}")
	@Consumes({ MediaType.TEXT_PLAIN })
	public void addScore(@PathParam("sessionId") String sesId,
			@PathParam("groupId") String groupId,
			@PathParam("eventName") String eventName, String score) {
		Score s;
		// Looks the session up through the singleton rather than this instance.
		Session ses = SessionManager.getInstance().getSession(sesId);
		if (ses == null)
		{
			logger.log(Level.WARNING, "Tried to add score without valid session:"+sesId+", grp:"+groupId+" event:"+eventName+" Score:"+score);
		}
		else
		{
			try 
			{
				Competition comp = (Competition) ServerLogic.eventManager
						.getEventByType("name", eventName,
								Integer.parseInt(groupId));
				s = objMapper.readValue(score, Score.class);
				// A score is stored only when Check passes and the score's user id equals the
				// session user's id, so a session can submit scores only for its own user.
				// Rejections are logged and never reported back, because the endpoint returns
				// nothing.
				if (!s.Check())
				{
					logger.log(Level.WARNING, "Invalid Checksum! grp:"+groupId+" event:"+eventName+" Score:"+score);
				} 
				else if (s.getUser().getId().intValue() != ses.getSessionUser().getId().intValue())
				{
					logger.log(Level.WARNING, "Score User != SessionUser ("+s.getUser().getId()+"!="+ses.getSessionUser().getId()+")");
				} 
				else 
					ServerLogic.eventManager.addOneOnlyScore(comp, s);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Session keys must not be predictable, so random bits are mixed in
	public String getSessionKey() {
		// Joins a fixed prefix, the current time in milliseconds and two longs from the shared
		// SecureRandom, then passes the string to Utils.md5.
		return Utils.md5("f95" + System.currentTimeMillis() + secureRandom.nextLong() + secureRandom.nextLong());
	}
}
