/*
 * Serves REST endpoints under /misc that store and read UData records, where the type field tells
 * kinds apart. Type 5 rows are news and type 6 rows are dynamic images, and both carry their group
 * id in uint4. Clients may create UData or UniversalData through the create endpoints, but
 * createData turns away types 5 and 6; the server-side methods addNews and addDynamicImage write
 * those. The read endpoints filter by type and group and return rows newest first by descending
 * id. walk and ReadFile are standalone filesystem helpers.
 */
package org.fenvatro.server.logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.server.DatabaseLayer;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.NewsList;

@Path("/misc")
public class MiscManager {
	public static Logger logger = Logger.getLogger(MiscManager.class.toString());


	@PUT
	@Path("createuniversaldata")
	@Consumes({ MediaType.TEXT_PLAIN })
	public Response createUniversalData(String universalDataJSON) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// Utils.create parses the JSON, persists the result and builds the HTTP response
			// itself.
			return Utils.create(em, universalDataJSON, UniversalData.class);
		} finally {
			em.close();
		}
	}
	
	@PUT
	@Path("createdata")
	@Consumes({ MediaType.TEXT_PLAIN })
	public Response createData(String dataJSON) {
		// news (type 5) and dynamic images (type 6) are shown to every player; the server writes them, no caller
		UData data = Utils.get(dataJSON, UData.class);
		// The body is parsed here only to inspect its type, then passed on as text to
		// Utils.create, which parses it again. If this parse returns null, the type check is
		// skipped.
		if (data != null && (data.getType() == 5 || data.getType() == 6))
			return Response.status(Response.Status.FORBIDDEN).build();
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			return Utils.create(em, dataJSON, UData.class);
		} finally {
			em.close();
		}
	}

	@GET
	@Path("getnews")
	@Produces("application/json")
	public NewsList getNews(@QueryParam("groupId") int groupId,
			@QueryParam("amount") int amount) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// type 5: news entries
			Query q = em
					.createQuery(
							"select u from UData u where u.type=:type and u.uint4=:groupid order by u.id desc")
					.setParameter("type", 5)
					.setParameter("groupid", groupId).setMaxResults(amount);
			// setMaxResults caps the rows and the descending id order keeps the newest. For
			// example, amount 10 for a group with 25 news rows returns the 10 highest ids.
			List<UData> news = q.getResultList();
			NewsList newsList = new NewsList();
			for (int i = 0; i < news.size(); i++) {
				newsList.add(news.get(i));
			}
			return newsList;
		} finally {
			em.close();
		}
	}

	@GET
	@Path("getdynamicimages")
	@Produces("application/json")
	public NewsList getDynamicImages(@QueryParam("groupId") int groupId) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// type 6: dynamic images
			Query q = em
					.createQuery(
							"select u from UData u where u.type=:type and u.uint4=:groupid  order by u.id desc")
					.setParameter("type", 6)
					.setParameter("groupid", groupId);
			// Same query shape but with no limit, so every type 6 row for the group is returned.
			// They go into a NewsList even though they are images.
			List<UData> news = q.getResultList();
			NewsList imageList = new NewsList();
			for (int i = 0; i < news.size(); i++) {
				imageList.add(news.get(i));
			}
			return imageList;
		} finally {
			em.close();
		}
	}

	/**
	 * Reads the whole file line by line and ends every line with "\n", whatever line ending the
	 * file used. Returns null if opening or reading fails.
	 */
	private String ReadFile(String file) {
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(new File(file)));
			StringBuilder stb = new StringBuilder();
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				stb.append(line).append("\n");
			}
			return stb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String virtualFilePath = null;
	private static List<String> whiteList = null;
	
	/**
	 * Recursively collects the relative paths of regular files into files, building each path from
	 * the directory chain joined by "/". For example, a root holding d.txt and b/c.txt adds
	 * prefix+"d.txt" and prefix+"b/c.txt". A path that is not a readable directory makes listFiles
	 * return null, and nothing is added.
	 */
	public static void walk( String path,String prefix, List<String> files) 
	{
	    File root = new File( path );
	    File[] list = root.listFiles();
	    if (list != null) 
	    {
		    for ( File f : list ) {
		        if ( f.isDirectory() ) {
		            walk( f.getAbsolutePath(),prefix + f.getName()+"/",files );
		            System.out.println( "Dir:" + f.getAbsoluteFile() );
		        }
		        else {
		        	files.add(prefix+f.getName()) ;
		            System.out.println( "File:" + f.getAbsoluteFile() );
		        }
		    }
	    }
	}

	
	/**
	 * Builds a type 6 record with the image URL in extra1, the link target in extra2, the image
	 * type in uint3, the group in uint4 and the current time. getDynamicImages reads these back by
	 * group.
	 */
	public void addDynamicImage(String imageurl, String jumptourl, int imagetype,int groupID)
	{
		UData news = new UData();
		news.setEventDate(new Date());
		news.setType(6);
		news.setExtra1(imageurl);
		news.setExtra2(jumptourl);
		news.setUint3(imagetype);
		news.setUint4(groupID);
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			Utils.create(em, news);
		}
		finally
		{
			em.close();
		}
	}

	
	
	/**
	 * Builds a type 5 record with the three texts in extra1 to extra3, mode in uint2, newstype in
	 * uint3, the group in uint4 and the current time. getNews selects these by uint4.
	 */
	public void addNews(int newstype, int mode, String text1, String text2,
			String text3,int groupID) {
		UData news = new UData();
		news.setEventDate(new Date());
		news.setType(5);
		news.setExtra1(text1);
		news.setExtra2(text2);
		news.setExtra3(text3);
		news.setUint2(mode);
		news.setUint3(newstype);
		news.setUint4(groupID);
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try
		{
			Utils.create(em, news);
		}
		finally
		{
			em.close();
		}
	}
}
