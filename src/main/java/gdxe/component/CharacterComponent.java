package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.NodeComponent;
import com.badlogic.gdx.utils.PhysicsNode;
import com.badlogic.gdx.utils.Statemachine;
import com.badlogic.gdx.utils.UpdateState;
import com.badlogic.gdx.utils.ValueExecutor;

/**
 * Walking, turning and jumping run in three separate state machines, so a character can move, turn
 * and jump at the same time.
 */
public class CharacterComponent extends NodeComponent {

	// States.
	public Statemachine<UpdateState> smMove, smJump, smTurn;
	public UpdateState stateIdle, stateJumpRising, stateJumpFalling, stateMoveForward, stateMoveBackward, stateTurnLeft, stateTurnRight;

	// Variables
	private float[] degs;
	private RayComponent rayComp;
	private float verticalVelocity=0.0f;
	private boolean onGround;
	public ValueExecutor<UpdateState> updateMoveState; // Listener  
	// User settings
	private float walkSpeed;
	private float rotSpeed;
	private boolean physicsCharacter;
	private Vector3 direction;
	/**If this is a character with physics, we'll handle the simulated physics by setting gravity to the sim world and only use the following vector to control the character*/ 
	private float physX, physY;
	
	// Hooks fired when a jump starts and ends
	public IExecutor onJumpStartHook, onJumpEndHook;
	
	
	// User settings -- This is all we need to set!-----------------------------
	private float initalJumpVel=4f;

	
	public CharacterComponent() {
		walkSpeed = 1f;
		rotSpeed = 1f;
		
		stateIdle = new UpdateState("IDLE");

		degs = new float[3];
		verticalVelocity=0f;
		initalJumpVel=4f;
		onGround = false;
		physicsCharacter = false;
		onJumpStartHook = onJumpEndHook = null;
	}
	
	public void init() {
		super.init();
		rayComp = parentNode.getController(RayComponent.class);
		
		if ( rayComp == null )
			Gdx.app.log("CharacterComponent", "No RayComp! No Jumping!");

		// The first column of the world rotation serves as the facing axis. Forward movement goes
		// against it and backward movement goes along it.
		direction = parentNode.getWorldRotation().getRotationColumn(0);

		initStates();
		
        // smMove and smTurn report every state change through updateMoveState when it is set.
        // smJump does not report.
        smMove = new Statemachine<UpdateState>(stateIdle) {
            public void onChange(UpdateState newState) {
                super.onChange(newState);
                
            	if (updateMoveState != null ) {
            		updateMoveState.setValue(newState);
            		updateMoveState.execute();
            	}
            }            
        };
        
        smJump = new Statemachine<UpdateState>(stateIdle);
         		
        smTurn = new Statemachine<UpdateState>(stateIdle) {

            public void onChange(UpdateState newState) {
                super.onChange(newState);
                
            	if (updateMoveState != null ) {
            		updateMoveState.setValue(newState);
            		updateMoveState.execute();
            	}
            }            
        };
        
        if ( parentNode instanceof PhysicsNode )
        	physicsCharacter = true;
        
	}
	
