/*
 * Shows yoga videos from a JSON list, four to a page, in a GridView hosted by a ViewSwitcher that
 * the arrow buttons page through. onCreate reads the list (the saved file first, then the bundled
 * asset) and parses it into DataItem objects. It then works out the page count and shows page 0.
 * screenNo and screenCount are shared by the adapter, the grid listeners, screenJudge, next and
 * prev; every global item index is screenNo*4+position. Clicking an item builds a timestamped
 * playlist URL and starts VideoPlay. A background task then downloads a new list.json for a later
 * launch.
 */
package com.lanbezo.yogadaren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

public class YogaActivity extends Activity {
/**
 * Page size; the adapter and the grid listeners all turn a grid position into a list index with
 * screenNo*NUMBER_PER_SCREEN+position.
 */
public static final int NUMBER_PER_SCREEN = 4;
	
	final static int URL_CONNECTION_TIMEOUT = 8000;
	final static int URL_CONNECTION_READ_TIMEOUT = 30000;
	JsonHandle jsonclass = new JsonHandle();
	public ViewSwitcher switcher;
	public GridView grid; 
	
	/**
	 * -1 means no page shown yet; the first next() call in onCreate raises it to 0.
	 */
	public int screenNo = -1;
	/**
	 * Number of pages, rounded up; set in onCreate only after json() has filled items.
	 */
	private int screenCount;
	
	public TextView text;
	public TextView text2;
	public ImageButton right;
	public ImageButton left;
	
	LayoutInflater inflater;
	public String jsonData;
	/**
	 * Images are picked by global item index, so only the first six items get one; getView clears
	 * the image for any later item.
	 */
	int[] image = {R.drawable.image1,R.drawable.image2,R.drawable.image3,R.drawable.image4,R.drawable.image5,R.drawable.image6};
    private ArrayList<DataItem> items =new ArrayList<DataItem>();
    private Context mContext;
    
