package meltevan.starter;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.SoundUtils;
import com.badlogic.gdx.utils.State;

import meltevan.NewUI;
import meltevan.TheGame;

public abstract class DisciplinGamescreen extends GameScreen {
	


	public Music currentMusic;
	private State menuStateBeforeBreak=NewUI.i.stateClear;

	public DisciplinGamescreen() {
		super();
	}

	/**
	 * method to quit the actual state of the disciplin
	 */
	public abstract void quitK7();

	/**
	 * Method to restart the current level
	 */
	public abstract void restart();

	public void continueGS()
	{
		NewUI.i.sm.changeState(menuStateBeforeBreak);
		setPause(false); GameScreen.setBlocked(false);
		// Game music fades back in only when the subclass reports an active game state, so a
		// resume in another state stays quiet.
		if (currentMusic!=null && inActiveGameState()) SoundUtils.fadeMusicTo(currentMusic,TheGame.musicVolume,1.5f,true);
		if (TheGame.musicFunk.isPlaying()) SoundUtils.fadeMusicTo(TheGame.musicFunk,0f,1.5f,true);
	}
	
	
	/**
	 * Remembers the menu state for continueGS. If continueGS runs before any break, it restores
	 * stateClear.
	 */
	public void breakGS()
	{
		menuStateBeforeBreak=NewUI.i.sm.getCurrentState();
		setPause(true); GameScreen.setBlocked(true);
		if (currentMusic!=null && currentMusic.isPlaying()) SoundUtils.fadeMusicTo(currentMusic,0f,1.5f,true);
		SoundUtils.fadeMusicTo(TheGame.musicFunk,0f,TheGame.musicVolume, 1.5f,true);
	}
	
	/** tests if we are at the state we want to be, so we don't have a wrong pause event */
	public abstract boolean inActiveGameState() ;
		
	public void onBack() {
		// The base version always throws.
		throw new RuntimeException("ON BACK");
	}
}
