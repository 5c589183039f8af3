/*
 * Static helpers for JPA lookups, persists and merges, JSON conversion through one shared Jackson
 * mapper, and text and hash utilities. Methods taking an EntityManager leave it open, while
 * getById, updateElement(elem) and update(obj, c) take their own from DatabaseLayer and close it
 * in finally. Each write begins and commits its own transaction, so none may already be active on
 * the EntityManager.
 */
package org.fenvatro.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.ObjectMapper;

public class Utils {
	/**
	 * Shared by every JSON read and write here, so configuring it affects all of them.
	 */
	public static ObjectMapper objMapper = new ObjectMapper();
	
	public static <T> T getOneElementById ( EntityManager em, Class<T> clazz, long id ) {
		// Id 42 becomes the literal '42' in the query.
		return getOneElementByType ( em, clazz, "id", Long.toString( id ) );
	}

	public static <T> T getOneElementByType ( EntityManager em, Class<T> clazz, String type, String name ) {
		// quotes are doubled so the value cannot leave the string literal
		String escaped = String.valueOf ( name ).replace ( "'", "''" );
		// The attribute path goes into the query unquoted, so it must be a dotted identifier:
		// "user.name" passes and "first name" fails.
		if ( !isAttributePath ( type ) ) {
			throw new IllegalArgumentException ( "Invalid attribute name: " + type );
		}
		Query query =
				em.createQuery ( "SELECT elem" +
						" from " + clazz.getName () + " elem" +
						" where elem." + type + "='" + escaped + "'" );
		List<T> result = query.getResultList ();
		// No match gives null, and several matches give the first.
		return ( result.size () > 0 ) ? result.get ( 0 ) : null;
	}

	private static boolean isAttributePath ( String path ) {
		if ( path == null || path.isEmpty () ) {
			return false;
		}
		// The -1 limit keeps trailing empty parts, so "a." fails just like ".a" and "a..b".
		for ( String part : path.split ( "\\.", -1 ) ) {
			if ( part.isEmpty () || !Character.isJavaIdentifierStart ( part.charAt ( 0 ) ) ) {
				return false;
			}
			for ( int i = 1; i < part.length (); i++ ) {
				if ( !Character.isJavaIdentifierPart ( part.charAt ( i ) ) ) {
					return false;
				}
			}
		}
		return true;
	}

	public static <T> T getById ( Class<T> clazz, int id ) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try{
			// The returned entity is detached once em closes.
			return em.find(clazz, id);
		}finally{
			em.close();
		}
	}
	
	public static <T> T updateElement(T elem){
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try{
			return updateElement(em, elem);
		}finally{
			em.close();
		}
	}

	public static <T> T updateElement(EntityManager em, T elem){
		em.getTransaction().begin();
		// Keep the returned managed copy, because elem itself stays unattached.
		T updated = em.merge(elem);
		em.getTransaction().commit();
		return updated;
	}
	
	public static <T> Response create(EntityManager em, String json, Class<T> clazz){
		Response resp = null;
		try{
			T e = objMapper.readValue(json, clazz);
			e = create(em, e);
			resp = Response.ok(objMapper.writeValueAsString(e)).build();
		}catch(Exception e){
			e.printStackTrace();
			resp = Response.serverError().build();
		}
		return resp;
	}
	
	public static <T> T create(EntityManager em, T entity){
		try{
			em.getTransaction().begin();
			em.persist(entity);
			em.getTransaction().commit();
			return entity;
		}catch(Exception e){
			e.printStackTrace();
			// The cause is only printed, so callers see just this message with the entity's
			// toString.
			throw new RuntimeException("Problem persisting Entity:"+entity);
		}
	}
	
	public static <T> T get(String json, Class<T> c){
		T t = null;
		try{
			t = objMapper.readValue(json, c);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null means the JSON could not be read into c.
		return t;
	}
	
	public static <T> Response update(String json, Class<T> c){
		T t = get(json, c);
		if(t != null){
			return update(t, c);
		}else{
			return Response.serverError().build();
		}
	}
	
	public static <T> Response update(T obj, Class<T> c){
		Response resp = null;
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try{
			// getId is called only to require it: without a public getId this throws, and the
			// result is a server error before any transaction starts.
			Method m = c.getMethod("getId");
			m.invoke(obj);
			em.getTransaction().begin();
			T merged = em.merge(obj);
			em.getTransaction().commit();
			resp = Response.ok(objMapper.writeValueAsString(merged)).build();
		}catch(Exception e){
			e.printStackTrace();
			resp = Response.serverError().build();
		}finally{
			em.close();
		}
		return resp;
	}
	
	public static String inputStreamToString(InputStream is) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer out = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so "a\nb" becomes "ab".
				out.append(line);
			}
			return out.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String sha1(String input){
		try {
			MessageDigest mD = MessageDigest.getInstance("SHA1");
			mD.update(input.getBytes());
			byte byteData[] = mD.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Masking makes the byte unsigned, so -1 prints as "ff", and the 20 digest bytes
				// give 40 hex digits.
				sb.append(String.format("%02x", byteData[i] & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {			
			e.printStackTrace();
			return "";
		}
	}

	public static String md5(String input){
		try {
			MessageDigest mD = MessageDigest.getInstance("MD5");
			mD.update(input.getBytes());
			byte byteData[] = mD.digest();
			StringBuffer sb = new StringBuffer();
			// The 16-byte MD5 digest gives 32 hex digits.
			for (int i = 0; i < byteData.length; i++) {
				sb.append(String.format("%02x", byteData[i] & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {			
			e.printStackTrace();
			return "";
		}
	}
}
