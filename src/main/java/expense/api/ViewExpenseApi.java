/*
 * Loads a single expense by payment id through the shared ApiClient's upload service for the
 * detail screen, showing a progress dialog until the response or failure arrives and handing the
 * result to the screen's callback.
 */
package expense.api;

import android.content.Context;

import app.network.api.ApiClient;
import app.network.callback.ResponseCallback;

import com.obvador.driver.networklayer.models.ViewExpenseModel;

import app.progress.ProgressDialogManager;
import app.network.ServiceBase;

import expense.activities.ExpenseDetailFragment;

import inspection.urgently.util.InspectionUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ViewExpenseApi extends ServiceBase {
    public ProgressDialogManager loader;

    public ViewExpenseApi(Context context) {
        super(context);
        // The dialog manager comes from ServiceBase.createClient; each viewExpense call opens it
        // and both callback paths close it.
        loader = createClient(context);
    }

    public void viewExpense(String paymentId, final ExpenseDetailFragment.PaymentResponseCallback callback) {

        loader.startProgressDialog(ExpenseDetailFragment.class.getName(), context, true, "");
        ApiClient viewExpenseService = ApiClient.getInstance();
        viewExpenseService.setContext(context);
        if (!viewExpenseService.isUploadServiceReady())
            viewExpenseService.refreshUploadService();
        viewExpenseService.uploadService.getExpense(
                paymentId,
                new ResponseCallback<ViewExpenseModel>() {

                    @Override
                    public void onResponse(Call<ViewExpenseModel> call, Response<ViewExpenseModel> response) {
                        loader.stopProgressDialog("");
                        int statusCode = response.code();
                        InspectionUtils.log(ExpenseDetailFragment.class.getName(), "onSuccess " + statusCode);

                        // Only exactly 200 hands the parsed ViewExpenseModel to the callback with
                        // a true flag. Any other code sends the HTTP reason message to onError,
                        // with both outcomes logged under the detail fragment's class name.
                        if (statusCode == 200) {
                            callback.onResponse(response.body(), true);
                        } else {
                            InspectionUtils.log(ExpenseDetailFragment.class.getName(), " ERROR Body " + response.errorBody());
                            callback.onError(response.message().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewExpenseModel> call, Throwable throwable) {
                        // Transport or parsing failures close the dialog and report the
                        // throwable's string form, so the callback receives text rather than the
                        // exception itself.
                        loader.stopProgressDialog(throwable.toString());
                        callback.onError(throwable.toString());
                    }
                });
    }
}
