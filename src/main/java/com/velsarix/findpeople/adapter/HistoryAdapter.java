/*
 * Shows a list of text terms, one per RecyclerView row using the item_word layout. setDatas swaps
 * in a new list and redraws. Each row's click passes its term to the OnItemClickListener, which
 * stays null until it is set, so taps are ignored before then.
 */
package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's earlier search terms; a tap searches the term again.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private final Context context;
    private final List<String> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onClick(View view, String str);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows with a copy of the list, so later changes to the caller's list do not
     * reach the adapter unannounced.
     */
    public void setDatas(List<String> list) {
        // A null list just empties the rows.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_word layout, so viewType is not looked at.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The term is read into a final local so the click handler reports the text bound now;
        // rebinding a recycled view replaces the handler.
        final String str = datas.get(position);
        holder.wordtext.setText(str);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, str);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the copied terms, so an empty list shows no rows.
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordtext;

        ViewHolder(View itemView) {
            super(itemView);
            wordtext = itemView.findViewById(R.id.wordtext);
        }
    }
}
