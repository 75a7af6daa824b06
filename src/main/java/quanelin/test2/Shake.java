/*
 * Runs a full-screen party light that flashes the screen, and optionally the camera torch, when
 * the phone is shaken. The accelerometer's ShakeDetector only raises the shake flag. A repeating
 * Timer fires every speed milliseconds, and its MyTimerTask, on the UI thread, uses that flag to
 * pick a new random color or, without a shake, fades the current color toward black. The plus and
 * minus buttons rebuild the timer with a shorter or longer period, and the flash button toggles
 * torch use. Display settings are read from small integer files in onCreate, and the back key
 * writes the torch state and speed back for the next start.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Shake extends AppCompatActivity {
    TextView tex;
    Timer timer;
    int partyState=0;
    Button plus,minus,mtop,ptop,flash_btn;
    RelativeLayout bgElement;
    String levelHistory;
    Window window;
    Toast toast;
    /**
     * Current background channels, kept between ticks so that a fade can keep darkening the last
     * color shown.
     */
    int red,green,blue;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    CameraManager camManager;
    String mCameraId;
    Handler handler = new Handler();
    private static final String TAG="myApp";
    /**
     * Timer period in milliseconds, kept between 10 and 110 by the buttons; the number shown is
     * 110 minus it, so a shorter period reads as a higher value.
     */
    int speed=50,level=0,prevLevel=0;
    int noMusicWarningSUM =0;
    boolean flag=false;
    int[] levelLast=new int[10];
    int lastLevelcycle=0;
    int maxValue=0,selectedValue=0;
    /**
     * shake is set by the sensor callback and cleared by the next timer tick; fade marks a tick
     * that darkens the current color; flashSwitch says whether shakes may light the torch.
     */
    boolean shake=false,fade=false,flashSwitch=false;
    /**
     * Settings loaded as integers from files; for the ones onCreate checks, 1 turns the feature
     * on.
     */
    int rotate=0, tv_mode=0, brightness=1, no_mic=0, full_screen=0;
    int colorTime=1000;
    /**
     * Index of the current color: 0 to 7 pick fixed colors, and any other value takes the fade
     * branch.
     */
    int colorFlowType=0;
    int oldColorFlowType=0;
    Random random = new Random();
    MyTimerTask myTimerTask;

    /**
     * Each setting is read in its own try, so one missing or unreadable file leaves only that
     * field at its default and the rest still load.
     */
    public void load_settings(){
        try{
            rotate=readFromFile("rotate.txt", this);
        }catch (Exception e){
        }
        try{
            tv_mode=readFromFile("tv_mode.txt", this);
        }catch (Exception e){
        }
        try{
            brightness=readFromFile("brightness.txt", this);
        }catch (Exception e){
        }
        try{
            no_mic=readFromFile("no_mic.txt", this);
        }catch (Exception e){
        }
        try{
            full_screen=readFromFile("full_screen.txt", this);
        }catch (Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the torch toggle as 1 or 0 and the current speed, the files onCreate reads back.
        // It then stops the timer and the torch before finishing, so no tick can light the torch
        // after the activity is gone.
        if (flashSwitch) {
            writeToFile("1","shake_f.txt", this);
        } else {
            writeToFile("0","shake_f.txt", this);
        }
        writeToFile(String.valueOf(speed),"shake_s.txt", this);
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for shakes and flashing while paused
        mSensorManager.unregisterListener(mShakeDetector);
        timer.cancel();
        turnOffFlashLight();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each resume builds a new one with the speed
     * read from shake_s.txt or restored from the bundle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(mShakeDetector, mAccelerometer,	SensorManager.SENSOR_DELAY_UI);
        // On the first resume the timer from onCreate is still running, so it is cancelled here to
        // leave only one task; cancelling an already cancelled timer does nothing.
        timer.cancel();
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 0, speed);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen speed across a recreation such as a rotation, which would otherwise
        // bring back the file value or the default.
        outState.putInt("speed", speed);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate and before onResume, so the restored speed replaces the file
        // value and becomes the period onResume schedules with.
        if (savedInstanceState != null && savedInstanceState.containsKey("speed")) {
            speed = savedInstanceState.getInt("speed");
            displayTemp();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Overwrites the whole file in app-private storage with data; a failure is only logged, so
     * callers never see an error.
     */
    private void writeToFile(String data, String filename, Context context) {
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
     * Joins the file's lines, each preceded by a newline, trims the result and parses it as an
     * int. A file that can't be opened is only logged here, and the parse then throws
     * NumberFormatException, as any non-numeric content does, so callers must catch it and keep
     * their default.
     */
    private int readFromFile(String filename, Context context) {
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
        return Integer.parseInt(ret.trim());
    }

    /**
     * Shows the speed as 110 minus the period: 50 ms shows 60, 10 ms shows 100, and the slowest
     * 110 ms shows 1 instead of 0. The digits font is loaded from assets again on each call.
     */
    public void displayTemp(){
        if(speed==110){
            tex.setText(Integer.toString(110-(speed)+1));
        }
        else{
            tex.setText(Integer.toString(110-(speed)));
        }
        Typeface font=Typeface.createFromAsset(this.getAssets(), "fonts/digits.otf");
        tex.setTypeface(font);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. The system clears these flags
     * when the user brings the bars back, so the listener re-applies the same flags whenever it
     * sees FULLSCREEN cleared.
     */
    public void full_screen(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);

        // Settings must load before the checks below that read full_screen, tv_mode and
        // brightness.
        load_settings();

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        if(full_screen==1){
            full_screen();
        }

        if(tv_mode==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bgElement = findViewById(R.id.back);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window=Shake.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.RED);
        }

        // Both blocks run on Lollipop and later, and this one runs last, so the status bar ends up
        // black; it also hides the status bar with FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.BLACK);

            //hide the status bar

            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(brightness==1){
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // 1F is the maximum brightness, applied to this window only.
            layout.screenBrightness = 1F;
            getWindow().setAttributes(layout);
        }

        // Keeps the display on while the light show runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        // The callback only raises the flag and the timer tick decides what a shake does, so
        // several shakes between two ticks collapse into one color change.
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake(int count) {
                shake=true;
            }
        });

        toast = Toast.makeText(getApplicationContext(),getString(R.string.move), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

        tex=findViewById(R.id.tex);
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // This first timer uses the default 50 ms period because the saved speed is read further
        // down; onResume cancels it and starts one with the loaded speed.
        timer.schedule(myTimerTask, 0, speed);

        minus=findViewById(R.id.t3);
        minus.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Minus lengthens the period by 5 ms up to 110, and a value outside 10 to 105 is
                // left unchanged. For example, 105 becomes 110, and a further press keeps 110.
                if(speed>=10&&speed<=105){
                    speed+=5;
                }
                // The timer is rebuilt because a scheduled Timer's period can't be changed; this
                // one starts after a 100 ms delay.
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 100, speed);
                if(speed==110){
                    tex.setText(Integer.toString(110-(speed)+1));
                }
                else{
                    tex.setText(Integer.toString(110-(speed)));
                }
                Typeface font=Typeface.createFromAsset(getAssets(), "fonts/digits.otf");
                tex.setTypeface(font);
            }

        });
        plus=findViewById(R.id.t2);
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plus shortens the period by 5 ms down to a floor of 10: 15 becomes 10, and 10
                // stays 10. Within the range the buttons keep, the result is at most 105, so the
                // 110 case needs no special display here.
                if(speed>10){ speed-=5;
                }
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 0, speed);
                tex.setText(Integer.toString(110 - (speed)));
                Typeface font=Typeface.createFromAsset(getAssets(), "fonts/digits.otf");
                tex.setTypeface(font);
            }
        });
        flash_btn=findViewById(R.id.flash_btn);
        flash_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Only flips the flag and its label; the timer ticks switch the torch itself.
                if(flashSwitch){
                    flashSwitch=false;
                    flash_btn.setText("∅");
                }
                else{
                    flashSwitch=true;
                    flash_btn.setText("❂");
                }
            }
        });
        Typeface font1=Typeface.createFromAsset(getAssets(), "fonts/17348.otf");
        tex.setTypeface(font1);
        Typeface font2=Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf");
        plus.setTypeface(font2);
        minus.setTypeface(font2);
        try{
        // Any stored value other than 0 means on, and a missing or unreadable file also turns
        // torch use on.
        if(readFromFile("shake_f.txt", this)==0){
            flashSwitch=false;
            flash_btn.setText("∅");
        }
        else{
            flashSwitch=true;
            flash_btn.setText("❂");}}
        catch(Exception e){
            flashSwitch=true;
            flash_btn.setText("❂");
            Log.e("login activity", "error load flashlight state");}
        try{
            // Replaces the default period with the saved one when the file parses; the running
            // timer keeps its old period until onResume rebuilds it.
            speed=readFromFile("shake_s.txt", this);
            displayTemp();
        }catch (Exception e){}
        // The torch calls need API 23, so the toggle is hidden on older devices; flashSwitch may
        // still be true, but the torch methods return at once there.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            flash_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lights the torch of the first camera listed. Any failure, including a device with no
     * cameras, where index 0 is out of bounds, is only printed.
     */
    public void turnOnFlashLight(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        try {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            mCameraId=camManager.getCameraIdList()[0];
            camManager.setTorchMode(mCameraId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every tick without a shake, so the torch is turned off again and again; it uses
     * the same first camera ID as turnOnFlashLight.
     */
    public void turnOffFlashLight(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        try {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            mCameraId=camManager.getCameraIdList()[0];
            camManager.setTorchMode(mCameraId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; a denied request, or a cancelled one with an empty
        // result array, shows a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Can't use the microphone", Toast.LENGTH_LONG).show();
                }
        }
    }
    /**
     * Runs on the Timer's background thread, so all its work is posted to the UI thread, where
     * views and window colors may be changed and the shared fields are read and written.
     */
    public class MyTimerTask extends TimerTask {


        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Remembering the previous index lets a shake avoid repeating the same color.
                    oldColorFlowType=colorFlowType;
                    if(shake){
                        if(flashSwitch){
                            turnOnFlashLight();
                        }
                        shake=false;
                        // A shake picks 0 to 7, and if that equals the last index it moves up by
                        // one. So 3 after 3 becomes 4, while 7 after 7 becomes 8 and takes the
                        // fade branch.
                        colorFlowType=random.nextInt(8);
                        if(colorFlowType==oldColorFlowType){
                            colorFlowType+=1;
                        }
                    }
                    else{
                        // A tick without a shake turns the torch off and selects the fade branch,
                        // so each shake lights the torch for one tick.
                        turnOffFlashLight();
                        colorFlowType=9;
                    }

                    switch (colorFlowType)
                    {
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

                        case 4:
                            red = 0;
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
                        // Any index outside 0 to 7 keeps the last channels and only marks the tick
                        // as a fade.
                        default:
                            fade=true;
                    }
                    if(fade) {
                        fade=false;
                        // Each fade tick takes 51 from every channel and clamps at 0, so a full
                        // 255 falls through 204, 153, 102 and 51 to black in five ticks; at 50 ms
                        // per tick that is a quarter second.
                        if(red>50){
                            red=red-51;}
                        else{ red=0; }
                        if(green>50){
                            green=green-51;}
                        else{ green=0; }
                        if(blue>50){
                            blue=blue-51;}
                        else{ blue=0; }
                        getWindow().setNavigationBarColor(Color.rgb(red, green, blue));
                        bgElement.setBackgroundColor(Color.rgb(red, green, blue));
                    }
                    else{
                        bgElement.setBackgroundColor(Color.rgb(red, green, blue));
                        getWindow().setNavigationBarColor(Color.rgb(red, green, blue));
                    }
                }
            });
        }
    }
    /**
     * Returns the largest element by one scan that starts from the first, so {3, 9, 4} gives 9;
     * the array must hold at least one element, or the first read throws.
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
