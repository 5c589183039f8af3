/*
 * Node component that wraps its parent node's drawing in alpha testing: before the node renders,
 * fragments with alpha 0.1 or less are discarded, and afterwards testing is switched off again.
 */
package meltevan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

public class PlantNode extends NodeComponent {

	@Override
	public void controllerLogic(float delta) {		
	}
	
	@Override
	public void init() {
		super.init();
		
		// enable alpha testing while the parent node renders
		getParentNode().addBeforeRenderInjection( new Node.RenderInjection() {
			
			@Override
			public void render() {
				GL10 gl = Gdx.gl10;
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glEnable(GL10.GL_ALPHA_TEST);
				// Alpha must exceed 0.1 to pass, so a texel with alpha 0.05 is not drawn.
				gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
			}
		});
		
		getParentNode().addAfterRenderInjection( new Node.RenderInjection() {
			
			@Override
			public void render() {
				GL10 gl = Gdx.gl10;
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glDisable(GL10.GL_ALPHA_TEST);				
			}
		});
	}

}