    /**
     * Both grids share this adapter, and it only exposes the items of the current page, so it must
     * be reattached whenever screenNo changes.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
        	
        	// Only a partial last page reports fewer than four; with 10 items and 3 pages, page 2
        	// returns 10%4 = 2 and pages 0 and 1 return 4.
        	if(screenNo==screenCount-1 && items.size()%NUMBER_PER_SCREEN!=0)
        		return items.size() == 0 ? 0:(items.size()%NUMBER_PER_SCREEN);
        	else
        		return NUMBER_PER_SCREEN;
      
        }
        @Override
        public DataItem getItem(int position) {
            // Maps a page position to the whole list; on screenNo 1, position 2 reads items[6].
            return items.get(screenNo*NUMBER_PER_SCREEN+position);
        }
       
        @Override
        public long getItemId(int position) {
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
            View view = convertView;
           
            // The labelicon layout is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
            	view = inflater.inflate(R.layout.labelicon, null);
            }
           
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            //因为当前页最多显示4个图片，所以把screenNo*NUMBER_PER_SCREEN加进去，不然始终显示初始页的图片
            int imageIndex = screenNo*NUMBER_PER_SCREEN + position;
            // Needed because items can outnumber the six drawables in image.
            if (imageIndex >= 0 && imageIndex < image.length) {
            	imageView.setImageDrawable(getResources().getDrawable(image[imageIndex]));//drawable/图片名称
            } else {
            	imageView.setImageDrawable(null);
            }
            TextView text = (TextView) view.findViewById(R.id.textview);
           
            String textname = getItem(position).name;
           
            text.setText(textname);
            
            return view;
            
        }
    };
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    mContext = this;
    
    //添加友盟统计
    MobclickAgent.setDebugMode( true );
    
    //添加友盟自动升级
    //非wifi网络下也更新
    UmengUpdateAgent.setUpdateOnlyWifi(false);
    UmengUpdateAgent.setUpdateAutoPopup(true); //true代表自动更新
    
    //自动添加默认的下载对话框
    //默认是系统的下载对话框
    UmengUpdateAgent.setUpdateListener(null);
    UmengUpdateAgent.setDownloadListener(null);
    
    // Replaces the null listener set just above, so only status 0 opens the update dialog and
    // every other status is ignored.
    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				// mContext is used because inside this anonymous listener this would not be the
				// Activity.
				UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
				break;
			default:
				break;
			}
			
		}
	});
    
	    right = (ImageButton)findViewById(R.id.button_next);
	    left = (ImageButton)findViewById(R.id.button_prev);
	    
	    switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
	    text = (TextView) findViewById(R.id.introduction);
	    text2 = (TextView) findViewById(R.id.title);
	    
    
    // json() parses the jsonData field, so the field must be assigned before that call.
    jsonData=this.GetJson();     //解析yoga视屏的json守护文件
	json(jsonData);
    
	
	// Paging runs on focus gain, not on click: moving the D-pad focus onto an arrow turns the page
	// at once.
	right.setOnFocusChangeListener(new View.OnFocusChangeListener(){
	    public void onFocusChange(View v, boolean hasFocus){
	         if(hasFocus)
	             next(right);    
	     }
	});
	left.setOnFocusChangeListener(new View.OnFocusChangeListener(){
	    public void onFocusChange(View v, boolean hasFocus){
		         if(hasFocus){
		        	 prev(left);
		         }
   
	     }
	});
	
	//用来页面图片
	inflater = LayoutInflater.from(this);
	
	// Rounds up: 10 items give 2+1 = 3 pages, 8 give 2, and 0 give 0.
	screenCount = items.size()%NUMBER_PER_SCREEN == 0 ? items.size()/NUMBER_PER_SCREEN : (items.size()/NUMBER_PER_SCREEN + 1);

	switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
	
	//在该setFactory里，设置visiter在点击后的跳动效果，设置选中item后要显示的名称和简介
	  switcher.setFactory(new ViewSwitcher.ViewFactory() {
		@Override
		public View makeView() {

				// The factory runs once for each of the switcher's two children, so grid ends up
				// pointing at the last one created.
				View view = inflater.inflate(R.layout.slidelistview, null);		
				grid = (GridView)view.findViewById(R.id.gridview);
				
				// With no items, screenCount is 0, so next() never runs and neither grid gets an
				// adapter.
				if (items.size() != 0)
					grid.setAdapter(adapter);

				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						
						// screenNo is read when the click happens, so the index follows the page
						// now shown.
						String Vcode = items.get(screenNo*NUMBER_PER_SCREEN + position).url; 
						String VType = items.get(screenNo*NUMBER_PER_SCREEN + position).type;   //视频类型
						
						
						// Built fresh for each click, so the URL carries the time of the click.
						String M3U8_URL=GetM3u8Url(Vcode,VType);

						Intent temp = new Intent();
						temp.setClass(YogaActivity.this, VideoPlay.class);
						Bundle b = new Bundle();
						b.putString("url", M3U8_URL);
						temp.putExtras(b);
						startActivity(temp);
					}
	
				});
				
				grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Selection, such as D-pad movement, fills the title and introduction text
						// for the highlighted item.
						String strDesc = items.get(screenNo*NUMBER_PER_SCREEN + position).introduction;
						text.setText(strDesc);


						String strName = items.get(screenNo*NUMBER_PER_SCREEN + position).name;
						text2.setText(strName);
					
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
				});

			return view;
		}
		
		}); 

	 // Runs while screenNo is still -1; next() then sets page 0 and calls screenJudge again.
	 screenJudge();
	 next(null);
	
    //网络同步list.json
	new AppListSyncer().execute("");
	
  }
  
  @Override
  public void onBackPressed() {
      // Ends the whole process rather than only finishing this Activity.
      System.exit(0);
  }
  
  @Override
  public void onResume() {
      super.onResume();
      // Pairs with MobclickAgent.onPause so the analytics session matches the time in the
      // foreground.
      MobclickAgent.onResume(this);
  }
  
  
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
      // An update check is started on every pause.
      UmengUpdateAgent.update(this);
  }
		
  /**
   * Joins the vid, the type and a seconds timestamp into a Youku getRealM3U8 address; Vcode and
   * VType are inserted without encoding.
   */
  public String GetM3u8Url(String Vcode,String VType){
  	
  	String m3u8url = "";
  	
  	String m3u8url_a = "http://v.youku.com/player/getRealM3U8/vid/";
  	String m3u8url_b = "/type/";
  	String m3u8url_c = "/ts/";
  	String m3u8url_d = "/useKeyframe/0/video.m3u8";
  	
  	//获取13位时间戳
  	Date date = new Date();
  	long s = date.getTime();//结果是一个13位的long型  
  	String systime = s + "";//转化成String
  	// The first 10 digits of the 13-digit millisecond count are whole seconds; 1234567890123
  	// becomes "1234567890".
  	String timestamp = systime.substring(0, 10);
  	m3u8url = m3u8url_a + Vcode + m3u8url_b + VType + m3u8url_c + timestamp + m3u8url_d;
  	
  	return m3u8url;
  	
  }
  
