/*
 * Drives a full-screen 13-bar sound level display that colours Buttons by loudness. onCreate loads
 * five integer settings from private files, sets up the window, and picks the level source: the
 * device microphone through a MediaRecorder, random numbers, or an output-mix Visualizer when
 * Bluetooth audio, a wired headset or the no_mic setting apply. It also picks a starting colour
 * family. onResume starts the recorder and a 50 ms Timer whose task, on the UI thread, stores the
 * previous level in a ten-slot history, reads a fresh level and repaints the bars, with each bar's
 * colour fading faster the higher the bar sits. onPause and onBackPressed stop the Timer and
 * release the recorder, so each resume builds both again, and taps on any bar step through six
 * colour families that survive recreation through the saved instance state.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

@SuppressWarnings("ALL")
public class Level extends AppCompatActivity {
    TextView tex;
    MyTimerTask myTimerTask;
    /**
     * A cancelled Timer cannot take new tasks, so onResume builds a new Timer and MyTimerTask
     * every time. onPause and onBackPressed cancel it, which leaves one ticking Timer per resume.
     */
    Timer timer;
    /**
     * Built by the no-argument constructor while the activity object is created on the main
     * thread, so Runnables posted here run on the UI thread; only the final no-music check posts
     * to it.
     */
    Handler handler = new Handler();
    /**
     * Bar k is lit on a tick when level >= k, so bar[0] lights at level 0 and bar[12] only at
     * level 12. The 0..12 level scale and this array length must stay in step, because the tick
     * indexes every bar up to 12.
     */
    Button[] bar = new Button[13];
    Visualizer mVisualizer;
    /**
     * level is the current loudness on the 0..12 bar scale. The timer tick writes it in microphone
     * and random modes, and the Visualizer callback writes it in output-mix mode. selectedValue is
     * the highest level in the recent history, at least 1 once a tick has run.
     */
    int level, selectedValue;
    /**
     * Period of the display Timer in milliseconds, giving 20 ticks per second.
     */
    int speed = 50;
    /**
     * Running total of the truncated amplitude samples taken by noMusicWarning. A total of zero
     * after the last check means no peak reached 2700.
     */
    int noMusicWarningSUM = 0;
    /**
     * Ring buffer of the last 10 levels fed to getMaxValue; lastLevelcycle is the next slot to
     * write.
     */
    int[] levelLast = new int[10];
    int lastLevelcycle = 0;
    Toast toast;
    /**
     * True when bar levels come from the output-mix Visualizer instead of the microphone recorder.
     * onCreate sets it from the audio route and the no_mic setting, and onResume sets it when
     * starting the recorder throws.
     */
    boolean headphones = false;
    private static final String TAG = "myApp";
    private MediaRecorder mRecorder = null;
    /**
     * Colour each bar currently shows, one value 0..255 per channel. A lit bar takes the base
     * colour, then every tick subtracts that bar's fade step, clamped at 0.
     */
    int[] red  = new int[13];
    int[] green  = new int[13];
    int[] blue  = new int[13];
    /**
     * Colour that newly lit bars take, chosen by setColor from colorType.
     */
    int baseRed  = 0;
    int baseGreen  = 0;
    int baseBlue  = 0;
    /**
     * Colour family index, 0..5 once setColor has wrapped it; it is saved and restored across
     * activity recreation.
     */
    int colorType  = 1;
    /**
     * fade selects the drawing branch of the timer tick; fadeTime is what each channel of bar k
     * loses per tick, k * 10.
     */
    int fade = 3;
    int fadeTime = 0;
    /**
     * Bar index used only by the unrolled drawing branch of the tick, which walks from 12 down to
     * 1.
     */
    int currentBarIndex = 12;
    Random rand = new Random();
    /**
     * Settings read by load_settings, one integer file each. The values here stay in force when a
     * file is missing or does not hold a single integer. random_music 0 means microphone levels
     * and any other value random levels, in both cases only outside output-mix mode.
     */
    int random_music=0;
    /**
     * tv_mode 1 locks landscape and any other value portrait. brightness defaults to 1, which
     * forces full window brightness. no_mic 1 forces output-mix mode, and full_screen 1 turns on
     * immersive mode in onCreate.
     */
    int tv_mode =0;
    int brightness =1;
    int no_mic =0;
    int full_screen =0;



    /**
     * Each setting is read in its own try block because readFromFile throws NumberFormatException
     * when the file is missing or holds no integer. Catching per field keeps one bad file from
     * blocking the rest. This must run before onCreate applies the settings and before onResume
     * picks the level source.
     */
    public void load_settings () {

        try {
            random_music = readFromFile("random_music.txt", this);

        } catch (Exception e){

        }


        try {
            tv_mode = readFromFile("tv_mode.txt", this);

        } catch (Exception e){

        }


        try {
            brightness = readFromFile("brightness.txt", this);

        } catch (Exception e){

        }



        try {
            no_mic  = readFromFile("no_mic.txt", this);

        } catch (Exception e){

        }


        try {
            full_screen = readFromFile("full_screen.txt", this);

        } catch (Exception e){

        }

    }

    /**
     * Replaces the whole file with data, since MODE_PRIVATE opens it for overwrite rather than
     * append. Any failure is logged and ignored, so a caller gets no signal that the write was
     * lost. readFromFile can read the value back only when it is a single integer.
     */
    private void writeToFile(String data, String file, Context c) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput(file, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private int readFromFile(String file, Context c) {
        String ret = "";
        try {
            InputStream inputStream = c.openFileInput(file);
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
     * Builds and starts a microphone MediaRecorder so that getAmplitude has live peaks to read.
     * The setup calls run in the order MediaRecorder requires: source, output format, encoder,
     * output file, then prepare and start. The first attempt records to a file in the app cache
     * directory.
     */
    public void start() {
        // Only microphone mode (random_music == 0) uses the recorder. The null check keeps repeated
        // resumes from building a second one.
        if (random_music == 0) {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());
                try {
                    try {
                        // A failed prepare is only printed. The start() that follows then throws,
                        // which sends control into the retry below.
                        mRecorder.prepare();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    mRecorder.start();
                } catch (Exception e) {
                    // If start() threw, the recorder is reset, set up again, pointed at /dev/null,
                    // prepared and started again. An exception from this second start() leaves the
                    // method and reaches onResume.
                    mRecorder.reset();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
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

    /**
     * Counterpart of start(), called from onPause. It does nothing in random mode or when no
     * recorder exists, so a second call in a row has no effect.
     */
    public void stop() {
        if (random_music == 0) {
            if (mRecorder != null) {
                // Releasing and nulling lets the next start() build a fresh recorder, also when
                // stop() throws.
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
     * Scales the recorder's peak since the previous call onto the bar scale. getMaxAmplitude
     * returns 0..32767, and 32767 / 2700.0 is about 12.1, so callers that cast to int get 0..12; a
     * peak of 13500 gives 5.0. Each call consumes the peak, so the tick and the noMusicWarning
     * samples share and reset the same value. With no recorder, or when the call throws, it
     * returns 0.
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




    @Override
    public void onBackPressed() {
        // The Timer is cancelled before finish() so no further ticks post UI work for a closing
        // activity; purge removes the cancelled task from the Timer's queue.
        timer.cancel();
        timer.purge();
        finish();

    }


        /**
         * Schedules one amplitude sample at ms after the call. The new Handler binds to the
         * calling thread's Looper, which is the main thread when noMusicWarning runs from
         * onCreate, so the sum is updated on the UI thread.
         */
        public void oneMusicMeasure(int at){
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    noMusicWarningSUM += (int) getAmplitude();
                    Log.e(TAG,"deyalSum = "+noMusicWarningSUM);
                }
            }, at);
        }

        /**
         * Runs once from onCreate in microphone mode. It schedules ten amplitude samples, a final
         * check that shows a toast when the microphone picked nothing up, and a later clearing of
         * bar[0]'s text. All delays count from the call in onCreate, while the recorder they read
         * is started in onResume.
         */
        public void noMusicWarning(){

            // At 2600 ms, well after the 950 ms check, bar[0]'s label becomes a single space.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    bar[0].setText(" ");
                }
            }, 4*650);


            // Ten samples between 400 and 900 ms add to noMusicWarningSUM. Each adds the truncated
            // amplitude, so only peaks of 2700 or more count.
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

            // This final check at 950 ms runs after all ten samples. If every peak stayed below
            // 2700, the sum is still 0 and the no-music toast shows. noMusicWarningSUM is not reset, so a
            // second call would add to the first call's total.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The final check takes an eleventh sample before testing, so a single loud
                    // peak between 900 and 950 ms is enough to suppress the toast.
                    noMusicWarningSUM += (int) getAmplitude();
                    // Example: peaks of 1080 give 0.4 on every sample, each truncated to 0, so the
                    // sum stays 0 and the toast shows. One peak of 3000 gives 1.1, adds 1 and
                    // suppresses it.
                    if (noMusicWarningSUM < 1) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music)+ "\uD83C\uDFA4", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                    Log.e(TAG,"deyalSumFinal = "+noMusicWarningSUM);
                }
            }, 950);


        }


        @Override
    protected void onPause() {
        super.onPause();
        try {
            // The microphone is released and the ticks stop while the activity is not in front;
            // onResume rebuilds both. Exceptions here are swallowed after super.onPause has
            // already run.
            stop();
            timer.cancel();
            timer.purge();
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
        // The recorder is started only outside output-mix mode. In output-mix mode the Visualizer
        // set up in onCreate keeps writing level, and start() itself also does nothing in random
        // mode.
        if (!headphones) {
            try {
                start();
            } catch (Exception e) {
                // If the recorder cannot start, the activity takes the non-microphone path: the
                // tick stops reading the recorder and level stays at 1 until something else writes
                // it. No Visualizer is created here; that happens only in onCreate.
                headphones = true;
                level = 1;
            }
        }
        // The task starts at once, with a delay of 0, and repeats every speed ms.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);



    }


    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only colorType is saved; bar colours, levels and settings are rebuilt by onCreate and
        // onResume.
        outState.putInt("colorType", colorType);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so a restored colorType replaces the random one picked there.
        // The base colour itself changes only at the next setColor call, which comes from a tap or
        // a loudness jump.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("colorType")) {
            colorType = savedInstanceState.getInt("colorType");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
/**
 * Enters sticky immersive mode, which hides the status and navigation bars and lays content out as
 * if they were absent. It also installs a listener that puts the same flags back whenever the
 * system reports the fullscreen flag cleared.
 */
public void full_screen(){
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    final View decorView = getWindow().getDecorView();
    decorView.setOnSystemUiVisibilityChangeListener
            (new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A zero fullscreen bit means the system bars are showing again, so the flags
                    // are re-applied.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById below, and load_settings must run before this
        // method applies the settings.
        setContentView(R.layout.activity_main10);

        load_settings();


        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();


        Window window = getWindow();

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(Color.BLACK);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The screen stays on while this window is visible, so the display does not time out
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (full_screen ==1)
              full_screen();
        // tv_mode 1 locks landscape; any other value, including the default 0, locks portrait.
        if (tv_mode ==1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // brightness defaults to 1, so full brightness applies unless the file holds another
        // value. screenBrightness 1F overrides the system setting only for this window.
        if (brightness ==1) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
layout.screenBrightness = 1F;

            getWindow().setAttributes(layout);
        }


        // Views t0..t12 become bar[0..12]. The tick lights bar k when level >= k, so this mapping
        // decides which view lights first.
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
        tex = findViewById(R.id.tex);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);



        // Bluetooth A2DP is checked first, then a wired headset, and either one selects output-mix
        // mode. The toasts only tell the user which source is in use.
        if (am.isBluetoothA2dpOn()) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        } else if (am.isWiredHeadsetOn()) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Headphones ON  \uD83C\uDFA7", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
        else {
            headphones = false;
            toast = Toast.makeText(getApplicationContext(), "Microphone ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }

        // no_mic 1 forces output-mix mode whatever the audio route, after the route toast has
        // already shown.
        if (no_mic ==1){
            headphones = true;
        }

        if (headphones) {

            // session 0 captures the global output mix
            mVisualizer = new Visualizer(0);
            // The Visualizer stays disabled while it is configured and is enabled only after the
            // listener is set.
            mVisualizer.setEnabled(false);
            final double rate = 0.7; // 70% of max rate
            // getMaxCaptureRate is in millihertz, and 70 percent of it becomes the listener rate;
            // a maximum of 20000 would give 14000.
            int captureRate = (int) (Visualizer.getMaxCaptureRate() * rate);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {

                public void onWaveFormDataCapture(Visualizer visualizer,
                                                  byte[] bytes, int samplingRate) {
                    // The & 0xFF turns the signed byte into its unsigned value 0..255 before
                    // centring. Without it, samples above 127 would read as negative.
                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    // bytes[0] is an unsigned sample centred on 128. Its distance from 128, 0..128,
                    // times 0.1 gives the 13 bars: 128 * 0.1 = 12.8, truncated to 12. Only the
                    // first sample of each capture is used.
                    level = (int) (level * 0.1);

                }

                public void onFftDataCapture(Visualizer visualizer, byte[] b,
                                             int i) {
                }
            };
            // Waveform capture is on and FFT capture off, so only onWaveFormDataCapture receives
            // data.
            mVisualizer.setDataCaptureListener(captureListener,
                    captureRate, true, false);
            mVisualizer.setEnabled(true);

        }

        // The start-up check runs only when levels come from the microphone recorder.
        if (!headphones && random_music == 0)
            noMusicWarning();

        // All 13 bars share one action: a tap on any of them advances the colour family.
        bar[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });

        bar[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });

        bar[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });

        bar[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });

        bar[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });

        bar[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });
        bar[12].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                press_bars_action();

            }
        });


        // nextInt(5) gives 0..4, so family 5 is reached only by tapping. setColor sets the base
        // colour before the first tick.
        colorType = rand.nextInt(5);
        setColor();

    }

    /**
     * Advances the family and rolls a new base colour. From 5 the increment gives 6, which
     * setColor wraps to 0.
     */
    public void press_bars_action() {
        colorType++;
        setColor();
    }

    /**
     * Sets the base colour for colorType. In every family two channels are fixed, one at 0 and one
     * at 255, and the third is random in 0..255, so repeated calls keep the family but change the
     * shade. For example, family 2 fixes red at 0 and blue at 255 and picks green, giving colours
     * from blue to cyan. colorType is only wrapped here, never advanced.
     */
    public void setColor() {

        // Values above 5 wrap to 0; a negative value would match no case and leave the base colour
        // unchanged.
        if (colorType > 5)
            colorType = 0;
        switch (colorType) {
            case 0:
                baseRed = 0;
                baseGreen = 255;
                baseBlue = rand.nextInt(256);
                break;

            case 1:
                baseRed = 255;
                baseGreen = 0;
                baseBlue = rand.nextInt(256);
                break;

            case 2:
                baseRed = 0;
                baseGreen = rand.nextInt(256);
                baseBlue = 255;
                break;

            case 3:
                baseRed = 255;
                baseGreen = rand.nextInt(256);
                baseBlue = 0;
                break;

            case 4:
                baseRed = rand.nextInt(256);
                baseGreen = 0;
                baseBlue = 255;
                break;

            case 5:
                baseRed = rand.nextInt(256);
                baseGreen = 255;
                baseBlue = 0;
                break;


        }
    }

    /**
     * Linear scan returning the largest element. The array must hold at least one element, since
     * array[0] is read first; with levelLast all zero it returns 0.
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
     * One display tick. Timer runs it on its own background thread, so all work on fields and
     * views is posted to the UI thread. level is shared with the Visualizer callback, which also
     * writes it.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {

                    // Wrapping before the write keeps the index in 0..9 even though it is
                    // incremented after each store.
                    if (lastLevelcycle > 9) lastLevelcycle = 0;
                    // levelLast is a ring of the last 10 stored levels, 500 ms at the 50 ms tick.
                    // In microphone and random modes the stored level is the one read on the
                    // previous tick, because the fresh reading comes below. So selectedValue is the peak
                    // of recent history before this reading.
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;
                    // Example: a history of 0, 3, 5, 2 and six zeros gives selectedValue 5.
                    selectedValue = getMaxValue(levelLast);

                    // In output-mix mode nothing is read here; level keeps whatever the Visualizer
                    // callback last wrote.
                    if (!headphones) {
                        if (random_music == 0) {
                            try {
                                level = (int) getAmplitude();
                            } catch (Exception e) {
                                level = 0;
                            }
                        } else {
                            try {
                                // Random mode draws 0..6, so bars 7 to 12 are never lit by the
                                // level in that mode.
                                level = rand.nextInt(7);
                            } catch (Exception e) {
                                level = 0;
                            }
                        }
                    }
                    // Raising a zero peak to 1 means that, after a silent half second, a level of
                    // 3 or more counts as a jump, since the test below is level > selectedValue +
                    // 1.
                    if (selectedValue == 0) selectedValue++;

                    // fade is set to 0 on every tick before the range check and the switch, so the
                    // case 0 branch is the one that runs. The other branches are reached only if
                    // this assignment changes.
                    fade = 0;


                    if (fade > 5)
                        fade = 0;
                    switch (fade) {


                        case 0:

                            for (int k = 0; k <= 12; k++) {

                                // Higher bars fade faster. Bar 12 loses 120 per channel per tick,
                                // so 255 becomes 135, then 15, then 0 within three ticks (150 ms).
                                // Bar 1 loses 10 and needs 26 ticks, and bar 0 loses nothing.
                                fadeTime = k * 10;


                                // Every bar at or below the current level is refreshed to the full
                                // base colour; bars above it keep fading from their last colour.
                                if ((level >= k)) {
                                    // When the level jumps more than one above the recent peak,
                                    // setColor runs once for each lit bar, so in this branch every
                                    // lit bar gets its own random shade within the same family.
                                    // Example: selectedValue 4 and level 6 re-roll the colour
                                    // seven times, once each for bars 0 to 6.
                                    if (level > selectedValue + 1) {
                                        setColor();

                                    }
                                    red[k] = baseRed;
                                    green[k] = baseGreen;
                                    blue[k] = baseBlue;
                                }

                                // Painting comes before the decay, so a freshly lit bar shows its
                                // full colour on this tick and its decayed colour on the next.
                                // Swapping the two would dim the top bars at once, with bar 12
                                // showing 135 instead of 255.
                                bar[k].setBackgroundColor(Color.rgb(red[k], green[k], blue[k]));


                                // ***********************************************RED FADE**
                                if (red[k] >= fadeTime)
                                    red[k] = red[k] - fadeTime;
                                else
                                    red[k] = 0;


                                // Each channel is clamped at 0 rather than going negative, which
                                // keeps the values passed to Color.rgb in 0..255.
                                if (green[k] >= fadeTime)
                                    green[k] = green[k] - fadeTime;
                                else
                                    green[k] = 0;

                                if (blue[k] >= fadeTime)
                                    blue[k] = blue[k] - fadeTime;
                                else
                                    blue[k] = 0;

                            }
                            // bar[0] is repainted with the base colour after the loop. That colour
                            // can differ from red[0], green[0] and blue[0] when setColor re-rolled
                            // it later in the loop, so in this branch the lowest bar shows the
                            // newest shade.
                            bar[0].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));

                            break;


                        // Same drawing as case 0, step for step.
                        case 1:


                            for (int k = 0; k <= 12; k++) {

                                fadeTime = k * 10;


                                if ((level >= k)) {
                                    if (level > selectedValue + 1) {
                                        setColor();

                                    }
                                    red[k] = baseRed;
                                    green[k] = baseGreen;
                                    blue[k] = baseBlue;
                                }

                                bar[k].setBackgroundColor(Color.rgb(red[k], green[k], blue[k]));


                                // ***********************************************RED FADE**
                                if (red[k] >= fadeTime)
                                    red[k] = red[k] - fadeTime;
                                else
                                    red[k] = 0;


                                if (green[k] >= fadeTime)
                                    green[k] = green[k] - fadeTime;
                                else
                                    green[k] = 0;

                                if (blue[k] >= fadeTime)
                                    blue[k] = blue[k] - fadeTime;
                                else
                                    blue[k] = 0;

                            }
                            bar[0].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));

                            break;


                        // Like case 0 but without the colour re-roll, so all lit bars take the
                        // current base colour and the shade changes only on taps.
                        case 2:

                            for (int k = 0; k <= 12; k++) {

                                fadeTime = k * 10;


                                if ((level >= k)) {
                                    red[k] = baseRed;
                                    green[k] = baseGreen;
                                    blue[k] = baseBlue;
                                }

                                bar[k].setBackgroundColor(Color.rgb(red[k], green[k], blue[k]));


                                // ***********************************************RED FADE**
                                if (red[k] >= fadeTime)
                                    red[k] = red[k] - fadeTime;
                                else
                                    red[k] = 0;


                                if (green[k] >= fadeTime)
                                    green[k] = green[k] - fadeTime;
                                else
                                    green[k] = 0;

                                if (blue[k] >= fadeTime)
                                    blue[k] = blue[k] - fadeTime;
                                else
                                    blue[k] = 0;

                            }
                            bar[0].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));

                            break;


                        // Unrolled drawing. bar[0] shows the base colour first, then bars 12 down
                        // to 1 are lit, painted and faded one by one by the same rules as the
                        // loop, with currentBarIndex as the index and no colour re-roll.
                        case 3:

                            bar[0].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));

                            currentBarIndex = 12;


                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 11;


                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;


                            currentBarIndex = 10;


                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;


                            currentBarIndex = 9;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;


                            currentBarIndex = 8;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 7;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 6;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 5;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 4;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 3;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 2;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;

                            currentBarIndex = 1;

                            fadeTime = currentBarIndex * 10;


                            if ((level >= currentBarIndex)) {
                                red[currentBarIndex] = baseRed;
                                green[currentBarIndex] = baseGreen;
                                blue[currentBarIndex] = baseBlue;
                            }

                            bar[currentBarIndex].setBackgroundColor(Color.rgb(red[currentBarIndex], green[currentBarIndex], blue[currentBarIndex]));


                            // ***********************************************RED FADE**
                            if (red[currentBarIndex] >= fadeTime)
                                red[currentBarIndex] = red[currentBarIndex] - fadeTime;
                            else
                                red[currentBarIndex] = 0;


                            if (green[currentBarIndex] >= fadeTime)
                                green[currentBarIndex] = green[currentBarIndex] - fadeTime;
                            else
                                green[currentBarIndex] = 0;

                            if (blue[currentBarIndex] >= fadeTime)
                                blue[currentBarIndex] = blue[currentBarIndex] - fadeTime;
                            else
                                blue[currentBarIndex] = 0;


                            break;


                        // Draws nothing, so the bars keep their last painted colours.
                        case 4:
                            break;


                        // Reached only for fade 5, since values above 5 are reset to 0; it paints
                        // bar[1] white.
                        default:
                            bar[1].setBackgroundColor(Color.WHITE);
                            break;


                    }

                }
            });
        }
    }
}
