/*
 * Shows a list of news entries in a window and rebuilds its contents on each setData call. setData
 * empties the inner pane, returns the images from the previous fill to two ImagePools, and then
 * builds one tinted row pane per entry. An entry whose getUint3 is 1 gets a champion image, a mode
 * name, a date and three medal-and-name pairs. An entry whose getUint3 is 2 or 0 gets a news
 * image, text lines and a date. ImagePool remembers each image it hands out so that the next
 * setData can free them all together.
 */
package meltevan.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.Pool;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import meltevan.NewUI;
import meltevan.TheGame;

import org.fenvatro.data.UData;
import org.fenvatro.server.connection.NewsList;

public class NewsDialog extends Window {
	
	public Label text;
	/**
	 * Holds the images for plain news rows (getUint3 of 2 or 0), while champsPool holds those for
	 * champion rows (getUint3 of 1); every image a pool creates uses the atlas region named here.
	 */
	private ImagePool newsPool = new ImagePool("newsnews");
	private ImagePool champsPool = new ImagePool("newschamp");
	private Button ok;
	private Button cancel;
	private Runnable onOk;
	private Runnable onCancel;
	private Label nullElement = new Label("", "", NewUI.i.labelStyleBlack);
	private Label.LabelStyle lblBlack = NewUI.skin.getLabelStyle("default-black");
	private Label.LabelStyle lblGold = NewUI.skin.getLabelStyle("default-gold");
	private Label.LabelStyle lblSilver = NewUI.skin.getLabelStyle("default-silver");
	private Label.LabelStyle lblSilverSmall = new Label.LabelStyle(NewUI.font_08, lblSilver.fontColor);
	private Label.LabelStyle lblBronce = NewUI.skin.getLabelStyle("default-bronce");
	private Label.LabelStyle lblDate = NewUI.skin.getLabelStyle("default-bgold");
	
	private Label.LabelStyle lblBlackGold = new Label.LabelStyle(NewUI.fontSmall,new Color(
			0.493f, 0f, 0f, 1f));
	/**
	 * Inner pane that receives one row per news entry; it is emptied and refilled on each setData
	 * call.
	 */
	private Pane p;

	public NewsDialog(String name, Stage stage, NewsList newsList, int prefWidth, int prefHeight, WindowStyle style, Label.LabelStyle lblStyle) {
		super(name, stage, "News", prefWidth, prefHeight, style);
		p = new Pane("p",stage,prefWidth,prefHeight,NewUI.i.windowTranspPaneStyle);
	
		add(p).fill(true,true).expand(true,true).align(8);
		padding(0, 0, 0, 0);
		p.padding(0, 0, 0, 0);
	}


