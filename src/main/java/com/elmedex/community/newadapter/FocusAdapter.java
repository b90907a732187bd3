/*
 * Binds a list of followed users to rows showing the avatar, the name, "来自 " followed by the
 * user's community, and a gender icon. Rows are recycled through a holder cached on the view's
 * tag. Avatars load through the application-wide image loader with the shared options. The gender
 * code picks the man or woman drawable, and any other code hides the icon.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.FocusPeopleBean;

import java.util.List;

public class FocusAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied; the caller owns it and refreshes the view after changing
     * it.
     */
    private List<FocusPeopleBean> mlist;
    public FocusAdapter(List<FocusPeopleBean> list) {
        mlist = list;
    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public FocusPeopleBean getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_focus, null);
            holder = new ViewHolder();
            holder.roundimage_head = (RoundImageView) view.findViewById(R.id.roundimage_head);
            holder.textview_name = (TextView) view.findViewById(R.id.textview_name);
            holder.imageview_gender = (ImageView) view.findViewById(R.id.imageview_gender);
            holder.textview_address = (TextView) view.findViewById(R.id.textview_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The bean is looked up once here so every field below comes from the same position.
        FocusPeopleBean peopleBean = mlist.get(i);
        mApplication.getInstance().getImageLoader().displayImage(peopleBean.getUser_avatar(), holder.roundimage_head,mApplication.getInstance().getOptions());
        holder.textview_name.setText(peopleBean.getUser_name());

        // A null community produces the text "来自 null" through string concatenation.
        holder.textview_address.setText("来自 "+peopleBean.getUser_community());
        // The comparison is written with the literal first, so a null gender is safe and falls
        // through to the last branch.
        if ("1".equals(peopleBean.getGender())){
            holder.imageview_gender.setImageResource(R.drawable.man);
        }else if ("0".equals(peopleBean.getGender())){
            holder.imageview_gender.setImageResource(R.drawable.woman);
        }else {
            // Any value other than "1" or "0", including null, reaches this branch.
            holder.imageview_gender.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the avatar, the two text views and the gender icon, so a recycled row skips the
     * lookups.
     */
    class ViewHolder{
        RoundImageView roundimage_head;
        TextView textview_name,textview_address;
        ImageView imageview_gender;
    }
}
