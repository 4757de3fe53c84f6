/*
 * Shows the extra details of one medicine, identified by the muuid extra, as a grid of category
 * labels above a list of name and content rows. onCreate finds the views and requests the
 * categories. The category reply rebuilds the grid, selects the first label and requests that
 * category's details, and the detail reply fills the list. Tapping a label restyles every label,
 * retitles the section and requests that category's details. Pull-down starts again from the
 * category request. Both replies arrive in onEventMainThread overloads, and each one drops replies
 * posted for another class.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.ZhongyaoDetailMoreCategoryResponseBean;
import com.rennevan.visit.http.responseBean.ZhongyaoDetailMoreItemResponseBean;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

@SuppressLint("CutPasteId")
public class ZhongyaoDetailMoreActivity extends BaseActivity
{
    /**
     * Row container for the detail reply; both doGetDetail and the detail handler empty it.
     */
    private LinearLayout ll;
    /**
     * Medicine id read in onCreate and appended to both request URLs; a missing extra is null,
     * which string concatenation writes as the text null.
     */
    private String muuid;

    private LinearLayout mCardContainer1;
    private GridLayout mGridLayout1;

    private int width;

    private static final int GRID_SPACE_DIP = 10; // 设置GridLayout间距，单位dip

    private static final int GRID_PADDING_DIP = 5; // 设置GridLayout适配器中子项的间距，单位dip

    private int space;

    private int padding;

    /**
     * Heading above the detail rows, kept equal to the name of the selected category label.
     */
    private TextView tv_cat_title;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        muuid = getIntent().getStringExtra("muuid");
        String name = getIntent().getStringExtra("name");
        // A missing or empty name falls back to the default 明细 before it is passed to
        // setContentView.
        if(TextUtils.isEmpty(name))
        {
            name = "明细";
        }
        setContentView(R.layout.layout_zhongyao_more,name);
        // Views must be found before the first request, since both reply handlers write into ll,
        // mGridLayout1 and tv_cat_title.
        initViews();
        doGetCategory();
    }

    private void doGetCategory()
    {
        // Fetches the category list; the class passed here is the type the first onEventMainThread
        // overload takes.
        mHttpExecutor.executeGetRequest("http://api.service.example:8080/pub/sylla/tapi/med/additional/type"+"?muuid="+muuid, ZhongyaoDetailMoreCategoryResponseBean.class, this, null);
    }

    /**
     * otype is a category code taken from the category reply and appended to the URL as it is.
     */
    private void doGetDetail(String otype)
    {
        // The previous category's items go at once, so a failed or empty reply shows none.
        ll.removeAllViews();
        mHttpExecutor.executeGetRequest("http://api.service.example:8080/pub/sylla/tapi/med/additional/type/detail"+"?muuid="+muuid+"&otype="+otype, ZhongyaoDetailMoreItemResponseBean.class, this, null);
    }

    private void initViews()
    {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ll = (LinearLayout) findViewById(R.id.container);

        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        // Gap and item padding are converted from dip to pixels for the current screen density.
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount(); // 元素宽度
        GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
        params1.width = width;
        params1.height = width - padding * 2;

        mGridLayout1.removeAllViews();
        // The card gets the same inset on every side as the gap between grid cells.
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);


        //下拉刷新
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        // Pull-down repeats the category request, so the grid is rebuilt and the first category is
        // selected again; pull-up has no action.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                doGetCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
            }
        });
        tv_cat_title = (TextView) findViewById(R.id.tv_cat_title);
    }

    public void onEventMainThread(ZhongyaoDetailMoreCategoryResponseBean event)
    {
        // Null, foreign, failed (status not 0) and empty replies are ignored and leave the current
        // grid in place; past this check data holds at least one category, so child 0 exists
        // further down.
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0 || event.data == null || event.data.isEmpty())
        {
            return;
        }
        // Clearing first keeps a pull-down refresh from adding a second set of labels.
        mGridLayout1.removeAllViews();
        for(final ZhongyaoDetailMoreCategoryResponseBean.ZhongyaoDetailMoreCategoryInternalResponseBean s : event.data)
        {
            final LinearLayout itemView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.grid_item_layout1, null);
            TextView tv = (TextView) itemView1.findViewById(R.id.child_tv);
            tv.setText(s.oname);
            // The listener captures this label and its category, so each click knows which one was
            // tapped.
            itemView1.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v)
                                             {
                                                 for(int i = 0;i<mGridLayout1.getChildCount();i++)
                                                 {
                                                     LinearLayout ll = (LinearLayout)mGridLayout1.getChildAt(i);
                                                     TextView tv = (TextView)ll.findViewById(R.id.child_tv);
                                                     // View does not override equals, so this is an
                                                     // identity check that picks out the tapped label;
                                                     // every other label is reset to gray so only one
                                                     // stays highlighted.
                                                     if(itemView1.equals(ll))
                                                     {
                                                         tv_cat_title.setText(s.oname);
                                                         ll.setBackgroundResource(R.drawable.orange_label_bg);
                                                         tv.setTextColor(getResources().getColor(R.color.white));
                                                     }
                                                     else
                                                     {
                                                         ll.setBackgroundResource(R.drawable.gray_label_bg);
                                                         tv.setTextColor(getResources().getColor(R.color.text_title_sub));
                                                     }
                                                 }
                                                 // Requested after the restyle; the reply then
                                                 // replaces the rows.
                                                 doGetDetail(s.otype);
                                             }
                                         }

            );
            mGridLayout1.addView(itemView1);
        }

        // Default selection mirrors a click on the first label, without the loop because the other
        // labels were just inflated. For categories A and B, A turns orange, the heading reads A's
        // name and A's otype is requested.
        LinearLayout ll = (LinearLayout)mGridLayout1.getChildAt(0);
        TextView tv = (TextView)ll.findViewById(R.id.child_tv);
        ll.setBackgroundResource(R.drawable.orange_label_bg);
        tv.setTextColor(getResources().getColor(R.color.white));

        tv_cat_title.setText(event.data.get(0).oname);
        doGetDetail(event.data.get(0).otype);
    }

    public void onEventMainThread(ZhongyaoDetailMoreItemResponseBean event)
    {
        // An empty or failed detail reply leaves the list that doGetDetail cleared.
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0 || event.data == null || event.data.isEmpty())
        {
            return;
        }
        // Cleared again because doGetDetail runs once per tap. After two quick taps both replies
        // pass the check, and without this the second would append to the first instead of
        // replacing it.
        ll.removeAllViews();
        for(ZhongyaoDetailMoreItemResponseBean.ZhongyaoDetailMoreItemInternalResponseBean c : event.data)
        {
            // One inflated row per item in reply order, with the name in parent_tv and the content
            // in child_tv.
            View container = LayoutInflater.from(this).inflate(R.layout.layout_zhongyao_detail_more_item,null);
            TextView tv = (TextView)container.findViewById(R.id.parent_tv);
            tv.setText(c.name);

            TextView tv1 = (TextView)container.findViewById(R.id.child_tv);
            tv1.setText(c.content);
            ll.addView(container);
        }

    }
}
