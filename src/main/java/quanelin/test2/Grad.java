/*
 * Drives a full-screen background of six colour slots that drift toward random saturated targets
 * and react to sound, lighting the camera torch on loud moments. onCreate loads settings from
 * small private files and picks the sound source. The microphone amplitude comes through
 * MediaRecorder, while the output-mix Visualizer is used when headphones, Bluetooth or the no-mic
 * setting apply. onResume starts the recorder and a Timer whose MyTimerTask runs on the UI thread
 * every speed milliseconds. Each tick stores level in a ten-entry ring, takes its maximum as the
 * flash threshold, refreshes level and, while sound or inertia remains, calls color_engine for
 * slots 1 to 6. The plus and minus buttons change screen_temp, which temp_button maps to increment
 * and speed before the timer is rescheduled.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Grad extends AppCompatActivity {

    /**
     * Log tag used by the no-music sampling logs.
     */
    private static final String TAG = "myApp";

    /**
     * Both are refilled on every torch call from the first id in the camera list.
     */
    CameraManager camManager;
    String mCameraId;

    Window window;
    RelativeLayout bgElement;


    /**
     * extra cycles the gradient mode; flash_btn toggles flashSwitch and shows its state.
     */
    Button extra, flash_btn;
    TextView infotxt;
    Button mtop, ptop;
    Button plus, minus;

    /**
     * Shows screen_temp, with 0 displayed as 1.
     */
    TextView tex;

    /**
     * Task and timer are replaced together whenever speed changes or the activity resumes, and
     * cancelled in onPause and onBackPressed.
     */
    MyTimerTask myTimerTask;
    Timer timer;
    int partyState = 0;

    /**
     * Created with the activity on the main thread; it runs the final check of noMusicWarning.
     */
    Handler handler = new Handler();
    /**
     * Timer period in milliseconds; 17 matches the default screen_temp of 50, and temp_button
     * raises it up to 24 for the lowest settings.
     */
    int speed = 17;
    /**
     * Current loudness, set each tick from the recorder or random values, or by the Visualizer
     * callback; color_engine adds 100 to it while longFlash is set.
     */
    int level = 0;
    int prevLevel = 0;
    /**
     * Sum of truncated amplitude samples taken by noMusicWarning; it stays 0 when every sample is
     * below 1.
     */
    int noMusicWarningSUM = 0;
    boolean flag = false;
    /**
     * Ring of the last ten levels; lastLevelcycle is the next write index and wraps after 9.
     */
    int[] levelLast = new int[10];
    int lastLevelcycle = 0;
    int maxValue = 0;
    int minValue = 0;
    /**
     * Maximum of levelLast, raised to at least 1; color_engine compares level against it to switch
     * the torch.
     */
    int selectedValue = 0;
    String levelHistory;

    int stage = 1;
    boolean skip = false;
    /**
     * True when the microphone recorder is not used and level comes from the Visualizer, or from
     * the fallback value 1.
     */
    boolean headphones = false;
    Visualizer mVisualizer;
    int temp = 0;
    Toast toast;
    /**
     * Whether the torch follows the sound; stored in grad_f.txt as 1 or 0.
     */
    boolean flashSwitch = true;

    /**
     * Colour speed setting from 0 to 100 in steps of 5; stored in grad_s.txt and turned into
     * increment and speed by temp_button.
     */
    int screen_temp = 50;
    int init_increment = 15;
    /**
     * Amount each RGB channel moves per color_engine step.
     */
    int increment = 15;
    /**
     * Countdown shared by all slots; while it is positive, color_engine skips moving colours.
     */
    int wait = 0;
    int silence_time = 0;
    /**
     * 0 advances a slot's flow type by one when it reaches its target, 1 picks a random flow type.
     */
    int color_mode = 1;
    int rand = 0;
    /**
     * Set when level passes the threshold by more than 1; the next slot-1 call then adds 100 to
     * level.
     */
    boolean longFlash = false;
    private MediaRecorder mRecorder = null;
    /**
     * Per slot, true means the next color_engine call draws a new target colour; index 0 is not
     * used because slots run 1 to 6.
     */
    boolean[] do_color_switch = new boolean[7];
    /**
     * Ticks the animation keeps running after level drops to 0; reset to 30 by any sound, starting
     * at 50 so colours move right away.
     */
    int inertia = 50;
    /**
     * Gradient built by the latest color_engine call; the extra button changes its type directly.
     */
    GradientDrawable g;

    /**
     * 1 sweep, 2 radial, 3 linear gradient; stored in mode.txt.
     */
    int mode = 1;
    /**
     * When 1, the recorder is skipped and each tick uses a random level from 0 to 11.
     */
    int random_music = 0;
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 0;
    int full_screen = 0;


