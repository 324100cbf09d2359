/*
 * Runs AppActivity under Robolectric and checks each NativeBridge job end to end. A MockWebServer
 * stands in for the upload endpoint, and its address is handed over through the upload.url
 * property before the activity is built. The bridge stub logs every script under one tag, and
 * script() polls that log and reads it back. Photo tests deliver the result intent by hand, so
 * what lands in the uploaded body tells the camera path from the gallery path.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * As a JUnit rule, the server starts before each test and shuts down after it, so every test
     * begins with empty response and request queues.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private AppActivity activity;

    @Before
    public void start() {
        // This is set before the activity is built, so anything that reads upload.url during setup
        // already sees the mock server's address.
        System.setProperty("upload.url", server.url("/img/upload").toString());
        // This is the token the upload is expected to carry in its x-access-token header.
        NativeBridge.updateAccessToken("token1");
        // setup() runs create, start and resume, so onCreate has already stored the activity in
        // SDKWrapper and handed the photo helper to NativeBridge.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // The scripts the game received, one a line.
    private String script() throws InterruptedException {
        // Polls at most 500 times, sleeping 10 ms each time, so it waits about 5 seconds. Each
        // pass idles the main looper so that posted callbacks run. It stops as soon as any line is
        // logged, while the upload thread may still be running.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Joins every line logged so far under the tag, so an exact assertEquals also proves that
        // no other script was sent.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startsFromManifest() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RozApplication);
        // The application class must have logged its chat setup at start-up, even though the chat
        // SDK here reaches no server.
        assertTrue(ShadowLog.getLogsForTag(RozApplication.class.getName()).stream().anyMatch(l -> l.msg.contains("Fresh chat init")));
        assertEquals(AppActivity.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertSame(activity, SDKWrapper.getInstance().getContext());
    }

    @Test
    public void deviceJobs() {
        assertEquals(11, NativeBridge.getNativeVersion());
        assertEquals("gp01", NativeBridge.getPackageChannel());
        NativeBridge.setClipboard("hello");
        assertEquals("hello", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        NativeBridge.setOrientation(1);
        // 1 selects sensor landscape and 0 selects sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NativeBridge.setOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        NativeBridge.triggerVibration(300);
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        NativeBridge.exitApplication();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesToScript() throws Exception {
        // Activity calls onBackPressed only on the UP event of a tracked back press, so the DOWN
        // has to be sent first.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("cc.ni.onJavaCallback('back_btn_pressed')", script());
        assertFalse(activity.isFinishing());
    }

    private void pay(int requestCode, Intent data) {
        // The request is registered first, so that receiveResult can match the intent and deliver
        // the result to onActivityResult with this request code.
        activity.startActivityForResult(new Intent("pay"), requestCode);
        shadowOf(activity).receiveResult(new Intent("pay"), RESULT_OK, data);
    }

    @Test
    public void paymentResultGoesToScript() throws Exception {
        pay(202, new Intent().putExtra("response", "ok"));
        pay(201, null);
        pay(201, new Intent().putExtra("response", "a'b\\c"));
        // Only the third call yields a script: request 202 gives nothing, and 201 with null data
        // gives nothing. The response a'b\c arrives with the quote and the backslash each escaped,
        // as a\'b\\c, so it stays one quoted script argument.
        assertEquals("cc.ni.onJavaCallback('recharge_response','a\\'b\\\\c')", script());
    }

    // The camera or the gallery gives a file holding its intent's action; an empty reply is a status 500.
    private String photo(int method, int resultCode, String reply) throws Exception {
        // Clearing the log makes script() wait for this photo's callback instead of returning an
        // earlier one.
        ShadowLog.clear();
        server.enqueue(new MockResponse().setResponseCode(reply.isEmpty() ? 500 : 200).setBody(reply));
        // Method 0 starts the camera intent and method 1 starts the pick intent, as the actions
        // found in the uploaded bodies show.
        NativeBridge.takePhoto(method, 1, 1, 100, 100, 80);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the camera intent carries an output Uri. For the gallery, a temp file plays the
        // picked image, and the stub copies it into its own output.
        File file = output != null ? new File(output.getPath()) : File.createTempFile("picked", ".jpg");
        Files.writeString(file.toPath(), started.getAction());
        shadowOf(activity).receiveResult(started, resultCode, new Intent().setData(Uri.fromFile(file)));
        return script();
    }

    @Test
    public void takePhotoUploads() throws Exception {
        assertEquals("cc.ni.onJavaCallback('take_photo_success','a.jpg')", photo(0, RESULT_OK, "{\"succ\":true,\"data\":{\"img\":\"a.jpg\"}}"));
        // Requests are taken in arrival order, so this one belongs to the first photo.
        var request = server.takeRequest();
        assertEquals("token1", request.getHeader("x-access-token"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"file\"; filename=\"img\"") && body.contains(MediaStore.ACTION_IMAGE_CAPTURE));
        assertEquals("cc.ni.onJavaCallback('take_photo_fail','too big')", photo(0, RESULT_OK, "{\"succ\":false,\"msg\":\"too big\"}"));
        assertTrue(photo(0, RESULT_OK, "").contains("Unexpected code"));
        // These two calls consume the uploads of the second and third photos, so the next
        // takeRequest returns the gallery upload.
        server.takeRequest();
        server.takeRequest();
        assertEquals("cc.ni.onJavaCallback('take_photo_success','b.jpg')", photo(1, RESULT_OK, "{\"succ\":true,\"data\":{\"img\":\"b.jpg\"}}"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains(Intent.ACTION_PICK));
        // On a cancel the stub reports failure without uploading, so the queued 500 response is
        // left unused.
        assertTrue(photo(0, RESULT_CANCELED, "").startsWith("cc.ni.onJavaCallback('take_photo_fail'"));
    }
}
