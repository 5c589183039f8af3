/*
 * Blends the positions of a base mesh toward those of a chosen target mesh by the target's
 * influence, then draws the result. The constructor snapshots the base vertices. setCurrentAnim
 * copies the target's vertices into a second array of the same size. Each updateAnim or render
 * then writes the mix into a working array and uploads it to the base mesh.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;

public class VertexAnimMesh {
	
	
	private int vertexCount;
	private Mesh baseMesh;
	private ObjectMap<String,AnimMeshInfo> animMeshes = new ObjectMap<String,AnimMeshInfo>();
	private AnimMeshInfo currentAnim = null;
	private float[] initalVecs;
	private float[] tmpVecs;
	private float[] initalVecsB;
	private float tmpAInf = 1;
	private float tmpBInf = 0;
	private int indices = 0;
	
	public VertexAnimMesh(Mesh baseMesh) {
		this.baseMesh = baseMesh;
		initalVecs = new float[baseMesh.getVerticesBuffer().limit()];
		baseMesh.getVertices(initalVecs);
		
		tmpVecs = new float[baseMesh.getVerticesBuffer().limit()];
		baseMesh.getVertices(tmpVecs);
		
		initalVecsB = new float[baseMesh.getVerticesBuffer().limit()];
		// Index count, used to draw every triangle of the mesh.
		indices  = baseMesh.getIndicesBuffer().limit();
	}
	
	
	public void addAnimMesh(AnimMeshInfo animInfo) {
		animMeshes.put(animInfo.name, animInfo);
	}
	
	public void render() {
		updateAnim();
		baseMesh.setVertices(tmpVecs);
		baseMesh.render(GL20.GL_TRIANGLES, 0, indices);
	}
	
	public void updateAnim() {
		if(currentAnim!=null) {
			
			if(initalVecs.length!=initalVecsB.length) {
				Gdx.app.log("AnimVertexError","different vertexcount! "+initalVecs.length+" and "+initalVecsB.length);
			}
			
			
			vertexCount=0;
			// Linear mix per coordinate: with base 1, target 3 and influence 0.25 the result is 1
			// × 0.75 + 3 × 0.25 = 1.5. Influence 0 keeps the base, and 1 gives the target.
			tmpAInf = (1f-currentAnim.influence);
			tmpBInf = currentAnim.influence;
			
			// Each vertex takes 12 floats with the position in the first three. Only those three
			// are blended; the other nine keep the base values copied in the constructor.
			while(vertexCount*12<initalVecs.length) {
				
				tmpVecs[vertexCount*12] = 
						initalVecs[(vertexCount*12)]*tmpAInf+tmpBInf*initalVecsB[vertexCount*12];
				tmpVecs[vertexCount*12+1] = 
						initalVecs[(vertexCount*12)+1]*tmpAInf+tmpBInf*initalVecsB[vertexCount*12+1];
				tmpVecs[vertexCount*12+2] = 
						initalVecs[(vertexCount*12)+2]*tmpAInf+tmpBInf*initalVecsB[vertexCount*12+2];
				vertexCount++;
			}
						
			baseMesh.setVertices(tmpVecs);
		}
		
	}
	
	
	public AnimMeshInfo getCurrentAnim() {
		return currentAnim;
	}


	/**
	 * The name must have been added with addAnimMesh, and the target mesh needs the same vertex
	 * layout; updateAnim only logs a length mismatch.
	 */
	public void setCurrentAnim(String curAnim) {
		this.currentAnim = animMeshes.get(curAnim);
		currentAnim.animMesh.getVertices(initalVecsB);
	}

	public Mesh getBaseMesh() {
		return baseMesh;
	}




	public static class AnimMeshInfo {
		public Mesh animMesh;
		public String name;
		public float influence = 0;
		public AnimMeshInfo(String name,Mesh animMesh,float influence) {
			this.name = name;
			this.animMesh = animMesh;
			this.influence = influence;
			
		}
		
	}
	
	
}
