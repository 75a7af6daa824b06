/*
 * Builds a full-screen launcher menu of twelve glowing buttons that each open a different
 * activity. On creation it hides the action bar and status bar and works out the screen diagonal
 * in inches. From that size and the current orientation it picks a row-by-column grid shape, then
 * fills the table row by row. A single running counter, btn_color_n, picks each button's color,
 * label and target activity in turn. Last, it asks for microphone access, and the permission
 * callback shows a toast if access is refused.
 */
package quanelin.test2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Start extends AppCompatActivity {

    LinearLayout layout;
    // Grid of menu buttons
    Button[][] buttonGrid;

    /**
     * Row count (iSize) and column count (jSize) of the button grid; onCreate overwrites these
     * defaults in every branch before the grid is built.
     */
    int iSize=6, jSize=2;

    /**
     * Twelve text and glow colors, one for each button in creation order; index k here pairs with
     * btn_names[k] and switch case k in onCreate.
     */
    String[] btn_colors = {"#ff0000", "#FA0089", "#FF5500", "#FFFFFF", "#00EAE6", "#ffe100", "#0088FF", "#bfff00", "#C300FF", "#00C167", "#C50505", "#E48B05"};
    /**
     * Running index across the whole grid, advanced once per button and capped at 11, so it always
     * stays a valid index into btn_colors and btn_names.
     */
    int btn_color_n=0;

    private static final String TAG = "Colors";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();

        //Hides on screen notification bar (at the top)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar color set on the next line only takes effect while the window draws
            // the system bar backgrounds itself, so this flag comes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }



        // Find layouts
        TableLayout tl = findViewById(R.id.tl);
        layout = findViewById(R.id.mainlayout);

        // Find screen physical size
        double inches;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixels divided by dots per inch gives the physical size in inches; xdpi is a float, so
        // the division keeps its fraction. For example, 1080 px at 420 dpi is about 2.57 in wide,
        // and 1920 px is about 4.57 in high.
        double width = dm.widthPixels/dm.xdpi;
        double height = dm.heightPixels/dm.ydpi;

        // Pythagoras on the two sides gives the diagonal: with the sizes above, sqrt(2.57² +
        // 4.57²) ≈ 5.24 in, which takes the phone-sized grid.
        inches = Math.sqrt(width*width + height*height);
        Log.e("debug", "Screen inches : " + inches);

        // Detect current screen orientation (landscape or portrait)
        int orientation =  getResources().getConfiguration().orientation;
        // Any orientation other than portrait takes the landscape layout.
        if(orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            // Portrait tests for strictly more than 7 in, while landscape below uses 7 in or more,
            // so a screen measuring exactly 7.0 in gets the larger grid only in landscape.
            if(inches>7)
            {
                iSize = 4;
                jSize = 3;
            }
            else
            {
                iSize = 6;
                jSize = 2;
            }

        }
        else
        {
            iSize = 2;
            jSize = 6;
            if(inches>=7)
            {
                iSize = 3;
                jSize = 4;
            }
            else
            {
                iSize = 2;
                jSize = 6;
            }

        }

        // Buttons text
        String[] btn_names = {getString(R.string.FLASH), getString(R.string.RAINBOW), getString(R.string.COLORS), getString(R.string.STROBE),
                getString(R.string.BLINK2), getString(R.string.LEVEL), getString(R.string.BLINK), getString(R.string.TILES), getString(R.string.newtxt),
                getString(R.string.NEW2), getString(R.string.SIREN), getString(R.string.SETTINGS)};

        // Every branch above gives rows times columns = 12 (6×2, 4×3, 2×6, 3×4), matching the
        // twelve names and colors, so each index from 0 to 11 is used exactly once.
        buttonGrid = new Button[iSize][jSize];

        for (int i = 0; i < iSize; i++) {

            TableRow[] row = new TableRow[iSize];
            // Add row
            row[i] = new TableRow(this);
            row[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            for (int j = 0; j < jSize; j++) {


                buttonGrid[i][j] = new Button(this);
                buttonGrid[i][j].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

                // Resize
                int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
                int displayHeight = getWindowManager().getDefaultDisplay().getHeight();

                // Each cell takes an equal integer share of the display, with remainders dropped.
                // For example, a 1080×1920 display in a 6×2 grid gives 540×320 px cells; these
                // params replace the ones set just above.
                buttonGrid[i][j].setLayoutParams(new TableRow.LayoutParams(displayWidth/jSize, displayHeight/iSize));
                row[i].addView(buttonGrid[i][j]);

                buttonGrid[i][j].setBackgroundResource(R.drawable.home_button);



                //Set text
                buttonGrid[i][j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

                Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/ms1.otf");
                buttonGrid[i][j].setTypeface(custom_font);

                buttonGrid[i][j].setTextColor(Color.parseColor(btn_colors[btn_color_n]));
                // The shadow reuses the text color with a radius of 50 and no offset, so the glow
                // sits evenly around the label.
                buttonGrid[i][j].setShadowLayer(50, 0, 0, Color.parseColor(btn_colors[btn_color_n]));
                // The label comes from the same counter as the color, so name, color and target
                // activity all stay tied to one index.
                buttonGrid[i][j].setText(btn_names[btn_color_n]);

                // Maps the counter to the activity this button starts; for example, index 4 gets
                // the BLINK2 label and opens Flare. The order of btn_names, btn_colors and these
                // cases must stay aligned, or labels would open the wrong screens.
                switch (btn_color_n) {
                    case 0:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Disco.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 1:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Smooth.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 2:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Colors.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 3:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Strobe.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 4:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Flare.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 5:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Level.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 6:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Shake.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 7:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Tiles.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 8:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Circle.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 9:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Grad.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 10:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Siren.class);
                                startActivity(ac);
                            }
                        });
                        break;
                    case 11:
                        buttonGrid[i][j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent ac = new Intent(Start.this,  Fire.class);
                                startActivity(ac);
                            }
                        });
                        break;

                    // Not reached, because the counter only takes values 0 to 11.
                    default:
                        break;
                }


                // The cap stops the counter at 11 after the twelfth button; with a bigger grid,
                // every extra cell would repeat the last color, label and target.
                if(btn_color_n<11) {
                    btn_color_n = btn_color_n + 1;
                }


            }
            // Add row to layout
            tl.addView(row[i], new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }


        // Request microphone permission
        try {
            // Request code 1 is the value onRequestPermissionsResult checks to match this request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } catch (Exception e) {
            // Any exception raised while asking for the permission is reported to the user rather
            // than ending onCreate.
            Toast.makeText(this, "Microphone permission error", Toast.LENGTH_LONG).show();
        }

    }

    // Warn when the microphone permission is denied
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the microphone request made in onCreate, is handled; results for
        // any other code are ignored.
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and also shows the warning; when access is granted nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, getString(R.string.no_mic),Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

}
