/*
 * Drives a full-screen light show that follows sound. A timer tick reads a loudness level from the
 * microphone recorder's peak amplitude, from a random value, or, in headphone mode, from a
 * Visualizer on the output mix, and passes it to six colour slots. Each slot fades its colour
 * toward a random target and picks a new one on arrival, and all six are drawn as one radial
 * gradient whose radius grows with the level. Slot 1 also switches the camera torch when the level
 * beats the recent peak. The fade setting and torch choice persist in app-private text files that
 * onCreate reads and the back handler writes, while onResume starts the recorder and timer and
 * onPause tears both down.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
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

public class Circle extends AppCompatActivity {


    private  static final String TAG="myApp";
    Toast toast;
    //Flashlight
    String mCameraId;
    CameraManager camManager;
    MyTimerTask myTimerTask;
    /**
     * Created in onCreate only when it chooses headphone mode; its listener writes level from the
     * output-mix waveform.
     */
    Visualizer mVisualizer;
    //mic visual constants
    int partyState=0;
    Handler handler = new Handler();
    //speed of run canvas
    int speed = 17;
    /**
     * Current loudness: 0..12 from the recorder or Visualizer, 0..11 in random mode, 1 after a
     * recorder failure, and 100 higher for the rest of a tick once slot 1 sees longFlash.
     */
    int level = 0;
    int prevLevel = 0;
    int noMusicWarningSUM = 0;
    boolean flag = false;
    /**
     * Ring of the last ten stored levels, written at index lastLevelcycle, which wraps from 10
     * back to 0.
     */
    int[] levelLast = new int[10];
    int lastLevelcycle = 0;
    int maxValue = 0;
    int minValue = 0;
    /**
     * Peak of levelLast, raised to 1 when that peak is 0; slot 1 compares each new level with it
     * to drive the torch.
     */
    int selectedValue = 0;
    int stage = 1;
    boolean skip = false;
    boolean headphones = false;
    //UI elements
    TextView tex,infotxt;
    Button plus,minus,ptop,mtop,flash_btn;
    RelativeLayout bgElement;
    Window window;
    Timer timer;
    String levelHistory;
    int temp = 0;
    boolean flashSwitch = true;
    /**
     * Fade setting from 0 to 100 in steps of 5, shown in tex (0 is shown as 1) and saved to
     * circle_s.txt on back.
     */
    int screen_temp = 50;
    //0 through 255
    int init_increment = 15;
    /**
     * Amount each colour channel moves per tick toward its target, set by temp_button.
     */
    int increment = 15;
    int wait = 0;
    int silence_time = 0;
    //0: step through the color flows, 1: pick a random color flow
    int color_mode = 1;


    int rand = 0;
    boolean longFlash = false;

    private MediaRecorder mRecorder = null;

    /**
     * Per slot flag: when set, the next color_engine call picks new targets for that slot's flow
     * type and clears it.
     */
    boolean[] do_color_switch = new boolean[7];

    boolean artificial = true;
    /**
     * Ticks the colours keep moving after sound stops; starting at 50, about 850 ms at a 17 ms
     * period, the first moments animate even in silence.
     */
    int inertia = 50;


    //settings
    int random_music = 0;
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 0;

    /**
     * Each setting is read in its own try, so a missing or non-numeric file keeps only that field
     * at its default (random_music 0, tv_mode 0, brightness 1, no_mic 0).
     */
    public void load_settings(){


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



    }


    //Mic visual functions
    public void start() {
        // Builds and starts a recorder only when none exists, so a repeated onResume reuses a live
        // one; stop() releases it and nulls the field.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Nothing in this class reads the recorded file; the recorder runs so getMaxAmplitude
            // has input.
            mRecorder.setOutputFile(new File(this.getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath()); // Output encoded data to file
            try{
                // Prepare errors are only printed, so a failed prepare shows up as an exception
                // from start() just below, which the outer catch handles.
                try {
                    mRecorder.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mRecorder.start();
            }catch(Exception e){

                // If start fails, this retries once with another output path. A failure here
                // propagates to onResume, which switches to headphone mode with level 1.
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
                mRecorder.start();
            }
        }
    }

    /**
     * Maps screen_temp to a per-tick colour step and a timer period. At 50 the step is 15 at 17
     * ms, so a channel crosses 0..255 in 17 ticks, about 290 ms; at 0 it is 1 at 24 ms, 255 ticks
     * or about 6.1 s. A value that is not a multiple of 5 matches no case and leaves both
     * unchanged.
     */
    public void temp_button(){

        switch (screen_temp) {

            // Settings 0 to 30 keep a step of 1 and lengthen the period from 18 ms to 24 ms as the
            // setting falls; from 35 up the period stays at 17 or 18 ms and the step grows.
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
            // A step of 255 covers a whole channel range in one tick, so colours jump straight to
            // their targets.
            case 100:
                increment = 255;
                speed = 17;

                break;
        }
    }



    public void stop() {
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
     * getMaxAmplitude gives the peak since the previous call, 0..32767, so dividing by 2700 yields
     * about 0..12.1; callers truncate to int, so a peak of 8100 reads as 3 and anything under 2700
     * as 0. With no recorder the result is 0.
     */
    public double getAmplitude() {
        try {
            if (mRecorder != null)
                return  (mRecorder.getMaxAmplitude() / 2700.0);
        } catch (Exception e) {

        }
        return 0;

    }

    /**
     * Schedules one amplitude reading after timeToWait ms and adds its truncated value to
     * noMusicWarningSUM.
     */
    public void oneMusicMeasure(int timeToWait){
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                noMusicWarningSUM = noMusicWarningSUM + (int)getAmplitude();
                Log.e(TAG, "deyalSum = " + noMusicWarningSUM);

            }
        },timeToWait);
    }
    /**
     * Takes ten delayed readings from 400 to 900 ms plus a last one at 950 ms, and warns when
     * their total is 0. Because getMaxAmplitude reports the peak since its previous call and the
     * tick also calls it, each reading covers only the span since the last call by either.
     */
    public void noMusicWarning(){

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

                noMusicWarningSUM = noMusicWarningSUM + (int)getAmplitude();
                // Each reading is truncated to int, so a total under 1 means all eleven peaks were
                // below 2700.
                if(noMusicWarningSUM<1){
                    Toast toast= Toast.makeText(getApplicationContext(),
                            getString(R.string.no_music)+"\uD83C\uDFA4", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                Log.e(TAG, "deyalSumFinal = " + noMusicWarningSUM);
            }
        }, 950);
    }
    /**
     * The torch and fade settings are written here, as 1 or 0 and as the number; onCreate reads
     * them back on the next start.
     */
    @Override
    public void onBackPressed() {
        writeToFile(flashSwitch?"1":"0","circle_f.txt",this);
        writeToFile(String.valueOf(screen_temp),"circle_s.txt",this);
        // The tick would otherwise keep posting work and switching the torch after finish().
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The try keeps a failing step from reaching the lifecycle call, but a throw skips the
        // steps after it.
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
     * Restarts what onPause stopped: the recorder when not in headphone mode, and a fresh tick
     * schedule.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!headphones) {
            try {
                start();
            } catch (Exception e) {
                // With the recorder unusable the tick no longer reads the microphone; a fixed
                // level of 1 stays above 0, so inertia is reset each tick and the colours keep
                // moving.
                headphones=true;
                level=1;
            }
        }
        //reset timer
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // A cancelled Timer cannot take new tasks, so a new one is made on each resume; the first
        // tick runs at once, then every speed ms.
        timer.schedule(myTimerTask, 0, speed);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // speed and screen_temp survive recreation of the activity through this bundle.
        outState.putInt("speed", speed);
        outState.putInt("screen_temp", screen_temp);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onResume, so a restored speed is the period onResume
        // schedules; increment is not recomputed here.
        if (savedInstanceState != null && savedInstanceState.containsKey("speed")) {
            speed = savedInstanceState.getInt("speed");
            screen_temp = savedInstanceState.getInt("screen_temp", screen_temp);
            displayTemp();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Runs on the Timer's background thread and posts each tick to the UI thread, since the tick
     * updates views and shares fields with the click handlers.
     */
    public class MyTimerTask extends TimerTask
    {
        public void run(){
            Circle.this.runOnUiThread(new Runnable() {
                public void run() {

                    // Wrapping before the write keeps the index within 0..9 of the ten-entry ring.
                    if(lastLevelcycle>9){

                        lastLevelcycle=0;
                    }
                    // The level stored is the one left from the previous tick or set since by the
                    // Visualizer, so the new reading below is compared against a history that does
                    // not include itself.
                    levelLast[lastLevelcycle] = level;
                    lastLevelcycle++;

                    // For example, a history whose largest entry is 3 gives 3 here; that entry
                    // drops out after ten more ticks overwrite it.
                    selectedValue=getMaxValue(levelLast);
                    //prevent crashes
                    if(!headphones){
                    // In random mode the level is uniform over 0..11, so the display moves without
                    // any sound input.
                    if (random_music == 0) {
                    try {
                        level = (int) getAmplitude();
                    } catch (Exception e) {
                            level = 1;
                        }
                    } else { try{level = random.nextInt(12);}catch(Exception e){level = 1;}}
                    }

                    // With a zero peak the threshold becomes 1, so the torch needs a level of at
                    // least 2 to come on.
                    if(selectedValue==0)
                    {
                        selectedValue=selectedValue+1;
                    }

                    // Decrement first, then reset: a tick with sound sets 30, and each silent tick
                    // after it counts one down.
                    if(inertia>0){
                        inertia=inertia-1;
                    }

                    if(level>0){
                        inertia=30;
                    }

                    // Slots 1..6 get seeds 0..5, which offset each slot's first flow type so they
                    // start on different colour families; when level and inertia are both 0 no
                    // slot runs and the picture holds still.
                    if(level>0||inertia>0){

                        color_engine(1,0);
                        color_engine(2,1);
                        color_engine(3,2);
                        color_engine(4,3);
                        color_engine(5,4);
                        color_engine(6,5);

                    }
                }});

        }
    }

    int colorTime = 1000;

    /**
     * Indices 1..6 hold the six slots and index 0 is not used; red/green/blue hold the colour last
     * drawn, current* the fading value and target* where it is heading.
     */
    int[] red = new int[7];
    int[] green = new int[7];
    int[] blue = new int[7];
    int[] targetRed = new int[7];
    int[] targetGreen = new int[7];
    int[] targetBlue = new int[7];
    int[] currentRed = new int[7];
    int[] currentGreen = new int[7];
    int[] currentBlue = new int[7];
    /**
     * Per slot colour family 0..5; each fixes one channel at 255 and one at 0 and leaves the third
     * random.
     */
    int[] colorFlowType = new int[7];

    Random random = new Random();

    GradientDrawable g;

    /**
     * Set to 5 once a slot's seed has been added, so the offset applies on that slot's first call
     * only.
     */
    int[] lock = new int[7];

    //color mode controller
    public void color_engine(int slot,int seed){

            // Advances one slot by one tick: on first use it offsets the flow type by seed, picks
            // targets when do_color_switch is set, lets slot 1 drive the torch, redraws the shared
            // gradient, and moves the slot's colour one step toward its target.
            if(lock[slot]!=5) {
                colorFlowType[slot] = colorFlowType[slot] + seed;
                lock[slot] = 5;
            }
    // Seeds can push a type past 5, such as slot 6 with a seed of 5 whose type then reaches 5 plus
    // the existing value; any value above 5 restarts at family 0.
    if(colorFlowType[slot]>5) {
        colorFlowType[slot] = 0;
    }
            // All flags start false and targets at 0, so a slot's first pass finds its colour
            // already at target and, with color_mode 1, the final branch requests a switch; real
            // targets arrive on the following call.
            if(do_color_switch[slot]) {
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
                        // Red fixed at 255 and blue at 0, so the random green lands anywhere from
                        // red at 0 through orange to yellow at 255.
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

                }

                do_color_switch[slot] = false;
            }
        // Only slot 1 drives the torch, so it switches once per tick rather than six times.
        if(slot ==1){
            if(longFlash){
                // This raised level also widens the gradient for slots 2 to 6 this tick. In
                // microphone mode the next tick stores it in the history before reading a new
                // amplitude, so selectedValue sits above 100 for the following ten ticks.
                level = level + 100;
            }
            if(flashSwitch){

                // With a peak of 3, a level of 4 gives a short flash, 5 or more a long flash that
                // sets longFlash, and 3 or less turns the torch off.
                if(level > selectedValue + 1){
                    turnOnFlashLight();
                    longFlash = true;
                }
                else if(level > selectedValue){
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

            // Snapshot this slot's colour for the gradient; slots not yet run this tick keep last
            // tick's values, and the fade below is drawn on the next call.
            red[slot] = currentRed[slot];
            green[slot] = currentGreen[slot];
            blue[slot] = currentBlue[slot];
            // Slot 1's colour sits at both ends, so the outer edge returns to the centre colour;
            // the drawable is rebuilt on every call, six times per tick.
            g = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.rgb(red[1],green[1],blue[1]),Color.rgb(red[2],green[2],blue[2]),Color.rgb(red[3],green[3],blue[3])
                            ,Color.rgb(red[4],green[4],blue[4]),Color.rgb(red[5],green[5],blue[5]),Color.rgb(red[6],green[6],blue[6]),
                            Color.rgb(red[1],green[1],blue[1])});
            g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // Radius in pixels grows with loudness: level 0 gives 500, level 12 gives 620, and a
            // long-flash level of 112 gives 1620.
            g.setGradientRadius(level*10+500);
            bgElement.setBackground(g);

            if (wait>0){

                wait=wait-1;

            } else  if(currentBlue[slot] != targetBlue[slot]||currentGreen[slot] != targetGreen[slot]||currentRed[slot] != targetRed[slot])
            {
                // Each channel steps by increment toward its target and is clamped to it, so it
                // never overshoots: 250 heading for 255 with a step of 15 lands on 255, not 265.
                if(currentRed[slot] < targetRed[slot])
                {
                    currentRed[slot]=currentRed[slot] + increment;
                    if(currentRed[slot] > targetRed[slot])
                    {
                        currentRed[slot]=targetRed[slot];
                    }
                }

                if(currentGreen[slot] < targetGreen[slot])
                {
                    currentGreen[slot]=currentGreen[slot] + increment;
                    if(currentGreen[slot] > targetGreen[slot])
                    {
                        currentGreen[slot]=targetGreen[slot];
                    }
                }

                if(currentBlue[slot] < targetBlue[slot])
                {
                    currentBlue[slot]=currentBlue[slot] + increment;
                    if(currentBlue[slot] > targetBlue[slot])
                    {
                        currentBlue[slot]= targetBlue[slot];
                    }
                }


                //red
                if(currentRed[slot] > targetRed[slot])
                {
                    // A channel raised above is clamped at its target, so these downward checks
                    // act only on channels that started above target.
                    currentRed[slot]=currentRed[slot] - increment;
                    if(currentRed[slot] < targetRed[slot])
                    {
                        currentRed[slot]=targetRed[slot];
                    }
                }

                if(currentGreen[slot] > targetGreen[slot])
                {
                    currentGreen[slot]=currentGreen[slot] - increment;
                    if(currentGreen[slot] < targetGreen[slot])
                    {
                        currentGreen[slot]=targetGreen[slot];
                    }
                }

                if(currentBlue[slot] > targetBlue[slot])
                {
                    currentBlue[slot]=currentBlue[slot] - increment;
                    if(currentBlue[slot] < targetBlue[slot])
                    {
                        currentBlue[slot]=targetBlue[slot];
                    }
                }


            } else { wait=0;
                // Reached once all three channels equal their targets; the slot's colour holds for
                // this tick.
                if(color_mode==0) {
                    colorFlowType[slot] = colorFlowType[slot] + 1;
                }
                else if(color_mode==1) {

                    // Any family 0..5 may come up, including the current one; the next call still
                    // draws a fresh random value for that family's free channel.
                    colorFlowType[slot] = random.nextInt(6);
                    do_color_switch[slot] = true;

                }
            }
    }

    /**
     * Overwrites the app-private file with data; errors are only logged, so a failed save leaves
     * the previous value for the next onCreate.
     */
    private void writeToFile(String data,String filename, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = "+data);
        }
        catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins the file's lines, each prefixed with a newline, and parses the trimmed text: a file
     * holding 50 reads as "\n50", then 50. Text spread over several lines keeps an inner newline
     * after trim and fails to parse.
     */
    private int readFromFile(String filename,Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(filename);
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
        // An absent file or failed read leaves ret empty, and parseInt then throws
        // NumberFormatException; every caller wraps this call in a try, so its field keeps its
        // default.
        return Integer.parseInt(ret.trim());
    }
    /**
     * Shows screen_temp in the digit font, with the setting 0 shown as 1 as the minus button does.
     */
    public void displayTemp(){
        tex.setText(""+screen_temp);
        if (screen_temp==0){
            tex.setText(""+(screen_temp+1));
        }
        tex.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/digits.otf"));
    }
    /**
     * Loads settings, sets up the window, picks microphone or headphone input, wires the three
     * buttons and restores the saved torch and fade settings; the recorder and timer start later
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grad);
        getSupportActionBar().hide();
        // Settings must load before the orientation and brightness choices below read them.
        load_settings();
            if (tv_mode == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The views looked up below come from this layout, which replaces the one set above.
        setContentView(R.layout.activity_black);
        bgElement = findViewById(R.id.back);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.RED);}
        // On API 21 and later this runs after the block above, so the status bar ends black and
        // the window goes full screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }



        // Full brightness applies to this window only.
        if(brightness == 1) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.screenBrightness = 1F;
            this.getWindow().setAttributes(layoutParams);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tex=findViewById(R.id.tex);
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth A2DP or a wired headset means sound goes to the listener rather than the room,
        // so the level comes from the output mix instead of the microphone.
        if(am.isBluetoothA2dpOn()){headphones=true;
            toast= Toast.makeText(getApplicationContext(),"Bluetooth ON  \uD83D\uDD0A", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
        else if(am.isWiredHeadsetOn()){headphones=true;
            toast= Toast.makeText(getApplicationContext(),"Headphones ON  \uD83C\uDFA7", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();}

        else{headphones=false;
            toast= Toast.makeText(getApplicationContext(),"Microphone ON  \uD83C\uDFA4", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
        // no_mic forces headphone mode after the toast, so the microphone is never started.
        if (no_mic == 1) {
            headphones = true;
        }
        // Session 0 attaches the Visualizer to the global output mix rather than one player.
        if(headphones){
            //Create a Visualizer object
            mVisualizer = new Visualizer(0);
            //Make sure the visualizer is enabled only when you actually want to receive data, and
            //when it makes sense to receive data.
            mVisualizer.setEnabled(false);

            Visualizer.OnDataCaptureListener captureListener
                    = new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer,
                                                  byte[] bytes, int samplingRate) {

                    level = Math.abs((bytes[0] & 0xFF) - 128);
                    // bytes[0] is the first waveform sample of each capture, unsigned and centred
                    // on 128. Its distance from 128, 0..128, is scaled by 0.1 to 0..12: silence
                    // gives 0, 64 gives 6, and a full swing gives 12.
                    level = (int) (level*0.1);
                }

                public void onFftDataCapture(Visualizer visualizer,
                                             byte[] bytes, int samplingRate) {
                }
            };

            // Captures at 70% of the highest rate the platform allows, with waveform data on and
            // FFT data off.
            mVisualizer.setDataCaptureListener(captureListener,
                    (int) (Visualizer.getMaxCaptureRate() * .7), true, false);

            //Finally enable the Visualizer reporting only when you need:
            mVisualizer.setEnabled(true);

        }
        // The warning only makes sense when the level comes from the microphone.
        if(!headphones){
            noMusicWarning();}


        // Each step of 5 reapplies temp_button and restarts the timer so the new period applies;
        // the new schedule waits 100 ms before its first tick.
        minus=findViewById(R.id.t3);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(screen_temp>0){
                    screen_temp=screen_temp-5;
                    temp_button();
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);
                    tex.setText(""+screen_temp);
                    if (screen_temp==0){
                        tex.setText(""+(screen_temp+1));
                    }
                    tex.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/digits.otf"));
                }
            }
        });

        plus=findViewById(R.id.t2);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound keeps screen_temp at or below 100, the highest case temp_button
                // handles.
                if(screen_temp<100){
                    screen_temp=screen_temp+5;
                    temp_button();
                    timer.cancel();
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, 100, speed);
                    tex.setText(""+screen_temp);
                    tex.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/digits.otf"));
                }
            }
        });
        flash_btn=findViewById(R.id.flash_btn);
        flash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the torch off here matters because the tick stops switching it once
                // flashSwitch is false.
                if(flashSwitch){
                    turnOffFlashLight();
                    flashSwitch=false;
                    flash_btn.setText("\u2205");
                    Toast.makeText(Circle.this, getString(R.string.flash_off),Toast.LENGTH_LONG).show();
                }
                else{
                    flashSwitch=true;
                    flash_btn.setText("\u2742");
                    Toast.makeText(Circle.this, getString(R.string.flash_on),Toast.LENGTH_LONG).show();}
            }
        });
        tex.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/17348.otf"));
        plus.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gnuolane rg.ttf"));
        minus.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gnuolane rg.ttf"));

        // Off is the default until the saved choice is read below.
        turnOffFlashLight();
        flashSwitch=false;
        flash_btn.setText("\u2205");
        try {
            // Any number other than 0 turns the torch on; an absent file makes readFromFile throw,
            // and the catch keeps it off.
            if(readFromFile("circle_f.txt",this)==0){
                flashSwitch=false;
                flash_btn.setText("\u2205");
            }else{flashSwitch=true;
                flash_btn.setText("\u2742");
            }
        } catch (Exception e){
            turnOffFlashLight();
            flashSwitch=false;
            flash_btn.setText("\u2205");
            Log.e("login activity", "error load flashlight state");
        }
        try {
            // A saved setting replaces the default 50 before onResume schedules the timer, so its
            // period applies from the first tick.
            screen_temp = readFromFile("circle_s.txt",this);
            temp_button();
            displayTemp();
        } catch (Exception e) {

        }
}
    /**
     * Uses the first camera id the system lists; below API 23 it does nothing, and any camera
     * error is only printed.
     */
    public void turnOnFlashLight()
    {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                mCameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(mCameraId, true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors turnOnFlashLight with the torch set off; it is called on each slot 1 tick below the
     * threshold while flashSwitch is on, whether or not the torch is lit.
     */
    public void turnOffFlashLight()
    {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                mCameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(mCameraId, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionToRecordAccepted = false;
        // Only request code 1 is handled; an empty result array counts as denied.
        switch (requestCode){
            case 1:
                permissionToRecordAccepted  = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!permissionToRecordAccepted )
                    Toast.makeText(this, "Can't use the microphone",Toast.LENGTH_LONG).show();
                break;
        }

    }


    /**
     * Needs at least one element, as numbers[0] is read first; with the ten-entry levelLast it
     * returns the loudest stored level.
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
    /**
     * Same scan with the comparison reversed; it too reads numbers[0] first, so an empty array
     * throws.
     */
    public static int getMinValue(int[] numbers){
        int minValue = numbers[0];
        for(int i=1;i<numbers.length;i++){
            if(numbers[i] < minValue){
                minValue = numbers[i];
            }
        }
        return minValue;
    }
}
