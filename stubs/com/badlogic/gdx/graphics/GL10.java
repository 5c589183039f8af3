// Stand-in for libGDX 0.9's GL10: only the members this project calls. Nothing is drawn: every call is a no-op.
package com.badlogic.gdx.graphics;

/**
 * Gives every method a default, so an implementing class needs to override none, unlike libGDX,
 * where GL10's methods are abstract and each backend implements them with real OpenGL calls.
 */
public interface GL10 {
	int GL_DEPTH_BUFFER_BIT = 0x100, GL_COLOR_BUFFER_BIT = 0x4000, GL_GREATER = 0x204, GL_SRC_ALPHA = 0x302,
			GL_ONE_MINUS_SRC_ALPHA = 0x303, GL_CW = 0x900, GL_CULL_FACE = 0xB44, GL_DEPTH_TEST = 0xB71, GL_ALPHA_TEST = 0xBC0,
			GL_BLEND = 0xBE2, GL_TEXTURE_2D = 0xDE1, GL_MODELVIEW = 0x1700, GL_PROJECTION = 0x1701, GL_TEXTURE = 0x1702,
			GL_MODULATE = 0x2100, GL_TEXTURE_ENV_MODE = 0x2200, GL_TEXTURE_ENV = 0x2300, GL_TEXTURE0 = 0x84C0,
			GL_TEXTURE1 = 0x84C1, GL_TEXTURE2 = 0x84C2, GL_TEXTURE3 = 0x84C3, GL_TEXTURE4 = 0x84C4;

	default void glActiveTexture(int texture) {
	}

	default void glAlphaFunc(int func, float ref) {
	}

	default void glBlendFunc(int sfactor, int dfactor) {
	}

	default void glClear(int mask) {
	}

	default void glDisable(int cap) {
	}

	default void glEnable(int cap) {
	}

	default void glFrontFace(int mode) {
	}

	default void glLoadIdentity() {
	}

	default void glMatrixMode(int mode) {
	}

	default void glPopMatrix() {
	}

	default void glPushMatrix() {
	}

	default void glRotatef(float angle, float x, float y, float z) {
	}

	default void glScalef(float x, float y, float z) {
	}

	default void glTranslatef(float x, float y, float z) {
	}
}
