/*
 * Creates a universal data record of type COMMENT2 through the client's misc manager and prints
 * the ID the returned record carries.
 */
package test;

import org.fenvatro.data.UniversalData;
import org.brasaro.client.Client;

public class MiscTest
{
	public static void main(String[] args)
	{
		UniversalData u = new UniversalData();
		u.setUser1("abc");
		u.setType("COMMENT2");
		u.setExtra1("BLABLABLA");
		u = Client.miscManager.createUniversalData(u);
		System.out.println(u.getId());
	}
}
