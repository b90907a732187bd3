/*
 * Binds a list of SYW_MyCommnuityBean items into rows that show a name, an address, a cover image,
 * and a current marker for the item whose isDefault is "1". setList swaps the data and refreshes
 * the view. getView reads the static isCancel flag at bind time to choose between the next arrow
 * and the delete icon. Tapping a row calls toNext, and tapping its delete icon calls delecteItem.
 * Both go to the listener set through setOnMyClickListener and pass the row position.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.SYW_MyCommnuityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SywMeAttitionCommunityAdapter extends BaseAdapter {
    private List<SYW_MyCommnuityBean> mList;
    private OnMyClickListener myClickListener;

    public void setList(List<SYW_MyCommnuityBean> mList, boolean flag) {
        this.mList = mList;
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before setList is first
        // called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SYW_MyCommnuityBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This is static, so every instance of the adapter sees the same value. Visible rows only pick
     * up a change when getView runs again, for example after setList or notifyDataSetChanged.
     */
    public static boolean isCancel = false;
    private boolean flag;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.syw_my_community_listview_item, null);
            holder = new ViewHolder();
            holder.delect = (ImageView) convertView.findViewById(R.id.my_commmunity_delect);
            holder.name = (TextView) convertView.findViewById(R.id.my_community_name);
            holder.position = (TextView) convertView.findViewById(R.id.my_community_position);
            holder.current = (TextView) convertView.findViewById(R.id.my_community_whether_current);
            holder.icon = (RoundImageView) convertView.findViewById(R.id.my_community_roundIcon);
            holder.next = (ImageView) convertView.findViewById(R.id.my_commmunity_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only at inflation, so that a recycled row reports
        // its new position. setOnMyClickListener must have been called before the first tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.toNext(position);
            }
        });
        holder.delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.delecteItem(position);
            }
        });
        SYW_MyCommnuityBean bean = mList.get(position);
        // Delete mode with a non-default item shows only the delete icon. Delete mode with the
        // default item hides both icons. Normal mode shows only the next arrow.
        if (isCancel) {// 删除
            // 注意,默认社区是没有删除选项的，它不能删
            if (!mList.get(position).getIsDefault().equals("1")) {
                holder.delect.setVisibility(View.VISIBLE);
                holder.next.setVisibility(View.GONE);
            } else {
                holder.delect.setVisibility(View.GONE);
                holder.next.setVisibility(View.GONE);
            }
        } else {
            holder.next.setVisibility(View.VISIBLE);
            holder.delect.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.getBcmCover(), holder.icon, mApplication.getInstance().getOptions());
        // Both branches set the visibility because a recycled row may still carry the marker of
        // the row it showed before. getIsDefault must not be null here or in the delete check
        // above.
        if (bean.getIsDefault().equals("1")) {
            holder.current.setVisibility(View.VISIBLE);
        } else {
            holder.current.setVisibility(View.GONE);
        }
        holder.name.setText(bean.getBcmName());
        holder.position.setText(bean.getBcmAddress());
        return convertView;
    }

    class ViewHolder {
        ImageView delect;
        RoundImageView icon;
        TextView name;
        TextView position;
        TextView current;
        ImageView next;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.myClickListener = listener;
    }

    /**
     * Callbacks for the two tap targets; each receives the adapter position of the tapped row.
     */
    public interface OnMyClickListener {
        void toNext(int position);

        void delecteItem(int position);
    }
}
