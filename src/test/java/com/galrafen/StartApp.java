/*
 * Starts the stub server and builds Home through its whole lifecycle. It then prints the drawer
 * rows and a text dump of the visible views, and renders the window to a PNG. print walks the view
 * tree depth first in child order, so the printed lines follow the layout's nesting. Only the PNG
 * is asserted; the printed lines are for a person reading the run.
 */
package com.galrafen;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.home.Home;
import com.galrafen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: opens the app as a user would (the Application from the manifest, then Home)
 * with the stub server in place of the outside servers, prints what the screen shows and saves a
 * screenshot to target/start-screenshot.png. Run it with: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        // Port 0 lets the stub server take any free port. The printed port tells the reader where
        // the app's requests went.
        StubServer server = TestServer.ensureStarted();
        System.out.println("Stub server: http://127.0.0.1:" + server.getPort());
        // This is the Application class Robolectric created from the manifest, which shows whether
        // the app's own Application ran.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Drawer:");
        for (BinMenuItems item : home.listMenuItem)
        {
            System.out.println("  " + item.getPOSITION() + " " + item.getName() + (item.isSelected() ? "  (selected)" : ""));
        }
        System.out.println("Home shows:");
        print(home.mViewGroupFrame);

        View decor = home.getWindow().getDecorView();
        // 1080 x 1920 px is the configured w360dp-h640dp screen at xxhdpi, a factor of 3: 360 * 3
        // = 1080 and 640 * 3 = 1920. Measuring and laying out with EXACTLY makes the decor view
        // fill the bitmap exactly.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With the class's NATIVE graphics mode, drawing to this canvas writes real pixels into
        // the bitmap.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // This only proves that a non-empty file was written; what the picture shows is left to
        // the person running the test.
        assertTrue(png.length() > 0);
    }

    // the shown texts and images, and which of them can be tapped
    private static void print(View view)
    {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown())
        {
            return;
        }
        // Views without an id print no name. Views with one print the short resource entry name,
        // without package or type.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        String tap = view.isClickable() ? " [tap]" : "";
        // TextView is tested first, so buttons and edit fields, which are TextViews, print their
        // text rather than their class name.
        if (view instanceof TextView)
        {
            System.out.println("  " + id + "\"" + ((TextView) view).getText() + "\"" + tap);
        }
        else if (view instanceof ImageView || view.isClickable())
        {
            // Other views are listed only when they are images or can be tapped. Their content
            // description is added when one is set.
            System.out.println("  " + id + view.getClass().getSimpleName()
                    + (view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "") + tap);
        }
        // Recursing into the children after printing the parent gives pre-order output.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
