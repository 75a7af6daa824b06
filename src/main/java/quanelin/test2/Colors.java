/*
 * Turns the screen into a colour light show, with the camera torch as a strobe, driven by sound.
 * The sound level comes from the microphone's peak amplitude, from random numbers, or from the
 * output mix via a Visualizer when Bluetooth audio, a wired headset or the no-mic setting is on. A
 * Timer fires every speed milliseconds and hands each tick to the UI thread. There the new level
 * is compared with the highest of the last ten levels to switch the torch, and every increment+1
 * ticks a new background colour is painted. Settings come from small private text files that each
 * hold one integer, and speed, increment and the flash switch are written back on Back; onCreate
 * picks the level source, onResume starts the microphone and a fresh timer, and onPause stops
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

import androidx.appcompat.app.ActionBar;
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

public class Colors extends AppCompatActivity {
    boolean auto_mode;
    MyTimerTask myTimerTask;
    Timer timer;
    Toast toast;
    int partyState = 0;
    Window window;
    Button plus, minus, mtop, ptop, flash_btn;
    Handler handler = new Handler();
    /**
     * Timer period in milliseconds. The buttons keep it between 13 and 16, and a new value only
     * reaches the timer when onResume schedules the next one.
     */
    int speed = 16;
    /**
     * Ticks to hold each colour, 0 to 96 via the buttons; 7 at 16 ms gives a colour change every 8
     * ticks, which is 128 ms.
     */
    int increment = 7;
    /**
     * wait counts down the ticks left on the current colour. level is the latest sound level,
     * about 0 to 12 from either source, and is raised by 100 while longFlash is set.
     */
    int wait = 0, level = 0, prevLevel = 0;
    int noMusicWarningSUM = 0;
    boolean flag = false;
    // ring buffer of the last ten levels, used to pick the flash threshold
    int[] levelLast = new int[10];
    /**
     * lastLevelcycle is the next ring slot to write. selectedValue is the flash threshold: the
     * largest of the last ten levels, but at least 1.
     */
    int lastLevelcycle = 0, maxValue = 0, minValue = 0, selectedValue = 0, stage = 1;
    /**
     * When headphones is set, level comes from the Visualizer or stays fixed instead of coming
     * from the microphone. flashSwitch is the user's torch choice, saved to colors_f.txt.
     */
    boolean skip = false, headphones = false, flashSwitch = true;
    TextView tex, infotxt;
    /**
     * temp is the 1 to 100 value shown for the combined speed dial; targetRed, targetGreen and
     * targetBlue hold the colour last painted.
     */
    int targetRed = 0, targetGreen = 0, targetBlue = 255, red, green, blue, currentRed = 0, currentGreen = 0, currentBlue = 0, silence_time = 0, color_mode = 0, rand = 0;
    RelativeLayout bgElement;
    String levelHistory;

    /**
     * Set when the level beat the threshold by more than one, so the next flash_engine call adds
     * 100 to the level first.
     */
    boolean longFlash = false;
    private static final String TAG = "myApp";

    private MediaRecorder mRecorder = null;

    /**
     * Filled by load_settings. Each keeps its initial value when its file is missing, so
     * brightness stays at full and the others stay at 0.
     */
    int full_screen, random_music = 0, tv_mode = 0, brightness = 1, no_mic = 0, temp = 0, colorTime = 1000, colorFlowType=0, oldColorFlowType=0;
    Random random = new Random();

    /**
     * Each setting is read in its own try, so one missing or unreadable file leaves only that
     * setting at its default; readFromFile throws when a file holds no number.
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
     * Records from the microphone only in microphone mode, and only when no recorder exists, so a
     * second call without stop() opens no second recorder. The sound goes to a cache file, and the
     * activity uses only the recorder's peak amplitude.
     */
    public void start() {
        if (random_music == 0 && no_mic == 0) {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());

                // A prepare failure is only printed, so the start() after it throws and the
                // fallback below runs.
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
                    // The retry writes to /dev/null, leaving only the amplitude readings. If this
                    // start also throws, the exception reaches onResume, which switches to a fixed
                    // level.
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
    }

    public void stop() {
        if (random_music == 0 && no_mic == 0) {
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
     * getMaxAmplitude gives the peak since its previous call, 0 to 32767, so each read also resets
     * the peak for the next reader. Dividing by 2700 maps that to about 0 to 12; a peak of 8100
     * gives 3.0, which callers truncate to 3. With no recorder, or on any error, the result is 0.
     */
    public double getAmplitude() {
        try {
            if (mRecorder != null)
                return (mRecorder.getMaxAmplitude() / 2700.0);
            else
                return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Schedules one delayed amplitude read that adds its whole-number part to noMusicWarningSUM,
     * so a read below a raw 2700 adds nothing.
     */
    public void oneMusicMeasure(int time) {

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                noMusicWarningSUM += (int) getAmplitude();
                Log.e(TAG, "deyalSum = " + noMusicWarningSUM);
            }
        }, time);
    }

    /**
     * Samples ten times between 400 and 900 ms after the call and once more at 950 ms, then shows
     * a no-music toast if every sample truncated to 0. It runs once from onCreate, and only when
     * the live microphone is the source.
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

        // The shared handler and the per-call handlers were both made on the main thread, so every
        // read here runs there and the sum needs no locking.
        handler.postDelayed(new Runnable() {
            public void run() {
                noMusicWarningSUM += (int) getAmplitude();
                if (noMusicWarningSUM < 1) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music) + "\uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);
            }

        }, 950);
    }

    /**
     * Saves the flash switch as "1" or "0", along with speed and increment, for the next onCreate,
     * then stops the timer and the torch before finishing. The recorder is released in onPause.
     */
    @Override
    public void onBackPressed() {
        String flash_condition;
        if (flashSwitch) flash_condition = "1";
        else flash_condition = "0";

        writeToFile(flash_condition, "colors_f.txt", this);
        writeToFile(String.valueOf(speed), "colors_s.txt", this);
        writeToFile(String.valueOf(increment), "colors_i.txt", this);
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop() lets the recorder go even when it never started; anything else that throws here is
        // ignored so onPause still completes.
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

    /**
     * If starting the microphone throws, the activity takes the headphones path with level pinned
     * to 1 and the torch off and disabled. The timer task then stops overwriting level, and
     * because level stays above 0 the colours keep changing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (headphones == false) {
            try {
                start();
            } catch (Exception e) {
                headphones = true;
                level = 1;
                turnOffFlashLight();
                flashSwitch = false;
                flash_btn.setText("∅");
            }
        }
        // A Timer cancelled in onPause or onBackPressed cannot take new tasks, so each resume
        // makes a new Timer and task, which start at once and repeat every speed ms.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);
    }

    /**
     * Keeps the dial value across recreation; onRestoreInstanceState runs after onCreate has
     * loaded its own values and puts this value back on screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("temp", temp);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("temp")) {
            temp = savedInstanceState.getInt("temp");
            tex.setText(Integer.toString(temp));
        }
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Compares level with selectedValue. Above threshold+1 turns the torch on and sets longFlash,
     * exactly threshold+1 turns it on without longFlash, and anything lower turns it off. With a
     * threshold of 4, level 6 gives a long flash, 5 a short one, and 4 or less none. While
     * longFlash is set, level is first raised by 100, and the next tick writes that raised value
     * into the ring buffer. The torch is left alone while flashSwitch is off.
     */
    public void flash_engine() {
        if (longFlash == true) level += 100;
        if (flashSwitch) {
            if (level > selectedValue + 1) {
                turnOnFlashLight();
                longFlash = true;
            } else {
                if (level > selectedValue) {
                    turnOnFlashLight();
                    longFlash = false;
                } else {
                    turnOffFlashLight();
                    flag = true;
                    longFlash = false;
                }
            }
        }
    }

    /**
     * Runs the torch logic on every tick but repaints only when the wait countdown reaches 0, then
     * reloads it with increment, so each colour holds for increment+1 ticks. With sound (level
     * above 0) a random index from 0 to 10 is drawn and bumped by one if it repeats the last,
     * which also makes 11 reachable. In silence the index is kept, so the same colour is painted
     * again.
     */
    public void color_engine() {
        flash_engine();
        if (wait<=0) {
            wait=increment;
            oldColorFlowType=colorFlowType;
            if (level>0) {
                colorFlowType=random.nextInt(11);
                if (colorFlowType==oldColorFlowType) colorFlowType++;
            }
            // Indexes 0 to 11 walk the colour wheel from red through yellow, green, cyan and blue
            // to magenta and back toward red.
            switch (colorFlowType) {
                case 0: targetRed=255; targetGreen=0; targetBlue=0; break;
                case 1: targetRed=255; targetGreen=128; targetBlue=0; break;
                case 2: targetRed=255; targetGreen=255; targetBlue=0; break;
                case 3: targetRed=128; targetGreen=255; targetBlue=0; break;
                case 4: targetRed=0; targetGreen=255; targetBlue=0; break;
                case 5: targetRed=0; targetGreen=255; targetBlue=128; break;
                case 6: targetRed=0; targetGreen=255; targetBlue=255; break;
                case 7: targetRed=0; targetGreen=128; targetBlue=255; break;
                case 8: targetRed=0; targetGreen=0; targetBlue=255; break;
                case 9: targetRed=127; targetGreen=0; targetBlue=255; break;
                case 10: targetRed=255; targetGreen=0; targetBlue=255; break;
                case 11: targetRed=255; targetGreen=0; targetBlue=127; break;
                default: targetRed=255; targetGreen=255; targetBlue=255;
            }
            bgElement.setBackgroundColor(Color.rgb(targetRed,targetGreen,targetBlue));
            getWindow().setNavigationBarColor(Color.rgb(targetRed,targetGreen,targetBlue));
        } else {
            wait--;
        }
    }

    /**
     * Linear scan for the largest element. The array must hold at least one element, and levelLast
     * always holds ten.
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
     * Fires on the Timer's background thread and moves all of its work to the UI thread, where the
     * button handlers also change the same fields and views.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Wraps the write index at 10 before use, so it cycles from 0 to 9.
                    if (lastLevelcycle > 9) {
                        lastLevelcycle = 0;
                    }

                    // The previous tick's level is stored before the new one is read, so the
                    // threshold is the maximum of the ten earlier levels and the fresh level is
                    // judged against them.
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;
                    selectedValue = getMaxValue(levelLast);
                    // On the headphones path level is not read here; it keeps whatever the
                    // Visualizer callback or onResume last set.
                    if (headphones == false) {
                        if (random_music == 0) {
                            try {
                                level = (int) getAmplitude();
                            } catch (Exception e) {
                                level = 1;
                            }
                        } else {
                            try {
                                // Random mode draws 0 to 11, the same range as the microphone
                                // scale.
                                level = random.nextInt(12);
                            } catch (Exception e) {
                                level = 1;
                            }
                        }
                    }
                    // A threshold of at least 1 means a level of 0 or 1 never lights the torch.
                    // With silence all round, a level of 2 gives a short flash and 3 a long one.
                    if (selectedValue == 0) selectedValue++;
                    color_engine();
                }
            });
        }
    }


    /**
     * Settings are loaded first because full screen, orientation, brightness and the no-mic choice
     * below depend on them. The level source is then fixed: Bluetooth audio, a wired headset or
     * the no-mic setting sets headphones, which makes onResume skip the microphone and attaches a
     * Visualizer instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        load_settings();
        if (full_screen == 1) {
            full_screen();
        }
        if (tv_mode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A screenBrightness of 1 is full brightness, for this window only.
        if (brightness == 1) {
            WindowManager.LayoutParams lp2 = getWindow().getAttributes();
            lp2.screenBrightness = 1;
            getWindow().setAttributes(lp2);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio.isBluetoothA2dpOn()) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        } else {
            if (audio.isWiredHeadsetOn()) {
                headphones = true;
                toast = Toast.makeText(getApplicationContext(), "Headphones ON  \uD83C\uDFA7", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            } else {
                headphones = false;
                if (auto_mode == false) {
                    toast = Toast.makeText(getApplicationContext(), "Microphone ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } else {
                    toast = Toast.makeText(getApplicationContext(), "Auto ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
            }
        }
        // The no-mic setting uses the same output-mix path as headphones.
        if (no_mic == 1) headphones = true;
        if (headphones == true) {
            // audio session 0 captures the global output mix
            mVisualizer = new Visualizer(0);
            mVisualizer.setEnabled(false);

            // getMaxCaptureRate is in millihertz; 70% of it sets how often the waveform listener
            // fires.
            int vCaptureRate = (int) (Visualizer.getMaxCaptureRate() * 0.7);
            Visualizer.OnDataCaptureListener vCaptureListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {
                    // Only the first sample of each capture is used. The unsigned byte is centred
                    // on 128; its distance from 128, 0..128, is scaled by 0.1, so silence gives 0
                    // and a full swing gives 12, matching the microphone scale.
                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    level = (int) (level * 0.1);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                             int samplingRate) {
                }
            };

            // Only waveform captures are requested, with no FFT. The listener is attached while
            // the Visualizer is disabled, and the Visualizer is enabled only afterwards.
            mVisualizer.setDataCaptureListener(vCaptureListener,
                    vCaptureRate, true, false);
            mVisualizer.setEnabled(true);
        }
        // The silence check reads the microphone, so it runs only when the live microphone is the
        // source.
        if (headphones == false && random_music == 0) {
            noMusicWarning();
        }

        bgElement = findViewById(R.id.back);
        tex = findViewById(R.id.tex);
        minus = findViewById(R.id.t3);
        // Slows the show: while speed is at 16 it adds hold ticks up to 96, and otherwise it
        // lengthens the timer period toward 16 first. The label is 100 - increment + (13 - speed),
        // so increment 7 at speed 16 shows 90 and the slowest setting, 96 at 16, shows 1.
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speed == 16) {
                    if (increment < 96)
                        increment++;
                } else speed++;
                tex.setText("" + (100 - increment + (13 - speed)));
                tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));
            }
        });
        plus = findViewById(R.id.t2);
        // Speeds up in the reverse order: the hold ticks drop to 0 first, then the period shrinks
        // to 13, where the label reaches 100. A new speed only reaches the timer on the next
        // onResume.
        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (increment > 0)
                    increment--;
                else if (speed > 13)
                    speed--;
                tex.setText("" + (100 - increment + (13 - speed)));
                tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));
            }
        });

        flash_btn = findViewById(R.id.flash_btn);
        // Turning the flash off also switches the torch off at once; turning it on leaves the
        // torch to flash_engine on the next tick.
        flash_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (flashSwitch == true) {
                    turnOffFlashLight();
                    flashSwitch = false;
                    flash_btn.setText("∅");
                    Toast.makeText(Colors.this, getString(R.string.flash_off), Toast.LENGTH_LONG).show();
                } else {
                    flashSwitch = true;
                    flash_btn.setText("❂");
                    Toast.makeText(Colors.this, "\uD83D\uDCA1 " + getString(R.string.flash_on), Toast.LENGTH_LONG).show();
                }
            }
        });
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/17348.otf"));
        plus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
        minus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
        // A saved 0 turns the flash off, any other number turns it on, and a missing file keeps it
        // on.
        try {
            if (readFromFile("colors_f.txt", this) == 0) {
                flashSwitch = false;
                flash_btn.setText("∅");
            } else {
                flashSwitch = true;
                flash_btn.setText("❂");
            }
        } catch (Exception e) {
            flashSwitch = true;
            flash_btn.setText("❂");
            Log.e("login activity", "error load flashlight state");
        }
        // If the speed file loads but the increment file fails, speed keeps the loaded value and
        // increment keeps its default, and the label is not refreshed.
        try {
            speed = readFromFile("colors_s.txt", this);
            increment = readFromFile("colors_i.txt", this);
            displayTemp();
        } catch (Exception e) {
        }

        // The torch calls need API 23, so the switch is hidden on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) flash_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * Replaces the whole file in app-private storage with the given text; any failure is only
     * logged.
     */
    private void writeToFile(String data, String file, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins all lines, each after a newline, then trims and parses the result as an int, so a file
     * holding 16 yields 16. A file that cannot be opened is logged and leaves nothing to parse, so
     * parseInt throws NumberFormatException, which callers catch to keep their defaults. Text that
     * is not a number throws the same way.
     */
    private int readFromFile(String file, Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(file);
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
        return Integer.parseInt(ret.trim());
    }

    /**
     * Uses the same dial formula as the buttons; speed 13 with increment 0 gives 100.
     */
    public void displayTemp() {
        temp = 100 - increment + (13 - speed);
        tex.setText("" + temp);
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));
    }

    CameraManager camManager;
    String mCameraId;
    Visualizer mVisualizer;
    private int currentApiVersion;

    /**
     * Looks the camera up again on each call and uses the first ID in the list; any error is
     * printed and ignored.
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
     * Called from pause, Back and the flash button as well as flash_engine, so the torch goes dark
     * whenever the show stops.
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
     * Hides the status and navigation bars in sticky immersive mode. When the system reports the
     * fullscreen flag cleared, the listener applies the same flags again, so the bars hide once
     * more.
     */
    public void full_screen() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        final View decorView = getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }
                });
    }
}
