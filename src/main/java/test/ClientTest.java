/*
 * Fetches the user whose eMail matches a fixed address and prints it if found; otherwise creates a
 * user with a different address, prints it, then sets the searched address on the returned user
 * and sends an update.
 */
package test;

import java.util.Date;

import org.fenvatro.model.User;
import org.brasaro.client.Client;

public class ClientTest
{
	public static void main(String[] args)
	{
		System.out.println("1");
		
		User u = Client.userManager.getUserByType("eMail", "USER@MAIL.EXAMPLE");
		if (u == null)
		{
			u = new User();
			u.setCreated(new Date());
			u.setFirstname("Jane");
			u.setLastname("Doe");
			u.setUsername("jdoe");
			u.setPassword("pass2");
			u.seteMail("jane@doe.example");
			u = Client.userManager.createUser(u);
			System.out.println("Created user:" + u);
			u.seteMail("USER@MAIL.EXAMPLE");
			Client.userManager.updateUser(u);
		}
		else
		{
			System.out.println("GOT USER FROM DB:" + u);
		}
	}
}
