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
 * The most searched terms; a tap hands the term and its position to the caller.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
    private final Context context;
    private final List<String> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public WordAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onClick(int postion, String name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String name = datas.get(position);
        holder.wordtext.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(holder.getAdapterPosition(), name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
