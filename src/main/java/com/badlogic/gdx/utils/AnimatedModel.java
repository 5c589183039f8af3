/*
 * Wraps an MD5 skinned model as a scene node that holds named animators, plays one at a time, and
 * can be saved to and loaded from a deflate-compressed Java serialization file. The path
 * constructor loads the model and builds a renderer; addAnimation registers animators by name;
 * setAnimation picks the current one. renderNode advances the current animator by frame time times
 * speed and hands its skeleton to the renderer before drawing. readSerial rebuilds the renderer's
 * mesh with createMesh before returning the model.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animator;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Joints;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Loader;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Renderer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class AnimatedModel extends Node implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ObjectMap<String, MD5Animator> animationList = new ObjectMap<String, MD5Animator>();
    private MD5Animator currentAnimator;
    private String currentAnimationKey;
    private MD5Renderer renderer;
    private float speed = 1;
    private boolean isActive = false;
    private MD5Model model;
    private MD5Joints skeleton;
    private MD5Animator tempAnimator;

    public AnimatedModel()
    {
	// Loads nothing, so model and renderer stay null on this path.
	super("ser");
    }

    public AnimatedModel(String pathName)
    {
	model = MD5Loader.loadModel(Gdx.files.internal(pathName).read(), false);
	renderer = new MD5Renderer(model, false, true);
	renderer.setSkeleton(model.baseSkeleton);
	// Turns the node -90 degrees about the second Euler axis.
	getRotation().setEulerAngles(0, -90, 0);
    }

    /**
     * Serialisation methods for saving and reading animated character files with
     * preloaded model and animations.<br>
     * <b>!NEED TO BE SERIALISED - SO ALL SUBSEQUENT CLASSES NEED TO HAVE SERIAL UID</b>
     */
    public void writeSerial(String filename)
    {
	try
	{
	    // Appends .ser to the name and overwrites any existing file, since append is false;
	    // closing the outer object stream also closes the deflater and file streams.
	    FileOutputStream fos = new FileOutputStream(filename + ".ser", false);
	    DeflaterOutputStream def = new DeflaterOutputStream(fos);
	    ObjectOutputStream out = new ObjectOutputStream(def);
	    out.writeObject(this);
	    out.close();
	}
	catch (IOException ex)
	{
	    // Failures are only printed; the caller gets no signal.
	    ex.printStackTrace();
	}
    }

    public static AnimatedModel readSerial(String filename)
    {
	AnimatedModel model;
	try
	{
	    // Reads through Gdx internal files, while writeSerial writes through a plain
	    // FileOutputStream path.
	    InputStream fsi = Gdx.files.internal(filename + ".ser").read();
	    InflaterInputStream inf = new InflaterInputStream(fsi);
	    ObjectInputStream in = new ObjectInputStream(inf);
	    try
	    {
		model = (AnimatedModel) in.readObject();
	    }
	    finally
	    {
		in.close();
	    }
	    // The mesh is rebuilt after reading and before the model is returned for use.
	    model.renderer.createMesh();
	    return model;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	// Any failure, including a failed cast, ends here and yields null.
	return null;
    }

    public void addAnimation(String animationName, String pathName)
    {
	MD5Animator animator = new MD5Animator();
	MD5Animation animation = MD5Loader.loadAnimation(Gdx.files.internal(pathName).read());
	animator.setAnimation(animation, 0);
	// Each call replaces the shared skeleton field with a fresh joint array sized from the first
	// frame's joints, so getSkeleton returns the one from the last added animation.
	skeleton = new MD5Joints();
	skeleton.joints = new float[animation.frames[0].joints.length];
	animator.setSkeleton(skeleton);
	// Adding under an existing name replaces the earlier animator.
	animationList.put(animationName, animator);
    }

    public void setAnimation(String name)
    {
	setAnimation(name, 0);
    }

    public void setAnimation(String name, int wMode)
    {
	// Priority is always 0 here; wrap mode 1 also calls reinit on the chosen animator.
	setAnimation(name, wMode, 0);
	if (wMode == 1)
	    this.currentAnimator.reinit();
    }

    public void setAnimation(String name, int wMode, int priority)
    {
	// An unknown name leaves the current animator, key and active flag unchanged.
	if (animationList.containsKey(name))
	{
	    currentAnimator = animationList.get(name);
	    currentAnimator.priority = priority;
	    currentAnimator.setWrapMode(wMode);
	    currentAnimationKey = name;
	    isActive = true;
	}
	else
	    new RuntimeException("The animation " + name + " is unknown!");
    }

    public MD5Animator getCurrentAnimator()
    {
	return currentAnimator;
    }

    public String getAnimationName()
    {
	return currentAnimationKey;
    }

    public void restart()
    {
	isActive = true;
    }

    public void stop()
    {
	isActive = false;
    }

    public void update(float delta)
    {
	// The node update is skipped while the game screen is blocked.
	if (!GameScreen.isBlocked())
	    super.update(delta);
    }

    public void renderNode(boolean transp)
    {
	super.renderNode(transp);

	// The animator advances only when active, set, and the screen is neither paused nor blocked;
	// the renderer still draws on every call, using the last skeleton it was given.
	if (isActive && currentAnimator != null && !GameScreen.currentGameScreen.isPause())
	{
	    if (!GameScreen.isBlocked())
		currentAnimator.update(Gdx.graphics.getDeltaTime() * speed);
	    renderer.setSkeleton(currentAnimator.getSkeleton());
	}
	renderer.render();
    }

    public float getSpeed()
    {
	return speed;
    }

    /**
     * speed <i>speed</i> can easy be any positive value. The multiplier for the
     * animation.
     */
    public void setSpeed(float speed)
    {
	setSpeed(speed, -1f);
    }

    /**
     * speed <i>speed</i> can easy be any positive value. The multiplier for the
     * animation is set to the float <i>max</i>, if speed is higher than given max
     * value.
     */
    public void setSpeed(float speed, float max)
    {
	// A max of -1 means no cap; e.g. speed 3 with max 2 gives 2, and speed 1.5 with max 2 gives
	// 1.5.
	if (max == -1 || speed < max)
	    this.speed = speed;
	else
	    this.speed = max;
    }

    public MD5Model getModel()
    {
	return model;
    }

    public void setModel(MD5Model model)
    {
	this.model = model;
    }

    public MD5Joints getSkeleton()
    {
	return skeleton;
    }

    public void setSkeleton(MD5Joints skeleton)
    {
	this.skeleton = skeleton;
    }

    public ObjectMap<String, MD5Animator> getAnimationList()
    {
	return animationList;
    }

    public void addFrameEvent(int frame, Runnable run)
    {
	// Acts on the current animator, so setAnimation has to be called first.
	currentAnimator.addFrameEvent(frame, run);
    }
}
