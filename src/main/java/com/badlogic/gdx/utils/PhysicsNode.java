/*
 * Builds a Box2D body for a scene node from its string userdata once the node is initialised, then
 * keeps node and body in step. afterInit parses optional tuning values, picks a body type and
 * fixture shape, creates the body in GameScreen.world and stores the node as the body's user data.
 * For rigid bodies, a Controller copies the body pose back to the node on each update and clamps
 * its velocity. Collision callbacks fan out to listeners added through addContactListener, and
 * detach destroys the body in the same world.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhysicsNode extends Node {
	private Body body;
	public boolean phyActive;
	protected Controller rigidPositionUpdater;
	/**
	 * Cap for upward (positive y) velocity only; it can be overridden through the max_y_vel
	 * userdata, and downward speed is never clamped.
	 */
	protected float maxYVel = 12;
	protected float density = 0.8f, friction = 0.6f, bounce = 0.1f; // default
																	// body
																	// physics
																	// variables

	protected static final float MAX_LIN_X = 10, MAX_LIN_Y = 12;

	protected ArrayList<PhysicsContactListener> contactListeners;
	public static final String PHYSICSMASS = "Physics.Mass",
			PHYSICSOVERRIDERADIUS = "pradius", PHYSICSMAXYVEL = "max_y_vel",
			PHYSICSBOUNCE = "bounce", PHYSICSFRICTION = "friction",
			PHYSICSROTATE = "rotate", PHYSICSACTIVE = "active",
			PHYSICSDENSITY = "density", PHYSICSTYPE = "Physics.BodyType",
			PHYSICS_FILTER_CATERGORY = "f_cat", PHYSICS_FILTER_MASK = "f_mask",
			PHYSICS_FILTER_GROUPINDEX = "f_gid",
			PHYSICSSHAPE = "Physics.BodyShape";
	/**
	 * A category of -1 means "not set", so setFilters leaves category and mask alone; as a short,
	 * -1 is all bits set, so userdata "-1" behaves the same as a missing key.
	 */
	protected short filterMask = -1, filterCategory = -1, filterGroup = 0;
	protected Fixture bodyFixture;

	public PhysicsNode(String assetID) {
		super(assetID);
	}

	public PhysicsNode() {
		this("");
	}

	/**
	 * -1 means no override; the sphere radius then falls back to scale x.
	 */
	private float overriderRadius = -1;

	public Body getBody() {
		return body;
	}

	@Override
	public void afterInit() {
		super.afterInit();

		// read physics-metadata from the model

		System.out.println("PhysicsNode:" + this.getName());

		BodyDef bd = new BodyDef(); // create the physics body
		boolean rotate = true;

		// read from userdata
		try {
			// Each userdata read has its own try block, so a missing key (null) or a malformed
			// number leaves that field at its prior value and the later keys are still read.
			overriderRadius = Float.parseFloat((String) getUserdata(PhysicsNode.PHYSICSOVERRIDERADIUS));
		} catch (Exception e) {
		}
		;
		try {
			density = Float.parseFloat((String) getUserdata(PHYSICSDENSITY));
		} catch (Exception e) {
		}
		;
		try {
			maxYVel = Float.parseFloat((String) getUserdata(PHYSICSMAXYVEL));
		} catch (Exception e) {
		}
		;
		try {
			friction = Float.parseFloat((String) getUserdata(PHYSICSFRICTION));
		} catch (Exception e) {
		}
		;
		try {
			bounce = Float.parseFloat((String) getUserdata(PHYSICSBOUNCE));
		} catch (Exception e) {
		}
		;
		try {
			String data = (String) getUserdata(PHYSICS_FILTER_CATERGORY);
			filterCategory = Short.valueOf(data).shortValue();
		} catch (Exception e) {
		}
		;
		try {
			filterMask = Short.parseShort((String) getUserdata(PHYSICS_FILTER_MASK));
		} catch (Exception e) {
		}
		;
		try {
			filterGroup = Short.parseShort((String) getUserdata(PHYSICS_FILTER_GROUPINDEX));
		} catch (Exception e) {
		}
		;
		try {
			// rotate stays true when the key is absent; any present value other than "true" fixes
			// the rotation.
			if (((String) getUserdata(PHYSICSROTATE)).equalsIgnoreCase("true"))
				rotate = true;
			else
				rotate = false;
		} catch (Exception e) {
		}
		;
		try {
			// If the key is absent, phyActive keeps whatever value it already had.
			phyActive = ((String) getUserdata(PHYSICSACTIVE)).equalsIgnoreCase("true");
		} catch (Exception e) {
		}
		;

		bd.fixedRotation = !rotate;
		bd.position.set(getPosition().x, getPosition().y);

		// Type and shape are read without a guard, so both userdata keys must be present strings.
		// An unrecognised type leaves BodyDef at its default StaticBody.
		String physicsType = (String) getUserdata(PHYSICSTYPE);

		// sensors and static objects are both StaticBodys in libgdx.
		if (physicsType.equalsIgnoreCase("sensor")) {
			// Sensors use a static body, and their fixtures get isSensor below, so they report
			// contacts without a collision response.
			bd.type = BodyDef.BodyType.StaticBody;
		} else if (physicsType.equalsIgnoreCase("static")) {
			bd.type = BodyDef.BodyType.StaticBody;
			bd.awake = false; // wake is nonsense for static bodies
		} else if (physicsType.equalsIgnoreCase("rigid")) {
			bd.type = BodyDef.BodyType.DynamicBody;
			Controller updater = new Controller() { // position-updater-logic
													// and linvel-clamping
				public void controllerLogic(float delta) {
					// While inactive, the mass is zeroed and the body put to sleep on every tick,
					// and the node position is not synced.
					if (!phyActive) {
						MassData mass_ = body.getMassData();
						mass_.mass = 0;
						body.setAwake(false);
						body.setMassData(mass_);
					} else {
						// The node's position vector is edited in place and then passed back
						// through setPosition; z is kept.
						Vector3 vec = getPosition();
						vec.x = body.getPosition().x;
						vec.y = body.getPosition().y;
						setPosition(vec);
						getRotation().fromAngleAxis(body.getAngle(), new Vector3(0, 0, 1));
						Vector2 linVel = body.getLinearVelocity();
						// Example with maxYVel 12: velocity (15, 20) becomes (10, 12), and (-15,
						// -30) becomes (-10, -30), because y is clamped only from above.
						if (linVel.y > maxYVel) {
							linVel.y = maxYVel;
						}
						if (linVel.x > MAX_LIN_X) {
							linVel.x = MAX_LIN_X;
						}
						if (linVel.x < -MAX_LIN_X) {
							linVel.x = -MAX_LIN_X;
						}
						body.setLinearVelocity(linVel);
					}
				}
			};
			// The controller is attached to the node, so the sync runs as part of the node's own
			// controller updates.
			this.rigidPositionUpdater = updater;
			this.addController(updater);
		}

		String physicsShape = (String) getUserdata(PHYSICSSHAPE);

		// The body has to exist before any fixture is attached, so it is created ahead of the
		// shape branches.
		body = GameScreen.world.createBody(bd);
		if (physicsShape.equalsIgnoreCase("convexmesh"))
		{
			// Builds a chain of thin quads along the mesh outline in the z≈0 plane, giving n−1
			// fixtures for n distinct x values; bodyFixture ends up holding the last one.
			ArrayList<Mesh> meshes = getGeometries(true);
			ArrayList<Vector2> vecs = new ArrayList<Vector2>();
			for (Mesh mesh : meshes) {
				FloatBuffer f = mesh.getVerticesBuffer();
				int vertCount = 0;
				// Reads vertices with a stride of 12 floats and the position in the first three,
				// so i jumps to the next vertex start each pass.
				for (int i = 0; i < f.limit(); i = vertCount * 12) {
					float x = f.get(vertCount * 12);
					float y = f.get(vertCount * 12 + 1);
					float z = f.get(vertCount * 12 + 2);

					// Math.round(z) == 0 keeps vertices with z in [-0.5, 0.5).
					if (Math.round(z) == 0) // only if on zero
					{
						vecs.add(new Vector2(x, y));
						System.out.println(vertCount + ": " + x + "," + y + "," + z);
					}
					vertCount++;
				}
			}

			// Orders the points left to right so that consecutive points form adjacent segments.
			Collections.sort(vecs, new Comparator<Vector2>() {

				@Override
				public int compare(Vector2 o1, Vector2 o2) {
					return Float.compare(o1.x, o2.x);
				}
			});

			ArrayList<Vector2> result = new ArrayList<Vector2>();
			Vector2 vLast = null;
			for (Vector2 v : vecs) {
				// Drops later points that share an x value; the sort is stable, so the first in
				// mesh order wins. Example: (0,1),(0,2),(1,3) becomes (0,1),(1,3).
				if (vLast == null || (v.x != vLast.x)) {
					result.add(v);
					vLast = v;
				}
			}

			// The first point seeds the chain. Example: points (0,1) and (2,1.5) give the quad
			// (0,0.9),(2,1.4),(2,1.5),(0,1), which is 0.1 thick below the edge.
			Vector2 lastVec = result.get(0);
			result.remove(0);
			for (Vector2 v : result) {
				PolygonShape shape = new PolygonShape();
				Vector2 ar[] = { lastVec.cpy().add(0, -0.1f), v.cpy().add(0, -0.1f), v, lastVec };
				lastVec = v;
				shape.set(ar);
				FixtureDef fd = new FixtureDef();
				if (physicsType.equalsIgnoreCase("sensor"))
					fd.isSensor = true;
				fd.shape = shape;
				fd.density = density;
				fd.friction = friction;
				fd.restitution = bounce;
				setFilters(fd);
				bodyFixture = body.createFixture(fd);
				// Box2D copies the shape into the fixture, so the shape can be disposed right
				// after createFixture.
				shape.dispose();
			}
		} else if (physicsShape.equalsIgnoreCase("box")) {
			PolygonShape shape = new PolygonShape();
			// setAsBox takes half-extents, so scale (1, 0.5) gives a 2×1 box centred on the body.
			shape.setAsBox(getScale().x, getScale().y, new Vector2(0, 0), 0);
			FixtureDef fix = new FixtureDef();
			if (physicsType.equalsIgnoreCase("sensor"))
				fix.isSensor = true;
			fix.shape = shape;
			fix.density = density;
			fix.friction = friction;
			fix.restitution = bounce;

			setFilters(fix);

			bodyFixture = body.createFixture(fix);
			shape.dispose();
		} else if (physicsShape.equalsIgnoreCase("sphere")) {
			CircleShape shape = new CircleShape();
			shape.setRadius(overriderRadius != -1 ? overriderRadius : getScale().x);
			FixtureDef fix = new FixtureDef();
			if (physicsType.equalsIgnoreCase("sensor"))
				fix.isSensor = true;
			fix.shape = shape;
			fix.density = density;
			fix.friction = friction;
			fix.restitution = bounce;

			setFilters(fix);

			bodyFixture = body.createFixture(fix);
			shape.dispose();
		}

		// set body user data
		body.setUserData(this);
	}

	/**
	 * The mask is applied only together with a category; the group index always.
	 */
	public void setFilters(FixtureDef fix) {
		// Example: category 2, mask 5, group -1 sets all three bits fields; with category -1, only
		// the group -1 is applied.
		if (filterCategory != -1) {
			fix.filter.categoryBits = filterCategory;
			fix.filter.maskBits = filterMask;
		}
		fix.filter.groupIndex = filterGroup;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setPosition(Vector3 position) {
		super.setPosition(position);
	}

	/**
	 * sets the bodies Linear velocity. a wrapper.
	 * 
	 * @param vec
	 */
	public void setLinearVelocity(Vector2 vec) {
		getBody().setLinearVelocity(vec);
	}

	public float getMaxYVel() {
		return maxYVel;
	}

	public void setMaxYVel(float maxYVel) {
		this.maxYVel = maxYVel;
	}

	/**
	 * called if a phsysics collision begins
	 * @param ownFixture
	 * @param collideFixture
	 * @param collideWith
	 */
	public void onCollisionStart(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {
		// The list is created lazily, so null simply means no listener was ever added.
		if (contactListeners == null)
			return;
		for (PhysicsContactListener pcl : contactListeners) {
			pcl.onCollisionStart(ownFixture, collideFixture, collideWith);
		}
	}
	
	/**
	 * called if a phsysics collision ends
	 * @param ownFixture
	 * @param collideFixture
	 * @param collideWith
	 */
	public void onCollisionEnd(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {
		if (contactListeners == null)
			return;
		for (PhysicsContactListener pcl : contactListeners) {
			pcl.onCollisionEnd(ownFixture, collideFixture, collideWith);
		}
	}

	public void detach() {
		super.detach();
		// The body is destroyed in the world where afterInit created it.
		GameScreen.world.destroyBody(getBody());
	}

	public void addContactListener(PhysicsContactListener contactListener) {
		if(contactListeners == null)
		{
			contactListeners = new ArrayList<PhysicsContactListener>();
		}
		contactListeners.add(contactListener);
	}
	
	public void removeContactListener(PhysicsContactListener contactListener)
	{
		if(contactListeners == null) return;
		// ArrayList.remove drops only the first match, so a listener added twice is called twice
		// and needs two removals.
		contactListeners.remove(contactListener);
	}

	@Override
	public void setActive(Boolean b) {
	    super.setActive(b);
	}

}
