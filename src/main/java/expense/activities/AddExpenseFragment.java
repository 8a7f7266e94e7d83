package expense.activities;

import ly.urgent.bmw.dealertech.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.scanlibrary.ScanActivity;

import inspection.urgently.activities.photoInspection.CameraFragment;
import com.obvador.driver.networklayer.models.DocumentURL;
import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.Payment;

import app.resources2.StringResources;
import expense.api.AddExpenseApi;
import expense.api.ExpenseTypesApi;

import app.inspection.models.DocumentItem;
import app.network.ResponseCallback;
import app.network.ServiceBase;
import app.progress.UploadQueueManager;

import app.network.callback.AppLogger;
import app.background.BackgroundExecutor;

import storage.orm.DatabaseQuery;

import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionConstants;
import inspection.urgently.util.InspectionImageFiles;
import inspection.urgently.util.InspectionUtils;
import inspection.urgently.views.CustomEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment suppression covers the constructor that takes a job and payment; when the
 * fragment is created through the no-argument constructor, job comes from the CURRENT_JOB argument
 * in onCreateView instead.
 */
@SuppressLint("ValidFragment")
public class AddExpenseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Items shown in the list; loadDocuments replaces this with the activity's list and then hands
     * the merged list to both the activity and the adapter.
     */
    private List<DocumentItem> documents = new ArrayList<>();
    /**
     * Existing expense being edited, or null for a new one; its price, notes, type and document
     * URLs prefill the form.
     */
    private Payment payment = null;
    private CustomEditText amountInput;
    private CustomEditText descriptionInput;
    private Spinner typeSpinner;
    private BottomSheetDialog bottomSheet = null;
    private ArrayList<String> typeLabels;
    private ArrayList<String> typeValues;
    private ArrayAdapter<String> typeAdapter;
    /**
     * Server URLs of already uploaded documents, rebuilt by saveExpense on each save and then
     * either sent in the request or joined into the queue row.
     */
    private final List<DocumentURL> documentUrls = new ArrayList<>();
    /**
     * Set by saveExpense to the number of matching local files plus the listed documents that have
     * a URL.
     */
    private int photoCount = 0;
    /**
     * Value (not label) of the chosen expense type; empty until the user picks one or a payment
     * supplies it, and while empty Save stays disabled and saveExpense returns early.
     */
    private String selectedType = "";
    private DocumentAdapter documentAdapter;
    private AddExpenseApi paymentApi;
    /**
     * Row id of the queued expense, -1 until saveToQueue stores one; the callback's null branch
     * deletes rows by this id.
     */
    private Long expenseId = -1L;
    private Context context;
    private Job job;
    private AddExpenseActivity activity;
    /**
     * Both constructors set this to the expense inspection type; it is used in copied file names,
     * in file matching and in each queue row.
     */
    private final String inspectionType;

    public AddExpenseFragment() {
        inspectionType = InspectionConstants.EXPENSE_INSPECTION_TYPE;
    }

    public AddExpenseFragment(Job job, Payment payment) {
        this.job = job;
        inspectionType = InspectionConstants.EXPENSE_INSPECTION_TYPE;
        this.payment = payment;
    }

    /**
     * Returns the current job to the calling activity and closes it.
     */
    private void finishWithResult() {
        // The count handed back is the number of server URLs gathered by the last save, not the
        // number of local files.
        job.setPhotoCount(documentUrls.size());
        job.setInspectionType("start_expense");
        Intent returnIntent = new Intent();
        // Returned under the same CURRENT_JOB key that onCreateView reads from the arguments.
        returnIntent.putExtra("CURRENT_JOB", job);
        activity.setResult(AddExpenseActivity.RESULT_OK, returnIntent);
        activity.finish();
    }

    /**
     * Turns the payment's document URLs into list items marked uploaded and not deletable, so the
     * adapter hides their delete icon; blank URLs are skipped, and with no payment or no URL list
     * the result is empty.
     */
    private List<DocumentItem> buildPaymentDocuments() {
        List<DocumentItem> docs = new ArrayList<>();
        if (payment != null && payment.getDocumentURLs() != null) {

            for (int i = 0; i < payment.getDocumentURLs().size(); i++) {
                String imagePath = payment.getDocumentURLs().get(i).getDocumentURL();
                if (!TextUtils.isEmpty(imagePath)) {
                    DocumentItem item = new DocumentItem();
                    item.setDocumentUrl(imagePath);
                    item.setDeletable(false);
                    item.setUploaded(true);
                    item.setNotes("");
                    // The name is the text after the last slash: a URL ending in /docs/receipt.jpg
                    // gives receipt.jpg, and with no slash lastIndexOf returns -1 so the whole
                    // string is kept.
                    item.setName(imagePath.substring(imagePath.lastIndexOf('/') + 1));
                    docs.add(item);
                }
            }
        }
        return docs;
    }

    /**
     * A missing or non-numeric maximum on the job is shown in the message as 0.
     */
    private void showPhotoLimitDialog() {
        int maxPhotos = 0;
        if (!TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount())) {
            maxPhotos = Integer.parseInt(job.getMaxPhotoCount());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(StringResources.alert_title_photo_limit_add_document));
        builder.setMessage(context.getString(StringResources.alert_message_photo_limit_add_document, maxPhotos));
        builder.setPositiveButton(context.getString(StringResources.photos), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects the expense documents of the current job and refreshes the list.
     */
    private void loadDocuments() {
        // Starts from the items the activity holds, which earlier calls and deletions stored
        // there.
        documents = activity.getExpenseItems();
        boolean fileAlreadyFound;

        File[] photoFiles = AppLogger.getAppDirectory(context).listFiles();
        // Drops items with neither a local path nor a URL; i is stepped back after each removal so
        // the item that shifts into the same index is checked too.
        for (int i = 0; i < documents.size(); i++) {
            if (TextUtils.isEmpty(documents.get(i).getFilePath()) && TextUtils.isEmpty(documents.get(i).getDocumentUrl())) {
                documents.remove(i);
                i--;
            }
        }
        if (photoFiles != null) {
            for (File file : photoFiles) {
                // Names are split on underscores and the first part must be the job number; for
                // 1234_5678_X.jpg it is 1234, and a name whose first part is not a number throws
                // and is skipped by the empty catch.
                String[] photoNumber = file.getName().split(Pattern.quote("_"));
                try {
                    int jobNumber = Integer.parseInt(photoNumber[0]);
                    // Only files for this job whose name contains EXPENSE are added, and the path
                    // comparison ignores case so a file already listed is not added twice.
                    if (jobNumber == job.getJobNumber() && file.getName().contains("EXPENSE")) {
                        fileAlreadyFound = false;
                        for (int i = 0; i < documents.size(); i++) {
                            if (documents.get(i).getFilePath() != null)
                                if (documents.get(i).getFilePath().equalsIgnoreCase(file.getAbsolutePath())) {
                                    fileAlreadyFound = true;
                                    break;
                                }
                        }
                        if (!fileAlreadyFound)
                            documents.add(new DocumentItem(file.getAbsolutePath(), true, false, "", file.getName()));
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }
        // The payment's server documents are added only when the activity returns an empty list at
        // this point, which keeps later calls that see a filled list from adding them again.
        List<DocumentItem> paymentDocs = activity.getExpenseItems();
        if (paymentDocs.size() == 0) {
            paymentDocs = buildPaymentDocuments();
            documents.addAll(paymentDocs);
        }
        // Hands the merged list to the activity and the adapter so both see the same items, then
        // re-checks Save since the count may have changed.
        activity.setExpenseItems(documents);
        documentAdapter.setDocuments(documents);
        documentAdapter.notifyDataSetChanged();
        updateSaveState();
    }

    /**
     * Undoes the fullscreen mode and hidden toolbar that launchCamera sets, whenever this fragment
     * is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.exitFullscreen();
        activity.showToolbar();
    }

    /**
     * The camera runs as a fragment that replaces this one in the expense container, built from
     * the job, the job's inspection type and this fragment's expense type.
     */
    private void launchCamera() {
        activity.enterFullscreen();
        activity.hideToolbar();
        Intent cameraIntent = new Intent(context, AddExpenseFragment.class);
        cameraIntent.putExtra("resume_camera", true);
        CameraFragment photoCameraFragment = new CameraFragment(job, job.getInspectionType(), inspectionType);
        InspectionUtils.replaceFragment(activity.getSupportFragmentManager(), R.id.container_view_expense, photoCameraFragment, CameraFragment.class.getSimpleName());
    }

    @SuppressLint("IntentReset")
    @Override
    public void onClick(View v) {
        // The source picker opens only when the job has a numeric maximum larger than the number
        // of listed items; with a maximum of 5 and 5 items, or with no maximum at all, the limit
        // dialog appears instead.
        if (v.getId() == R.id.ll_add_expense_document) {
            int maxPhotos = 0;
            if (!TextUtils.isEmpty(job.getMaxPhotoCount()) && TextUtils.isDigitsOnly(job.getMaxPhotoCount())) {
                maxPhotos = Integer.parseInt(job.getMaxPhotoCount());
            }
            if (!TextUtils.isEmpty(job.getMaxPhotoCount()) && maxPhotos > documentAdapter.getItemCount()) {
                // The sheet's four options route back into this same onClick, and each option
                // dismisses the sheet.
                View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_add_expense, null);
                view.findViewById(R.id.rl_camera_option).setOnClickListener(this);
                view.findViewById(R.id.rl_gallery_option).setOnClickListener(this);
                view.findViewById(R.id.rl_scanner_option).setOnClickListener(this);
                view.findViewById(R.id.cv_cancel).setOnClickListener(this);
                bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
                bottomSheet.setContentView(view);
                bottomSheet.show();
            } else {
                showPhotoLimitDialog();
            }

        } else if (v.getId() == R.id.rl_camera_option) {
            launchCamera();
            if (bottomSheet != null)
                bottomSheet.dismiss();
        } else if (v.getId() == R.id.rl_gallery_option) {
            // The pick action is replaced by GET_CONTENT limited to images, and the result returns
            // to onActivityResult under request code 12.
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 12);
            if (bottomSheet != null)
                bottomSheet.dismiss();
        } else if (v.getId() == R.id.rl_scanner_option) {
            // The scanner result returns to onActivityResult under request code 13; selectContent
            // is passed as 4.
            Intent scanIntent = new Intent(activity, ScanActivity.class);
            scanIntent.putExtra("selectContent", 4);
            startActivityForResult(scanIntent, 13);
            if (bottomSheet != null)
                bottomSheet.dismiss();
        } else if (v.getId() == R.id.cv_cancel) {
            if (bottomSheet != null)
                bottomSheet.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the placeholder entry does not clear the type: the spinner is moved back to the
        // entry matching selectedType, if there is one, and the earlier type stays.
        if (typeValues.get(position).equalsIgnoreCase("Select")) {
            for (int i = 0; i < typeValues.size(); i++) {
                if (typeValues.get(i).equalsIgnoreCase(selectedType)) {
                    typeSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            selectedType = typeValues.get(position);
        }
        updateSaveState();
    }

    /**
     * Sends the expense to the server.
     */
    public void submitPayment() {
        // Builds the request from the form; commas are stripped, so an amount typed as 1,250.50 is
        // sent as 1250.5.
        Payment paymentRequest = new Payment();
        paymentRequest.setType(selectedType);
        paymentRequest.setPaymentMethodId(1);
        paymentRequest.setDocumentURLs(documentUrls);
        paymentRequest.setNotes(Objects.requireNonNull(descriptionInput.getText()).toString());
        paymentRequest.setPrice(Double.parseDouble(Objects.requireNonNull(amountInput.getText()).toString().replace(",", "")));
        // The job's expense ID, when present, becomes the request id; otherwise no id is set.
        if (!TextUtils.isEmpty(job.getExpenseID())) {
            paymentRequest.setId(job.getExpenseID());
        }
        // The response goes to ExpenseTypeCallback, whose null branch deletes queue rows by
        // expenseId and closes the screen.
        paymentApi.addExpense(job.getJobId(), paymentRequest, new ExpenseTypeCallback());
    }

    /**
     * Checks the data entered by the user, then queues the new photos or sends the expense directly.
     */
    public void saveExpense() {
        // Returns silently on an empty or non-numeric amount, an empty description or no type;
        // unlike updateSaveState, an amount of zero passes here.
        if (TextUtils.isEmpty(Objects.requireNonNull(amountInput.getText()).toString()))
            return;
        try {
            Double.parseDouble(amountInput.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return;
        }
        if (TextUtils.isEmpty(Objects.requireNonNull(descriptionInput.getText()).toString()))
            return;
        if (TextUtils.isEmpty(selectedType))
            return;
        // Local files for this job and inspection type decide the path: if any exist, everything
        // goes through the upload queue.
        ArrayList<File> paymentImages = InspectionUtils.listMatchingFiles(AppLogger.getAppDirectory(context), inspectionType, job.getJobNumber());
        documentUrls.clear();
        photoCount = paymentImages.size();
        // URLs are collected from listed documents only when editing a payment; each adds one to
        // photoCount on top of the file count, so 2 files and 1 URL give 3.
        if (payment != null) {
            for (int i = 0; i < documents.size(); i++) {
                if (!TextUtils.isEmpty(documents.get(i).getDocumentUrl())) {
                    DocumentURL item = new DocumentURL();
                    item.setDocumentURL(documents.get(i).getDocumentUrl());
                    documentUrls.add(item);
                    photoCount++;
                }
            }
        }
        // With neither local files nor URLs, nothing is queued or sent.
        if (paymentImages.size() > 0) {
            saveToQueue(paymentImages);
        } else if (documentUrls.size() > 0) {
            submitPayment();
        }
    }

    /**
     * Fills the expense types from the response; a null result removes the queued expense and closes the screen.
     */
    public class ExpenseTypeCallback implements ResponseCallback<Object> {

        /**
         * Shows the error text as a long toast; the form stays open.
         */
        @Override
        public void onError(String error) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Object result, boolean fromCache) {
            if (result != null) {
                // The result is converted to JSON through Gson so its keys can be walked; each key
                // becomes a type value and its value the label shown.
                String jsonResponse = new Gson().toJson(result);
                try {
                    JSONObject jsonObj = new JSONObject(jsonResponse);
                    // A placeholder label and value lead the entries added by each non-null
                    // response.
                    typeLabels.add("Select..");
                    typeValues.add("SELECT");
                    for (Iterator<String> it = jsonObj.keys(); it.hasNext(); ) {
                        String k = it.next();
                        String v = jsonObj.get(k).toString();
                        // Six types are left out of the spinner, compared ignoring case.
                        if (!k.equalsIgnoreCase("BASE")
                                && !k.equalsIgnoreCase("ADJUSTMENT") &&
                                !k.equalsIgnoreCase("BASE_INCREASE") &&
                                !k.equalsIgnoreCase("MISCELLANEOUS_PASS_THROUGH") &&
                                !k.equalsIgnoreCase("DAMAGE_CLAIM_RECOVERY") &&
                                !k.equalsIgnoreCase("BACKGROUND_CHECK_FEE")) {
                            typeLabels.add(v);
                            typeValues.add(k);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the entries added so far stay, and the adapter is still
                    // refreshed below.
                    e.printStackTrace();
                }
                typeAdapter.notifyDataSetChanged();
                // When editing, the payment's type is used if none is chosen yet, and the spinner
                // moves to the first matching value; with no match the selection is left as it is.
                if (payment != null && TextUtils.isEmpty(selectedType)) {
                    selectedType = payment.getType();
                }
                for (int i = 0; i < typeValues.size(); i++) {
                    if (typeValues.get(i).equalsIgnoreCase(selectedType)) {
                        typeSpinner.setSelection(i);
                        break;
                    }
                }
            } else {
                // A null result removes the queued expense row and its photo rows by expenseId,
                // which is still -1 if saveToQueue never ran.
                DatabaseQuery.deleteById(ExpenseQueue.class, expenseId);
                DatabaseQuery.deleteWhere(VideoAndPhotoQueue.class, new String[]{"expenseId" + " = ?", expenseId
                        .toString()});
                finishWithResult();
            }
        }
    }

    /**
     * Saves the expense and its photos to the local upload queue and starts the upload.
     *
     * @param paymentImages photo files of the expense
     */
    private void saveToQueue(ArrayList<File> paymentImages) {
        // Builds one expense row plus one photo row per file, and links them both ways: photo ids
        // go into the expense row, and the expense id goes into each photo row once the expense
        // row is saved.
        ExpenseQueue expenseData = new ExpenseQueue();
        // Document URLs are joined with comma and space, so URLs a and b are stored as "a, b".
        for (DocumentURL url : documentUrls) {
            if (!TextUtils.isEmpty(expenseData.getDocumentURLs()))
                expenseData.setDocumentURLs(expenseData.getDocumentURLs().concat(", "));
            expenseData.setDocumentURLs(expenseData.getDocumentURLs().concat(url.getDocumentURL()));
        }
        expenseData.setJobNumber(String.valueOf(job.getJobNumber()));
        expenseData.setType(selectedType);
        // The stored label is the spinner label at the same index as the chosen value, or empty
        // when that value is not in the list.
        int i = typeValues.indexOf(selectedType);
        expenseData.setTypeVal((i != -1) ? typeLabels.get(i) : "");
        expenseData.setJobId(job.getJobId());
        expenseData.setPaymentMethodId(1);
        expenseData.setNotes(Objects.requireNonNull(descriptionInput.getText()).toString());
        expenseData.setPrice(Double.parseDouble(Objects.requireNonNull(amountInput.getText()).toString().replace(",", "")));
        if (!TextUtils.isEmpty(job.getExpenseID())) {
            expenseData.setExpenseId(job.getExpenseID());
        }
        List<Long> itemIds = new ArrayList<>();
        for (File paymentImage : paymentImages) {
            VideoAndPhotoQueue item = new VideoAndPhotoQueue();
            item.setLatitude(job.getLatitude());
            item.setLongitude(job.getLongitude());
            if (!TextUtils.isEmpty(job.getAddress())) {
                item.setAddress(job.getAddress());
            }
            item.setDriverPhoneNumber(job.getDriverPhone());
            item.setEntityID(job.getEntityId());
            item.setFileName(paymentImage.getName());
            item.setInspectionType(inspectionType);
            item.setJobId(job.getJobId());
            item.setJobNumber(job.getJobNumber());
            item.setProviderPhoneNo(job.getProviderPhone());
            // Notes come from the listed item whose path matches the file ignoring case; if
            // several match, the last one wins.
            for (int i1 = 0; i1 < documents.size(); i1++) {
                if (documents.get(i1).getFilePath() != null)
                    if (paymentImage.getAbsolutePath().equalsIgnoreCase(documents.get(i1).getFilePath())) {
                        item.setNotes(documents.get(i1).getNotes());
                    }
            }

            item.setUploadStatus(InspectionConstants.UPLOAD_PENDING + "");
            item.setVideoOrPhotoPath(paymentImage.getAbsolutePath());
            item.setMediaType(InspectionConstants.PHOTO_MEDIA_TYPE);
            item.setSignatureStatus(InspectionConstants.DEFAULT_SIGNATURE_STATUS + "");
            item.setSignatureUploadStatus(InspectionConstants.DEFAULT_SIGNATURE_UPLOAD_STATUS + "");
            // Saving first gives the row the id used by the status update and the photos list
            // below.
            item.save();
            // The status update runs on a background thread and reloads the row by id.
            updateDocumentStatus(
                    InspectionConstants.EXPENSE_ADDED + "",
                    InspectionConstants.EXPENSE_UPLOADED + "", item.getId());
            Long id = item.getId();
            itemIds.add(id);
            // The id is appended only if not already in the comma-separated list; ids 7 and 8 give
            // "7, 8".
            if (!Arrays.asList(expenseData.getPhotos().split(", ")).contains(String.valueOf(id))) {
                if (!TextUtils.isEmpty(expenseData.getPhotos()))
                    expenseData.setPhotos(expenseData.getPhotos().concat(", "));
                expenseData.setPhotos(expenseData.getPhotos().concat(String.valueOf(id)));
            }
        }
        // Saved after the loop so the photo list is complete; its id is then written into each
        // photo row in the background.
        expenseData.save();
        for (Long id : itemIds) {
            updateExpenseId(expenseData.getId() + "", id);
        }
        expenseId = expenseData.getId();
        // Upload scheduling starts only after the expense and photo rows are saved, and the screen
        // closes right after.
        UploadQueueManager uploadQueueManager = new UploadQueueManager(context, false);
        uploadQueueManager.scheduleVideoUpload(false, null);
        finishWithResult();
        AppLogger.logMessage(AddExpenseActivity.class.getSimpleName(), "Data saved success fully!");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Resets fullscreen mode and the toolbar on creation, as onResume does on return.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.exitFullscreen();
        activity.showToolbar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (AddExpenseActivity) getActivity();
        ServiceBase serviceBase = new ServiceBase(activity);
        serviceBase.createClient(activity);
    }

    @SuppressLint("SetTextI18n")
    public void setupViews(View view) {
        paymentApi = new AddExpenseApi(context);
        ExpenseTypesApi typesApi = new ExpenseTypesApi(context);
        typesApi.fetchExpenseTypes(new ExpenseTypeCallback());

        amountInput = view.findViewById(R.id.edt_add_expense_amount);
        descriptionInput = view.findViewById(R.id.edt_add_expense_description);
        typeLabels = new ArrayList<>();
        typeValues = new ArrayList<>();
        typeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeLabels);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner = view.findViewById(R.id.add_expense_spinner);
        typeSpinner.setOnItemSelectedListener(this);
        typeSpinner.setAdapter(typeAdapter);
        view.findViewById(R.id.ll_add_expense_document).setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets this fragment so its delete icons call confirmDeleteDocument.
        documentAdapter = new DocumentAdapter(activity, documents, this);
        RecyclerView documentList = view.findViewById(R.id.rv_add_expense_documents);
        documentList.setLayoutManager(layoutManager);
        documentList.setAdapter(documentAdapter);

        // Documents load before the payment fills the fields, so updateSaveState runs again at the
        // end, once the type and text are set.
        loadDocuments();
        String price;

        if (payment != null) {
            // Pads the price text to two decimals: 12.5 becomes 12.50, 12 with no point becomes
            // 12.00, and 12.345 is kept.
            price = payment.getPrice().toString();
            if (price.contains(".")) {
                if (price.substring(price.indexOf(".") + 1).length() == 1)
                    price = price + "0";
            } else {
                price = price + ".00";
            }
            amountInput.setText(price);
            descriptionInput.setText(payment.getNotes());
            selectedType = payment.getType();
        }
        // Each edit to the amount or description re-checks Save.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateSaveState();
    }

    /**
     * Writes the given statuses to the photo row with this id on a background thread; a row that
     * is not found is skipped.
     */
    private void updateDocumentStatus(String addDocumentStatus, String addDocumentUploadStatus, long id) {
        BackgroundExecutor.execute(() -> {
            VideoAndPhotoQueue data = DatabaseQuery.findById(VideoAndPhotoQueue.class, id);

            if (data != null) {
                data.setAddDocumentStatus(addDocumentStatus);
                data.setAddDocumentUploadStatus(addDocumentUploadStatus);
                data.save();
            }
        });
    }

    /**
     * Stores the expense id as text on the photo row on a background thread; a row that is not
     * found is skipped.
     */
    private void updateExpenseId(String modifyExpenseId, long id) {
        BackgroundExecutor.execute(() -> {
            VideoAndPhotoQueue data = DatabaseQuery.findById(VideoAndPhotoQueue.class, id);

            if (data != null) {
                data.setExpenseId(modifyExpenseId);
                data.save();
            }
        });
    }

    /**
     * Reads the current job from the arguments and sets up the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no host activity, the bare layout is returned and no views are set up.
        View fragmentView = inflater.inflate(R.layout.fragment_add_expense, container, false);
        if (activity == null) {
            return fragmentView;
        }

        // A job given to the constructor wins over the one in the arguments.
        if (job == null) {
            if (getArguments() != null && getArguments().getParcelable("CURRENT_JOB") != null)
                job = getArguments().getParcelable("CURRENT_JOB");
        }
        setupViews(fragmentView);
        return fragmentView;
    }

    /**
     * This method is called from activity result listener
     * Saves image to local directory.
     *
     * @param requestCode request code to identified
     * @param resultCode  status code from callback
     * @param data        attached gallery image
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful gallery (12) or scanner (13) results are handled; the picked file is
        // copied to jobNumber_millis_inspectionType.jpg, so job 1234 at 5000 ms gives 1234_5000_
        // followed by the type and .jpg.
        if (resultCode == AddExpenseActivity.RESULT_OK && (requestCode == 13 || requestCode == 12)) {
            String filePath = null;
            if (requestCode == 12 && data != null) {
                filePath = InspectionImageFiles.getPathFromIntent(context, data);
            } else if (requestCode == 13) {
                // The scanner returns a URI under scannedResult, which is written to a file before
                // being copied.
                Uri extra = data.getExtras().getParcelable("scannedResult");
                filePath = InspectionImageFiles.saveUriToFile(activity, extra);
            }
            if (filePath != null) {
                try {
                    File from = new File(filePath);
                    File to = new File(AppLogger.getAppDirectory(context) + "/" + job.getJobNumber() + "_" + Calendar
                            .getInstance
                                    ().getTimeInMillis() + "_" + inspectionType + ".jpg");
                    Log.e("MY IMAGE ::: ", "" + to.getAbsolutePath());
                    if (!to.exists()) {
                        to.createNewFile();
                    }
                    // try-with-resources closes both channels, and the whole source is copied
                    // starting at position 0.
                    try (FileChannel src = new FileInputStream(from).getChannel();
                         FileChannel dst = new FileOutputStream(to).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    // The reload lists the new file only if its name contains EXPENSE, as
                    // loadDocuments requires.
                    loadDocuments();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Verifies data for Save button enable and disable.
     */
    private void updateSaveState() {
        // Save is enabled only when the amount is non-empty and above 0 after removing commas, the
        // description is non-empty, a type is chosen and at least one document is listed. For
        // example, "0.00" keeps it disabled.
        // An amount that is not a number yet, such as a lone ".", keeps it disabled.
        try {
            activity.setDoneSelected(!TextUtils.isEmpty(Objects.requireNonNull(amountInput.getText())
                    .toString()) && Double.parseDouble(
                    amountInput
                            .getText()
                            .toString()
                            .replace(",", "")) > 0.0 && !TextUtils.isEmpty(Objects.requireNonNull(descriptionInput.getText
                    ()).toString()) && !TextUtils.isEmpty(selectedType) && documents
                    .size() != 0);
        } catch (NumberFormatException e) {
            activity.setDoneSelected(false);
        }
    }

    /**
     * This function fires a deleting alert.
     *
     * @param index position of item to delete
     */
    public void confirmDeleteDocument(final int index) {
        // The index is the adapter position bound when the row was drawn.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringResources.alert_title_delete_document);
        builder.setMessage(StringResources.alert_message_delete_document);
        // Deleting removes the local file when there is one, then the list item; items with only a
        // URL lose just their list entry.
        builder.setPositiveButton("Delete", (dialog, which) -> {
            if (documents.get(index).getFilePath() != null) {
                File deleteFile = new File(documents.get(index).getFilePath());
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
            documents.remove(index);
            activity.setExpenseItems(documents);
            documentAdapter.notifyDataSetChanged();
            // Save is re-checked only when the list becomes empty, the one removal that can change
            // its state.
            if (documents.size() == 0) {
                updateSaveState();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }
}
