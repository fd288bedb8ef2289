package com.eltaza.quicksave;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaza.quicksave.activities.MainActivity;
import com.eltaza.quicksave.activities.SplashScreen;
import com.eltaza.quicksave.others.SharePref;
import com.eltaza.quicksave.services.DownloadInstaItems;
import com.eltaza.quicksave.services.InstaClipboardManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.InstagramStandIn;

/**
 * Starts the app as the host does, from SplashScreen, with the Instagram stand-in serving a
 * temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Context context;
    protected MainActivity main;
    private InstagramStandIn standIn;
    private int port;

    @Before
    public void resetAppSingletons() throws Exception {
        // The app's singletons live as long as the process; each test is a new process here.
        for (Class<?> type : new Class<?>[]{InstaClipboardManger.class, DownloadInstaItems.class, SharePref.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        standIn = new InstagramStandIn(folder.getRoot());
        port = standIn.start(0);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Puts files into the stand-in's folder for a post, and returns the post's link. */
    protected String post(String code, String... files) throws Exception {
        for (String file : files) {
            write(new File(folder.getRoot(), "p/" + code + "/" + file), file);
        }
        return "http://instagram.com:" + port + "/p/" + code;
    }

    protected String profile(String userName, String picture) throws Exception {
        write(new File(folder.getRoot(), userName + "/" + picture), picture);
        return "http://instagram.com:" + port + "/" + userName;
    }

    protected static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("bytes of " + content).getBytes());
    }

    protected static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    /** Starts SplashScreen with the intent, follows it to the main screen and gives that focus. */
    protected MainActivity start(Intent intent) {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, intent).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
        idle();
        return main;
    }

    protected MainActivity start() {
        return start(new Intent(context, SplashScreen.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the network answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits until the Home page's pager holds that many items, and returns the pager. */
    protected RecyclerView awaitHomeItems(int items) throws InterruptedException {
        RecyclerView pager = homeView(R.id.itemRecyclerView);
        waitFor(() -> pager.getAdapter().getItemCount() == items);
        return pager;
    }

    protected <T extends View> T homeView(int id) {
        return main.findViewById(R.id.homeContainer).findViewById(id);
    }

    protected <T extends View> T historyView(int id) {
        return main.findViewById(R.id.historyContainer).findViewById(id);
    }
}
