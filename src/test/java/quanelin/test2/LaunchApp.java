/*
 * Finds each launcher activity in the manifest and shows it under Robolectric. The test parses the
 * manifest with the JDK DOM parser and keeps each activity element where hasValue finds both the
 * MAIN action and the LAUNCHER category. show() then drives that activity to the visible state and
 * idles the main looper. It gathers the text of the visible views by a depth-first walk in
 * collectLabels and draws the decor view into a bitmap. NATIVE graphics mode makes that drawing
 * produce real pixels for the PNG.
 */
package quanelin.test2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's start command (README), not a test: Robolectric stands in for the phone. Each
 * activity that the manifest gives a MAIN/LAUNCHER entry is started and brought to the screen;
 * the labels it shows are printed and a picture of its screen is saved as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The manifest path is relative, so the run must start in the module directory that holds
        // src/main.
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            // Both values are searched among all descendants of the same activity element, so they
            // may sit in different intent-filters of that activity.
            if (hasValue(activity, "action", "android.intent.action.MAIN")
                    && hasValue(activity, "category", "android.intent.category.LAUNCHER")) {
                // The class name joins the package attribute with android:name, so android:name
                // must be written in the relative form with a leading dot, such as ".Start".
                show(Class.forName(manifest.getAttribute("package") + activity.getAttribute("android:name"))
                        .asSubclass(Activity.class));
            }
        }
    }

    static boolean hasValue(Element activity, String tag, String name) {
        NodeList nodes = activity.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            // getAttribute returns an empty string when the attribute is absent, so an element
            // without android:name never matches.
            if (name.equals(((Element) nodes.item(i)).getAttribute("android:name"))) {
                return true;
            }
        }
        return false;
    }

    static void show(Class<? extends Activity> launcher) throws Exception {
        // visible() attaches the window, so the decor view gets a measured, non-zero size;
        // createBitmap below throws for a width or height of 0.
        Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
        // Runs work the activity posted to the main thread, so labels set by posted work are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        List<String> labels = new ArrayList<>();
        collectLabels(screen, labels);
        System.out.println(launcher.getSimpleName() + " shows: " + String.join(" | ", labels));

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create directories, so target must already exist.
        File file = new File("target", launcher.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " picture: " + file.getPath());
    }

    static void collectLabels(View view, List<String> labels) {
        // A view that is INVISIBLE or GONE skips its whole subtree, including any visible
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their captions are collected too; views with empty text are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            labels.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
