/*
 * Draws a 2D particle effect loaded from data/test.p into the 3D scene at the node's position.
 * afterInit loads the effect and trims it to its first emitter, keeping all emitters in a list.
 * renderNode points a sprite batch at the current camera's projection and at its view translated
 * to the node, draws the effect with the frame delta, and restores the GL projection and modelview
 * matrices.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Node;

import java.util.ArrayList;

public class ParticleNode extends Node {

	private ParticleEffect effect;
	private ArrayList<ParticleEmitter> emitters;
	private SpriteBatch spriteBatch;
	private Matrix4 modelViewMat = new Matrix4();
	private Matrix4 transMat = new Matrix4();

	public ParticleNode() {
		super();
	}

	@Override
	public void afterInit() {
		super.afterInit();
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("data/test.p"),
				Gdx.files.internal("data"));
		effect.setPosition(Gdx.graphics.getWidth() / 2,
				Gdx.graphics.getHeight() / 2);

		emitters = new ArrayList<ParticleEmitter>(effect.getEmitters().size);
		for (int i = 0; i < effect.getEmitters().size; i++) {
			emitters.add(effect.getEmitters().get(i));
		}

		// keep only the first emitter
		effect.getEmitters().clear();
		effect.getEmitters().add(emitters.get(0));
		spriteBatch = new SpriteBatch();
	}

	@Override
	public void renderNode(boolean transp) {
		super.renderNode(transp);
		float delta = Gdx.graphics.getDeltaTime();
		GL10 gl = Gdx.gl10;
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Both GL matrix stacks are saved because the sprite batch sets matrices while drawing,
		// and they are restored afterwards.
		gl.glPushMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();

		this.spriteBatch.setProjectionMatrix(GameStatics.i.currentCamera.projection);
		this.modelViewMat.set(GameStatics.i.currentCamera.view);
		this.modelViewMat.mul(this.transMat.setToTranslation(
				this.position.x, this.position.y, this.position.z));
		this.spriteBatch.setTransformMatrix(this.modelViewMat);
		this.spriteBatch.begin();
		effect.draw(this.spriteBatch, delta);
		this.spriteBatch.end();
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);		
		gl.glPopMatrix();
	}

}
