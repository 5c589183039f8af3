/*
 * Sends HTTP PUT and GET requests through one shared Apache HttpClient and turns the response
 * bodies into strings, byte arrays or Jackson-mapped objects. The client is built once, when
 * getInstance first creates the instance. If sslCert is set by then, an HTTPS scheme that trusts
 * only that certificate is registered on the client. Set sslCert before the first getInstance
 * call, because the constructor reads it only once. Most request methods return null without
 * sending anything when Client.checkForServer is set and Client.HasFoundServer() is false.
 * Failures also return null rather than throwing.
 */
package org.brasaro.client.serverManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.ConnectionList;
import org.brasaro.client.Client;
import org.brasaro.client.Utils;

/**
 * Implements the httpRequests to the server and the conversion of text to objects
 *
 */
@SuppressWarnings("deprecation")

public class NetworkManager{
	public static final String ACCEPT_JSON = "application/json";
	public static final String ACCEPT_XML = "application/xml";
	
	/**
	 * Shared by every request; the synchronized instance methods make calls through the single
	 * instance run one at a time.
	 */
	private static HttpClient httpClient;
	private static NetworkManager instance;
	private static ObjectMapper objMapper = new ObjectMapper();	
	private static User currentUser = null;
	/**
	 * Read only by the constructor, so changing it after the instance exists does not reconfigure
	 * the client.
	 */
	public static Certificate sslCert = null;
	/**
	 * Run after the stack trace when the four-argument httpGET fails, for example on a network or
	 * mapping error.
	 */
	public static Runnable onGetException = null;
	
	/**
	 * Creates the instance lazily on first call, which is when the HTTP client and its SSL setup
	 * are built.
	 */
	public static NetworkManager getInstance() {
		if(NetworkManager.instance == null) {
			NetworkManager.instance = new NetworkManager();
			
			
		}
		return NetworkManager.instance;
	}
	
	public static class MyTrust implements TrustStrategy {

