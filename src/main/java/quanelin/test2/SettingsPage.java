/*
 * Shows switches for the five shared settings flags and saves each toggle at once to the same
 * private 0/1 files the menu reads. onCreate reads the files and sets the switches from them, and
 * only then attaches listeners, so the initial setChecked calls write nothing. Several listeners
 * call setChecked on another switch, which fires that switch's own listener, so one toggle can
 * cascade into writes to several files. A rate button opens the store listing for this package.
 */
package quanelin.test2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SettingsPage extends AppCompatActivity {

    Button button_rate;
    Switch switch_brightness;
    Switch switch_random_music;
    Switch switch_TVmode;
    Switch switch_no_mic;
    Switch switch_full_screen;


    /**
     * Defaults used when a file is missing; brightness 1 means normal brightness and leaves its
     * switch unchecked.
     */
    int random_music = 0;
    int tv_mode = 0;
    int brightness = 1;
    int no_mic = 0;
    int full_screen = 0;


    /**
     * Same file helpers as the menu activity: a write replaces the previous value, and failures
     * are only logged.
     */
    private void writeToFile(String data, String file_name, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(file_name, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.e("Exception", "written to file = " + data);

        }
        catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Parses the trimmed file content as an int. A missing file leaves an empty string, so
     * parseInt throws and the caller's try keeps the field's default.
     */
    private int readFromFile(String file_name, Context context) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(file_name);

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

        Log.e("Exception", "ret" +ret.trim());

        return Integer.parseInt(ret.trim());
    }


    /**
     * Maps flags onto switches. Brightness is inverted, so a stored 1 shows unchecked and 0 (low
     * brightness) shows checked. This is called before the listeners are attached, so these
     * setChecked calls do not write back.
     */
    public void update_switches_status(){

        if(brightness==1){
            switch_brightness.setChecked(false);
        }else{
            switch_brightness.setChecked(true);
        }

        if(random_music==1){
            switch_random_music.setChecked(true);
        }else{
            switch_random_music.setChecked(false);
        }

        if(tv_mode==1){
            switch_TVmode.setChecked(true);
        }else{
            switch_TVmode.setChecked(false);
        }

        if(no_mic==1){
            switch_no_mic.setChecked(true);
        }else{
            switch_no_mic.setChecked(false);
        }

        if(full_screen==1){
            switch_full_screen.setChecked(true);
        }else{
            switch_full_screen.setChecked(false);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page);

        getSupportActionBar().hide();

        // Window flags are set only on API 21 and above, where setStatusBarColor exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        switch_brightness = findViewById(R.id.switch_brightness);
        switch_random_music = findViewById(R.id.switch_random_music);
        switch_TVmode = findViewById(R.id.switch_TVmode);
        switch_no_mic = findViewById(R.id.switch_microphone);
        switch_full_screen = findViewById(R.id.switch_full_screen);


        // change text on top of the page
        TextView text_view = findViewById(R.id.top_text);
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/ms1.otf");
        text_view.setTypeface(typeFace);
        text_view.setText(getString(R.string.SETTINGS));

        // set labels of the switches
        switch_TVmode.setText("  \uD83D\uDCFA   "+ getString(R.string.tv_mode));
        switch_no_mic.setText("  \uD83C\uDFA4   "+ getString(R.string.player_mode));
        switch_brightness.setText("  \uD83D\uDD06   "+ getString(R.string.low_brightness));
        switch_random_music.setText("  \uD83D\uDD03    "+ getString(R.string.random_colors));
        switch_full_screen.setText("  ➕    "+getString(R.string.full_screen));

        // Each read is separate, so one bad file leaves only its own default.
        try{brightness = readFromFile("brightness.txt",this);}catch(Exception e){ }
        try{random_music = readFromFile("random_music.txt",this);}catch(Exception e){ }
        try{tv_mode = readFromFile("tv_mode.txt",this);}catch(Exception e){ }
        try{no_mic = readFromFile("no_mic.txt",this);}catch(Exception e){ }
        try{full_screen = readFromFile("full_screen.txt",this);}catch(Exception e){ }

        // function to set all switches status
        update_switches_status();

        // check the status of tv_mode
        if(tv_mode == 1){ setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); }else setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // listeners start
        switch_brightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checked means low brightness and stores 0; unchecked stores 1, matching the inverted
            // mapping in update_switches_status.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    writeToFile("0", "brightness.txt",SettingsPage.this);
                }else{
                    writeToFile("1", "brightness.txt",SettingsPage.this);
                    Log.e("login activity", "sw1 - off");
                }
            }
        });

        switch_random_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning random_music on stores no_mic 0 and unchecks the no_mic switch. If that
                // switch was on, its listener runs and writes no_mic 0 again, so this path does
                // not leave both flags at 1.
                if(isChecked == true){
                    writeToFile("1", "random_music.txt",SettingsPage.this);
                    writeToFile("0", "no_mic.txt",SettingsPage.this);
                    switch_no_mic.setChecked(false);
                }else{
                    writeToFile("0", "random_music.txt",SettingsPage.this);
                }
            }
        });

        switch_TVmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning TV mode on also sets low brightness and no_mic. Checking switch_no_mic
                // fires its listener, which writes random_music 0 and unchecks that switch, and
                // that switch's listener then writes random_music 0 as well. Example: from all
                // off, one tap leaves tv_mode 1, brightness 0, no_mic 1 and random_music 0.
                if(isChecked == true){
                    // tv mode is on
                    writeToFile("1", "tv_mode.txt",SettingsPage.this);
                    writeToFile("0", "brightness.txt",SettingsPage.this);
                    writeToFile("1", "no_mic.txt",SettingsPage.this); // disable the mic
                    switch_no_mic.setChecked(true);
                    // Checking the brightness switch fires its listener, which writes brightness 0
                    // again when the switch was off.
                    switch_brightness.setChecked(true);

                }else{
                    // Turning TV mode off resets brightness to 1 and no_mic to 0 in the files
                    // only; the brightness and no_mic switches keep their checked state on screen.
                    writeToFile("0", "tv_mode.txt",SettingsPage.this);
                    writeToFile("1", "brightness.txt",SettingsPage.this);
                    writeToFile("0", "no_mic.txt",SettingsPage.this);
                }
            }
        });


        switch_no_mic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning no_mic on clears random_music both in the file and on the switch,
                // mirroring the random_music listener.
                if(isChecked == true){
                    Log.e("login activity", "sw2 - on");
                    writeToFile("1", "no_mic.txt",SettingsPage.this);
                    writeToFile("0", "random_music.txt",SettingsPage.this);
                    switch_random_music.setChecked(false);

                }else{
                    Log.e("login activity", "sw2 - off");
                    writeToFile("0", "no_mic.txt",SettingsPage.this);
                }

            }
        });


        switch_full_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the full_screen file is written; no other flag or switch is touched.
                if(isChecked == true){
                    writeToFile("1", "full_screen.txt",SettingsPage.this);

                }else{
                    writeToFile("0", "full_screen.txt",SettingsPage.this);
                }
            }
        });


        // rate button
        button_rate = findViewById(R.id.button_rate);
        button_rate.setText(getString(R.string.rate)+"    ★★★★★" );
        button_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market URI first and falls back to the web store page when
                // no activity can handle it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

            }
        });// rate end


        // color settings navigation bar
        Window window = getWindow();
        window.setNavigationBarColor(Color.parseColor("#1e1e1e"));



    }
}
