/*
 * Runs a screen that plays a looping alarm sound while the background and navigation bar fade
 * between colours for the chosen mode. onCreate applies the stored settings and window options,
 * restores the last mode from a private file, starts its sound and wires five mode buttons.
 * onResume schedules a Timer task every speed milliseconds that hops to the UI thread and calls
 * color_engine. color_engine moves the shared current RGB fields one step toward the mode's target
 * colour and advances colorFlowType once the target is reached. onPause and onBackPressed cancel
 * the timer, and back also saves the mode so the next launch starts in it.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Siren extends AppCompatActivity {
    private static final String TAG = "myApp";
    MediaPlayer mp;
    Window window;
    LinearLayout bgElement;
    int red;
    int green;
    int blue;
    int partyState=0;
    boolean orange=false;
    Handler handler=new Handler();
    /**
     * Timer period in milliseconds, passed to schedule in onResume; 17 ms gives about 59 colour
     * steps per second.
     */
    int speed=17;
    int level=0;
    int prevLevel=0;
    int noMusicWarningSUM=0;
    boolean flag=false;
    String levelHistory;
    int[] levelLast = new int[10];
    int lastLevelcycle=0;
    int maxValue=0;
    int minValue=0;
    int selectedValue=0;
    int stage=1;
    boolean skip=false;
    boolean headphones=false;
    int temp=0;
    /**
     * Target colour for the current step; color_engine overwrites it on each call from color_mode
     * and colorFlowType.
     */
    boolean flashSwitch=true;
    int targetRed=0;
    int targetGreen=0;
    int targetBlue=255;
    /**
     * Colour painted on each tick, starting from black; it moves toward the target by at most
     * increment per channel per tick.
     */
    int currentRed=0;
    int currentGreen=0;
    int currentBlue=0;
    /**
     * Step size per channel per tick; color_engine resets it for every mode 1 to 5 before
     * stepping.
     */
    int increment=10;
    /**
     * Green step used instead of increment while orange is set, so alert's green (127) arrives on
     * the same tick as red (255): red needs 22 steps of 12 and green 22 steps of 6, both clamped
     * on the last step.
     */
    int increment_half=6;
    /**
     * While positive, each color_engine call only counts it down and neither steps the colour nor
     * advances colorFlowType.
     */
    int wait=0;
    int silence_time=0;
    // 1 = Siren, 2 = Police, 3 = Alert, 4 = Biohazard, 5 = Fire
    int color_mode=1;
    int rand=0;
    boolean longFlash=false;
    private MediaRecorder mRecorder = null;


    int rotate=0;
    int tv_mode=0;
    int brightness=1;
    int no_mic=0;
    int full_screen=0;
    /**
     * Each setting is read in its own try so that a missing or non-numeric file leaves only that
     * field at its default of 0, or 1 for brightness.
     */
    public void load_settings()
    {
        try {
            rotate = readFromFile("rotate.txt", this);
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
    Timer timer;


    CameraManager camManager;
    String mCameraId;
    Visualizer mVisualizer;


    /**
     * Saves the mode to siren.txt, which onCreate reads back. Player release is left to onPause,
     * which sees isFinishing() true after finish().
     */
    @Override
    public void onBackPressed() {
        writeToFile(String.valueOf(color_mode),"siren.txt",this);
        timer.cancel();
        timer.purge();

        finish();

    }
    /**
     * The player is only paused when the activity stays alive, so onResume can start it again; it
     * is stopped and released only when finishing or changing configuration. Any exception here is
     * ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {

            timer.cancel();
            timer.purge();

            if (mp != null) {
                mp.pause();
                if (isFinishing() || isChangingConfigurations()) {
                    mp.stop();
                    mp.release();
                }
            }

        } catch (Exception ex) {
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        level=1;
        // The sound paused in onPause plays on.
        if (mp != null) mp.start();
        // A new Timer is needed on every resume because a cancelled java.util.Timer cannot
        // schedule further tasks.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);

    }
int colorFlowType=0;
int oldColorFlowType=0;
    /**
     * Called once per timer tick on the UI thread. It paints the current colour first, so the
     * screen shows the value from the previous step, then either waits, advances to the next
     * target, or steps toward the target.
     */
    public void color_engine()
    {
// colorFlowType runs 0 to 12 and wraps to 0. Modes 1 to 4 only define targets for 0 and 1, and
// fire only for 0 to 6; higher values keep the last target, so the last colour is held while the
// counter climbs. In mode 1 the black of step 1 is held for 11 extra ticks (types 2 to 12) before
// red starts again.
if(colorFlowType>12)
    colorFlowType=0;
        if(color_mode==1)
        {

            // Siren steps by 5, so red rises from 0 to 255 in 51 ticks, about 0.87 s at 17 ms.
            increment=5;
            switch (colorFlowType)
            {
                case 0:targetRed=255;targetGreen=0;targetBlue=0;
                    break;
                case 1:targetRed=0;targetGreen=0;targetBlue=0;
                    break;
            }
        }
        if(color_mode==2)
        {

            // Police steps by 15, so a full red or blue swing takes 17 ticks.
            increment=15;
            switch (colorFlowType)
            {
                case 0:targetRed=255;targetGreen=0;targetBlue=0;
                    break;
                case 1:targetRed=0;targetGreen=0;targetBlue=255;
                    break;
            }
        }
        if(color_mode==3)
        {
            increment=12;
            switch (colorFlowType)
            {
                case 0:targetRed=255;targetGreen=127;targetBlue=0;
                    break;
                case 1:targetRed=0;targetGreen=0;targetBlue=0;
                    break;
            }
        }
        if(color_mode==4)
        {

            increment=3;
            switch (colorFlowType)
            {
                case 0:targetRed=0;targetGreen=255;targetBlue=0;
                    break;
                case 1:targetRed=0;targetGreen=0;targetBlue=0;
                    break;
            }
        }
        if(color_mode==5)
        {
            increment=12;
            switch (colorFlowType)
            {
                case 0:targetRed=182;targetGreen=34;targetBlue=3;
                    break;
                case 1:targetRed=240;targetGreen=99;targetBlue=0;
                    break;
                case 2:targetRed=215;targetGreen=53;targetBlue=2;
                    break;
                case 3:targetRed=230;targetGreen=110;targetBlue=12;
                    break;
                case 4:targetRed=128;targetGreen=17;targetBlue=0;
                    break;
                case 5:targetRed=242;targetGreen=80;targetBlue=0;
                    break;
                case 6:targetRed=230;targetGreen=110;targetBlue=11;
                    break;
            }

        }
        bgElement.setBackgroundColor(Color.rgb(currentRed,currentGreen,currentBlue));
        getWindow().setNavigationBarColor(Color.rgb(currentRed, currentGreen, currentBlue));
        if(wait>0)
            wait--;
        else
        if(currentBlue==targetBlue&&currentGreen==targetGreen&&currentRed==targetRed)
                colorFlowType++;
        else
        {
            // Each channel is clamped to its target after a step, so a channel raised here is
            // never lowered again by the checks below in the same call.
            if(currentRed<targetRed)
            {
                currentRed=currentRed+increment;
                if(currentRed>targetRed)
                    currentRed=targetRed;
            }
            if(currentGreen<targetGreen)
            {
                if(orange)
                currentGreen = currentGreen + increment_half;
                else
                    currentGreen = currentGreen + increment;
                if(currentGreen>targetGreen)
                    currentGreen=targetGreen;
            }
            if(currentBlue<targetBlue)
            {
                currentBlue=currentBlue+increment;
                if(currentBlue>targetBlue)
                    currentBlue=targetBlue;
            }
            if(currentRed>targetRed)
            {
                currentRed=currentRed-increment;
                if(currentRed<targetRed)
                    currentRed=targetRed;
            }
            if(currentGreen>targetGreen)
            {
                if(orange)
                    currentGreen = currentGreen - increment_half;
                else
                    currentGreen = currentGreen - increment;
                if(currentGreen<targetGreen)
                    currentGreen=targetGreen;
            }
            if(currentBlue>targetBlue)
            {
                currentBlue=currentBlue-increment;
                if(currentBlue<targetBlue)
                    currentBlue=targetBlue;
            }
        }
    }
    /**
     * The previous player is stopped and released before the new mode's player is made. A mode
     * outside 1 to 5 starts nothing and leaves no player.
     */
    public void start_sound(int mode)
    {
        // pause and stop run before release so the old sound ends before the new one is created;
        // mp is set to null so a mode outside 1 to 5 leaves no stale player.
        if (mp != null) {
            mp.pause();
            mp.stop();
            mp.release();
            mp = null;
        }
        if(mode==1) {
            mp = MediaPlayer.create(this, R.raw.siren);
            mp.setLooping(true);
            mp.start();
        }
        if(mode==2) {
            mp = MediaPlayer.create(this, R.raw.police);
            mp.setLooping(true);
            mp.start();
        }
        if(mode==3) {
            mp = MediaPlayer.create(this, R.raw.alarm1);
            mp.setLooping(true);
            mp.start();
        }
        if(mode==4) {
            mp = MediaPlayer.create(this, R.raw.biohazard);
            mp.setLooping(true);
            mp.start();
        }
        if(mode==5) {
            mp = MediaPlayer.create(this, R.raw.fire);
            mp.setLooping(true);
            mp.start();
        }
    }
    /**
     * MODE_PRIVATE replaces the whole file on each write. Failures are only logged, not thrown, so
     * a lost save shows up as the default mode on the next launch.
     */
    private void writeToFile(String data, String filename, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = "+data);
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    Random random;
    Button flash_btn;
    /**
     * Each line is prefixed with a newline that trim removes: a file holding 3 yields "\n3", then
     * "3", then 3. When the file cannot be opened the error is logged and parseInt("") throws
     * NumberFormatException, which the callers catch to keep their defaults. Content spread over
     * several lines leaves a newline inside and also throws.
     */
    private int readFromFile(String name, Context context) {
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(name);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append("\n").append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (Exception e) {
            Log.e("login activity", "File not found: " + e.toString());
        }
        Log.e("Exception", "ret"+ret.trim());
        return Integer.parseInt(ret.trim());
    }
    Toast toast;
    public void full_screen() {
        // Sticky immersive mode: hide status and navigation bars and lay out behind them
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        final View decorView = getWindow().getDecorView();

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    // Hide the bars again as soon as they become visible
                    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(uiOptions);

                    }

                }
            });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the bgElement lookup, and load_settings must run before
        // the full-screen and orientation checks that use its fields.
        setContentView(R.layout.activity_siren);
        getSupportActionBar().hide();
        load_settings();
        if(full_screen==1)
        {
            full_screen();
        }
        // tv_mode 1 locks landscape; any other value, including the default 0, locks portrait.
        if(tv_mode==1)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bgElement = findViewById(R.id.back);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.RED);
        }
        // Runs after the block above on the same versions, so the status bar ends up black and the
        // window is also flagged full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.BLACK);
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Brightness 1.0 sets this window to full brightness, and the screen is kept on while it
        // is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing or unparsable siren.txt starts the siren mode.
        try {
            color_mode = readFromFile("siren.txt", this);
        } catch (Exception e) {
            color_mode = 1;
        }
        // orange is true in alert mode 3, as when the alert button starts it.
        orange=color_mode==3;
        start_sound(color_mode);
        // Each button sets orange and color_mode together before restarting the sound.
        // colorFlowType and the current colour are not reset, so the new mode fades in from
        // whatever colour is showing.
        findViewById(R.id.sirenB).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                orange=false;
                color_mode=1;
                start_sound(1);
            }
        });
        findViewById(R.id.alertB).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                orange=true;
                color_mode=3;
                start_sound(3);
            }
        });
        findViewById(R.id.policeB).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                orange=false;
                color_mode=2;
                start_sound(2);
            }
        });
        findViewById(R.id.bioB).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                orange=false;
                color_mode=4;
                start_sound(4);
            }
        });
        findViewById(R.id.fireB).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                orange=false;
                color_mode=5;
                start_sound(5);
            }
        });

    }


    /**
     * Starts from the first element and keeps the larger value, so {3, 9, 2} gives 9. An empty
     * array throws ArrayIndexOutOfBoundsException on array[0].
     */
    public static int getMaxValue(int[] array){
        int maxValue = array[0];
        for(int i=1;i < array.length;i++){
            if(array[i] > maxValue){
                maxValue = array[i];
            }
        }
        return maxValue;
    }
    // Main loop: advances the colour animation on the UI thread
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs its tasks on its own background thread, while views may only be changed
            // on the UI thread, so every step is posted there.
            runOnUiThread(new Runnable() {
                public void run() {
                    random = new Random();
                        oldColorFlowType=colorFlowType;
                    level = 1;
                    color_engine();
                }
            });
        }
    }
/**
 * Replaced with a new task on each onResume, together with timer.
 */
MyTimerTask myTimerTask;


}