//************ colors ************************************

    int[] red = new int[7];
    int[] green = new int[7];
    int[] blue = new int[7];

    /**
     * Colour each slot is moving toward.
     */
    int[] targetRed = new int[7];
    int[] targetGreen = new int[7];
    int[] targetBlue = new int[7];

    /**
     * Colour each slot has reached so far, moved by increment per step.
     */
    int[] currentRed = new int[7];
    int[] currentGreen = new int[7];
    int[] currentBlue = new int[7];


    /**
     * Selects which channel is pinned at 0, which at 255 and which is random for a slot's next
     * target; kept in 0 to 5.
     */
    int[] colorFlowType = new int[7];
    /**
     * A value of 5 marks that the slot's seed offset has been added once.
     */
    int[] lock = new int[7];

    Random random = new Random();


    /**
     * Each file is read in its own try, so a missing or unreadable file leaves only that field at
     * its default.
     */
    public void load_settings() {
        try {
            random_music = readFromFile("random_music.txt", this);
        } catch (Exception ignored) {
        }

        try {
            tv_mode = readFromFile("tv_mode.txt", this);
        } catch (Exception ignored) {
        }

        try {
            brightness = readFromFile("brightness.txt", this);
        } catch (Exception ignored) {
        }

        try {
            no_mic = readFromFile("no_mic.txt", this);
        } catch (Exception ignored) {
        }

        try {
            mode = readFromFile("mode.txt", this);
        } catch (Exception ignored) {
        }

        try {
            full_screen = readFromFile("full_screen.txt", this);
        } catch (Exception ignored) {
        }

    }

