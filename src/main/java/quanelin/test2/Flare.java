package quanelin.test2;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import quanelin.test2.databinding.ActivityWhiteBinding;

/**
 * A white flare: each beat turns the screen full white and flashes the torch while flash_btn has
 * it on; between beats the white fades step by step to black. The level comes from the
 * microphone, the output mix or random numbers, as in Disco; settings, speed, torch and files work
 * as in Strobe.
 */
public class Flare extends Strobe {

    Visualizer mVisualizer;
    private MediaRecorder mRecorder = null;
    Random random = new Random();
    boolean headphones = false;
    int level = 0;
    int[] levelLast = new int[10];
    int lastLevelcycle = 0;
    int selectedValue = 0;
    /**
     * Grey level of the screen, 255 on a beat, then 51 less on each tick down to 0.
     */
    int shade = 0;

    public Flare() {
        speed = 50;
    }

    @Override
    public String filePrefix() {
        return "flare";
    }

    @Override
    public void setContent() {
        ActivityWhiteBinding binding = ActivityWhiteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bgElement = binding.back;
        tex = binding.tex;
        flash_btn = binding.flashBtn;
        plus = binding.t2;
        minus = binding.t3;
    }

    @Override
    public void tick() {
        // The peak of the last ten levels is the beat threshold, as in Disco.
        if (lastLevelcycle > 9) {
            lastLevelcycle = 0;
        }
        levelLast[lastLevelcycle] = level;
        lastLevelcycle++;
        selectedValue = getMaxValue(levelLast);

        // With headphones the Visualizer listener writes level.
        if (!headphones) {
            level = random_music == 0 ? (int) getAmplitude() : random.nextInt(12);
        }
        if (selectedValue == 0) {
            selectedValue++;
        }
        show(level >= selectedValue);
    }

    public void show(boolean beat) {
        if (beat) {
            shade = 255;
            turnOnFlashLight();
        } else {
            shade = Math.max(0, shade - 51);
            turnOffFlashLight();
        }
        bgElement.setBackgroundColor(Color.rgb(shade, shade, shade));
        getWindow().setNavigationBarColor(Color.rgb(shade, shade, shade));
    }

    /**
     * The microphone is the level source only without headphones and random colours.
     */
    public void start() {
        if (random_music == 0 && mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(new File(getApplicationContext().getCacheDir(), "DL_tmp.3gp").getAbsolutePath());
            try {
                try {
                    mRecorder.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                mRecorder.start();
            } catch (Exception e) {
                // A second failure reaches onResume, which falls back to a fixed level.
                // A recorder whose start failed takes a new output file only once reset and set up again.
                mRecorder.reset();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile("/dev/null");
                try {
                    mRecorder.prepare();
                } catch (IllegalStateException | IOException e1) {
                    e1.printStackTrace();
                }
                mRecorder.start();
            }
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
     * The peak since the last call, 0..32767, scaled to about 0..12.
     */
    public double getAmplitude() {
        try {
            return mRecorder != null ? mRecorder.getMaxAmplitude() / 2700.0 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            stop();
        } catch (Exception e) {
            //Problem stop mRecorder
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!headphones) {
            try {
                start();
            } catch (Exception e) {
                headphones = true;
                level = 1;
            }
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVisualizer != null) {
            mVisualizer.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Headphones, Bluetooth or player mode take the level from the output mix.
        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        headphones = manager.isBluetoothA2dpOn() || manager.isWiredHeadsetOn() || no_mic == 1;
        if (headphones) {
            mVisualizer = new Visualizer(0);
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    // The first sample's distance from the silent 128, 0..128, scaled to 0..12.
                    level = (int) (Math.abs((bytes[0] & 0xFF) - 128) * 0.1);
                }

                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, (int) (Visualizer.getMaxCaptureRate() * 0.7), true, false);
        }
    }

    public static int getMaxValue(int[] numbers) {
        int maxValue = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            if (numbers[i] > maxValue) {
                maxValue = numbers[i];
            }
        }
        return maxValue;
    }
}
