/*
 * Hosts a Unity player as the whole screen and bridges it to Android. It forwards lifecycle,
 * focus, configuration, key and touch events to the player, and exposes public int-taking
 * callbacks that pop up dialogs or ad calls. Each UI action is marshalled onto the main thread
 * through runOnUiThread. The exit flow uses a "rating" flag kept in the private "main"
 * preferences: before the user picks "Rate Now" it shows a rate dialog, and afterwards it shows
 * the JiFenExit panel. Ad choices between XTAD and showadmob are made with random rolls.
 */
package street.Fighting.Kung.Fu.Fighters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Acuspunsa.ExitDial.JiFenExit;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xt.ads.game.XTAD;

public class UnityPlayerActivity extends Activity  
{
	/**
	 * Built in onCreate from jf_url; exit only shows it, through JF_UI, once the rating flag is
	 * set.
	 */
	JiFenExit jf_kungfu;
	/**
	 * Boolean preference key written true only by RateExit and read by exit to choose which exit
	 * UI appears.
	 */
	public static final String KEY_IF_RATING = "rating";
	public static final String SHARED_MAIN = "main";
	public static final String SHARED_MAIN_XML = "main.xml";
	private static Handler mHandler = new Handler();
	private static boolean mShowSignInDialog = false;
	
	protected UnityPlayer mUnityPlayer;
	private RelativeLayout parentLayout;
	UnityPlayerActivity m_activity;
	public Message message;

	String jfnew  ="http://offers.example/api/a.php?cid=007010";
	String jfall =  "http://offers.example/api/a.php?cid=007010";
	String jf_url =  "http://offers.example/api/a.php?cid=003015";
	
	 /**
	  * Static, so it keeps its value across activity instances in the same process; it stays false
	  * until XTAD calls loadFinsh, and until then showxtadsss always falls back to showadmob.
	  */
	 private static boolean xtad_flag=false;
	
	 XTAD xtad;

