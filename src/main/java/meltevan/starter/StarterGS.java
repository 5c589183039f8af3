/*
 * Shows the shared level scene as the start screen. The constructor builds a ScreenState whose
 * onEnter sets up the camera and lox controllers for the idle view and posts the activate button
 * to the main thread. show adds the scene to the root once, enters that state, and restores the
 * session data and the locally stored scores. It relies on TheGame.instance fields that the loader
 * screen fills before building this screen.
 */
package meltevan.starter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Label;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.ScreenState;
import gdxe.component.RayComponent;

import meltevan.NewUI;
import meltevan.TheGame;

import org.codehaus.jackson.map.ObjectMapper;
import org.brasaro.client.Client;

public class StarterGS extends GameScreen {

	
	public static float[] lightPosition = { 2, 5, 10, 1 };

	Label label;

	// Light parameters
	float[] lightColor = { 1, 0, 0, 0 };
	


	boolean initalized = false;

	ObjectMapper objMapper = new ObjectMapper();

	Node scene;

	

	public ScreenState showStartScene;

	public StarterGS(final Node scene) {
		this.scene = scene;
		

		// Any touch release unpauses the current game screen.
		showStartScene = new ScreenState("showStartScreen") {

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				GameScreen.currentGameScreen.setPause(false);
				return true;
			}

			public void onEnter() {
				super.onEnter();
				
				// The camera looks at the windmill and runs its way controller from the initial
				// speed; lox stops following its path but keeps its ray and look-at components
				// active.
				TheGame.cameraNode.setLookAt(TheGame.instance.windMill.getWorldPosition());
				TheGame.instance.camWayController.setActive(true);
				TheGame.instance.camWayController.setInitalSpeed();
				
				TheGame.instance.loxWayController.setActive(false);
				TheGame.instance.loxRayComponent.setActive(true);

				TheGame.instance.loxWayController.setActive(false);
				TheGame.instance.loxLookAtComponent.setActive(true);
				TheGame.instance.camWayController.backToWaypoints();

				
				// When offline, the button is posted at once; the thread below posts it again
				// after 8000 ms in every case, if the button is set.
				if(!GameStatics.isOnline&&TheGame.instance.activateButton!=null)
				{
					GDXEGame.Hooks.executeInMainThread.setValue(TheGame.instance.activateButton);
					TheGame.instance.menuActive = true;
				}
					
				
				// activate the menu after 8 seconds
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(8000);
							if(TheGame.instance.activateButton!=null)
							{
								GDXEGame.Hooks.executeInMainThread.setValue(TheGame.instance.activateButton);
								TheGame.instance.menuActive = true;
							}
						} catch (Exception e) {
							e.printStackTrace();														
						}
						
					}
				}).start();
				
			};

			public void onExit() {
				super.onExit();
			};

		};

		
	}

	@Override
	public String getGameScreenId() {
		return "starter";
	}
	

	public void show() {
		super.show();
		
		// The scene is added to root only on the first show; later calls only reset the ray
		// component and the screen state.
		if (!initalized) {

			root.addNode(scene);

			
			

			initalized = true;
			NewUI.i.sm.changeState(NewUI.i.stateInitalDialog);
		}
		TheGame.instance.loxRayComponent.setActive(true);
		TheGame.instance.loxRayComponent.setMode(RayComponent.MODE_SET_TO_GROUND);

		setScreenState(showStartScene);

		// Nested ifs: the button is activated when offline or when no server was found, and only
		// if the button exists.
		if(!GameStatics.isOnline||!Client.HasFoundServer())
		if(TheGame.instance.activateButton!=null)
		{
			GDXEGame.Hooks.executeInMainThread.setValue(TheGame.instance.activateButton);
			
			TheGame.instance.scene.getGeometries(true);
			
			TheGame.instance.menuActive = true;			
			if(TheGame.socialSession!=null)
				TheGame.socialSession.getAllData().restoreData();
			
		}
		
		try {
			
			// Any exception here, including one from a null socialSession, is caught and only
			// printed, so the guest check is then skipped.
			TheGame.socialSession.getAllData().restoreData();
			Gdx.app.getPreferences(TheGame.prefName);
			if (TheGame.socialSession.getFAWClientSession().getSessionUser().getDisplayName().equalsIgnoreCase("guest")) {
				NewUI.i.showDialog("You are not logged in!!! You play as guest!", new Runnable() {
					@Override
					public void run() {
						NewUI.i.hideDialog(NewUI.i.taK7ResetDialog);
					}
				}, null);
			}
			
			
		} catch (Exception e) {
			System.out.println("no social-session,yet");
		}
		
		// restore the locally stored king-server-mode scores
		GDXEGame.Hooks.readLocal.setValue("king7");
		// The hook is used as set key, execute, then read the value; a null or empty result, or
		// JSON that fails to parse, leaves kingServerModeScores unchanged.
		GDXEGame.Hooks.readLocal.execute();
		String k7 = GDXEGame.Hooks.readLocal.getValue();

		if (k7 != null && k7.length() > 0)
			try {
				TheGame.kingServerModeScores.set(objMapper.readValue(k7, TheGame.KingServerModeScore.class));
			} catch (Exception e) {
				System.out.println("Problem with kingservermode");
			}

	}

	@Override
	public void dispose() {
		
		super.dispose();
	}

	@Override
	public void hide() {
		
		super.hide();
	}

	@Override
	public void pause() {
		
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
}
