/*
 * Binds a list of DataInfo records to history rows in a RecyclerView. The adapter keeps the
 * caller's list, so any change to that list must be followed by a notify call before rows reflect
 * it.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Models.DataInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The history rows: date, ping, download and upload, each rate with the unit it was measured in. */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.RowHolder> {
    private final Context context;
    private final List<DataInfo> items;
    /**
     * Up to two decimals with trailing zeros dropped: 12.50 shows as "12.5", 3.456 as "3.46".
     */
    private final DecimalFormat dec = new DecimalFormat("#.##");

    public DataAdapter(Context context, List<DataInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        DataInfo info = items.get(position);
        // date is epoch milliseconds, shown as day.month.year and 24-hour time in the device
        // locale.
        holder.date.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(info.date)));
        holder.ping.setText(dec.format(info.ping) + " ms");
        // Download and upload share the one unit stored with the record.
        holder.download.setText(dec.format(info.download) + " " + info.unit);
        holder.upload.setText(dec.format(info.upload) + " " + info.unit);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding a recycled row does no view search.
         */
        final TextView date, ping, download, upload;

        RowHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.row_date);
            ping = itemView.findViewById(R.id.row_ping);
            download = itemView.findViewById(R.id.row_download);
            upload = itemView.findViewById(R.id.row_upload);
        }
    }
}
