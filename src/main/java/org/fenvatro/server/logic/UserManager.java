/*
 * Serves the /user REST resource: account creation and update, lookups, existence checks, login,
 * data changes and login counts. Each method gets its own EntityManager from DatabaseLayer and
 * closes it in finally, and writes run inside a transaction on that manager. Endpoints that act
 * for a logged-in user resolve the session id through SessionManager. User objects sent back have
 * their password set to an empty string first.
 */
package org.fenvatro.server.logic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.Session;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.server.DatabaseLayer;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.UserList;

@Path("/user")
public class UserManager {
	private static Logger logger = Logger.getLogger(UserManager.class.toString());

	private static final ArrayList<Object> emptyList = new ArrayList<Object>();
	private ObjectMapper objMapper = new ObjectMapper();

	/**
	 * An unknown session id returns FALSE without touching the database; otherwise the policy is
	 * recorded for the session's user.
	 */
	@GET
	@Path("acceptpolicy/sessionId/{sessionId}")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean acceptPolicy(@PathParam("sessionId") String sesId) {
		Session ses = SessionManager.getInstance().getSession(sesId);
		if (ses == null)
			return NewBoolean.FALSE;
		acceptPolicy(ses.getSessionUser());
		return NewBoolean.TRUE;
	}

	/**
	 * Appends the current time to the list stored under "accepted_policy" in the user's context,
	 * so accepting twice keeps two dates.
	 */
	public void acceptPolicy(User u) {
		logger.log(Level.INFO, "User:" + u + " accepted the policy:" + new Date());

		EntityManager em = DatabaseLayer.getInstance().getEM();

		try {
			em.getTransaction().begin();

			HashMap<String, Object> ctx = u.getContext();
			// Creates the list when there is no context or no entry yet; the cast below relies on
			// the entry then being a List<Date>.
			if (ctx == null || ctx.get("accepted_policy") == null) {
				u.addContext("accepted_policy", new ArrayList<Date>());
			}
			@SuppressWarnings("unchecked")
			List<Date> policyDates = (List<Date>) u.getContext().get(
					"accepted_policy");
			policyDates.add(new Date());
			// merge is used because the user object comes from outside this EntityManager, for
			// example from the session.
			em.merge(u);
			em.getTransaction().commit();
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Parses the JSON and, when a user with the same externalID already exists, returns that user
	 * instead of creating a second one. A parse or persistence failure gives a 500 response.
	 */
	@PUT
	@Path("create")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response createUser(String userJSON) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		Response resp = null;
		try {
			User newObj = objMapper.readValue(userJSON, User.class);

			User u = getUserByType("externalID",
					newObj.getExternalID());
			if (u != null) {
				resp = Response.ok(objMapper.writeValueAsString(u)).build();
				return resp;
			}

			newObj.setPassword(newObj.getPassword());

			newObj = Utils.create(em, newObj);
			resp = Response.ok(objMapper.writeValueAsString(newObj)).build();
		} catch (Exception e) {
			e.printStackTrace();
			resp = Response.serverError().build();
		} finally {
			em.close();
		}

		return resp;
	}

	/**
	 * Unlike the JSON endpoint, this sets the initial date to now and does no externalID check
	 * before persisting.
	 */
	public User createUser(User u) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			u.setInitalDate(new Date());
			return Utils.create(em, u);
		} finally {
			em.close();
		}
	}

	/**
	 * Parses the JSON; unparsable input gives a 500 response.
	 */
	@PUT
	@Path("update")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response updateUser(String userJSON) {
		User u = Utils.get(userJSON, User.class);
		if (u == null)
			return Response.serverError().build();
		// the password changes only through change_data, under the user's session, and is never sent
		User stored = u.getId() == null ? null : Utils.getById(User.class, u.getId());
		// When there is no id or no stored row, the password sent in the JSON is kept as it is.
		if (stored != null)
			u.setPassword(stored.getPassword());
		try {
			u = Utils.updateElement(u);
			u.setPassword("");
			return Response.ok(objMapper.writeValueAsString(u)).build();
		} catch (Exception e) {
			e.printStackTrace();
			return Response.serverError().build();
		}
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public UserList getAllUsers(@QueryParam("type") @DefaultValue("-1") int type, 
			@QueryParam("eventid") @DefaultValue("-1") long eventId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		Query q = null;
		UserList list;
		try {
			if(type == -1 && eventId==-1)
				q = em.createQuery("SELECT user from User user");
			
			list = new UserList();
			list.addAll(q.getResultList());
			// the stored passwords are not sent
			em.clear();
			for (User u : list)
				u.setPassword("");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			em.close();
		}
		return list;
	}
	
	
	
	@GET
	@Path("getuserbytype")
	@Produces(MediaType.APPLICATION_JSON)
	public User getUserByType(@QueryParam("type") String type,
			@QueryParam("typevalue") String typeValue) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			User u = Utils.getOneElementByType(em, User.class, type, typeValue);
			// the stored password is not sent
			if (u != null) {
				// Detached before blanking so the empty password is never flushed to the stored
				// row; any exception ends in null.
				em.detach(u);
				u.setPassword("");
			}
			return u;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			em.close();
		}
		return null;
	}

	@GET
	@Path("userexists")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean userExist(@QueryParam("eMail") String eMail) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Query q = em.createQuery("SELECT user from User user where user.eMail=?1")
					.setParameter(1, eMail);
			// True when at least one user has this eMail; an error returns the no-argument
			// NewBoolean.
			return new NewBoolean(q.getResultList().size() > 0); 
		} catch (Exception e) {
			e.printStackTrace();
			return new NewBoolean();
		} finally {
			em.close();
		}
	}
	
	@GET
	@Path("displaynameexists")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean displayNameExists(@QueryParam("displayname") String displayName) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Query q = em.createQuery("SELECT user from User user where user.displayName=?1")
					.setParameter(1, displayName);
			// true when the display name is still free
			return new NewBoolean(q.getResultList().size() == 0); 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			em.close();
		}
		// Reached only after an exception in the query.
		return new NewBoolean();
	}

	/**
	 * Matches a user who belongs to the named group with that display name and password, taking
	 * the lowest id. With no match, getSingleResult throws, so the transaction is rolled back and
	 * null is returned. The session is created with the same EntityManager and committed together
	 * with it.
	 */
	@GET
	@Path("login")
	@Produces(MediaType.APPLICATION_JSON)
	public Session login(@QueryParam("username") String username,
			@QueryParam("password") String password,
			@QueryParam("groupName") String groupName) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		em.getTransaction().begin();
		Session session;
		try {
			Query q = em.createQuery(
					"SELECT ugr.user from UGroup grp,IN(grp.userGroupRole) ugr where grp.name=:grpname and ugr.user.displayName=:username and ugr.user.password=:password order by ugr.user.id asc")
					.setParameter("grpname", groupName)
					.setParameter("username", username)
					.setParameter("password", password).setMaxResults(1);

			User u = (User) q.getSingleResult();

			UGroup grp = ServerLogic.groupManager.getGroupByType("name",
					groupName);
			
			if(u==null)return null;
			session = SessionManager.getInstance().newSession(
					em,
					grp,
					u);
			em.getTransaction().commit();
			// Done after commit, so the blanked password is not part of the committed transaction.
			u.setPassword("");
			
			
		} catch (Exception e) {
			em.getTransaction().rollback();
			e.printStackTrace();
			return null;
		} finally {
			em.close();
		}

		return session;
	}
	
	/**
	 * Uses the same query as login: a match gives true, while no match makes getSingleResult
	 * throw, which rolls back and gives false.
	 */
	@GET
	@Path("checkLogin")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean checkLogin(@QueryParam("username") String username,
			@QueryParam("password") String password,
			@QueryParam("groupName") String groupName) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		em.getTransaction().begin();
		try {
			Query q = em.createQuery(
					"SELECT ugr.user from UGroup grp,IN(grp.userGroupRole) ugr where grp.name=:grpname and ugr.user.displayName=:username and ugr.user.password=:password order by ugr.user.id asc")
					.setParameter("grpname", groupName)
					.setParameter("username", username)
					.setParameter("password", password).setMaxResults(1);

			User u = (User) q.getSingleResult();			
			return new NewBoolean(u != null);
			
		} catch (Exception e) {
			em.getTransaction().rollback();
			e.printStackTrace();
		} finally {
			em.close();
		}

		return new NewBoolean(false);
	}
	

	@GET
	@Path("change_data")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean changeData(@QueryParam("sessionId") String sesId,
			@QueryParam("displayname") String displayName,
			@QueryParam("password") String password,
			@QueryParam("eMail") String email
			) {

		// Changes apply only to the user of a known session; an unknown session returns false.
		Session ses = SessionManager.getInstance().getSession(sesId);
		if (ses != null) {
			EntityManager em = DatabaseLayer.getInstance().getEM();
			try {
				em.getTransaction().begin();
				User u = ses.getSessionUser();
				// The display name must be longer than 3 characters, so "abcd" is applied and
				// "abc" is ignored; a null or empty password or eMail is ignored as well.
				if(displayName!=null && displayName.length() > 3)
					u.setDisplayName(displayName);
				if(password!=null && password.length() > 0)
					u.setPassword(password);
				if(email!=null&&email.length() > 0)
					u.seteMail(email);
				 
				em.merge(u);
				em.getTransaction().commit();
				return new NewBoolean(true);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				em.close();
			}
		}
		return new NewBoolean(false);
	}
	
	@GET
	@Path("get_user_logins")
	@Produces(MediaType.APPLICATION_JSON)
	public NewInteger getPlayerLogins(@QueryParam("userid") int userid) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// The group-by with having count > 0 yields no row for a user with no sessions, so
			// getSingleResult throws and the inner catch returns 0.
			Query q = em.createQuery(
					"SELECT count(s) FROM Session s where s.sessionUser.id=:userid group by s.sessionUser having count(s) >0")
					.setParameter("userid", userid);
			try{
				Number r = (Number)q.getSingleResult();
				return new NewInteger(r.intValue());
			}catch (Exception e) {
				return new NewInteger(0);
			}
		} finally {
			em.close();
		}
	}
	
}
