/*
 * Shows the splash layout, then a background thread waits about three seconds and hands over to
 * Processor. It closes the splash so Back does not return to it.
 */
package com.apps.MobileVoterApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class SplashMain extends Activity {
	
    /**
     * Checked on every step of the wait. Nothing in this class clears it.
     */
    protected boolean _active = true;
    protected int _splashTime = 3000; // time to display the splash screen in ms
    Object obj = this;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        
        
        
        // thread for displaying the SplashScreen
        startSplashing();
       
    }
    
    private void startSplashing()
    {
		   Thread splashTread = new Thread() {
	            @Override
	            public void run() {
	                try {
	                    int waited = 0;
	                    // Waits in 100 ms steps. With _splashTime at 3000, the loop runs 30 times,
	                    // and clearing _active ends it early.
	                    while (_active && (waited < _splashTime)) {
	                        sleep(100);
	                        if (_active) {
	                            waited += 100;
	                        }
	                    }
	                } catch (InterruptedException e) {
	                    // do nothing
	                } finally {
	                    // This sits in finally, so Processor starts even if the wait is
	                    // interrupted.
	                    Intent i = new Intent(SplashMain.this, Processor.class);
                        startActivity(i);
                        finish();

	                    
	                }
	            }
	        };
	        splashTread.start();

    }
}
