/*
 * Scene node that, after initialisation, reads a model name from its MODEL user data, attaches
 * that model from the Models cache as a child and adopts its bounding box; a missing name or a
 * cache miss is only logged.
 */
package meltevan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Node;

/** Node that attaches the cached model named by its MODEL user data.
 * 
 */
public class ModelLoaderNode extends Node {

	public static final String BLENDER_MODEL = "MODEL";

	public Node model;
	
	@Override
	public void afterInit() {
		String modelName = (String) getUserdata(BLENDER_MODEL);
		if (modelName != null) {
			model = Models.cachedModel.get(modelName);
			if (model != null) {
				addNode(model);
				this.boundingBox = model.boundingBox;				
			} else {
				Gdx.app.log("ModelLoaderNode", "Wanted to get " + modelName + " but it was not in the cache! ("+ getName() + ")");				
			}
		} else {
			Gdx.app.log("ModelLoaderNoder","No MODEL Parameter for " + getName() + " specified!");
		}
		// The parent's afterInit runs last, after any model child has been attached.
		super.afterInit();
	}

	public Node getModel() {
		return model;
	}

	public void setModel(Node model) {
		this.model = model;
	}	
	
	
}
