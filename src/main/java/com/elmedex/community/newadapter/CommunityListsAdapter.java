/*
 * Binds a list of hash maps to rows that each show the "community_name" value. When the scroll
 * flag is on, each bound row slides into place vertically, and the direction depends on whether
 * its position is after or before the row bound just before it.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;

import java.util.HashMap;
import java.util.List;

public class CommunityListsAdapter extends BaseAdapter {
    /**
     * Position of the most recently bound row; the next bind compares against it to pick the slide
     * direction.
     */
    private int mLastIndex;
    Context content;
    private List<HashMap<String, Object>> mlist;
    private boolean isScroll;
    public CommunityListsAdapter(Context mcontext, List<HashMap<String, Object>> list) {
        content = mcontext;
        mlist = list;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_community_item, null);
            holder = new ViewHolder();
            holder.textview_community_name = (TextView) view.findViewById(R.id.textview_community_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The "community_name" entry must be present and non-null, because toString is called on
        // it directly.
        holder.textview_community_name.setText(mlist.get(i).get("community_name").toString());
        if (isScroll){
            // Example: last bound 5, now 6 gives a start of 80, so the row rises from below to 0
            // over 300 ms; now 4 gives -80 and it drops from above.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", mLastIndex < i ? 80 : -80, 0).setDuration(300);
            animator.start();
        }
        // Updated on every bind, animated or not, so the direction is correct as soon as scrolling
        // is switched on.
        mLastIndex = i;
        return view;
    }
    class ViewHolder {
        TextView textview_community_name;
    }



    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
