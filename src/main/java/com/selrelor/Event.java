/*
 * Sets up a screen with a top bar, a swipeable ViewFlow with a point indicator, a keyword search
 * box and a grid of tag images, each wired to its own click listener. onCreate builds a local list
 * of 17 tag entries from categoryNames and stores it as eventList. bindLabels then copies those
 * names into 17 text views. Only after the views and eventList are ready does it fetch the
 * ServiceClient singleton, create tagsHandler and start EventLoadThread.
 */
package com.selrelor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovia.TopBar;
import com.selrelor.api.ServiceClient;
import com.selrelor.widget.CircleFlowIndicatorPoint;
import com.selrelor.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件
 */
public class Event extends BaseActivity {
	/*================= 事件 ================= */
	final static String[] imageUrls= new String[]{
	    "http://203.0.113.10:8001/images/temp/11.jpg",
	    "http://203.0.113.10:8001/images/temp/22.jpg",
	};
	
	/**
	 * Set in onCreate, where it gets its adapter and then its indicator.
	 */
	private ViewFlow viewFlow;
	/*================= 标签 ================= */
	/** 类别名称 */
	private static String[] categoryNames = { "喝喝咖啡", "K歌去", "户外活动",
			"玩桌游", "足疗按摩", "做头发", "过情人节", "泡吧", "各种私奔", "组队网游", "购物血拼",
			"看大片", "踢足球", "泡温泉", "遛狗去", "打台球", "吃个饭"};
	
	/**
	 * Null until onCreate assigns it, after bindLabels has run and just before the background
	 * thread starts.
	 */
	private ServiceClient serviceClient;
	
