/*
 * Shows one group's friends in a RecyclerView, with an extra row at the end for adding a friend.
 * getItemCount reports one more row than there are friends, and getItemViewType marks that last
 * position; onCreateViewHolder and onBindViewHolder pick the layout and holder by that type. Each
 * friend row forwards five distinct taps (the row, track, rename, delete and give) to one
 * OnItemClickListener, passing the friend's record. The add row forwards addonClick without a
 * record.
 */
package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.FriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of one group on the home tab: name, number and last fix time, with buttons for the
 * track, renaming, deleting and buying membership for the friend. The last row adds a friend.
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: friends occupy positions 0 to size-1, and the add row is the one position after
     * them.
     */
    private static final int TYPE_FRIEND = 0;
    private static final int TYPE_ADD = 1;
    private final Context context;
    private final List<FriendBean.DataBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * onitemClick is the row itself, onClick the track button, updatenameClick rename,
     * deleteonClick delete and giveonClick the give button; addonClick comes only from the add
     * row.
     */
    public interface OnItemClickListener {
        void onitemClick(View v, FriendBean.DataBean dataBean);

        void onClick(View v, FriendBean.DataBean dataBean);

        void addonClick(View v);

        void giveonClick(View v, FriendBean.DataBean dataBean);

        void updatenameClick(View v, FriendBean.DataBean dataBean);

        void deleteonClick(View v, FriendBean.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows. The list is copied, so the caller may keep changing its own.
     */
    public void setDatas(List<FriendBean.DataBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears all friends. The add row remains, since getItemCount still adds one.
     */
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 friends, positions 0 to 2 are friends and position 3 is the add row. An empty
        // list yields only position 0, as the add row.
        return position == datas.size() ? TYPE_ADD : TYPE_FRIEND;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddHolder(LayoutInflater.from(context).inflate(R.layout.item_homeadd, parent, false));
        }
        return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.item_homelist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add row has no record, so it binds only its click and returns before datas.get,
        // which would be out of range at this position.
        if (holder instanceof AddHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick(v);
                    }
                }
            });
            return;
        }
        final FriendBean.DataBean dataBean = datas.get(position);
        FriendHolder friendHolder = (FriendHolder) holder;
        // An empty nickname falls back to the invited phone, which then appears in both the name
        // and the number fields.
        friendHolder.friendname.setText(TextUtils.isEmpty(dataBean.getNickname()) ? dataBean.getBeinvitedPhone() : dataBean.getNickname());
        friendHolder.friendphone.setText(dataBean.getBeinvitedPhone());
        // An empty or null time shows the fixed no-record text; otherwise the time follows a fixed
        // prefix.
        if (TextUtils.isEmpty(dataBean.getTime())) {
            friendHolder.friendtime.setText("暂无定位记录");
        } else {
            friendHolder.friendtime.setText("最后定位：" + dataBean.getTime());
        }
        // Listeners are set on each bind and capture this bind's record, so a recycled view
        // reports the friend it now shows.
        friendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onitemClick(v, dataBean);
                }
            }
        });
        friendHolder.friendtrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, dataBean);
                }
            }
        });
        friendHolder.friendrename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.updatenameClick(v, dataBean);
                }
            }
        });
        friendHolder.frienddelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.deleteonClick(v, dataBean);
                }
            }
        });
        friendHolder.friendgive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.giveonClick(v, dataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the number of friends, for the add row, so the count is at least 1 even
        // with no friends.
        return datas.size() + 1;
    }

    static class FriendHolder extends RecyclerView.ViewHolder {
        TextView friendname;
        TextView friendphone;
        TextView friendtime;
        View friendtrack;
        View friendrename;
        View frienddelete;
        View friendgive;

        FriendHolder(View itemView) {
            super(itemView);
            friendname = itemView.findViewById(R.id.friendname);
            friendphone = itemView.findViewById(R.id.friendphone);
            friendtime = itemView.findViewById(R.id.friendtime);
            friendtrack = itemView.findViewById(R.id.friendtrack);
            friendrename = itemView.findViewById(R.id.friendrename);
            frienddelete = itemView.findViewById(R.id.frienddelete);
            friendgive = itemView.findViewById(R.id.friendgive);
        }
    }

    /**
     * Holds no views: the add row's layout has nothing to fill, only the whole-row click.
     */
    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }
}
