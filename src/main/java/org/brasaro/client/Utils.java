/*
 * Client helpers: one sends a value as an HTTP PUT and maps the JSON reply back to a type, the
 * other reads a whole stream into one string.
 */
package org.brasaro.client;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.codehaus.jackson.map.ObjectMapper;
import org.brasaro.client.serverManager.NetworkManager;

public class Utils {

	private static ObjectMapper objMapper = new ObjectMapper();

	
	public static <T> T putPassthrough(Class<? extends T> clazz,T value ,String url){
		String respContent = NetworkManager
				.getInstance().httpPUT(url, value, NetworkManager.ACCEPT_JSON);
		// A null reply and a reply that does not parse as clazz both end in null, so callers
		// cannot tell the two apart.
		if (respContent != null) {
			try {
				return objMapper.readValue(respContent, clazz);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	public static String inputStreamToString(InputStream is) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			StringBuffer builder = new StringBuffer();
			String line;
			// readLine drops line terminators, so "a\nb" becomes "ab"; InputStreamReader without a
			// charset uses the platform default.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			return builder.toString();

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}
	

}
