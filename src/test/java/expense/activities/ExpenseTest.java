/*
 * Drives the Expense native module the way JavaScript calls it, then works the AddExpenseActivity
 * screens it opens. Each test runs against a CompanyServer started with the token "token-8" and
 * the expense types TOLL and BASE. Each start call launches the screen from MainActivity for a
 * result under request code 122. The test builds that screen itself from the captured intent,
 * works its views, and feeds its result back to MainActivity so that the JavaScript callback
 * receives it. Sent expenses, uploaded documents and the local queue tables are then checked.
 */
package expense.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRun.app;
import static testsupport.AppRun.host;
import static testsupport.AppRun.idle;
import static testsupport.AppRun.playCamera;
import static testsupport.AppRun.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonObject;
import com.obvador.driver.networklayer.models.Job;

import companyserver.CompanyServer;

import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.db.VideoAndPhotoQueue;

import java.io.File;

import ly.urgent.bmw.dealertech.R;
import ly.urgent.driver.MainActivity;
import ly.urgent.driver.expense.Expense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import storage.orm.DatabaseQuery;
import testsupport.AppRun;

/** The Expense module as JavaScript calls it, and the expense screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    private CompanyServer server;
    private MainActivity main;
    private Expense expense;

    @Before
    public void setUp() throws Exception {
        server = CompanyServer.start("token-8");
        server.addExpenseType("TOLL", "Toll");
        server.addExpenseType("BASE", "Base");
        // Camera permission is granted for every test; the last test denies it again.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        main = AppRun.startMainActivity();
        expense = host().getNativeModule(Expense.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WritableNativeMap job(String type, String maxPhotos, String token) {
        // AppRun.job supplies job J61 with number 61; the server address, the token and the photo
        // limit are added as strings, the limit included.
        WritableNativeMap job = AppRun.job("J61", 61, type, "Photo");
        job.putString("baseURL", server.baseUrl());
        job.putString("authToken", token);
        job.putString("maxPhotoCount", maxPhotos);
        return job;
    }

    private ShadowActivity.IntentForResult next(Activity activity) {
        // Permission requests are started as intents too; those with no component and a
        // REQUEST_PERMISSIONS action are skipped, so the caller gets the screen or picker it asked
        // for, or null when nothing else was started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started != null && started.intent.getComponent() == null && started.intent.getAction() != null
                && started.intent.getAction().contains("REQUEST_PERMISSIONS")) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    private AddExpenseActivity openFromJavaScript(boolean view, WritableNativeMap job, CallbackImpl callback) throws Exception {
        if (view) {
            expense.startViewExpense(job, callback);
        } else {
            expense.startAddExpense(job, callback);
        }
        ShadowActivity.IntentForResult started = next(main);
        // Both start calls must ask for a result under request code 122.
        assertEquals(122, started.requestCode);
        // Robolectric only records the started intent, so the test builds the screen from it.
        AddExpenseActivity screen = AppRun.startScreen(AddExpenseActivity.class, started.intent).get();
        return screen;
    }

    private void returnToJavaScript(AddExpenseActivity screen) {
        // Hands the screen's result code and data to MainActivity as the answer to its request,
        // which makes the module call the JavaScript callback.
        shadowOf(main).receiveResult(new Intent(app(), AddExpenseActivity.class), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void fill(AddExpenseActivity screen, String amount) throws Exception {
        Spinner types = screen.findViewById(R.id.add_expense_spinner);
        // The types spinner fills only after the server's two types arrive, so the test waits for
        // the adapter before choosing one.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        types.setSelection(1);
        // Idling lets the selection take effect before the amount and the description are typed.
        idle();
        ((TextView) screen.findViewById(R.id.edt_add_expense_amount)).setText(amount);
        ((TextView) screen.findViewById(R.id.edt_add_expense_description)).setText("bridge toll");
    }

    private void addDocument(AddExpenseActivity screen, int option) {
        // The add area opens a dialog of sources; after idling, the chosen option in the newest
        // dialog is clicked and its result is idled through.
        screen.findViewById(R.id.ll_add_expense_document).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    private int documentCount(AddExpenseActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv_add_expense_documents)).getAdapter().getItemCount();
    }

    @Test
    public void expenseWithCameraGalleryAndScannerPhotosIsQueuedUploadedAndSent() throws Exception {
        CallbackImpl callback = new CallbackImpl();
        AddExpenseActivity screen = openFromJavaScript(false, job("ADD_EXPENSE", "3", "token-8"), callback);
        fill(screen, "12.50");

        addDocument(screen, R.id.rl_camera_option);
        playCamera(screen, MediaStore.ACTION_IMAGE_CAPTURE, null);
        assertEquals(1, documentCount(screen));

        addDocument(screen, R.id.rl_gallery_option);
        File picked = AppRun.jpeg(new File(app().getCacheDir(), "gallery/receipt.jpg"));
        // Answers the gallery request with a JPEG written into the cache directory, as a picker
        // would.
        shadowOf(screen).receiveResult(next(screen).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals(2, documentCount(screen));

        addDocument(screen, R.id.rl_scanner_option);
        ShadowActivity.IntentForResult scan = next(screen);
        // The scanner is its own activity: it is built from its captured intent, given a camera
        // picture, and its result is passed back to the expense screen.
        Activity scanner = AppRun.startScreen(com.scanlibrary.ScanActivity.class, scan.intent).get();
        playCamera(scanner, MediaStore.ACTION_IMAGE_CAPTURE, null);
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals(3, documentCount(screen));

        screen.findViewById(R.id.txt_add_expense_done).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // After done, the expense reaches the server with its three photo URLs, each photo having
        // been posted as a document, and both local queues end empty.
        waitFor(() -> server.expenses("J61").size() == 1);
        waitFor(() -> DatabaseQuery.listAll(ExpenseQueue.class).isEmpty());
        JsonObject sent = server.expenses("J61").get(0).getAsJsonObject();
        assertEquals("TOLL", sent.get("type").getAsString());
        assertEquals(12.5, sent.get("price").getAsDouble(), 0);
        assertEquals(3, sent.getAsJsonArray("documentURLs").size());
        assertEquals(3, server.received("POST", "documents").size());
        assertTrue(DatabaseQuery.listAll(VideoAndPhotoQueue.class).isEmpty());

        returnToJavaScript(screen);
        // The callback's first argument is the map given to JavaScript, carrying the job id and a
        // true result.
        ReadableMap answer = (ReadableMap) callback.getArgs()[0];
        assertEquals("J61", answer.getString("jobID"));
        assertTrue(answer.getBoolean("result"));
    }

    @Test
    public void viewedExpenseIsEditedAndSentAtOnce() throws Exception {
        WritableNativeMap job = job("VIEW_EXPENSE", "3", "token-8");
        AddExpenseActivity screen = openFromJavaScript(true, job, new CallbackImpl());
        // Without an expenseID, the view screen shows no edit button.
        assertFalse(screen.findViewById(R.id.txt_add_expense_edit).isShown());
        screen.finish();

        // the server holds one payment of the job, sent by an earlier upload pass
        ExpenseQueue earlier = new ExpenseQueue();
        earlier.setJobId("J61");
        earlier.setType("TOLL");
        earlier.setPrice(4.0);
        earlier.setNotes("old");
        earlier.setDocumentURLs(server.baseUrl() + "/media/1.jpg");
        earlier.save();
        // Puts one expense on the server through a real upload pass, so the view screen has a
        // server id to load.
        new app.progress.UploadQueueManager(app(), false).uploadPendingExpenses();
        waitFor(() -> server.expenses("J61").size() == 1);
        job.putString("expenseID", server.expenses("J61").get(0).getAsJsonObject().get("id").getAsString());

        CallbackImpl callback = new CallbackImpl();
        AddExpenseActivity viewing = openFromJavaScript(true, job, callback);
        // The edit button appears once the expense details have loaded, and the type shows its
        // display name "Toll".
        waitFor(() -> viewing.findViewById(R.id.txt_add_expense_edit).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Toll", ((TextView) viewing.findViewById(R.id.txt_expense_detail_type)).getText().toString());
        viewing.findViewById(R.id.txt_add_expense_edit).performClick();
        idle();
        // Editing loads the expense's one stored document URL into the list.
        waitFor(() -> documentCount(viewing) == 1);
        fill(viewing, "6");
        // An expired token gets the save's PUT refused; the second PUT for J61, after the upload
        // pass's one, is that refused save, and the screen must stay open.
        app.network.api.ApiClient.getInstance().setAuthToken("expired");
        viewing.findViewById(R.id.txt_add_expense_done).performClick();
        waitFor(() -> server.received("PUT", "driver-prices/jobs/J61").size() == 2);
        Thread.sleep(200);
        idle();
        assertFalse("a refused save keeps the screen", viewing.isFinishing());
        app.network.api.ApiClient.getInstance().setAuthToken("token-8");
        viewing.findViewById(R.id.txt_add_expense_done).performClick();
        waitFor(viewing::isFinishing);
        // The accepted save changes the existing payment instead of adding one: there is still one
        // expense, now priced 6.
        assertEquals(1, server.expenses("J61").size());
        assertEquals(6.0, server.expenses("J61").get(0).getAsJsonObject().get("price").getAsDouble(), 0);
        returnToJavaScript(viewing);
        assertTrue(((ReadableMap) callback.getArgs()[0]).getBoolean("result"));
    }

    @Test
    public void pendingExpensesAreListedAndIncompleteOrRefusedSavesStay() throws Exception {
        ExpenseQueue queued = new ExpenseQueue();
        // A locally queued expense with no server id must be listed with status "local" and its
        // own price.
        queued.setJobNumber("61");
        queued.setPrice(3.5);
        queued.setTypeVal("Toll");
        queued.save();
        CallbackImpl pending = new CallbackImpl();
        expense.getPendingExpenseList(job("ADD_EXPENSE", "1", "token-8"), pending);
        ReadableMap list = ((ReadableMap) pending.getArgs()[0]).getArray("expenseList").getMap(0);
        assertEquals("local", list.getString("status"));
        assertEquals(3.5, list.getDouble("price"), 0);

        AddExpenseActivity screen = openFromJavaScript(false, job("ADD_EXPENSE", "1", "token-8"), new CallbackImpl());
        // An empty amount must block done and keep the screen open.
        fill(screen, "");
        screen.findViewById(R.id.txt_add_expense_done).performClick();
        idle();
        assertFalse(screen.isFinishing());

        // With a photo limit of 1, one camera photo fills the list.
        addDocument(screen, R.id.rl_camera_option);
        playCamera(screen, MediaStore.ACTION_IMAGE_CAPTURE, null);
        // a lone decimal point is no amount yet: typing it and pressing done keep the screen
        ((TextView) screen.findViewById(R.id.edt_add_expense_amount)).setText(".");
        screen.findViewById(R.id.txt_add_expense_done).performClick();
        idle();
        assertFalse(screen.isFinishing());
        // With the limit reached, pressing the add area must show an AlertDialog.
        screen.findViewById(R.id.ll_add_expense_document).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }

    @Test
    public void startWithoutTypeOrLimitOpensTheScreenAndBackWithoutModeLeaves() throws Exception {
        // This test denies the camera and passes a job with no type and no photo limit.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        WritableNativeMap job = new WritableNativeMap();
        job.putString("jobId", "J62");
        job.putInt("jobNumber", 62);
        job.putString("baseURL", server.baseUrl());
        job.putString("authToken", "token-8");
        AddExpenseActivity screen = openFromJavaScript(false, job, new CallbackImpl());
        // Logs under the "CURRENT JOB" tag must not contain the auth token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CURRENT JOB")) {
            assertFalse(item.msg, item.msg.contains("token-8"));
        }
        // no photo limit: the add button shows the limit dialog
        screen.findViewById(R.id.ll_add_expense_document).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        // A Job extra with only the server address and the token, and no mode; back must still
        // close the screen.
        Job bare = new Job();
        bare.setBaseURL(server.baseUrl());
        bare.setAuthToken("token-8");
        AddExpenseActivity noMode = AppRun.startScreen(AddExpenseActivity.class,
                new Intent(app(), AddExpenseActivity.class).putExtra("CURRENT_JOB", bare)).get();
        noMode.onBackPressed();
        assertTrue(noMode.isFinishing());
    }
}
