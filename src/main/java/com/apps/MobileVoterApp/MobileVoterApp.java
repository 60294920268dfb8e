/*
 * Start menu. Each button starts another screen without finishing this one, so Back returns here.
 * Login and About open activities in this app, while Sign Up hands the signup URL to whatever app
 * handles an ACTION_VIEW intent, usually a browser.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

public class MobileVoterApp extends Activity implements OnClickListener  {
	private ImageButton btnLogin;
	private ImageButton btnAbout;
	private ImageButton btnSignUp;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.main);
       
        // Initialize all component instances.        
        btnLogin = (ImageButton) findViewById(R.id.btnLogin);
        btnAbout = (ImageButton) findViewById(R.id.btnAbout);
        btnSignUp = (ImageButton) findViewById(R.id.btnSignUp);
        btnLogin.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
      
    }
    
    // On click of buttons
  	@Override
  	public void onClick(View arg0) {
  		// Button IDs are distinct, so at most one of the branches below runs per click.
  		int btn = arg0.getId();
  		// Go to the about screen.
  		if(btn == R.id.btnAbout){
  			Intent intent = new Intent();
  			intent.setClass(MobileVoterApp.this, About.class);
  			startActivity(intent);
  		}
  		
  		// Go to the login screen.
  		if(btn == R.id.btnLogin){
  			Intent intent = new Intent();
  			intent.setClass(MobileVoterApp.this, Login.class);
  			startActivity(intent);
  		}
  		
  		// Open the signup page in the browser.
  		if(btn == R.id.btnSignUp){
  			// This is an implicit intent; startActivity throws ActivityNotFoundException if no
  			// installed app can view the URL.
  			Intent viewIntent = 
  	  		  	new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/signup.php"));  
  	  		startActivity(viewIntent);
  		}
  		
  	}
	   
}