	public void initStates() {
		stateJumpRising = new UpdateState("jump-rising") {
			public void onEnter() {
				// Velocity starts at initalJumpVel and loses 9.81 per second. With 4, the apex
				// comes after about 0.41 s and about 0.82 units up (16 / 19.62).
				verticalVelocity = initalJumpVel;
				onGround = false;
				// the ray only measures and does not pin the node to the ground while rising
				rayComp.setMode(RayComponent.MODE_JUST_MEASURE);
				
				if ( onJumpStartHook != null )
					onJumpStartHook.execute();
			}

			public void update(float dt) {
				parentNode.getPosition().y += verticalVelocity * dt; // dY = V* dt
				parentNode.updateWorldTranslation();
				verticalVelocity -= 9.81f * dt; // dV = dt * gravity
				
				// Velocity turning negative marks the apex, so falling takes over from there.
				if ( verticalVelocity < 0 )
					smJump.changeState(stateJumpFalling);
			}
		};
		
		stateJumpFalling = new UpdateState("jump-falling") {
			public void onEnter() {
				onGround = false;
				rayComp.setMode(RayComponent.MODE_JUST_MEASURE);
			}

			// Landing puts the node at the last ground hit and switches the ray back to snapping,
			// before the end hook fires.
			public void onExit() {
				onGround = true;
				rayComp.setMode(RayComponent.MODE_SET_TO_GROUND);
				parentNode.getPosition().y = rayComp.getIntersectionResult().y;
				parentNode.updateWorldTranslation();
				
				if ( onJumpEndHook != null )
					onJumpEndHook.execute();
			}
			
			public void update(float dt) {
				if ( !physicsCharacter )
					parentNode.getPosition().y += verticalVelocity * dt; // dY = V* dt			
				else // If this is a physics character, set the y Value for moving via the physics world and only use the node's position as reference
					physY = verticalVelocity*dt;
				parentNode.updateWorldTranslation();

				verticalVelocity -= 9.81f * dt; // dV = dt * gravity
				
				// The jump ends once the world height reaches or passes the ground hit.
				float dist = parentNode.getWorldPosition().y - rayComp.getIntersectionResult().y;
				if ( dist <= 0 ) {
					smJump.changeState(stateIdle);
				}
			}
		};
		
		stateMoveForward = new UpdateState("move-forward") {
			public void update(float dt) {
				// Only x and z change here. Height belongs to the jump states and the ray.
				parentNode.getPosition().x += direction.x* -dt*walkSpeed;
				parentNode.getPosition().z += direction.z* -dt*walkSpeed;
				parentNode.updateWorldTranslation();
			}
		};
		
		stateMoveBackward = new UpdateState("move-backward") {
			public void update(float dt) {
				parentNode.getPosition().x +=direction.x* dt*walkSpeed;
				parentNode.getPosition().z +=direction.z* dt*walkSpeed;
				parentNode.updateWorldTranslation();
			}
		};
		
		stateTurnLeft = new UpdateState("turn-left") {
			public void update(float dt) {
				if ( !physicsCharacter )  
					rotateRelative(rotSpeed*dt);
				else // If this is a physics character, set the x Value for moving via the physics world and only use the node's position as reference
					physX = direction.x* dt*walkSpeed;
			}
		};
		
		stateTurnRight = new UpdateState("turn-left") {
			public void update(float dt) {
				
				if ( !physicsCharacter )  
					rotateRelative(-dt*rotSpeed);
				else // If this is a physics character, set the x Value for moving via the physics world and only use the node's position as reference
					physX = -direction.x* dt*walkSpeed;
			}
		};
		
	}
	
	/**
	 * Adds rotSpeed times the argument to angle index 1 (yaw), then refreshes direction so
	 * movement follows the new heading. Returns the new angle.
	 */
	public float rotateRelative(float dt) {
		degs = parentNode.getRotation().toAngles(degs);
		degs[1] +=  rotSpeed*dt;
		parentNode.getRotation().fromAngles(degs);
		parentNode.updateWorldRotation();
		
		direction = parentNode.getWorldRotation().getRotationColumn(0);
		
		return degs[1];
	}

	/**
	 * Each frame runs move, then turn, then jump. The jump therefore measures height after the
	 * horizontal step.
	 */
	public void controllerLogic(float dt) {
    	smMove.getCurrentState().update(dt);
    	smTurn.getCurrentState().update(dt);
    	smJump.getCurrentState().update(dt);
	}
	
	//
	// INPUT
	//
	public void goForward() {
		smMove.changeState(stateMoveForward);
	}

	public void goBackward() {
		smMove.changeState(stateMoveBackward);
	}
	
	public void turnLeft() {
		smTurn.changeState(stateTurnLeft);
	}
	
	public void turnRight() {
		smTurn.changeState(stateTurnRight);
	}
	
	
	public void goStop() {
		smMove.changeState(stateIdle);
	}

	public void turnStop() {
		smTurn.changeState(stateIdle);
	}

	/**
	 * Requires a RayComponent; without one the jump is only logged. Jumping is ignored unless the
	 * jump machine is idle, which rules out a jump in mid-air.
	 */
	public void jump() {
		if ( rayComp == null ) {
			Gdx.app.log("CharacterComponent", "NO RAY COLLIDER! NO JUMP! ("+parentNode.getName()+")");
			return;
		}
		
		if ( smJump.getCurrentState() == stateIdle ) 
			smJump.changeState(stateJumpRising);
	}
}
