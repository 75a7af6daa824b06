/*
 * Turns the device into a sound-driven light show: the screen background, navigation bar and
 * camera torch flash a new color whenever the current loudness level reaches the recent peak. A
 * Timer fires MyTimerTask every `speed` milliseconds, and each tick hops to the UI thread. There
 * it pushes the last level into a ten-slot history, takes that history's maximum as the threshold,
 * refreshes `level`, and either flashes or turns the torch off. `level` comes from microphone
 * amplitude through a MediaRecorder, from random numbers, or from a Visualizer on the output mix
 * when headphones are detected or no_mic is set. Settings are read from small private files in
 * onCreate, and the flash state and speed are written back on back press. onResume starts the
 * recorder and timer, and onPause stops both.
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

public class Disco extends AppCompatActivity {

    /**
     * Runs on the Timer's own thread, so all work is posted to the UI thread, where it can touch
     * views and the shared level fields without racing the Visualizer callback.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Wraps the ring index before writing, so writes land only in slots 0..9;
                    // after ten ticks the index reads 10 and is reset to 0.
                    if (lastLevelcycle>9){
                        lastLevelcycle=0;
                    }

                    // The history takes the level from the previous tick, because the fresh
                    // reading is only taken below.
                    levelLast[lastLevelcycle]=level;

                    lastLevelcycle++;

                    // The threshold is the loudest of the last ten stored levels, so a tick counts
                    // as a beat only when it is at least as loud as anything recent.
                    selectedValue=getMaxValue(levelLast);




                    // With headphones true, the timer takes no reading of its own; `level` is then
                    // written by the Visualizer listener, or it stays at whatever onResume set.
                    if (headphones!=true) {


                        // random_music 0 means microphone mode; getAmplitude is cast to int, so a
                        // ratio of 5.9 gives level 5.
                        if (random_music==0){

                            try {
                                level = ((int) getAmplitude());

                            } catch (Exception e) {
                                level = 1;

                            }


                        } else
                        {
                            try {
                                // nextInt(12) gives 0..11, roughly the same range as the amplitude
                                // scale.
                                level = random.nextInt(12);

                            } catch (Exception e) {
                                level = 1;

                            }


                        }






                    }

                    // Raising a zero threshold to 1 keeps silence from counting as a beat, because
                    // a level of 0 then fails 0 >= 1.
                    if (selectedValue==0){
                        selectedValue++;
                    }



                    // Example: the history holds 3, 5 and 2, so the threshold is 5; a new level of
                    // 6 flashes, while a level of 4 turns the torch off.
                    if (level >= selectedValue) {

                        oldColorFlowType=colorFlowType;
                        // nextInt(9) gives 0..8. A repeat of the previous value is bumped by one
                        // so the same color never shows twice in a row; a repeated 8 becomes 9,
                        // which falls to the white default.
                        colorFlowType=random.nextInt(9);

                        if (colorFlowType==oldColorFlowType) {
                            colorFlowType++;
                        }

                        // Does nothing when flashSwitch is off or below API 23; see
                        // turnOnFlashLight.
                        turnOnFlashLight();

                        switch (colorFlowType){

                            case 0:
                                red = 255;
                                green = 0;
                                blue = 0;
                                break;

                            case 1:
                                red = 255;
                                green = 0;
                                blue = 128;
                                break;

                            case 2:
                                red = 255;
                                green = 0;
                                blue = 222;
                                break;

                            case 3:
                                red = 0;
                                green = 180;
                                blue = 255;
                                break;

                            case 4: red = 0;
                                green = 255;
                                blue = 255;
                                break;
                            case 5:
                                red = 0;
                                green = 255;
                                blue = 0;
                                break;
                            case 6:
                                red = 255;
                                green = 255;
                                blue = 0;
                                break;

                            case 7:
                                red = 255;
                                green = 128;
                                blue = 0;
                                break;

                            case 8:
                                red = 0;
                                green = 0;
                                blue = 255;
                                break;


                                default: red = 255;
                            green = 255;
                            blue = 255;
                            break;

                        }

                        // The navigation bar and the background layout both take the same color,
                        // so the whole screen changes together.
                        getWindow().setNavigationBarColor(Color.rgb(red, green, blue));
                        bgElement.setBackgroundColor(Color.rgb(red, green, blue));

                    } else {

                        // Every tick below the threshold switches the torch off, so the torch
                        // stays lit for about one timer period per beat.
                        turnOffFlashLight();

                        flag = true;

                    }
                }
            });
        }
    }

    /**
     * Each setting is read on its own, so a missing or unparsable file leaves just that field at
     * its declared default. It must run before onCreate decides fullscreen, orientation,
     * brightness and the audio source.
     */
    public void load_settings(){


        try {
            random_music = readFromFile("random_music.txt", this);
        }catch (Exception e){
        }

        try {
            tv_mode = readFromFile("tv_mode.txt", this);
        }catch (Exception e){
            //no tv mode
        }
        try {
            brightness = readFromFile("brightness.txt", this);
        }catch (Exception e){
            //default max brightness
        }
        try {
            no_mic = readFromFile("no_mic.txt", this);
        }catch (Exception e){
        }
        try {
            full_screen = readFromFile("full_screen.txt", this);
        }catch (Exception e){
        }





    }
    /**
     * Creates and starts the microphone recorder only when mRecorder is null, so repeated calls
     * reuse a running recorder. Exceptions from the /dev/null fallback escape to onResume, which
     * then switches to the no-mic behaviour.
     */
    public void start() {

        // Random levels with no microphone need no recorder, so nothing is started.
        if (random_music==1&&no_mic==1){

        } else {

        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The recording itself is never read; the recorder runs only so getMaxAmplitude has
            // samples to report.
            mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());

            try {
            try {

                    mRecorder.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // If prepare failed, its exception is only printed, and the start call then throws
            // into the outer catch below.
            mRecorder.start();
            }catch (Exception e){

                // A recorder whose start failed takes a new output file only once reset and set up again.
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
     * Mirrors start's skip condition. It releases and nulls the recorder so the next start builds
     * a new one; without the null, start would reuse a released recorder.
     */
    public void stop() {
        if (random_music==1&&no_mic==1){

        } else {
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
     * getMaxAmplitude reports the peak since its previous call, 0..32767, and dividing by 2700
     * maps that to about 0..12. For example, 13500 / 2700 = 5.0. Each call resets that peak, so
     * the timer and the no-music checks each see only the peak since whichever read came last.
     */
    public double getAmplitude() {

        try {
            // A null recorder, as in random or no-mic mode, reads as silence.
            if (mRecorder != null)
                return (mRecorder.getMaxAmplitude() / 2700.0);
            else
                return 0;
        }catch (Exception e){
            return 0;
        }
    }


    private static final String TAG = "myApp";
    Window window;
    TextView tex;
    Button flash_btn, plus, minus;
    Handler handler = new Handler();
    Timer timer;
    MyTimerTask myTimerTask;
    boolean flashSwitch = true;
    /**
     * Timer period in milliseconds: a larger value means slower flashing.
     */
    int speed = 50;
    /**
     * Number shown on screen, derived from speed by displayTemp.
     */
    int temp;
    RelativeLayout bgElement;
    int level = 0;
    /**
     * Running total of whole-number amplitude reads from the no-music check.
     */
    int noMusicWarningSUM=0;
    int red;
    int green;
    int blue;
    boolean flag = false;
    /**
     * Ring buffer of the last ten levels; its maximum is the beat threshold.
     */
    int[] levelLast=new int[10];
    int lastLevelcycle = 0;
    /**
     * Threshold for the current tick; it is at least 1 after the zero check.
     */
    int selectedValue = 0;
    /**
     * True when levels come from the output-mix Visualizer or stay fixed rather than from the
     * timer's own reads; also forced true by no_mic or a failed recorder start.
     */
    boolean headphones = false;
    private MediaRecorder mRecorder = null;
    int random_music = 0;
    int rotate = 0;
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 1;
    int full_screen = 0;
    Toast toast;

    /**
     * Takes ten amplitude samples between 400 and 900 ms after the call, plus a final one at 950
     * ms, and warns if their integer sum is still below 1. Because each ratio is truncated, any
     * peak under 2700 adds nothing: 2000 / 2700 = 0.74 adds 0. Reads made while mRecorder is still
     * null add 0.
     */
    public void noMusicWarning(){
        //One measure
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
        //Final
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noMusicWarningSUM=noMusicWarningSUM+(int)getAmplitude();
                // A sum below 1 means no sample reached a ratio of 1 during the whole window.
                if (noMusicWarningSUM<1){
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music)+"\uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                Log.e(TAG, "deyalSumFinal = "+noMusicWarningSUM);
            }
        }, 950);


    }

    /**
     * Schedules one delayed read on the main looper; the Handler is created on the thread that
     * calls this, which is the UI thread when called from onCreate.
     */
    public void oneMusicMeasure(int timeNum){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noMusicWarningSUM=noMusicWarningSUM+(int)getAmplitude();
                Log.e(TAG, "deyalSum = "+noMusicWarningSUM);
            } }, timeNum);

    }


    @Override
    public void onBackPressed() {

        // Saved as "1" or "0" so onCreate can restore it with readFromFile; 0 means off and
        // anything else means on.
        if (flashSwitch) {
            writeToFile("1", "disco_f.txt", this);
        } else  {
            writeToFile("0", "disco_f.txt", this);
        }

        // The saved interval is read back in onCreate and shown through displayTemp.
        writeToFile(String.valueOf(speed), "disco_s.txt", this);
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            stop();
            timer.cancel();
            timer.purge();
            turnOffFlashLight();
        } catch (Exception e) {
            //Problem stop mRecorder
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

        // When the recorder cannot start, the activity falls back to a fixed level of 1 with the
        // torch disabled. With no Visualizer feeding it, the history fills with 1s and 1 >= 1, so
        // the color changes on every tick.
        if (headphones != true) {

            try {
                start();
            } catch (Exception e) {
                headphones = true;
                level = 1;
                // The torch is turned off before flashSwitch is cleared, because turnOffFlashLight
                // acts only while flashSwitch is true.
                turnOffFlashLight();
                flashSwitch = false;
                flash_btn.setText("∅");
            }
        }
        // A new Timer is needed each resume because onPause cancelled the old one, and a cancelled
        // Timer accepts no more tasks.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("temp", temp);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("temp")) {
                temp = savedInstanceState.getInt("temp");
                // The restored value is padded with four spaces, unlike displayTemp's unpadded
                // text.
                tex.setText("    " + Integer.toString(temp));
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    CameraManager camManager;
    String mCameraId;

    private void writeToFile(String data, String filename, Context context) {
        try {
            // MODE_PRIVATE replaces any earlier contents, so each file holds only the last value
            // written; failures are only logged.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the file's trimmed text parsed as an int. A missing file leaves the text empty, and
     * content spanning several lines does not parse, so either way Integer.parseInt throws; every
     * caller wraps this in try/catch.
     */
    private int readFromFile(String filename, Context context) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(filename);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    // Each line is prefixed with a newline; trim removes the leading one before
                    // parsing.
                    stringBuilder.append("\n").append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (Exception e) {
            Log.e("login activity", "File not found: " + e.toString());
        }


        Log.e("Exception", ("ret" + ret.trim()));
        return Integer.parseInt(ret.trim());
    }

    /**
     * Works on a local copy of speed, so the field itself is not changed. Example: speed 50
     * becomes 40, and 100 - 40 / 4 = 90. At 100 it becomes 90, and 100 - 22 = 78. Speed 200 gives
     * 78 - (100 / 10) = 68, so the two branches meet at 78.
     */
    public void displayTemp() {

        int speed = this.speed;
        if (speed <= 100) {
            speed -= 10;
            temp = 100 - (speed / 4);
        } else {
            temp = 78 - ((speed - 100) / 10);
        }

        tex.setText(Integer.toString(temp));
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/digits.otf");
        tex.setTypeface(myCustomFont);

    }
    /**
     * Hides the status and navigation bars in sticky immersive mode, and adds a listener that
     * hides them again whenever the system shows them.
     */
    public void full_screen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Этот флаг регулирует или интерфейс будет перемещаться вверх, если его длина больше окна приложения.
                // Если включен этот флаг, то окно активности расширяется за пределы активити и содержимое активити не сжимается
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // Этот флаг используется для того, чтобы убрать интерфейс навигации
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Этот флаг используется для того, чтобы убрать панель статуса и перейти в полноэкранный режим
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Этот флаг позволяет держать некоторые из UI элементов включенными,такие как панель навигации, а
                // основные на короткие промежутки времени прятаться
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Ловим или убираем скрытие интерфейса приложения
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // The system bars are visible, hide them again
                    final int newUiOptions =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE // Layout would be part of the screen
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Layout would be part of the screen and hide Navigation
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide Navigation
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide Status Bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // Make interaction easier

                    decorView.setSystemUiVisibility(newUiOptions);
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getSupportActionBar().hide();

        // Settings load first because the fullscreen, tv_mode, orientation and brightness choices
        // below depend on them.
        load_settings();
        //main
        setContentView(R.layout.activity_black);
        //full screen
        if (full_screen==1){
            full_screen();
        }

        // TV mode forces landscape and skips the forced full brightness.
        if (tv_mode==1){
            rotate=1;
            brightness=0;
        }

        //rotate
        if (rotate == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //brightness
        if (brightness==1){
            // A screenBrightness of 1 sets this window to full brightness without changing the
            // system setting.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 1;
            getWindow().setAttributes(layoutParams);
        }





        bgElement = findViewById(R.id.back);

        tex = findViewById(R.id.tex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.RED);
            window.setNavigationBarColor(Color.RED);


        }
        // This second block overwrites the red status bar set just above with black, so only the
        // navigation bar starts red.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.BLACK);

            //fullscreen
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }




        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);

    // A Bluetooth A2DP or wired headset means the microphone would not hear the music, so levels
    // are taken from the output mix instead.
    if (manager.isBluetoothA2dpOn() == true) {
        headphones = true;
        toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    } else {
        if (manager.isWiredHeadsetOn() == true) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Headphones ON  \uD83C\uDFA7", Toast.LENGTH_SHORT);toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        } else {
            headphones = false;
            toast = Toast.makeText(getApplicationContext(), "Microphone ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

// no_mic defaults to 1, so the output-mix path is used unless no_mic.txt holds 0.
if (no_mic==1){
    headphones=true;
}


        if (headphones == true) {

            // Session 0 attaches the Visualizer to the global output mix, so it sees whatever
            // audio the device is playing.
            mVisualizer = new Visualizer(0);

            mVisualizer.setEnabled(false);

            // getMaxCaptureRate is in millihertz; 70% of it sets how often the waveform listener
            // fires.
            int captureRate = ((int) (Visualizer.getMaxCaptureRate() * 0.7));
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer,
                                                  byte[] bytes, int samplingRate) {
                    // Only the first sample of each capture is used. For example, a byte of 0xC0
                    // is 64 above the silent 128 and gives 64 * 0.1 = 6.4, which becomes 6. The
                    // range is 0..12, the same scale as the microphone path.
                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    // scale the distance from silence, 0..128, down
                    level = (int) (level * 0.1);
                }

                public void onFftDataCapture(Visualizer visualizer,
                                             byte[] bytes, int samplingRate) {
                }
            };

            // Requests waveform callbacks only, with no FFT data.
            mVisualizer.setDataCaptureListener(captureListener,
                    captureRate, true, false);

            mVisualizer.setEnabled(true);
        }


        if (headphones!=true&&level<13) {
            noMusicWarning();
        }




    //speed --------------------------------------------------------------------
        minus = findViewById(R.id.t3);
        // This button lengthens the interval, which slows the flashing. Steps: +1 below 10, +4
        // from 10 to 99, +10 from 100 to 869, and no change from 870 up. For example, 50 becomes
        // 54 and 100 becomes 110.
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speed < 10) {
                    speed++;
                } else if (speed >= 10 && speed < 100) {
                    speed = speed + 4;
                } else if (speed >= 100 && speed < 870) {
                    speed = speed + 10;
                }


                // A running Timer's period can't be changed, so the old timer is cancelled and a
                // new one is scheduled with the new interval.
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 100, speed);
                displayTemp();
            }
        });

        plus = findViewById(R.id.t2);
        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button shortens the interval: -4 from 11 to 100 and -10 above 100, while 10
                // or less stays put. 104 becomes 94, and 100 becomes 96.
                if (speed > 10 && speed <= 100) {
                    speed = speed - 4;

                }
                if (speed > 100) {
                    speed = speed - 10;

                }
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 0, speed);
                displayTemp();
            }
        });
    //speed END ------------------------------------------------------------------------------------
