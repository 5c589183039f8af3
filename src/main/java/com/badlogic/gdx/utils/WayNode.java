/*
 * Moves walker nodes around a looping route of waypoints, or to a one-off target. In afterInit the
 * node reads its userdata. Comma-separated waypoint names are looked up in the registry that
 * WayPoint fills during its own init, so those waypoints must be initialized first. Walker names
 * are found under the root, and each walker gets a WayController. Each frame a controller steps
 * its walker along a unit direction at its speed and counts down the time the leg should take;
 * when that time runs out it snaps the walker to the target and picks the next one.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class WayNode extends Node {

	public static String BLENDER_WALKER = "WALKER";
	public static String BLENDER_WAYPOINTS = "WAYPOINTS";
	public static String BLENDER_WAYPOINTS2 = "WAYPOINTS2";
	public static String BLENDER_WAYPOINTS3 = "WAYPOINTS3";
	public static String BLENDER_SPEED = "SPEED";
	/**
	 * Shared by all WayNodes; a second walker with the same name replaces the earlier entry.
	 */
	public static ObjectMap<String, WayController> wayControllers = new ObjectMap<String, WayController>();

	public static enum TargetState {
		Waypoints, SpecialTarget
	}

	private String[] wayPointNames;
	private List<WayPoint> waypoints = new ArrayList<WayPoint>();

	public Vector3 up = new Vector3(0, 1, 0);

	/**
	 * Start speed for new controllers: 2 unless the SPEED userdata overrides it.
	 */
	private float initalSpeed = 2;

	public class WayController extends Controller {

		public TargetState state = TargetState.Waypoints;

		/**
		 * Index into waypoints of the current target; it wraps to 0 after the last.
		 */
		private int countNr = 0;
		private Vector3 direction = new Vector3();
		private boolean active = false;
		private Vector3 specialTarget = new Vector3();
		private float initalTimeToPosition;
		private float lengthWay;
		/**
		 * Seconds left on the current leg, that is, leg length divided by speed.
		 */
		private float timeToPosition;
		private float speed = 2;
		private boolean ignoreY = true;
		private Vector3 tmpVector3 = new Vector3();
		private Vector3 tmp2Vector3 = new Vector3();
		private WayPoint currentTarget;
		public IExecutor afterDynamicTargetReached;
		private Node walker;

		/**
		 * Takes the first waypoint as target without computing a direction, so the list must not
		 * be empty. The controller starts inactive. If it is activated before a target is set, the
		 * zero direction and zero time make the first tick snap the walker to waypoint 0 and head
		 * for the next one.
		 */
		public WayController(Node walker, boolean ignoreY) {
			this.ignoreY = ignoreY;
			currentTarget = waypoints.get(countNr);
			this.walker = walker;
			speed = initalSpeed;
			setActive(false);
		}

		public WayController(Node walker) {
			this(walker, false);
		}

		public boolean isIgnoreY() {
			return ignoreY;
		}

		public void setIgnoreY(Boolean ignoreY) {
			this.ignoreY = ignoreY;

		}

		public void controllerLogic(float delta) {
			if (!GameScreen.isBlocked() && walker != null && this.active) {

				if (ignoreY) {
					this.tmp2Vector3.set(walker.getPosition());
					this.tmp2Vector3.x += this.direction.x * delta * speed;
					this.tmp2Vector3.z += this.direction.z * delta * speed;
					walker.setPosition(this.tmp2Vector3);
				} else {
					// tmp() scales a scratch copy, so the stored unit direction is kept.
					walker.setPosition(walker.getPosition().add(
							direction.tmp().mul(speed * delta)));
				}

				timeToPosition -= delta;

				// check if we have reached the target position
				if (timeToPosition < 0) {
					// Snapping to the target removes any overshoot from the last step. The index
					// then wraps, so the route loops.
					if (state == TargetState.Waypoints) {
						walker.setPosition(currentTarget.getWorldPosition());
						walker.updateWorldTranslation();
						this.countNr++;
						if (this.countNr >= waypoints.size()) {
							this.countNr = 0;
						}
						this.setCurrentTarget(waypoints.get(countNr));
					} else {
						// A one-off target ends the run: the controller deactivates, places the
						// walker on the target, then runs the callback if one is set.
						this.active = false;
						walker.setPosition(this.specialTarget);
						if (afterDynamicTargetReached != null) {
							this.afterDynamicTargetReached.execute();
						}
					}
				}
			}
		}

		public void setInitalSpeed() {
			this.speed = WayNode.this.initalSpeed;
		}

		public float getSpeed() {
			return speed;
		}

		public void setSpeed(float newSpeed) {
			// A NaN time or a zero speed marks a pause, so the leg is measured again from where
			// the walker stands. Otherwise the remaining time is scaled by old over new speed, so
			// 4 s left at speed 2 becomes 2 s at speed 4. Setting 0 makes the time infinite and
			// halts movement until a positive speed takes the first branch.
			if (newSpeed > 0 && (Float.isNaN(timeToPosition) || speed == 0)) {
				// after a pause the time left is measured again from where the walker stands
				speed = newSpeed;
				this.calculateDirection();
				return;
			}
			float multi = speed / newSpeed;
			timeToPosition *= multi;
			speed = newSpeed;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public void setCurrentTarget(WayPoint currentTarget) {
			this.currentTarget = currentTarget;
			if (walker != null) {
				calculateDirection();
			}
		}

		/**
		 * Aims from the walker at the current waypoint, or at the special target in that mode, and
		 * sets the leg time to distance over speed: 10 units at speed 2 give 5 s. It then
		 * normalizes the direction and turns any walker that is not a CameraNode to face it. With
		 * ignoreY, the target's y counts as 0.
		 */
		protected void calculateDirection() {

			if (walker != null) {
				if (this.state == TargetState.Waypoints) {
					tmpVector3.set(this.currentTarget.getWorldPosition().tmp());
					if (ignoreY) {
						tmpVector3.y = 0;
						this.tmp2Vector3.set(walker.getWorldPosition());
						direction.set(tmpVector3.sub(tmp2Vector3));
					} else {
						direction.set(tmpVector3.sub(walker.getWorldPosition()));
					}
				} else {
					tmpVector3.set(this.specialTarget);
					if (ignoreY) {
						tmpVector3.y = 0;
						this.tmp2Vector3.set(walker.getWorldPosition());
						direction.set(tmpVector3.sub(tmp2Vector3));
					} else {
						direction.set(tmpVector3.sub(walker.getWorldPosition()));
					}
				}

				this.initalTimeToPosition = direction.len();
				this.timeToPosition = this.initalTimeToPosition / this.speed;
				direction.nor();
				if (!(walker instanceof CameraNode)) {
					walker.getRotation().lookAt(direction, up);
					walker.rotationDirty = true;
				}
			}
		}

		/**
		 * Compares squared distances, which order the same as distances without a square root;
		 * among equal ones the first wins. Needs at least one waypoint. It also sets the index to
		 * the chosen waypoint, so the loop continues from there.
		 */
		public void setNearestWayPointAsNextTarget() {
			int nearestWayPointId = -1;
			float dist = Float.POSITIVE_INFINITY;
			float tempDist;
			for (int i = 0; i < waypoints.size(); i++) {
				tempDist = walker.getWorldPosition().dist2(
						waypoints.get(i).getWorldPosition());
				if (tempDist < dist) {

					dist = tempDist;
					nearestWayPointId = i;
				}
			}
			this.setCurrentTarget(waypoints.get(nearestWayPointId));
			countNr = nearestWayPointId;
		}

		/**
		 * Switches to one-off mode and aims at a copy of newTarget; it does not activate the
		 * controller.
		 */
		public void setDynamicTarget(Vector3 newTarget) {
			this.state = TargetState.SpecialTarget;
			specialTarget.set(newTarget);
			this.calculateDirection();
		}

		/**
		 * Returns to the route at the nearest waypoint and activates.
		 */
		public void backToWaypoints() {
			state = TargetState.Waypoints;
			setNearestWayPointAsNextTarget();
			active = true;
		}
	}

	public void afterInit() {
		super.afterInit();
		
		
		// SPEED must parse as a float, and it only affects controllers created after this.
		String waypointBlenderSpeed = (String)getUserdata(BLENDER_SPEED);
		
		if(waypointBlenderSpeed!=null) {
			initalSpeed = Float.parseFloat(waypointBlenderSpeed); 
		}

		String waypointBlenderDate = (String)getUserdata(BLENDER_WAYPOINTS);
		
		String waypoint2 = (String)getUserdata(BLENDER_WAYPOINTS2);
		String waypoint3 = (String)getUserdata(BLENDER_WAYPOINTS3);
		
		// Parts are joined without a separator, so splitting between them needs a trailing comma:
		// "A,B," and "C" give A, B, C.
		if(waypoint2!=null) {
			waypointBlenderDate+= waypoint2;
		}
		if(waypoint3!=null) {
			waypointBlenderDate+= waypoint3;
		}
		
		WayPoint first = null;
		if (waypointBlenderDate != null) {
			this.wayPointNames = waypointBlenderDate.split(",");
			for (String waypointName : wayPointNames) {
				
				// a name that no WayPoint registered is left out, with a warning
				if (WayPoint.waypoints.get(waypointName) == null) {
					Gdx.app.log("WARNING WAYNODE", "No waypoint " + waypointName + " for Waynode:" + getName());
					continue;
				}
				try {
					if(first==null) {
						first = WayPoint.waypoints.get(waypointName);
					}
					waypoints.add(WayPoint.waypoints.get(waypointName));
				} catch (Exception e) {
					Gdx.app.log("WARNING WAYNODE",
							"In need numbers but got:" + waypointName
									+ " for Waynode:" + getName());
				}

			}

			
			
		} else {
			Gdx.app.log("WARNING WAYNODE",
					"WAYNODE WITHOUT WAYPOINTS!? I DO NOT MIND!");
		}
		
		//walkers
		String blenderWalkerName = (String)userdata.get(BLENDER_WALKER);
		// Each comma-separated walker name is matched under the root and gets a controller that
		// also follows the targets' y.
		if (blenderWalkerName != null) {
			String[] walkerNames = blenderWalkerName.split(",");
			Node walker;
			for (String walkerString : walkerNames) {
				walker = getRoot().descendentMatch(walkerString);
				createWayController(walker, false);
			}
		}

	}

	/**
	 * Adds the new controller to the walker and registers it in wayControllers under the walker's
	 * name; the waypoint list must already be filled.
	 */
	public WayController createWayController(Node walker, boolean ignoreY) {
		
		WayController wayController = new WayController(walker, ignoreY);
		walker.addController(wayController);
		wayControllers.put(walker.getName(), wayController);
		
		return wayController;
	}

	public List<WayPoint> getWaypoints() {
		return waypoints;
	}

}
