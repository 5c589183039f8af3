// Stand-in for libGDX 0.9's Gdx: only the members this project calls. The backend sets these fields.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;

public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static Audio audio;
	public static GL10 gl10;
	public static GL11 gl11;
}
