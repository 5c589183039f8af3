/*
 * Hosts the game as the Android activity and, in onCreate, installs the callbacks in
 * GDXEGame.Hooks and TheGame that game code uses to open web pages, fetch promotional images and
 * store or read JSON values in shared preferences. After the hooks are in place, onCreate uses the
 * readLocal hook to restore saved king-mode scores, then reads the vote flag. The image hook fills
 * the static image and URL fields through loadBitmap on a background queue, so other code sees
 * them as null until that task finishes. The back and menu keys go to NewUI's firstBack while the
 * game menu is active.
 */
package com.torratix.thomas.woodgames;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.ValueExecutor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import meltevan.NewUI;
import meltevan.TheGame;

import org.apache.http.client.HttpClient;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.UData;
import org.fenvatro.model.competition.Score;
import org.brasaro.client.ServerSettings;

public class MelteVanActivity extends AndroidApplication {
	
	/**
	 * Set from the preferences at the end of onCreate; false when nothing was saved.
	 */
	public static boolean gameRunning = false;
	public static boolean hasVoted = false;
	
	public static HttpClient httpClient;
	
	public static String smallUrl;
	public static String bigUrl;

	/**
	 * Written by the loadImages task; a non-null bigImage makes every later loadImages run return
	 * without loading anything.
	 */
	public static Bitmap smallImage;
	public static Bitmap bigImage;
	
	public Button button;
	public LinearLayout lL;
	
	/**
	 * Shared Jackson mapper used by storeLocal and by the king-score restore in onCreate.
	 */
	private static ObjectMapper objMapper=new ObjectMapper();
	
	public GLSurfaceView gameView;
	public TheGame theGame;
	public Dialog dialog;
	public Dialog exitDialog;
	public Dialog voteDialog;
	public ArrayList<TextView> txts = new ArrayList<TextView>();
	public int txtCounter = 0;
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	final Score tempScore = new Score();
	