	/**
	 * Built locally in onCreate rather than fetched; bindLabels reads its pages by fixed indexes 0
	 * to 16.
	 */
	com.selrovia.model.PageResult eventList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("111");
		this.setContentView(R.layout.event);
		// 顶部
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		// Only the left button shows; its press goes to the FinishCallback set below.
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		// 标题
		TextView titleView = topBar.getTitleView();
		// The visible title comes from the top bar view, not from setTitle above.
		titleView.setText("闪聚");
		//返回
		topBar.setCallback(new FinishCallback(this));
		// 显示活动
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new EventAdapter(this, this));
		CircleFlowIndicatorPoint indicator = (CircleFlowIndicatorPoint)findViewById(R.id.viewflowindic);
		// The indicator is attached after the adapter, so it can follow the adapter's pages.
		viewFlow.setFlowIndicator(indicator);
		
		// 搜索框
		final EditText searchBox = (EditText)findViewById(R.id.searchBox);
		
		List<com.selrovia.model.TagEntry> pages = new ArrayList<com.selrovia.model.TagEntry>();
		// Each entry gets i+1 as both its first and last constructor argument and an empty second
		// argument. For example, index 0 "喝喝咖啡" gets 1 and 1, and index 16 "吃个饭" gets 17 and 17.
		for (int i=0; i<categoryNames.length; i++) {
    		//构造Tag_Entry对象
			com.selrovia.model.TagEntry tagEntry = new com.selrovia.model.TagEntry(i+1, "", categoryNames[i], i+1);
    		//加入list中
    		pages.add(tagEntry);
    	}
		// The literal 17s match the 17 names in categoryNames; they do not follow the array if its
		// length changes.
		eventList = new com.selrovia.model.PageResult(17,17,1,pages);
		
		/** 搜索键 */
		ImageView keywordSearchButton = (ImageView) this.findViewById(R.id.searchBtn);
		// The listener gets a reference to searchBox, so it can read whatever text is in the box
		// at click time. The tag images after this mostly pass an index into categoryNames to
		// TagClickListener. Images 4 to 7 and the last image use their own listeners, so indexes 3
		// to 6 have no TagClickListener.
		keywordSearchButton.setOnClickListener(new TagSearchClickListener(this, searchBox));
		
		((ImageView) findViewById(R.id.biaoqing_1)).setOnClickListener(new TagClickListener(this, 0));
		((ImageView) findViewById(R.id.biaoqing_2)).setOnClickListener(new TagClickListener(this, 1));
		((ImageView) findViewById(R.id.biaoqing_3)).setOnClickListener(new TagClickListener(this, 2));
		((ImageView) findViewById(R.id.biaoqing_4)).setOnClickListener(new EventTagClickListener(this));
		((ImageView) findViewById(R.id.biaoqing_5)).setOnClickListener(new EventGuysClickListener(this));
		((ImageView) findViewById(R.id.biaoqing_6)).setOnClickListener(new EventTag5ClickListener(this));
		((ImageView) findViewById(R.id.biaoqing_7)).setOnClickListener(new EventTag6ClickListener(this));
		((ImageView) findViewById(R.id.biaoqing_8)).setOnClickListener(new TagClickListener(this, 7));
		((ImageView) findViewById(R.id.biaoqing_9)).setOnClickListener(new TagClickListener(this, 8));
		((ImageView) findViewById(R.id.biaoqing_11)).setOnClickListener(new TagClickListener(this, 9));
		((ImageView) findViewById(R.id.biaoqing_22)).setOnClickListener(new TagClickListener(this, 10));
		((ImageView) findViewById(R.id.biaoqing_33)).setOnClickListener(new TagClickListener(this, 11));
		((ImageView) findViewById(R.id.biaoqing_44)).setOnClickListener(new TagClickListener(this, 12));
		((ImageView) findViewById(R.id.biaoqing_55)).setOnClickListener(new TagClickListener(this, 13));
		((ImageView) findViewById(R.id.biaoqing_66)).setOnClickListener(new TagClickListener(this, 14));
		((ImageView) findViewById(R.id.biaoqing_77)).setOnClickListener(new TagClickListener(this, 15));
		((ImageView) findViewById(R.id.biaoqing_88)).setOnClickListener(new TagClickListener(this, 16));
		((ImageView) findViewById(R.id.biaoqing_99)).setOnClickListener(new MorePlayClickListener(this));
		
		// Must run after eventList is assigned. If the list held fewer than 17 entries, get()
		// would throw and onCreate would fail.
		bindLabels();
		
		serviceClient = ServiceClient.getInstance();
		
		// 开启Handler
		tagsHandler = new EventHandler(this);
		
		// 启动后台线程
		Thread t = new EventLoadThread(this);
		// The handler is assigned before start(), so it exists before the thread begins.
		t.start();
	}
	/**
	 * Created in onCreate just before the load thread starts.
	 */
	Handler tagsHandler;

	/**
	 * Adds nothing beyond the superclass handling.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 绑定标签名
	 */
	final void bindLabels(){
		((TextView)this.findViewById(R.id.txt_1)).setText(eventList.getPages().get(0).getName());
		((TextView)this.findViewById(R.id.txt_2)).setText(eventList.getPages().get(1).getName());
		((TextView)this.findViewById(R.id.txt_3)).setText(eventList.getPages().get(2).getName());
		((TextView)this.findViewById(R.id.txt_4)).setText(eventList.getPages().get(3).getName());
		((TextView)this.findViewById(R.id.txt_5)).setText(eventList.getPages().get(4).getName());
		((TextView)this.findViewById(R.id.txt_6)).setText(eventList.getPages().get(5).getName());
		((TextView)this.findViewById(R.id.txt_7)).setText(eventList.getPages().get(6).getName());
		((TextView)this.findViewById(R.id.txt_8)).setText(eventList.getPages().get(7).getName());
		((TextView)this.findViewById(R.id.txt_9)).setText(eventList.getPages().get(8).getName());
		((TextView)this.findViewById(R.id.txt_10)).setText(eventList.getPages().get(9).getName());
		((TextView)this.findViewById(R.id.txt_11)).setText(eventList.getPages().get(10).getName());
		((TextView)this.findViewById(R.id.txt_12)).setText(eventList.getPages().get(11).getName());
		((TextView)this.findViewById(R.id.txt_13)).setText(eventList.getPages().get(12).getName());
		((TextView)this.findViewById(R.id.txt_14)).setText(eventList.getPages().get(13).getName());
		((TextView)this.findViewById(R.id.txt_15)).setText(eventList.getPages().get(14).getName());
		((TextView)this.findViewById(R.id.txt_16)).setText(eventList.getPages().get(15).getName());
		((TextView)this.findViewById(R.id.txt_17)).setText(eventList.getPages().get(16).getName());
	}
}
