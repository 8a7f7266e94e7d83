/*
 * Submits an expense payment through the upload service of the shared ApiClient and reports the
 * result to the form's callback, showing a progress dialog from the request until its outcome
 * arrives.
 */
package expense.api;

import android.content.Context;

import app.network.api.ApiClient;
import app.network.callback.ResponseCallback;

import com.obvador.driver.networklayer.models.Payment;

import app.progress.ProgressDialogManager;
import app.network.ServiceBase;

import expense.activities.AddExpenseFragment;

import inspection.urgently.util.InspectionUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AddExpenseApi extends ServiceBase {
    public ProgressDialogManager loader;

    public AddExpenseApi(Context context) {
        super(context);
        // The loader comes from ServiceBase.createClient and is opened before each request and
        // closed in both response paths.
        loader = createClient(context);
    }

    public void addExpense(String expense, Payment expenseData, final AddExpenseFragment.ExpenseTypeCallback callback) {
        loader.startProgressDialog(AddExpenseFragment.class.getName(), context, true, "");
        ApiClient addExpenseService = ApiClient.getInstance();
        addExpenseService.setContext(context);
        // Rebuilds the upload service only when it is not ready, so the call below always has a
        // service to use.
        if (!addExpenseService.isUploadServiceReady())
            addExpenseService.refreshUploadService();

        addExpenseService.uploadService.addPayment(
                expense,
                expenseData,
                new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        loader.stopProgressDialog("");
                        int statusCode = response.code();
                        InspectionUtils.log("", "onSuccess " + statusCode);

                        // Only exactly 200 counts as success; 201 or 204 go to onError. With a
                        // Void response type, the body passed on is null, so callers rely on the
                        // flag.
                        if (statusCode == 200) {
                            callback.onResponse(response.body(), true);
                        } else {
                            InspectionUtils.log("", " ERROR Body " + response.errorBody());
                            callback.onError(response.message().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {
                        // Network or conversion failures pass the throwable's text both to the
                        // dialog close and to the callback.
                        loader.stopProgressDialog(throwable.toString());
                        callback.onError(throwable.toString());
                    }
                });
    }


}
