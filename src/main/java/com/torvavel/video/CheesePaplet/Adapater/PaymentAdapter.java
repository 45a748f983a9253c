/*
 * Binds a list of Payment objects to rows of the payment_row layout, one row per entry, showing
 * each payee's name and amount. The list is held by reference, so a caller that changes it must
 * notify the adapter. ViewHolder looks up the two text views once, when a row is created, so
 * binding only sets text.
 */
package com.torvavel.video.CheesePaplet.Adapater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.video.R;
import com.torvavel.video.model.Payment;

import java.util.ArrayList;

/**
 * Adapter for the recent payments: each row shows who was paid and how much.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list object, not a copy. getItemCount and onBindViewHolder both read it live.
     */
    private ArrayList<Payment> payments;

    public PaymentAdapter(Context context, ArrayList<Payment> payments) {
        mContext = context;
        this.payments = payments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.payment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.tvName.setText(payment.getName());
        // The amount is shown as Payment returns it, with no formatting.
        // Utility.parseRecentPayment fills it from the JSON "amount" string.
        holder.tvAmount.setText(payment.getAmount());
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
        }
    }
}
