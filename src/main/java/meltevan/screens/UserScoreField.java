/*
 * Lays out one leaderboard line in a container: a tinted medal image, a shortened user name and a
 * score label, from left to right. The Score constructor takes the name and getValue2 from the
 * score and passes them to the main constructor. setUsername and setResult later update the two
 * labels in place.
 */
package meltevan.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Utils;

import meltevan.NewUI;

import org.fenvatro.model.competition.Score;

public class UserScoreField extends Container  {

	private Label userNameLbl;
	private Label userScoreLbl;
	private Image medalImg;
	
	//medal: 0- blank, 1,2,3 - medals, otherwise blank
	public UserScoreField(String name, int prefWidth, int prefHeight, Score e, int medal, String styleName) {
		this(name, prefWidth, prefHeight, e.getUserName(), e.getValue2(),medal, styleName);
	}

	public UserScoreField(String name, int prefWidth, int prefHeight, String userName, Double result, int medal, String styleName) {
		super(name, prefWidth, prefHeight);

		medalImg = new Image(name, NewUI.atlas.findRegion("medal"));
		
		// Medal 0 makes the image fully transparent, so it keeps its space but shows nothing; any
		// value other than 0 to 3 leaves the image with its starting color.
		switch (medal) {
			case 0: {medalImg.color.set(0, 0, 0,0); break;}
			case 1: {medalImg.color.set(Color.GOLD); break;}
			case 2: {medalImg.color.set(Color.SILVER); break;}
			case 3: {medalImg.color.set(Color.BRONZE); break;}
		}

		this.add(medalImg).fill(true,false);
		// A name over 15 characters is cut to its first 13 plus "..", 15 in total, so a
		// 20-character name is shown as 15 characters.
		if (userName.length()>15) userName =userName.substring(0,13)+"..";
		userNameLbl = NewUI.skin.newLabel("userName", userName, styleName);
		this.add(userNameLbl).fill(true,false).padLeft(3);
		userScoreLbl = NewUI.skin.newLabel("userScore", Double.toString(Utils.round2Decimals(result)), styleName);
		this.add(userScoreLbl).fill(true,false).padLeft(3);
	}

	public void setUsername(String username) {
		// Uses a tighter limit than the constructor: a name over 12 characters becomes its first
		// 10 plus "..", so a 14-character name is shown as 12.
		if (username.length()>12) username =username.substring(0,10)+"..";
		userNameLbl.setText(username);
	}
	
	public void setResult(Double result) {
		userScoreLbl.setText(Double.toString(Utils.round2Decimals(result)));
	}
}
