/*
 * Exercises DatabaseQuery against the record store the application opens at start, using
 * VideoAndPhotoQueue, ExpenseQueue and PrePostStatus records. A small row factory fills the fields
 * the queries filter on; the tests save records, then read them back through where clauses with ?
 * arguments, by id and through listAll. They also check that saving again updates in place, that
 * the delete helpers remove rows, and that DBHandler keeps one PrePostStatus row per job. The
 * counts show each test expects an empty store at its start.
 */
package storage.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import inspection.urgently.db.DBHandler;
import inspection.urgently.db.ExpenseQueue;
import inspection.urgently.db.PrePostStatus;
import inspection.urgently.db.SkipVideoOrPhoto;
import inspection.urgently.db.VideoAndPhotoQueue;
import inspection.urgently.util.InspectionStatus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record store, opened by MainApplication as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseQueryTest {

    /**
     * Sets only the fields the queries filter on; everything else keeps its record default, e.g.
     * signatureStatus reads back as "-1".
     */
    private static VideoAndPhotoQueue row(String jobId, int jobNumber, String type, String status) {
        VideoAndPhotoQueue row = new VideoAndPhotoQueue();
        row.setJobId(jobId);
        row.setJobNumber(jobNumber);
        row.setInspectionType(type);
        row.setUploadStatus(status);
        return row;
    }

    @Test
    public void savedRecordsAreFoundByFieldNamesByIdAndInListAll() {
        VideoAndPhotoQueue first = row("J1", 1234, "ON_SITE", "0");
        first.save();
        VideoAndPhotoQueue second = row("J1", 1234, "ON_DROP_OFF", "3");
        second.save();
        assertNotEquals(0, first.getId());
        assertNotEquals(first.getId(), second.getId());

        List<VideoAndPhotoQueue> pending = DatabaseQuery.where("uploadStatus = ?", "0").find(VideoAndPhotoQueue.class);
        assertEquals(1, pending.size());
        assertEquals(first.getId(), pending.get(0).getId());
        List<VideoAndPhotoQueue> post = DatabaseQuery.where("jobId = ? and inspectionType = ?", "J1", "ON_DROP_OFF").find(VideoAndPhotoQueue.class);
        assertEquals(second.getId(), post.get(0).getId());
        assertEquals(2, DatabaseQuery.where("jobNumber = ?", "1234").find(VideoAndPhotoQueue.class).size());
        assertEquals("-1", DatabaseQuery.findById(VideoAndPhotoQueue.class, first.getId()).getSignatureStatus());
        assertEquals(2, DatabaseQuery.listAll(VideoAndPhotoQueue.class).size());
        assertNull(DatabaseQuery.findById(VideoAndPhotoQueue.class, 999));
        assertTrue(DatabaseQuery.listAll(SkipVideoOrPhoto.class).isEmpty());
    }

    @Test
    public void saveUpdatesAndDeletesRemove() {
        VideoAndPhotoQueue row = row("J2", 7, "ON_SITE", "0");
        row.save();
        long id = row.getId();
        row.setUploadStatus("3");
        row.save();
        assertEquals(id, row.getId());
        assertEquals("3", DatabaseQuery.findById(VideoAndPhotoQueue.class, id).getUploadStatus());
        assertEquals(1, DatabaseQuery.listAll(VideoAndPhotoQueue.class).size());

        DatabaseQuery.deleteById(VideoAndPhotoQueue.class, id);
        assertNull(DatabaseQuery.findById(VideoAndPhotoQueue.class, id));

        // A freshly saved ExpenseQueue reads back with null price and paymentMethodId but an
        // empty-string photos.
        ExpenseQueue expense = new ExpenseQueue();
        expense.setExpenseId("55");
        expense.save();
        ExpenseQueue loaded = DatabaseQuery.findById(ExpenseQueue.class, expense.getId());
        assertNull(loaded.getPrice());
        assertNull(loaded.getPaymentMethodId());
        assertEquals("", loaded.getPhotos());
        // deleteWhere takes the same clause-and-arguments form as where.
        DatabaseQuery.deleteWhere(ExpenseQueue.class, "expenseId = ?", "55");
        assertTrue(DatabaseQuery.listAll(ExpenseQueue.class).isEmpty());
    }

    @Test
    public void saveJobPrePostDetailsKeepsOneRowPerJob() {
        DBHandler.saveJobPrePostDetails(42, InspectionStatus.UPLOADING_PRE_WALKAROUND);
        DBHandler.saveJobPrePostDetails(42, InspectionStatus.PRE_INSPECTION_DONE);
        DBHandler.saveJobPrePostDetails(43, InspectionStatus.NO_POST_WALKAROUND);
        List<PrePostStatus> rows = DatabaseQuery.where("jobNumber = ?", "42").find(PrePostStatus.class);
        assertEquals(1, rows.size());
        assertEquals(2, DatabaseQuery.listAll(PrePostStatus.class).size());
        assertEquals(1, DatabaseQuery.where("jobNumber = ? and isUploadingPreWorkAround = 1 and isPreInspectionDone = 1 and isNoPreWorkAround = 0", "42")
                .find(PrePostStatus.class).size());
        DBHandler.removePrePostStatusForJob(42);
        assertEquals(1, DatabaseQuery.listAll(PrePostStatus.class).size());
    }
}
