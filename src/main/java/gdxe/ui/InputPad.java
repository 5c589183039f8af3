/*
 * Virtual joystick on a button. Touches inside the pad move a stick image, and the getters report
 * the touch offset clamped to plus or minus the actor's originX and originY. Each clamp also
 * stores the change from the previous clamped offset and its sign as the direction. Lifting the
 * touch hides the stick and zeroes the offset and directions; touchDown, or a drag back inside,
 * shows it again.
 */
package gdxe.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class InputPad extends Button {
	
	/**
	 * Raw touch position in the pad's coordinates, before clamping.
	 */
	private Vector2 currentPos=new Vector2();
	/**
	 * Clamped offset; this is what getX, getY and getValues return.
	 */
	private Vector2 tmpcurrentPos=new Vector2();
	/**
	 * Change in the clamped offset made by the latest clampPos.
	 */
	private Vector2 tmpDeltaPos=new Vector2();
	
	private float directionX=0;
	private float directionY=0;
	/**
	 * Whether the stick is shown and touches move it; cleared by touchUp.
	 */
	private boolean visi = true;
	
	private Image stick;
	private float originX2;
	private float originY2;
	
	public InputPad(String name, TextureRegion padBase, TextureRegion padStick) {
		super(name, padBase);
		
		stick= new Image("stick", padStick);
		
		currentPos.set(this.x,this.y);   
		// Half the stick's origin, subtracted when placing the stick image.
		this.originX2=stick.originX/2;
		this.originY2=stick.originY/2;
		clampPos();
	}
	
    protected void clampPos() {
    	// Keeps the old clamped offset so the delta can be taken: with originX 50, an old x of 10
    	// and a touch at 70, x clamps to 50, the delta is 40 and directionX is 1.
    	tmpDeltaPos.set(tmpcurrentPos);
    	
        tmpcurrentPos.x = FastMath.clamp(currentPos.x,-originX , originX );
        tmpcurrentPos.y = FastMath.clamp(currentPos.y,-originY , originY );       
        
        tmpDeltaPos.x= tmpcurrentPos.x -tmpDeltaPos.x;
        tmpDeltaPos.y= tmpcurrentPos.y -tmpDeltaPos.y;
        
        directionX=Math.signum(tmpDeltaPos.x);
        directionY=Math.signum(tmpDeltaPos.y);     
        
        stick.x=this.x + tmpcurrentPos.x - originX2;
        stick.y=this.y + tmpcurrentPos.y - originY2;
    }

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		System.out.println("TOUCH DOWN PAD");
		
		// Only a touch strictly inside the origin bounds is taken; any other returns false and
		// leaves the pad unchanged.
		if(Math.abs(x)<originX && Math.abs(y)<originY) {			
    		visi=true;	  	
        	currentPos.set(x,y);        
        	clampPos();
		}else {
			return false;
		}
		
		
		return true;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		
		// A drag can bring the stick back only by moving inside the bounds; once shown, drags
		// outside are clamped, and every drag reports true.
		if(!visi && Math.abs(x)<originX && Math.abs(y)<originY) {			
    		visi=true;			
		}		
		
		if(visi) { 	
    		currentPos.set(x,y);
    		clampPos();
		}
		
		return true;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer) {
		
		boolean was=false;
		if(this.visi) {		
			was=true;
			visi=false;
			// Only the clamped offset and directions are zeroed; currentPos and the delta keep
			// their last values until resetValues.
			tmpcurrentPos.set(0,0);
			this.directionX=0;
			this.directionY=0;
		}
		return was;
	}
	
	public void resetValues() {
		currentPos.set(0,0);
		tmpDeltaPos.set(0,0);		
	}
	
	public Image getStick() {
		return stick;
	}

	@Override
	protected void draw(SpriteBatch batch, float alpha) {
		super.draw(batch, alpha);
		if(visi) {			
			stick.draw(batch, alpha);
		}
	}

	/**
	 * Reports the clamped stick offset, not the actor's position.
	 */
	public float getX() {
		return tmpcurrentPos.x;
	}
	
	public float getY() {
		return tmpcurrentPos.y;
	}
	
	public float getDeltaX() {
		return tmpDeltaPos.x;
	}
	
	public float getDeltaY() {
		return tmpDeltaPos.y;
	}
	
	public Vector2 getValues() {
		return tmpcurrentPos;		
	}
	
	public float getDirectionX() {
		return directionX;
	}

	public void setDirectionX(float directionX) {
		this.directionX = directionX;
	}

	public float getDirectionY() {
		return directionY;
	}

	public void setDirectionY(float directionY) {
		this.directionY = directionY;
	}	
	
	/**
	 * Clamping returns the bound exactly, so equality tells whether the stick is pushed to an
	 * edge.
	 */
	public boolean isMaxX() {
		return tmpcurrentPos.x==originX||tmpcurrentPos.x==-originX;
	}
	
	public boolean isMaxY() {
		return tmpcurrentPos.y==originY||tmpcurrentPos.y==-originY;
	}
	
	
}
