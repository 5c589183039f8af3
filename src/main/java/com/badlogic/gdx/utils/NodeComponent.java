/*
 * Controller that keeps its owning Node in parentNode; init is an overridable no-op.
 */
package com.badlogic.gdx.utils;

/**
 * Components for Nodes.
 */
public abstract class NodeComponent extends Controller{
	
	public void init(){};

	public Node getParentNode() {
		return parentNode;
	}
	
	//DATA
	protected Node parentNode;
	
}
