/*
 * Fetches the list of available expense types through the shared ApiClient's upload service for
 * the expense form, keeping a progress dialog open from the request until a response or failure
 * arrives.
 */
package expense.api;

import android.content.Context;

import app.network.api.ApiClient;
import app.network.callback.ResponseCallback;

import com.obvador.driver.networklayer.models.AddExpenseTypesModel;

import app.progress.ProgressDialogManager;
import app.network.ServiceBase;

import expense.activities.AddExpenseFragment;

import inspection.urgently.util.InspectionUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ExpenseTypesApi extends ServiceBase {
    public ProgressDialogManager loader;

    public ExpenseTypesApi(Context context) {
        super(context);
        // createClient from ServiceBase supplies the dialog manager, which is opened per fetch and
        // closed in both callbacks.
        loader = createClient(context);
    }

    public void fetchExpenseTypes(final AddExpenseFragment.ExpenseTypeCallback callback) {
        loader.startProgressDialog(AddExpenseFragment.class.getName(), context, true, "");
        ApiClient fetchExpenseService = ApiClient.getInstance();
        fetchExpenseService.setContext(context);
        // The upload service is refreshed only when ApiClient reports it is not ready; a ready
        // service is reused as it is.
        if (!fetchExpenseService.isUploadServiceReady())
            fetchExpenseService.refreshUploadService();
        fetchExpenseService.uploadService.getExpenseTypes(
                new ResponseCallback<AddExpenseTypesModel>() {
                    @Override
                    public void onResponse(Call<AddExpenseTypesModel> call, Response<AddExpenseTypesModel> response) {
                        loader.stopProgressDialog("");
                        int statusCode = response.code();
                        InspectionUtils.log("", "onSuccess " + statusCode);

                        // Status 200 delivers the parsed AddExpenseTypesModel with a true flag.
                        // Any other code, including other 2xx codes, goes to onError with the HTTP
                        // reason message, after the error body is logged.
                        if (statusCode == 200) {
                            callback.onResponse(response.body(), true);
                        } else {
                            InspectionUtils.log("", " ERROR Body " + response.errorBody());
                            callback.onError(response.message().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<AddExpenseTypesModel> call, Throwable throwable) {
                        // A transport or parsing failure closes the dialog with the throwable's
                        // text and sends the same text to the callback.
                        loader.stopProgressDialog(throwable.toString());
                        callback.onError(throwable.toString());
                    }
                });
    }
}
