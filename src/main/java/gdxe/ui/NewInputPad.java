/*
 * Button with a stick image that starts centred on the pad and, between touchDown and touchUp,
 * jumps to each dragged touch point; all touch events are still passed on to Button. clampPos
 * carries the clamp, delta and direction steps as a separate helper and places the stick at the
 * pad position plus the clamped offset.
 */
package gdxe.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class NewInputPad extends Button {
	
	private Button base;
	private Vector2 currentPos;
	private Vector2 tmpcurrentPos;
	private Vector2 tmpDeltaPos;
	
	private float directionX;
	private float directionY;
	
	private boolean					inDragMode			= false;
	
	private Image stick;
	
	public NewInputPad(String name, TextureRegion baseR, TextureRegion stickR) {
		super(name,baseR);
		
	
		this.stick = new Image("stick",stickR);
		
		// Centres the stick: a 100-wide pad and a 20-wide stick put it at x 40.
		this.stick.x=this.width/2f - stick.width/2f;
		this.stick.y=this.height/2f - stick.height/2f;
		
		
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		stick.draw(batch, parentAlpha);
	}	
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Set before asking Button, so drags are followed even if Button does not report this
		// touch as handled.
		this.inDragMode=true;
		
		
		
		boolean touchDown = super.touchDown(x, y, pointer);
		
		System.out.println("TOUCHED DOWN:"+touchDown);
		return touchDown;
	}
	
	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		if(!inDragMode) {
			return false;
		}else {
			
			// Uses the touch point directly as the stick's lower-left corner, without clamping or
			// centring.
			stick.x=x;
			stick.y=y;
			
			System.out.println("x:"+x+" y:"+y);
			return super.touchDragged(x, y, pointer);
		}
	}
	
	@Override
	public boolean touchUp(float x, float y, int pointer) {
		// Drags arriving after this are rejected until the next touchDown.
		this.inDragMode=false;
		return super.touchUp(x, y, pointer);
	}
	
    protected void clampPos() {
    	tmpDeltaPos.set(tmpcurrentPos);
    	
        tmpcurrentPos.x = FastMath.clamp(currentPos.x,-originX , originX );
        tmpcurrentPos.y = FastMath.clamp(currentPos.y,-originY , originY );       
        
        tmpDeltaPos.x= tmpcurrentPos.x -tmpDeltaPos.x;
        tmpDeltaPos.y= tmpcurrentPos.y -tmpDeltaPos.y;
        
        directionX=Math.signum(tmpDeltaPos.x);
        directionY=Math.signum(tmpDeltaPos.y);     
        
        stick.x=this.x + tmpcurrentPos.x;
        stick.y=this.y + tmpcurrentPos.y;
    }	
	
	
}
