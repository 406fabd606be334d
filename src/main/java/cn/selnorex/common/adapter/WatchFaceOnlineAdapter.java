/*
 * Lists watch faces stored on the device and keeps a single selection. onCreateViewHolder sizes
 * each image as a square derived from the screen width. onBindViewHolder tags the row with its
 * position, shows the selected or unselected icon and loads the picture from its local file. A
 * click reads that tag, leaves only the clicked item selected, redraws every row and passes the
 * view and position to the optional listener.
 */
package cn.selnorex.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.selnorex.common.R;
import cn.selnorex.common.listener.OnRecyclerItemClickListener;
import cn.selnorex.common.utils.AppUtil;
import cn.selnorex.common.utils.UnitUtil;
import cn.selnorex.db.mode.WatchFaceDB;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WatchFaceOnlineAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  private Context mContext;
  private List<WatchFaceDB> mWatchFaceDBS;
  private OnRecyclerItemClickListener mItemClickListener;
  // 每一项的选中状态
  private List<Boolean> mSelectStates;

  public WatchFaceOnlineAdapter(Context context, List<WatchFaceDB> watchFaceDBS,
      OnRecyclerItemClickListener itemClickListener) {
    this.mContext = context;
    this.mWatchFaceDBS = watchFaceDBS;
    this.mItemClickListener = itemClickListener;
    // Arrays.asList over a fixed array gives a list with one flag per item; set works but add does
    // not. The list keeps the size the data had at construction.
    mSelectStates = Arrays.asList(new Boolean[watchFaceDBS.size()]);
    // The array starts full of nulls, which would fail to unbox in onBindViewHolder, so every flag
    // is set to false.
    Collections.fill(mSelectStates, false);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_watch_face_online, parent, false);
    SimpleDraweeView watchFaceView = view.findViewById(R.id.iv_watch_face);
    // 表盘图宽度为屏幕宽度的一半减去50dp
    int halfWidthLength = AppUtil.INSTANCE.getScreenWidthAndHeight(mContext)[0] / 2 - UnitUtil.INSTANCE.dp2px(mContext, 50.0F);
    // When the result is zero or negative, as on very narrow screens, the size from the layout
    // file is kept.
    if (halfWidthLength > 0) {
      // 整理界面大小的适配
      ViewGroup.LayoutParams layoutParams = watchFaceView.getLayoutParams();
      layoutParams.width = AppUtil.INSTANCE.getScreenWidthAndHeight(mContext)[0] / 2 - UnitUtil.INSTANCE.dp2px(mContext, 50.0F);
      layoutParams.height = layoutParams.width;
      watchFaceView.setLayoutParams(layoutParams);
    }
    return new WatchFaceHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The position is stored so that onClick can tell which item was tapped.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);
    SimpleDraweeView watchFaceView = holder.itemView.findViewById(R.id.iv_watch_face);
    ImageView watchFaceEnabledImageView = holder.itemView.findViewById(R.id.iv_watch_faces_enabled);
    // 根据选中状态显示图标
    watchFaceEnabledImageView.setImageResource(mSelectStates.get(position) ? R.mipmap.setting_watch_faces_select : R.mipmap.setting_watch_faces_no_select);
    // The picture comes from the item's local path, so that file must already exist on the device.
    watchFaceView.setImageURI(Uri.fromFile(new File(mWatchFaceDBS.get(position).getLocalPath())));
  }

  @Override
  public int getItemCount() {
    return mWatchFaceDBS.size();
  }

  @Override
  public void onClick(View view) {
    // The tag holds the position set at bind time.
    int clickPosition = (int) view.getTag();
    // 只保留当前点击项为选中
    Collections.fill(mSelectStates, false);
    mSelectStates.set(clickPosition, true);
    // A full refresh is needed because the previously selected row must also lose its icon.
    notifyDataSetChanged();
    if (mItemClickListener != null) {
      mItemClickListener.onItemClick(view, clickPosition);
    }
  }

  class WatchFaceHolder extends RecyclerView.ViewHolder {

    public WatchFaceHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
