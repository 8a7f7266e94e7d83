/*
 * Lets JavaScript post one local notification. The bridged map is turned into JSON and parsed with
 * Job's Gson into a NotificationModel, whose title and body are shown with expandable text. On
 * Android 8.0 and later a high-importance channel is registered first. Tapping the notification
 * opens MainActivity and clears it. Every call uses the same notification ID, so a new
 * notification replaces one that is still showing.
 */
package ly.urgent.driver.ULLocalNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.obvador.driver.networklayer.models.Job;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainActivity;
import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.model.NotificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ULLocalNotification extends ReactContextBaseJavaModule {

    /**
     * The same ID is passed on each call, so registering it again reuses the existing channel
     * rather than adding a second one.
     */
    private final String CHANNEL_ID = "test-default";
    private static final int NOTIFICATION_ID = 12345678;

    public ULLocalNotification(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "ULLocalNotification";
    }

    /**
     * NotificationChannel exists only from API 26, so this runs only behind the version check in
     * showLocalNotification; the channel name shown to users comes from the app-name string
     * resource.
     */
    private String getNotificationChannel(NotificationManager notificationManager) {
        String channelName = getReactApplicationContext().getResources().getString(R.string.flavored_app_name);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        // Private visibility shows the notification on a locked screen but hides its content.
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return CHANNEL_ID;
    }

    @ReactMethod
    public void showLocalNotification(ReadableMap notificationData) throws JSONException {
        Intent intent = new Intent(getReactApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getReactApplicationContext(), 0, intent, 0);

        JSONObject payloadJSON = LocationPrefs.toJsonObject(notificationData);

        NotificationModel notificationModel = Job.createDefaultGson().fromJson(payloadJSON.toString(), NotificationModel.class);

        NotificationManager notificationManager = (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Below API 26 there are no channels and the builder ignores the channel ID, so an empty
        // string is enough there.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getNotificationChannel(notificationManager);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getReactApplicationContext(), channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(notificationModel.getTitle());
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        // BigTextStyle lets a long body expand past the single collapsed line.
        bigStyle.bigText(notificationModel.getBody());
        builder.setStyle(bigStyle);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
