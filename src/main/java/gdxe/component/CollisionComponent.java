package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.NodeComponent;

import java.util.List;

public class CollisionComponent extends NodeComponent {
	public BoundingBox boundingBox;
	
	/**
	 * Does nothing if the node already has a box. Otherwise it builds the box from the first mesh, if
	 * there is one, and registers it globally, with userObject pointing back to the node.
	 */
	public void init() {
		// Only calculate a bounding box if the node does not have one yet.
		if ( parentNode.boundingBox == null ) { 
			super.init();

			List<Mesh> meshes = parentNode.getGeometries(true);
			
			if ( meshes.size() > 1 )
				Gdx.app.log("WARNING!", "CollisionComponent with more than one mesh! Igoringing "+(meshes.size()-1)+" meshes for "+ parentNode.getName());
	
			// a node without a mesh gets no box
			if ( meshes.size() > 0 ) {
				Mesh m = parentNode.getGeometries(true).get(0);
				boundingBox = m.calculateBoundingBox();
				boundingBox.userObject = parentNode;
				GameStatics.i.boundingBoxes.add(boundingBox);
			}
			
			// Centers the box on the node's world position right away. controllerLogic repeats
			// this every frame.
			updateBounding();
			Gdx.app.log("CollisionComponent", "Created bounding box " + boundingBox);
		}
	}

	public void updateBounding() {
		if ( boundingBox != null )
			boundingBox.moveCenterTo(parentNode.getWorldPosition());
	}
	
	public void controllerLogic(float delta) {
		updateBounding();
	}


}
