/*
 * Static entry points that link the Cocos2d-x JavaScript layer with Android. JS calls these
 * methods for device features such as clipboard, orientation, vibration, photo capture, version
 * and channel, and results go back as cc.ni.onJavaCallback(...) strings run through evalJsString.
 * Methods that touch the activity reach it through SDKWrapper's context cast to AppActivity.
 * Static state links the calls: initTakPhoto must set the photo helper before takePhoto runs, and
 * updateAccessToken must set the token that uploadFile sends, which onTakePhotoSuccess calls
 * before it reports the image back.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.a.a.a.a_2;
import org.a.a.c.c;
import org.a.a.c.k;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.MultipartBody;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;
import org.json.JSONObject;

public class NativeBridge {

    private static final String TAG = NativeBridge.class.getName();

    private static final int PAYMENT_REQUEST_CODE = 201;

    private static final int nativeVersion = 11;

    private static a_2 takePhoto;

    private static String accessToken;

    /**
     * Hands the script to runOnGLThread instead of evaluating it directly, so callers on the UI
     * thread or a network thread never drive the JS engine from their own thread.
     */
    public static void evalJsString(String jsString) {
        ((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // Null passes through, and String.format then writes the text null inside the quotes, so
        // JS receives the string 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void exitApplication() {
        ((AppActivity) SDKWrapper.getInstance().getContext()).finish();
    }

    public static int getNativeVersion() {
        return nativeVersion;
    }

    public static String getPackageChannel() {
        String packageChannel = "gp01";
        Log.i(TAG, "=>>>>>>>>>>>> Get package channel: " + packageChannel);
        return packageChannel;
    }

    public static void initTakPhoto(a_2 takePhoto) {
        NativeBridge.takePhoto = takePhoto;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for request code 201 that carry an intent are handled; every other result
        // is ignored, and the "response" extra becomes the second argument of recharge_response.
        if (requestCode == PAYMENT_REQUEST_CODE && intent != null) {
            Log.i(TAG, "Payment Message:" + intent.getStringExtra("nativeSdkForMerchantMessage"));
            Log.i(TAG, "Payment Result:" + intent.getStringExtra("response"));
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "recharge_response", escapeJs(intent.getStringExtra("response"))));
        }
    }

    public static void onBackPressed() {
        NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s')", "back_btn_pressed"));
    }

    public static void onTakePhotoFail(String message) {
        NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(message)));
    }

    public static void onTakePhotoSuccess(String filePath) {
        try {
            // The system property upload.url, when set, replaces the built-in endpoint, and the
            // uploaded part's file name is "img".
            String response = uploadFile(System.getProperty("upload.url", "https://api.upload-host.example:20040/img/upload"), filePath, "img");
            JSONObject data = new JSONObject(response);
            // The reply must be JSON with a boolean succ; false is turned into an exception
            // carrying msg, so it reaches the same take_photo_fail path as I/O errors.
            if (!data.getBoolean("succ")) {
                throw new Exception(data.getString("msg"));
            }
            // On success the image value is read from data.img and passed to JS.
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_success", escapeJs(data.getJSONObject("data").getString("img"))));
        } catch (Exception e) {
            // Any failure, including a non-2xx status, bad JSON or succ false, reports
            // take_photo_fail with the exception message.
            NativeBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", escapeJs(e.getMessage())));
        }
    }

    public static void setClipboard(final String text) {
        final Context appContext = SDKWrapper.getInstance().getContext();
        ((AppActivity)appContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clpMan = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clpMan.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });

        Log.i(TAG, "=>>>>>>>>>>>> Set clip data: " + text);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientation(int orientation){
        // An orientation of 1 gives sensor landscape, and any other value, including 0, gives
        // sensor portrait.
        int requestedOrientation = orientation == 1 //landscape 6 portrait 7
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        ((AppActivity) SDKWrapper.getInstance().getContext()).setRequestedOrientation(requestedOrientation);
    }

    public static void takePhoto(int method, int width, int height, int maxW, int maxH, int quality) {
        // 裁剪后图片, 文件名为当前时间戳
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp directory when it is missing so the output file has a parent directory.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // 压缩配置
        org.a.a.b.a_2 config = org.a.a.b.a_2.a(new c.a_2().b(maxH).c(maxW).a(quality).a());
        config.a(false);
        // takePhoto is the field set by initTakPhoto, so that call must come first or this line
        // throws NullPointerException.
        takePhoto.a(config, true);
        k.a_2 cropOptionsBuilder = new k.a_2();
        cropOptionsBuilder.a(true);
        cropOptionsBuilder.b(true);
        takePhoto.a(cropOptionsBuilder.a());
        // 图片的输入配置, 如输入的图片宽高比
        org.a.a.c.a_2.a_3 inputBuilder = new org.a.a.c.a_2.a_3();
        inputBuilder.a(width).b(height);
        inputBuilder.a(false);
        // 开始
        if (method == 0) {
            takePhoto.b(imageUri, inputBuilder.a());
        } else {
            takePhoto.a(imageUri, inputBuilder.a());
        }
    }

    public static void triggerVibration(int msec) {
        // If the service is unavailable, nothing happens; msec is passed on as the duration in
        // milliseconds.
        Vibrator vibrator = (Vibrator) SDKWrapper.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(msec);
        }
    }

    public static void updateAccessToken(String accessToken) {
        // Only the event is logged, not the token; every later uploadFile sends this value as
        // x-access-token.
        NativeBridge.accessToken = accessToken;
        Log.i(TAG, "=>>>>>>>>>>>> Update Access Token");
    }

    /**
     * Posts one multipart form part whose content is the file at filePath and whose file name is
     * fileName. execute() blocks until the server replies. A 2xx reply returns the body text; any
     * other status closes the response and throws IOException with the response description.
     */
    public static String uploadFile(String fileServerUrl, String filePath, final String fileName) throws IOException {
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is always named file.
        requestBodyBuilder.addFormDataPart("file", fileName, body);
        RequestBody fileServerReqBody = requestBodyBuilder.build();
        Request request = new Request.Builder()
                .header("x-access-token", accessToken)
                .url(fileServerUrl)
                .post(fileServerReqBody)
                .build();
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else  {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }
}
