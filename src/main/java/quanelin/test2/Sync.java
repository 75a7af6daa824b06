/*
 * Reuses Flare's level tracking and beat test and overrides only show, so the beat result from
 * each Flare.tick lands here. setContent keeps the sync binding in a field because onCreate needs
 * the radio buttons and start button after super.onCreate has run it. The chosen colour is an
 * index into COLORS that the radio group updates and that onBackPressed saves to sync_c.txt before
 * Strobe's own save of speed and torch under the sync prefix.
 */
package quanelin.test2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import quanelin.test2.databinding.ActivitySyncBinding;

/**
 * One chosen colour in sync with the music: after start_btn, each beat shows the colour (and
 * flashes the torch while flash_btn has it on) and the screen is black between beats. Level,
 * beat, speed and torch work as in Flare.
 */
public class Sync extends Flare {

    /**
     * The colours of radio_opion1 to radio_opion4.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};

    ActivitySyncBinding binding;
    int color = 0;
    /**
     * False until start_btn is pressed, so the screen stays as laid out even while ticks run.
     */
    boolean running = false;

    @Override
    public String filePrefix() {
        return "sync";
    }

    @Override
    public void setContent() {
        binding = ActivitySyncBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bgElement = binding.back;
        tex = binding.tex;
        flash_btn = binding.flashBtn;
        plus = binding.t2;
        minus = binding.t3;
    }

    @Override
    public void show(boolean beat) {
        if (!running) {
            return;
        }
        if (beat) {
            turnOnFlashLight();
        } else {
            turnOffFlashLight();
        }
        bgElement.setBackgroundColor(beat ? COLORS[color] : Color.BLACK);
        getWindow().setNavigationBarColor(beat ? COLORS[color] : Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Radio ids in the same order as COLORS, so position i in options is colour i.
        final int[] options = {binding.radioOpion1.getId(), binding.radioOpion2.getId(),
                binding.radioOpion3.getId(), binding.radioOpion4.getId()};
        try {
            // A missing file leaves color at 0, red.
            color = readFromFile("sync_c.txt", this);
        } catch (Exception e) {
        }
        binding.colorOptions.check(options[color]);
        binding.colorOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < options.length; i++) {
                    if (options[i] == checkedId) {
                        color = i;
                    }
                }
            }
        });
        binding.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show returns early once running is false, so the torch and background are reset
                // here before the flip; otherwise the colour of a beat in progress would stay on
                // screen.
                if (running) {
                    turnOffFlashLight();
                    bgElement.setBackgroundColor(Color.BLACK);
                }
                running = !running;
                binding.startBtn.setText(running ? "■" : "▶");
            }
        });
    }

    @Override
    public void onBackPressed() {
        writeToFile(String.valueOf(color), "sync_c.txt", this);
        super.onBackPressed();
    }
}
