package com.valvanor.fjjhclient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, in Robolectric: the backend stand-in up, the launcher activity from the
 * manifest started, the splash counting down into the guide and on into the main screen. Prints the texts on screen and writes
 * target/start.png. Started by the README's start command (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        // the user allows location when the home page asks for it
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The launcher activity is found through the manifest instead of naming a class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        print("splash", splash.getWindow().getDecorView());
        // 4.5 s of app time lets the splash countdown run out and start the next screen.
        idle(4500);
        // the first start of this version shows the guide; its last page leads on to the main screen
        Activity guide = follow();
        print("guide", guide.getWindow().getDecorView());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The button sits on the pager's third page, selected just before.
        click(guide.findViewById(R.id.btn_to_main));
        Activity main = follow();
        // This gives the main screen time for its first network answers and any dialog.
        idle(2000);
        print("main", main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print("dialog", dialog.getWindow().getDecorView());
        shot(main.getWindow().getDecorView(), dialog == null ? null : dialog.getWindow().getDecorView(), new File("target/start.png"));
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        for (String text : texts(root)) System.out.println("  " + text);
    }

    /** The screen, with the dialog drawn over it in the middle when one shows. */
    private static void shot(View v, View dialog, File file) throws Exception {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        if (dialog != null) {
            // Alpha 128 of 255 darkens the screen to about half, under the dialog.
            canvas.drawARGB(128, 0, 0, 0);
            // It centres the dialog: a 1080x1920 screen and an 800x400 dialog give a shift of 140,
            // 760.
            canvas.translate((v.getWidth() - dialog.getWidth()) / 2f, (v.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
