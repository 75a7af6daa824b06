/*
 * An activity that fills the screen with a grid of coloured buttons and animates their colour and
 * transparency in time with sound. The loudness level comes from one of three sources: the
 * microphone's peak amplitude through a MediaRecorder, the global output mix through a Visualizer
 * when Bluetooth A2DP or a wired headset is on or the no-mic setting is 1, or random numbers when
 * the random-music setting is 1. A Timer made in onResume ticks every 40 ms and posts work to the
 * UI thread. Each tick keeps the last ten levels and compares the current level with their
 * maximum, and one of seven modes uses that comparison to decide which tiles light up, in which
 * colours, and how fast the others fade. Settings are read from small private files at the start
 * of onCreate, before anything depends on them; onPause stops the recorder and cancels the timer,
 * and onResume starts both again.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class Tiles extends AppCompatActivity {
    private static final String TAG = "myApp";
    CameraManager camManager;
    Button flash_btn;
    TextView tex;
    /**
     * Tile grid indexed [row][column], with iSize rows and jSize columns; the defaults 6 and 2
     * stay only when onCreate does not see portrait orientation.
     */
    Button[][] ib;
    int iSize = 6;
    int jSize = 2;


    Window window;
    Handler handler = new Handler();
    Visualizer mVisualizer;


    /**
     * Timer period in milliseconds; at 40 ms the ten-slot levelLast history spans about 400 ms of
     * sound.
     */
    int speed = 40;
    /**
     * Current loudness on a small integer scale, read by every mode. The timer writes it from the
     * microphone or the random source, or the Visualizer callback writes it. With the microphone,
     * a peak of 13500 gives 13500 / 2700 = 5.
     */
    int level = 0;
    /**
     * Total of the amplitude samples taken by noMusicWarning; it starts at 0 and is only ever
     * added to.
     */
    int noMusicWarningSUM = 0;
    String mCameraId;


    Timer timer;
    MyTimerTask myTimerTask;

    Random random;

    /**
     * Ring buffer of the ten most recent levels; lastLevelcycle is the next slot to write and
     * wraps back to 0 once it passes 9.
     */
    int[] levelLast = new int[10];
    int lastLevelcycle = 0;
    /**
     * Maximum of levelLast, raised to at least 1 on each tick; the modes compare the current level
     * against it to tell a peak from background sound.
     */
    int selectedValue = 0;
    int colorswitch = 8;

    int red = 255;
    int green = 255;
    int blue = 255;

    Toast toast;

    Button minus;
    Button plus;

    LinearLayout layout;


    /**
     * True when levels come from the Visualizer on the output mix rather than the microphone.
     * onResume also sets it when the recorder cannot start, after which the timer no longer reads
     * the microphone.
     */
    boolean headphones = false;

    String alpha = "FF"; //from 00 to FF


    /**
     * Shared tile cursor: the random modes leave it on the last random tile, and the sweeping
     * modes 5 and 6 step on from wherever it was left.
     */
    int posX = 0;
    int posY = 0;

    /**
     * Active animation, from 1 to 7; onCreate picks it at random and a tap on any tile advances
     * it.
     */
    int mode = 0;
    /**
     * Position in colors_vivid for the sweeping modes, cycled through 0..23.
     */
    int color_pos = 0;

    int wait_change_start = 300;
    int wait_change = 0;

    /**
     * Colour chosen by changeColor, changeColor2 or changeColor_new and painted by modes 3, 4 and
     * 7.
     */
    int baseRed = 0;
    int baseGreen = 0;
    int baseBlue = 0;

    /**
     * Palette choice for changeColor and changeColor2, which fold any value above 5 back to 0;
     * modes 3 and 7 advance it on loud peaks.
     */
    int colorType = 1;


    //SETTINGS
    int random_music = 0;
    /**
     * The settings are 0/1 flags that load_settings reads from private files; the values here
     * remain whenever a file is missing or holds no number.
     */
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 0;
    int full_screen = 0;


    /**
     * Each setting has its own try block, so a missing or malformed file leaves only that field at
     * its default while the others still load.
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
     * Writes data as the whole content of the named private file, replacing any earlier content;
     * any failure is logged and not rethrown.
     */
    private void writeToFile(String data, String filename, Context context) {

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins all lines of the named private file and parses them as one integer. A missing file is
     * logged, leaves ret empty, and parseInt then throws NumberFormatException to the caller,
     * which is how load_settings keeps its defaults.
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

                // Every line is prefixed with a newline; trim removes it, so a file containing "1"
                // becomes "\n1" and then 1.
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

        // Text with anything beyond one integer, such as two lines "1" and "0", gives "1\n0" after
        // trim and throws NumberFormatException.
        return Integer.parseInt(ret.trim());
    }


    /**
     * 24 hues around the colour wheel; the code indexes it with random.nextInt(24) or with
     * color_pos, so its length must stay 24.
     */
    String[] colors_vivid = {

            "#ff4000", "#ff8000", "#ffbf00", "#ffff00",
            "#bfff00", "#80ff00", "#40ff00", "#00ff00",
            "#00ff40", "#00ff80", "#00ffbf", "#00ffff",
            "#00bfff", "#0080ff", "#0040ff", "#0000ff",
            "#4000ff", "#8000ff", "#bf00ff", "#ff00ff",
            "#ff00bf", "#ff0080", "#ff0040", "#ff0000"

    };

    /**
     * Six shades, matching the random.nextInt(6) that picks from it in mode 2.
     */
    String[] colors_blue = {
            "#0000b3", "#0000cc", "#0000e6",
            "#0000ff", "#1a1aff", "#4d4dff"
    };

    /**
     * Seven shades, matching the random.nextInt(7) that picks from it in mode 2.
     */
    String[] colors_red = {
            "#b30000", "#cc0000",
            "#e60000", "#ff0000", "#ff1a1a", "#ff3333",
            "#ff4d4d"
    };

    String[] colors_green = {
            "#2aa273", "#2fb681", "#34ca90", "#48d09b",
            "#5cd5a6", "#71dab1", "#85e0bc"
    };



    /**
     * Twelve starting tile colours, dealt out in order by btn_color_n as onCreate builds the grid.
     */
    String[] btn_colors = {
            "#ff0000", "#FA0089", "#FF5500", "#FFFFFF",
            "#00EAE6", "#ffe100", "#0088FF", "#bfff00", "#C300FF", "#00C167", "#C50505", "#E48B05"};


    String[] colors_orange = {
            "#e69500","#ffa500","#ffae1a","#ffb733",
            "#ffc04d","#ffc966","#ffd27f"
    };


    int btn_color_n = 0;


    /**
     * Non-null only between start() and stop(); getAmplitude returns 0 while it is null.
     */
    private MediaRecorder mRecorder = null;

    /**
     * Creates and starts a microphone recorder only when random levels are off and no recorder
     * exists yet, so repeated onResume calls do not open a second one. Only getMaxAmplitude is
     * read from it, but the recorder still needs an output file to prepare.
     */
    public void start() {
        if (random_music == 0) {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());
                try {
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Errors from prepare are only printed, so start runs even on an unprepared
                    // recorder; any exception from it leads to the /dev/null retry below.
                    mRecorder.start();
                } catch (Exception e) {
                    // A recorder whose start failed takes a new output file only once reset and set up again.
                    mRecorder.reset();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mRecorder.setOutputFile("/dev/null");
                    try {
                        mRecorder.prepare();
                    } catch (IllegalStateException e2) {
                        e2.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // A failure here is not caught; it reaches onResume, which switches to a fixed
                    // level instead.
                    mRecorder.start();
                }

            }
        }
    }


    /**
     * Releases the recorder and clears the field so the next start() builds a fresh one; it does
     * nothing when random levels are on.
     */
    public void stop() {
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
     * MediaRecorder reports the peak amplitude since its previous call, so the timer and the
     * silence check divide the peaks between them. Dividing by 2700 maps a loud peak of 27000 to
     * 10.0, and callers cast the result to int. Any exception gives 0.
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
     * Adds one amplitude reading to noMusicWarningSUM after the given delay. The int cast drops
     * any reading below 1.0, meaning a peak under 2700.
     */
    public void oneMusicMeasure(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noMusicWarningSUM = noMusicWarningSUM + (int) getAmplitude();
                Log.e(TAG, "deyalSum = " + noMusicWarningSUM);
            }
        }, time);
    }


    /**
     * Takes ten spaced readings between 400 and 900 ms and a final one at 950 ms. A toast appears
     * only if every reading truncated to 0, which means no peak reached 2700 in that time.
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
            @Override
            public void run() {

                noMusicWarningSUM = noMusicWarningSUM + (int) getAmplitude();

                if (noMusicWarningSUM < 1) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.no_music)+"\uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);

            }
        }, 950);
    }

    /**
     * Stops the tile animation and turns the torch off before closing; the recorder is released by
     * onPause, which runs as the activity finishes.
     */
    @Override
    public void onBackPressed() {
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Failures during cleanup are swallowed. stop() lets the recorder go even when its stop
        // fails, so the timer and the torch are still turned off.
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
     * Restarts what onPause stopped: the recorder on the microphone path, and a new timer.
     */
    @Override
    public void onResume() {
        super.onResume();

        // If the recorder cannot start even after the /dev/null retry, the activity switches to
        // the non-microphone path with level fixed at 1. No Visualizer was made in that case, so
        // the tiles keep animating at the lowest level instead of going dark.
        if(headphones == false) {
            try {
                start();
            } catch (Exception e) {
                headphones = true;
                level = 1;
            }
        }


        // A cancelled java.util.Timer cannot schedule again, so each resume needs a new Timer and
        // a new task.
        timer = new Timer();
        myTimerTask = new MyTimerTask();

        timer.schedule(myTimerTask, 0, speed);

    }

    /**
     * Hides the status and navigation bars in sticky immersive mode and adds a listener for when
     * they come back.
     */
    public void full_screen(){

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int i) {
                // re-apply immersive flags once the system bars come back
                if( (i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ){
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiles2);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }




        // Settings must load first, because the full-screen, brightness, no-mic and random-music
        // decisions below all read them.
        load_settings();
        if(full_screen == 1){
            full_screen();
        }


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        final TableLayout layout = findViewById(R.id.tl);

        this.layout = findViewById(R.id.mainlayout);

        random = new Random();
        // nextInt(7) gives 0..6, so the starting mode is 1..7.
        mode = random.nextInt(7) + 1;



        // Grid size comes from the physical screen size in inches: the diagonal gives the column
        // count and the rounded height-to-width ratio gives the row count.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // Rounded to a whole number: a 2.7 by 5.85 inch screen gives 5.85 / 2.7 ≈ 2.17 → 2.
        double coordinatesRatio = Math.round((dm.heightPixels / dm.ydpi) / (double) (dm.widthPixels / dm.xdpi));
        int screenHypotenuse = (int) Math.sqrt(x + y);


        // For that screen the diagonal is sqrt(2.7² + 5.85²) ≈ 6.44, truncated to 6, so jSize = 6
        // columns and iSize = 6 × 2 = 12 rows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // PORTRAIT

            jSize = screenHypotenuse;
            iSize = (int) (jSize * coordinatesRatio);


        }

        ib = new Button[iSize][jSize];


        // Builds one TableRow per grid row. btn_color_n keeps counting across rows, so with 6
        // columns the second row starts at btn_colors[6] and the third wraps back to
        // btn_colors[0].
        for (int i = 0; i < iSize; i++) {
            TableRow[] row = new TableRow[iSize];
            row[i] = new TableRow(this);
            row[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));




            for (int j = 0; j < jSize; j++) {

                ib[i][j] = new Button(this);
                ib[i][j].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));



                // Each tile gets an equal share of the display in pixels: on a 1080 × 2340 display
                // with 6 columns and 12 rows, a tile is 180 × 195.
                int x1 =  getWindowManager().getDefaultDisplay().getWidth();
                int y1 =  getWindowManager().getDefaultDisplay().getHeight();
                ib[i][j].setLayoutParams(new TableRow.LayoutParams((x1/jSize), (y1/iSize)));


                row[i].addView(ib[i][j]);
                ib[i][j].setBackgroundColor(Color.parseColor(btn_colors[btn_color_n]));

                // A tap on any tile advances the mode, wrapping from 7 to 1, and shows the new
                // number on the bottom-right tile.
                ib[i][j].setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        if(mode<7) {
                            mode++;
                        } else{
                            mode = 1;
                        }

                        ib[iSize-1][jSize-1].setText(mode+"");
                    }
                });
                if(btn_color_n<11) btn_color_n++;
                else btn_color_n = 0;
            }



            layout.addView(row[i], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }


        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.RED);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // Sets full brightness for this window only; the system brightness setting is left as it
        // is.
        if(brightness == 1) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = 1.0f;
            getWindow().setAttributes(layoutpars);
        }


        // Keeps the display on while the activity is visible, because the tiles react to sound
        // without any touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Chooses the level source. With Bluetooth A2DP or a wired headset on, the microphone
        // would not hear the music, so the Visualizer path is used instead.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager.isBluetoothA2dpOn()) {
            headphones = true;
            toast = Toast.makeText(getApplicationContext(), "Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
        else if (mAudioManager.isWiredHeadsetOn()) {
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



        // The no-mic setting overrides the detection above and always uses the Visualizer path.
        if(no_mic == 1){
            headphones = true;
        }




        if (headphones == true) {

            // Audio session 0 attaches the Visualizer to the global output mix, so it sees
            // whatever the device is playing. Capture stays disabled while the listener is
            // configured.
            mVisualizer = new Visualizer(0);
            mVisualizer.setEnabled(false);


            // getMaxCaptureRate is in millihertz; the listener asks for 70% of that rate.
            int captureRate = (int) (Visualizer.getMaxCaptureRate() * 0.7);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {
                    // Only the first sample of each capture is used. The byte is unsigned and
                    // centred on 128, so its distance from 128, 0..128, ×0.1 maps to 0..12, the same
                    // range the microphone path produces. Example: 0xD8 → 88 × 0.1 = 8.8 → 8.
                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    level = (int) (level * 0.1);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                }
            };
            // Requests waveform captures only; the FFT callback receives nothing.
            mVisualizer.setDataCaptureListener(captureListener, captureRate, true, false);

            mVisualizer.setEnabled(true);
        }


        // The silence warning applies only to the microphone path. The Visualizer path and random
        // levels have no recorder to sample.
        if (headphones == false && random_music == 0) noMusicWarning();


        // The bottom-right tile shows the current mode number in the digits font from the app's
        // assets.
        ib[iSize-1][jSize-1].setText(mode+"");
        ib[iSize-1][jSize-1].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));

    }


    /**
     * Turns on the torch of the first camera that CameraManager lists. Below API level 23 it does
     * nothing, and any exception, such as a device without a camera, is printed and ignored.
     */
    public void turnOnFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(mCameraId, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of turnOnFlashLight that turns the same first camera's torch off; its errors are
     * handled the same way.
     */
    public void turnOffFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(mCameraId, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Sets a fully saturated colour for the current colorType: one channel at 0, one at 255 and
     * one random. For example, type 1 gives red 255, green 0 and a random blue, a pink-to-magenta
     * range.
     */
    public void changeColor(){

        if(colorType > 5) colorType = 0;

        switch (colorType) {
            case 0:
                baseRed = 0;
                baseGreen = 255;
                baseBlue = random.nextInt(256);
                break;
            case 1:
                baseRed = 255;
                baseGreen = 0;
                baseBlue = random.nextInt(256);
                break;
            case 2:
                baseRed = 0;
                baseGreen = random.nextInt(256);
                baseBlue = 255;
                break;
            case 3:
                baseRed = 255;
                baseGreen = random.nextInt(256);
                baseBlue = 0;
                break;
            case 4:
                baseRed = random.nextInt(256);
                baseGreen = 0;
                baseBlue = 255;
                break;
            case 5:
                baseRed = random.nextInt(256);
                baseGreen = 255;
                baseBlue = 0;
                break;
        }
    }


    /**
     * Brighter variant: one channel at 255 and the other two random, which gives paler and more
     * mixed colours than changeColor.
     */
    public void changeColor2(){

        if(colorType > 5) colorType = 0;

        switch (colorType) {
            case 0:
                baseRed = random.nextInt(256);
                baseGreen = 255;
                baseBlue = random.nextInt(256);
                break;
            case 1:
                baseRed = 255;
                baseGreen = random.nextInt(256);
                baseBlue = random.nextInt(256);
                break;
            case 2:
                baseRed = random.nextInt(256);
                baseGreen =random.nextInt(256);
                baseBlue = 255;
                break;
            case 3:
                baseRed = 255;
                baseGreen = random.nextInt(256);
                baseBlue = random.nextInt(256);
                break;
            case 4:
                baseRed = random.nextInt(256);
                baseGreen =random.nextInt(256);
                baseBlue = 255;
                break;
            case 5:
                baseRed = random.nextInt(256);
                baseGreen = 255;
                baseBlue = random.nextInt(256);
                break;
        }
    }



    /**
     * Same six palettes as changeColor, but chosen by the argument and without touching colorType;
     * any value outside 0..5 leaves the base colour unchanged.
     */
    public void changeColor_new(int type){

        switch (type) {
            case 0:
                baseRed = 0;
                baseGreen = 255;
                baseBlue = random.nextInt(256);
                break;
            case 1:
                baseRed = 255;
                baseGreen = 0;
                baseBlue = random.nextInt(256);
                break;
            case 2:
                baseRed = 0;
                baseGreen = random.nextInt(256);
                baseBlue = 255;
                break;
            case 3:
                baseRed = 255;
                baseGreen = random.nextInt(256);
                baseBlue = 0;
                break;
            case 4:
                baseRed = random.nextInt(256);
                baseGreen = 0;
                baseBlue = 255;
                break;
            case 5:
                baseRed = random.nextInt(256);
                baseGreen = 255;
                baseBlue = 0;
                break;
        }
    }



    /**
     * Runs on the Timer thread every speed milliseconds and does all its work on the UI thread,
     * because Android views may only be changed there.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The previous tick's level is stored before a new one is read, so
                    // selectedValue is the peak of the ten levels before this tick. For example,
                    // history {2,3,1,…} with a new level of 5 gives 5 ≥ 3, so this tick counts as
                    // a peak.
                    if (lastLevelcycle > 9) lastLevelcycle = 0;
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;
                    selectedValue = getMaxValue(levelLast);

                    // On the Visualizer path the capture callback sets level, so it is read here
                    // only on the microphone or random path; random levels are 0..11.
                    if (headphones == false) {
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

                    // Forcing the threshold up to 1 keeps silence (level 0) from counting as a
                    // peak after a quiet stretch.
                    if (selectedValue == 0) selectedValue++;


                    // Mode 1: on a peak, 10 random tiles get random vivid colours at full opacity
                    // and every other tile brightens by 0.1. Quieter sound fades all tiles by 0.1
                    // and recolours one tile without showing it; silence only fades.
                    if(mode ==1) {

                        if(level >= selectedValue) {
                            for(int pp = 0; pp <10;pp++) {


                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_vivid[random.nextInt(24)]));
                                ib[posX][posY].setAlpha(1);



                            }
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()<1){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()+0.1f);

                                    }

                                }
                            }
                        } else if(level>=1){
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                            ib[random.nextInt(iSize)][random.nextInt(jSize)].setBackgroundColor(Color.parseColor(colors_vivid[random.nextInt(24)]));

                        } else{
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                        }



                    } else if (mode ==2) {

                        // Mode 2 has four tiers. With selectedValue 3, a level of 7 or more
                        // flashes 10 tiles white, 3..6 lights one red tile, 1..2 lights one blue
                        // tile and fades the rest, and 0 only fades.
                        if(level>selectedValue+3){
                            for(int pp = 0; pp <10;pp++) {


                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.WHITE);
                                ib[posX][posY].setAlpha(1);



                            }
                        } else if(level>=selectedValue) {
                            for(int pp = 0; pp <1;pp++) {


                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_red[random.nextInt(7)]));
                                ib[posX][posY].setAlpha(1);



                            }
                        } else if(level>=1){
                            for(int pp = 0; pp <1;pp++) {


                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_blue[random.nextInt(6)]));
                                ib[posX][posY].setAlpha(1);



                            }
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }

                        } else{
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                        }
                    } else if(mode ==3){
                        // Mode 3: any sound paints 6 random tiles with the base colour. A level
                        // above the recent peak picks a brighter colour with changeColor2 and
                        // moves on to the next palette; other sound keeps the palette and picks a
                        // new saturated colour from it.
                        if(level>=1) {

                            if(level>=selectedValue+1){
                                changeColor2();
                                colorType ++;
                            } else{
                                changeColor();

                            }

                            for(int d = 0; d<6; d++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));
                                // This raises the tile's opacity by 0.2 rather than setting it,
                                // and the loop below adds another 0.1 to every tile still under 1.
                                ib[posX][posY].setAlpha(ib[posX][posY].getAlpha() + 0.2f);
                            }

                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if (ib[i][j].getAlpha() < 1) {
                                        ib[i][j].setAlpha(ib[i][j].getAlpha() + 0.1f);

                                    }

                                }
                            }


                        } else{
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    // In silence, tiles fade by 0.1 only while above 0.2, so the
                                    // grid dims but stays faintly lit.
                                    if(ib[i][j].getAlpha()>0.2){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                        }
                    } else if(mode ==4){

                        // Mode 4 picks the palette by how far the level is from the recent peak.
                        // With selectedValue 4, level 6+ uses type 1, 5 uses type 4, and 4 uses
                        // type 2, each on 10 tiles. Levels 1..3 light one type-2 tile, and silence
                        // only fades.
                        if(level>selectedValue+1){
                            for(int pp = 0; pp <10;pp++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                changeColor_new(1);
                                ib[posX][posY].setBackgroundColor(Color.rgb(baseRed,baseGreen,baseBlue));
                                ib[posX][posY].setAlpha(1);
                            }
                        }else if(level>selectedValue){
                            for(int pp = 0; pp <10;pp++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                changeColor_new(4);
                                ib[posX][posY].setBackgroundColor(Color.rgb(baseRed,baseGreen,baseBlue));
                                ib[posX][posY].setAlpha(1);
                            }

                        } else if(level==selectedValue){
                                for(int pp = 0; pp <10;pp++) {
                                    posX = random.nextInt(iSize);
                                    posY = random.nextInt(jSize);
                                    changeColor_new(2);
                                    ib[posX][posY].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));
                                    ib[posX][posY].setAlpha(1);
                                }
                        } else if(level>=1){
                            for(int pp = 0; pp <1;pp++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                changeColor_new(2);
                                ib[posX][posY].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));
                                ib[posX][posY].setAlpha(1);
                            }

                                // Fades in steps of 0.05, half as fast as most modes, and stops at
                                // 0.2.
                                for (int i = 0; i < iSize; i++) {
                                    for (int j = 0; j < jSize; j++) {
                                        if (ib[i][j].getAlpha() > 0.2) {
                                            ib[i][j].setAlpha(ib[i][j].getAlpha() - 0.05f);

                                        }

                                    }
                                }
                        } else{
                                for (int i = 0; i < iSize; i++) {
                                    for (int j = 0; j < jSize; j++) {
                                        if(ib[i][j].getAlpha()>0.2){
                                            ib[i][j].setAlpha(ib[i][j].getAlpha()-0.05f);

                                        }

                                    }
                                }
                        }

                    } else if(mode ==5){


                        // Mode 5 sweeps the cursor down each column, moving to the next column
                        // after the last row and back to the first tile after the last one. It
                        // paints each tile with the next colour of colors_vivid, taking 10 steps
                        // on a peak and 2 on quieter sound.
                        if(level>=selectedValue) {
                            for(int pp = 0; pp <10;pp++) {


                                // Rows advance first: with 12 rows, the step after (11,0) is
                                // (0,1), and the step after (11,5) in a 6-column grid wraps to
                                // (0,0).
                                if(posX<iSize-1) posX++;
                                else{
                                    posX = 0;
                                    if(posY<jSize-1) posY++;
                                    else posY = 0;

                                }
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_vivid[color_pos]));
                                if(color_pos<23) color_pos++;
                                else color_pos = 0;
                                ib[posX][posY].setAlpha(0.9f);



                            }
                        } else if(level>=1){
                            for(int pp = 0; pp <2;pp++) {
                                if(posX<iSize-1) posX++;
                                else{
                                    posX = 0;
                                    if(posY<jSize-1) posY++;
                                    else posY = 0;

                                }
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_vivid[color_pos]));
                                if(color_pos<23) color_pos++;
                                else color_pos = 0;
                                ib[posX][posY].setAlpha(0.9f);
                            }

                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                        if(ib[i][j].getAlpha()>0.2){
                                            ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                        }

                                }
                            }
                        } else{
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0.2){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                        }



                    } else if(mode ==6){



                        // Mode 6 takes one sweep step on a peak and then sets every tile to full
                        // opacity. Quieter sound scatters 6 random vivid tiles and fades the grid
                        // by 0.2 per tick.
                        if(level>=selectedValue) {
                            for(int pp = 0; pp <1;pp++) {


                                if(posX<iSize-1) posX++;
                                else{
                                    posX = 0;
                                    if(posY<jSize-1) posY++;
                                    else posY = 0;

                                }
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_vivid[color_pos]));

                                if(color_pos<23) color_pos++;
                                else color_pos = 0;

                                ib[posX][posY].setAlpha(1.0f);




                            }
                            // On a peak the whole grid snaps back to full opacity, undoing earlier
                            // fades at once.
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()<1){
                                        ib[i][j].setAlpha(1f);

                                    }

                                }
                            }
                        } else if(level>=1){
                            for(int pp = 0; pp <6;pp++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.parseColor(colors_vivid[random.nextInt(24)]));
                                ib[posX][posY].setAlpha(1);



                            }
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                        if(ib[i][j].getAlpha()>0){
                                            ib[i][j].setAlpha(ib[i][j].getAlpha()-0.2f);

                                        }

                                }
                            }
                        } else{
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.2f);

                                    }

                                }
                            }
                        }


                    } else if(mode ==7){


                        // Mode 7: any sound paints 6 random tiles at full opacity with the current
                        // base colour. Only a level above the recent peak moves on to the next
                        // palette and picks a new colour, so between peaks the same colour keeps
                        // spreading.
                        if(level>=1){

                            if(level>=selectedValue+1){
                                colorType ++;
                                changeColor();
                            }
                            
                            for(int d = 0; d<6; d++) {
                                posX = random.nextInt(iSize);
                                posY = random.nextInt(jSize);
                                ib[posX][posY].setBackgroundColor(Color.rgb(baseRed, baseGreen, baseBlue));
                                ib[posX][posY].setAlpha(1f);
                            }

                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if (ib[i][j].getAlpha() > 0) {
                                        ib[i][j].setAlpha(ib[i][j].getAlpha() - 0.0f);

                                    }

                                }
                            }
                        } else{
                            // Silence fades every tile by 0.1 per tick.
                            for (int i = 0; i < iSize; i++) {
                                for (int j = 0; j < jSize; j++) {
                                    if(ib[i][j].getAlpha()>0){
                                        ib[i][j].setAlpha(ib[i][j].getAlpha()-0.1f);

                                    }

                                }
                            }
                        }


                    }







                }
            });
        }
    }

    /**
     * Returns the largest element and reads numbers[0] without a length check, so the array must
     * not be empty; levelLast always has 10 slots.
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
}
