/*
 * Shows the app's main menu: on creation it loads 0/1 flags from small private text files, writes
 * first-run defaults, locks the orientation, picks a phone or tablet layout by screen diagonal,
 * loads a banner ad and wires each menu button to an activity. Most buttons go through
 * button_click, which launches the target only when microphone access is granted or the
 * random_music flag is set, and otherwise offers to request the permission or switch to that flag.
 * The flags are shared with SettingsPage through the same file names. onResume rereads tv_mode, so
 * a change made there sets the orientation on return.
 */
package quanelin.test2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class Main2Activity extends AppCompatActivity {

    private static final String TAG = "Colors";
    private AdView mAdView; // google ads

    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button bflash;
    Button bflash2;
    Button button11;
    Button button12;

    // permission
    boolean show_perm_error = false;

    /**
     * 1 when the screen is locked to landscape, 0 for portrait; set only from tv_mode in
     * rotation(), and also used by onCreate to force the tablet layout.
     */
    int rotate = 0;
    /**
     * Settings flags, each 0 or 1, mirrored from the private file of the same name; they keep
     * these defaults when a file is missing or unreadable.
     */
    int tv_mode = 0;
    int no_mic = 0;
    int initial_settings = 0;
    int random_music = 0;


    /**
     * Reads each flag in its own try block, so one missing or malformed file leaves only that
     * field at its current value. readFromFile throws NumberFormatException when a file is absent,
     * because the empty result cannot be parsed.
     */
    public void load_settings(){

        try{
            random_music = readFromFile("random_music.txt",this);
        }catch(Exception e){ }

        try{
            tv_mode = readFromFile("tv_mode.txt",this);
        }catch(Exception e){ }

        try{
            initial_settings = readFromFile("initial_settings.txt",this);
        }catch(Exception e){ }

        try{
            no_mic = readFromFile("no_mic.txt",this);
        }catch(Exception e){ }

    }

    public void button_click(final Class mode){
        // The condition groups as (granted AND show_perm_error false) OR random_music==1, so with
        // the random_music flag set the target opens even without microphone access.
        if((ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && show_perm_error==false || random_music==1){
            startActivity(new Intent(this, mode));
        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("🔊 🎶 🎤");
            builder.setMessage(getString(R.string.no_rec_audio_perm));
            builder.setPositiveButton("    ✅    ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Requests the permissions with request code 1. The target activity is not
                    // started from this button, so the user taps the menu entry again once access
                    // is granted.
                    ActivityCompat.requestPermissions(Main2Activity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            });
            builder.setNeutralButton("    ❌    ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Declining switches the app to random_music mode and clears no_mic, the same
                    // pairing SettingsPage writes, so later clicks pass the check above without
                    // asking again.
                    writeToFile("1", "random_music.txt",Main2Activity.this);
                    writeToFile("0", "no_mic.txt",Main2Activity.this);
                    Intent intent = new Intent(Main2Activity.this , mode);
                    Main2Activity.this.startActivity(intent);
                }
            });

            builder.show();

        }
    }


    /**
     * Picks a typeface from assets by the device language code: Greek and Japanese get their own
     * font files, and every other language gets the default one. A new Typeface is created on each
     * call.
     */
    public void change_font(Button bt) {
        if (Locale.getDefault().getLanguage().equals("el")) {
            bt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/greek3.otf"));
        } else if(Locale.getDefault().getLanguage().equals("ja")){
            bt.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/japan2.ttf"));
        } else{
            bt.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/ms1.otf"));
        }
    }

    /**
     * Overwrites the whole private file with data, since MODE_PRIVATE truncates it. Failures are
     * only logged, so a caller cannot tell that the value was not saved.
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
     * Returns the file's content parsed as an int. Each line is prefixed with a newline and the
     * result is trimmed, so a file holding "1" becomes "\n1" and then 1. A file with the two lines
     * "1" and "0" trims to "1\n0", and parseInt throws.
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
            // A missing file is only logged here and leaves ret empty, so the parseInt below
            // throws and the caller keeps its field's previous value.
            Log.e("login activity", "File not found: " + e.toString());
        }

        Log.e("Exception", "ret" +ret.trim());
        return Integer.parseInt(ret.trim());


    }

    /**
     * Derives rotate from tv_mode and locks the orientation: tv_mode 1 gives landscape, and any
     * other value gives portrait.
     */
    public void rotation(){
        Log.d("debug", "rotat tv mode =  : " + tv_mode);
        if(tv_mode == 1){
            rotate = 1;
        }else rotate = 0;

        if(rotate == 0){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings page may have changed tv_mode since onCreate.
        try{
            // Wrapped in a try so that a missing or malformed file keeps the last tv_mode.
            tv_mode = readFromFile("tv_mode.txt",this);
        }catch(Exception e){ }
        rotation();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        // Settings must be loaded before rotation() and the layout choice below, both of which
        // depend on tv_mode through rotate.
        load_settings();

        // initial_settings stays 0 only when its file is missing or unreadable, which marks a
        // first run. Defaults are then written for the other pages, while random_music and no_mic
        // are not written, so their fields keep 0.
        if(initial_settings==0){
            writeToFile("1", "initial_settings.txt",Main2Activity.this);
            writeToFile("1", "brightness.txt",Main2Activity.this);
            writeToFile("0", "rotate.txt",Main2Activity.this);
            writeToFile("0", "tv_mode.txt",Main2Activity.this);
            writeToFile("0", "full_screen.txt",Main2Activity.this);
        }

        rotation();

        // check screen size
        DisplayMetrics dx = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dx);
        // Diagonal in inches from pixel size over dpi on each axis. Example: 1080x1920 at 420 dpi
        // gives 2.57 and 4.57 inches, squares of 6.61 and 20.90, and the root of 27.51 is about
        // 5.25, so the phone layout is used.
        double x = Math.pow(dx.widthPixels/(dx.xdpi),2);
        double y = Math.pow(dx.heightPixels/(dx.ydpi),2);
        double screenInches = Math.sqrt(x+y);
        Log.d("debug","Screen inches : " + screenInches);

        // Landscape (tv_mode) always uses the tablet layout, whatever the screen size.
        if(screenInches >= 8 || rotate >= 1){
            setContentView(R.layout.activity_menu_tab);
        }else{
            setContentView(R.layout.activity_menu);
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // google ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Both menu layouts need the adView id here; a null result would make loadAd throw.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // change font
        button1 = findViewById(R.id.button1); change_font(button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Colors.class); }
        });

        button2 = findViewById(R.id.button2); change_font(button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Smooth.class); }
        });

        button3 = findViewById(R.id.button3); change_font(button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Level.class); }
        });

        button4 = findViewById(R.id.button4); change_font(button4);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Tiles.class); }
        });

        button5 = findViewById(R.id.button5);change_font(button5);
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shake, Siren and the settings page open directly, without the microphone check
                // in button_click.
                Intent i = new Intent(Main2Activity.this, Shake.class);
                startActivity(i);
            }
        });

        button6 = findViewById(R.id.button6);change_font(button6);
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Flare.class);}
        });

        button7 = findViewById(R.id.button7);change_font(button7);
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main2Activity.this, Siren.class);
                startActivity(i);
            }
        });

        button8 = findViewById(R.id.button8);change_font(button8);
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main2Activity.this, SettingsPage.class);
                startActivity(i);
            }
        });

        bflash = findViewById(R.id.bflash);change_font(bflash);
        bflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Disco.class); }
        });

        bflash2 = findViewById(R.id.bflash2);change_font(bflash2);
        bflash2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { button_click(Strobe.class); }
        });

        button11 = findViewById(R.id.button11);change_font(button11);
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {button_click(Grad.class); }
        });

        button12 = findViewById(R.id.button12);change_font(button12);
        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {button_click(Sync.class); }
        });


        // ask microphone perm at start
        if(random_music == 1 && no_mic == 1){

        }else{
            try{
                // The startup request is skipped only when both random_music and no_mic are 1; in
                // every other case it is requested with code 1.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            catch (Exception e){
                Toast.makeText(this,"Microphone permission error",Toast.LENGTH_LONG).show();
            }
        }


    }
    // end of on Create

}
