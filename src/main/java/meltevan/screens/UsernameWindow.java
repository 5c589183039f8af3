/*
 * Shows a window where the player either logs in to an account or creates one or changes its
 * nickname, password and optional email. Two checkboxes switch between login and change modes
 * through onLoginMode and onChangeMode, which reset the fields and status labels; creationMode,
 * set from outside or by logout, decides whether change mode makes a new account or edits the
 * session's user. Each keystroke in the nickname or password field runs checksOk, which colours
 * the indicator labels and, for a new nickname of five or more characters, calls
 * TheGame.checkName; its callbacks set usernameAvailable through GameStatics.i.iexes, and
 * CheckOKButton then enables or greys OK. OK calls sendName or login, and login checks credentials
 * on LowPriorityThread before posting widget updates back. While a child has keyboard focus the
 * window moves itself up so that child sits near the top of the screen, and it returns to initialY
 * afterwards.
 */
package meltevan.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.Utils;
import com.badlogic.gdx.utils.ValueExecutor;

import java.util.Map;

import meltevan.NewUI;
import meltevan.TheGame;

import org.brasaro.client.Client;
import org.brasaro.client.ServerSettings;

import social.SocialSessionFake;

public class UsernameWindow extends Window {

    /**
     * Marker text shown by the nickname, password and policy indicators while their check fails.
     */
    private static String invalid = "<<<<";
    /**
     * True when change mode creates a new account rather than editing the logged-in user; it
     * tightens the password rule, shows the policy checkbox and hides logout and cancel.
     */
    private boolean creationMode;
    /**
     * Starts in change mode, matching cbChange being checked in the constructor.
     */
    private Mode currentMode = Mode.change;
    private Container.CellProperties txtFieldCell=null;

    enum Mode {
        login, change
    }

    ;
    private Container cbCont = null;
    private Actor focusedActor = null;
    /**
     * -1 means the window has not been moved yet; Focus records the real starting y here only
     * once, and ResetFocus and focus move back to it.
     */
    private float initialY = -1;
    /**
     * Nickname most recently sent to TheGame.checkName. The start value has two characters, so it
     * never equals a name long enough to be looked up, and the first such name always triggers a
     * lookup.
     */
    private String lastCheckUsername = "-1";
    /**
     * Answer of the last availability lookup, valid only while the nickname still equals
     * lastCheckUsername; checksOk clears it as soon as the text differs.
     */
    private boolean usernameAvailable = false;
    /**
     * labelStyleRed is a dark red used for pending states, labelStyleRealRed a bright red for
     * failed checks.
     */
    final Label.LabelStyle labelStyleGreen = new Label.LabelStyle(
            NewUI.monoSmall, new Color(0.2f, 0.35f, 0, 1f));
    final Label.LabelStyle labelStyleRed = new Label.LabelStyle(
            NewUI.monoSmall, new Color(0.382f, 0.045f, 0.045f, 1f));
    final Label.LabelStyle labelStyleRealRed = new Label.LabelStyle(
            NewUI.monoSmall, new Color(1f, 0.045f, 0.045f, 1f));
    final Label.LabelStyle labelStyleWhite = new Label.LabelStyle(
            NewUI.monoSmall, new Color(0.30f, 0.20f, 0.20f, 1f));
    final CheckBox cbLogin;
    public final AdvCheckbox cbAcceptPolicies;
    public final CheckBox cbChange;
    final Button btnResetPasswd;
    final Button btnLogout;
    final Label labelHeader;
    final Label labelNickOk;
    final Label labelPolicyOk;
    final Label labelPassword;
    final Label labelPasswordOk;
    final Label labelEmail;
    final Label checkThreeLetters;
    final Label checkNoPlayer;
    final Label checkMsg;
    final Button btnCancel, btnOK, btnReadPolicies;
    private Button btnClear;
    public final TextField passwdfield;
    public final TextField textfield;
    public final TextField emailfield;


