package gdxe.component;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;
import com.badlogic.gdx.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.tt.springman.nodes.NPTrigger;

/**
 * This component can be used to check for an intersection with a mesh. That means you can use it to:
 * a) measure the distance to the ground and optionally snap the parent node to it
 * 
 * b) check for any intersection and fire a trigger ( NPTrigger! )
 */
public class RayComponent extends NodeComponent {
	
	public static final int MODE_JUST_MEASURE = 0;
	public static final int MODE_SET_TO_GROUND = 1;
	
	ArrayList<String> meshToCheck;
	Ray ray;
	/**
	 * interval -1 runs the check every frame. Otherwise it runs once timer exceeds interval, and
	 * then timer resets.
	 */
	float timer=0f, interval=-1; // For op. We do not need those updates every frame
	Vector3[] lastHitTriangle = {new Vector3(),new Vector3(),new Vector3()};
	boolean lastHitTriangleSet = false;
	Vector3 intersectionResult = new Vector3();
	Vector3 lastPosition = new Vector3();
	
	/**Checks the ray against all trigger meshes and fires the hit triggers */
	IExecutor triggerCheck;
	
	int mode = MODE_JUST_MEASURE;
	
	public void init() {
		// The ray starts 2 units above the node and points straight down, so ground up to 2 units
		// above the node is still found.
		ray = new Ray(parentNode.getWorldPosition().tmp().add(0,2f,0), new Vector3(0,-1,0));
		lastHitTriangle[0] = new Vector3();
		lastHitTriangle[1] = new Vector3();
		lastHitTriangle[2] = new Vector3();
		
		triggerCheck = new IExecutor()  {
			float trigTime = 0f;
			public void execute()  {
				Iterator<CollisionInfo> it = GameStatics.i.rayTriggerMeshes.values().iterator();
				while ( it.hasNext() ) {
					CollisionInfo colInfo = it.next();
					
					if ( colInfo.active ) {
										
							// Tests the cached triangle from the last hit first. On a hit it fires
							// and skips the full mesh scan.
							if ( colInfo.trigLastTriangleSet ) {
								boolean result = Intersector.intersectRayTriangle(ray, colInfo.trigLastHitTriangle[0],
										colInfo.trigLastHitTriangle[1], colInfo.trigLastHitTriangle[2], colInfo.trigIntersectionResult);
								
								if ( result ) {
									NPTrigger trigger = (NPTrigger)colInfo.userObject;
									if ( trigger != null ) 
										trigger.fireRayHit(parentNode, colInfo.trigIntersectionResult);
									
									continue;
								}
							}
						
							// Full scan with 3 floats per vertex. A hit refreshes the cached
							// triangle; a miss clears it.
							boolean result = Intersector.intersectRayTriangles(ray, colInfo.triangleData, colInfo.indices, 3, colInfo.trigIntersectionResult, colInfo.trigLastHitTriangle, false);
					
							if ( result ) {
								colInfo.trigLastTriangleSet = true;
								
								NPTrigger trigger = (NPTrigger)colInfo.userObject;
								if ( trigger != null ) 
									trigger.fireRayHit(parentNode, colInfo.trigIntersectionResult);							
							}
							else
								colInfo.trigLastTriangleSet = false;
					}
				}
			}
		};
		
		GameStatics.i.rayChecks.put(parentNode.getName(), triggerCheck);
	}

	public void controllerLogic(float delta) {

		// Check if there is an interval timer, if set and see if the interval time has passed
		if ( interval == -1 || timer > interval)  {

			// Only the origin follows the node. The direction stays straight down.
			ray.origin.set(parentNode.getWorldPosition().tmp().add(0,2f,0));

			Vector3 hit = checkIntersection(); 
			
			// -- When mode is MODE_SET_TO_GROUND, the parent node is set to the ground position
			// this is used for example by the jump when the mesh is falling; without a hit it stays
			if ( mode == MODE_SET_TO_GROUND && hit != null )  {
				parentNode.getPosition().y = intersectionResult.y;
				parentNode.translationDirty = true; // HAS TO BE CALLEDAFTERWARDS
			}
		
			timer = 0f;
		}
		else
			timer +=delta;
	}
	
	/**
	 * Actually checks for intersection and returnes the result (null for no intersection)
	 * @return
	 */
	public Vector3 checkIntersection() {
		
		// No meshes configured means no result.
		if ( meshToCheck == null ) 
			return null;
		
		// For op. reason we only calculate when the world position has changed!
		if (!parentNode.getWorldPosition().equals(lastPosition)) {
			lastPosition.set(parentNode.getWorldPosition());				
			
			if ( lastHitTriangleSet )  {
				boolean result = Intersector.intersectRayTriangle(ray, lastHitTriangle[0],
						lastHitTriangle[1], lastHitTriangle[2], intersectionResult);
				
				if ( result ) {
					lastHitTriangleSet = true;
					return intersectionResult;
				}
			}

			for( int i=0; i<meshToCheck.size(); i++) {
				String key = meshToCheck.get(i);
				
				ArrayList<CollisionInfo> colInfoList = GameStatics.i.rayCollisionMeshes.get(key);
				
				// Reset for each mesh key, so the first key whose meshes give a hit wins.
				lastHitTriangleSet = false;
				for ( CollisionInfo colInfo : colInfoList ) {
					if ( Intersector.intersectRayTriangles(ray, colInfo.triangleData, colInfo.indices, 3, intersectionResult, lastHitTriangle, false)) {
						lastHitTriangleSet = true;
						break;
					}
				}
			
				// A hit at exactly (0,0,0) counts as no hit.
				if (lastHitTriangleSet && (intersectionResult.x != 0 || intersectionResult.y != 0 || intersectionResult.z != 0) )
					return intersectionResult;
			}
	
			return null;
		}
		else 
			return lastHitTriangleSet?intersectionResult:null;
	}

	/**
	 * Flattened triangle data for one mesh. The trig* fields cache trigger hits separately from
	 * the ground check's own cache.
	 */
	public static class CollisionInfo {
		public float[] triangleData;
		public short[] indices;
		public int vertexAmount;
		public boolean active = true;
		
		/**User object that gets send to the fired trigger 
		 propably will always be the trigger itself*/
		public Object userObject;

		public Vector3 trigIntersectionResult = new Vector3();
		public Vector3[] trigLastHitTriangle = {new Vector3(),new Vector3(),new Vector3()};
		public boolean trigLastTriangleSet = false;
	}
	
	public float getInterval() {
		return interval;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}
	
	/**
	 * Names are split on commas without trimming. Mesh data is cached globally per name and built
	 * only once, from the node's world position at that moment.
	 */
	public void setColNodes(String nodeNames) {
		String[] nodes = nodeNames.split(",");
		
		Node rootNode = parentNode.getRoot();
		meshToCheck = new ArrayList<>();
		
		for( String nodeName: nodes ) {
			meshToCheck.add(nodeName);
			
			if ( !GameStatics.i.rayCollisionMeshes.containsKey(nodeName) ) {			
				Node collisonNode = rootNode.descendentMatch(nodeName);
				ArrayList<CollisionInfo> vertexData = new ArrayList<>();
				
				for( Mesh m : collisonNode.getGeometries(true))  {
					
					CollisionInfo colInfo = Utils.createCollisionInfo(collisonNode.getWorldPosition(), m, collisonNode);
					
					vertexData.add(colInfo);
				}
				
				GameStatics.i.rayCollisionMeshes.put(nodeName, vertexData);
			}
		}
	}
	
	public Vector3 getIntersectionResult() {
		return intersectionResult;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}


}
