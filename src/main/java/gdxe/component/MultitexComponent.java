/*
 * Loads the texture named by setTex and appends it to the texture list of the nearest meshed node
 * on each branch below the parent. init hides the parent node and tries the path as given. If that
 * throws, it retries under the ingame/textures/ folder, registers an empty before-render hook,
 * then walks the tree.
 */
package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;
import com.badlogic.gdx.utils.TextureManager;

public class MultitexComponent extends NodeComponent {
	private String tex;
	private Texture tex2;

	public MultitexComponent() {

	}

	@Override
	public void init() {
		super.init();

		parentNode.setVisible(false);
		try {
			tex2 = TextureManager.loadTexture(Gdx.files.internal(tex));
		} catch (Exception e) { // this is a bad way to do.
			tex2 = TextureManager.loadTexture(Gdx.files.internal("ingame/textures/" + tex));
		}

		parentNode.addBeforeRenderInjection(new Node.RenderInjection() {
			public void render() {

			}
		});

		addToGeometries(parentNode);

	}

	@Override
	public void controllerLogic(float delta) {

	}

	public String getTex() {
		return tex;
	}

	public void setTex(String tex) {
		this.tex = tex;
	}

	public void addToGeometries(Node parent) {
		if (parent.getGeometries(false) != null && parent.getGeometries(false).size() > 0) {
			parent.textures.add(tex2);
		}
		else {

			if (parent.getChildren() != null)
				for (Node n : parent.getChildren())
					addToGeometries(n);

			// Reached for every visited node without meshes, after its children have been
			// searched.
			parentNode.removeController(this);

		}

	}

}
