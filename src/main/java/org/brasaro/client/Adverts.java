/*
 * Keeps one shared instance that fetches a JSON list of adverts and then downloads the image bytes
 * for each advert. loadAdverts makes the list request on the calling thread and the image
 * downloads on a new background thread. The loading flag is shared by both threads, so a call made
 * while either step is running does nothing. The optional callback runs once every image has been
 * tried.
 */
package org.brasaro.client;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.brasaro.client.serverManager.NetworkManager;

public class Adverts {

	public static Adverts i = new Adverts();

	private static ObjectMapper objMapper = new ObjectMapper();
	/**
	 * Set by each list request, so a request that returns null clears it; the download thread
	 * later fills in each entry's data.
	 */
	public AdvertList adverts = null;
	private volatile boolean loading = false;
	public LocalAdvertPersistance localAdvertPersistance = null;

	private Adverts() {

	}

	public void loadAdverts(String url, final Runnable callback)
			throws MalformedURLException, IOException {
		if (!loading) {
			loading = true;
			try {
				adverts = NetworkManager.getInstance().httpGET(url,
						AdvertList.class);
			} finally {
				loading = false;
			}
			// Image downloads start only when the list request returned a list; otherwise the
			// callback is never run.
			if (adverts != null) {
				// the download thread below clears the flag when it is done
				loading = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (Advert adv : adverts) {
							try {
								// For img_url "a.png" this requests ADV_FOLDER + "/a.png"; a
								// failure is printed, leaves that advert's data null, and the loop
								// goes on.
								adv.data = NetworkManager
										.getInstance()
										.httpGETAsByteArray(
												ServerSettings.ADV_FOLDER
														+ "/" + adv.img_url);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						loading = false;
						// Runs on the download thread, after the flag is cleared, so the callback
						// itself may start a new load.
						if (callback != null) {
							callback.run();
						}
					}

				}).start();
			}

		}
	}

	public static void main(String[] args) {
		try {
			i.loadAdverts(ServerSettings.ADV_JSON_URL, null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static class AdvertList extends ArrayList<Advert> {

	}

	public static class Advert {

		/**
		 * file url of the image
		 */
		public String img_url;
		/**
		 * url to goto once the advert was clicked
		 */
		public String goto_url;
		/**
		 * in hours
		 */
		public int timeout_hours;
		/**
		 * how often the advert can be displayed
		 */
		public int max_amount;

		public String name;
		/**
		 * local data of the advert
		 */
		public byte[] data = null;

	}

	/**
	 * this is saved on local client side, to save the usage of adverts
	 */
	public static class LocalAdvertPersistance implements Serializable {

		private static final long serialVersionUID = 1L;

		public HashMap<String, ArrayList<Date>> data = new HashMap<String, ArrayList<Date>>();
		public Date lastSeen = new Date();
		public String lastSeenAdvert = null;

	}

}
