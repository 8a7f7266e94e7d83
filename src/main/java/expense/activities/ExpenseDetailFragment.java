/*
 * onCreateView binds the four text views and asks ViewExpenseApi for the job's expense.
 * PaymentResponseCallback chooses the payment and, while the fragment is still attached, posts
 * showPayment to the UI thread. showPayment always ends by calling the host AddExpenseActivity, so
 * the fragment works only inside that activity.
 */
package expense.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obvador.driver.networklayer.models.Job;
import com.obvador.driver.networklayer.models.Payment;
import com.obvador.driver.networklayer.models.ViewExpenseModel;

import app.network.ResponseCallback;
import expense.api.ViewExpenseApi;
import ly.urgent.bmw.dealertech.R;

/**
 * Shows the job's expense as the server holds it: the payment whose id is the job's expense id,
 * or else the job's first payment.
 */
@SuppressLint("ValidFragment")
public class ExpenseDetailFragment extends Fragment {
    private final Job job;
    private Payment payment;
    private TextView typeText;
    private TextView priceText;
    private TextView notesText;
    private TextView documentsText;

    @SuppressLint("ValidFragment")
    public ExpenseDetailFragment(Job job) {
        this.job = job;
    }

    public Payment getPayment() {
        return payment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_detail, container, false);
        typeText = view.findViewById(R.id.txt_expense_detail_type);
        priceText = view.findViewById(R.id.txt_expense_detail_price);
        notesText = view.findViewById(R.id.txt_expense_detail_notes);
        documentsText = view.findViewById(R.id.txt_expense_detail_documents);
        // Sent each time the view is created. The callback hands its work to the UI thread, so it
        // does not depend on which thread the answer arrives on.
        new ViewExpenseApi(getActivity()).viewExpense(job.getJobId(), new PaymentResponseCallback());
        return view;
    }

    private void showPayment() {
        if (payment != null) {
            // Shows the price type title, or the raw type when the title is null or empty.
            typeText.setText(TextUtils.isEmpty(payment.getPriceTypeTitle()) ? payment.getType() : payment.getPriceTypeTitle());
            priceText.setText(String.valueOf(payment.getPrice()));
            notesText.setText(payment.getNotes());
            // The documents line shows only the number of URLs, or 0 when the list is null.
            documentsText.setText(String.valueOf(payment.getDocumentURLs() == null ? 0 : payment.getDocumentURLs().size()));
        }
        ((AddExpenseActivity) requireActivity()).updateEditButtonVisibility();
    }

    /**
     * Takes the job's payments from the server.
     */
    public class PaymentResponseCallback implements ResponseCallback<ViewExpenseModel> {
        @Override
        public void onResponse(ViewExpenseModel data, boolean success) {
            if (data != null && data.getPayments() != null) {
                for (Payment candidate : data.getPayments()) {
                    // The first payment is kept as a fallback, and a later one replaces it only
                    // when its id equals the job's expense id. With payments 5, 7 and 9 and
                    // expense id 7 the result is 7; with expense id 3 it is 5. If several match,
                    // the last one wins.
                    if (payment == null || candidate.getId() != null && candidate.getId().equals(job.getExpenseID())) {
                        payment = candidate;
                    }
                }
            }
            // isAdded stops requireActivity from throwing after the fragment has left its
            // activity; a late answer then only sets the payment field.
            if (isAdded()) {
                requireActivity().runOnUiThread(ExpenseDetailFragment.this::showPayment);
            }
        }

        @Override
        public void onError(String errorMessage) {
            if (isAdded()) {
                requireActivity().runOnUiThread(() -> {
                    Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show();
                    // Runs showPayment after an error too, so the edit button is still refreshed;
                    // with payment null the text views are left as they are.
                    showPayment();
                });
            }
        }
    }
}