    public UsernameWindow(String name, Stage stage, String title,
                          int prefWidth, int prefHeight, Window.WindowStyle style) {
        super(name, stage, title, prefWidth, prefHeight, style);

        CheckBox.CheckBoxStyle cbs = new CheckBox.CheckBoxStyle(
                NewUI.monoSmall, new Color(0f, 0f, 0f, 1f), NewUI.atlas.findRegion("cbchecked"),
                NewUI.atlas.findRegion("cbnotchecked"));
        // The policy checkbox text uses the same colour as labelStyleWhite, so it matches the
        // other captions.
        CheckBox.CheckBoxStyle cbs2 = new CheckBox.CheckBoxStyle(
                NewUI.monoSmall, labelStyleWhite.fontColor, NewUI.atlas.findRegion("cbchecked"),
                NewUI.atlas.findRegion("cbnotchecked"));
        // One text line high and as wide as the window; holds the mode checkboxes and the reset
        // and logout buttons in a single row.
        cbCont = new Container("cbC", (int) width,
                (int) (NewUI.font.getLineHeight()));
        cbLogin = new CheckBox("cbLogin", "Login", cbs);
        // The mode switch runs even when the box is unchecked; only a checked box clears the other
        // checkbox, so the two act as a radio pair.
        cbLogin.setCheckedListener(new CheckBox.CheckedListener() {

            @Override
            public void checked(CheckBox checkBox, boolean isChecked) {
                currentMode = Mode.login;
                onLoginMode();
                if (isChecked)
                    UsernameWindow.this.cbChange.setChecked(false);
            }
        });
        // Measured once so the policy row can be given at least this width and twice this height
        // when the layout is built.
        BitmapFont.TextBounds policyBounds=NewUI.monoSmall.getBounds("Agree to the privacy policy and terms of service");
        cbAcceptPolicies=new AdvCheckbox("policies","Agree to the privacy policy and terms of service",cbs2);
        // Hidden until onChangeMode runs with creationMode set.
        cbAcceptPolicies.visible = false;
        cbAcceptPolicies.invalidate();
        cbAcceptPolicies.setCheckedListener(new CheckBox.CheckedListener() {

            @Override
            public void checked(CheckBox checkBox, boolean isChecked) {
                // Toggling acceptance reruns the checks, so the policy indicator and the OK button
                // follow at once.
                checksOk(textfield.getText(), passwdfield.getText());
            }
        });
        cbChange = new CheckBox("Create", "Change", cbs);
        cbChange.setChecked(true);
        cbChange.setCheckedListener(new CheckBox.CheckedListener() {

            @Override
            public void checked(CheckBox checkBox, boolean isChecked) {
                currentMode = Mode.change;
                onChangeMode();
                if (isChecked)
                    cbLogin.setChecked(false);

            }
        });
        // Resetting the password is left to the GDXEGame hook; with no hook registered the click
        // does nothing.
        btnResetPasswd = new Button("ok", "reset password",
                NewUI.skin.getButtonStyle("default"));
        btnResetPasswd.touchable = true;
        btnResetPasswd.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                if (GDXEGame.Hooks.showResetPassword != null)
                    GDXEGame.Hooks.showResetPassword.execute();
            }
        });
        btnLogout = new Button("logout", "logout",
                NewUI.skin.getButtonStyle("default"));
        btnLogout.touchable = true;
        btnLogout.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                // Logout works only outside creation mode. It keeps the current display name but
                // stores an empty password, then drops the session.
                if (!creationMode) {
                    if(TheGame.socialSession!=null)
                        Utils.persistUserData(TheGame.socialSession.getFAWClientSession().getSessionUser().getDisplayName(),"");
                    else
                        Utils.persistUserData("", "");
                    TheGame.socialSession = null;
                    // The session was cleared just above, so the label always becomes "Create
                    // User".
                    cbChange.setLabel(
                            TheGame.socialSession == null ? "Create User"
                                    : "Change Data");
                    // Creation mode is set before onLoginMode, so switching to the change tab
                    // afterwards offers account creation.
                    setCreationMode(true);
                    onLoginMode();
                }
            }
        });
        cbCont.add(cbLogin);
        cbCont.add(cbChange).padTop(5).padLeft(15);
        int i = (int) (cbChange.width);
        // Pushes the reset button right by the width left after both checkboxes minus twice its
        // own width, e.g. 400 - 80 - 60 - 2*70 = 120 pixels.
        cbCont.add(btnResetPasswd).padLeft(
                (int) (prefWidth - cbChange.width - cbLogin.width - 2f * btnResetPasswd.width));
        cbCont.add(btnLogout).padLeft((int) (GameStatics.sX * 2f));
        color.set(Color.ORANGE);
        // Desktop builds add a hint about mouse navigation and backspace that Android does not
        // need.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
            labelHeader = new Label("check1", "Please specify a Nickname!",
                    labelStyleWhite);
        else
            labelHeader = new Label("check1",
                    "Please specify a Nickname!\nNavigate with mouse and delete with backspace!",
                    labelStyleWhite);
        // The indicators start in the failed state until checksOk first runs.
        labelNickOk = new Label("password", invalid, labelStyleRed);
        labelPolicyOk= new Label("policyOk", invalid, labelStyleRealRed);
        labelPassword = new Label("passwd",
                "New password(leave it blank if you don't want to change it!):",
                labelStyleWhite);
        labelPasswordOk = new Label("password", invalid, labelStyleRed);
        labelEmail = new Label("lblemail",
                "email(OPTIONAL! only needed to recover/change password)",
                labelStyleWhite);

        checkThreeLetters = new Label("check1", " Nick and Pass needs min 5 characters",
                labelStyleRed);
        checkNoPlayer = new Label("check2", " Nick is available", labelStyleGreen);

        checkMsg = new Label("check3", "", labelStyleWhite);
        if (Gdx.app.getType() != Application.ApplicationType.Android)
            checkMsg.setText("Use mouse to navigate!Backspace to delete!");
        btnCancel = new Button("cancel", "cancel",
                NewUI.skin.getButtonStyle("big"));
        btnCancel.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                NewUI.i.hideUserNameWindow();
            }
        });

        // OK starts grey and not touchable; only enableOk, reached through CheckOKButton,
        // onLoginMode or onLoginProblem, makes it usable.
        btnOK = new Button("ok", "OK", NewUI.skin.getButtonStyle("big_grey"));
        btnOK.touchable = false;
        btnOK.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                // The same button submits either form, chosen by the current mode.
                if (currentMode == Mode.change)
                    sendName();
                else if (currentMode == Mode.login)
                    login();
            }
        });
        btnReadPolicies=new Button("read_policies", "read policies",
                NewUI.skin.getButtonStyle("big"));
        btnReadPolicies.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                // The policies address is passed to the hook as its value before executing it;
                // without the hook the button does nothing.
                if (GDXEGame.Hooks.gotoURL != null) {
                    GDXEGame.Hooks.gotoURL.setValue( ServerSettings.POLICIES_URL);
                    GDXEGame.Hooks.gotoURL.execute();
                }
            }
        });
        // Clears only the nickname; the password and email stay. It is added to the layout only on
        // non-Android builds.
        btnClear = new Button("clear", "CLEAR", NewUI.skin.getButtonStyle("big"));
        btnClear.setClickListener(new Button.ClickListener() {
            @Override
            public void click(Button button) {
                textfield.setText("");
            }
        });
        // AdvTextfield rejects spaces and treats Enter as leaving the field.
        passwdfield = new AdvTextfield("passwdfield", 100f,
                NewUI.skin.getTextFieldStyle("default"));
        passwdfield.setText("");
        textfield = new AdvTextfield("textfield", 100f,
                NewUI.skin.getTextFieldStyle("default")) {
            @Override
            protected boolean keyDown(int keycode) {
                // Every key code is printed to standard output.
                System.out.println("KKEY:" + keycode);
                // Enter key
                if (keycode == 66)
                    ResetFocus();
                // After resetting focus the key still goes to the superclass, so normal field
                // handling is kept.
                return super.keyDown(keycode);
            }
        };
        emailfield = new AdvTextfield("emailfield", 100f,
                NewUI.skin.getTextFieldStyle("default"));
        emailfield.setText("");


        // Login mode only needs the length test in CheckOKButton. Other modes run the full checks
        // now and queue them once more as a one-time execution on GameStatics.i.iexes, so the
        // labels are recomputed again from the field contents at that later point.
        textfield.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField tt, char key) {
                if (currentMode == Mode.login)
                    CheckOKButton();
                else {
                    checksOk(textfield.getText(), passwdfield.getText());
                    GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
                        @Override
                        public void execute() {
                            checksOk(textfield.getText(), passwdfield.getText());
                        }
                    });
                }
            }
        });
        // Same handling as the nickname field, since the checks depend on both texts.
        passwdfield.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField tt, char key) {
                if (currentMode == Mode.login)
                    CheckOKButton();
                else {
                    checksOk(textfield.getText(), passwdfield.getText());
                    GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
                        @Override
                        public void execute() {
                            checksOk(textfield.getText(), passwdfield.getText());
                        }
                    });
                }
            }
        });

        // Each row() starts a new table row, so the add order sets the vertical order: mode bar,
        // nickname status, nickname field, password caption, password field, email caption, email
        // field, policy row, message, buttons.
        row().fill(true, false).expand(true, true);
        add(cbCont);


        row().fill(true, false).expand(true, false).padTop(6);
        // Status line above the nickname field: availability text on its own row, then the header
        // with its indicator.
        Container nickContainer=new Container("nickContainer",(int)width,(int) (NewUI.font.getLineHeight()));
        nickContainer.row().align(8);
        nickContainer.add(checkNoPlayer);
        nickContainer.row();
        nickContainer.add(labelHeader);
        nickContainer.add(labelNickOk);
        add(nickContainer);

        // The row keeps at least the field's own size, so the field is not squeezed.
        row().fill(true, false).expand(true, false).padTop(5)
                .minSize((int) (textfield.width), (int) textfield.height);
        // The cell is kept in txtFieldCell.
        txtFieldCell=add(textfield);


        row().fill(true, false).expand(true, false);

        Container passwdContainer = new Container("passwordContainer", (int) width,
                (int) (NewUI.font.getLineHeight()));
        passwdContainer.add(labelPassword);
        passwdContainer.add(labelPasswordOk);
        add(passwdContainer);

        row().fill(true, false).expand(true, false).padTop(5)
                .minSize((int) (passwdfield.width), (int) passwdfield.height);
        add(passwdfield);
        row().fill(true, false).expand(true, false);
        add(labelEmail);


        row().fill(true, false).expand(true, false).padTop(5)
                .minSize((int) (emailfield.width), (int) emailfield.height);
        add(emailfield);

        Container policyContainer=new Container("policyContainer", (int) width,
                (int) (NewUI.font.getLineHeight()));

        policyContainer.add(cbAcceptPolicies);
        policyContainer.add(labelPolicyOk);
        // Sized from policyBounds so the full policy sentence fits next to its indicator.
        row().fill(true, false).expand(true, false).minSize((int)policyBounds.width, (int)(policyBounds.height*2f)).align(1);
        add(policyContainer);

        BitmapFont.TextBounds bounds = NewUI.font64.getBounds("read_policies");

        row().fill(true, false).expand(true, false).padTop(3);
        add(checkMsg);


        row().fill(true, false).expand(true, true).padTop(3).align(4);
        Container c = new Container("c", (int) width,
                (int) (NewUI.font.getLineHeight()));
        c.row().fill(true, true).expand(true, false).padTop(3);

        // Cancel may grow to the wider of its text width or a quarter of the window.
        int cancelWidth = (int) (NewUI.font.getBounds("cancel").width);
        if (Gdx.app.getType() != Application.ApplicationType.Android) {
            c.add(btnClear).maxSize((int) (width / 4), (int) (height)).align(16);
        }
        c.add(btnCancel).maxSize(Math.max(cancelWidth, (int) (width / 4)), (int) height).align(8);
        // The read-policies button alone expands horizontally, taking the spare width between
        // cancel and OK.
        c.add(btnReadPolicies).expand(true, false).padTop(3).maxSize((int) bounds.width + 10,
                (int) (bounds.height)).align(16);
        c.add(btnOK).maxSize((int) (width / 4), (int) (height)).align(16);
        add(c);

    }

    /**
     * Checkbox that takes the whole toggle on a touch inside its bounds: it moves the window to
     * itself, flips its state, reruns checksOk and reports the touch as handled. When hidden or
     * missed, the touch is passed on unchanged.
     */
    public class AdvCheckbox extends CheckBox {
        public AdvCheckbox(String name, String label, CheckBoxStyle style) {
            super(name, label, style);
        }

        @Override
        protected boolean touchDown(float x, float y, int pointer) {

            if (visible && hit(x, y) != null) {
                UsernameWindow.this.Focus(this);
                this.setChecked(!this.isChecked());
                checksOk(textfield.getText(), passwdfield.getText());
                // The superclass still receives the touch after the toggle, and true is returned
                // whatever it answers.
                super.touchDown(x, y, pointer);
                return true;
            }
            return super.touchDown(x, y, pointer);
        }
    }


    /**
     * Text field used for all three inputs; it never accepts a space.
     */
    public class AdvTextfield extends TextField {
        public AdvTextfield(String name, float prefWidth, TextField.TextFieldStyle style) {
            super(name, prefWidth,  style);
        }

        @Override
        protected boolean keyTyped(char character) {
            // Returning false drops the space, so names, passwords and emails never contain one.
            if (character == ' ')
                return false;
            // the Enter key hides the keyboard
            if (character == '\n') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                ResetFocus();
            }
            // Enter is still passed on after the keyboard is hidden and the window reset.
            return super.keyTyped(character);
        }
    }

    /**
     * Moves the whole window so the actor sits 30*sY pixels below the screen top, e.g. screen
     * height 800, sY 1, window y 100, actor y 200: currentY 300, delta 470, new y 570, so the
     * actor lands at 770. Nothing happens if the same actor is focused again.
     */
    private void Focus(Actor actor) {
        if (focusedActor != actor) {
            focusedActor = actor;
            // The first move stores the untouched position so it can be restored later.
            if (initialY == -1)
                initialY = y;

            float currentY = y + actor.y;
            int height = Gdx.graphics.getHeight()
                    - (int) (GameStatics.sY * 30f);
            float delta = height - currentY;
            y += delta;
            invalidate();
        }
    }

    /**
     * Moves the window whenever keyboard focus enters a child, after the superclass has recorded
     * that focus.
     */
    @Override
    public void keyboardFocus(Actor actor) {
        super.keyboardFocus(actor);
        Focus(actor);
    }

    /**
     * Focus landing on the window itself while a child is focused means the child was left, so the
     * window goes back to initialY and all focus is cleared. The nickname field is laid out on
     * every focus change.
     */
    @Override
    public void focus(Actor actor, int pointer) {

        super.focus(actor, pointer);
        textfield.layout();
        if (focusedActor != null && actor == this) {
            y = initialY;
            invalidate();
            NewUI.i.unfocusAll();
            focusedActor = null;
        }
    }

    /**
     * Undoes Focus: restores the saved y, clears focus everywhere and hides the on-screen
     * keyboard. focusedActor is cleared, so the next Focus call moves the window again.
     */
    private void ResetFocus() {
        y = initialY;
        invalidate();
        NewUI.i.unfocusAll();
        focusedActor = null;
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public boolean touchDown(float _x, float _y, int pointer) {
        boolean result = super.touchDown(_x, _y, pointer);
        if (!result && focusedActor != null) {
            ResetFocus();
        }
        return result;
    }

    /**
     * Resets the form for logging in: empties both fields, fills the nickname from the stored user
     * data if the hook returns one, and hides the email, policy, read-policies and logout widgets.
     */
    public void onLoginMode() {
        currentMode = Mode.login;
        btnResetPasswd.visible = true;
        this.textfield.setText("");
        passwdfield.setText("");
        // The hook is executed first and its value read afterwards; getValue holds that run's
        // result.
        GDXEGame.Hooks.retrieveUserdata.execute();
        Map<String, String> userData = GDXEGame.Hooks.retrieveUserdata.getValue();
        if (userData != null && userData.containsKey("username"))
            this.textfield.setText(userData.get("username")==null?"":userData.get("username"));
        else
            this.textfield.setText("");
        emailfield.visible = false;
        cbAcceptPolicies.visible = false;
        btnReadPolicies.visible=false;
        btnLogout.visible = false;
        labelEmail.setText("");
        labelHeader.setText("Enter login data:");
        labelPassword.setText("Password:");
        checkThreeLetters.setText("");
        checkNoPlayer.setText("  ");
        labelPasswordOk.setText(" ");
        labelNickOk.setText(" ");
        labelPolicyOk.setText(" ");
        cbChange.setChecked(false);
        cbLogin.setChecked(true);
        // Without a session the window cannot be cancelled, so a login or account creation is
        // required first.
        if (TheGame.socialSession == null)
            disableCancel();
        layout();
        // OK is enabled here whatever the field lengths; the next keystroke runs CheckOKButton and
        // applies the five-character rule.
        enableOk();
    }

    /**
     * Resets the form for creating or editing: with a session the fields show its display name and
     * email, without one they start empty. Mode-specific labels and buttons are set afterwards
     * according to creationMode.
     */
    public void onChangeMode() {
        currentMode = Mode.change;
        if (TheGame.socialSession != null) {
            textfield.setText(TheGame.socialSession.getFAWClientSession()
                    .getSessionUser().getDisplayName());
            emailfield.setText(TheGame.socialSession.getFAWClientSession().getSessionUser().geteMail());
        } else {
            GDXEGame.Hooks.retrieveUserdata.execute();
            Map<String, String> value = GDXEGame.Hooks.retrieveUserdata.getValue();
            textfield.setText("");
            emailfield.setText("");
        }
        cbChange.setChecked(true);
        cbChange.setLabel(TheGame.socialSession == null ? "Create User"
                : "Change Data");
        cbLogin.setChecked(false);
        emailfield.visible = true;
        labelPasswordOk.setText(invalid);
        labelNickOk.setText(invalid);
        labelEmail.setText("email(OPTIONAL! only needed to recover/change password)");
        // Runs with the nickname just filled in, so an unchanged display name is accepted at once
        // without a lookup.
        checksOk(this.textfield.getText(), passwdfield.getText());

        if (Gdx.app.getType() == Application.ApplicationType.Android)
            labelHeader.setText("Please specify a Nickname(min 5 characters):");
        else
            labelHeader.setText("Please specify a Nickname(min 5 characters):");
        // New accounts need a real password and policy acceptance, and cannot be cancelled or
        // logged out of; acceptance is reset to unchecked each time.
        if (creationMode) {
            labelPassword.setText("New password(min 5 characters):");
            checkThreeLetters.setText("Nick/Pass has min 5 chars");
            btnLogout.visible = false;
            btnLogout.touchable = false;
            disableCancel();
            cbAcceptPolicies.visible = true;
            cbAcceptPolicies.setChecked(false);
            btnReadPolicies.visible=true;
            labelPolicyOk.setText(invalid);

        } else {
            // Scale is set back to 1 before the logout button is shown.
            btnLogout.scaleX = 1f;
            btnLogout.scaleY = 1f;
            btnLogout.visible = true;
            btnLogout.touchable = true;
            labelPassword
                    .setText("New password(leave it blank if you don't want to change it!):");
            checkThreeLetters.setText("Nick has mmin 5 letters");
            enableCancel();
            cbAcceptPolicies.visible=false;
            btnReadPolicies.visible=true;
            labelPolicyOk.setText(" ");

        }
        cbCont.invalidate();
        checkNoPlayer.setText("  ");
        layout();
    }

    /**
     * Submits the change form. A non-empty password is replaced by its MD5 hash before it is
     * stored or sent; an empty one leaves the session user's password empty and is sent as empty.
     */
    public void sendName() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        final String newUserName = textfield.getText();
        String newPasswd = passwdfield.getText();
        final String email = emailfield.getText();
        if (newPasswd.length() > 0) {
            newPasswd = Utils.md5(newPasswd);
            if (TheGame.socialSession != null)
                TheGame.socialSession.getUser().setPassword(" " + newPasswd);
        } else if (TheGame.socialSession != null)
            TheGame.socialSession.getUser().setPassword("");
        // Only creation mode without a session builds a new local session from the entered data;
        // every other case goes to changeData on the existing session.
        if (creationMode && TheGame.socialSession == null) {
            TheGame.socialSession = new SocialSessionFake(7,
                    newUserName, newUserName, email, "woodolympics_game",
                    newPasswd, true);
            if (GDXEGame.Hooks.initTopUpdate != null)
                GDXEGame.Hooks.initTopUpdate.execute();
            // The name and hashed password are saved for later starts before the window closes.
            Utils.persistUserData(newUserName, newPasswd);

            NewUI.i.hideUserNameWindow();
            checkMsg.setStyle(labelStyleWhite);
            Gdx.input.setOnscreenKeyboardVisible(false);
            NewUI.i.dailyOverview.refreshData();

        } else {
            System.out.println("CHANGE DATA:" + newUserName
                    + "#");
            // Copied into a final variable because newPasswd was reassigned and the callback needs
            // the value.
            final String changedPasswd = newPasswd;
            TheGame.socialSession.changeData(newUserName, newPasswd, email,
                    new Runnable() {

                        @Override
                        public void run() {
                            checkMsg.setText("ChangeData Ok.");
                            NewUI.i.hideUserNameWindow();
                            checkMsg.setStyle(labelStyleWhite);
                            Gdx.input.setOnscreenKeyboardVisible(false);
                            NewUI.i.dailyOverview.refreshData();
                            TheGame.socialSession.getUser().seteMail(email);
                            GDXEGame.Hooks.retrieveUserdata.execute();
                            Map<String, String> userData = GDXEGame.Hooks.retrieveUserdata.getValue();
                            // a changed password replaces the stored one, so the next autologin uses it
                            Utils.persistUserData(newUserName, changedPasswd.length() > 0 ? changedPasswd
                                    : userData == null ? null : userData.get("passwd"));
                        }
                    }, new ValueExecutor<String>("") {
                        @Override
                        public void execute() {
                            // On failure OK stays grey until the next keystroke runs CheckOKButton
                            // again.
                            checkMsg.setText("Sry there was a problem!\nTry another name OR\ncancel and use dashboard!");
                            checkMsg.setStyle(labelStyleRed);
                            disableOk();
                            invalidateHierarchically();
                        }
                    });
        }
    }

    /**
     * Style and touchable always change together, so a grey button never responds.
     */
    public void enableOk() {
        btnOK.setStyle(NewUI.skin.getButtonStyle("big"));
        btnOK.touchable = true;
    }

    public void disableOk() {
        btnOK.setStyle(NewUI.skin.getButtonStyle("big_grey"));
        btnOK.touchable = false;
    }

    public void enableCancel() {
        btnCancel.setStyle(NewUI.skin.getButtonStyle("big"));
        btnCancel.touchable = true;
    }

    public void disableCancel() {
        btnCancel.setStyle(NewUI.skin.getButtonStyle("big_grey"));
        btnCancel.touchable = false;
    }

    /**
     * Checks the entered credentials away from the UI code. OK is greyed first, so a second tap
     * cannot start another check while one is running; only onLoginProblem turns it back on.
     */
    public void login() {
        disableOk();
        Gdx.input.setOnscreenKeyboardVisible(false);
        final String username = textfield.getText();
        String passwd = passwdfield.getText();
        // Only the MD5 hash of the password is sent and stored.
        final String md5passwd = Utils.md5(passwd);
        checkMsg.setText("");
        LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor() {
            @Override
            public void execute() {
                try {
                    // Runs on LowPriorityThread's queue; widget updates are posted to
                    // GameStatics.i.iexes instead of being made on this thread.
                    boolean loginOk = Client.userManager.checkLogin(username, md5passwd, "woodolympics_game");
                    if (loginOk) {
                        if (GDXEGame.Hooks.persistUserdata != null)
                            Utils.persistUserData(username, md5passwd);
                        // A successful login builds a local session with an empty email, which is
                        // then used by checksOk, CheckOKButton and sendName.
                        TheGame.socialSession = new SocialSessionFake(7, username, username,
                                "", "woodolympics_game",
                                md5passwd, false);
                        if (GDXEGame.Hooks.initTopUpdate != null)
                            GDXEGame.Hooks.initTopUpdate.execute();
                        GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
                            @Override
                            public void execute() {
                                checkMsg.setText("Ok.");
                                NewUI.i.hideUserNameWindow();
                                checkMsg.setStyle(labelStyleWhite);
                                Gdx.input.setOnscreenKeyboardVisible(false);
                                NewUI.i.dailyOverview.refreshData();
                            }
                        });

                    } else {
                        onLoginProblem();
                    }
                } catch (Exception ex) {
                    onLoginProblem();
                }
            }
        });
    }

    /**
     * Reports a failed login through the iexes queue and re-enables OK so the user can try again.
     */
    public void onLoginProblem() {
        GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
            @Override
            public void execute() {
                checkMsg.setText("Sry there was a problem with your login!");
                checkMsg.setStyle(labelStyleRed);
                enableOk();
                UsernameWindow.this.invalidateHierarchically();
            }
        });
    }

    /**
     * Updates every indicator for the given nickname and password and returns whether the form is
     * complete right now. It returns false while an availability lookup is still pending, even if
     * that lookup later succeeds. In login mode it only refreshes the OK button and returns true.
     */
    public boolean checksOk(String username, String password) {
        boolean result = true;
        if (currentMode == Mode.login) {
            CheckOKButton();
        } else {
            System.out.println("ChecksOk: createmode:"+creationMode+" u:"+username);
            String currentDisplayName = TheGame.socialSession == null ? "" : TheGame.socialSession
                    .getUser().getDisplayName();

            // an empty password is allowed when changing data (keeps the old one)
            result = (password.length() > 4 || (!creationMode && password.length() == 0));
            System.out.println("Part1: "+password.length()+" pwc:"+result);
            labelPasswordOk.setStyle(result ? labelStyleGreen : labelStyleRealRed);
            labelPasswordOk.setText(result ? "Ok" : invalid);

            // checkThreeLetters is coloured from the password result alone; the nickname gets its
            // own indicator below.
            if (result) {
                System.out.println("Check3: ok");
                checkThreeLetters.setStyle(labelStyleGreen);
            } else {
                System.out.println("Check3: false " + username.length());
                checkThreeLetters.setStyle(labelStyleRealRed);
                result = false;
            }
            // an earlier check's answer is not this name's
            if (!username.equals(lastCheckUsername)) usernameAvailable = false;
            // Runs before any new lookup answers, so after a name change OK is grey until
            // usernameAvailable is set again.
            CheckOKButton();
            // Keeping one's own current display name needs no lookup.
            if (currentDisplayName.equals(username)
                    && username.length() > 0) {
                labelNickOk.setStyle(labelStyleGreen);
                if (creationMode && result && !cbAcceptPolicies.isChecked()) {
                    checkNoPlayer.setStyle(labelStyleRed);
                    checkNoPlayer
                            .setText(currentMode == Mode.login ? " "
                                    : "accept terms of usage / privacy policy");
                    labelPolicyOk.setText(invalid);
                } else {
                    checkNoPlayer.setStyle(labelStyleGreen);
                    checkNoPlayer.setText("");
                    labelPolicyOk.setText("");
                }
            } else if (username.length() > 4) {
                // A new name of five or more characters is looked up once. Typing that same name
                // again reuses the stored answer instead of asking again.
                if (!username.equals(lastCheckUsername)) {
                    checkNoPlayer.setStyle(labelStyleRealRed);
                    lastCheckUsername = username;
                    // The password result is copied into a final variable for the callbacks.
                    final boolean passwordOk=result;
                    final UsernameWindow window=this;
                    TheGame.checkName(username, new Runnable() {
                        @Override
                        public void run() {
                            GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
                                @Override
                                public void execute() {
                                    // Drops the answer if the nickname has changed since the
                                    // lookup started, so an old reply cannot mark a different name
                                    // as available.
                                    if (!username.equals(textfield.getText())) return;
                                    checkNoPlayer.setStyle(labelStyleGreen);
                                    if (creationMode && passwordOk && !cbAcceptPolicies.isChecked()) {
                                        checkNoPlayer.setText(currentMode == Mode.login ? " "
                                                : "accept terms of usage / privacy policy");
                                        labelPolicyOk.setText(invalid);
                                    }
                                    labelNickOk.setStyle(labelStyleGreen);
                                    checkNoPlayer
                                            .setText(currentMode == Mode.login ? " "
                                                    : "nick available");
                                    labelNickOk.setText("Ok");
                                    window.invalidate();
                                    // Set before CheckOKButton so the button reflects the new
                                    // answer.
                                    usernameAvailable = true;
                                    CheckOKButton();
                                }
                            });
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            GameStatics.i.iexes.addOneTimeExecution(new IExecutor() {
                                @Override
                                public void execute() {
                                    if (!username.equals(textfield.getText())) return;
                                    checkNoPlayer.setStyle(labelStyleRealRed);
                                    checkNoPlayer
                                            .setText(currentMode == Mode.login ? " "
                                                    : "nick not available");
                                    labelNickOk.setStyle(labelStyleRealRed);
                                    labelNickOk.setText(invalid);
                                    window.invalidate();
                                    usernameAvailable = false;
                                    CheckOKButton();
                                }
                            });
                        }
                    });
                    // Still unknown until a callback runs.
                    result = false;
                } else {
                    // Same name as the last lookup: only the policy reminder is refreshed, and
                    // usernameAvailable keeps its earlier answer.
                    if (creationMode && result && !cbAcceptPolicies.isChecked()) {
                        checkNoPlayer.setStyle(labelStyleRed);
                        labelPolicyOk.setText(invalid);
                        checkNoPlayer
                                .setText(currentMode == Mode.login ? " "
                                        : "accept terms of usage / privacy policy");
                    } else {
                        checkNoPlayer.setText("");
                        labelPolicyOk.setText("");
                    }
                }
            } else {
                // Names under five characters are marked invalid and clear the availability text.
                labelNickOk.setStyle(labelStyleRealRed);
                labelNickOk.setText(invalid);
                checkNoPlayer.setText("  ");
                invalidate();
            }
            // In creation mode the policy indicator finally follows the checkbox, whatever was set
            // above.
            if (creationMode) {
                labelPolicyOk.setText(cbAcceptPolicies.isChecked() ? "" : invalid);
            }
        }
        return result;
    }


    /**
     * Decides whether OK may be pressed. Login needs nickname and password longer than four
     * characters. Creation needs a confirmed available name, a password longer than four
     * characters and accepted policies. Editing needs an available or unchanged name, and a
     * password that is empty or longer than four characters.
     */
    public void CheckOKButton() {
        if (this.currentMode == Mode.login) {
            if (this.textfield.getText().length() > 4 && passwdfield.getText().length() > 4) {
                enableOk();
            } else {
                disableOk();
            }
        } else if (creationMode) {
            boolean ok = usernameAvailable && !passwdfield.getText().isEmpty() && cbAcceptPolicies.isChecked() && passwdfield.getText().length() > 4;
            if (ok) {
                enableOk();
            } else {
                disableOk();
            }
        } else {
            // This branch reads the session's display name, so it expects TheGame.socialSession to
            // be non-null whenever creationMode is false in change mode.
            boolean userNameOk = usernameAvailable
                    || textfield.getText().equals(TheGame.socialSession
                    .getFAWClientSession().getSessionUser().getDisplayName());
            int pwdLen = passwdfield.getText().length();
            // E.g. lengths 0 and 5 pass, lengths 1 to 4 fail.
            boolean passwordOk = pwdLen == 0 || pwdLen > 4;
            if (userNameOk && passwordOk)
                enableOk();
            else
                disableOk();
        }
    }

    /**
     * Only stores the flag; labels and buttons change on the next onChangeMode or checksOk.
     */
    public void setCreationMode(boolean creationMode) {
        this.creationMode = creationMode;
    }

}
