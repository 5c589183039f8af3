/*
 * Links a test account, given as identifier, e-mail and display name, to a server user. The
 * constructor looks the user up by external ID. If the user is absent, it creates one and adds it
 * to the woodolympics_game group. Otherwise it sends any changed e-mail or display name back in
 * one update. In both cases it then logs in with the shared password. The nested holder carries
 * the three source fields, and main runs the bridge once with sample values.
 */
package test.scoreloop;

import org.fenvatro.data.Session;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.brasaro.client.Client;
import org.brasaro.client.serverManager.ClientSession;

public class ScoreloopFAWBridge
{
	// the bridged accounts' password, a setting (-Dscoreloop.password=...)
	private static final String PASSWORD = System.getProperty("scoreloop.password", "scoreloop");
	private User	fawUser;
	private SLTestUser slUser;
	/**
	 * Set only when the constructor creates the user; stays null when an existing user is found.
	 */
	private UGroup			woGroup;
	
	public ScoreloopFAWBridge(SLTestUser slUser)
	{
		super();
		this.slUser = slUser;
		// The identifier is matched against externalID and also serves as username; the server logs
		// users in by display name.
		this.fawUser = Client.userManager.getUserByType("externalID", slUser.getIdentifier());
		
		if (fawUser == null)
		{
			fawUser = new User();
			fawUser.seteMail(slUser.getEmailAddress());
			fawUser.setDisplayName(slUser.getDisplayName());
			fawUser.setExternalID(slUser.getIdentifier());
			
			fawUser.setUsername(slUser.getIdentifier());
			// Every account created here gets the same PASSWORD, which the login below reuses for
			// new and existing users alike.
			fawUser.setPassword(PASSWORD);
			
			fawUser = Client.userManager.createUser(fawUser);
			
			// Only newly created users are put in the group; an existing user is not added again.
			woGroup = Client.groupManager.getGroupByType("name", "woodolympics_game");
			Client.groupManager.addUserToGroup(woGroup, fawUser);
		}
		else
		{
			// Both checks ignore case, so jane versus Jane triggers no update; the flag folds the
			// two checks into at most one updateUser call.
			boolean update = false;
			if (!fawUser.geteMail().equalsIgnoreCase(slUser.getEmailAddress()))
			{
				fawUser.seteMail(slUser.getEmailAddress());
				update = true;
			}
			if (!fawUser.getDisplayName().equalsIgnoreCase(slUser.getDisplayName()))
			{
				fawUser.setDisplayName(slUser.getDisplayName());
				update = true;
			}
			if (update)
			{
				Client.userManager.updateUser(fawUser);
			}
		}
		Session session = Client.userManager.login(fawUser.getDisplayName(), PASSWORD, "woodolympics_game",false);
		if (session instanceof ClientSession)
		{
			ClientSession clientSession = (ClientSession)session;
		}
	}
	
	public User getFawUser()
	{
		return fawUser;
	}
	public void setFawUser(User fawUser)
	{
		this.fawUser = fawUser;
	}

	public SLTestUser getSlUser()
	{
		return slUser;
	}

	public void setSlUser(SLTestUser slUser)
	{
		this.slUser = slUser;
	}


	public static void main(String[] args)
	{
		SLTestUser slUser = new SLTestUser("abc-identifier", "jane@doe.example", "jane");
		ScoreloopFAWBridge teloopBridge = new ScoreloopFAWBridge(slUser);
	}
	
	/**
	 * Holds the source account's fields; note the constructor takes identifier, e-mail, then
	 * display name, unlike the field order.
	 */
	public static class SLTestUser
	{
		private String identifier;
		private String displayName;
		private String eMailAddress;
		
		
		public SLTestUser(String identifier, String eMailAddress, String displayName)
		{
			super();
			this.identifier = identifier;
			this.eMailAddress = eMailAddress;
			this.displayName = displayName;
		}
		public String getIdentifier()
		{
			return identifier;
		}
		public void setIdentifier(String identifier)
		{
			this.identifier = identifier;
		}
		public String getEmailAddress()
		{
			return eMailAddress;
		}
		public void seteMailAddress(String eMailAddress)
		{
			this.eMailAddress = eMailAddress;
		}
		public String getDisplayName()
		{
			return displayName;
		}
		public void setDisplayName(String displayName)
		{
			this.displayName = displayName;
		}
		
	}
}
