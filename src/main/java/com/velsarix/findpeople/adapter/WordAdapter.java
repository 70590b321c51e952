package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The most searched terms, shown as the history's rows; a tap hands the term and its position to
 * the caller.
 */
public class WordAdapter extends HistoryAdapter {

    public WordAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onClick(int postion, String name);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String str) {
                onItemClickListener.onClick(((RecyclerView) view.getParent()).getChildAdapterPosition(view), str);
            }
        });
    }
}
