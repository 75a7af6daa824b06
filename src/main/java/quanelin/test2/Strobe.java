/*
 * Runs a full-screen light show on a java.util.Timer whose task hops to the UI thread and calls
 * tick, which subclasses override. setContent binds each subclass's layout into the shared view
 * fields before onCreate wires the speed and torch buttons. Settings come from one-number files in
 * app storage: load_settings reads five switches, and onCreate reads the torch choice and period
 * from files named by filePrefix, which onBackPressed writes back. onResume builds a fresh timer
 * and onPause cancels it and turns the torch off, so ticks run only while the activity is in
 * front.
 */
package quanelin.test2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

import quanelin.test2.databinding.ActivityStrobeBinding;

/**
 * A strobe: each timer tick turns the screen white or black in turn, and the torch follows the
 * white while flash_btn has it on. Flare and Sync share its settings, speed, torch and files.
 */
public class Strobe extends AppCompatActivity {

    /**
     * Bound by setContent; each subclass binds its own layout's views to these same fields, so the
     * shared code here works on any of them.
     */
    RelativeLayout bgElement;
    TextView tex;
    Button flash_btn, plus, minus;
    /**
     * Replaced by startTimer on each resume and speed change; onPause and onBackPressed cancel it.
     */
    Timer timer;
    MyTimerTask myTimerTask;
    CameraManager camManager;
    String mCameraId;
    /**
     * True lets turnOnFlashLight and turnOffFlashLight reach the torch; false makes both do
     * nothing. Saved as 1 or 0 in the _f file.
     */
    boolean flashSwitch = true;
    /**
     * The colour the last tick showed; tick flips it, so one white-and-black cycle takes two
     * periods.
     */
    boolean white = false;
    /**
     * Timer period in ms, from 20 (t2, faster) to 500 (t3, slower).
     */
    int speed = 100;
    /**
     * Brightness starts on and the others off until load_settings reads a file; here full_screen,
     * tv_mode and brightness act only when 1.
     */
    int random_music = 0, tv_mode = 0, brightness = 1, no_mic = 0, full_screen = 0;

    /**
     * Each setting is read in its own try, so a missing file keeps only that field's default.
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
     * Runs on the Timer's own thread, so it posts tick to the UI thread, where views may be
     * changed.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
        }
    }

    /**
     * At speed 100 the screen is white for 100 ms, then black for 100 ms, five flashes a second,
     * while displayTemp shows 10.
     */
    public void tick() {
        white = !white;
        int color = white ? Color.WHITE : Color.BLACK;
        bgElement.setBackgroundColor(color);
        getWindow().setNavigationBarColor(color);
        if (white) {
            turnOnFlashLight();
        } else {
            turnOffFlashLight();
        }
    }

    /**
     * Prefix of the files that keep the torch choice (_f) and the speed (_s).
     */
    public String filePrefix() {
        // Flare returns flare, so its files are flare_f.txt and flare_s.txt.
        return "strobe";
    }

