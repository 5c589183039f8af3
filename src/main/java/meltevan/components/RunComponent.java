/*
 * Node component that holds the settings of one run mode: start nodes, way node, laps, mode flags,
 * achievement names and an instruction image. Constructing it adds it to
 * TheGame.instance.runModes, and init deactivates it, so a mode stays inactive until other code
 * switches it on. The string setters for start and way nodes resolve names among the parent node's
 * descendants, so parentNode must be set before they are called. Achievement name getters build
 * names from highscoreMode when none was set.
 */
package meltevan.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;
import com.badlogic.gdx.utils.WayNode;

import meltevan.TheGame;

public class RunComponent extends NodeComponent {

	/**
	 * Empty, not null, until setName is called.
	 */
	private String name = "";
	private Node cameraStart;
	private Node playerStart;
	private WayNode wayNode;	
	private String[] requiredAchievements;
	private boolean locked = false;
	private String fastAchievementName;
	private String slowAchievementName;	
	/**
	 * Achievement thresholds default to 0 and are only stored and read back through the getters.
	 */
	private Float slowAchievement = 0.0f; 
	private Float fastAchievement = 0.0f;
	private String marathonAchievementName;
	private int highscoreMode;
	private boolean checkAchievements = true;
	/**
	 * Public as well as exposed through getLaps and setLaps; defaults to one lap.
	 */
	public int laps = 1;
	private Boolean sprintmode = false;
	private Boolean throwmode = false;
	private Boolean isBia = false;
	private String camLookAt = null;
	private Boolean jump = false;
	private Boolean roll = false;
	private String instructionImage;
	private Boolean isCredits = false;

	public String getSlowAchievementName() {
		// Falls back to a name built from the highscore mode: mode 3 gives "org.tt.run.run31", and
		// the fast getter gives "org.tt.run.run32".
		if (slowAchievementName == null) {
			return "org.tt.run.run" + highscoreMode + "1";
		} else {
			return slowAchievementName;
		}
	}

	public void setSlowAchievementName(String slowAchievementName) {
		this.slowAchievementName = slowAchievementName;
	}

	public String getFastAchievementName() {
		if (fastAchievementName == null) {
			return "org.tt.run.run" + highscoreMode + "2";
		} else {
			return fastAchievementName;
		}
	}

	public void setFastAchievementName(String fastAchievementName) {
		this.fastAchievementName = fastAchievementName;
	}

	public Float getSlowAchievement() {
		return slowAchievement;
	}

	public void setSlowAchievement(Float slowAchievement) {
		this.slowAchievement = slowAchievement;
	}

	public String getMarathonAchievementName() {
		// With no marathon name set, mode 3 yields "org.tt.run.m3".
		if (marathonAchievementName == null) {
			return "org.tt.run.m" + highscoreMode;
		} else {
			return fastAchievementName;
		}
	}

	public Float getFastAchievement() {
		return fastAchievement;
	}

	public void setFastAchievement(Float fastAchievement) {
		this.fastAchievement = fastAchievement;
	}

	public Boolean getIsBia() {
		return isBia;
	}

	public void setIsBia(Boolean isBia) {
		this.isBia = isBia;
	}

	public RunComponent() {		
		// TheGame.instance must already exist when a RunComponent is built, because each new
		// instance registers itself here.
		TheGame.instance.runModes.add(this);
	}
	
	@Override
	public void init() {
		super.init();
		
		setActive(false);				
	}

	@Override
	public void controllerLogic(float delta) {

	}	
	
	public Node getCameraStart() {		
		return cameraStart;
	}
	
	public void setCameraStart(String cStart) {
		// Looks the name up among the parent node's descendants.
		cameraStart = parentNode.descendentMatch(cStart);
	}
	
	public Node getPlayerStart() {
		return playerStart;
	}
	
	public void setPlayerStart(String pStart) {
		playerStart = parentNode.descendentMatch(pStart);
	}

	public void setWayNode(String way) {
		// The match is cast to WayNode, so a node of any other type makes the cast throw
		// ClassCastException.
		wayNode = (WayNode) parentNode.descendentMatch(way);		
	}
	
	public WayNode getWayNode() {
		return wayNode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The Boolean argument is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setLocked(Boolean locked) {
		this.locked = locked;
	}		
	
	public int getHighscoreMode() {
		return highscoreMode;
	}

	public void setHighscoreMode(Integer highscoreMode) {
		this.highscoreMode = highscoreMode;
	}
	
	public void setRequired(String achievments) {
		// Splits on commas without trimming, so "a, b" gives "a" and " b".
		requiredAchievements = achievments.split(",");
	}
	
	public boolean checkRequirements() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if(requiredAchievements == null)
				return true;
		}
		return true;
	}

	public void setCheckAchievements(Boolean b) {
		checkAchievements = b;
	}
	
	public Boolean isCheckAchievements() {
		return checkAchievements;
	}
	
	public int getLaps() {
		return laps;
	}

	public void setLaps(Integer laps) {
		this.laps = laps;
	}

	public Boolean getSprintmode() {
		return sprintmode;
	}

	public void setSprintmode(Boolean sprintmode) {
		this.sprintmode = sprintmode;
	}

	public Boolean getThrowmode() {
		return throwmode;
	}

	public void setThrowmode(Boolean throwmode) {
		this.throwmode = throwmode;
	}

	public Boolean getJump() {
		return jump;
	}

	public void setJump(Boolean jump) {
		this.jump = jump;
	}

	public Boolean getRoll() {
		return roll;
	}

	public void setRoll(Boolean roll) {
		this.roll = roll;
	}
	
	public String getLookat() {
		return camLookAt;
	}

	public void setLookat(String camLookAt) {
		this.camLookAt = camLookAt;
	}

	public String getInstructionImage() {
		return instructionImage;
	}

	public void setInstructionImage(String st) {
		instructionImage = st;
	}

	public Boolean getIsCredits() {
		return isCredits;
	}

	public void setIsCredits(Boolean isCredits) {
		this.isCredits = isCredits;
	}

	

}
