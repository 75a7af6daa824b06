/*
 * Turns live microphone loudness into a 13-cell light display that shifts color with the beat.
 * onCreate starts a MediaRecorder used only as a loudness meter, binds the bars and starts a timer
 * that fires every 50 ms. Each tick posts work to the UI thread: it stores the previous level in a
 * 10-slot history, samples a new level, and advances colorType when the new level jumps above the
 * recent peak. Each tick then lights bars up to that level in the current base color, and lit bars
 * fade toward black afterwards. All of this state is shared through fields and touched only on the
 * UI thread; the timer has to be cancelled in onPause and built again in onResume.
 */
package quanelin.test2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

//has colors



public class LevelTest extends AppCompatActivity {
    /**
     * bar[0] is a cell filled solid with the base color on every tick; bar[1] to bar[12] light
     * when level reaches their index and fade afterwards.
     */
    Button[] bar = new Button[13];
    MyTimerTask myTimerTask; //timer
    Timer timer;
    /**
     * Loudness step, computed as microphone max amplitude divided by 2700 with integer division,
     * so 10800 gives 4 and anything below 2700 gives 0; the tick sets it to 1 when reading the
     * recorder throws.
     */
    int level;
    CameraManager camManager;
    String mCameraId;
    Handler handler = new Handler();
    /**
     * Timer period in milliseconds, used in both onCreate and onResume when scheduling
     * MyTimerTask.
     */
    int speed = 50;
    int full_screen;
    TextView tex;
    RelativeLayout bgElement;
    /**
     * Only read here: the warning toast shows while it is below 1, and its value is logged.
     */
    int noMusicWarningSUM = 0;
    int prevLevel = 0;
    /**
     * Ring of the last 10 sampled levels, zero-filled at start; its maximum is the reference that
     * decides whether a new level counts as a jump.
     */
    int levelLast[] = new int[10];
    /**
     * Next write slot in levelLast; it runs 0 to 10, and the tick that finds it above 9 resets it
     * instead of writing.
     */
    int lastLevelcycle = 0;
    /**
     * Peak of levelLast for the current tick, raised from 0 to 1 so that silence still needs a
     * level of at least 3 to count as a jump.
     */
    int maxValue = 0;
    private static final String TAG = "myApp";
    public static final String DIRECTORY_NAME_TEMP = "AudioTemp";
    File audioFile;
    Context context;
    Random random;
    /**
     * Stays null until onCreate builds it; released in onDestroy.
     */
    private MediaRecorder mRecorder = null;
    private static final double EMA_FILTER = 0.6;
    private double mEMA = 0.0;
    int colorTime = 1000;
    int color[] = new int[13]; //color table;
    /**
     * Per-bar current color channels, 0 to 255 each; a lit bar is reset to the base color and the
     * channel then drops by a per-bar step on each later tick.
     */
    int red[] = new int[13];
    int green[] = new int[13];
    int blue[] = new int[13];
    /**
     * Base color for the current colorType, written by setColor and copied into lit bars.
     */
    int baseRed=0;
    int baseGreen=0;
    int baseBlue=0;
    /**
     * Palette index 1 to 10; taps and detected jumps advance it, and it survives activity
     * recreation through the saved instance state.
     */
    int colorType = 1;
    /**
     * Selects the drawing mode in the tick's switch; the tick sets it to 3 before the switch.
     */
    int colorFlowType=3;
    
  /**
   * Amount a bar's channels drop per tick, set to the bar index times 10, so higher bars fade
   * faster.
   */
  int fadeIncrement=0;
    /**
     * Bar being drawn in the current step of case 3; it is set explicitly before each block.
     */
    int currentBarIndex = 12;
    @Override
    public void onBackPressed() {
        // cancel stops future runs of the task, and purge drops the cancelled task from the
        // timer's queue before the activity closes; onPause will cancel again, which has no
        // further effect on a cancelled Timer.
        timer.cancel();
        timer.purge();
        finish();


    }