	public void setData(NewsList newsList) {
		p.clear();
		p.row().fill(true,false).align(8).pad(0, 0, 0, 0);
		// Champion and news images from the previous fill go back to their pools before new rows
		// take them again.
		champsPool.freeAllocated();
		newsPool.freeAllocated();
		// A null list hides the dialog instead of building rows, and the pane stays empty after
		// the clearing above.
		if (newsList==null) {NewUI.i.hideDialog(NewUI.i.taNewsDialog); return; }
		
		// Display name of the session user, compared with each podium name so the user's own
		// placing is drawn in its medal style instead of black.
		String currentUsername=TheGame.socialSession.getFAWClientSession().getSessionUser().getDisplayName();
		for (int i = 0; i< newsList.size(); i++) {
			Pane rowPane = new Pane("rowc", stage,(int) (this.getPrefWidth()), (int) (this.getPrefHeight()), NewUI.i.windowTranspPaneStyle);
			rowPane.color.set(0.165f,0.264f,0.079f,1f);
			rowPane.row().fill(true,false).align(8);
			UData news = newsList.get(i);
			// A value of 1 marks a champion result; any value other than 0, 1 or 2 still adds a
			// row pane, but with nothing in it.
			if (news.getUint3()==1) {
				Image img = champsPool.obtain();
				// The third cell takes what is left of the window width. Example: with
				// GameStatics.sX of 10 and a width of 800, imgWidth is 120, secondCell is 430 and
				// thridCell is 800 - 120 - 430 - 20 = 230.
				int imgWidth = (int) (GameStatics.sX*12); int secondCell =  (int) (GameStatics.sX*43); int thridCell =  (int) this.width-imgWidth-secondCell-20;
				Container c = new Container("img_c"+i, (int)(this.width/2),(int)img.height+5);
				c.add(img).minSize(imgWidth, (int)img.height).padRight(5).align(8).padTop(4);
				Label t = new Label("lbl", "  "+NewUI.MODE_TO_NAME_MAP.get(news.getUint2()), lblSilverSmall);
				c.add(t).minSize(secondCell, (int)img.height).align(8);
				Label t1 = new Label("lbl", DateFormat.getDateInstance().format(news.getEventDate()), lblDate);
				c.add(t1).minSize(thridCell, (int)img.height).align(16);
				rowPane.add(c);
				rowPane.row().padTop(4);
				Container c1 = new Container("", (int) (this.getPrefWidth()), (int)(this.getPrefHeight()));
				
				int pad=10;
				int charsPerName=17;
				
				Image medal = new Image("gold", NewUI.atlas.findRegion("medal"));
				medal.color.set(Color.GOLD);
				medal.width*=NewUI.PO_SCALE; medal.height*=NewUI.PO_SCALE;
				c1.add(medal).align(1);
				Label t2; 
				t2 = new Label("lbl", (TheGame.cutUsernameToFixSize(news.getExtra1(), charsPerName, "..")), news.getExtra1().equals(currentUsername)? lblGold : lblBlack);
				c1.add(t2).align(1).padRight(pad).padLeft(5);
				
				Image medal1 = new Image("silver", NewUI.atlas.findRegion("medal"));
				medal1.color.set(Color.SILVER);
				medal1.width*=NewUI.PO_SCALE; medal1.height*=NewUI.PO_SCALE;
				c1.add(medal1).align(1);
				Label t3; 
				t3 = new Label("lbl", TheGame.cutUsernameToFixSize(news.getExtra2(), charsPerName, ".."), news.getExtra2().equals(currentUsername)? lblSilver: lblBlack );
				c1.add(t3).align(1).padRight(pad).padLeft(5);
				
				Image medal2 = new Image("bronze", NewUI.atlas.findRegion("medal"));
				medal2.width*=NewUI.PO_SCALE; medal2.height*=NewUI.PO_SCALE;
				medal2.color.set(Color.BRONZE);
				c1.add(medal2).align(1);
				Label t4; 
				t4 = new Label("lbl", TheGame.cutUsernameToFixSize(news.getExtra3(), charsPerName, ".."), news.getExtra3().equals(currentUsername)? lblBronce: lblBlack);
				c1.add(t4).align(1).padRight(pad).padLeft(5);
				rowPane.add(c1).colspan(3).padLeft(4);
				

				
			}
			else if (news.getUint3()==2 || news.getUint3()==0) {
				// A plain news row shows the image and the headline on its first line, and the
				// date and an optional second text on the next; a minimum width of 1000 keeps the
				// text cells wide whatever the text length.
				rowPane.add(newsPool.obtain()).padRight(5);
				Label t = new Label("lbl", news.getExtra1(), lblBlack);
				rowPane.add(t).minSize(1000, 1);
				rowPane.row();
				// An event date of null gives an empty date label here.
				Label t1 = new Label("lbl", news.getEventDate() == null ? "" : DateFormat.getDateInstance().format(news.getEventDate()), lblDate);
				rowPane.add(t1);
				if (news.getExtra2()!=null){Label t2 = new Label("lbl", news.getExtra2(), lblBlack);
				rowPane.add(t2).minSize(1000, 1);}
				
			}
			p.add(rowPane).align(8).spacingTop(3).spacingLeft(0).minSize(1000, 1);
			p.row();
		}
		// Layout is recomputed once for the whole pane tree, after all rows have been added.
		p.invalidateHierarchically();
	}


	/**
	 * Any touch while the window is visible closes it and reports the event as handled; when the
	 * window is hidden, the touch is passed on.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if ((visible)) {NewUI.i.hideDialog(NewUI.i.taNewsDialog); return true;}
		else  return false;
	}
	
	/**
	 * Pool that records each image it lends out, so freeAllocated can return the whole batch
	 * without callers keeping track of them.
	 */
	public class ImagePool extends Pool<Image> {
		private List<Image> activeStars = new ArrayList<Image>();
		private String regionName;
		
		public ImagePool(String regionName) {
			this.regionName = regionName;
		}

		@Override
		protected Image newObject() {
			return new Image("star", NewUI.atlas.findRegion(regionName));
		}

		@Override
		public Image obtain() {
			// super.obtain reuses a freed image when one is available and otherwise calls
			// newObject, so every image, new or reused, is recorded.
			Image i = super.obtain();
			activeStars.add(i);
			return i;
		}

		public void freeAllocated() {
			for (int i=0; i<activeStars.size(); i++) {
				free(activeStars.get(i));
			}
			// Clearing the list after freeing keeps the next freeAllocated from freeing the same
			// images a second time.
			activeStars.clear();
		}
	}
}