//flash btn

        flash_btn = findViewById(R.id.flash_btn);

        // Toggles flashSwitch, which both torch methods check; the label shows ∅ for off and ❂ for
        // on.
        flash_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flashSwitch) {
                    turnOffFlashLight();
                    flashSwitch = false;
                    flash_btn.setText("∅");
                    Toast.makeText(Disco.this, getString(R.string.flash_off), Toast.LENGTH_LONG).show();
                } else {
                    flashSwitch = true;
                    flash_btn.setText("❂");
                    Toast.makeText(Disco.this, getString(R.string.flash_on), Toast.LENGTH_LONG).show();
                }
            }
        });
// flash btn END ------------------------------------------------------------------------------------


        //fonts
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/17348.otf");
        tex.setTypeface(myCustomFont);
        myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf");
        plus.setTypeface(myCustomFont);
        minus.setTypeface(myCustomFont);

//read flashSwitch
        try {
            // Missing or unreadable saved state falls into the catch and turns the flash on.
            if (readFromFile("disco_f.txt", this) == 0) {
                flashSwitch = false;
                flash_btn.setText("∅");
            } else {
                flashSwitch = true;
                flash_btn.setText("❂");

            }
        } catch (Exception e) {
            flashSwitch = true;
            flash_btn.setText("❂");
        }

