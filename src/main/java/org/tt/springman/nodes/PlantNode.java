/*
 * Draws the base node's geometry with alpha testing, so fragments whose alpha is 0.1 or below are
 * discarded, wrapping the draw in a texture-matrix push and pop with a zero translation.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Node;

public class PlantNode extends Node {

	@Override
	public void renderNode(boolean transp) {
		GL10 gl10 = Gdx.gl10;

		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glPushMatrix();
		gl10.glTranslatef(0f, 0f, 0f);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		gl10.glEnable(GL10.GL_ALPHA_TEST);
		gl10.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		super.renderNode(transp);

		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glPopMatrix();
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		gl10.glDisable(GL10.GL_ALPHA_TEST);
	}
}
