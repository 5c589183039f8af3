package meltevan;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.nodes.InputControllerNode;
import com.badlogic.gdx.utils.AnimatedModel;
import com.badlogic.gdx.utils.CameraNode;
import com.badlogic.gdx.utils.IrrSceneLoader;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.WayNode;
import com.badlogic.gdx.utils.WayPoint;

import org.tt.springman.nodes.RotatorNode;

public class Models {

	public static AnimatedModel lox;
	public static Node startScreen,weitsprung;
	
	// Put loaded models into that map
	public static ObjectMap<String, Node> cachedModel = new ObjectMap<String, Node>();	
	
	/**
	 * Maps short scene object tags to the node class the loader creates; "ao" yields
	 * ModelLoaderNode, which looks up cachedModel.
	 */
	public static void initMappings() {
		IrrSceneLoader.objectMapping.put("c", CameraNode.class);
		IrrSceneLoader.objectMapping.put("w", WayNode.class);
		IrrSceneLoader.objectMapping.put("wp", WayPoint.class);
		IrrSceneLoader.objectMapping.put("inp", InputControllerNode.class);
		IrrSceneLoader.objectMapping.put("ao", ModelLoaderNode.class);
		IrrSceneLoader.objectMapping.put("rot", RotatorNode.class);
	}
	
	/**
	 * Builds lox once and caches it under "lox"; the md5 files are loaded only on the desktop, and
	 * elsewhere the serialised model is read.
	 */
	public static AnimatedModel getLox() {
		if (lox == null) {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				lox = new AnimatedModel("models/lox-idle.md5mesh");
				lox.addAnimation("jump", "models/lox-jump.md5anim");
				lox.addAnimation("fastrun", "models/lox-fastrun.md5anim");
				lox.addAnimation("idle", "models/lox-idle.md5anim");
				lox.addAnimation("fall", "models/lox-fall.md5anim");
				// Writes the mesh and the four animations added above to models/lox.md5.
				lox.writeSerial("models/lox.md5");
			} else {
				// elsewhere the model comes from the file that the desktop wrote
				lox = AnimatedModel.readSerial("models/lox.md5");
			}
			cachedModel.put("lox", lox);
		}
		return lox;
	}
	
}
