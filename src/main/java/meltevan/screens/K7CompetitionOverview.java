/*
 * A window that congratulates the player on finishing K7, showing a header image, a message, the
 * overall score and an OK button. OK hides the overview and switches the UI state machine to the
 * disciplines state. refreshData writes the overall score from TheGame.kingServerModeScores,
 * rounded to two decimals, into the score label and relays the window out. The constructor calls
 * it once after building the layout, and it can be called again.
 */
package meltevan.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Utils;

import meltevan.NewUI;
import meltevan.TheGame;

public class K7CompetitionOverview extends Window {
    Pane.PaneStyle ps;

    private Button btnOK = new Button("ok", "OK", NewUI.skin.getButtonStyle("big"));
    private final Image header;
    private final Label labelHeader;
    private Label scoreLabel;

    public K7CompetitionOverview(String tag, final Stage stage, final String title) {
        // The cast applies to sX and sY before the multiply, so an sX of 8.5 gives a width of 8 *
        // 60 = 480.
        super(tag, stage, title, (int) GameStatics.sX * 60, (int) GameStatics.sY * 50, NewUI.i.standardWindowStyle);

        btnOK.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                // The overview is hidden first, then the state changes to the disciplines screen.
                NewUI.i.hideK7Overview();
                NewUI.i.sm.changeState(NewUI.i.stateDisciplines, true);
            }
        });
        row().fill(false, false).expand(true, false).align(1);

        header = new Image("img", NewUI.atlas.findRegion("titelk7"));
        add(header);
        row().fill(true, false).expand(true, false).spacingBottom(5);
        labelHeader = NewUI.skin.newLabel("lblheader", "You finished K7!!!");
        add(labelHeader).fill(false, false).expand(true, false).align(1);
        row().fill(false, false).expand(true, false).spacingTop(10).align(1);

        // This starting text is replaced at once by refreshData at the end of the constructor.
        scoreLabel = new Label("top10", "Your Score: ", NewUI.skin.getLabelStyle("font-your-orange"));
        add(scoreLabel).align(1);

        row().fill(true, false).expand(true, false);

        row().fill(true, false).expand(true, true).padTop(3).align(4);

        Container c = new Container("c", (int) width, (int) NewUI.font.getLineHeight());

        c.row().fill(true, true).expand(true, false).padTop(3);
        int i = (int) NewUI.font.getBounds("cancel").width;
        // The OK button is capped at a third of the window's width, inside a container one font
        // line tall.
        c.add(btnOK).maxSize((int) (width / 3), (int) height).align(16);

        add(c);

        // This call has to come after scoreLabel is created, because refreshData writes to it.
        refreshData();

    }

    public void refreshData() {

        scoreLabel.setText("Result: "
                + Utils.round2Decimals(TheGame.kingServerModeScores.getOverallScore().doubleValue()));

        // The label's text width changes with the score, so the window's layout is rebuilt.
        invalidateHierarchically();

    }

}
