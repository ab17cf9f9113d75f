/*
 * Lists search suggestion strings. Each row has two separate tap targets, the whole row and its
 * arrow icon, and each passes the row's string to its own listener. The list is null until
 * setSuggestions is called, and getItemCount treats null as zero rows. setSuggestions keeps the
 * caller's list without notifying, so the caller must refresh the view. clear() then empties that
 * same list and refreshes.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.interfaces.FP;

import java.util.ArrayList;

public class SuggestionAdapter extends
        RecyclerView.Adapter<SuggestionAdapter.SuggestionVH> {
    private final Context mContext;
    private ArrayList<String> mSuggestions;
    private FP.IAction2<View, String> mOnItemClickListener;
    private FP.IAction2<View, String> mOnArrowClickListener;

    public SuggestionAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public SuggestionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionVH(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.item_search_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionVH holder, int position) {
        // Both lambdas capture the bind-time position and look up the string again at tap time.
        holder.tv_suggestion.setText(mSuggestions.get(position));
        holder.itemView.setOnClickListener(v ->{
            if(mOnItemClickListener != null) {
                mOnItemClickListener.invoke(v, mSuggestions.get(position));
            }
        });
        // The arrow has its own listener, so tapping it does not trigger the row's item listener.
        holder.iv_arrow.setOnClickListener(v -> {
            if (mOnArrowClickListener != null) {
                mOnArrowClickListener.invoke(v, mSuggestions.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSuggestions == null ? 0 : mSuggestions.size();
    }

    /**
     * Stores the reference as given. null is allowed and shows an empty list.
     */
    public void setSuggestions(ArrayList<String> data) {
        mSuggestions = data;
    }

    public void setOnItemClickListener(FP.IAction2<View, String> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnArrowClickListener(FP.IAction2<View, String> listener) {
        mOnArrowClickListener = listener;
    }

    /**
     * Does nothing when no list has been set, and otherwise empties the caller's own list.
     */
    public void clear() {
        if (mSuggestions != null) {
            mSuggestions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class SuggestionVH extends RecyclerView.ViewHolder {
        TextView tv_suggestion;
        ImageView iv_arrow;

        SuggestionVH(View itemView) {
            super(itemView);
            tv_suggestion = itemView.findViewById(R.id.tv_suggestion);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