//speed
        try {
            // If no speed was saved, the default of 50 is kept and displayTemp is not called.
            speed = readFromFile("disco_s.txt", this);
            displayTemp();
        } catch (Exception e) {
            speed = 50;
        }

        // Torch control needs API 23, so the button is hidden on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            flash_btn.setVisibility(View.INVISIBLE);



    }

    /**
     * Switches on the torch of the first camera ID the system lists, and only while flashSwitch is
     * true; failures are only printed.
     */
    public void turnOnFlashLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        if (flashSwitch) {
            try {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                mCameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(mCameraId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void turnOffFlashLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        // Also gated on flashSwitch, so callers that disable the flash must call this before
        // clearing the switch.
        if (flashSwitch) {


            try {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                mCameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(mCameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Visualizer mVisualizer;


    /**
     * Linear scan for the largest element; it expects a non-empty array, which holds for the
     * ten-slot history.
     */
    public static int getMaxValue(int[] numbers){
        int maxValue = numbers[0];
        for(int i=1;i < numbers.length;i++){
            if(numbers[i] > maxValue){
                maxValue = numbers[i];
            }
        }
        return maxValue;
    }

    Random random = new Random();
    /**
     * Color index of the last beat, compared with the next random pick to avoid repeats.
     */
    int colorFlowType=0;
    int oldColorFlowType=0;
}
