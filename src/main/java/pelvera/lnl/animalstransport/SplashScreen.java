/*
 * Opens the main menu and finishes itself at once. Because of that, going back from the menu does
 * not return to this screen.
 */
package pelvera.lnl.animalstransport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity {
	
	private Context mContext;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    Intent intent = new Intent(mContext,MainMenu.class);	
	    startActivity(intent);
	    this.finish();
	}

}
