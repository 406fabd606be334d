package cn.selnorex.common.view.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the rows in mDatas and an optional footer view shown after
 * the last row. Subclasses create their holders in onCreate and fill them in onBind with the row's
 * index in mDatas; subclasses that pass themselves as click listener override onClick.
 *
 * Java rather than Kotlin because the Kotlin callers use both setMDatas(...) and mDatas, and both
 * setFooter(...) and footer = ..., and pass nullable lists to addDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /** Set from the parent when holders are created. */
    public Context context;

    public List<T> mDatas = new ArrayList<>();

    private View footer;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    /** Replaces the rows (the list itself is kept, not copied) and redraws. */
    public void addDatas(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setMDatas(List<T> datas) {
        addDatas(datas);
    }

    public View getFooter() {
        return footer;
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (footer != null && position == mDatas.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == TYPE_FOOTER && footer != null) {
            return new BaseViewHolder(footer);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        int realPosition = getRealPosition(holder);
        if (realPosition < 0 || realPosition >= mDatas.size()) {
            return;
        }
        onBind(holder, realPosition, mDatas.get(realPosition));
    }

    /** The row's index in mDatas. */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    @Override
    public void onClick(View v) {
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
