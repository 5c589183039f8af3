/*
 * Serves REST endpoints under /group that create groups, list and look them up, and check or add
 * user membership, plus plain Java methods that other server code calls for roles and memberships.
 * Each method gets its own EntityManager from DatabaseLayer and closes it in a finally block. The
 * one exception is the addUserToGroup overload that takes an EntityManager, which leaves closing
 * to its caller. Membership is stored as UserGroupRole rows that link a user, a group and an
 * optional role. addUserToGroup asks containsUser first, so it never links the same user to a
 * group twice. Most errors are printed and then answered with a server error, null or false.
 */
package org.fenvatro.server.logic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.model.Role;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.UserGroupRole;
import org.fenvatro.server.DatabaseLayer;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.GroupList;
import org.fenvatro.server.connection.NewBoolean;

@Path("/group")
public class GroupManager
{
	private static final ArrayList<Object> emptyList = new ArrayList<Object>();
	
	/**
	 * Shared Jackson mapper that turns the plain-text request body into a UGroup.
	 */
	private ObjectMapper objMapper = new ObjectMapper();

	// Create new group
	@PUT
	@Path("create")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response createGroup(String groupJSON)
	{
		Response resp;
		try
		{
			// The body is read as JSON even though the endpoint consumes TEXT_PLAIN. Any parse or
			// persistence failure lands in the catch and answers HTTP 500.
			UGroup group = objMapper.readValue(groupJSON, UGroup.class);
			group = createGroup(group);
			resp = Response.ok(group).build();
		} catch (Exception e)
		{
			e.printStackTrace();
			resp = Response.serverError().build();
		}
		return resp;
	}
	
	@GET
	@Path("userexists")
	@Produces(MediaType.APPLICATION_JSON)
	public NewBoolean containsUser(@QueryParam("groupId")int grpid, @QueryParam("userid")int userId)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		NewBoolean nb;
		try
		{
			// A user counts as a member if any UserGroupRole row matches both ids, whatever its
			// role. An empty result answers false, and so does any exception from the query.
			Query q = em.createQuery("select ugr from UserGroupRole ugr where ugr.group.id=:grpid and ugr.user.id=:userid")
				.setParameter("grpid",grpid)
				.setParameter("userid",userId);
			List l = q.getResultList();
			if (l==null ||l.size()==0)
				nb = new NewBoolean(false);
			else
				nb = new NewBoolean(true);
		} catch (Exception e)
		{
			e.printStackTrace();
			nb = new NewBoolean(false);
		}
		finally
		{
			em.close();
		}
		return nb;
	}
	
	// Add an existing user to a group
	@PUT
	@Path("addusertogroup/groupId/{groupId}/userid/{userid}")
	@Consumes(MediaType.TEXT_PLAIN)
	public Response addUserToGroup(@PathParam("groupId")String grpId,@PathParam("userid")String userId)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			// Both ids arrive as path strings and go to the lookup on field "id" unchanged. A
			// failed lookup answers 500 with no detail, and a found user is added with a null
			// role.
			UGroup grp = Utils.getOneElementByType(em, UGroup.class, "id", grpId);
			User u = Utils.getOneElementByType(em, User.class, "id",userId);
			addUserToGroup(em, grp, u, null);
			return Response.ok().build();
		}	catch (Exception e) 
		{
			return Response.serverError().build();
		}
		finally
		{
			em.close();
		}
	}
	
	/**
	 * Convenience overload that opens and closes its own EntityManager around the shared
	 * implementation below.
	 */
	public void addUserToGroup(UGroup grp, User user, Role role)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			addUserToGroup(em, grp, user, role);
		}
		finally
		{
			em.close();
		}
	}

	
	public void addUserToGroup(EntityManager em, UGroup grp, User user, Role role)
	{
			// The duplicate check runs through containsUser, which opens its own EntityManager
			// instead of using em.
			if (containsUser(grp.getId(),user.getId()).getValue() == false)
			{
				UserGroupRole ugr = new UserGroupRole();
				ugr.setUser(user);
				ugr.setRole(role);
				ugr.setGroup(grp);
				// The link row is created first. It is then added to the group's collection, and
				// the group is merged in a separate transaction so the group side of the relation
				// lists it as well.
				ugr = Utils.create(em, ugr);
				em.getTransaction().begin();
				grp.getUserGroupRole().add(ugr);
				em.merge(grp);
				em.getTransaction().commit();
			}

	}
	
	/**
	 * Persists the group inside a transaction on a fresh EntityManager and returns the same
	 * instance. Any failure is rethrown as a RuntimeException that names the group.
	 */
	public UGroup createGroup(UGroup group)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			em.getTransaction().begin();
			em.persist(group);
			em.getTransaction().commit();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("ERROR CREATING GROUP:"+group);
		}
		finally
		{
			em.close();
		}
		return group;
	}

	/**
	 * Lists every UGroup. If the query fails it returns null rather than an empty list.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public GroupList getAllGroups()
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		GroupList list;
		try
		{
			Query q = em.createQuery("SELECT grp from UGroup grp");
			list = new GroupList();
			list.addAll(q.getResultList());
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			em.close();
		}
		return list;
	}

	@GET
	@Path("getgroupbytype")
	@Produces(MediaType.APPLICATION_JSON)
	public UGroup getGroupByType(@QueryParam("type") String type,
		@QueryParam("typevalue") String typeValue)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			// The lookup column must be the name of a field on UGroup or one of its superclasses;
			// any other name, including null, returns null before any query runs. For example,
			// type=id with typevalue=3 looks up the group whose id field matches "3".
			if (!isFieldOf(UGroup.class, type))
				return null;
			return Utils.getOneElementByType(em, UGroup.class, type, typeValue);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			em.close();
		}
		return null;
	}

	
	/**
	 * Walks the class and each superclass up to Object, comparing declared field names exactly and
	 * case-sensitively. Private and inherited fields therefore count as matches.
	 */
	private static boolean isFieldOf(Class<?> cls, String name)
	{
		if (name == null)
			return false;
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				if (f.getName().equals(name))
					return true;
			}
		}
		return false;
	}

	/**
	 * Looks up a Role by its roleName field. A lookup failure is rethrown as a RuntimeException
	 * that carries the name.
	 */
	public Role getRoleByName(String roleName)
	{
		Role r;
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			r = Utils.getOneElementByType(em, Role.class, "roleName", roleName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new  RuntimeException("Failed to get RoleByName:"+roleName);
		}
		finally
		{
			em.close();
		}
		return r;
	}
	
	/**
	 * Persists the role via Utils.create and returns that call's result. The EntityManager is
	 * closed even when the call throws.
	 */
	public Role createRole(Role r)
	{
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			r = Utils.create(em,r);
			return r;
		}
		finally
		{
			em.close();
		}
	}
	
}
