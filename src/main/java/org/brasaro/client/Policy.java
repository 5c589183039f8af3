/*
 * Keeps one shared holder for the date of the current usage policy, fetched as JSON from a URL.
 * loadPolicyDate must have succeeded before CheckValidPolicy can return true; until then the check
 * prints a warning and returns false.
 */
package org.brasaro.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.brasaro.client.serverManager.NetworkManager;

public class Policy {

	public static Policy i = new Policy();

	private static ObjectMapper objMapper = new ObjectMapper();
	/**
	 * set when loaded
	 */
	public PolicyData policyData = null;
	private boolean loading = false;

	private Policy() {
	}

	public boolean CheckValidPolicy(Date userPolicyDate) {
		if (policyData == null) {
			System.out.println("WARNING: userpolicy not loaded,yet");
			return false;
		}
		// Strictly after: a user date equal to current counts as not valid.
		return userPolicyDate.after(policyData.current);
		
	}

	public void loadPolicyDate(String url) throws MalformedURLException,
			IOException {
		if (!loading) {
			loading = true;
			try {
				// If the request throws, the exception reaches the caller, the flag is still
				// reset, and any earlier policyData stays in place.
				policyData = NetworkManager.getInstance().httpGET(url,
						PolicyData.class);
			} finally {
				loading = false;
			}
			if(policyData!=null){
				System.out.println("current policy:"+policyData.current);
			}else{
				System.out.println("could not load policy data!");
			}
		}
	}

	public static void main(String[] args) throws ParseException {
		try {
			i.loadPolicyDate(ServerSettings.POLICY_JSON_URL);
			Date d = new Date();
			Date d2 = new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2020");
			i.CheckValidPolicy(d);
			i.CheckValidPolicy(d2);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static class PolicyData {
		public Date current;
	}

}
