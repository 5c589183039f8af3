/*
 * Scrolls a node's texture. init() normalises the (moveX, moveY) direction and wraps the parent
 * node's drawing in a texture-matrix translation by direction times offset, pushed before and
 * popped after. controllerLogic() grows offset by speed per second.
 */
package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

public class TextureMover extends NodeComponent{
        
		/**
		 * Computed once in init(), so setMoveX and setMoveY after init() leave the direction
		 * unchanged; (3, 4) becomes (0.6, 0.8).
		 */
		Vector3 moveVec;
        private float moveX=0;
        private float moveY=1;
        private float speed=0.015f;

        float offset=0;
        
        @Override
        public void init() {
                super.init();
                moveVec=new Vector3(moveX,moveY,0);
                moveVec.nor();

                // shift the texture matrix by the current offset before rendering
                parentNode.addBeforeRenderInjection(new Node.RenderInjection() {

                        @Override
                        public void render() {
                                // This push pairs with the pop in the after-injection so the shift
                                // applies only to this node's drawing; switching back to
                                // GL_MODELVIEW keeps later transforms on the usual matrix.
                                Gdx.gl10.glMatrixMode(GL10.GL_TEXTURE);
                                Gdx.gl10.glPushMatrix();
                                Gdx.gl10.glTranslatef(  moveVec.x * offset,
                                                                                moveVec.y * offset, 0);
                                Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
                        }
                });

                parentNode.addAfterRenderInjection(new Node.RenderInjection() {
                        
                        @Override
                        public void render() {

                                Gdx.gl10.glMatrixMode(GL10.GL_TEXTURE);
                                Gdx.gl10.glPopMatrix();
                                Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
                        }
                });
        }
        

        public float getMoveX() {
                return moveX;
        }

        /**
         * Takes a boxed Float, so a null argument throws NullPointerException when unboxed.
         */
        public void setMoveX(Float moveX) {
                this.moveX = moveX;
        }

        public float getMoveY() {
                return moveY;
        }

        public void setMoveY(Float moveY) {
                this.moveY = moveY;
        }

        public float getSpeed() {
                return speed;
        }

        public void setSpeed(Float speed) {
                this.speed = speed;
        }


        @Override
        public void controllerLogic(float delta) {

                // Offset grows without bound at speed per second; at the default 0.015 it advances
                // 0.9 texture units each minute.
                offset+=speed*delta;
        }

}
