/*
 * A hidden trigger volume that, during init, registers its collision info under its name in the
 * shared game statics and adds itself to the shared trigger list. fireRayHit records a hit node,
 * reporting enter if the node was not in the previous round's list and stay if it was. afterCheck
 * then reports exit for previous nodes not hit this round and swaps the two lists. The set*Event
 * methods collect the event strings that are passed to fireEvents for each kind.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.Utils;

import gdxe.component.RayComponent;

import java.util.ArrayList;

public class NPTrigger extends Node {
	private BoundingBox boundingBox;

	public RayComponent.CollisionInfo colInfo;

	public ArrayList<String> onEnterEvents;
	public ArrayList<String> onExitEvents;
	public ArrayList<String> onStayEvents;

	private ArrayList<Node> checkWithBB = new ArrayList<Node>();

	public ArrayList<Node> collidingNodesAtTheMoment = new ArrayList<Node>();
	public ArrayList<Node> collidingNodesNew = new ArrayList<Node>();

	public Object swapObj;
	public boolean fired = false;

	@Override
	public void init() {
		setVisible(false);
		super.init();
		Mesh m = getGeometries(true).get(0);
		colInfo = Utils
				.createCollisionInfo(getWorldPosition(), m, this);
		GameStatics.i.rayTriggerMeshes.put(getName(), colInfo);
		GameStatics.i.triggerList.add(this);
	}

	@Override
	public void onActivate() {
		// Looks up the entry init registered under the node's name, so renaming the node after
		// init would make this lookup return null.
		GameStatics.i.rayTriggerMeshes.get(getName()).active = true;
	}
	
	@Override
	public void onDeactivate() {
		GameStatics.i.rayTriggerMeshes.get(getName()).active = false;
	}

	public void fireRayHit(Node n, Vector3 intersectionPoint) {
		if(active){
			if (collidingNodesAtTheMoment.contains(n)) {
				n.onTriggerStay(this, intersectionPoint);
				fireEvents(onStayEvents);
			} else {
				n.onTriggerEnter(this, intersectionPoint);
				fireEvents(onEnterEvents);			
			}
			collidingNodesNew.add(n);
			fired = true;
		}
	}

	public void afterCheck() {
		if(active){
			// Nodes hit last round but not this round remain; each gets an exit callback, and the
			// exit events fire once per such node.
			collidingNodesAtTheMoment.removeAll(collidingNodesNew);
			for (int i = 0; i < collidingNodesAtTheMoment.size(); i++) {
				collidingNodesAtTheMoment.get(i).onTriggerExit(this);			
				fireEvents(onExitEvents);
			}		
			// swap the lists so the old one can be reused for the next check
			swapObj = collidingNodesAtTheMoment;
			collidingNodesAtTheMoment = collidingNodesNew;
			collidingNodesNew = (ArrayList<Node>) swapObj;
			// After the swap, the current list holds this round's hits and the emptied old list
			// collects the next round.
			collidingNodesNew.clear();
		}
	}

	public void addSphereToCheck(Node n) {
		checkWithBB.add(n);
	}
	
	public void removeSphereToCheck(Node n) {
		checkWithBB.remove(n);
	}
	
	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}
	
	public void setEnterEvent(String eventString){
		if (onEnterEvents == null) {
			onEnterEvents = new ArrayList<String>();
		}
		onEnterEvents.add(eventString);
	}
	
	public void setStayEvent(String eventString){
		if (onStayEvents == null) {
			onStayEvents = new ArrayList<String>();
		}
		onStayEvents.add(eventString);
	}
	
	public void setExitEvent(String eventString){
		if (onExitEvents == null) {
			onExitEvents = new ArrayList<String>();
		}
		onExitEvents.add(eventString);
	}

}
