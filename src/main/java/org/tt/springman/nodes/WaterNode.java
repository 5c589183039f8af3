/*
 * Scrolls the texture of a vertex-animated mesh: a controller adds 0.05 per second to a texture
 * offset, and renderNode translates the texture matrix by that offset around the parent's draw, so
 * the pattern moves along the texture's second axis.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Controller;

/**
 * are vertex anim
 * 
 */
public class WaterNode extends MeshAnimNode {
	private Controller waterController;
	private float textOffset = 0;

	public WaterNode() {

	}

	@Override
	public void afterInit() {
		super.afterInit();
		waterController = new Controller() {

			@Override
			public void controllerLogic(float delta) {
				if (isActive) {
					textOffset += 0.05f * delta;
				}
			}
		};
		this.waterController.setActive(true);
		this.addController(waterController);
	}

	@Override
	public void renderNode(boolean transp) {

		GL10 gl10 = Gdx.gl10;
		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glPushMatrix();
		gl10.glTranslatef(0f, textOffset, 0f);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);

		super.renderNode(transp);

		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glPopMatrix();
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		
	}

}