//********************** microphone stuff*****************************************

    public void start() {
        // Only the microphone path uses a recorder; one is built once and reused until stop()
        // clears it.
        if (random_music == 0) {
            if (mRecorder == null) {

                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // The recording goes to the cache directory; only the peak amplitude is read from
                // it.
                mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());

                // Errors from prepare() are only printed, so an unprepared recorder makes start()
                // throw and lands in the fallback below.
                try {
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mRecorder.start();
                } catch (Exception e) {
                    // A recorder whose start failed takes a new output file only once reset and set up again.
                    mRecorder.reset();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // Writing to /dev/null lets the recorder run for amplitude readings without
                    // keeping the audio.
                    mRecorder.setOutputFile("/dev/null");
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // If this start also throws, the exception reaches onResume, which switches to
                    // the headphones path with level 1.
                    mRecorder.start();
                }

            }
        }

    }

    /**
     * Maps screen_temp onto step size and timer period. Low settings slow colours by using step 1
     * and lengthening the period from 18 to 24 ms; from 35 up the period stays 17 and the step
     * grows, with 100 using 255 so a channel reaches any target in one step. Values that are not a
     * multiple of 5 change nothing. Example: 50 gives increment 15 and speed 17, so a channel
     * going from 0 to 255 takes 17 steps. The new speed only applies once the timer is scheduled
     * again.
     */
    public void temp_button() {

        switch (screen_temp) {
            case 0:
                increment = 1;
                speed = 24;
                break;
            case 5:
                increment = 1;
                speed = 23;
                break;
            case 10:
                increment = 1;
                speed = 22;
                break;
            case 15:
                increment = 1;
                speed = 21;
                break;
            case 20:
                increment = 1;
                speed = 20;
                break;
            case 25:
                increment = 1;
                speed = 19;
                break;
            case 30:
                increment = 1;
                speed = 18;
                break;
            case 35:
                increment = 3;
                speed = 18;
                break;
            case 40:
                increment = 5;
                speed = 17;
                break;
            case 45:
                increment = 10;
                speed = 17;
                break;
            case 50:
                increment = 15;
                speed = 17;
                break;
            case 55:
                increment = 20;
                speed = 17;
                break;
            case 60:
                increment = 25;
                speed = 17;
                break;
            case 65:
                increment = 30;
                speed = 17;
                break;
            case 70:
                increment = 35;
                speed = 17;
                break;
            case 75:
                increment = 40;
                speed = 17;
                break;
            case 80:
                increment = 45;
                speed = 17;
                break;
            case 85:
                increment = 50;
                speed = 17;
                break;
            case 90:
                increment = 55;
                speed = 17;
                break;
            case 95:
                increment = 100;
                speed = 17;
                break;
            case 100:
                increment = 255;
                speed = 17;
                break;

        }
    }

    public void stop() {
        // The recorder is released and cleared, so the next start() builds a fresh one.
        if (random_music == 0) {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when no sound came in since start(); the recorder is released anyway
                }
                mRecorder.release();
                mRecorder = null;
            }
        }

    }

    /**
     * Returns 0 without a recorder, as in headphones or random mode, or on any error.
     */
    public double getAmplitude() {
        double amp = 0.0;
        try {

            if (mRecorder != null) {
                // getMaxAmplitude gives the peak since its previous call, up to 32767; dividing by
                // 2700 yields about 0 to 12, e.g. 13500 gives 5.0. Every caller shares this peak,
                // so each read resets it for the others.
                amp = (mRecorder.getMaxAmplitude()) / 2700.0;
            }

        } catch (Exception ignored) {
        }

        return amp;
    }

