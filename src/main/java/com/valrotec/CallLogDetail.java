/*
 * Shows the call-log history for one number passed in the launching Intent, and lets the user call
 * that number back. onCreate normalises the number into the shared AppConfig.calleeNumber. It then
 * fills records and callCount through loadRecords before any view is bound, hands the list to
 * CallLogDetailAdapter and shows the row count. One inflated number row carries the call action:
 * its click goes through CallNumberClickListener to callNumber, which reads the number back from
 * that row's text view. The first SMS template row is read from the message database last.
 */
package com.valrotec;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.MessageDb;
import com.valrotec.sip.CallWaitLauncher;
import com.mimi8127.R;

import java.util.ArrayList;

public class CallLogDetail extends Activity 
{
	private String tag="CallLogDetail";
	String number;
	String name;
	
	private View titleButton;
	private TextView titleText;
	private TextView nameText;
	private TextView timesText;
	private LinearLayout numberLayout;
	private ListView callList;
	
	boolean inPhone=false; //号码是否保存在通讯录中
	private int callCount = 0;
	String smsTemplate = "";
	private LinearLayout smsButton;
	private LinearLayout addButton;
	private TextView deleteButton;
	
	private ArrayList records = new ArrayList(); //CallLogEntry类型的ArrayList
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calllogdetail);
        // The display name comes from shared AppConfig state, not the Intent, so the caller must
        // set calleeName before starting this screen.
        name = AppConfig.calleeName;
        number = getIntent().getStringExtra("number");
        // Example: "123-4567" becomes "1234567"; the raw extra in number is kept unchanged for the
        // call-log query.
        AppConfig.calleeNumber = AppConfig.formatNumber(number).replaceAll("-", "").replace(" ", "");
        // Only 7- or 8-character numbers get the area code, and only when one is configured; with
        // areaCode "010", "1234567" becomes "0101234567".
        if ((AppConfig.calleeNumber.length()==7) || (AppConfig.calleeNumber.length()==8))
        	if (AppConfig.areaCode.length()!=0)
        		AppConfig.calleeNumber= AppConfig.areaCode+ AppConfig.calleeNumber;
        
        // Any value other than 1, including a missing extra (default 0), is treated as not saved
        // in contacts.
        int flag = getIntent().getIntExtra("inphone", 0);
    	if (flag==1)
    		inPhone=true;
    	else
    		inPhone=false;
    	//获取callLog数据库中的callLog记录
    	loadRecords();

        // loadRecords has already run, so records and callCount are ready for the adapter and
        // count label below.
        titleButton = findViewById(R.id.title_btn1);
        titleText = (TextView)findViewById(R.id.app_title_center);
        nameText = (TextView)findViewById(R.id.callogdetail_name);
        timesText = (TextView)findViewById(R.id.callogdetail_times);
        callList = (ListView)findViewById(R.id.calllogdetail_list);
        callList.setDividerHeight(0);
        smsButton = (LinearLayout)findViewById(R.id.calllogdetail_sms_button);
        addButton = (LinearLayout)findViewById(R.id.calllogdetail_edit_add);
        deleteButton = (TextView)findViewById(R.id.calllogdetail_button_del);
        numberLayout = (LinearLayout)findViewById(R.id.calllogdetail_num_layout);
        
        // Only unsaved numbers get the add label; saved ones keep the layout's default text.
        if(!inPhone)
        {
        	 ((TextView)findViewById(R.id.calllogdetail_edit_add_text)).setText(R.string.calllog_detail_add);
        }
        titleText.setText(R.string.calllog_detail_title);
        nameText.setText(name);

        // The number row is inflated without a parent and appended at the addView below;
        // callNumber finds contact_detail_number_no through the activity, which works only once
        // that view is attached.
        View layout = LayoutInflater.from(CallLogDetail.this).inflate(R.layout.calllog_detail_number_view, null);
        // Both branches show the same normalised number; only the type label differs.
        if(!inPhone)
        {
        	((TextView)layout.findViewById(R.id.contact_detail_number_type)).setText(this.getString(R.string.phone_type_other));
        	((TextView)layout.findViewById(R.id.contact_detail_number_no)).setText(AppConfig.calleeNumber);
        }
        else
        {	
        	((TextView)layout.findViewById(R.id.contact_detail_number_type)).setText(this.getString(R.string.phone_type_mobile));
        	((TextView)layout.findViewById(R.id.contact_detail_number_no)).setText(AppConfig.calleeNumber);
        	
        }
        LinearLayout bg = (LinearLayout)layout.findViewById(R.id.calllog_detail_num_call_layout);
        bg.setOnClickListener(new CallNumberClickListener(CallLogDetail.this));
        
        numberLayout.addView(layout);
        
        CallLogDetailAdapter adapter = new CallLogDetailAdapter(CallLogDetail.this,records);
        callList.setAdapter(adapter);
        // callCount is the cursor row count, so it equals the number of entries in records.
        timesText.setText(""+callCount);
        
        // Each view gets its own DetailClickListener instance bound to this activity.
        numberLayout.setOnClickListener(new DetailClickListener(this));
        titleButton.setOnClickListener(new DetailClickListener(this));
        addButton.setOnClickListener(new DetailClickListener(this));
        deleteButton.setOnClickListener(new DetailClickListener(this));
        smsButton.setOnClickListener(new DetailClickListener(this));
        
        //获取短信息模板
		MessageDb mdb = new MessageDb(CallLogDetail.this, "msg_db");
		// Only the first row is used; with no rows smsTemplate keeps its initial value.
		Cursor cursor = mdb.query(10);
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			int str_index = cursor.getColumnIndex("string");//短信模板文本
			smsTemplate = cursor.getString(str_index);
		} 
		// The cursor and the database are closed whether or not a template row was found.
		if (cursor != null)
			cursor.close();
		mdb.close();
    }
    
    /**
     * 拨打该记录的电话
     */
    public final void callNumber() 
    {
		// An empty bound mobile number blocks dialling and only shows a hint.
		if (AppConfig.mobile.length() == 0) 
		{
			Toast.makeText(CallLogDetail.this, R.string.app_tip_bangding,Toast.LENGTH_LONG).show();
		} 
		else 
		{
			// The shared callee fields are overwritten so CallWaitLauncher works with this
			// contact; the number is the normalised, area-coded text shown in the row.
			AppConfig.calleeName = name;
			AppConfig.calleeNumber = ((TextView)findViewById(R.id.contact_detail_number_no)).getText().toString();
			CallWaitLauncher callWaitLauncher = CallWaitLauncher.getInstance();
			callWaitLauncher.start(CallLogDetail.this, AppConfig.calleeName, AppConfig.calleeNumber);
		} 
	}
    
    /**
     * Matches CallLog rows whose NUMBER equals the raw Intent number exactly, in the provider's
     * default order.
     */
    private void loadRecords() 
    {
    	//构建查询条件语句
    	String whereClause = CallLog.Calls.NUMBER + " = ?";
    	String[]whereClauseArgs = new String[]{number};
    	Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI,
    					new String[] { Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DURATION },
    					whereClause, whereClauseArgs, Calls.DEFAULT_SORT_ORDER);
    		
		// The managed cursor's lifetime follows the activity, so it is not closed here.
		startManagingCursor(c);
    	callCount = c.getCount();
    	// The cursor starts before the first row, so each row is visited once.
    	while (c.moveToNext() == true) 
    	{
    			CallLogEntry e = new CallLogEntry();
    			e.number=c.getString(c.getColumnIndex(Calls.NUMBER)); //电话号码
    			e.name=c.getString(c.getColumnIndex(Calls.CACHED_NAME)); //联系人名称
    			e.date=c.getString(c.getColumnIndex(Calls.DATE)); //呼叫时间,字符串形式
    			e.type=c.getString(c.getColumnIndex(Calls.TYPE)); //呼叫类型
    			e.duration=c.getInt(c.getColumnIndex(Calls.DURATION)); //通话时长
    			// After this substitution, the name fallback below also shows the private-number
    			// label.
    			if(e.number.equals("-2"))// 私密号码显示
    				e.number=getString(R.string.number_private);
    			// A null or empty cached name falls back to the number, including the substituted
    			// label.
    			if(e.name==null || e.name.equals(""))
    				e.name=e.number;
    			
    			records.add(e);
    	}
    }
}