	public boolean online=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartHelper.afterEula("09a++0&b",this);
		// The browser is not started here; the launch is queued on the GameStatics one-time
		// executions, so it runs when that queue is drained.
		GDXEGame.Hooks.showResetPassword=new IExecutor(){
			public void execute() {
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor(){
					public void execute() {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerSettings.RESETURL));
						startActivity(browserIntent);		
					}
				});
				
			}
			
		};
		// The value is read when the queued task runs, not when the hook fires, and a null value
		// opens nothing.
		GDXEGame.Hooks.gotoURL=new ValueExecutor<String>(null){
			public void execute() {
				GameStatics.i.iexes.addOneTimeExecution(new IExecutor(){

					@Override
					public void execute() {
						if(getValue()!=null){
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getValue()));
				 			startActivity(browserIntent);
						}
						
					}
					
				});
				
			}
			
		};
		// loadImages picks images from TheGame.dynImages by their uint3 code. A value of "pay", in
		// any letter case, selects codes 2 (big) and 4 (small); any other value selects 1 and 3.
		// For example, with value "PAY", an entry with code 4 sets smallImage from extra1 and
		// smallUrl from extra2. The work goes on the low-priority queue because loadBitmap blocks
		// on the network.
		TheGame.loadImages=new ValueExecutor<String>(""){
			public void execute() {
				LowPriorityThread.getInstance().getQueue().addOneTimeExecution(new IExecutor(){

					@Override
					public void execute() {
						if(bigImage==null){
								System.out.println("Value for ImgBtn:"+value);
								if(value.equalsIgnoreCase("pay")){
									System.out.println("Try to load pay images!");
									// If several entries share a code, the last one in the list
									// wins.
									for(int i=0;i<TheGame.dynImages.size();i++){
										UData u=TheGame.dynImages.get(i);
										if(u.getUint3()==2){
											//big pay
											MelteVanActivity.bigImage=MelteVanActivity.loadBitmap(u.getExtra1());
											MelteVanActivity.bigUrl=u.getExtra2();
											
										}else
										if(u.getUint3()==4){
											// small pay
											MelteVanActivity.smallImage=MelteVanActivity.loadBitmap(u.getExtra1());
											MelteVanActivity.smallUrl=u.getExtra2();
										}
									}
									
								}else{
									System.out.println("Try to load free images!");
									for(int i=0;i<TheGame.dynImages.size();i++){
										UData u=TheGame.dynImages.get(i);
										if(u.getUint3()==1){
											//big free
											MelteVanActivity.bigImage=MelteVanActivity.loadBitmap(u.getExtra1());
											MelteVanActivity.bigUrl=u.getExtra2();
											
										}else
										if(u.getUint3()==3){
											// small free
											MelteVanActivity.smallImage=MelteVanActivity.loadBitmap(u.getExtra1());
											MelteVanActivity.smallUrl=u.getExtra2();
										}
									}

								}
						}
						
					}
					
				});
				
			}
			
		};
		// Serialises the value to JSON and stores it under the key held in the additional field,
		// which must be a String or the cast fails. A null value stores nothing, and a
		// serialisation error is printed with nothing written.
		GDXEGame.Hooks.storeLocal=new ValueExecutor<Object>(null){

			public void execute() {
				
				if(value!=null){
					try {
						String str= objMapper.writeValueAsString(getValue());
						SharedPreferences settings = getSharedPreferences("woodolympics", MODE_PRIVATE);
					    SharedPreferences.Editor editor = settings.edit();
					    editor.putString((String)getAdditional(), str);
					    editor.commit();
					} catch (JsonGenerationException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
			
		};
		// The value is used as the key on entry and is replaced by the stored string, or null if
		// there is none, so the caller must read it right after execute.
		GDXEGame.Hooks.readLocal=new ValueExecutor<String>(null){

			public void execute() {
				SharedPreferences settings = getSharedPreferences("woodolympics", MODE_PRIVATE);
				String str=settings.getString(getValue(), null);
			    
			    setValue(str);
			}
			
		};
		// Restores the king-mode scores saved under the key "king7" before any game code runs.
		GDXEGame.Hooks.readLocal.setValue("king7");
		GDXEGame.Hooks.readLocal.setAdditional(TheGame.kingServerModeScores);
		GDXEGame.Hooks.readLocal.execute();
		if(GDXEGame.Hooks.readLocal.getValue()!=null){
			try {
				// A parse failure is printed and leaves the current kingServerModeScores as they
				// were.
				TheGame.kingServerModeScores.set(objMapper.readValue(GDXEGame.Hooks.readLocal.getValue(), TheGame.KingServerModeScore.class));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		SharedPreferences settings = getSharedPreferences(TheGame.PREFS_NAME, MODE_PRIVATE);
		hasVoted = settings.getBoolean(StartHelper.hasVotedKey, false);
	}

	@Override
	protected void onResume() {
	    super.onResume();
		GameStatics.setScreenData();
	    View adView = OpenFeintApplication.adView;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Pressing the menu key acts as a back step in NewUI; errors are swallowed so the menu can
	 * still open.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		try{
			NewUI.i.firstBack();
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closing the options menu always unpauses the current game screen.
	 */
	public void onOptionsMenuClosed(final Menu menu) {
		super.onOptionsMenuClosed(menu);
		GameScreen.currentGameScreen.setPause(false);
	}
	@Override
	public void onBackPressed(){
		try{
			if(TheGame.instance.menuActive){
				NewUI.i.firstBack();
			}else super.onBackPressed();
		}catch(Exception e){
			e.printStackTrace();
			super.onBackPressed();
		}
	}
	/**
	 * Returns null on a malformed URL, on an I/O error, or when BitmapFactory cannot decode the
	 * data. It blocks on the network, so callers run it off the UI thread.
	 */
	public static Bitmap loadBitmap(String url) {
		
		System.out.println("Try to load image from "+url);
	    Bitmap bm = null;
	    try {
	        URL aURL = new URL(url);
	        bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
	        System.out.println("MAde it!? Width:"+(bm == null ? null : bm.getWidth()));
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bm;
	}

	/**
	 * Releases the game's resources together with the activity.
	 */
	protected void onDestroy(){
		super.onDestroy();
		TheGame.instance.dispose();
	}
}
