/*
 * Hosts the expense screens in one fragment container: it reads the job from the launching intent,
 * copies its contact, entity, photo-limit and connection settings into preferences and the shared
 * ApiClient, then shows either the read-only expense detail fragment or the add/edit fragment. The
 * header buttons (done, cancel, edit, back) and the title are switched by hand every time the
 * container changes. The back-press logic uses the fragment type and back-stack depth to decide
 * whether to pop, relabel the header or finish. Hosted screens call back in for full-screen and
 * toolbar changes, the shared expense item list, the done-button state and an optional back
 * handler. While resumed, it also writes broadcast log entries to a file when file logging is
 * enabled.
 */
package expense.activities;

import inspection.urgently.activities.photoInspection.CameraFragment;
import ly.urgent.bmw.dealertech.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.background.BackgroundExecutor;
import app.network.api.ApiClient;
import app.network.callback.AppLogger;

import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.Payment;

import app.inspection.listeners.DoneListener;
import app.inspection.models.DocumentItem;

import app.resources2.StringResources;

import inspection.urgently.activities.photoInspection.DocumentsListFragment;
import inspection.urgently.activities.photoInspection.EditDocumentFragment;
import inspection.urgently.activities.photoInspection.PhotoUploadFragment;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.util.InspectionPreferences;
import inspection.urgently.views.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddExpenseActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = AddExpenseActivity.class.getSimpleName();

    private CustomTextView titleView,editButton,backButton;
    /**
     * Only one of these is filled from the intent, and ADD_EXPENSES wins when both extras are
     * present. A non-null viewExpensesArg later makes openEditFragment show the edit title instead
     * of the add title.
     */
    private String addExpensesArg = null,viewExpensesArg = null;
    private Job currentJob;
    private InspectionPreferences preferences;
    /**
     * Shared with hosted fragments through setExpenseItems and getExpenseItems, and emptied each
     * time openEditFragment runs.
     */
    private List<DocumentItem> expenseItems = new ArrayList<>();
    private CustomTextView doneButton;
    private CustomTextView cancelButton;
    /**
     * Registered through setBackHandler and run by onBackPressed only in its last branch, where
     * the container holds neither expense fragment; it is never reset here, so it stays
     * registered.
     */
    private DoneListener backHandler;

    /**
     * Must run after setContentView because every lookup reads the inflated layout. The defaults
     * set first are the add-mode header (done and cancel shown, edit and back hidden), which the
     * view branch below then overrides.
     */
    private void initViews() {

        doneButton = findViewById(R.id.txt_add_expense_done);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(View.VISIBLE);

        titleView = findViewById(R.id.txt_add_expense_title);
        titleView.setText(getString(StringResources.add_expenses_title));

        editButton = findViewById(R.id.txt_add_expense_edit);
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.GONE);

        cancelButton = findViewById(R.id.txt_add_expense_cancle);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.txt_view_expense_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);

        preferences = new InspectionPreferences(this);
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            if (getIntent().getParcelableExtra("CURRENT_JOB") != null) {
                currentJob = getIntent().getParcelableExtra("CURRENT_JOB");
                // The preferences file name joins job number and inspection type with an
                // underscore, for example job 1234 with type PICKUP gives "1234_PICKUP".
                preferences.setFileName(currentJob.getJobNumber() + "_" + currentJob.getInspectionType());
            }
            Log.e("CURRENT JOB", String.valueOf(currentJob.getJobNumber()));
            if (getIntent().getExtras().getString("ADD_EXPENSES") != null)
                addExpensesArg = getIntent().getExtras().getString("ADD_EXPENSES");
            else if(getIntent().getExtras().getString("VIEW_EXPENSES")!=null)
                viewExpensesArg = getIntent().getExtras().getString("VIEW_EXPENSES");

            preferences.setCompanyNumber(currentJob.getProviderPhone());
            preferences.setDriverPhone(currentJob.getDriverPhone());
            preferences.setEntityId(currentJob.getEntityId());
            preferences.setEntityType(currentJob.getEntityType());
            preferences.setMaxPhotoCount(currentJob.getMaxPhotoCount());
            preferences.setBaseAddress(currentJob.getBaseURL());
            preferences.setAccessToken(currentJob.getAuthToken());

            // Configures the ApiClient singleton that the expense API classes fetch with
            // getInstance(), so their requests use this job's base URL and auth token.
            ApiClient.getInstance().configure(currentJob.getBaseURL(), currentJob.getAuthToken());
        }


        // View mode swaps the header to edit and back. Leftover temporary files for the job are
        // removed on the background executor, so directory scanning stays off the main thread.
        if (viewExpensesArg != null) {
            doneButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            showViewExpenseFragment();
            BackgroundExecutor.execute(this::deleteTempFiles);
        }
        else  if(addExpensesArg!=null){
            openEditFragment();
        }

    }

    /**
     * Reached from initViews in add mode and from the edit button. When the detail fragment is in
     * the container, its payment is handed to the new form so it opens prefilled; otherwise
     * expenseData stays null and the form starts empty.
     */
    private void openEditFragment() {
        cancelButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        titleView.setText(getString(viewExpensesArg!=null?StringResources.edit_expenses_title :StringResources.add_expenses_title));
        Fragment expenseDetailsFragment = getSupportFragmentManager().findFragmentById(R.id.container_view_expense);

        // Emptying the shared list keeps items from an earlier form session out of the new one.
        expenseItems.clear();

        Payment expenseData = null;

        // findFragmentById returns null for an empty container, which also fails this check and
        // leaves expenseData null.
        if (expenseDetailsFragment instanceof ExpenseDetailFragment) {
            expenseData =((ExpenseDetailFragment)expenseDetailsFragment).getPayment();
        }

        AddExpenseFragment addExpenseFragment = new AddExpenseFragment(currentJob,expenseData);

        InspectionUtils.replaceFragment(getSupportFragmentManager(), R.id.container_view_expense, addExpenseFragment, AddExpenseFragment.class.getSimpleName());
        BackgroundExecutor.execute(this::deleteTempFiles);
    }

    private void showViewExpenseFragment() {
        titleView.setText(getString(StringResources.view_expenses_title));
        Fragment expenseDetailsFragment = new ExpenseDetailFragment(currentJob);
        InspectionUtils.replaceFragment(getSupportFragmentManager(), R.id.container_view_expense, expenseDetailsFragment, ExpenseDetailFragment.class.getSimpleName());

    }
    public void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideToolbar(){
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
    }
    public void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showToolbar(){
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the caller's list object rather than a copy, so the caller's later changes show
     * through getExpenseItems, and the clear() in openEditFragment empties the caller's list as
     * well.
     */
    public void setExpenseItems(List<DocumentItem> list) {
        expenseItems = list;
    }

    /**
     * Collects the matches first and deletes them after the scan, ignoring whether each delete()
     * succeeds.
     */
    void deleteTempFiles() {
        File directory = AppLogger.getAppDirectory(this.getApplicationContext());
        // listFiles returns null when the path is not a readable directory, and the null check
        // then skips the scan entirely.
        File[] files = directory.listFiles();
        ArrayList<File> deletableFiles = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // For job 1234, "1234_EXPENSE_1.jpg" splits into "1234", "EXPENSE", "1.jpg" and
                // matches. A file such as "log_1234.txt" fails the integer parse and lands in the
                // empty catch, so it is kept.
                String[] array = file.getName().split(Pattern.quote("_"));
                // Only document and expense files whose name starts with the current job number are deleted.
                try {
                    if ((Integer.parseInt(array[0]) == currentJob.getJobNumber()) && (file.getName().contains("DOCUMENTS") || file.getName().contains("EXPENSE"))) {
                        deletableFiles.add(file);
                    }
                } catch (NumberFormatException ne) {

                }
            }
        }

        for (File tempfile : deletableFiles) {
            tempfile.delete();
        }
    }

    public List<DocumentItem> getExpenseItems() {
        return expenseItems;
    }

    /**
     * Only acts when the detail fragment is in the container; with any other fragment the edit
     * button keeps its current visibility.
     */
    public void updateEditButtonVisibility(){
        final Fragment documentInspection = getSupportFragmentManager().findFragmentById(R.id.container_view_expense);
        if(documentInspection instanceof ExpenseDetailFragment){
            Payment paymentDetails = ((ExpenseDetailFragment) documentInspection).getPayment();
            boolean show = false;
            if(paymentDetails!=null){
                // All checks are case-insensitive. Type "fuel", channel "Dispatch" and status
                // "submitted" show the button; the same payment with status "APPROVED", or with
                // type "BASE", hides it.
                if(!(paymentDetails.getType().equalsIgnoreCase("BASE")
                        || paymentDetails.getType().equalsIgnoreCase("DAMAGE_CLAIM_RECOVERY")
                        || paymentDetails.getType().equalsIgnoreCase("BACKGROUND_CHECK_FEE"))) {
                    // This brace-less if governs only the status check nested under it.
                    if(paymentDetails.getChannel().equalsIgnoreCase("dispatch")||paymentDetails.getChannel().equalsIgnoreCase("provider-tech"))
                            if(paymentDetails.getStatus().equalsIgnoreCase("SUBMITTED")
                                    || paymentDetails.getStatus().equalsIgnoreCase("TRANSACTION_CREATED")) {
                                show = true;
                            }
                }
                if(show){
                    editButton.setVisibility(View.VISIBLE);
                }else {
                    editButton.setVisibility(View.GONE);
                }
            }
            else{
                editButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the two expense fragments first, restoring the header that belongs to the screen
     * being returned to, and then the generic stack-popping path for any other fragment.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBackPressed() {
        Fragment viewExpenseFragment = getSupportFragmentManager().findFragmentById(R.id.container_view_expense);
        if(viewExpenseFragment instanceof ExpenseDetailFragment){
            int count = getSupportFragmentManager().getBackStackEntryCount();
            // A single entry means the detail screen has nothing beneath it, so back closes the
            // activity.
            if(count == 1){
                finish();
            }else{
                cancelButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                titleView.setText(getString(StringResources.add_expenses_title));
                super.onBackPressed();
            }
        }else if(viewExpenseFragment instanceof AddExpenseFragment){

                int count = getSupportFragmentManager().getBackStackEntryCount();
                // Backing out of the form when it is the only entry finishes with RESULT_CANCELED.
                // The job is returned under CURRENT_JOB with its photo count reset to 0.
                if(count == 1){
                    Intent returnIntent = new Intent();
                    currentJob.setPhotoCount(0);
                    returnIntent.putExtra("CURRENT_JOB", currentJob);
                    setResult(Activity.RESULT_CANCELED,returnIntent);
                    finish();
                }else{
                    // Deeper in the stack, the pop goes back to the detail view, so the view-mode
                    // header and title are restored.
                    super.onBackPressed();
                    cancelButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(StringResources.view_expenses_title));
                }

        } else {

            // Covers the document and photo screens, which arrive with their own back-stack
            // entries.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            InspectionUtils.log(TAG, "In back PhotoInspectionActivity");
            InspectionUtils.log(TAG, "Count= " + count);
            // With no fragment on the stack there is nothing to go back to, so back leaves the
            // activity.
            if (count == 0) {
                super.onBackPressed();
                return;
            }

            // The top entry's name is read before backHandler and any popBackStack() calls run, so the checks
            // below see the fragment that was shown when back was pressed.
            final String currentFragment = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            if (backHandler != null) {
                backHandler.onDone();
            }

            // Handle situations in which we have to go back several fragments in place of just one.
            if (count > 3) {
                // The number of popBackStack() calls depends on the stack depth. With 3 entries it also
                // depends on the top fragment: two calls for PhotoUploadFragment, one for
                // EditDocumentFragment or DocumentsListFragment, none otherwise.
                getSupportFragmentManager().popBackStack();
            } else if (count > 2) {

                InspectionUtils.log(TAG, "current fragment= " + currentFragment);
                if (currentFragment.equals(PhotoUploadFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().popBackStack();
                } else if (currentFragment.equals(EditDocumentFragment.class.getSimpleName())
                        || currentFragment.equals(DocumentsListFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack();
                }
            } else if (count > 1) {
                // With exactly one entry nothing is popped and the activity stays open; only
                // backHandler runs.
                getSupportFragmentManager().popBackStack();
            }

            // Uses the name captured before any pop, so the check applies to the fragment that was
            // on top when back was pressed.
            if (count > 1 && (currentFragment.equals(CameraFragment.class.getSimpleName()))) {
                exitFullscreen();
            }
        }
    }

    /**
     * Cancel and back both go through onBackPressed, so they share its header restoration. Done
     * asks the form to save only when the container holds AddExpenseFragment; otherwise nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_add_expense_done){
            final Fragment addExpenseFragment = getSupportFragmentManager().findFragmentById(R.id.container_view_expense);
            if(addExpenseFragment instanceof AddExpenseFragment){
                ((AddExpenseFragment)addExpenseFragment).saveExpense();
            }
        }else if(v.getId() == R.id.txt_add_expense_cancle || v.getId() == R.id.txt_view_expense_back){
            onBackPressed();
        }else if(v.getId() == R.id.txt_add_expense_edit) {
            openEditFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitFullscreen();
        setContentView(R.layout.activity_add_expense);
        initViews();
    }

    /**
     * Builds one entry: logger_data first, then the error text on a new line, then an "API
     * Response:" header and the response, each added only when non-empty. Example: data "GET /x",
     * error "timeout" and no response gives "GET /x\ntimeout". Nothing is written unless
     * preferences exist and driver file logging is on.
     */
    BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("log_intent_filter")) {
                if (preferences != null && preferences.isDriverFileLoggingStatus()) {
                    String logData = intent.getExtras().getString("logger_error_data");

                    String logString = intent.getExtras().getString("logger_data");

                    String logResponse = intent.getExtras().getString("logger_response_data");
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(logString);
                    if (!TextUtils.isEmpty(logData)) {
                        logBuilder.append("\n");
                        logBuilder.append(logData);
                    }
                    if (!TextUtils.isEmpty(logResponse)) {
                        logBuilder.append("\nAPI Response: \n");
                        logBuilder.append(logResponse);
                    }

                    InspectionUtils.writeLogEntry(logBuilder.toString(), context);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so the receiver only gets broadcasts while the
        // activity is in the foreground.
        if (logReceiver != null)
            unregisterReceiver(logReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(logReceiver, new IntentFilter("log_intent_filter"));

        super.onResume();
    }

    public void setBackHandler(DoneListener handler) {
        backHandler = handler;
    }

    /**
     * The tag holds the current selected state as a boolean or its string form. A null tag makes
     * the call a no-op, and a tag that already equals the request changes nothing. Otherwise the
     * tag is updated and the text recolored: for tag "true" and selected false, the tag becomes
     * false and the color becomes colorBlueWith30.
     */
    public void setDoneSelected(boolean selected) {
        if (doneButton.getTag() == null) {
            return;
        } else if ((Boolean.parseBoolean(doneButton.getTag().toString()) && selected) ||
                (!Boolean.parseBoolean(doneButton.getTag().toString()) && !selected)) {
        } else {
            doneButton.setTag(selected);
            if (selected) {
                doneButton.setTextColor(ContextCompat.getColor(this, R.color.colorSkyBlue));
            } else {
                doneButton.setTextColor(ContextCompat.getColor(this, R.color.colorBlueWith30));
            }
        }
    }
}