// no music warning
    public void oneMusicMeasure(int delay) {
        // The Handler binds to the calling thread, which is the main thread when called from
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast truncates, so a peak below 2700 adds nothing to the sum.
                noMusicWarningSUM += (int) getAmplitude();
                Log.e(TAG, "deyalSum = " + noMusicWarningSUM);
            }
        }, delay);
    }

    public void noMusicWarning() {
        // Ten samples between 400 and 900 ms after start; the warning below only shows if every
        // one, and its own final sample, truncates to 0.
        oneMusicMeasure(400);
        oneMusicMeasure(450);
        oneMusicMeasure(500);
        oneMusicMeasure(550);
        oneMusicMeasure(600);
        oneMusicMeasure(650);
        oneMusicMeasure(700);
        oneMusicMeasure(800);
        oneMusicMeasure(850);
        oneMusicMeasure(900);

        handler.postDelayed(new Runnable() { // shows the warning once the measurements above are done
            @Override
            public void run() {
                noMusicWarningSUM += (int) getAmplitude();
                if (noMusicWarningSUM < 1) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music) + "\uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);// displaying toast
                    toast.show();

                }


                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);
            }
        }, 950);
    }


    @Override
    public void onBackPressed() {

        // Flash state, temp and mode are saved before the activity finishes; onCreate reads them
        // back next time.
        if (flashSwitch) writeToFile("1", "grad_f.txt", this);
        else writeToFile("0", "grad_f.txt", this);
        writeToFile(String.valueOf(screen_temp), "grad_s.txt", this);
        writeToFile(String.valueOf(mode), "mode.txt", this);
        // The timer stops before the torch is switched off, so no later tick can turn it back on.
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        Grad.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // All three steps share one try, so an exception skips the steps after it.
        try {
            Grad.this.stop();
            timer.cancel();
            timer.purge();
            turnOffFlashLight();
        } catch (Exception ignored) {
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The output-mix Visualizer made in onCreate goes with the activity.
        if (mVisualizer != null) mVisualizer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recorder is started only on the microphone path. If start fails, the activity
        // switches to the headphones path without a Visualizer, so level stays 1 and keeps the
        // animation running.
        if (!headphones) {
            try {
                Grad.this.start();
            } catch (Exception ignored) {
                headphones = true;
                level = 1;
            }
        }


        // A cancelled Timer cannot schedule again, so each resume builds a new timer and task
        // using the current speed.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // on screen rotation save
        outState.putInt("speed", speed);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("speed")) {

                speed = savedInstanceState.getInt("speed");
                displayTemp();
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Advances slot, which is 1..6, by one step toward its target color and rebuilds the
     * background gradient from all six slots.
     */
    public void color_engine(int slot, int seed) {

        // On each slot's first call its seed is added once, so slot 1 starts on flow type 0 and
        // slot 6 on flow type 5.
        if (lock[slot] != 5) {
            colorFlowType[slot] = colorFlowType[slot] + seed;
            lock[slot] = 5;

        }

        // Wraps the flow type that color_mode 0 advances past 5.
        if (colorFlowType[slot] > 5) {
            colorFlowType[slot] = 0;
        }

        // Each flow type pins one channel at 0 and another at 255 and draws the third at random,
        // so every target is saturated. For example, type 2 gives red 0, blue 255 and a random
        // green.
        if (do_color_switch[slot]) {
            switch (colorFlowType[slot]) {
                case 0:
                    targetRed[slot] = 0;
                    targetGreen[slot] = 255;
                    targetBlue[slot] = random.nextInt(256);
                    break;
                case 1:
                    targetRed[slot] = 255;
                    targetGreen[slot] = 0;
                    targetBlue[slot] = random.nextInt(256);
                    break;
                case 2:
                    targetRed[slot] = 0;
                    targetGreen[slot] = random.nextInt(256);
                    targetBlue[slot] = 255;
                    break;
                case 3:
                    targetRed[slot] = 255;
                    targetGreen[slot] = random.nextInt(256);
                    targetBlue[slot] = 0;
                    break;
                case 4:
                    targetRed[slot] = random.nextInt(256);
                    targetGreen[slot] = 0;
                    targetBlue[slot] = 255;
                    break;
                case 5:
                    targetRed[slot] = random.nextInt(256);
                    targetGreen[slot] = 255;
                    targetBlue[slot] = 0;
                    break;

            }//---end switch

            do_color_switch[slot] = false;
        }


        // Only slot 1 drives the torch, once per tick. With selectedValue 4, a level of 6 turns it
        // on with longFlash, 5 turns it on without it, and 4 turns it off.
        if (slot == 1) {
            if (longFlash) {
                // The added 100 keeps level far above ordinary readings, so the torch stays on for
                // this call; the raised value is also what the next tick stores in levelLast.
                level = level + 100;
            }

            if (flashSwitch) {
                if (level > selectedValue + 1) {
                    turnOnFlashLight();
                    longFlash = true;
                } else if (level > selectedValue) {
                    turnOnFlashLight();
                    longFlash = false;
                } else {
                    turnOffFlashLight();
                    flag = true;
                    longFlash = false;
                }
            }
        }


        bgElement.setBackgroundColor(Color.rgb(currentRed[slot], currentGreen[slot], currentBlue[slot]));
        // Copying the current colour into the gradient stops makes the gradient below show this
        // step.
        red[slot] = currentRed[slot];
        green[slot] = currentGreen[slot];
        blue[slot] = currentBlue[slot];

        // A new drawable is built on every call, six times per tick. Slot 1 is repeated as the
        // last stop so the sweep gradient's end meets its start in the same colour.
        g = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(red[1], green[1], blue[1]),
                Color.rgb(red[2], green[2], blue[2]),
                Color.rgb(red[3], green[3], blue[3]),
                Color.rgb(red[4], green[4], blue[4]),
                Color.rgb(red[5], green[5], blue[5]),
                Color.rgb(red[6], green[6], blue[6]),
                Color.rgb(red[1], green[1], blue[1])});

        if (mode == 1) {
            g.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            g.setGradientRadius(500);
        } else if (mode == 2) {
            g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The radial radius grows with level, e.g. level 3 gives 1030 and a long flash gives
            // at least 2000.
            g.setGradientRadius(level * 10 + 1000);
        } else if (mode == 3) {
            g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            g.setGradientRadius(500);
        }

        bgElement.setBackground(g);


        if (wait > 0) {
            wait--;
        } else {
            // Once all three channels equal the target, the next flow type is chosen and the new
            // target is drawn on the slot's next call.
            if ((currentBlue[slot] == targetBlue[slot]) && (currentGreen[slot] == targetGreen[slot]) && (currentRed[slot] == targetRed[slot])) {
                // target reached: pick the next color
                if (color_mode == 0) {
                    colorFlowType[slot]++;
                    do_color_switch[slot] = true;
                } else if (color_mode == 1) {
                    colorFlowType[slot] = random.nextInt(6);
                    do_color_switch[slot] = true;
                }
                wait = 0;
            } else {

                // Each channel moves by increment toward its target and is clamped there. For
                // example, 200 toward 255 in steps of 15 goes 215, 230, 245, 255. The downward
                // checks below then see the clamped value, so a channel raised this step is not
                // lowered again.
                if (currentRed[slot] < targetRed[slot]) {
                    currentRed[slot] += increment;
                    if (currentRed[slot] > targetRed[slot]) currentRed[slot] = targetRed[slot];
                }
                if (currentGreen[slot] < targetGreen[slot]) {
                    currentGreen[slot] += increment;
                    if (currentGreen[slot] > targetGreen[slot]) currentGreen[slot] = targetGreen[slot];
                }
                if (currentBlue[slot] < targetBlue[slot]) {
                    currentBlue[slot] += increment;
                    if (currentBlue[slot] > targetBlue[slot]) currentBlue[slot] = targetBlue[slot];
                }

                if (currentRed[slot] > targetRed[slot]) {
                    currentRed[slot] -= increment;
                    if (currentRed[slot] < targetRed[slot]) currentRed[slot] = targetRed[slot];
                }
                if (currentGreen[slot] > targetGreen[slot]) {
                    currentGreen[slot] -= increment;
                    if (currentGreen[slot] < targetGreen[slot]) currentGreen[slot] = targetGreen[slot];
                }
                if (currentBlue[slot] > targetBlue[slot]) {
                    currentBlue[slot] -= increment;
                    if (currentBlue[slot] < targetBlue[slot]) currentBlue[slot] = targetBlue[slot];
                }

            }
        }// ----end-------
    }

    private void writeToFile(String data, String fileName, Context context) {
        try {
            // MODE_PRIVATE replaces the file's contents each time; failures are only logged.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Lines are joined with a leading newline, which trim() removes, so a file holding 50 yields
     * 50. If opening fails, the error is logged and nothing is read, so parseInt throws
     * NumberFormatException; every caller catches it and keeps its default.
     */
    private int readFromFile(String fileName, Context context) {

        String ret = "";
        InputStream inputStream;
        try {
            inputStream = context.openFileInput(fileName);

            if (inputStream != null) {

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;

                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();

            }
        } catch (Exception e) {
            Log.e("login activity", "File not found: " + e.toString());
        }

        Log.e("Exception", "ret" + ret.trim());
        return Integer.parseInt(ret.trim());
    }

    public void displayTemp() {
        tex.setText("" + screen_temp);
        // The lowest setting is shown as 1 rather than 0.
        if (screen_temp == 0) tex.setText("" + (screen_temp + 1));
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));

    }

    public void displayMode() {
        // Each mode shows its own glyph; any other value leaves the text unchanged.
        if (mode == 1) {
            extra.setText("\u2460");
        }
        if (mode == 2) {
            extra.setText("\u2461");
        }
        if (mode == 3) {
            extra.setText("\u2462");

        }

    }

    public void full_screen() {

        // Hides the status and navigation bars; with the sticky immersive flag, bars brought back
        // by a swipe hide again by themselves.
        int UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(UI_FLAGS);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the system clears the fullscreen bit, the listener applies the full flag
                // set again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(UI_FLAGS);
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        // Settings load first because full_screen, tv_mode, brightness, no_mic and mode are read
        // further down.
        load_settings();
        // ----- full screen ---
        if (full_screen == 1) {
            full_screen();
        }

        if (tv_mode == 1) {
            // Orientation is requested before the layout is set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_grad);

        bgElement = findViewById(R.id.back);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.RED);
        }
        // This block runs after the one above, so the status bar ends up black and the window is
        // also marked fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.BLACK);
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Sets full brightness for this window only.
        if (brightness == 1) {
            WindowManager.LayoutParams layout = Grad.this.getWindow().getAttributes();
            layout.screenBrightness = 1F;
            Grad.this.getWindow().setAttributes(layout);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tex = findViewById(R.id.tex);

//------headphones
        AudioManager audioManager =
                (AudioManager) getSystemService(AUDIO_SERVICE);

        // An active Bluetooth A2DP route or wired headset means headphones, which moves level
        // measuring from the microphone to the Visualizer.
        if (audioManager.isBluetoothA2dpOn()) {

            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);// displaying toast
            toast.show();

        } else if (audioManager.isWiredHeadsetOn()) {

            headphones = true;

            toast = Toast.makeText(getApplicationContext(), "Headphones ON  \uD83C\uDFA7", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);// displaying toast
            toast.show();
        } else {
            headphones = false;

            toast = Toast.makeText(getApplicationContext(), "Microphone ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);// displaying toast
            toast.show();
        }

        // The no-mic setting forces the Visualizer path even when no headphones are attached.
        if (no_mic == 1) {
            headphones = true;
        }//skip microphone level recording

        if (headphones) {

            // Session 0 is the global output mix. Capture runs at 70% of the maximum rate and
            // requests waveform data only, not FFT.
            mVisualizer = new Visualizer(0);
            mVisualizer.setEnabled(false);
            int captureRate = (int) (Visualizer.getMaxCaptureRate() * 0.7);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer v, byte[] bytes,
                                                  int samplingRate) {

                    level = Math.abs((bytes[0] & 0xFF) - 128);//unsigned byte centred on 128
                    // Maps the distance from silence, 0..128, onto 0..12, e.g. 0 gives 0, 64 gives
                    // 6, 128 gives 12. Only the first waveform sample is used.
                    level = (int) (level * 0.1);

                }

                public void onFftDataCapture(Visualizer v, byte[] bytes,
                                             int samplingRate) {
                }
            };
            mVisualizer.setDataCaptureListener(captureListener,
                    captureRate, true, false);
            mVisualizer.setEnabled(true);


        }

        // The silence check only applies to the microphone path.
        if (!headphones && random_music == 0) noMusicWarning();

        extra = findViewById(R.id.extra);
        extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1, 2, 3, 1 and retypes the current gradient at once. The fixed radial
                // radius of 1100 lasts only until the next color_engine call builds a gradient
                // with a level-based radius.
                if (mode < 3) {
                    mode++;
                } else {
                    mode = 1;//reset

                }
                displayMode();

                if (mode == 1) {

                    g.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                    g.setGradientRadius(500);
                } else if (mode == 2) {

                    g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    g.setGradientRadius(1100);

                } else if (mode == 3) {

                    g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    g.setGradientRadius(500);
                    g.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                }
            }
        });

        minus = findViewById(R.id.t3);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0. The timer is rebuilt with a 100 ms delay so the new speed takes
                // effect; e.g. going from 35 to 30 gives increment 1 and speed 18.
                if (screen_temp > 0) {
                    screen_temp = screen_temp - 5;

                    temp_button();

                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);

                    tex.setText("" + screen_temp);
                    if (screen_temp == 0) tex.setText("" + (screen_temp + 1));
                    tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));

                }
            }
        });
        plus = findViewById(R.id.t2);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 100, which uses a step of 255.
                if (screen_temp < 100) {
                    screen_temp = screen_temp + 5;
                    temp_button();

                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);

                    tex.setText("" + screen_temp);

                    tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));
                }

            }
        });
        flash_btn = findViewById(R.id.flash_btn);
        flash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off also switches the torch off now; turning on waits for the next loud
                // moment in color_engine.
                if (flashSwitch) {
                    turnOffFlashLight();
                    flashSwitch = false;
                    flash_btn.setText("\u2205");    //∅
                    Toast.makeText(Grad.this, getString(R.string.flash_off), Toast.LENGTH_LONG).show();
                } else {
                    flashSwitch = true;
                    flash_btn.setText("\u2742");    //❂
                    Toast.makeText(Grad.this, getString(R.string.flash_on), Toast.LENGTH_LONG).show();
                }
            }
        });
        // This font on tex is replaced by the digits font when displayTemp runs below.
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/17348.otf"));
        plus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
        minus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));

        // The torch starts off by default; the stored state below can then enable it.
        turnOffFlashLight();
        flashSwitch = false;
        flash_btn.setText("\u2205");//∅
        try {

            int flashState = readFromFile("grad_f.txt", this);

            // A stored 0 means off, and any other number means on.
            if (flashState == 0) {
                flashSwitch = false;
                flash_btn.setText("\u2205");//∅
            } else {
                flashSwitch = true;
                flash_btn.setText("\u2742");//❂


            }
        } catch (Exception e) {
            //if cant read (or first start at all) default
            turnOffFlashLight();
            flashSwitch = false;
            flash_btn.setText("\u2205");//∅
            Log.e("login activity", "error load flashlight state");
        }
