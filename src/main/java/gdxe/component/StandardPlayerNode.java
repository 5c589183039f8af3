/*
 * Drives a physics body as a player. update() turns a persistent velocity vector into walking,
 * running or idle moves and adds a scripted vertical speed. A second state machine (jumping,
 * falling, nothing) raises and decays that vertical speed. init() must run before update(),
 * because it sets playerNode and builds the states. afterInit() then adds the head and body
 * fixtures, sets the mass and attaches a controller that points and stretches the arrow node by
 * the x velocity. The collision callbacks, onGround() and jump() move the vertical state machine
 * between its states.
 */
package gdxe.component;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Controller;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.PhysicsNode;
import com.badlogic.gdx.utils.Statemachine;
import com.badlogic.gdx.utils.UpdateState;

import java.util.ArrayList;

public class StandardPlayerNode extends PhysicsNode{

	private ArrayList<Pickups>inventory =new ArrayList<StandardPlayerNode.Pickups>();
	
	private Node arrow;
	private Controller arrowController;
	private Node savePoint;
	
	private Fixture fixHead,fixFeet,fixBody;

	/**
	 * moveStatemachine only records which ground state the x branch chose; specialStatemachine's
	 * current state is the one whose update() runs each frame and changes verticalVelocity.
	 */
	public Statemachine<UpdateState>moveStatemachine=new Statemachine<UpdateState>();
	public Statemachine<UpdateState>specialStatemachine=new Statemachine<UpdateState>();

	public UpdateState stateRunning;
	public UpdateState stateJumping;
	public UpdateState stateFalling;
	public UpdateState stateWalking;
	public UpdateState stateIdle;
	public UpdateState stateNothing=new UpdateState("SpecialNothing");
	
	public StandardPlayerNode playerNode;
	

	private Node characterModel;
	/**
	 * Multiplies the whole vector in setLinearVelocity; jumping's onEnter drops it to 0.5 and
	 * falling's onExit restores 1.
	 */
	public float leftRightFactor=1;
	public boolean jumpAllowed=true;
	
	public static final float JUMP_VALUE=5;
	public static final float RUN_VALUE=6;
	public static final float JUMP_POWER=15;
	
	/**
	 * Vertical speed added to the body's y velocity on every update; positive while rising,
	 * decayed by the jumping and falling states.
	 */
	public float verticalVelocity=0;	
	public float verticalPos=0;
	
	public enum Pickups{
		water
	}

	public StandardPlayerNode()
	{
		super();
	}
	
	
	public void setLookLeft()
	{
		if (characterModel!=null) {
			characterModel.getRotation().setEulerAngles(90, -90, 0);
		}
	}
	
	/**
	 * Kept between frames: update() never reads x from the body, so x carries last frame's value,
	 * already scaled by leftRightFactor, and only the branches below or an outside writer change
	 * it.
	 */
	public Vector2 tmpVec2=new Vector2();
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (specialStatemachine.getCurrentState()!=null) {
			specialStatemachine.getCurrentState().update(delta);
		}
		
		tmpVec2.y=playerNode.getBody().getLinearVelocity().y;
		
		
		
		if (tmpVec2.x>0) {
			playerNode.setLookLeft();
			
			if (Math.abs(tmpVec2.x)<RUN_VALUE) {
				playerNode.moveStatemachine.changeState(playerNode.stateWalking);
				// With factor 1 this pulls x toward 5: x=2 gives 2.6, then 3.08, since 0.8*5+1=5;
				// because 5 is below RUN_VALUE, this branch alone never reaches running.
				tmpVec2.x=tmpVec2.x*.8f+1;
			} else {
				playerNode.moveStatemachine.changeState(playerNode.stateRunning);
				// no faster than the body may go
				tmpVec2.x=Math.min(tmpVec2.x+1, MAX_LIN_X);
			}
			
		} else if (tmpVec2.x<0) {
			playerNode.setLookRight();
			
			playerNode.moveStatemachine.changeState(playerNode.stateWalking);
			
			if (Math.abs(tmpVec2.x)<RUN_VALUE) {
				playerNode.moveStatemachine.changeState(playerNode.stateWalking);
				tmpVec2.x=tmpVec2.x*.8f-1;
			}else {
				playerNode.moveStatemachine.changeState(playerNode.stateRunning);
				tmpVec2.x=Math.max(tmpVec2.x-1, -MAX_LIN_X);
			}
			
		} else {
			playerNode.moveStatemachine.changeState(playerNode.stateIdle);
		}
		
		
		
		
		// Adds the vertical speed on top of the body's own y velocity; body y -1 with
		// verticalVelocity 15 gives 14.
		tmpVec2.y+=playerNode.verticalVelocity;
		
