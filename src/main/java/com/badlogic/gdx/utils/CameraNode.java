/*
 * Scene node that drives a perspective camera: the node's position and look-at point are fed to
 * cam.lookAt, then the camera is updated and applied to the GL10 context. afterInit resolves the
 * look target from the "look_to" user data and adds two controllers: one that moves lookAt along a
 * smooth direction and flags translation, and one that blends cam.direction toward a new target
 * over time. Transform changes set the dirty flag and call updateCam, and updateCam_DIRECTION only
 * copies position and target into the camera while dirty.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class CameraNode extends Node
{
    /**
     * field of view
     */
    float fov;
    float aspect;
    /**
     * near/far planes
     */
    float near, far;
    boolean isActive = false;
    /** The controller which updates the look-at point of the cam */
    public Controller lookAtUpdater;
    /** The point the camera looks at */
    Vector3 lookAt;
    /**
     * Start and end directions for the smooth look-at blend; currentLookAtFactor runs from 0 to 1
     * at currentLookAtSpeed per second.
     */
    Vector3 startSmoothLookat = new Vector3();
    Vector3 endSmoothLookat = new Vector3();
    float currentLookAtSpeed = 1;
    float currentLookAtFactor;
    public Controller smoothLookAt;
    Matrix4 rotMatrix = new Matrix4();
    Vector3 direction = new Vector3();

    public Node newLookAt = null;
    public Vector3 smoothTransition = null;
    public Vector3 afterSmoothVector = null;
    Vector3 smoothDirection = new Vector3();
    float smoothSpeed = 1;
    Vector3 tmp2 = new Vector3();

    Matrix4 m1 = new Matrix4();
    Matrix4 m2 = new Matrix4();
    float[] angles = new float[3];

    /**
     * Set when position, rotation or look target changes, and cleared once updateCam_DIRECTION has
     * copied them to the camera.
     */
    public boolean dirty = true;
    public boolean smoothSetAfterFinish = false;

    private Boolean initActivateLook = false;

    /**
     * Registers itself as the game's camera node; cam stays null until setCam is called.
     */
    public CameraNode()
    {
	/**
	 * sets itself as default camera node in GDXEGame class
	 * */
	GDXEGame.cameraNode = this;
    }

    public CameraNode(PerspectiveCamera cam)
    {
	// Unlike the no-argument constructor, this one does not register as the game's camera node.
	this.cam = cam;
    }

    PerspectiveCamera cam;

    public boolean isActive()
    {
	return isActive;
    }

    public void afterInit()
    {
	super.afterInit();
	try
	{
	    /** Name of the object to look to */
	    String lookToObject = (String) getUserdata("look_to");
	    if (lookToObject != null)
	    {
		Node root = getRoot();
		// The look target name is searched among the root's descendants; if no node matches, the
		// origin is used.
		Node lookToObj = root.descendentMatch(lookToObject);
		lookAt = lookToObj != null ? lookToObj.getPosition() : new Vector3();
	    }
	    else
		lookAt = new Vector3();

	    addController(lookAtUpdater = new Controller()
	    {
		Vector3 lastPos = new Vector3();

		@Override
		public void controllerLogic(float delta)
		{
		    if (smoothTransition != null)
		    {
			lookAt.add(smoothDirection.mul(smoothSpeed * delta));
			// Snaps to the final target once the squared distance drops below 1, that is, within
			// one unit.
			if (lookAt.dist2(afterSmoothVector) < 1)
			{
			    lookAt = afterSmoothVector;
			    smoothTransition = null;
			}
			translationDirty = true;
		    }

		    if (lookAt != null && (lookAt.x != lastPos.x || lookAt.y != lastPos.y || lookAt.z != lastPos.z))
			translationDirty = true;
		}
	    });
	    // The look updater starts in the state set by setInitActivateLook before afterInit, which
	    // is false by default.
	    lookAtUpdater.setActive(initActivateLook);
	    addController(smoothLookAt = new Controller()
	    {
		@Override
		public void controllerLogic(float delta)
		{
		    if (currentLookAtFactor < 1f)
		    {
			// The time argument of setLookAt is used as a rate; e.g. speed 2 at delta 0.1 adds 0.2
			// per step, so the blend finishes in half a second.
			currentLookAtFactor = currentLookAtFactor + currentLookAtSpeed * delta;
			if (currentLookAtFactor >= 1)
			{
			    setActive(false);
			    currentLookAtFactor = 1f;
			    if (smoothSetAfterFinish)
				setLookAt(afterSmoothVector);
			}
			// lerp changes startSmoothLookat in place, so each step blends from the previous
			// result rather than from the original start.
			cam.direction.set(startSmoothLookat.lerp(endSmoothLookat, currentLookAtFactor));
			dirty = true;
		    }
		}
	    });
	    smoothLookAt.setActive(false);
	    // cam has to be set before afterInit, because updateCam uses it here.
	    updateCam();
	}
	catch (Exception e)
	{
	    Gdx.app.log("CameraNode", "Problem with lookto object for cameranode! " + e.getMessage());
	    e.printStackTrace();
	}
    }

    public void setActive(boolean isActive)
    {
	Gdx.app.log("CameraNode", "Before activate:" + cam);
	if (!this.isActive && isActive)
	{
	}
    }

    public void updateCam_DIRECTION()
    {
	if (dirty)
	{
	    cam.position.set(position);
	    if (lookAt != null)
		cam.lookAt(lookAt.x, lookAt.y, lookAt.z);
	    dirty = false;
	}
    }

    public void updateCam_EULER()
    {
	getRotation().toAngles(angles);

	// The view is the translation by the negated position times the node's Euler rotation, and
	// combined is rebuilt as projection times view.
	cam.view.set(m1.setToTranslation(position.cpy().mul(-1)).mul(m2.setFromEulerAngles(angles[0], angles[1], angles[2])));

	cam.combined.set(cam.projection).mul(cam.view);
    }

    public void updateCam()
    {
	updateCam_DIRECTION();
	cam.update();
	cam.apply(Gdx.gl10);
    }

    public PerspectiveCamera getCam()
    {
	return cam;
    }

    public Vector3 getLookAt()
    {
	return lookAt;
    }

    public void setLookAt(Vector3 newlookAt, float time)
    {
	// A time of zero swaps the target at once; otherwise the smooth controller blends the
	// direction toward the unit vector from the position to the target.
	if (time == 0)
	    lookAt = newlookAt;
	else
	{
	    currentLookAtFactor = 0;
	    currentLookAtSpeed = time;
	    startSmoothLookat.set(cam.direction);
	    endSmoothLookat.set(newlookAt).sub(position).nor();
	    afterSmoothVector = newlookAt;
	    smoothLookAt.setActive(true);
	    dirty = true;
	}
    }

    public void setLookAt(Vector3 lookAt)
    {
	setLookAt(lookAt, 0);
    }

    public void setCam(PerspectiveCamera cam)
    {
	this.cam = cam;
    }

    public float getFov()
    {
	return fov;
    }

    public void setFov(float fov)
    {
	this.fov = fov;
    }

    public float getAspect()
    {
	return aspect;
    }

    public void setAspect(float aspect)
    {
	this.aspect = aspect;
    }

    public float getNear()
    {
	return near;
    }

    public void setNear(float near)
    {
	this.near = near;
    }

    public float getFar()
    {
	return far;
    }

    public void setFar(float far)
    {
	this.far = far;
    }

    @Override
    public void reset()
    {
	super.reset();
	// Reset re-applies the camera.
	updateCam();
    }

    @Override
    public void setPosition(Vector3 position)
    {
	super.setPosition(position);
	dirty = true;
	updateCam();
    }

    @Override
    public void updateWorldTranslation()
    {
	super.updateWorldTranslation();
	dirty = true;
	updateCam();
    }

    @Override
    public void updateWorldRotation()
    {
	super.updateWorldRotation();
	dirty = true;
	updateCam();
    }

    @Override
    public void updateWorldVectors(boolean recurse)
    {
	super.updateWorldVectors(recurse);
	// Does not set dirty, so the camera position is refreshed only if an earlier change flagged
	// it.
	updateCam();
    }

    public void setInitActivateLook(Boolean b)
    {
	this.initActivateLook = b;
    }

    public void setActivateLook(Boolean b)
    {
	// Valid only after afterInit has created the updater.
	lookAtUpdater.setActive(b);
    }
}
