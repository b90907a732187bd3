/*
 * Shows group-buy entries as list rows with cover image, title, group size, price and a status
 * line, and opens a detail screen with the entry's group detail id and shop when a row is tapped.
 * Rows in status "1" with time left run a countdown. Each view holder owns one MyThread runnable,
 * whose worker thread wakes every second and posts a message to the adapter's handler. The handler
 * takes 1000 ms off that row's stored remaining time and calls notifyDataSetChanged, so getView
 * and setTimes redraw the hours, minutes and seconds. Setting a holder's worker to null ends its
 * loop, and the handler then ignores that thread's remaining ticks.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupBean;
import com.elmedex.community.newactivity.GroupIWantTolActivity;

import java.util.HashMap;
import java.util.List;

public class NewMygroupAdapter extends BaseAdapter {
	
	private Context mcontext;
	/**
	 * Holds the caller's list itself; the handler writes a new excess time into its beans every
	 * second.
	 */
	private List<GroupBean> beanList;
	public NewMygroupAdapter(Context context , List<GroupBean> list){
		mcontext =context;
		beanList=list;
	}
	/**
	 * Swaps in a new list and redraws; running threads keep their holder's row index and tick that
	 * index in the new list.
	 */
	public void setData(List<GroupBean> list){
		beanList=list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before data arrives.
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.listview_group_shopping_item, null);
			holder = new ViewHolder();
			
			holder.imageview_pic=(ImageView) view.findViewById(R.id.imageview_pic);
			holder.textview_name=(TextView) view.findViewById(R.id.textview_name);
			holder.textview_group_num=(TextView) view.findViewById(R.id.textview_group_num);
			holder.textview_group_price=(TextView) view.findViewById(R.id.textview_group_price);
			holder.textview_time=(TextView) view.findViewById(R.id.textview_time);
			holder.tv1=(TextView)view.findViewById(R.id.textview_hour);
           	holder.tv2=(TextView)view.findViewById(R.id.textview_second);
           	holder.tv3=(TextView)view.findViewById(R.id.textview_minute);
		 	holder.linear_time_count=(LinearLayout) view.findViewById(R.id.linear_time_count);
		 	holder.linear_end=(LinearLayout) view.findViewById(R.id.linear_end);
		 	
		 	
		 	// The runnable starts with the position of the row this view was first inflated for. Each
		 	// bind below sets it to the row that the view now shows.
		 	holder.thread=new MyThread(holder,position);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Runs on every bind, new or recycled, so the holder's next tick lowers the time of the
		// row now shown; a row that scrolls off loses no time until it is bound again.
		holder.thread.position = position;
		GroupBean gb = beanList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(gb.getGoodsCover(), holder.imageview_pic, mApplication.getInstance().getOptions());
		holder.textview_name.setText(gb.getGoodsTitle());
		holder.textview_group_num.setText(gb.getGroupStartNum()+"人团");
		holder.textview_group_price.setText("￥"+gb.getGroupBuyPrice());
		
		// The listener reads beanList at tap time with this bind's position, so it sends the ids
		// from whatever list is current then.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				intent.setClass(mcontext,GroupIWantTolActivity.class);
				Bundle b= new Bundle();
				b.putString("groupDetailId", beanList.get(position).getGroupDetailId());
				b.putString("shop", beanList.get(position).getShop());
				intent.putExtras(b);
				mcontext.startActivity(intent);
			}
		}); 
		
		// A status other than "1", "2" or "3" leaves the text, panels and thread of this view as
		// the last row left them.
		String  status=gb.getGroupStatus();
		String excessTime=gb.getExcessTime();
		if("1".equalsIgnoreCase(status)){//拼团中
			holder.textview_time.setText("组团中");
			// Long.valueOf throws NumberFormatException for a null or non-numeric time; 0 or less
			// is shown as a failed group.
			if(Long.valueOf(excessTime)>0){//拼团剩余时间大于0
				holder.linear_time_count.setVisibility(View.VISIBLE);
				holder.linear_end.setVisibility(View.GONE);
				setTimes(holder,excessTime);
				//---------------倒计时
		         if (holder.thread.worker == null) {
		        	 holder.thread.worker = new Thread(holder.thread);
		        	 holder.thread.worker.start();
		         }
			}else{
				holder.textview_time.setText("组团失败");
				// Clearing worker ends that thread's loop after its current sleep; the handler
				// drops the tick it sends on waking.
				holder.thread.worker = null;
				holder.linear_time_count.setVisibility(View.GONE);
				holder.linear_end.setVisibility(View.VISIBLE); 
			}
			
		}else if("2".equalsIgnoreCase(status)){//拼团成功
			holder.textview_time.setText("组团成功");//"2"（成功）","3"（失败）'
			holder.thread.worker = null;
			holder.linear_time_count.setVisibility(View.GONE);
			holder.linear_end.setVisibility(View.VISIBLE); 
		}else if("3".equalsIgnoreCase(status)){//拼团失败
			holder.textview_time.setText("组团失败");
			holder.thread.worker = null;
			holder.linear_time_count.setVisibility(View.GONE);
			holder.linear_end.setVisibility(View.VISIBLE); 
		}
		
		return view;
	}
	/**
	 * Splits the remaining milliseconds into days, hours, minutes and seconds, takes one second
	 * off with borrowing, and writes two-digit hours, minutes and seconds. For 3600000 ms the
	 * parts are 1 h 0 m 0 s; the second goes to -1 and becomes 59, the minute borrows to 59 and
	 * the hour drops to 0, giving 00:59:59. Days are worked out but not shown, and hours are taken
	 * modulo 24.
	 */
	public void setTimes(ViewHolder holder,String times){
		long l_time = Long.valueOf(times);  
		long[] time = { l_time / 1000 / 60 / 60 / 24,
				           l_time / 1000 / 60 / 60 % 24,
				           l_time / 1000 / 60 % 60,
				           l_time / 1000 % 60 
				                 };  //传入的毫秒数换算成时间，第0个是天，第1个是小时，第2个是分钟，第3个是秒
	    long mday = time[0];
		long mhour = time[1];
		long mmin = time[2];
		long msecond = time[3];
		System.out.println(mhour + "    "
						+ mmin + "    "
						+ msecond);
		    msecond = msecond - 1;
		if (msecond < 0) {
			msecond = 59;
			mmin = mmin - 1;
			if (mmin < 0) {
				mmin = 59;
				mhour = mhour - 1;
				if (mhour < 0) {
					mhour = 23;
					mday = mday - 1;
				}
			}
		}
		// Re-applies the panel state the caller already set for a running group; 1000 ms, for
		// example, decrements to 00:00:00.
		if ((setdoublel(mhour)+":"+setdoublel(mmin)+":"+setdoublel(msecond)).equalsIgnoreCase("00:00:00")) {
			holder.linear_time_count.setVisibility(View.VISIBLE);
			holder.linear_end.setVisibility(View.GONE);
		}

		holder.tv1.setText(setdoublel(mhour)); // 显示小时
		holder.tv2.setText(setdoublel(mmin)); // 显示分钟
		holder.tv3.setText(setdoublel(msecond));// 显示秒

	}
	/**
	 * Pads a one-character value to two: 5 gives "05", while 12 stays "12".
	 */
	private String setdoublel(Long ll) {   //解析时间  把一位数 补充成两位  00：00：00 这样
		String sl = String.valueOf(ll);
		if (sl.length() == 1) {
			sl = "0" + sl;
		}

		return sl;
	}

	class ViewHolder {
		ImageView imageview_pic;
		TextView textview_name;
		TextView textview_group_num;
		LinearLayout linear_time_count;
		LinearLayout linear_end;
		TextView textview_group_price;
		TextView textview_time;
		TextView tv1,tv2,tv3;
		
		/**
		 * Lives as long as the row view and is reused for every row the view shows.
		 */
		MyThread thread;
	}
	public interface mygroupclickinflater{
		void click(int position);
	 }
	final Handler handler= new Handler(){

	       
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					 HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					 MyThread runner = (MyThread) map.get("runner");
					 // A thread replaced after its worker was cleared may still post one tick;
					 // comparing it with the runner's current worker drops that tick, so a row
					 // loses only one second per tick.
					 if (runner.worker != map.get("worker")) {
						 break;
					 }
					 if (runner.holder.tv1.getWindowToken() == null) {//界面已关闭，本行停止倒计时
						 runner.worker = null;
						 break;
					 }
					 // Uses the runner's current position rather than the one put in the message,
					 // so a recycled view ticks the row it shows now.
					 int position=runner.position;
					 System.out.println("position================"+position);
					 // Each tick takes 1000 ms off the stored remaining time and redraws the whole
					 // list, which runs getView and setTimes again with the new value.
					 // Long.valueOf parses the remaining milliseconds. Non-numeric strings throw
					 // NumberFormatException.
					 beanList.get(position).setExcessTime(
					 String.valueOf(Long.valueOf(beanList.get(position).getExcessTime())-1000));
					 NewMygroupAdapter.this.notifyDataSetChanged();
					 break;             

				 default:
					break;
				}
				super.handleMessage(msg);
			}
			
	    };
	    
		 
		 public class MyThread implements Runnable {   //倒计时计算
			 ViewHolder holder;
			 int position;
			 volatile Thread worker;
	         public MyThread(ViewHolder holder ,int position){
	        	  this.holder=holder;
	        	  this.position=position;
	         }
	         @Override 
	         public void run() { 
	             // Loops while this thread is still the runner's worker; worker is volatile, so a
	             // null written by getView or the handler is seen here. Each pass sleeps one
	             // second, then posts the runner and this thread so the handler can check the tick
	             // is current. Any exception, including an interrupt, is swallowed and the loop
	             // goes on.
	             while (Thread.currentThread() == worker) {
	                 try {   // 因为每隔一秒 要执行一些语句 ，所以一直循环到本行不再倒计时为止
	                     Thread.sleep(1000);
	                     Message message = new Message();
	                     message.what = 1;
	                    HashMap<String, Object> map= new HashMap<String, Object>();
	                    map.put("holer",holder.tv1);
	                    map.put("position", position);
	                    map.put("runner", this);
	                    map.put("worker", Thread.currentThread());
	                    message.obj=map;
	                     
	                     handler.sendMessage(message);
	                 } catch (Exception e) {   

	                 }
	             }

	         }

	     }
}
