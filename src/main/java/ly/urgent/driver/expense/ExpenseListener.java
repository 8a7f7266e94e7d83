/*
 * Callbacks that Expense implements to receive expense results, a permission grant, or an
 * add-expense request.
 */
package ly.urgent.driver.expense;

import com.obvador.driver.networklayer.models.Job;

public interface ExpenseListener {
    void successCallBack(String jobId, String documentId, String inspectionType, int inspectionPhotoCount, boolean result);

    void onAllPermissionGranted();

    void startAddExpense(Job job);
}