    /**
     * Called first in onCreate, before any listener or text is set on the bound views; subclasses
     * override it to inflate their own layout.
     */
    public void setContent() {
        ActivityStrobeBinding binding = ActivityStrobeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bgElement = binding.back;
        tex = binding.tex;
        flash_btn = binding.flashBtn;
        plus = binding.t2;
        minus = binding.t3;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so every start builds a new one.
     */
    public void startTimer() {
        // Without the cancel, a speed click would leave the old timer ticking alongside the new
        // one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // Delay 0 runs the first tick at once; after that a tick comes every speed ms.
        timer.schedule(myTimerTask, 0, speed);
    }

    @Override
    public void onBackPressed() {
        // Both files are written before finish, so the next onCreate of this activity reads back
        // the same torch choice and period.
        writeToFile(flashSwitch ? "1" : "0", filePrefix() + "_f.txt", this);
        writeToFile(String.valueOf(speed), filePrefix() + "_s.txt", this);
        timer.cancel();
        timer.purge();
        // Turned off while flashSwitch still says on, so a lit torch does not stay lit after the
        // screen closes.
        turnOffFlashLight();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticks stop while the activity is hidden, and the torch is turned off so it is not left
        // lit between ticks.
        timer.cancel();
        timer.purge();
        turnOffFlashLight();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    /**
     * Shows the speed as ticks per second.
     */
    public void displayTemp() {
        // speed is a period in ms, so 1000 / speed is ticks per second, cut to an integer: 50 ms
        // shows 20, 40 ms shows 25, 30 ms shows 33.
        tex.setText(Integer.toString(1000 / speed));
        tex.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digits.otf"));
    }

    public void full_screen() {
        // Sticky immersive mode lays the content under hidden status and navigation bars; a swipe
        // shows the bars only for a while.
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The bars came back: hide them again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(flags);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent must come first: every later step uses the views it binds.
        setContent();
        getSupportActionBar().hide();
        // Settings are loaded before the flags below read them.
        load_settings();

        if (full_screen == 1) {
            full_screen();
        }
        if (tv_mode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (brightness == 1) {
            WindowManager.LayoutParams layout = window.getAttributes();
            // 1F asks for full brightness for this window only, overriding the system level while
            // it is shown.
            layout.screenBrightness = 1F;
            window.setAttributes(layout);
        }
        // Keeps the display from timing out while the show runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // t2 shortens the period by 10 ms down to a floor of 20: from 100 it takes eight
                // clicks to reach 20, shown as 50.
                if (speed > 20) {
                    speed -= 10;
                }
                // The timer is rebuilt so the new period takes effect at once.
                startTimer();
                displayTemp();
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // t3 lengthens it by 10 ms up to 500, shown as 2.
                if (speed < 500) {
                    speed += 10;
                }
                startTimer();
                displayTemp();
            }
        });
        flash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch goes off before the switch, since turnOffFlashLight does nothing once
                // it is off.
                if (flashSwitch) {
                    turnOffFlashLight();
                    flashSwitch = false;
                    flash_btn.setText("∅");
                } else {
                    flashSwitch = true;
                    flash_btn.setText("❂");
                }
            }
        });
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/gnuolane rg.ttf");
        plus.setTypeface(font);
        minus.setTypeface(font);

        // A missing file leaves the torch on and the speed at its default.
        try {
            // Any stored number other than 0 means on.
            flashSwitch = readFromFile(filePrefix() + "_f.txt", this) != 0;
        } catch (Exception e) {
        }
        flash_btn.setText(flashSwitch ? "❂" : "∅");
        try {
            // A saved speed replaces the constructor's default, 100 here or 50 in Flare.
            speed = readFromFile(filePrefix() + "_s.txt", this);
        } catch (Exception e) {
        }
        // Runs after the saved speed is read, so the text matches the period the first timer will
        // use.
        displayTemp();

        // setTorchMode needs API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the torch methods return at once, so the button is hidden.
            flash_btn.setVisibility(View.INVISIBLE);
        }
    }

    public void turnOnFlashLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
        if (flashSwitch) {
            try {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                // The first camera id is taken as the torch; an empty list throws here and is
                // caught below, leaving the torch unchanged.
                mCameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(mCameraId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void turnOffFlashLight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // setTorchMode needs API 23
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

    void writeToFile(String data, String filename, Context context) {
        try {
            // MODE_PRIVATE replaces any earlier content, so each file holds only the latest value.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * A missing file leaves ret empty, so parseInt throws and the caller keeps its default.
     */
    int readFromFile(String filename, Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString;
            while ((receiveString = bufferedReader.readLine()) != null) {
                // Each line gets a leading newline; trim removes the first, so only a single-line
                // number parses.
                stringBuilder.append("\n").append(receiveString);
            }
            inputStream.close();
            ret = stringBuilder.toString();
        } catch (Exception e) {
            Log.e("login activity", "File not found: " + e.toString());
        }
        // Non-numeric content also throws NumberFormatException to the caller.
        return Integer.parseInt(ret.trim());
    }
}