    /**
     * Logs noMusicWarningSUM after time milliseconds; the no-argument Handler binds to the calling
     * thread's looper, so this must run on a thread that has one, such as the UI thread.
     */
    public void oneMusicMeasure(int time) {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        Log.e(TAG, "deyalSum = " + noMusicWarningSUM);
                    }
                }, time);


    }


    /**
     * Shows a short text on bar[0] in an asset font, then after 950 ms shows a centered toast if
     * noMusicWarningSUM is still below 1; it must run after bar[0] is bound.
     */
    public void noMusicWarning() {
        //no music warning
        bar[0].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/17348.otf"));
        // Shown for 2.6 seconds, after which the handler below blanks the cell with a single
        // space.
        bar[0].setText("Test");


        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        bar[0].setText(" ");
                    }


                }, 2600);


        // The field handler and the new Handler above both run on the UI thread here, so the toast
        // check at 950 ms runs before the text is cleared at 2600 ms.
        handler.postDelayed(new Runnable() {
            public void run() {


                // The toast text comes from the no_music string resource; getApplicationContext
                // keeps the toast from holding the activity.
                if (noMusicWarningSUM < 1) {

                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);


            }
        }, 950);


    }



    /**
     * Deletes each regular file directly inside path, leaving subdirectories and their contents
     * alone; delete results are ignored and the method returns true on every path, including when
     * path is missing or listFiles returns null because path is not a readable directory.
     */
    public static boolean deleteFilesInDir(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    files[i].delete();


                }
            }


        }
        return true;
    }

    @Override
    protected void onPause() {


        super.onPause();
        // The Timer is cancelled after super.onPause so no tick keeps sampling or drawing while
        // the activity is hidden.
        timer.cancel();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each resume builds a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first launch this cancels the timer created in onCreate, which runs only until the
        // first onResume; later it cancels the timer that onPause already stopped, which is
        // harmless.
        timer.cancel();
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // Delay 0 makes the first tick run right away, then every speed ms.
        timer.schedule(myTimerTask, 0, speed);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; onPause has already cancelled the timer before this point in
        // the normal lifecycle.
        super.onDestroy();
        // The recorder made in onCreate stops and goes with the activity.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no sound came in since start(); the recorder is released anyway
        }
        // After release the recorder cannot be started again; a recreated activity builds a new
        // one in onCreate.
        mRecorder.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only colorType is kept; the fading bar colors and the level history start from zero in
        // the new instance.
        outState.putInt("colorType", colorType);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Checked before reading so a bundle from a state that lacks the key leaves colorType at
        // its default of 1.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("colorType")) {
                colorType = savedInstanceState.getInt("colorType");
            }
        }


        // The field is set before super runs; the view state restore in super does not touch
        // colorType.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A fresh activity instance always has a null recorder here, so this block runs once per
        // instance.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The recording goes to a 3gp file at the root of external storage; only
            // getMaxAmplitude is used afterwards.
            audioFile = new File(Environment.getExternalStorageDirectory(), "audio_test.3gp");
            mRecorder.setOutputFile(audioFile.getAbsolutePath());


            try {
                // If prepare fails, the error is printed and start below is still tried, which
                // then takes the fallback path.
                mRecorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If start fails with the file on external storage, the recorder is reset, pointed at
            // /dev/null and started again. Only the amplitude is read, so the recorded data does
            // not need to be kept.
            try {
                mRecorder.start();
            } catch (Exception e) {


                // Logged before the recorder is rebuilt to write to /dev/null.
                Log.e(TAG, "xxxx " + " /dev/null");


                // A recorder whose start failed takes a new output file only once reset and set up again.
                mRecorder.reset();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile("/dev/null");
                try {
                    // Prepare errors here are only printed, as with the first attempt.
                    mRecorder.prepare();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }


                // This second start has no catch, so if it also throws, the exception leaves
                // onCreate.
                mRecorder.start();
            }


        }

       // Initial level read right after start; the tick replaces it on its first run.
       level = mRecorder.getMaxAmplitude() / 2700;


        // Hides the support action bar so the bars fill the screen.
        getSupportActionBar().hide();//hide action bar
        // The layout must be set before the findViewById calls below, which bind t0 to t12 into
        // bar in order.
        setContentView(R.layout.activity_main10);
        bar[0] = findViewById(R.id.t0);
        bar[1] = findViewById(R.id.t1);
        bar[2] = findViewById(R.id.t2);
        bar[3] = findViewById(R.id.t3);
        bar[4] = findViewById(R.id.t4);
        bar[5] = findViewById(R.id.t5);
        bar[6] = findViewById(R.id.t6);
        bar[7] = findViewById(R.id.t7);
        bar[8] = findViewById(R.id.t8);
        bar[9] = findViewById(R.id.t9);
        bar[10] = findViewById(R.id.t10);
        bar[11] = findViewById(R.id.t11);
        bar[12] = findViewById(R.id.t12);

        //full screen

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // This flag lets the window draw the status bar background, which setStatusBarColor
            // needs to have any effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
            window.setStatusBarColor(Color.BLACK);

            // Fullscreen hides the status bar as well; both are only applied on Lollipop and
            // later.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // A window brightness of 1F overrides the system setting with full brightness for this
        // window only.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1F;
        getWindow().setAttributes(layoutParams);
        //keep screen allways on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // tex is bound here but not written by this class's methods.
        tex = findViewById(R.id.tex);

        // The timer starts only after all bars are bound, since each tick paints them; onResume
        // replaces this timer right after onCreate.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);
        // Runs after bar[0] is bound, as noMusicWarning writes its text and font.
        noMusicWarning();

        // tapping any bar switches to the next color
        

        bar[0].setOnClickListener(new View.OnClickListener() {
            // Advances the palette by one and wraps from 10 back to 1; with the same listener on
            // every bar, tapping anywhere on the display cycles the colors.
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[10].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });
        // Same cycling listener as bar[0].
        bar[11].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });

        // Same cycling listener as bar[0], completing the set of 13.
        bar[12].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorType = colorType + 1;
                if (colorType > 10) {
                    colorType = 1;
                }
            }
        });

        
    }

    /**
     * Maps colorType to a base RGB triple; the tick can leave colorType at 11 after a jump, so the
     * wrap here must run before the lookup, and a colorType below 1 would match no branch and keep
     * the previous base.
     */
    public void setColor() {
        if (colorType > 10) {
            colorType = 1;
        }

        // Type 1 is pure red, 2 blue, 3 green, 4 magenta, 5 yellow and 6 cyan, each built from
        // full 255 channels.
        if (colorType == 1) {
            baseRed = 255;
            baseGreen = 0;
            baseBlue = 0;

        }

        if (colorType == 2) {
            baseRed = 0;
            baseGreen = 0;
            baseBlue = 255;

        }

        if (colorType == 3) {
            baseRed = 0;
            baseGreen = 255;
            baseBlue = 0;
        }

        if (colorType == 4) {
            baseRed = 255;
            baseGreen = 0;
            baseBlue = 255;
        }

        if (colorType == 5) {
            baseRed = 255;
            baseGreen = 255;
            baseBlue = 0;
        }

        if (colorType == 6) {
            baseRed = 0;
            baseGreen = 255;
            baseBlue = 255;
        }

        // Types 7 to 10 use mixed channel values, so some of their channels are below a bar's fade
        // step and drop to 0 after one tick; for example, green 20 on bar 3 drops to 0 because 20
        // is below 30.
        if (colorType == 7) {
            baseRed = 220;
            baseGreen = 20;
            baseBlue = 60;
        }

        if (colorType == 8) {
            baseRed = 255;
            baseGreen = 69;
            baseBlue = 0;
        }

        if (colorType == 9) {
            baseRed = 138;
            baseGreen = 43;
            baseBlue = 226;
        }

        if (colorType == 10) {
            baseRed = 0;
            baseGreen = 128;
            baseBlue = 128;
        }


    }


    /**
     * Returns the largest element by a linear scan from index 0; the array must have at least one
     * element, and levelLast always has 10.
     */
    public static int getMaxValue(int[] array) {
        int maxValue = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i];
            }
        }
        return maxValue;
    }

    /**
     * Runs every speed (50) ms while the activity is in front; onPause and onBackPressed cancel the
     * timer and onResume starts a new one. Each tick records history, samples the microphone, checks for a beat and redraws all 13 bars.
     */
    public class MyTimerTask extends TimerTask {
        /**
         * Timer runs this on its own background thread, so the whole body is posted to the UI
         * thread, where views may be changed and the shared fields are only touched there.
         */
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {

                    // Over 11 ticks, 10 write the previous level into the history and 1 only
                    // resets the slot, so the history stores the level from before this tick's
                    // sample.
                    if (lastLevelcycle > 9) {
                        lastLevelcycle = 0;
                    } else {
                        levelLast[lastLevelcycle] = level;
                        lastLevelcycle++;
                    }

                    // The peak comes from the history before sampling, so a jump compares the new
                    // sample against up to 10 earlier levels.
                    maxValue = getMaxValue(levelLast);

                    // getMaxAmplitude returns the peak since its last call, so each tick measures
                    // the loudest moment of the last 50 ms; if level is 13 or more, this tick sets
                    // it to 12 instead of sampling.
                    try {
                        if (level < 13) {
                            level = mRecorder.getMaxAmplitude() / 2700;
                        } else {
                            level = 12;
                        }
                    } catch (Exception noMIC) {
                        level = 1;
                    }

                    // A history of only zeros becomes a peak of 1, so one stray small reading does
                    // not change the palette.
                    if (maxValue == 0) {

                        maxValue = maxValue + 1;
                    }
                    // A jump is a level more than one above the recent peak, for example peak 2
                    // and new level 4; colorType may reach 11 here and setColor wraps it.
                    if (level > maxValue + 1) {

                        colorType = colorType + 1;

                    }


                    // Fixed at 3 each tick, so the switch below takes case 3.
                    colorFlowType=3;
                    if(colorFlowType>5){
                        colorFlowType=0;
                    }





                    // Cases 0, 1 and 4 leave every bar as it was on the previous tick.
                    switch (colorFlowType) {





                        // bar[0] gets the solid base color on every tick regardless of level; bars
                        // 12 down to 1 then follow the same steps, each with its own fade step.
                        case 3:

                            /*

                            top down :


                             */

                        setColor();
                        //fill color at all
                        bar[0].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));

                    // Bar 12 fades by 120 per tick, so a red channel of 255 shows 255, then 135,
                    // then 15, then 0, about 150 ms in all.
                    currentBarIndex = 12;
                        fadeIncrement = currentBarIndex * 10;
                        // colorType does not change inside the tick, so each repeated setColor
                        // call gives the same base.
                        setColor();
                        // A bar lights when level is at least its index; a level of 12 lights all
                        // 12 bars, and a level of 0 lights none.
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        // The bar shows the value from before this tick's fade, so a lit bar
                        // always shows the full base color on the tick it is lit.
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        // Subtracting with a floor at 0 keeps each channel in the 0 to 255 range
                        // that Color.rgb takes; any channel below the step goes straight to 0.
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }


                        // Bar 11 fades by 110 per tick: a 255 channel shows 255, 145, 35 and then
                        // 0.
                        currentBarIndex = 11;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }

                        // Bar 10 fades by 100 per tick: 255, 155, 55, then 0.
                        currentBarIndex = 10;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }


                        // Bar 9 fades by 90 per tick: 255, 165, 75, then 0.
                        currentBarIndex = 9;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }



                        // Bar 8 fades by 80 per tick: 255, 175, 95, 15, then 0.
                        currentBarIndex = 8;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }




                        // Bar 7 fades by 70 per tick: 255, 185, 115, 45, then 0.
                        currentBarIndex = 7;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                          red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                          green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                          blue[currentBarIndex] = 0;
                        }


                        // Bar 6 fades by 60 per tick: 255, 195, 135, 75, 15, then 0.
                        currentBarIndex = 6;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }


                        // Bar 5 fades by 50 per tick: 255, 205, 155, 105, 55, 5, then 0, about 300
                        // ms.
                        currentBarIndex = 5;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }

                        // Bar 4 fades by 40 per tick: a 255 channel takes seven drops to 15 before
                        // reaching 0.
                        currentBarIndex = 4;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }

                        // Bar 3 fades by 30 per tick: 255 reaches 15 after eight drops, then 0 on
                        // the next.
                        currentBarIndex = 3;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }

                        // Bar 2 fades by 20 per tick: 255 reaches 15 after twelve drops, then 0.
                        currentBarIndex = 2;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }


                        // Bar 1 fades by 10 per tick, the slowest: 255 reaches 5 after 25 drops
                        // and 0 on the next, so it glows about 1.3 seconds after its last lit
                        // tick.
                        currentBarIndex = 1;
                        fadeIncrement = currentBarIndex * 10;
                        setColor();
                        if (level >= currentBarIndex) {
                            red[currentBarIndex] = baseRed;
                            green[currentBarIndex] = baseGreen;
                            blue[currentBarIndex] = baseBlue;
                        }
                        bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));
                        if (red[currentBarIndex] >= fadeIncrement) {
                            red[currentBarIndex] = red[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            red[currentBarIndex] = 0;
                        }

                        if (green[currentBarIndex] >= fadeIncrement) {
                            green[currentBarIndex] = green[currentBarIndex] -fadeIncrement;
                        }
                        else {
                            green[currentBarIndex] = 0;
                        }
                        if (blue[currentBarIndex] >= fadeIncrement) {
                            blue[currentBarIndex] = blue[currentBarIndex]-fadeIncrement;
                        }
                        else {
                            blue[currentBarIndex] = 0;
                        }







                              // Ends case 3 once bars 12 to 1 have been drawn.
                              break;

                        // Modes 0 and 1 draw nothing, so the bars keep their last colors.
                        case 0:
                        case 1:


                            break;
                     /*
                   nothing
                     */
                        case 4:


                            // Mode 4 also draws nothing.
                            break;
                        // Any other mode, such as 2 or 5, paints only bar[1] white and leaves the
                        // other bars as they were.
                        default:
                            bar[1].setBackgroundColor(Color.WHITE);
                            break;

                    }

                }
            });
        }
    }
}