		// Goes through the override below, which scales tmpVec2 itself by leftRightFactor before
		// it reaches the body.
		playerNode.setLinearVelocity(tmpVec2);
	}
	
	public void setLookRight()
	{
		if (characterModel!=null) {
			characterModel.getRotation().setEulerAngles(-90, -90, 0);
		}
	}
	
	
	
	@Override
	public void init() {
		
		
		// Set before super.init(); update() dereferences playerNode and would throw if it were
		// still null.
		playerNode=this;
		super.init();
		
		stateJumping=new UpdateState("jumping") {
			
			private float timer=0;
			@Override
			public void onEnter() {
				
				super.onEnter();
				
				// Halves the velocity that setLinearVelocity applies, starts the upward speed at
				// JUMP_POWER and blocks further jumps until falling exits.
				leftRightFactor=.5f;
				verticalVelocity=JUMP_POWER;
				jumpAllowed=false;
				
			}
			
			@Override
			public void update(float delta) {
				super.update(delta);
				
				// Starting from 15 and losing 9.81 per second, the rise lasts about 1.53 seconds
				// before switching to falling.
				verticalVelocity-=9.81f*delta;
				
				if ( verticalVelocity<=0) {
					specialStatemachine.changeState(stateFalling);
				}
				
			}

		};
		
		stateFalling=new UpdateState("falling") {
			
			@Override
			public void update(float delta) {
				
				// Falling decays faster than rising and has no lower limit, so verticalVelocity
				// keeps getting more negative until a state change or onGround() resets it.
				verticalVelocity-=12.81f*delta;
				
				
			}
			
			@Override
			public void onEnter() {
				
				super.onEnter();
				
				// Upward speed left over on entry, as when the head hits something mid-jump, is
				// cancelled at once.
				if (verticalVelocity>0) {
					verticalVelocity=0;
				}
			}
			
			@Override
			public void onExit() {
				
				super.onExit();
				
				// Leaving falling, normally via onGround(), re-enables jumping and restores the
				// full velocity factor.
				verticalVelocity=0;
				jumpAllowed=true;
				leftRightFactor=1;
				
				
			}
			
		};
		
		// The body starts in falling, so verticalVelocity decreases from 0 until onGround() is
		// called.
		specialStatemachine.changeState(stateFalling);

		stateWalking=new UpdateState("walking") {
			
			@Override
			public void onEnter() {
				
				super.onEnter();
				
				
			}
			
		};
		
		stateIdle=new UpdateState("idle") {
			
			@Override
			public void onEnter() {
				
				super.onEnter();

			}
			
		};
		
		stateRunning=new UpdateState("running") {

			@Override
			public void onEnter() {
				
				super.onEnter();
				
			}
			
		};
	
	}
	
	
	@Override
	public void afterInit() {
		super.afterInit();
		
		GameScreen.currentGameScreen.activateInputPad(true);
		
		// Expects exactly one child, used as the model that setLookLeft and setLookRight rotate;
		// with none or several, characterModel stays null and those methods do nothing.
		if (children!=null && children.size()==1) {
			characterModel=children.get(0);
		} else if (children==null) {
			System.out.println("STANDARD PHYS PLAYER! NO CHILDREN!!");
		} else {
			System.out.println("TOO MANY CHILDREN FOR PHY PLAYER:" + children.size());
		}
			
		addShapeCircles();
		
		// The mass is set after the fixtures exist because Box2D recomputes mass data from density
		// when a fixture is created, which would undo an earlier value.
		MassData m=getBody().getMassData();
		
		m.mass=20;
		
		getBody().setMassData(m);		
		
		setLookRight();

		
		
		arrow=descendentMatch("arrow");
		

		
		arrowController=new Controller() {
			
			private Vector3 tmpDir=new Vector3(0,0,0);
			
			@Override
			public void controllerLogic(float delta) {
				Vector2 linVel=getBody().getLinearVelocity();
				tmpDir.set(linVel.x,linVel.y,0).nor();
				if (linVel.x<0) {
					if (arrow!=null) {
						arrow.getRotation().lookAt(new Vector3(0,0,1),new Vector3(-1,0,0));
						// Arrow length follows horizontal speed, so vx -5 gives y scale 2; at zero
						// speed it points along +x with a small fixed scale.
						arrow.getScale().y=-linVel.x*.4f;
						arrow.updateWorldVectors(false);
					}
				} else if (linVel.x>0) {
					if (arrow!=null) {
						arrow.getRotation().lookAt(new Vector3(0,0,-1),new Vector3(1,0,0));
						arrow.getScale().y=linVel.x*.4f;
					}
				} else {
					if (arrow!=null) {
						arrow.getRotation().lookAt(new Vector3(1,0,0),new Vector3(0,1,0));
						arrow.getScale().y=0.1f;
					}
				}
				
				
			}
		};
		addController(arrowController);
		arrowController.setActive(true);
		
	}	
	
	public void addShapeCircles()
	{
		
		CircleShape shape = new CircleShape();
		// Radius scale.x, centred 4*scale.x up; scale.x 0.5 gives radius 0.5 at y 2, on the top
		// edge of the body box.
		shape.setPosition(new Vector2(0, getScale().x*4));
		shape.setRadius(getScale().x);
		
		FixtureDef fix = new FixtureDef();
		fix.shape = shape;
		fix.density = 1;
		fix.friction = 1;
		fix.restitution = 0;
		
		fixHead=getBody().createFixture(fix);
		fixHead.setUserData("head");
		
		// Box2D copies the shape into the fixture, so the shape can be disposed right after
		// createFixture.
		shape.dispose();
		
		
		
		//full body
		PolygonShape polyShape=new PolygonShape();
		
		// Half-width scale.x and half-height 2*scale.x, centred at 2*scale.x, so the box spans y 0
		// to 4*scale.x.
		polyShape.setAsBox(getScale().x,getScale().x*2,new Vector2(0,getScale().x*2), 0);
		
		FixtureDef fix1 = new FixtureDef();
		fix1.shape = polyShape;
		fix1.density = 1;
		fix1.friction = 1;
		fix1.restitution = 0;
				
		fixBody=getBody().createFixture(fix1);
		fixBody.setUserData("body");
		
		polyShape.dispose();		
			
	}
	
	@Override
	public void onCollisionEnd(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) 
	{
		super.onCollisionEnd(ownFixture, collideFixture, collideWith);
		
		// Every collision partner must be a PhysicsNode, or this cast throws ClassCastException.
		PhysicsNode collider=(PhysicsNode)collideWith;
		
		float yVel=collider.getMaxYVel();
		// A result of -1 means the collider sets no cap, so the player's current cap is kept.
		if (yVel!=-1) {
			setMaxYVel(yVel);
		}		
	}
	
	@Override
	public void onCollisionStart(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {		
		super.onCollisionStart(ownFixture, collideFixture, collideWith);
		
		PhysicsNode collider=(PhysicsNode)collideWith;
		
		String tag=collider.tag;
		
		
		
		if (ownFixture==fixHead) {
			
			// head hit something solid: stop the jump
			if (!collideFixture.isSensor()) {
				System.out.println("FIXHEAD!!");
				// Only an upward jump is cut short; falling's onEnter then zeroes the positive
				// verticalVelocity.
				if (specialStatemachine.getCurrentState()==stateJumping) {
					specialStatemachine.changeState(stateFalling);
				}
			}
		} 
		
	}

	public void onGround()
	{	
		verticalVelocity=0;
		
		if (specialStatemachine.getCurrentState()==stateFalling) {
			// The change to stateNothing runs falling's onExit, which sets jumpAllowed back to
			// true; in any other state only the vertical speed is cleared.
			specialStatemachine.changeState(stateNothing);
		}
		
	}
	

	
	public void onSavepoint(PhysicsNode collider)
	{
		savePoint=collider;
		
	}
	
	public void jump(float jumpValue)
	{
		// jumpAllowed alone gates the jump; the strength comes from JUMP_POWER in jumping's
		// onEnter.
		if (jumpAllowed) {
			
			specialStatemachine.changeState(stateJumping);
		}
		
	}
	
	
	
	
	@Override
	public void setLinearVelocity(Vector2 vec) {
		
		// Vector2.mul(float) scales the passed vector itself, so tmpVec2 keeps the scaled values
		// for the next update().
		vec.mul(leftRightFactor);
		super.setLinearVelocity(vec);
	}

	
	
}
