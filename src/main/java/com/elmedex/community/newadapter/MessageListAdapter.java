/*
 * Lays out a chat-style message list from a MessageBean list given at construction. Each row shows
 * the message time, then either a left-side or a right-side bubble with avatar and text, chosen by
 * the bean's positon flag. Rows are recycled through a cached ViewHolder.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.MessageBean;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private List<MessageBean> list;
	/**
	 * The list must be non-null, since getCount calls size on it without a check; the adapter
	 * keeps this reference and offers no way to replace it.
	 */
	public MessageListAdapter(List<MessageBean> list) {
		this.list = list;
	}

	private OnMyCommentClickListener listener;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_message_list, null);
			holder = new ViewHolder();
			holder.textview_time=(TextView) view.findViewById(R.id.textview_time);
			holder.item_comment_roundImage = (RoundImageView) view
					.findViewById(R.id.item_comment_roundImage);
			holder.textview_content=(TextView)view.findViewById(R.id.textview_content);
			holder.linear_left=(LinearLayout)view.findViewById(R.id.linear_left);
			holder.relative_right=(RelativeLayout)view.findViewById(R.id.relative_right);
			holder.item_comment_roundImage_right = (RoundImageView) view
					.findViewById(R.id.item_comment_roundImage_right);
			holder.textview_content_right=(TextView)view.findViewById(R.id.textview_content_right);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MessageBean messageBean=list.get(position);
		holder.textview_time.setText(messageBean.getTime());
		// A positon of "1" (compared case-insensitively) shows the left container and fills its
		// avatar and text; any other value shows the right container. Both containers' visibility
		// is set on every bind, so a recycled row switches sides correctly.
		if(messageBean.getPositon().equalsIgnoreCase("1")){
			holder.linear_left.setVisibility(View.VISIBLE);
			holder.relative_right.setVisibility(View.GONE);
			holder.textview_content.setText(messageBean.getContent());
			mApplication
			.getInstance()
			.getImageLoader()
			.displayImage(
					messageBean.getAvatar(),
					holder.item_comment_roundImage,
					mApplication.getInstance()
							.getOptions());
		}else{
			holder.linear_left.setVisibility(View.GONE);
			holder.relative_right.setVisibility(View.VISIBLE);
			// The right side has its own text and avatar views, so the left views keep old content
			// but stay hidden while GONE.
			holder.textview_content_right.setText(messageBean.getContent());
			mApplication
			.getInstance()
			.getImageLoader()
			.displayImage(
					messageBean.getAvatar(),
					holder.item_comment_roundImage_right,
					mApplication.getInstance()
							.getOptions());
		}
		return view;
	}

	class ViewHolder {
		TextView textview_time;
		RoundImageView item_comment_roundImage;
	    RoundImageView item_comment_roundImage_right;
		TextView textview_content;
		TextView textview_content_right;
		LinearLayout linear_left;
		RelativeLayout relative_right;
	}

	public void setOnMyCommentClickListener(OnMyCommentClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback that carries the list position of a message item.
	 */
	public interface OnMyCommentClickListener {
		public void onClickCommentItem(int position);
	}
}