	 /**
	  * Assigned in onCreate; exit and RateExit dereference it, so they need onCreate to have run
	  * first.
	  */
	 private static SharedPreferences mShared_kung=null;
	 
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content view is set, which is why this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);        
        getWindow().setFormat(PixelFormat.RGBX_8888);
		        
        mUnityPlayer = new UnityPlayer(this);
        // The Unity player view is the entire content and takes focus so it receives key input.
        setContentView(mUnityPlayer);     
        mUnityPlayer.requestFocus(); 
        mShared_kung = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
       
        jf_kungfu = new JiFenExit(this,jf_url);
		jf_kungfu.addJFQ();
       
        
        // jfnew is passed as both URL arguments; jfall is not used here.
        xtad = new XTAD(this,jfnew,jfnew);
        xtad.setDownAllAtStart(false);
        // The only place that sets xtad_flag, so XTAD dialogs become eligible only after this
        // callback fires.
        xtad.setResultForDown(new XTAD.resultForDown() {
			
			@Override
			public void loadFinsh() {
				xtad_flag=true;
			}
		});
        xtad.start();
        

    }


	
	

	  
	 
    
    /**
     * The player is shut down before the activity's own teardown runs.
     */
    @Override  protected void onDestroy ()  {  
        mUnityPlayer.quit();  
        super.onDestroy();  
    }  
  
    
    
    // onPause()  
    @Override  protected void onPause()  {  
        super.onPause();  
        mUnityPlayer.pause();  
        MobclickAgent.onPause(this); 
    }  
  
    
    
    // onResume()  
    @Override  protected void onResume()  {  
        super.onResume();  
        mUnityPlayer.resume();  
        MobclickAgent.onResume(this); 
    }  
    
    @Override  public void onConfigurationChanged(Configuration newConfig)  {  
        super.onConfigurationChanged(newConfig);  
        mUnityPlayer.configurationChanged(newConfig);  
    }


    /**
     * Each of these game-event callbacks ignores its int argument and picks an ad path: showadsUI,
     * showadsUI02 or showXtadsUI.
     */
    public void gameOver(int num){
    	showadsUI();	
    }

    public void startbutton(int num){
    	showadsUI02();	
    }
    
    public void pass(int num){
    	showadsUI();	
    }
    public void restart(int num){
    	showadsUI();	
    }
    public void resume(int num){
    }
    public void shop(int num){
    	showadsUI();	
    }
    public void start(int num){
    				
    	showXtadsUI();	
    }
    public void pause(int num){
    	showadsUI();	
    }
    public void playVedio(int num){
    }
    public void playVedio2(int num){
    }
    public void showadmob(){
    }


    public void moreGame(int num)
    {
    	showmoregameUI();
	}
    
    public void moreGame2(int num)
    {
    	
    	showmoregameUI();
	}
    
    /**
     * Unlike the other wrappers, any exception here is swallowed without logging.
     */
    public void showmoregameUI(){
    	
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	MoreGames();
			}
			
		} );
		} catch (Exception localException) {
		
		}	
    	
    }
    
    
    public void MoreGames(){
    	
    	// ACTION_VIEW on a market: URI needs an installed app that handles that scheme, otherwise
    	// startActivity throws ActivityNotFoundException.
    	Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");  
        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        
       
         startActivity(it);
 }

    
    public void RateDialog()
    {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setIcon(R.drawable.five_star1);  
        builder.setTitle("Rate Me"); 
        
        builder.setMessage("If this Game inspire you,please rate me,thanks!");  
        // Despite its label, the positive button just finishes the activity; only the negative
        // "Rate Now" button records the rating.
        builder.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener()
        {  
  	  public void onClick(DialogInterface dialog, int whichButton)  
  	  { 
  		finish();
  		  
  	  }  
  	 });  
  
      builder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener()
      {  
          public void onClick(DialogInterface dialog, int whichButton)  
          { 
        	
		  // RateExit commits the flag and launches the store before finish closes this activity,
		  // so the next exit call goes to JF_UI.
		  RateExit();
    	  finish();  
          }  
      });  
      
       builder.create().show();  

       
    }
    
    /**
     * Test and Test1111 only show a fixed short toast on the UI thread and log any exception.
     */
    public void Test()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	Toast.makeText(UnityPlayerActivity.this, "-----------------", Toast.LENGTH_SHORT).show();  

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}

    	
    }
    
    public void Test1111()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	Toast.makeText(UnityPlayerActivity.this, "111111111111111111", Toast.LENGTH_SHORT).show();  

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}

    	
    }

    /**
     * The *UI wrappers all defer to runOnUiThread, which runs at once if already on the main
     * thread and otherwise posts to it.
     */
    public void showadsUI()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	showadmob();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}

    	
    }
    
    public void showadsUI_map()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	showadmob02();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}

    	
    }
    
    
    /**
     * showadsUI02 and showadsUI_map both end in showadmob02.
     */
    public void showadsUI02()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	showadmob02();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}
    	}
    
    private void showXtadsUI()
    {
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	showxtadsss();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("djjd", "error", localException);
		}
    }

    public void showxtadsss(){
		if(xtad_flag){
			// random roll from 1 to 10
			int roll = (int)(1+Math.random()*10);  
			   // Rolls 1 to 7 pick the XTAD dialog, a 7 in 10 chance; rolls 8 to 10 go to
			   // showadmob.
			   if(roll<8){
			       xtad.showDialog();
				}else{
					showadmob();
				}
		}else{
		        showadmob();
		}
    }
    
    public void showadmob02(){
    	int roll = (int)(1+Math.random()*10);  
	   // Rolls 1 to 4 call showadmob, a 4 in 10 chance; otherwise nothing happens.
	   if(roll<5){
	        showadmob();
		}
    	
    	
    }
    public void exit(int num){
    	
    	
		
		// A missing key defaults to false, so a user who has never chosen "Rate Now" always sees
		// the rate dialog.
		if (mShared_kung.getBoolean(KEY_IF_RATING, false)) {
			
			JF_UI();
			
		}
		else {
			ExitUI();
		}
		
	
    	
    }
    
    public void ExitUI(){
    	
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	RateDialog();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("ExitUI", "error", localException);
		}

    	
}
    
    public void JF_UI(){
    	
    	try {
			runOnUiThread(new Runnable()
			{public void run()
			{
		    	jf_kungfu.showMore();

			}
			
		} );
		} catch (Exception localException) {
			Log.e("JF_UI", "error", localException);
		}
    	
    	
    }
    
    
    public void RateExit()
    {
    	
    	// commit writes synchronously, so the flag is stored before the store activity starts and
    	// before finish runs.
    	SharedPreferences.Editor editor = mShared_kung.edit();
		editor.putBoolean(KEY_IF_RATING, true);
		editor.commit();
		
    	Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);  

   

        // Pins the intent to a fixed component of the store app rather than letting the system
        // resolve any handler.
        it.setClassName("com.android.vending","com.android.vending.AssetBrowserActivity");

        // The store page opens in its own task, separate from this activity, which finish closes
        // right after.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
      
         
    }          
  
    
    
    // onWindowFocusChanged()  
    @Override  public void onWindowFocusChanged(boolean hasFocus)  
    {  
        super.onWindowFocusChanged(hasFocus);  
        mUnityPlayer.windowFocusChanged(hasFocus);  
    }  
  
    
    
    // dispatchKeyEvent()  
    @Override  public boolean dispatchKeyEvent(KeyEvent event)  
    {  
        // ACTION_MULTIPLE events are routed to onKeyMultiple, not onKeyDown or onKeyUp, so they
        // are injected into the player here; all other key events take the normal path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)  
            return mUnityPlayer.injectEvent(event);  
        return super.dispatchKeyEvent(event);  
    }  
  
    
    
    // onKeyUp()  
    @Override  public boolean onKeyUp(int keyCode, KeyEvent event)  
    {  
        // Key up and down, touch and generic motion events go straight to the player, and its
        // result decides whether the event counts as consumed.
        return mUnityPlayer.injectEvent(event);  
    }  
    
    
    
    // onKeyDown()  
    @Override  public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        return mUnityPlayer.injectEvent(event);  
    }  
    
    
    
    // onTouchEvent()  
    @Override  public boolean onTouchEvent(MotionEvent event)  
    {  
        return mUnityPlayer.injectEvent(event);  
    }  
  
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)  
    {  
        return mUnityPlayer.injectEvent(event);  
    }  

    
    
    
    
}
