/*
 * A full-screen picture slide viewer. Each tap on the picture shows the next drawable, named by a
 * series prefix plus a number. Half a second later the string and raw sound with the same name are
 * loaded. The prefix comes from the "Mode" preference; "Both" starts at series a and switches
 * between a and b at the end of each series. A StateClass holds the series, number and switching
 * flag, and passes them on across configuration changes. All four corner buttons must be tapped
 * between two slide taps to disable the lock component and close the screen.
 */
package pelvera.lnl.animalstransport;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;

public class SlidesNoLock extends Activity implements ViewSwitcher.ViewFactory,
		View.OnClickListener {
	/**
	 * Static, and set to the newest instance in onCreate. Toasts, string and sound loading, and
	 * DisableLock all use it.
	 */
	public static Context mContext;

	private TextView slideText;
	private StateClass sClass;
	private ImageSwitcher mSwitcher;
	private ViewSwitcher.ViewFactory viewFactory;
	private MediaPlayer mMPlayer;
	/**
	 * Corner flags. Every picture tap clears all four, so the corners must all be tapped, in any
	 * order, between two slide changes.
	 */
	private boolean mTopLeftClicked;
	private boolean mTopRightClicked;
	private boolean mBottomLeftClicked;
	private boolean mBottomRightClicked;
	private Button mListenButton;
	/**
	 * getIdentifier returns 0 when no resource has that name and type. The code tests for 0 to
	 * spot the end of a series and a missing listen sound.
	 */
	int graphicId;
	int textId;
	int listenSoundId;
	int soundId;
	Resources resource;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Message code and delay in milliseconds for loading a slide's text and sound after its
	 * picture.
	 */
	private static final int NEXTSLIDE = 1;
	private static final long DELAYTIME = 500;
	private String packageName = "pelvera.lnl.animalstransport";

	/**
	 * Runs on the main thread after the delay. It looks up the string and raw resource named like
	 * the current drawable (e.g. "a3"), sets the text, releases the previous player and starts the
	 * new sound. A missing string or sound ends in the matching catch, which shows a toast and
	 * disables the lock component; the other step still runs.
	 */
	private Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Called when a message is placed in queue
			switch (msg.what) {
			case NEXTSLIDE:
				textId = resource.getIdentifier(sClass.ResourceBeginning
						+ sClass.ResourceNumber, "string", packageName);
				try {

					slideText.setText(mContext.getString(textId));
				} catch (Exception e) {
					Toast.makeText(mContext,
							"Something went wrong, disabling lock (if active.)", Toast.LENGTH_SHORT)
							.show();

					DisableLock();
				}
				if (mMPlayer != null) {
					mMPlayer.release();
				}
				soundId = resource.getIdentifier(sClass.ResourceBeginning
						+ sClass.ResourceNumber, "raw", packageName);
				try {
					mMPlayer = MediaPlayer.create(mContext, soundId);
					mMPlayer.start();
				} catch (Exception e) {
					Toast.makeText(mContext,
							"Something went wrong, disabling lock (if active.)", Toast.LENGTH_SHORT)
							.show();

					DisableLock();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts the main menu on top of this activity without finishing it.
	 */
	void LoadMenu() {

		Intent intent = new Intent(this, MainMenu.class);
		startActivity(intent);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so it spans the time the screen
		// is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;
		viewFactory = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.slides);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		

		// A separate Resources built from the app's assets and the display metrics, used here only
		// for getIdentifier lookups by name.
		resource = new Resources(this.getAssets(), metrics, null);
		slideText = (TextView) findViewById(R.id.slidetext);
		Button topLeft = (Button) findViewById(R.id.topleft);
		topLeft.setOnClickListener(this);

		Button topRight = (Button) findViewById(R.id.topright);
		topRight.setOnClickListener(this);

		Button bottomRight = (Button) findViewById(R.id.bottomright);
		bottomRight.setOnClickListener(this);

		Button bottomLeft = (Button) findViewById(R.id.bottomleft);
		bottomLeft.setOnClickListener(this);

		mListenButton = (Button) findViewById(R.id.listen);
		mListenButton.setOnClickListener(this);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String mode = settings.getString("Mode", "");
		String ResourceBeginning;

		// Non-null after a configuration change. In that case the earlier StateClass is reused so
		// the slide position survives, and the mode just read is ignored.
		Object retained = getLastNonConfigurationInstance();

		if (mode == null || mode.length() == 0) {
			ResourceBeginning = "Both";
			Toast.makeText(mContext,
					"Something went wrong and the mode has been lost. Switched to Both.",
					Toast.LENGTH_SHORT).show();
		} else {
			ResourceBeginning = mode;
		}

		if (retained == null) {
			sClass = new StateClass();
			sClass.ResourceNumber = 1;
			sClass.ResourceBeginning = ResourceBeginning;
			sClass.ShowBoth = false;
		} else {
			sClass = (StateClass) retained;
		}

		// "Both" is stored as series a with ShowBoth set. A retained state already holds "a" or
		// "b", so this only applies to a new state.
		if ("Both".equals(sClass.ResourceBeginning)) {
			sClass.ResourceBeginning = "a";
			sClass.ShowBoth = true;
		}
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		mSwitcher.setFactory(this.viewFactory);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_in_left));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_out_right));

		// Slide 1 of the series (e.g. "a1") is shown at once. Its text and sound follow through
		// the delayed message.
		graphicId = resource.getIdentifier(sClass.ResourceBeginning
				+ sClass.ResourceNumber, "drawable", packageName);

		mSwitcher.setImageResource(graphicId);

		listenSoundId = resource.getIdentifier("s"+sClass.ResourceBeginning
				+ sClass.ResourceNumber, "raw", packageName);
		


		// The listen button shows only when a sound with an "s" prefix exists for this slide, e.g.
		// "sa1".
		if (listenSoundId==0)
			{mListenButton.setVisibility(View.GONE);
			} else{
				mListenButton.setVisibility(View.VISIBLE);
			}
			

		Message loadDelay = new Message();
		loadDelay.what = NEXTSLIDE;

		delayHandler.sendMessageDelayed(loadDelay, DELAYTIME);

	}

	/**
	 * This release also runs on rotation; the next onCreate schedules the narration again for the
	 * retained slide.
	 */
	@Override
	public void onDestroy() {
		// Narration still pending or playing belongs to this screen.
		delayHandler.removeMessages(NEXTSLIDE);
		if (mMPlayer != null) {
			mMPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Hands sClass to the next instance after a configuration change. onCreate reads it back
	 * through getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		return sClass;
	}

	/**
	 * Called by the ImageSwitcher for each view it builds. Every view gets the tap listener that
	 * moves to the next slide.
	 */
	public View makeView() {

		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.background);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A slide tap throws away any partial corner progress.
				mTopLeftClicked = false;
				mTopRightClicked = false;
				mBottomLeftClicked = false;
				mBottomRightClicked = false;
				mSwitcher.clearChildFocus(v);

				// The number goes up first, and the lookup then tests whether a drawable with the
				// new name exists.
				sClass.ResourceNumber++; 

				graphicId = resource.getIdentifier(sClass.ResourceBeginning
						+ sClass.ResourceNumber, "drawable", packageName);

				// Past the last slide of a series, wrap to slide 1. In Both mode also switch
				// series: with no a26 drawable, the tap after a25 shows b1.
				if (graphicId == 0) {
					sClass.ResourceNumber = 1;

					if (sClass.ShowBoth) {
						if (sClass.ResourceBeginning == "a") {
							sClass.ResourceBeginning = "b";
						} else {
							sClass.ResourceBeginning = "a";
						}
					}
				}

				
				
				try{
				// Looks up the name again so the wrapped or switched series is used. A failure
				// here also disables the lock.
				graphicId = resource.getIdentifier(sClass.ResourceBeginning
						+ sClass.ResourceNumber, "drawable", packageName);

				
				mSwitcher.setImageResource(graphicId);
				}catch (Exception e) {
					Toast.makeText(mContext,
							"Something went wrong, disabling lock (if active.)", Toast.LENGTH_SHORT)
							.show();

					DisableLock();
				}
				
				listenSoundId = resource.getIdentifier("s"+ sClass.ResourceBeginning
						+ sClass.ResourceNumber, "raw", packageName);
				
				
				
				if (listenSoundId==0)
				{mListenButton.setVisibility(View.GONE);
				} else{
					mListenButton.setVisibility(View.VISIBLE);
				}

						// Each slide change queues its own delayed load, and earlier pending
						// messages are not removed. After quick taps, several messages are queued,
						// and each loads whichever slide is current when it fires.
						Message loadDelay = new Message();
						loadDelay.what = NEXTSLIDE;

						delayHandler.sendMessageDelayed(loadDelay, DELAYTIME);

			}

		});

		return imageView;
	}

	private ImageView imageView;

	/**
	 * Corner buttons only set their flag. The listen button replays the current slide's "s" sound
	 * and replaces any narration that is playing. After any of these clicks, the four flags are
	 * checked.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		 
			case R.id.topleft:
				mTopLeftClicked = true;
				break;
	    
			case R.id.topright:
				mTopRightClicked = true;	
				break;
		
			case R.id.bottomleft:
				mBottomLeftClicked = true;
				break;
	    
			case R.id.bottomright:
				mBottomRightClicked = true;
				break;
	    
			case R.id.listen:
				if (mMPlayer != null) {
					mMPlayer.release();
				}
				try {
				listenSoundId = resource.getIdentifier("s" + sClass.ResourceBeginning + sClass.ResourceNumber, "raw", packageName);
				mMPlayer = MediaPlayer.create(mContext, listenSoundId);
				mMPlayer.start();
				
				}catch (Exception e) {
					Toast.makeText(mContext,
							"Something went wrong, disabling lock (if active.)", Toast.LENGTH_SHORT)
							.show();

					DisableLock();
				}
			break;
		}
	    // All four corners have been tapped since the last slide change, so the lock component is
	    // disabled and this screen closes.
	    if (mBottomLeftClicked && mBottomRightClicked && mTopLeftClicked && mTopRightClicked) {
		
			DisableLock();
			
			Toast.makeText(mContext, "Phone Unlocked.", Toast.LENGTH_SHORT).show();
		    finish();
		}
	}
		 
	/**
	 * Called on unlock and after any failed resource load in this class. DONT_KILL_APP keeps the
	 * process running, so the current screen stays until it finishes.
	 */
	private void DisableLock() {
		// Disables the SlidesLock activity component
		ComponentName componentName = new ComponentName(mContext,
				SlidesLock.class);
		mContext.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