		@Override
		public boolean isTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			for(X509Certificate cert : chain){
				System.err.println(cert);
			}
			// Returning false means the chain is not accepted outright, so HttpClient falls back
			// to the trust manager built from the keystore and checks the chain against the single
			// certificate.
			return false;
		}
		
	}
	
	public static void InitSSL(HttpClient itsClient, Certificate ca) throws Exception{
	    // Create a KeyStore containing our trusted CAs
	    String keyStoreType = KeyStore.getDefaultType();
	    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
	    // Loading with null creates an empty in-memory keystore, so the one entry added next is
	    // the only trusted certificate.
	    keyStore.load(null, null);
	    keyStore.setCertificateEntry("ca", ca);
	    
	    // Create a TrustManager that trusts the CAs in our KeyStore
	    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
	    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
	    tmf.init(keyStore);
	    
	    // Create an SSLContext that uses our TrustManager
	    SSLContext context = SSLContext.getInstance("TLS");
	    context.init(null, tmf.getTrustManagers(), null);
		 
	    MyTrust trustie = new MyTrust(); 
	    // STRICT_HOSTNAME_VERIFIER also requires the server host name to match the certificate.
	    SSLSocketFactory sslsf = new SSLSocketFactory("TLS", null, null, keyStore, null, trustie, SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	    // 8443 is the default port for this scheme, so an https URL without an explicit port
	    // connects to 8443.
	    Scheme https = new Scheme("https", 8443, sslsf);
	    itsClient.getConnectionManager()
	            .getSchemeRegistry()
	            .register(https);
	}
	
	private NetworkManager() {
		httpClient = new DefaultHttpClient();
		if(sslCert != null){
			try {
				// A failure here is only printed, and the client keeps its default HTTPS handling.
				InitSSL(httpClient, sslCert);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * executes an HTTPPUT request on the passed url with the attached object as payload
	 * @param url
	 * @param sendObj
	 */
	public synchronized void httpPUT(String url, Object sendObj) {
		// Any response body is discarded.
		httpPUT(url, sendObj, null);
	}
	
	/**
	 * executes an HTTPPUT request on the passed url with the attached object as payload
	 * @param url
	 * @param sendObj
	 * @param acceptValue Accept header (Accept application/json for JSON)
	 */
	public synchronized String httpPUT(String url, Object sendObj, String acceptValue){
		return httpPUT(url,sendObj,acceptValue,null);
	}
	
	
	/**
	 * executes an HTTPPUT request on the passed url with the attached object as payload
	 * @param url
	 * @param sendObj
	 * @param acceptValue Accept header (Accept application/json for JSON)
	 * @param pmArr params to add, null does nothing
	 */
	public synchronized String httpPUT(String url, Object sendObj, String acceptValue, HttpParams pmArr) {
		String retObj = null;
		
		// Skips the request entirely, so the caller sees the same null as for a failed request.
		if (Client.checkForServer && !Client.HasFoundServer()) {
			return null;
		}
		
		HttpPut httpPut = new HttpPut(url);
		if(pmArr != null) {
			httpPut.setParams(pmArr);
		}
		
		try {
			if(acceptValue != null) {
				httpPut.addHeader("Accept", acceptValue);
			}
			// The object is serialized to JSON. If that throws, the request is still sent without
			// a body.
			httpPut.setEntity(new StringEntity(objMapper.writeValueAsString(sendObj)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Any exception, including a missing entity, is ignored and leaves retObj null.
			HttpResponse response = httpClient.execute(httpPut);					
			retObj = Utils.inputStreamToString(response.getEntity().getContent());
			// Releases the connection so the shared client can serve the next request.
			response.getEntity().consumeContent();
		} catch (Exception e) {
		}
		
		return retObj;
	}
	
	/**
	 * executes an HTTPGET request and returns the object represented by the JSONText
	 *  
	 * @param url
	 * @param clazz
	 * @return
	 */
	public <T>  T httpGET(String url, Class<T> clazz)	{
		return httpGET(url,clazz,null); 
	}
	
	/**
	 * executes an HTTPGET request and returns the object represented by the JSONText
	 * @param url
	 * @param clazz
	 * @return
	 */
	public synchronized <T> T httpGET(String url, Class<T> clazz, String acceptHeaderValue) {
		// Passes null as generic, so the body is mapped straight to clazz unless clazz is a
		// ConnectionList.
		return httpGET(url,clazz,null,acceptHeaderValue);
	}

	public synchronized byte[] httpGETAsByteArray(String url) {
		if (Client.checkForServer && !Client.HasFoundServer()) {
			return null;
		}

		byte[] bytes = null;
		
		// Create the GET request
		HttpGet httpGet = new HttpGet(url);
		 
		try {
			// Execute HTTP GET Request
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			// Reads the whole body, which also frees the connection. A null entity throws, and the
			// exception is printed, leaving bytes null.
			bytes = EntityUtils.toByteArray(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	/**
	 * Sends regardless of the Client server check and returns the raw body text, or null on error
	 * or an empty entity.
	 */
	public synchronized String DownloadToText(String url) {
		String html = null;
		
		// Create the GET request
		HttpGet httpGet = new HttpGet(url);
		 
		try {
			// Execute HTTP GET Request
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		        InputStream instream = entity.getContent();
		        BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		        StringBuilder total = new StringBuilder();
		        String line;
		        while ((line = r.readLine()) != null) {
		            // readLine strips line terminators, so "a\r\nb" becomes "a\nb\n", with a
		            // trailing newline always added.
		            total.append(line + "\n");
		        }
		        html = total.toString();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return html;
	}
	
	/**
	 * executes an HTTPGET request and returns the object represented by the JSONText 
	 * @param url
	 * @param clazz
	 * @param generic
	 * @return
	 */
	
	public synchronized <T> T httpGET(String url, Class<T> clazz, Class generic, String acceptHeaderValue) {
		Object resultObject = null;
		
		if (Client.checkForServer && !Client.HasFoundServer()) {
			return null;
		}

		// Create the GET request
		HttpGet httpGet = new HttpGet(url);
		 
		try {
			if(acceptHeaderValue != null) {
				httpGet.addHeader("Accept", acceptHeaderValue);
			}
			// Execute HTTP GET Request
			HttpResponse response = httpClient.execute(httpGet);		      		  
		    HttpEntity entity = response.getEntity();
		    if (entity != null) {
		        InputStream instream = entity.getContent();
		        BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		        StringBuilder total = new StringBuilder();
		        String line;
		        while ((line = r.readLine()) != null) {
		            total.append(line + "\n");
		        }
		        
		        String result = total.toString();
		        
		        // Closing and consuming the entity before mapping frees the connection even if the
		        // mapping below fails.
		        instream.close();
		        response.getEntity().consumeContent();
		        
		        
		        // clazz needs an accessible no-argument constructor. Otherwise the outer catch
		        // returns null and runs onGetException.
		        resultObject = clazz.newInstance();
		        //if is connection list, restore the connections/objects in the list with their correct classmapping
			    if(resultObject instanceof ConnectionList)  {
			    	// The body must be a JSON array. Each element's integer "type" field indexes
			    	// this array to choose its class. For example, {"type":1,...} is read as
			    	// classMapping[1].
			    	Class[] classMapping = ((ConnectionList)resultObject).getClassMapping();
			    	
					try {
						Iterator<JsonNode> i = objMapper.readTree(result).iterator();
						while (i.hasNext()) {
							 
							 JsonNode n = i.next();
							 // A missing "type" field or an index past the end of classMapping is
							 // not caught by the inner handlers. It reaches the outer catch
							 // instead, which runs onGetException.
							 int type = n.get("type").getIntValue();
							 T e = (T) objMapper.readValue(n, classMapping[type]);
						     ((ConnectionList)resultObject).add(e);
						}
					} catch (JsonProcessingException e) {
						e.printStackTrace();
						// Parse errors inside the list return null here without running
						// onGetException.
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}

			    	
			    	return (T) resultObject;
			    }
			    else if(generic != null) {
			    	// Builds the target type from clazz and generic through TypeFactory, then maps
			    	// the whole body to it.
			    	resultObject = objMapper.readValue(result, TypeFactory.type(clazz,generic));
			    	return (T) resultObject;
			    }
			    else {
			    	resultObject = objMapper.readValue(result, clazz);
			    	return (T) resultObject;
			    }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			// Runs after any failure outside the list-specific catches, including HTTP errors,
			// instantiation and plain mapping.
			if(onGetException != null) {
				onGetException.run();
			}
		}
		
		// Also reached when the response has no entity, in which case onGetException is not run.
		return null;
	}
	
	/**
	 * Returns the raw body text with the same line handling as above. Every exception is ignored
	 * and yields null.
	 */
	public synchronized String httpGETJSON(String url, String acceptHeaderValue) {
		String result = null;
		if (Client.checkForServer && !Client.HasFoundServer()) {
			return null;
		}

		// Create the GET request
		HttpGet httpGet = new HttpGet(url);
		 
		try {
			if(acceptHeaderValue != null) {
				httpGet.addHeader("Accept", acceptHeaderValue);
			}
			// Execute HTTP GET Request
			HttpResponse response = httpClient.execute(httpGet);		      		  
		    HttpEntity entity = response.getEntity();
		    if (entity != null) {
		        InputStream instream = entity.getContent();
		        BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		        StringBuilder total = new StringBuilder();
		        String line;
		        while ((line = r.readLine()) != null) {
		            total.append(line + "\n");
		        }
		        
		        result = total.toString();
		        
		        instream.close();
		        response.getEntity().consumeContent();
		    }
		} catch (Exception e) {
		}
		
		return result;
	}
	
	
	/**
	 * getter for current user
	 * @return
	 */
	public static User getCurrentUser() {
		// Held statically and not used by any request here, so it is shared by all callers.
		return currentUser;
	}

	/**
	 * setter for current user
	 * @param currentUser
	 */
	public static void setCurrentUser(User currentUser) {
		NetworkManager.currentUser = currentUser;
	}
}
