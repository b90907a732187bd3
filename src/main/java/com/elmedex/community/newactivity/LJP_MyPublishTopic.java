/*
 * Shows the user's topics in three swipeable pages (published, replied, followed) under a row of
 * three tab labels with a sliding underline. Swiping calls onPageSelected, which moves the
 * underline and marks the matching label selected; tapping a label goes through OnViewClick to
 * setCurrentItem, which reaches the same listener. The three fragments are built once in the
 * constructor and kept for the activity's lifetime. One request fetches the counts, which are
 * written into the title and the three labels when it succeeds.
 */
package com.elmedex.community.newactivity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newfragment.LJP_TopicAttentionFragment;
import com.elmedex.community.newfragment.LJP_TopicPublishFragment;
import com.elmedex.community.newfragment.LJP_TopicReplyFragment;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LJP_MyPublishTopic extends BaseActivity {

    private LJP_TopicPublishFragment publishFragment;
    private LJP_TopicReplyFragment replyFragment;
    private LJP_TopicAttentionFragment attentionFragment;
    private ViewPager mViewPager;
    private MyTopicFragmentAdapter adapter;
    private TextView tvs[];
    private View line;
    /**
     * mIndex is the page shown at start and is never changed here, so it stays 0; index is the
     * page chosen by the last label tap.
     */
    private int mIndex = 0, index = 0;

    /**
     * Fragments are created here, before OnActCreate, so the adapter always receives the same
     * three instances.
     */
    public LJP_MyPublishTopic() {
        publishFragment = new LJP_TopicPublishFragment();
        replyFragment = new LJP_TopicReplyFragment();
        attentionFragment = new LJP_TopicAttentionFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.ljp_my_pulish_topic_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("话题");
        tvs = new TextView[]{(TextView) this.findViewById(R.id.tv_01), (TextView) this.findViewById(R.id.tv_02), (TextView) this.findViewById(R.id.tv_03)};
        mViewPager = (ViewPager) this.findViewById(R.id.topic_viewpager);
        // The array order defines page positions 0 to 2 and must match the order of tvs, tv_01 to
        // tv_03.
        mViewPager.setAdapter(new MyTopicFragmentAdapter(this.getSupportFragmentManager(), new Fragment[]{publishFragment, replyFragment, attentionFragment}));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int position;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                moveAnimation(position);
                this.position = position;
                // Exactly one label is selected at a time: the one whose index equals the new
                // page.
                for (int i = 0; i < tvs.length; i++) {
                    if (i == position) {
                        tvs[i].setSelected(true);
                    } else {
                        tvs[i].setSelected(false);
                    }
                }
            }
        });
        line = this.findViewById(R.id.topic_line);
        // Marks the first label directly, since setCurrentItem on the page already shown does not
        // fire onPageSelected.
        tvs[mIndex].setSelected(true);
        for (int i = 0; i < tvs.length; i++) {
            // The activity itself is the click listener for the labels, and the taps are handled
            // in OnViewClick.
            tvs[i].setOnClickListener(this);
        }
        // Places the underline under the first label without waiting for a page change.
        moveAnimation(0);
        mViewPager.setCurrentItem(mIndex);
        setData();
    }

    /**
     * Makes one request only; on failure or a code other than "00" the title and labels keep their
     * layout text.
     */
    private void setData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "1019");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("location", "1");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://forum.neighborhood.example/app/bbsUser/getUserTopicNums.action", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, String arg1) {
                    super.onSuccess(arg0, arg1);
                    try {
                        JSONObject obj = new JSONObject(arg1);
                        if (obj.getString("repCode").equals("00")) {
                            // Example: sum 12 and publishNum 5 give the title 话题(12) and the first
                            // label 发布(5).
                            setTitle("话题(" + obj.getString("sum") + ")");
                            tvs[0].setText("发布(" + obj.getString("publishNum") + ")");
                            tvs[1].setText("回复(" + obj.getString("replyNum") + ")");
                            tvs[2].setText("关注(" + obj.getString("attentionNum") + ")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    public void OnViewClick(View v) {
        // An unknown id falls to default and leaves index unchanged, so the pager is sent back to
        // the last tapped page.
        switch (v.getId()) {
            case R.id.tv_01:
                index = 0;
                break;
            case R.id.tv_02:
                index = 1;
                break;
            case R.id.tv_03:
                index = 2;
                break;
            default:
                break;
        }
        mViewPager.setCurrentItem(index);
    }

    private void moveAnimation(int index) {
        // Each label takes a third of the screen width, divided before multiplying: on a
        // 1080-pixel screen page 2 gives 1080 / 3 * 2 = 720.
        int toX = getResources().getDisplayMetrics().widthPixels / 3 * index;
        // Animates from the current offset, so a page change during a running animation starts
        // from wherever the line is.
        ObjectAnimator.ofFloat(line, "translationX", line.getTranslationX(), toX).setDuration(300).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes the underline to one label's width; set on every resume, after OnActCreate has
        // found the view.
        line.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3;
    }

    /**
     * viewpage适配器
     */
    private class MyTopicFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragments passed in; getItem returns them by position without creating new
         * ones.
         */
        private Fragment fragments[];

        public MyTopicFragmentAdapter(FragmentManager fm, Fragment[] frag) {
            super(fm);
            fragments = frag;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Empty, so the superclass never detaches a fragment when its page leaves the pager's
         * range and all three stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
