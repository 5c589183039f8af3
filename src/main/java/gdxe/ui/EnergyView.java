/*
 * Draws a horizontal bar. The actor itself is a red rectangle of the full width, and a green image
 * drawn over it is sized to the current value, so the red part shows what is missing. All parts
 * share one texture region tinted by colour, and a 1x1 white image is drawn first at x -10 and
 * never moved.
 */
package gdxe.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class EnergyView extends Image {



	private float value;
	private Image green;
	private Image white;
	private float maxValue;
	private float xPerValue;

	public EnergyView(String name,float width, float height, TextureRegion white, float maxValue, float value) {
		super(name,white);
		this.color.set(1f, 0f,0f,1f);
		this.width=width;
		this.height=height;	
		
		
		this.green = new Image("green", white);
		this.green.color.set(0f,1f,0f,1f);
		this.green.width=width;
		this.green.height=height;
		this.green.touchable=false;
		
		this.white = new Image("white", white);
		this.white.color.set(1f,1f,1f,1f);
		this.white.width=1f;
		this.white.height=1f;

		this.white.x=-10;
		this.white.touchable=false;
		
		this.maxValue = maxValue;
		// Pixels per unit: width 100 and maxValue 50 give 2, so setValue(20) makes the green part
		// 40 wide.
		this.xPerValue = width/maxValue;
		this.setValue(value);
		this.touchable=false;
	}

	/**
	 * Moves only the red base and the green bar; the white image keeps its own position.
	 */
	public void setXY(float x, float y) {
		this.x=x;
		this.y=y;
		this.green.x=x;
		this.green.y=y;
	}
	
	/**
	 * Only values above maxValue are clamped, so the green part never grows past the full width;
	 * lower values are used as given.
	 */
	public void setValue(float val) {
		if(val>maxValue) {
			this.value=maxValue;
		}
		else {
			this.value=val;
		}
		this.green.width=this.value*xPerValue;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Order matters: green is drawn after the red base so it covers it.
		this.white.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
		this.green.draw(batch, parentAlpha);
	}



	
}
