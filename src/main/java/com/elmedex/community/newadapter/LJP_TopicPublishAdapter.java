/*
 * List adapter for neighbourhood posts. Each row shows the author, community, distance and time,
 * then the post text with clickable web addresses. Below that comes either a share card (type "4")
 * or a horizontal strip of images, plus an occurrence address and a thank button for urgent
 * notices (type "3"). Every clickable part of a row reports through the OnTopicPublishListener set
 * with setInter, passing the row position, and also the image index or the link address where
 * relevant. A per-row linkClicked flag in the ViewHolder tells a link tap apart from a tap on the
 * surrounding text.
 */
package com.elmedex.community.newadapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 邻里话题列表适配器（话题、闲置、紧急通知、分享卡片），行内各处点击通过 OnTopicPublishListener 回调
 */
public class LJP_TopicPublishAdapter extends BaseAdapter {

	private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
	private OnTopicPublishListener inter;

	/**
	 * 设置点击回调，行可被点击前必须设置
	 */
	public void setInter(OnTopicPublishListener inter) {
		this.inter = inter;
	}

	public void setData(List<HuifuAndXianzhiBean> beans) {
		// The list is kept by reference and setData does not notify the list view itself; a null
		// list makes getCount return 0.
		this.beanList = beans;
	}

	@Override
	public int getCount() {
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public HuifuAndXianzhiBean getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// The holder is built once per inflated row, and every later bind reads these view
			// references back from the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nbh_item_topic_publish, null);
			holder = new ViewHolder();
			holder.head = (RoundImageView) convertView.findViewById(R.id.nbh_tp_head);
			holder.name = (TextView) convertView.findViewById(R.id.nbh_tp_name);
			holder.sex = (ImageView) convertView.findViewById(R.id.nbh_tp_sex);
			holder.address_date = (TextView) convertView.findViewById(R.id.nbh_tp_address_date);
			holder.more = (TextView) convertView.findViewById(R.id.nbh_tp_more);
			holder.content = (TextView) convertView.findViewById(R.id.nbh_tp_content);
			holder.scroll = (HorizontalScrollView) convertView.findViewById(R.id.nbh_tp_scroll);
			holder.grid = (MyGridView) convertView.findViewById(R.id.nbh_tp_grid);
			holder.share = (LinearLayout) convertView.findViewById(R.id.nbh_tp_share);
			holder.share_pic = (ImageView) convertView.findViewById(R.id.nbh_tp_share_pic);
			holder.share_name = (TextView) convertView.findViewById(R.id.nbh_tp_share_name);
			holder.share_price = (TextView) convertView.findViewById(R.id.nbh_tp_share_price);
			holder.share_desc = (TextView) convertView.findViewById(R.id.nbh_tp_share_desc);
			holder.urgent_address = (TextView) convertView.findViewById(R.id.nbh_tp_urgent_address);
			holder.thank = (TextView) convertView.findViewById(R.id.nbh_tp_thank);
			holder.praise = (LinearLayout) convertView.findViewById(R.id.nbh_tp_praise);
			holder.praise_iv = (ImageView) convertView.findViewById(R.id.nbh_tp_praise_iv);
			holder.praise_num = (TextView) convertView.findViewById(R.id.nbh_tp_praise_num);
			holder.reply = (TextView) convertView.findViewById(R.id.nbh_tp_reply);
			// 内容中的链接可点击
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HuifuAndXianzhiBean bean = beanList.get(position);

		// 头像、昵称、性别
		mApplication.getInstance().getImageLoader().displayImage(bean.getUser_avatar(), holder.head, mApplication.getInstance().getOptions());
		holder.name.setText(bean.getUser_name());
		// "1" shows the male icon and "0" the female icon; any other value, including null, hides
		// the icon.
		if ("1".equals(bean.getGender())) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.man);
		} else if ("0".equals(bean.getGender())) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.woman);
		} else {
			holder.sex.setVisibility(View.GONE);
		}
		// 社区 距离 时间
		holder.address_date.setText(bean.getCommunity_name() + " " + bean.getDistance() + "km " + bean.getPublish_time());

		// 内容，链接点击打开网页
		holder.linkClicked = false;
		holder.content.setText(getContentText(bean.getTopic_content(), holder));

		// 按类型显示：3 紧急通知显示发生地点和感谢，4 分享显示分享卡片，其它显示图片
		String topic_type = bean.getTopic_type();
		// Share posts hide the image strip here; every other type goes through setImages, which
		// shows or hides the strip itself.
		if ("4".equals(topic_type)) {
			holder.share.setVisibility(View.VISIBLE);
			holder.scroll.setVisibility(View.GONE);
			mApplication.getInstance().getImageLoader().displayImage(bean.getShare_pic(), holder.share_pic, mApplication.getInstance().getOptions());
			holder.share_name.setText(bean.getGoods_name_top());
			holder.share_price.setText(bean.getGoods_price_middle());
			holder.share_desc.setText(bean.getGoods_desc_bottom());
		} else {
			holder.share.setVisibility(View.GONE);
			setImages(holder, bean.getImageList(), position, parent);
		}
		// This check is separate from the one above, so a type "3" row shows both its image strip
		// and the urgent-notice fields.
		if ("3".equals(topic_type)) {
			holder.urgent_address.setVisibility(View.VISIBLE);
			holder.urgent_address.setText("发生地点：" + bean.getOccur_address());
			holder.thank.setVisibility(View.VISIBLE);
			// An is_thank value of "2" switches to the thanked wording; the count follows in both
			// cases, for example "感谢 5".
			if ("2".equals(bean.getIs_thank())) {
				holder.thank.setText("已感谢 " + bean.getThank_nums());
			} else {
				holder.thank.setText("感谢 " + bean.getThank_nums());
			}
		} else {
			holder.urgent_address.setVisibility(View.GONE);
			holder.thank.setVisibility(View.GONE);
		}

		// 点赞
		if ("2".equals(bean.getIs_praise())) {
			holder.praise_iv.setImageResource(R.drawable.icon_praise_selected);
		} else {
			holder.praise_iv.setImageResource(R.drawable.icon_praise_default);
		}
		holder.praise_num.setText(bean.getPraise_nums());
		// 回复
		holder.reply.setText("回复 " + bean.getReply_nums());

		// All listeners are set again on every bind so recycled rows report the current position;
		// each one calls inter directly, so setInter must be called before any tap.
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemHead(position);
			}
		});
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemHead(position);
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemOld(position);
			}
		});
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点的是链接时已打开网页
				if (holder.linkClicked) {
					holder.linkClicked = false;
					return;
				}
				inter.ItemContent(position);
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemShare(position);
			}
		});
		holder.thank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemThank(position);
			}
		});
		holder.praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemPraise(position);
			}
		});
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemReply(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inter.ItemView(position);
			}
		});
		return convertView;
	}

	/**
	 * 图片横排，每张80dp宽；没有图片时隐藏
	 */
	private void setImages(ViewHolder holder, List<String> imageList, final int position, ViewGroup parent) {
		// A recycled row may still hold the previous row's images, so the grid is given an empty
		// adapter instead of being left as it was.
		if (imageList == null || imageList.size() == 0) {
			holder.scroll.setVisibility(View.GONE);
			holder.grid.setAdapter(new MyGridViewAdapter(new ArrayList<String>()));
			return;
		}
		holder.scroll.setVisibility(View.VISIBLE);
		// One column per image at 80dp each, so three images make a single row 240dp wide inside
		// the horizontal scroll view.
		holder.grid.setNumColumns(imageList.size());
		// The cast requires the grid's parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
		linearParams.width = DensityUtil.dip2px(parent.getContext(), 80) * imageList.size();
		holder.grid.setLayoutParams(linearParams);
		holder.grid.setAdapter(new MyGridViewAdapter(imageList));
		// index is the image's place in the strip, and the captured position names the row.
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				inter.ItemGrid(position, index);
			}
		});
	}

	/**
	 * 把内容中的网址变成可点击的链接
	 */
	private CharSequence getContentText(String content, final ViewHolder holder) {
		// A null text gives an empty string rather than a span.
		if (content == null) {
			return "";
		}
		SpannableString ss = new SpannableString(content);
		// Each match of Android's WEB_URL pattern becomes its own span over exactly the matched
		// characters; the text between matches stays plain.
		Matcher m = Patterns.WEB_URL.matcher(content);
		while (m.find()) {
			// The address is passed to ItemWebView exactly as matched, with or without a scheme.
			final String url = m.group();
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					holder.linkClicked = true;
					inter.ItemWebView(url);
				}
			}, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	class ViewHolder {
		RoundImageView head;
		TextView name;
		ImageView sex;
		TextView address_date;
		TextView more;
		TextView content;
		boolean linkClicked;
		HorizontalScrollView scroll;
		MyGridView grid;
		LinearLayout share;
		ImageView share_pic;
		TextView share_name;
		TextView share_price;
		TextView share_desc;
		TextView urgent_address;
		TextView thank;
		LinearLayout praise;
		ImageView praise_iv;
		TextView praise_num;
		TextView reply;
	}

	/**
	 * 行内点击回调，参数为行位置
	 */
	public interface OnTopicPublishListener {
		/** 头像或昵称 */
		void ItemHead(int position);

		/** 感谢 */
		void ItemThank(int position);

		/** 点赞 */
		void ItemPraise(int position);

		/** 回复 */
		void ItemReply(int position);

		/** 更多 */
		void ItemOld(int position);

		/** 整行 */
		void ItemView(int position);

		/** 内容 */
		void ItemContent(int position);

		/** 分享卡片 */
		void ItemShare(int position);

		/** 图片，index 为第几张 */
		void ItemGrid(int position, int index);

		/** 内容中的链接 */
		void ItemWebView(String url);
	}
}
