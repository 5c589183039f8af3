package org.tt.springman.nodes;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.VertexAnimMesh;

import java.util.ArrayList;

/**
 * Vertex-animates the node's mesh, using the meshes of the nodes listed
 * (comma separated) in the "vertex_children" userdata as animation targets.
 */
public class MeshAnimNode extends Node {

	/**
	 * userdata key naming the children whose meshes are used for vertex animation
	 */
	private static final String BLENDER_VERTEXCHILDREN = "vertex_children";
	private VertexAnimMesh vMesh;
	
	@Override
	public void afterInit() {
		super.afterInit();
		ArrayList<Mesh> meshes = getGeometries(true);

		// Requires at least one geometry and one child; the first geometry is the base mesh.
		vMesh = new VertexAnimMesh(meshes.get(0));
		textures = getChildren().get(0).getTextures();
		
		String animChildren = (String) getUserdata(this.BLENDER_VERTEXCHILDREN);
		if (animChildren != null) {
			String[] childrenNames = animChildren.split(",");
			
			for (String childName : childrenNames) {
				// Each listed name must match a descendant that has a mesh, otherwise this throws.
				Node n = getRoot().descendentMatch(childName);
				vMesh.addAnimMesh(new VertexAnimMesh.AnimMeshInfo(childName, n.getGeometries(true).get(0), 0.5f));
				final Node n1 = n;
				// Target nodes are detached later in a one-time execution, not during init, and
				// only if still attached.
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
					
					@Override
					public void execute() {
						if (n1.getParent() != null)
						n1.detach();						
					}
				});
			}
			// The first listed target becomes the starting animation.
			vMesh.setCurrentAnim(childrenNames[0]);
		}
		
	}

	@Override
	public void renderNode(boolean transp) {
		vMesh.render();

	}

	public VertexAnimMesh getvMesh() {
		return vMesh;
	}


}
