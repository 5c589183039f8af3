package com.torratix.thomas.woodgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Debug;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.ValueExecutor;

import meltevan.NewUI;
import meltevan.TheGame;

import org.brasaro.client.Client;
import org.brasaro.client.IMiscManager;

import social.ISocialSession;

public class StartHelper {

    static StringBuffer result;

    public static void afterEula(String id,Object obj) {


        Log.w("WOODGAMES", "AFTEREULA");

        if((id.contains("a"))&&(id.endsWith("b"))){


            final MelteVanActivity context = (MelteVanActivity) obj;
            OpenFeintApplication application = (OpenFeintApplication) context.getApplication();


            final  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);


            try {

                boolean servercheck = Client.userManager.checkServerAvailable();
                Log.i("WOODGAMES", "servercheck:" + servercheck);

                Log.i("WOODGAMES", "check2:" + cm.getActiveNetworkInfo() + " <-> " + (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()));

                if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())) {
                    context.online = true;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Problem!! The Woodgames-Server seems to be down! Please try again later!")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    context.finish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();

                }

            } catch (Exception e) {
                Gdx.app.log("NETWORK", "NO CONNECTION");
            }

            GDXEGame.Hooks.showEula = new IExecutor() {

                @Override
                public void execute() {

                    context.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Eula.show(context);
                        }
                    });

                }

            };


            GDXEGame.Hooks.gotoPaidMarket = new IExecutor() {

                @Override
                public void execute() {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.full"));
                    context.startActivity(i);


                }
            };


            context.voteDialog = new Dialog(context);
            context.voteDialog.setTitle("Want to rate on the market?");
            context.voteDialog.setContentView(R.layout.exit);

            ((Button) context.voteDialog.findViewById(R.id.voteToMarket))
                    .setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.full"));
                            context.startActivity(i);

                            SharedPreferences settings = context.getSharedPreferences(TheGame.PREFS_NAME, 0);

                            context.hasVoted = true;
                            SharedPreferences.Editor e = settings.edit();
                            e.putBoolean(StartHelper.hasVotedKey, true);
                            e.commit();
                        }
                    });

            ((Button) context.voteDialog.findViewById(R.id.voteBack))
                    .setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            context.voteDialog.dismiss();
                        }
                    });

            ((Button) context.voteDialog.findViewById(R.id.voteExit))
                    .setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            if (context.theGame.finishTheGame != null) {
                                context.theGame.finishTheGame.execute();
                            }
                        }
                    });

            context.exitDialog = new Dialog(context);
            context.exitDialog
                    .setTitle("Please Leave a comment!");
            context.exitDialog.setContentView(R.layout.market_vote);

            ((EditText) context.exitDialog.findViewById(R.id.comment)).addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.length()>0){
                        ((Button) context.exitDialog.findViewById(R.id.exitWith)).setText("Exit and post Comment");
                    }else{
                        ((Button) context.exitDialog.findViewById(R.id.exitWith)).setText("Exit");
                    }
                }

            });

            ((Button) context.exitDialog.findViewById(R.id.exitWith))
                    .setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            if (context.theGame.finishTheGame != null) {
                                context.theGame.finishTheGame.execute();
                            }
                        }
                    });

            ((Button) context.exitDialog.findViewById(R.id.backw))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.exitDialog.dismiss();
                        }
                    });


            context.dialog = new Dialog(context);
            context.dialog.setTitle("INFO");
            context.dialog.setContentView(R.layout.woview);
            context.button = ((Button) context.dialog.findViewById(R.id.start));
            context.button.setEnabled(true);


            context.theGame = new TheGame();


            context.theGame.finishTheGame = new IExecutor() {

                @Override
                public void execute() {
                    IMiscManager manager = Client.miscManager;


                    EditText f = ((EditText) context.exitDialog.findViewById(R.id.comment));
                    String comment = f.getText().toString().trim();
                    if ((comment.length() > 0) && (GameStatics.isOnline)) {
                        TheGame.sendToBrasaro("comment", comment);
                    }

                    double diff = (double) (System.currentTimeMillis() - TheGame.startGameMilli);
                    long secsPlayed = (long) (diff / 1000);
                    TheGame.sendToBrasaro("finish", "secs played:" + secsPlayed);


                    context.theGame.finishing = true;

                    context.handler.post(new Runnable() {
                        public void run() {

                            try {
                                NewUI.i.sm.changeState(NewUI.i.stateClear);

                                TheGame.sendToBrasaro("INFO-END", "FPS:" + Gdx.graphics.getFramesPerSecond() +
                                        " java-heap:" + Gdx.app.getJavaHeap()
                                        + " native-heap:" + Gdx.app.getNativeHeap());


                                Thread.sleep(500);


                                context.theGame.onExit();
                                Thread.sleep(500);
                                System.exit(0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            };


            GDXEGame.Hooks.sendMessageToMainHandler = new ValueExecutor<Object>(null) {

                @Override
                public void execute() {
                    Message m = new Message();

                    m.obj = value;
                    OpenFeintApplication.slMainHandler.sendMessage(m);
                }


                @Override
                public void setValue(Object value) {
                    super.setValue(value);
                    if (value != null) {
                        execute();
                    }
                }

            };


            context.theGame.activateButton = new IExecutor() {

                @Override
                public void execute() {
                    context.button.setEnabled(true);
                }


            };


            GDXEGame.Hooks.checkOnline = new IExecutor() {

                @Override
                public void execute() {
                    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

                    try {
                        cm.getActiveNetworkInfo();
                        if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())) {

                            if (!GameStatics.isOnline) {
                                GameStatics.isOnline = true;
                                context.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TheGame.socialSession.login("demo_user", "YOUR_PASSWORD", "woodolympics_game", false);
                                    }
                                });
                            }
                            GameStatics.isOnline = true;

                        } else {
                            GameStatics.isOnline = false;
                        }
                    } catch (Exception e) {
                        GameStatics.isOnline = false;
                        e.printStackTrace();
                        Gdx.app.log("NETWORK", "NO CONNECTION");
                    }

                }

            };

            GDXEGame.Hooks.executeInMainThread = new ValueExecutor<IExecutor>(null) {

                @Override
                public void execute() {
                    final IExecutor posted = value;
                    OpenFeintApplication.slMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (posted != null) {
                                posted.execute();
                                value = null;
                            }

                        }
                    });

                }


                @Override
                public void setValue(IExecutor value) {
                    super.setValue(value);
                    if (value != null) {
                        execute();
                    }
                }


            };


            GDXEGame.Hooks.startDebug = new IExecutor() {
                @Override
                public void execute() {


                    Debug.startAllocCounting();

                }
            };

            GDXEGame.Hooks.stopDebug = new IExecutor() {
                @Override
                public void execute() {

                    Debug.stopAllocCounting();
                }
            };


            GDXEGame.Hooks.finishGame = new IExecutor() {
                public void execute() {

                    try {
                        if ((context.hasVoted == false) && (TheGame.socialSession.getFAWClientSession().amountLogins > 5)) {
                            GDXEGame.Hooks.executeInMainThread.setValue(GDXEGame.Hooks.wantToVote);

                        } else {
                            GDXEGame.Hooks.executeInMainThread.setValue(GDXEGame.Hooks.reallyWantToExitDialog);
                        }
                    } catch (Exception e) {
                        GDXEGame.Hooks.executeInMainThread.setValue(GDXEGame.Hooks.reallyWantToExitDialog);
                    }


                }

            };

            GDXEGame.Hooks.showToast = new ValueExecutor<String>(null) {
                @Override
                public void execute() {

                    GDXEGame.Hooks.executeInMainThread.setValue(new IExecutor() {

                        @Override
                        public void execute() {

                            Toast toast = Toast.makeText(context, value, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, 0);

                            toast.show();

                        }

                    });

                }

                public void setValue(String value) {
                    super.setValue(value);
                    if (value != null) {
                        execute();
                    }
                }

            };
            if (TheGame.socialSession == null) {
                TheGame.autologin();
            }

            GDXEGame.Hooks.infoDialog = new ValueExecutor<String>("") {
                @Override
                public void execute() {
                    GDXEGame.Hooks.executeInMainThread.setValue(new IExecutor() {

                        @Override
                        public void execute() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("3" + value + "")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        }

                    });

                }

                public void setValue(String value) {
                    super.setValue(value);
                    if (value != null) {
                        execute();
                    }
                }

            };


            SharedPreferences settings = context.getSharedPreferences(TheGame.PREFS_NAME, 0);

            context.theGame.forceShowLongJumpInstructions = settings.getBoolean("force_longjump_instructions061", true);
            context.theGame.forceShowRunningInstructions = settings.getBoolean("force_running_instructions061", true);


            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("version_061", true);
            editor.commit();

            context.theGame.checkForceinstructions = new IExecutor() {


                public void execute() {

                    SharedPreferences settings = context.getSharedPreferences(TheGame.PREFS_NAME, 0);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("force_longjump_instructions061", context.theGame.forceShowLongJumpInstructions);
                    editor.putBoolean("force_running_instructions061", context.theGame.forceShowRunningInstructions);
                    editor.commit();


                }

            };


            GDXEGame.Hooks.reallyWantToExitDialog = new IExecutor() {

                @Override
                public void execute() {
                    ImageButton b = (ImageButton) context.exitDialog.findViewById(R.id.bigbtn);
                    ImageButton b2 = (ImageButton) context.exitDialog.findViewById(R.id.smallbtn);

                    if (context.bigImage == null) {
                        b.setVisibility(View.GONE);
                    } else {

                        b.setVisibility(View.VISIBLE);

                        b.setImageBitmap(context.bigImage);
                        b.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(context.bigUrl));
                                context.startActivity(inet);

                            }
                        });


                    }

                    if (context.smallImage == null) {
                        b2.setVisibility(View.GONE);


                    } else {

                        b2.setVisibility(View.VISIBLE);
                        b2.setImageBitmap(context.smallImage);
                        b2.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(context.smallUrl));
                                context.startActivity(inet);

                            }
                        });


                    }
                    context.exitDialog.show();

                }

            };

            GDXEGame.Hooks.wantToVote = new IExecutor() {

                @Override
                public void execute() {
                    ImageButton b = (ImageButton) context.voteDialog.findViewById(R.id.bigbutton);
                    ImageButton b2 = (ImageButton) context.voteDialog.findViewById(R.id.smallbtn);

                    if (context.bigImage == null) {
                        b.setVisibility(View.GONE);
                    } else {

                        b.setVisibility(View.VISIBLE);

                        b.setImageBitmap(context.bigImage);
                        b.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(context.bigUrl));
                                context.startActivity(inet);

                            }
                        });


                    }

                    if (context.smallImage == null) {
                        b2.setVisibility(View.GONE);


                    } else {

                        b2.setVisibility(View.VISIBLE);
                        b2.setImageBitmap(context.smallImage);
                        b2.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(context.smallUrl));
                                context.startActivity(inet);


                            }
                        });


                    }
                    context.voteDialog.show();

                }

            };


            context.theGame.checkInternetAccess = new IExecutor() {

                @Override
                public void execute() {
                    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

                    try {
                        GameStatics.isOnline = cm.getActiveNetworkInfo().isConnectedOrConnecting();

                    } catch (Exception e) {
                        GameStatics.isOnline = false;
                        Gdx.app.log("NETWORK", "NO CONNECTION");
                    }

                }
            };


            context.theGame.showTwitterPage = new IExecutor() {

                @Override
                public void execute() {
                    context.startActivity(new Intent().setClass(context, TwitterActivity.class));
                }
            };


            context.theGame.showInfoPage = new IExecutor() {

                @Override
                public void execute() {
                    context.startActivity(new Intent().setClass(context, InfoActivity.class));
                }
            };


            GDXEGame.Hooks.showAdvert = new ValueExecutor<Boolean>(false) {
                @Override
                public void execute() {

                }

                @Override
                public void setValue(Boolean value) {
                    super.setValue(value);
                    execute();
                }
            };



            rl = new RelativeLayout(context);
            ViewGroup.LayoutParams fillParentParamsR = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            rl.setLayoutParams(fillParentParamsR);

            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

            context.gameView = (GLSurfaceView) context.initializeForView(context.theGame, cfg);
            context.gameView.setKeepScreenOn(true);

            rl.addView(context.gameView);


            if (context.online) {

                if (GDXEGame.Hooks.showAdvert != null) {

                    GDXEGame.Hooks.showAdvert.setValue(true);
                    GDXEGame.Hooks.showAdvert.execute();

                }

                callMobfox(context);
            }


            final View activityRootView = rl;
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    activityRootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = activityRootView.getRootView()
                            .getHeight();

                    int heightDiff = screenHeight - (r.bottom - r.top);


                    if (heightDiff > screenHeight * 0.25) {
                    }

                }
            });

            context.setContentView(rl);



            (context.dialog.findViewById(R.id.twitter)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    context.theGame.showTwitterPage.execute();


                }
            });

            (context.dialog.findViewById(R.id.start)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    context.dialog.dismiss();

                }
            });
            ((Button) context.dialog.findViewById(R.id.start)).setClickable(true);

        } else {

            st = "06lpNq+5mBAuOICsQFxnAJVjWRAcaEPA+HNsJvQYuGKLltSTbW+bfg==";

            GDXEGame.Hooks.initTopUpdate = new IExecutor() {


                public void execute() {

                    if (TheGame.socialSession != null) {

                        TheGame.socialSession.getAllData().top5Update = new ISocialSession.UpdateScore() {


                            @Override
                            public void run() {
                                ISocialSession.AbsAllData data = TheGame.socialSession.getAllData();

                                if (ISocialSession.AbsAllData.currentMode == mode) {
                                    NewUI.i.setPlayer5(mode);
                                }

                            }
                        };

                        TheGame.socialSession.getAllData().top10Update = new ISocialSession.UpdateScore() {


                            @Override
                            public void run() {

                                ISocialSession.AbsAllData data = TheGame.socialSession.getAllData();
                                if (ISocialSession.AbsAllData.currentMode != null)
                                    if (ISocialSession.AbsAllData.currentMode == mode) {

                                        NewUI.i.setTop10(mode);
                                    }

                            }
                        };


                        TheGame.socialSession.getAllData().historyUpdate = new ISocialSession.UpdateScore() {


                            @Override
                            public void run() {
                                NewUI.i.setHistory(mode);


                            }
                        };

                    }
                }

            };

        }

    }


    private static void callMobfox(Activity context) {

    }

    private static String doIt(String pre, String id) {
        String def = "106lpNq+15mBAuOICs+QFxnAJVjWR9AcaEPA+HNsJv3QYuGKLltTSTbW+bfg==1";
        try {
            StringBuffer result = new StringBuffer();


            for (int i = 0; i < id.length(); i++) {
                if (pre.length() < i) {


                    result.append(pre.charAt(i));
                }
                result.append(id.substring(i));
            }
            return result.toString();
        } catch (Exception e) {
            return def;
        }


    }

    private static RelativeLayout rl;

    private static boolean advertVisible = false;
    private static int adType = 0;
    private static int ADTYPE_MOBFOX = 1;
    private static int ADTYPE_INMOBI = 2;


    public static int theOneIndexer(String string) {

        return string.length() % (Character.getNumericValue(string.charAt(0)) + 1) * (int) ((System.currentTimeMillis() % 2) + 1);
    }


    public static String st;

    public static String hasVotedKey = "VOTE_KEY";
    public static String isPaid = "PAYKEY";


    public static boolean check(String st, String to) {
        boolean result = st.startsWith(to);
        return result;
    }


    public static int index = 0;
    public static final String[] keys = new String[]{
            "106lpNq+1",
            "5mBAuOICs+",
            "QFxnAJVjWR9",
            "AcaEPA+HNsJv3",
            "QYuGKLltT",
            "STbW+bfg==1"};


    public static String try2(String key) {
        result = new StringBuffer();
        if (check(key, "\u0001") && key.length() == 1) {
            index++;
            result.append(try2(key + key));
        } else if (key.length() > 2) {
            index++;

            if (key.charAt(0) != (char) 0) {
                for (int i = 0; i < keys.length; i++) {
                    String k = keys[i];

                    for (int j = 0; j < k.length() - index; j++) {
                        result.append(k.charAt(j));
                    }

                }
            }
        }
        if (index * 2 == 0) {
            return result.toString();
        } else if (index > 1) {
            return result.append('+').toString();

        } else return result.substring(1);

    }


}
