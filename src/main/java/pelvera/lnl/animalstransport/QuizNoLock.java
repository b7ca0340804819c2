/*
 * Runs a ten-question picture quiz with spoken prompts, and lets taps on all four corner buttons
 * turn off the QuizLock component. LoadQuestionList builds a shuffled list of QuestionBE entries
 * from numbered resources, and ShowQuestion draws the entry at CurrentQuestionNumber. onClick
 * sends answer taps to CorrectAnswerClicked or IncorrectAnswerClicked, which score, play a sound
 * and animate. After a correct answer a next-question label appears, and tapping it calls
 * NextQuestion, which advances or, after the tenth question, schedules the results screen through
 * delayedHandler. Game state lives in one QuizStateClass object that
 * onRetainNonConfigurationInstance hands to the recreated activity, so the question order,
 * counters and timer carry over a configuration change.
 */
package pelvera.lnl.animalstransport;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class QuizNoLock extends Activity implements View.OnClickListener {

	/**
	 * Message codes that delayedHandler switches on; each is sent with the delay constant beside
	 * it.
	 */
	private static final int SHOWRESTARTQUIZ = 2;
	private static final long SHOWRESTARTQUIZ_DELAY = 1500; // 1.5 seconds
	private static final int PLAYQUIZQUESTIONSOUND = 1;
   	private static final long PLAYQUIZQUESTIONSOUND_DELAY = 1500; // 1.5 seconds
	private static final int PLAYNEXTQUESTION = 0;
	private static final long PLAYNEXTQUESTION_DELAY = 2000; // 2 seconds
	/**
	 * Wobble for a wrongly tapped image, loaded once in onCreate and reused for every wrong tap.
	 */
	private Animation Imagewobble;
	private Button quizRestartButton;
	private ImageView Answer1image;
	private ImageView Answer2image;
	private ImageView Answer3image;
	private ImageView Answer4image;
	private TextView NextQuestionTVtop;
	private TextView NextQuestionTVbottom;
	/**
	 * Built in onCreate and used only to turn resource names into ids with getIdentifier; the
	 * strings themselves are read through mContext.getString.
	 */
	Resources resource;
    /**
     * All game state: the question list, the current question, counters, sound indexes and start
     * time. It is the one object carried over a configuration change.
     */
    private QuizStateClass sClass;	
	/**
	 * Also the number of star views ChangeStar can fill. LoadQuestionList must yield at least this
	 * many entries, since ShowQuestion reads list indexes 0 to 9.
	 */
	private int questionsPerGame = 10;
	/**
	 * Set to the current activity in onCreate; used for getString, MediaPlayer.create, the toast
	 * and the PackageManager call.
	 */
	public static Context mContext;
	/**
	 * Each sound path releases the previous player before it creates a new one, so only one sound
	 * plays at a time.
	 */
	private MediaPlayer mMPlayer;
	private String  packageName = "pelvera.lnl.animalstransport";
	/**
	 * Corner flags are set by the four corner buttons and cleared together by any answer tap.
	 * Corners can be tapped in any order, and next-question or restart taps between them do not
	 * clear the flags. Being plain instance fields, they start false again after a configuration
	 * change.
	 */
	private boolean mTopLeftClicked;
	private boolean mTopRightClicked;
	private boolean mBottomLeftClicked;
	private boolean mBottomRightClicked;
	DisplayMetrics metrics = new DisplayMetrics();


	/**
	 * Created while the activity is constructed on the main thread, so its delayed messages run on
	 * that thread, in turn with clicks, and can touch views and sClass directly.
	 */
	private Handler delayedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
       	    switch(msg.what){
       	        case PLAYNEXTQUESTION:
       	        	
       	        	// Play the continue prompt if the user hasn't already moved on to the next question.
       	        	if ((sClass.NextScreenPressed!=true)&&(sClass.NextQuestionShown!=true)){
       	        		// Setting NextScreenPressed afterwards lets the prompt play at most once
       	        		// per question, since only ShowQuestion clears it. Example: if the correct
       	        		// answer is tapped and nothing else happens for 2 s, the prompt plays.
       	        		int tempSoundId = resource.getIdentifier("p_con_1", "raw", packageName);
       	        		mMPlayer.release();
       		        	mMPlayer = MediaPlayer.create(mContext, tempSoundId);
       		        	mMPlayer.start();
       	        		sClass.NextScreenPressed = true;
       	        	}
       	        	
       	        	break;
       	        case PLAYQUIZQUESTIONSOUND:
       	        	// Sent 1.5 s after ShowQuestion, so the answer images have started fading in
       	        	// before the question is spoken.
       	        	PlayQuestion();
       	        	break;
       	        case SHOWRESTARTQUIZ:
       	        	ShowRestartQuiz();
       	        	break;
       	        default:
       	            break;
       	        }
       	        super.handleMessage(msg);
       	     	}
       	 	};

   	@Override
   	public void onStart() {
   		super.onStart();
   		// Opens an analytics session for this screen; onStop closes it with onEndSession.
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
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        resource = new Resources(getAssets(), metrics, null);
        setContentView(R.layout.quiz);
        // The hardware volume keys then adjust the music stream, which is the stream MediaPlayer
        // plays on by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        quizRestartButton = (Button) findViewById(R.id.restartquiz);
        // The corner buttons only feed the unlock check at the end of onClick.
        Button topLeft = (Button) findViewById(R.id.topleft);
        topLeft.setOnClickListener(this);  
        Button topRight = (Button) findViewById(R.id.topright);
        topRight.setOnClickListener(this);  
        Button bottomRight = (Button) findViewById(R.id.bottomright);
        bottomRight.setOnClickListener(this);  
        Button bottomLeft = (Button) findViewById(R.id.bottomleft);
        bottomLeft.setOnClickListener(this);  
        

    	NextQuestionTVtop = (TextView) findViewById(R.id.nextquestiontop);
    	NextQuestionTVbottom = (TextView) findViewById(R.id.nextquestionbottom);
        Answer1image=(ImageView) findViewById(R.id.answer1);
        Answer2image=(ImageView) findViewById(R.id.answer2);
        Answer3image=(ImageView) findViewById(R.id.answer3);
        Answer4image=(ImageView) findViewById(R.id.answer4);
        NextQuestionTVtop.setOnClickListener(this);
        NextQuestionTVbottom.setOnClickListener(this);
        NextQuestionTVtop.setOnClickListener(this);
        Answer1image.setOnClickListener(this);
        Answer2image.setOnClickListener(this);
        Answer3image.setOnClickListener(this);
        Answer4image.setOnClickListener(this);
        quizRestartButton.setOnClickListener(this);

        // A repeat count of 3 runs the wobble four times in all, and with fillAfter off the image
        // returns to its resting pose afterwards.
        Imagewobble = AnimationUtils.loadAnimation(this, R.anim.imagewobble);
        Imagewobble.setRepeatCount(3);
        Imagewobble.setFillAfter(false);
	    	 
	    // Non-null only when the activity is recreated after a configuration change and
	    // onRetainNonConfigurationInstance returned sClass.
	    Object data = getLastNonConfigurationInstance();

	    if(data == null) {
	    	 sClass = new QuizStateClass();
	    	 // Question numbers are 1-based, and the sound indexes start at 1, so the first sounds
	    	 // tried are p_ca_1 and p_ia_1. Start is the reference time for the results screen.
	    	 sClass.CurrentQuestionNumber = 1;   	 
	    	 sClass.CorrectAnswerSoundFileNo = 1;
	    	 sClass.IncorrectAnswerSoundFileNo = 1;	 
	    	 sClass.IncorrectAnswersClicked = 0;
	    	 sClass.FirstTimeCorrectAnswersClicked = 0;
	    	 sClass.Start = System.currentTimeMillis();
	    	 sClass.QuestionList = new ArrayList<QuestionBE>();
	    	 LoadQuestionList();	
	    }  else {      
	        // Read state from object
	    	sClass = (QuizStateClass)data;    	 
	    }

	    // A game past its last question comes back as its results screen.
	    if (sClass.CurrentQuestionNumber <= questionsPerGame) {
	    	// On a carried-over game, ShowQuestion redraws the current question, resets its
	    	// per-question flags and schedules its audio again.
	    	ShowQuestion();
	    } else {
	    	ShowRestartQuiz();
	    }
        
    }
    
    @Override
    public void onDestroy() {
    	// Sounds and the results step still pending belong to this screen, and so does its player.
    	delayedHandler.removeCallbacksAndMessages(null);
    	if (mMPlayer != null) {
    		mMPlayer.release();
    	}
    	super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
    	
    	// The recreated activity reads this same object in onCreate and continues with the same
    	// list order, question number and timer.
    	return sClass;

    }
    
    public void onClick(View v) {
        
        switch (v.getId()) {
        
	        case R.id.answer1:
	            // CorrectAnswer holds 1 to 4, matching the views answer1 to answer4. It is copied
	            // from the question's _ca string in ShowQuestion.
	            if (sClass.CorrectAnswer == 1)
	            {
	            	CorrectAnswerClicked(v);
	            }
            	else
            	{
            		IncorrectAnswerClicked(v);
            	}
	            break;

	        case R.id.answer2:
	            if (sClass.CorrectAnswer == 2)
	            {
	            	CorrectAnswerClicked(v);
	            }
            	else
            	{
            		IncorrectAnswerClicked(v);
            	}
	        	break;
	        	
	        case R.id.answer3:
	            if (sClass.CorrectAnswer == 3)
	            {
	            	CorrectAnswerClicked(v);
	            }
            	else
            	{
            		IncorrectAnswerClicked(v);
            	}
	        	break;

	        case R.id.answer4:
	            if (sClass.CorrectAnswer == 4)
	            {
	            	CorrectAnswerClicked(v);
	            }
            	else
            	{
            		IncorrectAnswerClicked(v);
            	}
	        	break; 	        
	        	
	        case R.id.nextquestiontop:
            	// On the tenth question NextQuestion does not call ShowQuestion, so this flag is
            	// what stops a pending continue prompt from playing over the results. On earlier
            	// questions ShowQuestion clears it again.
            	sClass.NextScreenPressed = true;
	        	HideNextQuestionButton();
	        	NextQuestion();
	            break;

	        case R.id.nextquestionbottom:
            	sClass.NextScreenPressed = true;
	        	HideNextQuestionButton();
	        	NextQuestion();
	        	break;
	        	
	        case R.id.restartquiz:
	        	// Counters and stars are reset, then a new list is loaded and shuffled, so a
	        	// restart gets a new question order and its time is measured from now.
	        	sClass.FirstTimeCorrectAnswersClicked = 0;
	        	sClass.Start = System.currentTimeMillis();
	        	sClass.IncorrectAnswersClicked = 0;
	        	TextView correctanswers = (TextView) findViewById(R.id.correctanswers);
	        	correctanswers.setVisibility(View.INVISIBLE);
	            TextView incorrectanswers = (TextView) findViewById(R.id.incorrectanswers);
	            incorrectanswers.setVisibility(View.INVISIBLE);
	            quizRestartButton.setVisibility(View.INVISIBLE);
	            TextView timeTaken = (TextView) findViewById(R.id.timetaken);
	            timeTaken.setVisibility(View.INVISIBLE);
	            Answer1image.setVisibility(View.VISIBLE);
	            Answer2image.setVisibility(View.VISIBLE);
	            Answer3image.setVisibility(View.VISIBLE);
	            Answer4image.setVisibility(View.VISIBLE);
	            TextView questionTextView = (TextView) findViewById(R.id.questiontext);
	            questionTextView.setVisibility(View.VISIBLE);
	            // Every star goes back to the gray image so the new game starts with none earned.
	            ImageView star1 = (ImageView) findViewById(R.id.star1);
   	         	star1.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star2 = (ImageView) findViewById(R.id.star2);
   	         	star2.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star3 = (ImageView) findViewById(R.id.star3);
   	         	star3.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star4 = (ImageView) findViewById(R.id.star4);
   	         	star4.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star5 = (ImageView) findViewById(R.id.star5);
   	         	star5.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star6 = (ImageView) findViewById(R.id.star6);
   	         	star6.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star7 = (ImageView) findViewById(R.id.star7);
   	         	star7.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star8 = (ImageView) findViewById(R.id.star8);
   	         	star8.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star9 = (ImageView) findViewById(R.id.star9);
   	         	star9.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	            ImageView star10 = (ImageView) findViewById(R.id.star10);
   	         	star10.setImageResource(resource.getIdentifier( "graystar", "drawable", packageName));
	        	// LoadQuestionList appends, so the list must be cleared first, or the old entries
	        	// would stay at the front.
	        	sClass.QuestionList.clear();
	        	sClass.CurrentQuestionNumber = 1;
	        	sClass.CorrectAnswerSoundFileNo = 1;
	    		sClass.IncorrectAnswerSoundFileNo = 1;
		    	LoadQuestionList();	 	
		    	ShowQuestion();
	        	
	        	break;
	        // Corner taps only set their flag; the check after the switch decides whether all four
	        // have been reached.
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
	      	        	
	        default:
            	sClass.NextScreenPressed = true;
	        	HideNextQuestionButton();
	        	NextQuestion();
        
        }
        
        // All four corners must have been tapped with no answer tap in between. DisableLock then
        // turns off QuizLock, and finish closes this screen.
        if (mBottomLeftClicked && mBottomRightClicked && mTopLeftClicked && mTopRightClicked){
        	DisableLock();
        	
            Toast.makeText(mContext, "Phone Unlocked.", Toast.LENGTH_SHORT).show();
            finish();
        } 
  

    }  
    /**
     * Decodes the full bitmap, rotates it by Rotation degrees, then scales it to 40%. createBitmap
     * sizes the result to the rotated bounding box: a 500x400 image turned 5 degrees spans about
     * 533x442, and about 213x177 after scaling. The true flag filters the result for smoother
     * edges.
     */
    private void ShowImage(int imageResource, ImageView iv, int Rotation){
		   
	       Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageResource);
	       int w = bmp.getWidth();
	       int h = bmp.getHeight();
	
	       Matrix mtx = new Matrix ();
	       mtx.postRotate(Rotation);
	       mtx.postScale(0.4f, 0.4f);
	       Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);
	       BitmapDrawable bmd = new BitmapDrawable(rotatedBMP);
	       iv.setImageDrawable(bmd);
	       
	}
	
    /**
     * Builds one QuestionBE for each number from 1 to total_questions, looking up each field by a
     * name such as q3_s or q3_a2_g. A name with no resource makes getIdentifier return 0, and that
     * field keeps QuestionBE's default. Audio and graphic fields take two steps: a string resource
     * holds the name of a raw or drawable resource, which is then turned into an id.
     */
    private void LoadQuestionList()
    {
		QuestionBE be;
    	int currentlyWorkedQuestion;
    	int availableQuestions;
    	
    	// A total_questions value that is not a whole number makes parseInt throw
    	// NumberFormatException.
    	availableQuestions = Integer.parseInt(mContext.getString(resource.getIdentifier("total_questions", "string", packageName)));
    	    	
    	for (currentlyWorkedQuestion=1; currentlyWorkedQuestion <= availableQuestions; currentlyWorkedQuestion++)
    	{
    		be = new QuestionBE();
    		
    		// Load question string if available
    		int isQuestion = resource.getIdentifier("q"+currentlyWorkedQuestion+"_s"
    				, "string", packageName);
    		// Example: question 3 with no q3_s string skips this assignment.
    		if (isQuestion != 0) {
    			be.sQuestion = mContext.getString(isQuestion);
    		}
    		
    		// Load Answer 1 string if available
    		int isAnswer1 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a1_s"            		
               		, "string", packageName);
               if (isAnswer1 != 0) {
            	be.sAnswer1 = mContext.getString(isAnswer1);
               }
               
               // Load Answer 2 string if available
               int isAnswer2 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a2_s"
               		, "string", packageName);
               if (isAnswer2 != 0) {
               	be.sAnswer2 = mContext.getString(isAnswer2);
               }
               
               // Load Answer 3 string if available
               int isAnswer3 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a3_s"
               		, "string", packageName);
               if (isAnswer3 != 0) {
            	   be.sAnswer3 = mContext.getString(isAnswer3);
               }
	
               // Load Answer 4 string if available
               int isAnswer4 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a4_s"
               		, "string", packageName);
               if (isAnswer4 != 0) {
               	be.sAnswer4 = mContext.getString(isAnswer4);
               }
	
               // Load Question Audio if available
               int iaQuestion = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a"
            		   , "string", packageName);
               if (iaQuestion != 0) {
            	   // The string's value is itself the name of a raw resource; the id found here is
            	   // what PlayQuestion later passes to MediaPlayer.create.
            	   be.aQuestion = resource.getIdentifier(mContext.getString(iaQuestion)
            			   , "raw", packageName);
	
               }
	
               // Load Answer 1 Audio if available
               int iaAnswer1 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a1_a"
               		, "string", packageName);
               if (iaAnswer1 != 0) {
               	// The answer audio ids are stored here, but none of the methods below play them.
               	be.aAnswer1 = resource.getIdentifier(mContext.getString(iaAnswer1)
               			, "raw", packageName);
	
               }

		
               // Load Answer 2 Audio if available
               int iaAnswer2= resource.getIdentifier("q"+currentlyWorkedQuestion+"_a2_a"
               		, "string", packageName);
               if (iaAnswer2 != 0) {
            	   be.aAnswer2 = resource.getIdentifier(mContext.getString(iaAnswer2)
            			   , "raw", packageName);
	
               }

               // Load Answer 3 Audio if available
               int iaAnswer3 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a3_a"
            		   , "string", packageName);
               if (iaAnswer3 != 0) {
            	   be.aAnswer3 = resource.getIdentifier(mContext.getString(iaAnswer3)
            			   , "raw", packageName);
	
               }
	
               // Load Answer 4 Audio if available
               int iaAnswer4 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a4_a"
            		   , "string", packageName);
               if (iaAnswer4 != 0) {
            	   be.aAnswer4 = resource.getIdentifier(mContext.getString(iaAnswer4)
            			   , "raw", packageName);
	
               }
	
	
               // Load Question Graphic id
               int igQuestion = resource.getIdentifier("q"+currentlyWorkedQuestion+"_g"
            		   , "string", packageName);
               if (igQuestion != 0) {
            	   // The same two-step lookup among drawables. ShowQuestion skips an answer image
            	   // whose id stays 0.
            	   be.gQuestion = resource.getIdentifier(mContext.getString(igQuestion)
            			   , "drawable", packageName);
               }
	
               // Load Answer 1 Graphic id
               int igAnswer1 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a1_g"
            		   , "string", packageName);
               if (igAnswer1 != 0) {
            	   be.gAnswer1 = resource.getIdentifier(mContext.getString(igAnswer1)
            			   , "drawable", packageName);
               }
	
               // Load Answer 2 Graphic id
               int igAnswer2 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a2_g"
            		   , "string", packageName);
               if (igAnswer2 != 0) {
            	   be.gAnswer2 = resource.getIdentifier(mContext.getString(igAnswer2)
            			   , "drawable", packageName);
               }
	
               // Load Answer 3 Graphic id
               int igAnswer3 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a3_g"
            		   , "string", packageName);
               if (igAnswer3 != 0) {
            	   be.gAnswer3 = resource.getIdentifier(mContext.getString(igAnswer3)
            			   , "drawable", packageName);
               }

               // Load Answer 4 Graphic id
               int igAnswer4 = resource.getIdentifier("q"+currentlyWorkedQuestion+"_a4_g"
            		   , "string", packageName);
               if (igAnswer4 != 0) {
            	   be.gAnswer4 = resource.getIdentifier(mContext.getString(igAnswer4)
            			   , "drawable", packageName);
               }
		
               
	
               // Load Correct Answer
               int iCA = resource.getIdentifier("q"+currentlyWorkedQuestion+"_ca"
            		   , "string", packageName);
               if (iCA != 0) {
            	   // The value must be 1 to 4 to match one of the answer views in onClick; any
            	   // other number makes every answer count as wrong.
            	   be.CorrectAnswer = Integer.parseInt(mContext.getString(iCA));
               }

               // Load Answer Text
               int iAT = resource.getIdentifier("q"+currentlyWorkedQuestion+"_as"
            		   , "string", packageName);
               if (iAT != 0) {
            	   // AnswerText replaces the question text once the correct answer is tapped.
            	   be.AnswerText = mContext.getString(iAT);
               }
               
               sClass.QuestionList.add(be);

    	}
    	// The whole list is shuffled after loading, so each game, restarts included, takes its
    	// questions in a new order and uses only the first questionsPerGame of them.
    	Collections.shuffle(sClass.QuestionList);

    }
    
    private void ShowQuestion()
    {

   	 	// Clearing InCorrectAnswerClicked makes a first-try correct answer score again.
   	 	// NextQuestionShown opens the answers to taps, and clearing NextScreenPressed lets the
   	 	// continue prompt play for this question.
   	 	sClass.InCorrectAnswerClicked  = false;
   	 	sClass.NextQuestionShown = true;
    	sClass.NextScreenPressed = false;
    	// Converts the 1-based number to a list index: question 1 reads index 0, and question 10
    	// reads index 9.
    	sClass.CurrentQuestion = sClass.QuestionList.get(sClass.CurrentQuestionNumber-1);
    	sClass.CorrectAnswer = sClass.CurrentQuestion.CorrectAnswer;
    	
    	if (sClass.CurrentQuestion.sQuestion != "") {
    		DisplayMainText (sClass.CurrentQuestion.sQuestion);
    	}
    	
    	// A zero graphic id skips the call, so that view keeps whatever image it showed before.
    	if (sClass.CurrentQuestion.gAnswer1 != 0) {
    		// The answers are drawn tilted -5, 5, 5 and -5 degrees. CorrectAnswerAnimation twists
    		// the tapped image through the same angle back to 0.
    		ShowImage(sClass.CurrentQuestion.gAnswer1, Answer1image, -5);	
    	}

    	if (sClass.CurrentQuestion.gAnswer2 != 0) {
    		ShowImage(sClass.CurrentQuestion.gAnswer2, Answer2image, 5);
    	}
    	if (sClass.CurrentQuestion.gAnswer3 != 0) {
    		ShowImage(sClass.CurrentQuestion.gAnswer3, Answer3image,5);
    	}
    	if (sClass.CurrentQuestion.gAnswer4 != 0) {
    		ShowImage(sClass.CurrentQuestion.gAnswer4, Answer4image,-5);
    	}
   	      	
    	// Staggered fade-ins: answer 1 starts at 0 ms, and answers 2, 3 and 4 at 500, 700 and 900
    	// ms, each lasting 1000 ms, so all are fully shown by 1.9 s. fillAfter holds them opaque.
    	// These fade-ins also undo the faded-out state CorrectAnswerAnimation leaves on the other
    	// images.
    	AlphaAnimation aA1 = new AlphaAnimation(0.0F, 1.0F);   
    	AlphaAnimation aA2 = new AlphaAnimation(0.0F, 1.0F);   
    	AlphaAnimation aA3 = new AlphaAnimation(0.0F, 1.0F);   
    	AlphaAnimation aA4 = new AlphaAnimation(0.0F, 1.0F);
		  aA1.setFillAfter(true); 
		  aA1.setDuration(1000);
		  aA2.setStartOffset(500);      
		  aA2.setDuration(1000);
		  aA2.setFillAfter(true);
		  aA3.setStartOffset(700);
		  aA3.setDuration(1000);
		  aA3.setFillAfter(true);
		  aA4.setStartOffset(900);      
		  aA4.setDuration(1000);
		  aA4.setFillAfter(true);
		
		  if (sClass.CurrentQuestion.gAnswer1 != 0)  { 
			  Answer1image.startAnimation(aA1); 
		  }
		  if (sClass.CurrentQuestion.gAnswer2 != 0)  { 
			  Answer2image.startAnimation(aA2);   	
		  }
		  if (sClass.CurrentQuestion.gAnswer3 != 0)  { 
			  Answer3image.startAnimation(aA3);   	
		  }
		  if (sClass.CurrentQuestion.gAnswer4 != 0)  { 
			  Answer4image.startAnimation(aA4);
		  }

		      	
		// Questions without audio get no delayed message, so PlayQuestion never runs with a zero
		// id.
		if (sClass.CurrentQuestion.aQuestion != 0) {
	
	        Message msg1 = new Message();
	        msg1.what = PLAYQUIZQUESTIONSOUND;
	        delayedHandler.sendMessageDelayed(msg1, PLAYQUIZQUESTIONSOUND_DELAY);
			
		}
		
    }
    
    private void PlayQuestion()
    {
		if (mMPlayer != null) {
			mMPlayer.release();
		}
		// The sound is taken from CurrentQuestion when the message is handled, which is 1.5 s
		// after ShowQuestion scheduled it.
		mMPlayer = MediaPlayer.create(mContext, sClass.CurrentQuestion.aQuestion);
		mMPlayer.start();
   
    }

    private void CorrectAnswerClicked(View v)
    {
    	// Any answer tap, right or wrong, cancels a partly entered corner sequence.
    	mTopLeftClicked = false;
    	mTopRightClicked = false;
    	mBottomLeftClicked = false;
    	mBottomRightClicked = false;
    	// Once the right answer is tapped, no answer tap counts until the next question.
    	if (!sClass.NextQuestionShown) {
    		return;
    	}
    	
    	// Scores only if no wrong answer was tapped on this question. Example: a wrong tap and
    	// then the right one earns the star but adds nothing to FirstTimeCorrectAnswersClicked.
    	if (!sClass.InCorrectAnswerClicked)
    	{
	    	sClass.FirstTimeCorrectAnswersClicked++;
    	}
       	// Closes the question to further answer taps until ShowQuestion reopens it.
       	sClass.NextQuestionShown = false;
       	DisplayMainText(sClass.CurrentQuestion.AnswerText);
       	PlayCorrectAnswerSoundFile();
    	ChangeStar();
    	CorrectAnswerAnimation(v);
    	ShowNextQuestionButton();

    	
    }
    
    /**
     * Expects CurrentQuestionNumber between 1 and 10; each number has one star view, and that star
     * is the one lit.
     */
    private void ChangeStar()
    {
       ImageView starIV = null;
       switch(sClass.CurrentQuestionNumber){
       
       case 1:
    	   starIV = (ImageView) findViewById(R.id.star1);
    	   break;
       case 2:
    	   starIV = (ImageView) findViewById(R.id.star2);
    	   break;
       case 3:
    	   starIV = (ImageView) findViewById(R.id.star3);
    	   break;
       case 4:
    	   starIV = (ImageView) findViewById(R.id.star4);
    	   break;
       case 5:
    	   starIV = (ImageView) findViewById(R.id.star5);
    	   break;
       case 6:
    	   starIV = (ImageView) findViewById(R.id.star6);
    	   break;
       case 7:
    	   starIV = (ImageView) findViewById(R.id.star7);
    	   break;
       case 8:
    	   starIV = (ImageView) findViewById(R.id.star8);
    	   break;
       case 9:
    	   starIV = (ImageView) findViewById(R.id.star9);
    	   break;
       case 10:
    	   starIV = (ImageView) findViewById(R.id.star10);
    	   break;
       }	
	   // The star is lit on any correct answer, even after wrong taps; first-try success is
	   // counted only in FirstTimeCorrectAnswersClicked.
	   starIV.setImageResource(resource.getIdentifier( "star", "drawable", packageName));
     	
	   // A new animation is loaded on each call, so the staranim animation starts from its
	   // beginning on the newly lit star.
	   Animation starAnimation = AnimationUtils.loadAnimation(this, R.anim.staranim);
	   starIV.startAnimation(starAnimation);   	
    	
    }
    
    /**
     * Correct answers 1 and 2 show the bottom label, and 3 and 4 the top one. The continue prompt
     * is then scheduled 2 s later.
     */
    private void ShowNextQuestionButton(){
    	
    	if ((sClass.CorrectAnswer == 1)||(sClass.CorrectAnswer == 2))
        {
    		NextQuestionTVbottom.setVisibility(View.VISIBLE);
        }
    	else
    	{
    		NextQuestionTVtop.setVisibility(View.VISIBLE);
    	}

        Message msg1 = new Message();
        msg1.what = PLAYNEXTQUESTION;
        delayedHandler.sendMessageDelayed(msg1, PLAYNEXTQUESTION_DELAY);
    	
    }
    
    /**
     * Both labels are hidden because which one was shown depends on the answer.
     */
    private void HideNextQuestionButton()
    {
		 NextQuestionTVtop.setVisibility(View.INVISIBLE);
		 NextQuestionTVbottom.setVisibility(View.INVISIBLE);    	
     }
    
    
    private void IncorrectAnswerClicked(View v)
    {
    	mTopLeftClicked = false;
    	mTopRightClicked = false;
    	mBottomLeftClicked = false;
    	mBottomRightClicked = false;
    	// Once the correct answer is shown, wrong taps are ignored and not counted.
    	if (!sClass.NextQuestionShown) {
    		return;
    	}
    	
    	// Every wrong tap counts, repeats on the same image included: two wrong taps then the
    	// right one add 2 here.
    	sClass.IncorrectAnswersClicked++;
    	sClass.InCorrectAnswerClicked = true;
    	PlayIncorrectAnswerSoundFile();
        // The shared wobble animation is started on whichever image was tapped.
        switch(v.getId()){
	        case R.id.answer1:
		    	Answer1image.startAnimation(Imagewobble);
		    	break;
	        case R.id.answer2:
		    	Answer2image.startAnimation(Imagewobble);
		    	break;
	        case R.id.answer3:
		    	Answer3image.startAnimation(Imagewobble);
		    	break;
	        case R.id.answer4:
		    	Answer4image.startAnimation(Imagewobble);
		    	break;
        }

    	
    }   
   	/**
   	 * Cycles through p_ca_1, p_ca_2 and so on until a number has no raw resource, then wraps to 1.
   	 * Example: with p_ca_1 to p_ca_3 present, the fourth correct answer finds no p_ca_4, plays
   	 * p_ca_1, and the index becomes 2. The index lives in sClass, so the cycle carries on across
   	 * questions.
   	 */
   	private void PlayCorrectAnswerSoundFile(){
   	      	
	   			
	   	int tempSoundId = resource.getIdentifier("p_ca_" + sClass.CorrectAnswerSoundFileNo, "raw", packageName);
	   	if (tempSoundId == 0)
	   	{
	   		sClass.CorrectAnswerSoundFileNo=1;
	   		tempSoundId = resource.getIdentifier("p_ca_" + sClass.CorrectAnswerSoundFileNo, "raw", packageName);
	   	}
		if (mMPlayer != null) {
			mMPlayer.release();
		}
		mMPlayer = MediaPlayer.create(mContext, tempSoundId);	

	   	mMPlayer.start();
	   	sClass.CorrectAnswerSoundFileNo++;

   	   		
   	}
   	
   	/**
   	 * The same wrapping cycle over p_ia_1, p_ia_2 and so on, with its own index, so wrong-answer
   	 * sounds rotate independently of correct-answer ones.
   	 */
   	private void PlayIncorrectAnswerSoundFile(){
   	      	
	   			
	   	int tempSoundId = resource.getIdentifier("p_ia_" + sClass.IncorrectAnswerSoundFileNo, "raw", packageName);
	   	if (tempSoundId == 0)
	   	{
	   		sClass.IncorrectAnswerSoundFileNo=1;
	   		tempSoundId = resource.getIdentifier("p_ia_" + sClass.IncorrectAnswerSoundFileNo, "raw", packageName);
	   	}
		if (mMPlayer != null) {
			mMPlayer.release();
		}
		mMPlayer = MediaPlayer.create(mContext, tempSoundId);	
	   	mMPlayer.start();

	   
	   	sClass.IncorrectAnswerSoundFileNo++;   		
   	}
 
	/**
	 * Fades the three other answers from opaque to clear over 1000 ms and holds them hidden with
	 * fillAfter. The tapped image gets a 300 ms twist from its drawn tilt to 0 degrees, pivoting
	 * on the view's top-left corner, which is this constructor's default. The set has no
	 * fillAfter, so the tapped image returns to its resting pose when the twist ends.
	 */
	private void CorrectAnswerAnimation(View v) {
		
		 AnimationSet set = new AnimationSet(false);
		 RotateAnimation rotAnim = null;
	     AlphaAnimation aA1 = new AlphaAnimation(1.0F, 0.0F);   
	     AlphaAnimation aA2 = new AlphaAnimation(1.0F, 0.0F);   
	     AlphaAnimation aA3 = new AlphaAnimation(1.0F, 0.0F);   
	     AlphaAnimation aA4 = new AlphaAnimation(1.0F, 0.0F);
			  aA1.setFillAfter(true); 
			  aA1.setDuration(1000);
			  aA2.setFillAfter(true);      
			  aA2.setDuration(1000);
			  aA3.setFillAfter(true);      
			  aA3.setDuration(1000);
			  aA4.setFillAfter(true);      
			  aA4.setDuration(1000);
		
		switch(v.getId()){
		
		case R.id.answer1:
			rotAnim = new RotateAnimation( -5f, 0f);
			Answer2image.startAnimation(aA2);
			Answer3image.startAnimation(aA3);
			Answer4image.startAnimation(aA4);
			break;
		case R.id.answer2:
			rotAnim = new RotateAnimation( 5f, 0f);
			Answer1image.startAnimation(aA1);
			Answer3image.startAnimation(aA3);
			Answer4image.startAnimation(aA4);
			break;
		case R.id.answer3:
			rotAnim = new RotateAnimation( +5f, 0f);
			Answer1image.startAnimation(aA1);
			Answer2image.startAnimation(aA2);
			Answer4image.startAnimation(aA4);
			break;
		case R.id.answer4:
			rotAnim = new RotateAnimation( -5f, 0f);
			Answer1image.startAnimation(aA1);
			Answer2image.startAnimation(aA2);
			Answer3image.startAnimation(aA3);
			break;
		}
		

		 // rotAnim is set only for the four answer ids; every caller passes one of those views.
		 rotAnim.setDuration(300);
		 set.addAnimation(rotAnim);
		 v.startAnimation(set);

	}
   private void NextQuestion()
   {
	
	   	// Stops any sound still playing before the next question or the results screen.
	   	if (mMPlayer!= null){
		   	mMPlayer.release();
		}   
	   	sClass.CurrentQuestionNumber++;
	    // Example: after question 10 the number becomes 11, so the results screen is shown after
	    // 1.5 s. onCreate sends 11 straight to ShowRestartQuiz when a finished game is carried
	    // over.
	    if (sClass.CurrentQuestionNumber <= questionsPerGame){
	    	ShowQuestion();
	    }
	    else
	    {
	        // Show the results screen after a short delay.
	        Message msg1 = new Message();
	        msg1.what = SHOWRESTARTQUIZ;
	        delayedHandler.sendMessageDelayed(msg1, SHOWRESTARTQUIZ_DELAY);
	    }
	    
   	   
   }   
    
    /**
     * Replaces the question area with the results. The time is measured from Start and cut to
     * whole seconds, so 65432 ms reads as 65 seconds.
     */
    private void ShowRestartQuiz(){
    	
    	 
    	long end = System.currentTimeMillis();
    	long passedTime = end - sClass.Start;
    	
    	Answer1image.setVisibility(View.INVISIBLE);
    	Answer2image.setVisibility(View.INVISIBLE);
    	Answer3image.setVisibility(View.INVISIBLE);
    	Answer4image.setVisibility(View.INVISIBLE);
        TextView questionTextView = (TextView) findViewById(R.id.questiontext);
        questionTextView.setVisibility(View.INVISIBLE);
            
        TextView timeTaken = (TextView) findViewById(R.id.timetaken);
        timeTaken.setVisibility(View.VISIBLE);
        timeTaken.setText("Completed in " + TimeUnit.MILLISECONDS.toSeconds(passedTime) + " seconds");
        
        
        
        quizRestartButton.setVisibility(View.VISIBLE);
        TextView correctanswers = (TextView) findViewById(R.id.correctanswers);
        correctanswers.setVisibility(View.VISIBLE);
        // Counts only questions answered right with no wrong tap first, out of questionsPerGame.
        correctanswers.setText("You got "+ sClass.FirstTimeCorrectAnswersClicked + " questions correct the first time!");
        TextView incorrectanswers = (TextView) findViewById(R.id.incorrectanswers);
        incorrectanswers.setVisibility(View.VISIBLE);
        // Zero wrong taps means every question was answered right on the first try, so the praise
        // message replaces the count.
        if (sClass.IncorrectAnswersClicked == 0)
        {
        	incorrectanswers.setText("You got them all right the first time! Well done!");
        }
        else
        {     
        	incorrectanswers.setText("You clicked on "+ sClass.IncorrectAnswersClicked + " incorrect answers, keep trying.");
        }
    }
    
    private void DisplayMainText(String questionText)
    {
    	// Looked up on each call rather than kept in a field; the same view is hidden and shown by
    	// the results and restart code.
    	TextView questionTextView = (TextView) findViewById(R.id.questiontext);
        questionTextView.setText(questionText);
    }  

    /**
     * Turns off the QuizLock component through PackageManager. DONT_KILL_APP keeps the app's
     * process running, and the setting remains until something turns the component back on.
     */
    private void DisableLock()
    {
	    ComponentName componentName = new ComponentName (mContext, QuizLock.class);
	    mContext.getPackageManager().setComponentEnabledSetting(componentName,
	    		PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