//------load and apply temp
        try {
            // Restoring temp before onResume means the first timer is scheduled with the saved
            // speed.
            screen_temp = readFromFile("grad_s.txt", this);
            temp_button();
            displayTemp();
        } catch (Exception ignored) {
        }

        displayMode();

        // Torch control needs API 23, so the button is hidden below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flash_btn.setVisibility(View.INVISIBLE);//hiding flashlight button
        }

    }

    public void turnOnFlashLight() {
        // The first camera id is used; any error, such as an empty camera list, is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        try {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            mCameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(mCameraId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOffFlashLight() {
        // Uses the same camera lookup as turnOnFlashLight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        try {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            mCameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(mCameraId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs at least one element, since it starts from numbers[0]; e.g. {0, 3, 7, 2} gives 7.
     */
    public static int getMaxValue(int[] numbers) {
        int maxValue = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            if (numbers[i] > maxValue) {
                maxValue = numbers[i];
            }
        }
        return maxValue;
    }

    /**
     * Runs on the Timer thread and posts each tick to the UI thread, because it touches views and
     * fields that the click handlers also change.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lastLevelcycle > 9) lastLevelcycle = 0;
                    // The previous tick's level is stored before the new reading, so the threshold
                    // is the maximum of the last ten earlier levels.
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;
                    selectedValue = getMaxValue(levelLast);
                    if (!headphones) {
                        if (random_music == 0) {
                            try {
                                level = (int) getAmplitude();
                            } catch (Exception e) {
                                level = 1;
                            }
                        } else {
                            try {
                                level = random.nextInt(12);
                            } catch (Exception e) {
                                level = 1;
                            }
                        }

                    }
                    // A minimum of 1 means silence never lights the torch. With all ten entries 0,
                    // a level of 2 turns it on and 3 sets longFlash.
                    if (selectedValue == 0) selectedValue++;

                    // Animation continues for 30 ticks after sound stops, about 510 ms at speed
                    // 17.
                    if (inertia > 0) inertia--;
                    if (level > 0) inertia = 30;

                    if (level > 0 || inertia > 0) {
                        // The second argument is each slot's seed, applied only on that slot's
                        // first call.
                        color_engine(1, 0);
                        color_engine(2, 1);
                        color_engine(3, 2);
                        color_engine(4, 3);
                        color_engine(5, 4);
                        color_engine(6, 5);
                    }


                }
            });
        }
    }


}
