package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector3;

/**
 * This controller let a node follow another node. It is very easy!
 */
public class FollowController extends Controller
{
    private Node whoFollows;
    private Node followNode;
    private Vector3 lastPos = new Vector3();
    private Vector3 deltaVec = new Vector3();
    private IExecutor exe;

    /**
     * @param followNode
     *            : is the node which will be followed
     * @param whoFollows
     *            : the node which follow the first node (this)
     * @param exe
     *            : you can add an executor, which will be executed after the
     *            follow was executed!
     */
    public FollowController(Node whoFollows, Node followNode, IExecutor exe)
    {
	this.whoFollows = whoFollows;
	this.followNode = followNode;
	this.exe = exe;
	lastPos.set(followNode.getPosition());

	// Starts inactive; activating it resets the remembered position.
	setActive(false);
    }

    @Override
    public void controllerLogic(float delta)
    {
	if (isActive)
	{
	    // Only the followed node's movement since the last call is copied, so the follower keeps
	    // its original offset.
	    deltaVec.set(followNode.getPosition().tmp().sub(lastPos));
	    lastPos.set(followNode.getPosition());

	    whoFollows.getPosition().add(deltaVec);
	    // Marks the follower so its world translation is recomputed.
	    whoFollows.translationDirty = true;

	    if (exe != null)
		exe.execute();
	}
    }

    @Override
    public void setActive(Boolean isActive)
    {
	if (isActive)
	    // do not catch the move, which is done while beeing non active!
	    lastPos.set(followNode.getPosition());
	super.setActive(isActive);
    }
}
