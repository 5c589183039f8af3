/*
 * Sets up process-wide services when the app starts. It installs GDXEGame.Hooks callbacks that
 * persist the login and the advert state in shared preferences, shows a one-time no-internet
 * dialog, and flags the game as offline when a network call fails. It also records the device id,
 * sets GameStatics.isOnline from the current connectivity and creates a Handler on the main
 * thread. The activity later relies on adView and the hooks set here.
 */
package com.torratix.thomas.woodgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.ValueExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.brasaro.client.Adverts;
import org.brasaro.client.serverManager.NetworkManager;

public class OpenFeintApplication extends Application {
	
	/**
	 * The shared preference file name.
	 */
	public static final String PREFS_USER = "USER_PREFS";
	public static final String PREFS_ADVERT = "USER_ADVERT";
	
	
	public static Handler slMainHandler;  
	public static View adView;
	
	public static String androidId=null;
	
	/**
	 * Jackson mapper shared by the advert persist and retrieve hooks.
	 */
	private static ObjectMapper objMapper=new ObjectMapper();
	
	/**
	 * Reads the stored username and password, either of which may be null, and writes them
	 * straight back through setUserData before returning them.
	 */
	public Map<String,String> getUserData(){
		SharedPreferences settings = this.getSharedPreferences(PREFS_USER, MODE_PRIVATE);
		HashMap<String,String> result=new HashMap<String, String>();
		result.put("username",settings.getString("username",null));
		result.put("passwd",settings.getString("passwd",null));
		setUserData(result.get("username"),result.get("passwd"));
		return result;
	}
	/**
	 * A null or empty password is not written, so the previously stored one is kept, while the
	 * username is always overwritten.
	 */
	public void setUserData(String username,String passwd){
		SharedPreferences prefs = this.getSharedPreferences(
		        PREFS_USER, MODE_PRIVATE);

		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("username", username);
		if(passwd!=null && passwd.length()>0)
			ed.putString("passwd", passwd);
		ed.commit();
	}

	
	@Override
	public void onCreate() {
		super.onCreate();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Assigned before noServerDialog exists, so the null check keeps an early network failure
		// from crashing. It always marks the game as offline.
		NetworkManager.onGetException=new Runnable(){
			@Override
			public void run() {
				GameStatics.isOnline=false;
				if(GDXEGame.Hooks.noServerDialog!=null)GDXEGame.Hooks.noServerDialog.execute();
				
			}
			
		};
		// Expects a list holding the username at index 0 and the password at index 1.
		GDXEGame.Hooks.persistUserdata=new ValueExecutor<List<String>>(null){
			public void execute() {
				setUserData(getValue().get(0), getValue().get(1));
			}
		} ;
		GDXEGame.Hooks.retrieveUserdata=new ValueExecutor<Map<String,String>>(null){
			public void execute() {
				Map<String,String> result=getUserData();
				setValue(result);
			}
		};
		// Stores Adverts.i.localAdvertPersistance as JSON under the key "data", and does nothing
		// while it is null; an I/O error is printed and nothing is written.
		GDXEGame.Hooks.persistAdvertData=new ValueExecutor<Adverts.LocalAdvertPersistance>(null){

			@Override
			public void execute() {
				if(Adverts.i.localAdvertPersistance!=null){
					try {
				        SharedPreferences settings = OpenFeintApplication.this.getSharedPreferences(PREFS_ADVERT, MODE_PRIVATE);
						SharedPreferences.Editor ed = settings.edit();
						String dataAsString=objMapper.writeValueAsString(Adverts.i.localAdvertPersistance);
						ed.putString("data", dataAsString);
						ed.commit();
					}catch(IOException i){
						i.printStackTrace();
					}
				}
			}
			
		};
		// The value is cleared first. If reading or parsing throws any exception, a new empty
		// LocalAdvertPersistance replaces the state and is saved immediately, so a later call
		// parses it instead of failing again.
		GDXEGame.Hooks.retrieveAdvertData=new ValueExecutor<Adverts.LocalAdvertPersistance>(null){

			@Override
			public void execute() {
				setValue(null);

				try{
					SharedPreferences settings = OpenFeintApplication.this.getSharedPreferences(PREFS_ADVERT, MODE_PRIVATE);
					String strData=settings.getString("data", null);
					Adverts.i.localAdvertPersistance=objMapper.readValue(strData, Adverts.LocalAdvertPersistance.class);
					setValue(Adverts.i.localAdvertPersistance);
				}catch(Exception e){
					Adverts.i.localAdvertPersistance=new Adverts.LocalAdvertPersistance();
					setValue(Adverts.i.localAdvertPersistance);
					GDXEGame.Hooks.persistAdvertData.execute();
				}
				
			}
			
		};
		GDXEGame.Hooks.noServerDialog=new IExecutor(){
			// Per-instance flag, so the warning is shown at most once for each installed hook
			// object.
			boolean fired=false;
		    public void execute() {
		    	if(!fired){
		    		fired=true;
		    		// The dialog builder is handed to the executeInMainThread hook rather than run
		    		// here.
		    		GDXEGame.Hooks.executeInMainThread.setValue(new IExecutor(){

						@Override
						public void execute() {
							   // a dialog needs the activity's window: the game's activity is Gdx.app
							   AlertDialog.Builder builder = new AlertDialog.Builder((Activity) Gdx.app);
							    builder.setMessage("2WARNING!! No Internet-Connection! No access to Leaderboard,Achievements and Challenges!!")
							           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							               public void onClick(DialogInterface dialog, int id) {
							               }
							           });
							    AlertDialog alert = builder.create();
							    alert.show();
						}
					    	
					    }); 
		    	}
		      }
		};
		
		androidId= Settings.Secure.getString(getContentResolver(),
                 Settings.Secure.ANDROID_ID); 
		 ConnectivityManager cm =
			        (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			   
		 try {
		 	cm.getActiveNetworkInfo();
		 	// isOnline becomes true only when an active network is connected or connecting. Any
		 	// exception is ignored, which leaves the flag at its previous value.
		 	if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
		 		GameStatics.isOnline=true;
		 	}
		 } catch (Exception e) {}
		// Created in Application.onCreate, which runs on the main thread, so this Handler posts to
		// the main looper.
		slMainHandler = new Handler();
		slMainHandler.post(new Runnable() {
			public void run() {
			}
		});

		StartHelper.afterEula("106lpNq+1", this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
