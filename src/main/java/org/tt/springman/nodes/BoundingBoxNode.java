/*
 * A scene node that hides itself after initialisation and does nothing on update.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.utils.Node;

public class BoundingBoxNode extends Node {

	public BoundingBoxNode() {
		
	}

	
	@Override
	public void afterInit() {
		super.afterInit();
		isVisible = false;
	}
	
	@Override
	public void update(float delta) {
		
	}

}
