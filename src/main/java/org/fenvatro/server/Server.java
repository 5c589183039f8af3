/*
 * Starts the application in order: it builds the persistence factory, seeds data for three games,
 * then registers five Jersey resource classes and a static file handler on one HTTPS server. start
 * returns the running server so a caller can stop it, and main runs it on the fixed port.
 */
package org.fenvatro.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;

import org.fenvatro.games.DefaultGame;
import org.fenvatro.games.WoodOlympics;
import org.fenvatro.games.WoodOlympicsDesktop;
import org.fenvatro.server.logic.EventManager;
import org.fenvatro.server.logic.GroupManager;
import org.fenvatro.server.logic.MiscManager;
import org.fenvatro.server.logic.SessionManager;
import org.fenvatro.server.logic.UserManager;

import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Seeds the data and serves the REST resources under /faw/rest and the static files of the
 * "static" resource folder over HTTPS. The certificate is the JVM's key store
 * (javax.net.ssl.keyStore).
 */
public class Server {
	public static final int PORT = 9500;

	public static HttpsServer start(int port) throws Exception {
		// Builds the EntityManagerFactory before the seeding calls, so a bad persistence setup
		// fails here first.
		DatabaseLayer.getInstance();
		new DefaultGame().initalizeData();
		new WoodOlympics().initalizeData();
		new WoodOlympicsDesktop().initalizeData();

		DefaultResourceConfig rc = new DefaultResourceConfig(EventManager.class, GroupManager.class,
				MiscManager.class, SessionManager.class, UserManager.class);
		// Lets Jersey map beans to and from JSON through Jackson, which is what reads the model's
		// JsonIgnore annotations.
		rc.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, Boolean.TRUE);
		// A backlog of 0 lets the system choose the queue length.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/faw/rest", ContainerFactory.createContainer(HttpHandler.class, rc));
		// Looks up request paths under /static on the class path, so /index.html reads
		// /static/index.html.
		server.createContext("/", exchange -> {
			InputStream in = Server.class.getResourceAsStream("/static" + exchange.getRequestURI().getPath());
			byte[] body = in == null ? new byte[0] : in.readAllBytes();
			// Length -1 sends the 404 with no body. For a found but empty file, length 0 makes the
			// server send a chunked response that carries no data.
			exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(PORT);
		System.out.println("Serving https://localhost:" + PORT + "/faw/rest");
	}
}
