/*
 * Holds the integer status codes and the strings for modes, row types, media types and signer
 * roles that other code compares against. Several names share one value, so a test against either
 * name gives the same result and the shared values cannot be told apart once stored.
 */
package inspection.urgently.util;

/**
 * Values shared by the capture screens, the queue rows and the upload queue. Statuses are stored
 * in the rows as text ("0", "3", ...) and parsed back.
 */
public final class InspectionConstants {
    // Upload status of a queue row.
    public static final int UPLOAD_PENDING = 0;
    public static final int UPLOAD_DONE = 3;

    // Signature status and signature upload status of a queue row.
    public static final int DEFAULT_SIGNATURE_STATUS = -1;
    /**
     * Defined from DEFAULT_SIGNATURE_STATUS, so both defaults stay equal; changing the first also
     * changes this one.
     */
    public static final int DEFAULT_SIGNATURE_UPLOAD_STATUS = DEFAULT_SIGNATURE_STATUS;
    public static final int SIGNATURE_CAPTURED = 1;
    /**
     * Equals DEFAULT_SIGNATURE_STATUS at -1, so a row parsed back as -1 reads the same under
     * either name.
     */
    public static final int SIGNATURE_NOT_UPLOADED = -1;
    public static final int ACTION_NONE = 0;
    /**
     * Shares 3 with UPLOAD_DONE and DOCUMENT_UPLOADED, so the uploaded state is the same number in
     * every status column.
     */
    public static final int SIGNATURE_UPLOADED = 3;

    // Document status and document upload status of a queue row.
    public static final int DEFAULT_ADD_DOCUMENT_STATUS = 2;
    public static final int DOCUMENT_ADDED = 1;
    /**
     * The expense names alias the document values, so expense rows and document rows carry
     * identical status numbers.
     */
    public static final int EXPENSE_ADDED = DOCUMENT_ADDED;
    public static final int DOCUMENT_UPLOADED = 3;
    public static final int EXPENSE_UPLOADED = DOCUMENT_UPLOADED;

    // Inspection modes and row types.
    public static final String ON_SITE_MODE = "ON_SITE";
    public static final String ON_DROP_OFF_MODE = "ON_DROP_OFF";
    /**
     * Pre and post row types are the on-site and drop-off mode strings, so a row type equals its
     * mode.
     */
    public static final String TYPE_PRE_INSPECTION = ON_SITE_MODE;
    public static final String TYPE_POST_INSPECTION = ON_DROP_OFF_MODE;
    public static final String ADD_DOCUMENTS_ACTION = "ADD_DOCUMENTS";
    public static final String TYPE_DOCUMENT = ADD_DOCUMENTS_ACTION;
    public static final String ADD_EXPENSE_ACTION = "ADD_EXPENSE";
    /**
     * Three names hold the same "ADD_EXPENSE" text; InspectionUtils.listPhotoFilesByLocation tests
     * against ADD_EXPENSE_ACTION.
     */
    public static final String EXPENSE_INSPECTION_TYPE = ADD_EXPENSE_ACTION;
    public static final String TYPE_EXPENSE = ADD_EXPENSE_ACTION;

    // Media types.
    public static final String PHOTO_MEDIA_TYPE = "photo";
    public static final String VIDEO_MEDIA_TYPE = "video";

    // Who signed, and the tag a signature is uploaded under.
    public static final String CUSTOMER_ROLE = "CUSTOMER";
    public static final String DEALER_ROLE = "DEALER";
    public static final String PRE_SIGNATURE_TAG = "PRE_SIGNATURE";
    public static final String POST_SIGNATURE_TAG = "POST_SIGNATURE";

    /**
     * The private constructor means no instance can be made outside the class.
     */
    private InspectionConstants() {
    }
}
