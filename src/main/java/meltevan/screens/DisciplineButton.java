/*
 * Draws a discipline icon button with overlays on top: a translucent crown over the whole button,
 * a down-arrow with a number of places lost, a score text, and a tries counter in the top-right
 * corner. Touches on the group are forwarded to the inner button, whose click listener is set
 * through setClickListener. The setters show or hide each overlay, and setActive dims the button
 * and disables touch while showing the score text.
 */
package meltevan.screens;

import com.badlogic.gdx.scenes.scene2d.actors.BoundGroup;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Utils;

import meltevan.NewUI;
import meltevan.TheGame;

public class DisciplineButton extends BoundGroup {
	private final Image crownImage;
	private final Button button;
	private final Image infoImage;
	private final TextField placesDownTxt;
	public final TextField king7Score;
	private final TextField amountTries;
	private TheGame.KingScore kingScore;

	public DisciplineButton(String name, float width, float height, String icon) {
		this(name, width, height, icon, "txt-small-orange");
	}

	public DisciplineButton(String name, float width, float height, String icon, String style) {
		this(name, width, height, icon, style, 1.0f);
	}

	public DisciplineButton(String name, float width, float height, String icon, String style, float scaleTextBox) {
		super(name, width, height);
		crownImage = new Image("crown", NewUI.atlas.findRegion("crown"));
		button = new Button("icnon", NewUI.atlas.findRegion(icon));
		infoImage = new Image("infoi", NewUI.atlas.findRegion("menuarrowdown"));
		// The small text fields are 2.5 small widths wide and not touchable.
		placesDownTxt = NewUI.skin.newTextField("pd", GameStatics.smallWidth * 2.5f, "txt-small");
		placesDownTxt.touchable = false;
		amountTries = NewUI.skin.newTextField("pd", GameStatics.smallWidth * 2.5f, "txt-small");
		amountTries.touchable = false;
		amountTries.setText("1/2");
		// The counter's right edge sits a quarter of its own width in from the group's right edge.
		// It stays hidden until setAmountTries gets a non-null text.
		amountTries.x = width-amountTries.width*1.25f;
		amountTries.y = height - amountTries.height;
		amountTries.visible = false;
		king7Score = NewUI.skin.newTextField("k7score", GameStatics.smallWidth * 2.5f, style);
		king7Score.touchable = false;
		king7Score.visible = false;
		// The score text spans the middle 90% of the width, 35% of the height up from the bottom.
		// For a width of 100, x is 5 and the text is 90 wide.
		king7Score.y = height * 0.35f;
		king7Score.x = 0.05f * width;
		king7Score.width = 0.9f * width;
		crownImage.color.set(1f, 1f, 1f, 0.75f);
		crownImage.y = 0;
		crownImage.x = 0;
		crownImage.width = width;
		crownImage.height = height;
		crownImage.touchable = false;
		// The arrow is width/8.5 wide and width/5 high, placed 5 units below the top-left corner.
		// The places-down number sits 5 units to its right.
		infoImage.width = width / 8.5f;
		infoImage.height = width / 5f;
		infoImage.y = height - infoImage.height - 5;
		infoImage.x = 0;
		infoImage.touchable = false;
		placesDownTxt.y = height - infoImage.height;
		placesDownTxt.x = infoImage.width + 5;
		button.width = width;
		button.height = height;
		// The order in which actors are added decides the drawing order, so the crown, arrow and
		// texts are drawn over the button.
		this.addActor(button);
		this.addActor(crownImage);
		this.addActor(infoImage);
		this.addActor(placesDownTxt);
		this.addActor(king7Score);
		this.addActor(amountTries);
		this.x = GameStatics.screenX + width;
		this.y = GameStatics.screenY2;
	}

	public void setAmountTries(String amount) {
		if (amount == null) {
			this.amountTries.visible = false;
		} else {
			this.amountTries.setText(amount);
			this.amountTries.visible = true;
		}
	}

	/**
	 * An inactive button ignores touches, dims to 80% grey at 70% alpha and shows the score text.
	 * Activating it hides the score again, even if setRawScore or setKing7Score had shown it.
	 */
	public void setActive(boolean act) {
		this.touchable = act;
		if (act) {
			button.color.set(1f, 1f, 1f, 1f);
			king7Score.visible = false;
		} else {
			button.color.set(0.8f, 0.8f, 0.8f, 0.7f);
			king7Score.visible = true;
		}
	}

	public void setRawScore(String score) {
		this.king7Score.setText(score);
		this.king7Score.visible = true;
	}

	/**
	 * Shows the score and king score, each rounded by Utils and joined with '|'. score,
	 * score.score and score.kingScore must all be non-null.
	 */
	public void setKing7Score(TheGame.KingScore score) {
		this.kingScore = score;
		this.king7Score.setText(new StringBuilder()
				.append(Utils.round2Decimals(score.score.doubleValue()))
				.append("|")
				.append(Utils.round2DecimalsOneDigit(score.kingScore.doubleValue())).toString());
		this.king7Score.visible = true;
	}

	/**
	 * This always shows the arrow and the number. hidePlaceDownStuff and showLostPlaces toggle
	 * both without changing the text.
	 */
	public void setPlacesDown(int placesDown) {
		this.infoImage.visible = true;
		this.placesDownTxt.visible = true;
		placesDownTxt.setText(Integer.toString(placesDown));
	}

	public void hidePlaceDownStuff() {
		this.placesDownTxt.visible = false;
		this.infoImage.visible = false;
	}

	public void setClickListener(Button.ClickListener clicklistener) {
		button.clickListener = clicklistener;
	}

	public void showCrown(boolean shows) {
		this.crownImage.visible = shows;
	}

	public void showLostPlaces(boolean show) {
		this.infoImage.visible = show;
		this.placesDownTxt.visible = show;
	}

	/**
	 * Touches anywhere in the group reach the inner button with unchanged local coordinates. The
	 * button is sized to the whole group.
	 */
	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		return button.touchDown(x, y, pointer);
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer) {
		return button.touchDragged(x, y, pointer);
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer) {
		return button.touchUp(x, y, pointer);
	}
}
