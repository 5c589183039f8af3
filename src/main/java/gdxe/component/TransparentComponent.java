/*
 * Marks its parent node as transparent and wraps that node's drawing in standard alpha blending,
 * enabled before rendering and disabled after; it has no per-frame logic.
 */
package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

public class TransparentComponent extends NodeComponent{
        
        @Override
        public void init() {
                super.init();
                parentNode.setVisible(false);
                parentNode.setRenderMode(Node.RENDERMODE_TRANSPARENT);

                parentNode.addBeforeRenderInjection(new Node.RenderInjection() {

                        @Override
                        public void render() {
                                GL10 gl10=Gdx.gl10;
                                gl10.glEnable(GL10.GL_BLEND);
                                // The output becomes src*alpha + dst*(1-alpha), so alpha 0.25
                                // keeps three quarters of the colour already drawn.
                                gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        }
                });

                parentNode.addAfterRenderInjection(new Node.RenderInjection() {
                        
                        @Override
                        public void render() {
                                // Turned off again so nodes drawn afterwards are opaque unless
                                // they enable blending themselves.
                                Gdx.gl10.glDisable(GL10.GL_BLEND);
                        }
                });                                
        }

        @Override
        public void controllerLogic(float delta) {
        }

}
