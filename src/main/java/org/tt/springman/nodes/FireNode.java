/*
 * Animates a mesh as flickering fire: a controller moves the current vertex animation's influence
 * toward random targets and scrolls a texture offset each tick, and renderNode draws the parent
 * mesh with blending enabled and that offset applied to the texture matrix.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.utils.Controller;

public class FireNode extends MeshAnimNode {

	private Controller fireController;
	private float influence = 0f;
	private float targetInfluence = 1;
	private float currentDirection =1;
	private float speed =1 ;
	private int blendSrcFunc = GL10.GL_SRC_ALPHA;
	private int blendDstFunc = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private float textOffset = 0;

	public FireNode(){
		   
	}
	
	@Override
	public void afterInit() {
		super.afterInit();
		fireController = new Controller() {

			@Override
			public void controllerLogic(float delta) {
				if (isActive) {

					// Steps toward the target until it is reached or passed, then picks a new
					// target; e.g. influence 0.2, target 0.7 and speed 1 give a rate of 0.5 per
					// second.
					if (currentDirection > 0 && targetInfluence > influence
							|| currentDirection < 0
							&& targetInfluence < influence) {

						influence += currentDirection * delta;
					} else {
						targetInfluence = Math
								.abs(FastMath.rand
										.nextFloat() % 1);
						currentDirection = (targetInfluence - influence)
								* speed;
					}
					getvMesh().getCurrentAnim().influence = influence;

					textOffset += delta;
					if(textOffset > 1){
						textOffset = 0;
					}
				}
			}
		};
		this.fireController.setActive(true);
		this.addController(fireController);
	}

	@Override
	public void renderNode(boolean transp) {
		GL10 gl10 = Gdx.gl10;
		
		gl10.glEnable(GL10.GL_BLEND);	
		gl10.glBlendFunc(blendSrcFunc, blendDstFunc);	
		
		gl10.glMatrixMode(GL10.GL_TEXTURE);
		// Pushed here and popped after drawing, so the texture scroll applies only to this node's
		// mesh.
		gl10.glPushMatrix();
		gl10.glTranslatef(0f, textOffset, 0f);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		
		super.renderNode(transp);
		
		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glPopMatrix();
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		
		gl10.glDisable(GL10.GL_BLEND);
	}

}
