/*
 * Fades the screen background and navigation bar through a cycle of target colours and pulses the
 * camera torch when the sound level rises above its recent peak. Each tick of a Timer, set to the
 * period in speed, hops to the UI thread and stores the last level in a ten-slot history whose
 * maximum is the flash threshold. It then reads a new level from microphone amplitude or random
 * numbers, or leaves the level set by the output-mix Visualizer callback, and calls color_engine.
 * Settings come from small private files in onCreate, and speed, step size and torch choice are
 * written back on back press. onResume starts the recorder and a fresh Timer, and onPause stops
 * both.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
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

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class Smooth extends AppCompatActivity {
    String mCameraId;
    CameraManager camManager;
    Button mtop, ptop, flash_btn, plus, minus;
    TextView tex, infotxt;
    Toast toast;
    Timer timer;
    Window window;
    int partyState = 0;
    RelativeLayout bgElement;
    Handler handler = new Handler();
    /**
     * Timer period in milliseconds: 16 is the fastest tick, and the minus button lengthens it up
     * to 64.
     */
    int speed = 16;
    int level = 0;
    int prevLevel = 0;
    /**
     * Running total of the truncated amplitude readings taken by noMusicWarning; it is never
     * reset, so that check is meant to run once.
     */
    int noMusicWarningSUM = 0;
    boolean flag = false;
    /**
     * Ring of the last ten levels, written by each tick; its maximum becomes selectedValue, the
     * flash threshold.
     */
    int[] levelLast = new int[10];
    /**
     * Next slot to write in levelLast; it is wrapped to 0 before the write, so it stays in 0..9
     * when used as an index.
     */
    int lastLevelcycle = 0;
    private static final String TAG = "myApp";
    String levelHistory;
    int maxValue = 0;
    int minValue = 0;
    /**
     * Largest level among the last ten ticks, raised to 1 when that maximum is 0; color_engine
     * compares the current level against it.
     */
    int selectedValue = 0;
    int stage = 1;
    boolean skip = false;
    /**
     * True when levels come from the Visualizer instead of the recorder. That is the case with
     * Bluetooth or wired headphones, no_mic set, or a recorder that failed to start.
     */
    boolean headphones = false;
    int temp = 0;
    MyTimerTask myTimerTask;
    Visualizer mVisualizer;
    int full_screen, green, blue;
    boolean flashSwitch = true;
    /**
     * Targets for the fade; color_engine sets them from colorFlowType before each step.
     */
    int red, targetRed = 0, targetGreen = 0, targetBlue = 255;
    /**
     * increment is how far each colour channel moves toward its target per tick, so it sets fade
     * speed along with the timer period.
     */
    int currentRed = 0, currentGreen = 0, currentBlue = 0, increment = 3;
    /**
     * silence_time counts the first 100 ticks, during which the level is forced to 1. color_mode 0
     * walks the colours in order and 1 picks them at random.
     */
    int wait = 0, silence_time = 0, color_mode = 0, rand = 0;
    /**
     * Set after a level more than one above the threshold; the next color_engine call adds 100 to
     * the level to hold the torch on.
     */
    boolean longFlash = false;
    private MediaRecorder mRecorder = null;
    /**
     * When 1, the tick feeds random levels 0..11 instead of microphone amplitude, and start/stop
     * leave the recorder alone.
     */
    int random_music = 0;
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 0;
    int colorTime = 1000;
    /**
     * Index of the current target colour: 0..11 pick a fixed colour, and 12 switches to random
     * order.
     */
    int colorFlowType = 0, oldColorFlowType = 0;
    Random random = new Random();

    /**
     * Each setting is read in its own try so a missing or unreadable file leaves only that field
     * at its declared default. readFromFile throws when the file is absent, because it parses an
     * empty string.
     */
    public void load_settings() {
        try {
            random_music = readFromFile("random_music.txt", this);
        } catch (Exception e) {
        }
        try {
            tv_mode = readFromFile("tv_mode.txt", this);
        } catch (Exception e) {
        }
        try {
            brightness = readFromFile("brightness.txt", this);
        } catch (Exception e) {
        }
        try {
            no_mic = readFromFile("no_mic.txt", this);
        } catch (Exception e) {
        }
        try {
            full_screen = readFromFile("full_screen.txt", this);
        } catch (Exception e) {
        }


    }

    /**
     * Creates and starts a MediaRecorder only so that getAmplitude can poll the microphone;
     * nothing reads the recorded audio. It is skipped in random-level or no-microphone mode, and
     * when a recorder already exists.
     */
    public void start() {
        if (random_music == 0 && no_mic == 0)
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // The audio is written to a scratch file in the app cache directory.
                mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());
                try {
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Prepare errors are only printed, so a failed prepare surfaces here, when
                    // start throws and control passes to the fallback below.
                    mRecorder.start();
                } catch (Exception e) {
                    // A recorder whose start failed takes a new output file only once reset and set up again.
                    mRecorder.reset();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // The fallback records to /dev/null; if this second start also throws, the
                    // exception leaves start() and onResume switches to headphone mode.
                    mRecorder.setOutputFile("/dev/null");
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    mRecorder.start();
                }
            }
    }


    /**
     * Releases the recorder and clears the field so that the next start() builds a new one; it
     * uses the same guard as start().
     */
    public void stop() {
        if (random_music == 0 && no_mic == 0)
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

    /**
     * Scales the recorder's peak amplitude to about 0..12 so it matches the Visualizer scale. For
     * example, 13500 / 2700 = 5.0, and the full 32767 gives about 12.1, which truncates to 12. It
     * returns 0 when there is no recorder or the call fails.
     */
    public double getAmplitude() {
        double amp = 0.0;
        try {
            if (mRecorder != null)
                amp += mRecorder.getMaxAmplitude() / 2700.0;
        } catch (Exception e) {
        }
        return amp;
    }

    /**
     * Schedules one delayed amplitude read that adds its truncated value to noMusicWarningSUM;
     * each call makes its own Handler on the calling thread.
     */
    public void oneMusicMeasure(int time) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The cast truncates, so any reading below 2700 raw amplitude adds nothing.
                noMusicWarningSUM += (int) getAmplitude();
                Log.e(TAG, "deyalSum = " + noMusicWarningSUM);
            }
        }, time);
    }

    /**
     * Takes ten spaced readings between 400 and 900 ms after start and a last one at 950 ms, then
     * warns if the sum stays below 1. That happens only when every reading scaled to under 1.0.
     */
    public void noMusicWarning() {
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

        handler.postDelayed(new Runnable() {
            public void run() {
                noMusicWarningSUM += (int) getAmplitude();

                // A zero sum means every reading was quiet, so a centred toast asks for music.
                if (noMusicWarningSUM < 1) {
                    final Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music) + "\ud83c\udfa4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);
            }
        }, 950);


    }

    /**
     * Persists the torch choice as "1" or "0", along with speed and increment, which onCreate
     * reads back from the same files, before the timer and torch are shut down.
     */
    @Override
    public void onBackPressed() {

        if (flashSwitch)
            writeToFile("1", "rainbow_f.txt", this);
        else
            writeToFile("0", "rainbow_f.txt", this);

        writeToFile(String.valueOf(speed), "rainbow_s.txt", this);
        writeToFile(String.valueOf(increment), "rainbow_i.txt", this);

        // Cancelling stops further ticks, and purge drops the cancelled task from the timer's
        // queue.
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }

    /**
     * Stops microphone capture and the ticking, and turns the torch off while the activity is
     * hidden. Any failure, such as a timer not yet made, is ignored.
     */
    protected void onPause() {
        super.onPause();
        try {
            stop();
            timer.cancel();
            timer.purge();
            turnOffFlashLight();
        } catch (Exception e) {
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

        // Only the microphone path needs the recorder. If starting it fails, the activity falls
        // back to headphone mode with a fixed level of 1 and the torch disabled, so the colours
        // keep fading without flashes.
        if (headphones == false) {
            try {
                start();
            } catch (Exception e) {
                headphones = true;
                level = 1;
                turnOffFlashLight();
                flashSwitch = false;
                flash_btn.setText("\u2205");
            }
        }
        // A cancelled Timer cannot be rescheduled, so each resume builds a new one, ticking at
        // once and then every speed milliseconds.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);
    }

    @Override
    //When we rotate the phone, save current speed
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("speed", speed);
    }

    @Override
    //This get called after onStart, so after the rotation is completed
    //We can retrieve the previous speed from the Bundle
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("speed")) {
            speed = savedInstanceState.getInt("speed");
            // displayTemp rewrites tex right after, so the raw speed shown here is replaced by the
            // mapped value.
            tex.setText(Integer.toString(speed));
            displayTemp();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * One tick of the light show. It runs on the Timer thread and posts its work to the UI thread,
     * because the views and the shared level fields are used there.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            Smooth.this.runOnUiThread(new Runnable() {


                public void run() {

                    ///////////////// SAVE LEVELS FOR MAX VALUE

                    if (lastLevelcycle > 9) lastLevelcycle = 0;
                    // The previous tick's level is stored before the new one is read, so the
                    // threshold covers the ten levels before the current reading. Any 100 added by
                    // color_engine for a long flash is stored too and lifts the threshold until
                    // that slot is overwritten.
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;
                    selectedValue = getMaxValue(levelLast);

                    // In headphone mode the tick reads nothing, and level keeps whatever the
                    // Visualizer callback last wrote.
                    if (headphones == false) {   // microphone input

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

                    // With a silent history the threshold becomes 1. For example, a level of 1
                    // leaves the torch off, 2 gives a short flash and 3 a long one.
                    if (selectedValue == 0) selectedValue++;   //On silence situation

                    // For the first 100 ticks the level is held at 1, so colours fade while the
                    // torch stays off; at 16 ms per tick that is about 1.6 s.
                    if (silence_time < 100) {
                        silence_time++;
                        level = 1;
                    }
                    // A level of 0 skips color_engine entirely, so total silence on the microphone
                    // freezes both the fade and the torch state.
                    if (level > 0) color_engine();
                }
            });


        }
    }

    /**
     * Sets the target colour from colorFlowType, switches the torch by comparing level with
     * selectedValue, paints the current colour, and then moves each channel one step toward the
     * target. When the colour arrives it picks the next index, in order or at random.
     */
    public void color_engine() {

        // Resets are done here, but in sequential mode the index first reaches 12 and falls to
        // default before the next call wraps it.
        if (colorFlowType > 12) colorFlowType = 0;

        switch (colorFlowType) {
            case 0:
                targetRed = 255;  //FF0000
                targetGreen = 0;
                targetBlue = 0;

                break;

            case 1:
                targetRed = 255;      //FF8000
                targetGreen = 128;
                targetBlue = 0;

                break;

            case 2:
                targetRed = 255;   //FFFF00
                targetGreen = 255;
                targetBlue = 0;
                break;
            case 3:
                targetRed = 128;   //80FF00
                targetGreen = 255;
                targetBlue = 0;
                break;

            case 4:
                targetRed = 0;   //00FF00
                targetGreen = 255;
                targetBlue = 0;

                break;

            case 5:
                targetRed = 0;
                targetGreen = 255;  //00FF80
                targetBlue = 128;

                break;
            case 6:
                targetRed = 0;
                targetGreen = 255;  //00FFFF
                targetBlue = 255;
                break;
            case 7:
                targetRed = 0;
                targetGreen = 128;  //0080FF
                targetBlue = 255;
                break;
            case 8:
                targetRed = 0;
                targetGreen = 0;     //0000FF
                targetBlue = 255;
                break;
            case 9:
                targetRed = 127;      //7F00FF
                targetGreen = 0;
                targetBlue = 255;
                break;

            case 10:
                targetRed = 255;      //FF00FF
                targetGreen = 0;
                targetBlue = 255;
                break;

            case 11:
                targetRed = 255;      //FF007F
                targetGreen = 0;
                targetBlue = 127;

                break;

            // Index 12 keeps the previous targets and switches to random order. Since the colour
            // has already reached those targets, the same call picks a random index.
            default:
                color_mode = 1;
                break;
        }
        // During a long flash the level is raised by 100 so that it passes selectedValue + 1 again
        // and the torch stays lit for another tick.
        if (longFlash) level += 100;
        if (flashSwitch) {
            // More than one above the recent peak gives a long flash, exactly one above gives a
            // short one, and anything else turns the torch off. Nothing is done when the torch is
            // switched off by the user.
            if (level > (selectedValue + 1)) {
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
        // The colour is painted before the step below, so the screen shows the value reached on
        // the previous tick.
        bgElement.setBackgroundColor(Color.rgb(currentRed, currentGreen, currentBlue));
        getWindow().setNavigationBarColor(Color.rgb(currentRed, currentGreen, currentBlue));

        if (wait > 0) wait -= 1;
        else {
            // The next target is chosen only once all three channels match the current target
            // exactly; the clamping below guarantees they do.
            if (currentBlue == targetBlue && currentGreen == targetGreen && currentRed == targetRed) {

                if (color_mode == 0) {
                    colorFlowType += 1; // sequential order

                } else if (color_mode == 1) {
                    // Random picks are 0..10, so index 11 is reached only in sequential mode.
                    colorFlowType = random.nextInt(11);
                }
                wait = 0;
                // A coin flip returns to sequential order only when the random pick is 0.
                if (random.nextInt(2) == 1 && colorFlowType == 0) {   // back to sequential order
                    color_mode = 0;
                }
            } else {

                // step each channel towards its target

                if (currentRed < targetRed) {
                    currentRed += increment;
                    // The overshoot is clamped. With increment 8, red climbs 0, 8, ..., 248 and
                    // then clamps to 255, while with increment 3 it lands exactly on 255 after 85
                    // steps.
                    if (currentRed > targetRed) currentRed = targetRed;
                }
                if (currentGreen < targetGreen) {
                    currentGreen += increment;
                    if (currentGreen > targetGreen) currentGreen = targetGreen;
                }
                if (currentBlue < targetBlue) {
                    currentBlue += increment;
                    if (currentBlue > targetBlue) currentBlue = targetBlue;
                }

                if (currentRed > targetRed) {
                    currentRed -= increment;
                    if (currentRed < targetRed) currentRed = targetRed;
                }
                if (currentGreen > targetGreen) {
                    currentGreen -= increment;
                    if (currentGreen < targetGreen) currentGreen = targetGreen;
                }
                if (currentBlue > targetBlue) {
                    currentBlue -= increment;
                    if (currentBlue < targetBlue) currentBlue = targetBlue;
                }
            }
        }

    }

    /**
     * Overwrites the named private file with the given text; failures are only logged, so a failed
     * save leaves the previous value for the next start.
     */
    private void writeToFile(String number, String fileName, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(number);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + number);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Reads every line of a private file, joins them with leading newlines, trims and parses the
     * result as an int. A missing file leaves ret empty, and the parse then throws
     * NumberFormatException, which every caller catches to keep its default. A file holding "16"
     * gives 16.
     */
    private int readFromFile(String fileName, Context context) {
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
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

        // Content over more than one line also fails here, because trim only removes the outer
        // newlines.
        return Integer.parseInt(ret.trim());
    }

    /**
     * Maps speed and increment to the number shown on screen. At speed 16 it shows 47 + increment,
     * so increment 3 gives 50 and 53 gives 100; at speed 19 it shows 47. Other speeds show 64 -
     * speed, so 24 gives 40.
     */
    public void displayTemp() {
        if (speed == 16) {
            temp = (47 + increment);
            tex.setText(temp + "");
        } else if (speed == 19) {
            temp = 66 - speed;
            tex.setText(temp + "");
        } else {
            temp = 64 - speed;
            tex.setText(temp + "");
        }
        // At speed 64 the formula would give 0, so 1 is shown as the slowest setting.
        if (speed == 64) {
            temp = 1;
            tex.setText("1");
        }

        tex.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/digits.otf"));
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, and restores that whenever
     * the system reports the bars visible again.
     */
    public void full_screen() {
        getWindow().getDecorView().setSystemUiVisibility(

                SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        final View decorView = getWindow().getDecorView();

        // The listener tests the FULLSCREEN bit, so any change that brings the bars back reapplies
        // the full flag set.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_FULLSCREEN
                            | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        getSupportActionBar().hide();
        // Settings must be loaded before the full screen, orientation and brightness choices below
        // read them.
        load_settings();

        if (full_screen == 1) full_screen();

        // tv_mode 1 locks the screen to landscape and anything else to portrait.
        if (tv_mode == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_black);
        bgElement = findViewById(R.id.back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.RED);
        }
        // This second block runs after the first, so the status bar ends up black and the window
        // is set to full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        // brightness 1 forces the window to full screen brightness; other values leave the system
        // setting.
        if (brightness == 1) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 1F;
            getWindow().setAttributes(layout);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tex = findViewById(R.id.tex);
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Bluetooth A2DP output is checked first, then a wired headset, and only otherwise is the
        // microphone used; the result picks the level source.
        if (manager.isBluetoothA2dpOn()) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \ud83d\udd0a", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();

        } else {

            if (manager.isWiredHeadsetOn()) {
                headphones = true;
                toast = Toast.makeText(getApplicationContext(), "Headphones ON  \ud83c\udfa7", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();

            } else {
                headphones = false;
                toast = Toast.makeText(getApplicationContext(), "Microphone ON  \ud83c\udfa4", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
        }
        if (no_mic == 1) headphones = true; //If no microphone on device


        if (headphones == true) {   //If headphone is on

            // Session 0 attaches the Visualizer to the global output mix, so it hears the music
            // played to headphones.
            mVisualizer = new Visualizer(0);
            mVisualizer.setEnabled(false);

            // Waveform capture runs at 70% of the fastest rate the device allows.
            int rate = (int) (Visualizer.getMaxCaptureRate() * 0.7);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {
                    // A waveform byte is unsigned and centred on 128, so its distance from 128 runs
                    // from 0 to 128, and scaling by 0.1 gives a level of 0 to 12 (128 * 0.1 = 12.8,
                    // truncated to 12). This matches the microphone scale.
                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    level = (int) (level * 0.1);

                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    // We don't need data from it
                }
            };

            // Only waveform capture is requested; FFT data is off.
            mVisualizer.setDataCaptureListener(
                    captureListener, rate, true, false);
            mVisualizer.setEnabled(true);


        }
        // The silence warning only makes sense when the microphone supplies the levels.
        if (headphones == false && random_music == 0) {
            noMusicWarning();

        }


        minus = findViewById(R.id.t3);

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // minus walks one ladder toward slower. At speed 16 it lowers increment by 5, from
                // 53 down to 3. From 3 it moves to increment 1 and speed 19. After that it adds 5
                // to speed, 24, 29 and so on, stopping at 64.
                if (increment > 3) {

                    increment -= 5;
                    tex.setText((47 + increment) + "");
                } else if (increment == 3) {
                    increment -= 2;
                    speed += 3;
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);
                    tex.setText((64 - speed) + "");
                } else if (speed < 63) {

                    speed += 5;
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);
                    tex.setText((64 - speed) + "");
                    if (speed == 64) tex.setText("1");
                }

                tex.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/digits.otf"));
            }
        });

        plus = findViewById(R.id.t2);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // plus walks the same ladder back toward faster. At speed 16 it raises increment
                // by 5, capped at 53. At speed 19 it restores increment 3 and speed 16. Otherwise
                // it lowers speed by 5.
                if (speed == 16) {
                    if (increment < 53) increment += 5;
                    tex.setText((47 + increment) + "");
                } else if (speed == 19) {

                    increment += 2;
                    speed -= 3;
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);


                    tex.setText((66 - speed) + "");
                } else {
                    speed -= 5;
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);
                    tex.setText((64 - speed) + "");
                }

                tex.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/digits.otf"));

            }
        });

        flash_btn = findViewById(R.id.flash_btn);

        flash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turning the flash off must switch the torch off here, because color_engine stops
                // touching the torch once flashSwitch is false. Turning it back on leaves lighting
                // to the next loud tick.
                if (flashSwitch == true) {
                    turnOffFlashLight();
                    flashSwitch = false;
                    flash_btn.setText("\u2205");
                    Toast.makeText(Smooth.this, getString(R.string.flash_off), Toast.LENGTH_LONG).show();

                } else {
                    flashSwitch = true;
                    flash_btn.setText("\u2742");
                    Toast.makeText(Smooth.this, getString(R.string.flash_on), Toast.LENGTH_LONG).show();

                }
            }
        });


        tex.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/17348.otf"));
        plus.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/gnuolane rg.ttf"));
        minus.setTypeface(Typeface.createFromAsset(Smooth.this.getAssets(), "fonts/gnuolane rg.ttf"));

        try {
            // A saved "0" disables the torch. A missing or unreadable file lands in the catch and
            // leaves the torch enabled.
            if (readFromFile("rainbow_f.txt", this) == 0) {
                flashSwitch = false;
                flash_btn.setText("\u2205");
            } else {
                flashSwitch = true;
                flash_btn.setText("\u2742");
            }
        } catch (Exception e) {
            flashSwitch = true;
            flash_btn.setText("\u2742");
            Log.e("login activity", "error load flashlight state");
        }
        // If rainbow_s.txt is missing, both reads and displayTemp are skipped, so speed 16 and
        // increment 3 remain.
        try {
            speed = readFromFile("rainbow_s.txt", this);
            increment = readFromFile("rainbow_i.txt", this);
            displayTemp();
        } catch (Exception e) {
        }

        // The torch calls do nothing below API 23, so the button is hidden there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) flash_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * Always uses the first camera id. Any failure, such as a device with no camera or a first
     * camera without a flash, is printed and ignored.
     */
    public void turnOnFlashLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        try {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            mCameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(mCameraId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as turnOnFlashLight; it is called from many places, including when the torch may
     * already be off.
     */
    public void turnOffFlashLight() {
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
     * Linear scan for the largest element; the array must be non-empty because element 0 seeds the
     * result. For example, {1, 4, 2} gives 4.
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


}