  //读取list.json：优先读本地文件，失败时读assets里的文件
  public String GetJson(){
  	
  	 //涉及到IO操作，需要捕获异常
  	 //访问本地JSON文件
    //返回JSON文件内容
    boolean jsonfile=true;
    // Returns "" if neither the saved file nor the asset can be read.
    String list="";
     try {
	   // Reads the copy in app-private storage that AppListSyncer saves under the same name.
	   FileInputStream ins=this.openFileInput("list.json"); 
	   list=JsonHandle.convertStreamToString(ins);
     }
     catch (Exception e) {
   	   // Any failure, including a missing file, switches to the bundled asset.
   	   jsonfile=false;
     }
     	if(!jsonfile){
	     list="";
	     StringBuilder sb = new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
			getAssets().open("list.json")));
			String line;
			while((line=bf.readLine())!=null){
				// Line breaks are dropped; JSON needs no newlines between tokens, and its strings
				// cannot hold raw ones.
				sb.append(line);
			}
			bf.close();
			list = sb.toString();
		} catch (IOException e) {
		e.printStackTrace();
		}
    }
    	return list;
    }
  
  
	 //解析得到列表名，列表，动画，显示名称，简介
  @SuppressLint("NewApi")
	public void json (String jsonStr){
        String label="";
        int i=0;
         try {
        	 JsonReader jsonReader = new JsonReader(new StringReader(jsonData));
        	 DataItem d1;
             // Expects a top-level array of objects; any key an object lacks stays "".
             jsonReader.beginArray();
             while (jsonReader.hasNext()) {
    	     	  jsonReader.beginObject();
    	     	  String name="";
    	     	  String pic="";
    	     	  String url="";
    	     	  String type="";
    	     	  String introduction="";
    	     	  while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    if (key.equals("name")) {
                    	name=jsonReader.nextString();
                    }
                    else if (key.equals("pic")) {
                    	pic=jsonReader.nextString();
                    	//暂时先不用来的pic链接，用本地的drawable资源代替
                    }
                    else if (key.equals("url")) {
                    	url=jsonReader.nextString();
                    }
                    else if (key.equals("type")) {
                    	type=jsonReader.nextString();
                    }
                    else if (key.equals("introduction")) {
                    	introduction=jsonReader.nextString();
                    }
                    else {
                    	// Unknown keys are skipped so the reader stays aligned with the next name.
                    	jsonReader.skipValue();
                    }
                }
    	     	    
    	     	    jsonReader.endObject();
    	        
    	    	    //列表名
    	     	    i++;
    	     	    // dataName is the entry's 1-based position, so the third object gets "3".
    	     	    label ="" + i;
    	     	    
    	     	    //存储
    	     	    d1 = new DataItem();
                    d1.dataName = label;
                    d1.name = name;
                    d1.pic = pic;
                    d1.url = url;
                    d1.type = type;
                    d1.introduction = introduction;
                    items.add(d1);
                      
    	     }
             jsonReader.endArray();
         }catch (IOException e) {
        	 e.printStackTrace();
         }  
  }
	
	/**
	 * Sets the arrow visibility for the current page. With three or more pages, the first and last
	 * page each hide one arrow and leave the other as it was. The middle-page branch is what shows
	 * both again.
	 */
	public void screenJudge(){
		
		if(screenCount == 1){
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
		}
		else if(screenCount == 2){
			if(screenNo == 0){
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			else if(screenNo == screenCount-1){
				right.setVisibility(View.INVISIBLE);
				left.setVisibility(View.VISIBLE);
			}
		}else{
		    if(screenNo == 0)
			      left.setVisibility(View.INVISIBLE);
		else if(screenNo==screenCount-1)
	          right.setVisibility(View.INVISIBLE);
		else{
			left.setVisibility(View.VISIBLE);
	        right.setVisibility(View.VISIBLE);
			}
	                                           }
	}
	
  //当screenNo为-1时，在onCreate方法里调用next方法，进行初始化
  public void next(View v)
  {
      // Stops at the last page; when screenCount is 0, -1 < -1 fails and nothing is shown.
      if (screenNo < screenCount - 1) {
          screenNo++;
          switcher.setInAnimation(this, R.anim.slide_in_right);
          switcher.setOutAnimation(this, R.anim.slide_out_left);
          ((GridView)switcher.getNextView()).setAdapter(adapter);
          switcher.showNext();
          // Moving focus into the switcher takes it off the arrow button, so that button's focus
          // listener can fire again when focus comes back.
          switcher.requestFocus();

  	screenJudge();
      }
      
  }
 
  public void prev(View v)
  {
      // Stops at page 0; the previous page is shown through the same hidden-child rebuild as
      // next().
      if (screenNo > 0) {
          screenNo--;
          switcher.setInAnimation(this, R.anim.slide_in_left);
          switcher.setOutAnimation(this, R.anim.slide_out_right);
          ((GridView)switcher.getNextView()).setAdapter(adapter);
          switcher.showPrevious();
          switcher.requestFocus();

  	screenJudge();
      }
      
  }

  /**
   * One list entry; every field is a string from the JSON, and dataName is its 1-based position.
   */
  public static class DataItem {
      public String dataName;
      
      public String name;
      public String pic;
      public String url;
      public String type;
      public String introduction;
      
  }
  
  /**
   * Runs the download off the UI thread. It returns null and does no post-processing, so the list
   * on screen stays as it is; GetJson reads the new list.json on a later onCreate.
   */
  private class AppListSyncer extends AsyncTask<String, Integer, Integer> {

		
		@Override
		protected Integer doInBackground(String... params) {
			JsonHandle.requestAndSave("http://static.yogaapp.example/json/yujia/list.json", "list.json", YogaActivity.this);
			
			return null;
		}
  }
  
}
