package com.badlogic.gdx.utils;

import java.io.Serializable;

public abstract class Controller implements Serializable
{
    private static final long serialVersionUID = -4067122612422602584L;
    protected boolean isActive = true;

    /**
     * Final so the active and pause checks always apply; controllerLogic runs only when both pass.
     */
    public final void update(float delta)
    {
	if (isActive && !GameScreen.currentGameScreen.isPause())
	    controllerLogic(delta);
    }

    /**
     * The repeating logic of the controller<br>
     * If the controller is not active, this method is not called!
     */
    public abstract void controllerLogic(float delta);

    public boolean isActive()
    {
	return isActive;
    }

    public void setActive(Boolean isActive)
    {
	this.isActive = isActive;
    }
}
