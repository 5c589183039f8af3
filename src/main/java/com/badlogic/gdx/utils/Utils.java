/*
 * Unrelated static helpers live here: Box2D body setup, mesh-based collision data, reflective
 * setter calls, truncating rounding, screen-relative sizing of scene2d actors, MD5 hashing, a
 * user-data hook and a FileHandle that reads from a URL. Apart from the shared date formatter and
 * a scratch float used by swapYZ, no state survives between calls. The sizing helpers read the
 * screen size again on each call, so results follow the current window.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

import gdxe.component.RayComponent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

	/**
	 * Scratch slot for swapYZ, shared by every call.
	 */
	private static float tempFloat;

	/**
	 * Built with the no-argument constructor, so dates use the default pattern and locale; one
	 * instance serves every formatDate call.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat(); 

	/**
	 * One percent of the screen width in pixels, read each time a size is asked for, so the
	 * screen's width as it is then counts. An 800 px wide screen gives 8.
	 */
	private static float sX() {
		return Gdx.graphics.getWidth() / 100f;
	}

	/**
	 * Creates a dynamic body with one circle fixture of radius 0.2. Its rotation is locked, so
	 * contacts can push it but never spin it.
	 */
	public static Body createCircleShape(World world) {
		CircleShape shape = new CircleShape();
		shape.setRadius(0.2f);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		bodyDef.fixedRotation = true;

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;

		Body body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);

		// Replaces the mass the fixture gave the body with a fixed 3; the other mass fields stay
		// at their zero defaults.
		MassData md = new MassData();
		md.mass = 3f;
		body.setMassData(md);

		// createFixture copies the shape, so the native shape can be freed once the fixture
		// exists.
		shape.dispose();
		return body;

	}

	/**
	 * Swaps y and z of the given vector in place and returns that same vector: (1, 2, 3) becomes
	 * (1, 3, 2).
	 */
	public static Vector3 swapYZ(Vector3 vec) {
		tempFloat = vec.y;
		vec.y = vec.z;
		vec.z = tempFloat;

		return vec;
	}

	

	/**
	 * Raises the first letter of stMethodName and calls that setter, so "speed" calls setSpeed.
	 * The setter is looked up by the exact runtime class of value, so one declared for a primitive
	 * or a supertype is not matched. Any lookup or call failure leaves the component as it was and
	 * raises no error.
	 */
	public static void callSetter(String stMethodName, Object component,
			Object value) {

		// set the first character to uppercase
		StringBuffer methodName = new StringBuffer(stMethodName);
		methodName.setCharAt(0, Character.toUpperCase(methodName.charAt(0)));

		try {
			Method method = component.getClass().getMethod(
					"set" + methodName, value.getClass());
			method.invoke(component, value);
		} catch (Exception e) {
		}
	}

	public static RayComponent.CollisionInfo createCollisionInfo(Mesh mesh) {
		return createCollisionInfo(new Vector3(), mesh, null);
	}
	
	/**
	 * Truncates toward zero at three decimals: 1.23456f becomes 1.234 and -1.2349f becomes -1.234.
	 */
	public static float round2Decimals(float f) {
		return ((int) (f * 1000)) / 1000f;
	}
	
	/**
	 * Truncates toward zero to one decimal: 2.57 becomes 2.5.
	 */
	public static double round2DecimalsOneDigit(double f) {
		return ((int) (f * 10)) / 10d;
	}
	
	public static double round2Decimals(double f) {
		return ((int) (f * 1000)) / 1000.0;
	}
	
		
	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}


	/**
	 * Copies vertex data, index data and the user object into a new CollisionInfo. A nonzero
	 * centerPoint is added to each vertex, reading the array as x, y, z triples, so it must hold
	 * at least three floats per vertex. A zero center skips that loop.
	 */
	public static RayComponent.CollisionInfo createCollisionInfo(Vector3 centerPoint,Mesh mesh,Object userObject) {
		RayComponent.CollisionInfo colInfo = new RayComponent.CollisionInfo();
		colInfo.triangleData = mesh.getVertexAttributeData(0);
		colInfo.vertexAmount = mesh.getNumVertices();

		if (!centerPoint.equals(Vector3.ZERO)) {
			for (int i = 0; i < colInfo.vertexAmount; i++) {
				colInfo.triangleData[i * 3] += centerPoint.x;
				colInfo.triangleData[i * 3 + 1] += centerPoint.y;
				colInfo.triangleData[i * 3 + 2] += centerPoint.z;
			}
		}
		colInfo.indices = new short[mesh.getNumIndices()];
		colInfo.userObject = userObject;
		mesh.getIndices(colInfo.indices);
		return colInfo;
	}

	/**
	 * Returns the scale that makes something width pixels wide span percentage percent of the
	 * screen. On an 800 px screen sX is 8, so width 200 at 50 percent gives 50 / (200 / 8) = 2,
	 * and 200 × 2 = 400 px, half the screen.
	 */
	public static float getScreenFactor(float width, float percentage) {
		return percentage / (width / sX());
	}

	public static void adjustScreenPercentageWidth(Actor actor, float percentage) {
		adjustScreenPercentageWidth(actor, percentage, true);
	}

	/**
	 * Width and height get the same factor, so the aspect ratio holds, and the origin is then
	 * centred. With upscale false, a factor above 1 is dropped and the actor keeps its size.
	 */
	public static void adjustScreenPercentageWidth(Actor actor, float percentage, boolean upscale) {
		float factor = getScreenFactor(actor.width, percentage);
		float width = actor.width * factor;
		// without upscale, only shrink
		if (upscale || !(width > actor.width)) {
			actor.width *= factor;
			actor.originX = actor.width / 2;
			actor.height *= factor;
			actor.originY = actor.height / 2;
		}
	}

	/**
	 * Like the width variant, but this fits the actor's height to a share of the screen height; it
	 * is always applied, and width follows it.
	 */
	public static void adjustScreenPercentageHeight(Actor actor, float percentage) {
		// a percentage of the screen's height, one percent of which is height / 100
		float factor = percentage / (actor.height / (Gdx.graphics.getHeight() / 100f));

		actor.width *= factor;
		actor.originX = actor.width / 2;
		actor.height *= factor;
		actor.originY = actor.height / 2;
	}

	/**
	 * Returns the MD5 digest of the string's bytes, in the platform default charset, as lowercase
	 * hex, or an empty string when the runtime has no MD5.
	 */
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Passes a list holding username and then password to the persistUserdata hook as its value,
	 * then runs the hook.
	 */
	public static void persistUserData(String username,String password) {
		ArrayList<String> input = new ArrayList<String>();
		input.add(username);
		input.add(password);
		GDXEGame.Hooks.persistUserdata.setValue(input);
		GDXEGame.Hooks.persistUserdata.execute();
	}

	public static class URLHandle extends FileHandle {
		final URL url;

		public URLHandle(String path) {
			try {
				// A malformed address fails here with a GdxRuntimeException carrying the cause, so
				// a constructed handle always has a URL.
				this.url = new URL(path);
			} catch (Exception e) {
				throw new GdxRuntimeException("Couldn't create URLHandle for '"
						+ path + "'", e);
			}
		}

		/**
		 * Opens a new stream on every call, and the caller must close it. An IOException becomes a
		 * GdxRuntimeException.
		 */
		public InputStream read() {
			try {
				return url.openStream();
			} catch (IOException e) {
				throw new GdxRuntimeException("Couldn't read URL '"
						+ url.toString() + "'");
			}
		}

		/**
		 * A URL has no child or parent handle here, so both return null.
		 */
		public FileHandle child(String name) {
			return null;
		}

		public FileHandle parent() {
			return null;
		}

	}

}
