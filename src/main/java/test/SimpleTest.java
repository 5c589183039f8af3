/*
 * Calls two misc manager fetches with fixed arguments and discards both results.
 */
package test;

import org.brasaro.client.Client;

public class SimpleTest
{
	public static void main(String[] args)
	{
		Client.miscManager.getNews(959595, 10);
		Client.miscManager.getDynamicImages(1);
		System.out.println();
	}
}
