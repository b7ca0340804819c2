/*
 * Runs the start menu: image buttons pick slides mode "a", "b" or "Both", another button starts
 * the quiz, and a lock button toggles the shared locked flag. When locked, each start first passes
 * through a warning dialog and enables one lock component (SlidesLock or QuizLock) through
 * PackageManager while disabling the other. Each start plays a sound and posts a message to
 * delayedHandler, which one second later starts SlidesNoLock or QuizNoLock when unlocked, or sends
 * a home intent when locked. Slides mode reaches the next screen through the "Mode" key in default
 * SharedPreferences.
 */
package pelvera.lnl.animalstransport;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainMenu extends Activity implements View.OnClickListener {

	/**
	 * Created and loaded in onCreate and destroyed in onDestroy.
	 */
	private AdView adView;
	/**
	 * Starts false and is flipped only by ChangeLockStatus; decides whether a start goes straight
	 * through or via the warning dialog, and which intent the delayed handler sends.
	 */
	private boolean locked;
	/**
	 * Cast to TextView in ChangeLockStatus, whose label text is read back to decide the next label
	 * and colour.
	 */
	private View lockButton;
	private Context mContext;
	/**
	 * Used with getIdentifier to look up string resources by name.
	 */
	private String packageName = "pelvera.lnl.animalstransport";
	/**
	 * Built in onCreate; used only for getIdentifier lookups.
	 */
	Resources resource;
	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Values of dialogType that pick what either dialog button starts.
	 */
	static final int WARNING_DIALOG_SLIDES_A = 0;
	static final int WARNING_DIALOG_SLIDES_B = 1;
	static final int WARNING_DIALOG_SLIDES_BOTH = 2;
	static final int WARNING_DIALOG_QUIZ = 3;
	/**
	 * Created at the end of onCreate, so a start can only be posted after it exists.
	 */
	private Handler delayedHandler;
	/**
	 * Milliseconds between starting the sound and launching the next screen.
	 */
	private static final long GAMEDELAY = 1000;
	/**
	 * Message codes read by delayedHandler.
	 */
	private static final int STARTGAME = 0;
	private static final int QUIZ = 1;
	/**
	 * Releases each start sound's player once it has played.
	 */
	private final MediaPlayer.OnCompletionListener releaseWhenPlayed = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Opens an analytics session in non-debug builds, closed again in onStop.
	 */
	public void onStart() {
		super.onStart();
		if (!BuildConfig.DEBUG) {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

	}

	public void onStop() {
		super.onStop();
		if (!BuildConfig.DEBUG) {
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature request that follows must come before setContentView, which Android
		// enforces.
		super.onCreate(savedInstanceState);

		// set view to full screen / no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// set main view
		setContentView(R.layout.menu);

		// get resource id's
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A Resources object built from this activity's assets and display metrics, with a null
		// configuration.
		resource = new Resources(getAssets(), metrics, null);
		// set hardware sound keys to affect only music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Each helper keeps its own launch counter and decides itself whether to show a dialog.
		if (!BuildConfig.DEBUG) {

			// show nag dialog
			NagScreen.app_launched(this);

			// show rate dialog
			AppRater.app_launched(this);
		}

		// create admob ad view
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// look up the root layout of the menu
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);

		// Add the adView to it
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom of the root layout.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		layout.addView(adView, lp);

		// Initiate a generic request
		AdRequest adRequest = new AdRequest();

		// Load the adView with the ad request.
		adView.loadAd(adRequest);

		// Kept so the handler and dialog listeners can reach the activity.
		mContext = this;

		// get animations
		Animation buttonAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.buttonanim1);
		// Each image gets its own animation.
		Animation buttonAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.buttonanim2);
		Animation buttonAnimation3 = AnimationUtils.loadAnimation(this,
				R.anim.buttonanim3);

		// set A images and start animation
		ImageView aImage = (ImageView) findViewById(R.id.A_image);
		aImage.startAnimation(buttonAnimation1);

		// set B images and start animation
		ImageView bImage = (ImageView) findViewById(R.id.B_image);
		bImage.startAnimation(buttonAnimation2);

		// set Both images and start animation
		ImageView bothImage = (ImageView) findViewById(R.id.Both_image);
		bothImage.startAnimation(buttonAnimation3);

		// set click handler
		aImage.setOnClickListener(this);
		bImage.setOnClickListener(this);
		bothImage.setOnClickListener(this);
		// Kept in a field because ChangeLockStatus rewrites its text.
		lockButton = findViewById(R.id.lock_button);
		lockButton.setOnClickListener(this);
		View quitButton = findViewById(R.id.quit_button);
		quitButton.setOnClickListener(this);
		View quizButton = findViewById(R.id.quiz_button);
		quizButton.setOnClickListener(this);

		// create event handler to synchronize animation with sound
		delayedHandler = new Handler() {
			// Runs on the main thread GAMEDELAY after posting and reads locked at delivery time,
			// not at posting time.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STARTGAME:
					// The two checks test the same unchanged flag, so exactly one intent is sent
					// per message.
					if (locked) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
					}
					if (!locked) {
						Intent i1 = new Intent(mContext,
								SlidesNoLock.class);
						startActivity(i1);
					}

					break;
				case QUIZ:
					if (locked) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
					}

					if (!locked) {
						Intent i1 = new Intent(mContext,
								QuizNoLock.class);
						startActivity(i1);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Shown only while locked. "NoLock" first calls ChangeLockStatus, which turns locked off and
	 * disables both lock components, so the start that follows takes the unlocked path; "Continue"
	 * keeps the lock on.
	 */
	private void ShowWarningDialog(final int dialogType) {
		final Dialog dialog = new Dialog(mContext);

		dialog.setContentView(R.layout.warning);
		// Resolves the title string by name through resource.
		int infoTitle = resource.getIdentifier("warning_header", "string",
				packageName);
		dialog.setTitle(mContext.getString(infoTitle));
		dialog.setCancelable(true);

		Button button = (Button) dialog.findViewById(R.id.NoLockButton);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				ChangeLockStatus();
				switch (dialogType) {
				case WARNING_DIALOG_SLIDES_A:
					StartSlides("a");
					break;
				case WARNING_DIALOG_SLIDES_B:
					StartSlides("b");
					break;
				case WARNING_DIALOG_SLIDES_BOTH:
					StartSlides("Both");
					break;
				case WARNING_DIALOG_QUIZ:
					StartQuiz();
					break;
				}
				dialog.dismiss();
			}
		});
		button = (Button) dialog.findViewById(R.id.ContinueButton);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				switch (dialogType) {
				case WARNING_DIALOG_SLIDES_A:
					StartSlides("a");
					break;
				case WARNING_DIALOG_SLIDES_B:
					StartSlides("b");
					break;
				case WARNING_DIALOG_SLIDES_BOTH:
					StartSlides("Both");
					break;
				case WARNING_DIALOG_QUIZ:
					StartQuiz();
					break;
				}
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Each start button starts directly when unlocked and otherwise goes through the warning
	 * dialog of the matching type.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.A_image:
			if (!locked)
				StartSlides("a");
			else
				ShowWarningDialog(WARNING_DIALOG_SLIDES_A);
			break;
		case R.id.B_image:
			if (!locked)
				StartSlides("b");
			else
				ShowWarningDialog(WARNING_DIALOG_SLIDES_B);
			break;
		case R.id.Both_image:
			if (!locked)
				StartSlides("Both");
			else
				ShowWarningDialog(WARNING_DIALOG_SLIDES_BOTH);
			break;
		// Disables both lock components before finishing, whatever the locked flag says.
		case R.id.quit_button:
			DisableQuizLock();
			DisableSlideLock();
			finish();
			break;
		case R.id.lock_button:
			ChangeLockStatus();
			break;
		case R.id.quiz_button:
			if (!locked)
				StartQuiz();
			else
				ShowWarningDialog(WARNING_DIALOG_QUIZ);
			break;
		}
	}

	/**
	 * Toggles locked; turning it off also disables both lock components. The label is switched
	 * separately, based only on its current text.
	 */
	private void ChangeLockStatus() {
		Boolean switched = false;
		if (locked) {
			locked = false;
			DisableQuizLock();
			DisableSlideLock();
			switched = true;
		}
		// switched stops this check from re-locking right after an unlock: locked true becomes
		// false and skips this; locked false becomes true here.
		if (!locked && !switched)
			locked = true;
		TextView tv = (TextView) lockButton;
		// Stops the second check from flipping the label back after the first changed it; text
		// matching neither string is left as is.
		boolean hasChanged = false;
		if (tv.getText().toString().equals(mContext.getString(resource.getIdentifier(
				"mainmenu_lockon", "string", packageName)))) {
			hasChanged = true;
			tv.setText(mContext.getString(resource.getIdentifier(
					"mainmenu_lockoff", "string", packageName)));
			tv.setTextColor(Color.RED);
		}
		if (hasChanged == false) {
			if (tv
					.getText().toString().equals(mContext.getString(resource.getIdentifier(
					"mainmenu_lockoff", "string", packageName)))) {
				tv
						.setText(mContext.getString(resource.getIdentifier(
								"mainmenu_lockon", "string", packageName)));
				tv.setTextColor(Color.GREEN);
			}
		}

	}

	/**
	 * When locked, only QuizLock is left enabled before the QUIZ message is posted.
	 */
	private void StartQuiz() {
		if (locked) {
			DisableSlideLock();
			EnableQuizLock();
		}
		Message msg = new Message();
		msg.what = QUIZ;

		// play game starting sound
		MediaPlayer startSoundPlayer = MediaPlayer.create(this, R.raw.letsgo);
		// Each call creates a new player, which the listener releases after playback.
		startSoundPlayer.setOnCompletionListener(releaseWhenPlayed);
		startSoundPlayer.start();

		// wait for game starting sound to finish playing before loading next
		// activity
		delayedHandler.sendMessageDelayed(msg, GAMEDELAY);
	}

	/**
	 * mode is one of "a", "b" or "Both" from the callers. When locked, only SlidesLock is left
	 * enabled.
	 */
	private void StartSlides(String mode) {
		if (locked) {
			DisableQuizLock();
			EnableSlideLock();
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in the default preferences, so only "Mode" remains after the
		// commit.
		editor.clear();

		Message msg = new Message();
		msg.what = STARTGAME;

		// put mode in sharedpreferences
		editor.putString("Mode", mode);
		// Written synchronously before the STARTGAME message is posted.
		editor.commit();

		// play game starting sound
		MediaPlayer startSoundPlayer = MediaPlayer.create(this, R.raw.letsgo);
		startSoundPlayer.setOnCompletionListener(releaseWhenPlayed);
		startSoundPlayer.start();

		// wait for game starting sound to finish playing before loading next
		// activity
		delayedHandler.sendMessageDelayed(msg, GAMEDELAY);
	}

	/**
	 * The four lock helpers switch a component's enabled state in the package; DONT_KILL_APP keeps
	 * this process running through the change.
	 */
	private void EnableSlideLock() {
		ComponentName componentName = new ComponentName(mContext,
				SlidesLock.class);
		mContext.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

	}

	private void EnableQuizLock() {
		ComponentName componentName = new ComponentName(mContext,
				QuizLock.class);
		mContext.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

	}

	private void DisableSlideLock() {
		ComponentName componentName = new ComponentName(mContext,
				SlidesLock.class);
		mContext.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	private void DisableQuizLock() {
		ComponentName componentName = new ComponentName(mContext,
				QuizLock.class);
		mContext.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onDestroy() {

		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();

	}
}
