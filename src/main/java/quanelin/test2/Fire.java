/*
 * Plays a looping sound and steps the background through a repeating sequence of red and green
 * mixes, with blue held at zero. Two buttons change how often the colour steps. onCreate sets up
 * the window, the sound and the first Timer. Each tick of MyTimerTask moves to the UI thread and
 * advances the shared red, green and stage fields by one step. A cancelled Timer cannot be
 * scheduled again, so every speed change and every resume builds a new Timer and task.
 */
package quanelin.test2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Fire extends AppCompatActivity{

    RelativeLayout bgElement;
    Button minus,plus;
    TextView tex;
    Timer timer;
    MyTimerTask myTimerTask;
    MediaPlayer mp;
    Random random;
    int partyState=0;
    Handler handler = new Handler();
    /**
     * Period in milliseconds between colour steps. Timer.schedule rejects a period of zero or
     * less, so the plus button keeps it at 1 or above.
     */
    int speed = 20;
    int colorTime = 1000;
    int red = 240;
    int green = 0;
    int blue = 0;
    /**
     * Which of the seven colour phases the task is in. Together with red and green it carries the
     * animation from one tick to the next.
     */
    int stage = 1;
    int colorFlowType = 0;
    int oldColorFlowType = 0;

    @Override
    public void onBackPressed() {
        // Cancelling stops any further ticks, and purge drops the cancelled tasks from the Timer's
        // queue before the activity finishes.
        timer.cancel();
        timer.purge();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the colour ticks while the activity is hidden. onResume replaces this Timer
        // because a cancelled one cannot be reused.
        timer.cancel();
        if(mp!=null){
            mp.pause();
            // The player is released when the activity is finishing or being recreated, as on a
            // rotation. A plain pause keeps it so it is not freed while the activity may come back.
            if(isFinishing() || isChangingConfigurations()){
                mp.stop();
                mp.release();
            }
        }
    }

    /**
     * Starts the paused sound again, and the colours with a new Timer at the current speed, which
     * onRestoreInstanceState may have brought back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mp.start();
        // Cancelling first leaves only one Timer posting colour steps. On the first resume this
        // stops the Timer that onCreate started.
        timer.cancel();
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask,0,speed);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the interval is kept. The colour stage and channel values start again from their
        // field defaults after recreation.
        outState.putInt("speed",speed);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            if(savedInstanceState.containsKey("speed")){
                // This runs after onCreate and before onResume. onCreate's first Timer uses the
                // default of 20, and onResume then reschedules with the restored value.
                speed = savedInstanceState.getInt("speed");
            }

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main5);


        bgElement = findViewById(R.id.back);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            // On Lollipop and later the window draws the status bar, which is set to black, and
            // the layout switches to full screen.
            Window window = Fire.this.getWindow(); window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A brightness of 1 is the top of the 0 to 1 range and applies only while this window is
        // shown.
        layoutParams.screenBrightness = 1;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tex = findViewById(R.id.tex);
        mp = MediaPlayer.create(this,R.raw.fire);
        // The sound repeats until onPause pauses or releases the player.
        mp.setLooping(true);
        mp.start();

        // set up timer to change color
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // Runs the first step at once, then one step every speed milliseconds.
        timer.schedule(myTimerTask,0,speed);

        // timers speed
        minus =findViewById(R.id.t3);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A longer period slows the cycle, for example 20 becomes 25. The new Timer waits
                // 50 ms before its first step.
                speed+=5;
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask,50,speed);
            }
        });

        plus = findViewById(R.id.t2);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shortens the period by 5, but any value of 5 or below becomes 1. For example 10
                // goes to 5, then to 1, and then stays at 1.
                if(speed>5)
                    speed-=5;
                else
                    speed = 1;
                timer.cancel();
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask,0,speed);
            }
        });

        // Loads the same asset font for the label and both buttons.
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
        plus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
        minus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf"));
    }

    /**
     * Runs on the Timer's background thread, so the step is posted to the UI thread, where the
     * button handlers also run. The colour fields are therefore changed only on that thread.
     */
    public class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    colorFlowType++;
                    if(colorFlowType>2)
                        colorFlowType = 0;
                    // This reset leaves colorFlowType at 0 before the switch, so case 0 is the
                    // branch taken on every tick.
                    colorFlowType = 0;
                    switch (colorFlowType){
                        case 0:
                            // The stage checks are separate ifs, so when one stage ends, the next
                            // stage also runs in the same tick. For example, when stage 1 lifts
                            // green to 150, stage 2 sets red to 255 and drops green to 135 in that
                            // tick. The equality checks depend on green only ever moving in steps
                            // of 15 from 0.
                            if(stage==1){
                                red=220;
                                green+=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==150)
                                    ++stage;
                            }
                            if (stage==2){
                                red=255;
                                green-=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==45)
                                    stage=3;
                            }
                            if(stage==3){
                                green+=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==180)
                                    stage=4;
                            }
                            if(stage==4){
                                // Green falls from 180 to 30 in ten steps, which takes red from
                                // 255 down to 165. Red then jumps back to 255 for stage 5.
                                red-=9;
                                green-=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==30){
                                    stage=5;
                                    red=255;
                                }
                            }
                            if(stage==5){
                                green+=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==180)
                                    stage=6;
                            }
                            if(stage==6){
                                green-=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==45)
                                    stage=7;
                            }
                            if(stage==7){
                                // Stage 7 starts with green at 45 and red at 255. Three steps give
                                // green 30, 15 and 0, and red 230, 205 and 180. Stage 1 then sets
                                // red to 220 on the next tick.
                                red-=25;
                                green-=15;
                                bgElement.setBackgroundColor(Color.rgb(red,green,blue));
                                if(green==0){
                                    stage=1;
                                }
                            }
                            break;
                        case 1:
                            //magenta
                            bgElement.setBackgroundColor(Color.MAGENTA);
                            break;
                        case 2:
                            bgElement.setBackgroundColor(Color.rgb(255,102,0));
                            break;
                        case 3:
                            bgElement.setBackgroundColor(Color.CYAN);
                            break;
                        case 4:
                            bgElement.setBackgroundColor(Color.RED);
                            break;
                        case 5:
                            bgElement.setBackgroundColor(Color.BLUE);
                            break;
                        case 6:
                            bgElement.setBackgroundColor(Color.rgb(250,40,100));
                            break;
                        case 7:
                            bgElement.setBackgroundColor(Color.YELLOW);
                            break;
                        default:
                            bgElement.setBackgroundColor(Color.WHITE);
                            break;
                    }
                    // The navigation bar takes the same red, green and blue values as the case 0
                    // background.
                    getWindow().setNavigationBarColor(Color.rgb(red,green,blue));
                }
            });
        }
    }
}
